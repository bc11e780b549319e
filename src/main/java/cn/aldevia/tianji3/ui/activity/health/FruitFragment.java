/*
 * Fragment that inflates fragment_fruit and fills its three row layouts through
 * ItemViewUtils.initItemWeightView. Each row gets two string resources and one mipmap image, and
 * the fragment keeps no state of its own.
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

public class FruitFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_fruit, container, false);
        initView(view);
        return view;
    }


    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {
        // onCreateView calls initView itself with the inflated view, so these ids must exist in
        // fragment_fruit or findViewById returns null.
        LinearLayout a_catch = (LinearLayout) rootView.findViewById(R.id.a_catch);
        LinearLayout fist = (LinearLayout) rootView.findViewById(R.id.fist);
        LinearLayout hand_ring = (LinearLayout) rootView.findViewById(R.id.hand_ring);
        // Each row takes a pair of strings and one image in the same argument order as the other
        // rows.
        ItemViewUtils.initItemWeightView(a_catch, getString(R.string.a_catch1), getString(R.string.a_catch), R.mipmap.a108);
        ItemViewUtils.initItemWeightView(fist, getString(R.string.fist1), getString(R.string.fist2), R.mipmap.a103);
        ItemViewUtils.initItemWeightView(hand_ring, getString(R.string.hand_ring1), getString(R.string.hand_ring2), R.mipmap.a104);
    }


    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {
    }

}
