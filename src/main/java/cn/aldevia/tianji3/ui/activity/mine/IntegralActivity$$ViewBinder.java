/*
 * Wires the views of the points-redemption screen to the activity's fields and clears them again.
 * The bind method looks up each required view by its resource id in the given source and casts it
 * into the matching field. The unbind method nulls the same thirteen fields so the binder no
 * longer holds those views. The fields and ids here have to stay in step with the @Bind
 * annotations on IntegralActivity.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.ui.view.wheelview.CustomScrollView;

/**
 * The type parameter lets this binder also serve subclasses of IntegralActivity, since it only
 * touches fields that IntegralActivity declares.
 */
public class IntegralActivity$$ViewBinder<T extends IntegralActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is a find then a cast. If a required id is absent from the layout,
        // findRequiredView fails at once and does not leave a null field. If the view's class does
        // not match the field, castView fails. In both cases the quoted field description is what
        // appears in the error message.
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
        target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
        target.mTvLeft = finder.castView(view, R.id.tv_left, "field 'mTvLeft'");
        view = finder.findRequiredView(source, R.id.frame_left, "field 'mFrameLeft'");
        target.mFrameLeft = finder.castView(view, R.id.frame_left, "field 'mFrameLeft'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
        target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
        target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
        view = finder.findRequiredView(source, R.id.frame_right, "field 'mFrameRight'");
        target.mFrameRight = finder.castView(view, R.id.frame_right, "field 'mFrameRight'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
        target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
        view = finder.findRequiredView(source, R.id.tv_my_integral, "field 'mTvMyIntegral'");
        target.mTvMyIntegral = finder.castView(view, R.id.tv_my_integral, "field 'mTvMyIntegral'");
        view = finder.findRequiredView(source, R.id.tv_integral_history, "field 'mTvIntegralHistory'");
        target.mTvIntegralHistory = finder.castView(view, R.id.tv_integral_history, "field 'mTvIntegralHistory'");
        view = finder.findRequiredView(source, R.id.rv_integral_list, "field 'mRvIntegralList'");
        target.mRvIntegralList = finder.castView(view, R.id.rv_integral_list, "field 'mRvIntegralList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
        target.mScrollview = finder.castView(view, R.id.scrollview, "field 'mScrollview'");
        view = finder.findRequiredView(source, R.id.layout_my_integral, "field 'mLayoutMyIntegral'");
        target.mLayoutMyIntegral = finder.castView(view, R.id.layout_my_integral, "field 'mLayoutMyIntegral'");
    }

    /**
     * Sets every field filled by bind back to null, in the same order, so that views are not
     * reachable from the target after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mFrameLeft = null;
        target.mIvRight = null;
        target.mTvRight = null;
        target.mFrameRight = null;
        target.mTvCenter = null;
        target.mTvMyIntegral = null;
        target.mTvIntegralHistory = null;
        target.mRvIntegralList = null;
        target.mRefreshLayout = null;
        target.mScrollview = null;
        target.mLayoutMyIntegral = null;
    }
}
