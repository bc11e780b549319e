package cn.aldevia.tianji3.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Goods configuration page, created by GoodsInfoFragment and not shown anywhere yet.
 */
public class GoodsConfigFragment extends Fragment {
}
