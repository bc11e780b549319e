/*
 * Shows four portion-size rows for vegetables. onCreateView inflates fragment_vegetables and calls
 * initView, which fills each row through ItemViewUtils.initItemWeightView with two strings and an
 * image.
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

public class VegetablesFragment extends BaseFragment {

    @Override
    protected int setContentView() {
        // Returns 0 because onCreateView below inflates the layout itself and does not call super.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vegetables, container, false);
        // initView is called here directly, because this override does not call super.
        initView(view);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        LinearLayout palm = (LinearLayout) rootView.findViewById(R.id.palm);
        LinearLayout hand_fist = (LinearLayout) rootView.findViewById(R.id.hand_fist);
        LinearLayout hand_ring = (LinearLayout) rootView.findViewById(R.id.hand_ring);
        LinearLayout dish = (LinearLayout) rootView.findViewById(R.id.dish);
        // The palm row passes palm1 and palm2, while the other rows pair a name ending in 1 with
        // the plain name.
        ItemViewUtils.initItemWeightView(palm, getString(R.string.palm1), getString(R.string.palm2), R.mipmap.a105);
        ItemViewUtils.initItemWeightView(hand_fist, getString(R.string.hand_fist1), getString(R.string.hand_fist), R.mipmap.a101);
        ItemViewUtils.initItemWeightView(hand_ring, getString(R.string.hand_ring1), getString(R.string.hand_ring), R.mipmap.a104);
        ItemViewUtils.initItemWeightView(dish, getString(R.string.dish1), getString(R.string.dish), R.mipmap.a102);
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }
}
