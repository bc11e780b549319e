/*
 * Fragment for the diet history view; it adds no views, and the lint check on its two-argument
 * constructor is suppressed.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

/**
 * 历史记录--饮食
 */
@SuppressLint("ValidFragment")
public class HistoryEattingFragment extends Fragment {
    public HistoryEattingFragment(String flag, Object data) {
    }
}
