/*
 * Connects each view field of GoSportActivity to the view with the matching id when the screen is
 * bound, and clears those fields again on unbind. bind looks up each id in the source through the
 * ButterKnife Finder and casts the found view to the field's declared type. unbind sets each field
 * it filled back to null. The field list here must stay in step with the @Bind fields in the
 * activity, since each one is written by name.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.CirclePercentView;

/**
 * The type bound T lets one binder serve GoSportActivity and any subclass, writing its
 * package-private fields directly from the same package.
 */
public class GoSportActivity$$ViewBinder<T extends GoSportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each pair of lines finds a view and then
    // casts it, so the order of the pairs only decides which missing id fails first.
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that failure. castView uses the same text if the view has the wrong type.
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
    view = finder.findRequiredView(source, R.id.tv_km, "field 'mTvKm'");
    target.mTvKm = finder.castView(view, R.id.tv_km, "field 'mTvKm'");
    view = finder.findRequiredView(source, R.id.tv_sport_num, "field 'mTvSportNum'");
    target.mTvSportNum = finder.castView(view, R.id.tv_sport_num, "field 'mTvSportNum'");
    view = finder.findRequiredView(source, R.id.tv_kcal, "field 'mTvKcal'");
    target.mTvKcal = finder.castView(view, R.id.tv_kcal, "field 'mTvKcal'");
    view = finder.findRequiredView(source, R.id.tv_sport_start, "field 'mTvSportStart'");
    target.mTvSportStart = finder.castView(view, R.id.tv_sport_start, "field 'mTvSportStart'");
    // The field is a plain View, so the found view is stored as it is, with no cast.
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.tv_sport_type, "field 'mTvSportType'");
    target.mTvSportType = finder.castView(view, R.id.tv_sport_type, "field 'mTvSportType'");
    view = finder.findRequiredView(source, R.id.circle_percent_start, "field 'mCirclePercentStart'");
    target.mCirclePercentStart = finder.castView(view, R.id.circle_percent_start, "field 'mCirclePercentStart'");
    view = finder.findRequiredView(source, R.id.iv_choose_sport_type, "field 'mIvChooseSportType'");
    target.mIvChooseSportType = finder.castView(view, R.id.iv_choose_sport_type, "field 'mIvChooseSportType'");
    view = finder.findRequiredView(source, R.id.tv_gps_status, "field 'tvGpsStatus'");
    target.tvGpsStatus = finder.castView(view, R.id.tv_gps_status, "field 'tvGpsStatus'");
    view = finder.findRequiredView(source, R.id.iv_gps_status, "field 'ivGpsStatus'");
    target.ivGpsStatus = finder.castView(view, R.id.iv_gps_status, "field 'ivGpsStatus'");
    view = finder.findRequiredView(source, R.id.linear_start, "field 'linearStart'");
    target.linearStart = finder.castView(view, R.id.linear_start, "field 'linearStart'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.layout_choose_type, "field 'layoutChooseType'");
    target.layoutChooseType = finder.castView(view, R.id.layout_choose_type, "field 'layoutChooseType'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references drops the activity's hold on the view tree. Any code that touches
    // these fields after unbind meets null.
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mFrameLeft = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mFrameRight = null;
    target.mTvCenter = null;
    target.mTvKm = null;
    target.mTvSportNum = null;
    target.mTvKcal = null;
    target.mTvSportStart = null;
    target.mView = null;
    target.mTvSportType = null;
    target.mCirclePercentStart = null;
    target.mIvChooseSportType = null;
    target.tvGpsStatus = null;
    target.ivGpsStatus = null;
    target.linearStart = null;
    target.tvType = null;
    target.layoutChooseType = null;
  }
}
