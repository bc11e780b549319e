/*
 * Fragment that inflates fragment_nut and fills its two row layouts, holding_hands and catch_one,
 * through ItemViewUtils.initItemWeightView. Each row gets two string resources and one mipmap
 * image, and the fragment keeps no state of its own.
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

public class NutFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_nut, container, false);
        initView(view);
        return view;
    }


    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {
        // onCreateView calls initView itself, so both ids must exist in fragment_nut or
        // findViewById returns null.
        LinearLayout holding_hands = (LinearLayout) rootView.findViewById(R.id.holding_hands);
        LinearLayout catch_one = (LinearLayout) rootView.findViewById(R.id.catch_one);
        ItemViewUtils.initItemWeightView(holding_hands, getString(R.string.holding_hands1), getString(R.string.holding_hands), R.mipmap.a109);
        ItemViewUtils.initItemWeightView(catch_one, getString(R.string.catch_one1), getString(R.string.catch_one), R.mipmap.a113);
    }


    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {
    }
}
