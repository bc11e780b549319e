/*
 * Fragment that inflates fragment_grease and fills its single spoon row through
 * ItemViewUtils.initItemWeightView, keeping no state of its own.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.fragment.BaseFragment;
import cn.aldevia.tianji3.utils.ItemViewUtils;

public class GreaseFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_grease, container, false);
        initView(view);
        return view;
    }


    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {
        // onCreateView calls initView itself, so the spoon id must exist in fragment_grease or
        // findViewById returns null.
        LinearLayout spoon = (LinearLayout) rootView.findViewById(R.id.spoon);
        ItemViewUtils.initItemWeightView(spoon, getString(R.string.spoon1), getString(R.string.spoon), R.mipmap.a106);
    }


    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {
    }
}
