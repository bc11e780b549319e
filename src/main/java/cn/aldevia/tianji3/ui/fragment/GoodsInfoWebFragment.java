package cn.aldevia.tianji3.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Web page of the goods info, held by GoodsInfoFragment and never created there.
 */
public class GoodsInfoWebFragment extends Fragment {
}
