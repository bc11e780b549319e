/*
 * Copies nine views out of the activity's layout into the target's fields on bind, and drops those
 * references on unbind. Each field goes through the same two steps: find the view by its resource
 * id, then cast it to the field's declared type.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class BloodPressureActivity$$ViewBinder<T extends BloodPressureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name goes into the error raised when a required view is absent or of the
   * wrong type. A layout change that removes or retypes one of these ids therefore fails here at
   * bind time, not later as a null field in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.srovll, "field 'srovll'");
    target.srovll = finder.castView(view, R.id.srovll, "field 'srovll'");
    view = finder.findRequiredView(source, R.id.ll_chart_heart_rate, "field 'll_chart_heart_rate'");
    target.ll_chart_heart_rate = finder.castView(view, R.id.ll_chart_heart_rate, "field 'll_chart_heart_rate'");
  }

  /**
   * Nulls the same nine fields that bind set, releasing the views. Any later use of them in the
   * target sees null.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.srovll = null;
    target.ll_chart_heart_rate = null;
  }
}
