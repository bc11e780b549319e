/*
 * Fragment for the blood glucose history view; it adds no views, and the lint check on its
 * constructor taking a flag and a glucose list is suppressed.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import cn.aldevia.tianji3.module.bean.GlucoseBean;

import java.util.List;

/**
 * 历史记录--血糖
 */
@SuppressLint("ValidFragment")
public class HistoryGlucoseFragment extends Fragment {

    public HistoryGlucoseFragment(String flag, List<GlucoseBean> listGlucoseData) {

    }
}
