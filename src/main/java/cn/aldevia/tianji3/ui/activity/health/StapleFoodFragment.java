/*
 * Shows four portion-size rows for staple foods. onCreateView inflates fragment_staple itself and
 * calls initView. initView finds each row layout and passes it to ItemViewUtils.initItemWeightView
 * with two string resources and an image.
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

public class StapleFoodFragment extends BaseFragment {


    @Override
    protected int setContentView() {
        // Returns 0 because this class's own onCreateView inflates the layout and does not call
        // super.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_staple, container, false);
        // initView is called here directly, since this override does not call super.
        initView(view);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        LinearLayout refers_to_the_body = (LinearLayout) rootView.findViewById(R.id.refers_to_the_body);
        LinearLayout bowl = (LinearLayout) rootView.findViewById(R.id.bowl);
        LinearLayout refers_to_the_palm_body = (LinearLayout) rootView.findViewById(R.id.refers_to_the_palm_body);
        LinearLayout fist = (LinearLayout) rootView.findViewById(R.id.fist);
        // Each call passes a row, then the string whose name ends in 1, then the plain-named
        // string, then the row's image.
        ItemViewUtils.initItemWeightView(refers_to_the_body, getString(R.string.refers_to_the_body1), getString(R.string.refers_to_the_body), R.mipmap.a111);
        ItemViewUtils.initItemWeightView(bowl, getString(R.string.bowl1), getString(R.string.bowl), R.mipmap.a107);
        ItemViewUtils.initItemWeightView(refers_to_the_palm_body, getString(R.string.refers_to_the_palm_body1), getString(R.string.refers_to_the_palm_body), R.mipmap.a112);
        ItemViewUtils.initItemWeightView(fist, getString(R.string.fist1), getString(R.string.fist), R.mipmap.a103);
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }
}
