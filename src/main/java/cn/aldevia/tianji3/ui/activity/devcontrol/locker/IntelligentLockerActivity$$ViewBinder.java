/*
 * Connects the locker screen's view fields to the views in its layout, and disconnects them again.
 * During bind, each field's resource id goes through the same two steps: look up a required view,
 * then cast it to the field's declared type. Each text argument names the field so that a lookup
 * failure can say which binding broke. The unbind method clears the same fields, which lets the
 * screen and its views be released.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class IntelligentLockerActivity$$ViewBinder<T extends IntelligentLockerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, because each found view is stored in its
    // field at once.
    View view;
    // findRequiredView fails with an error that names the quoted field if the id is not in the
    // inflated layout. castView then converts the plain View to the field's type (here ImageView),
    // so a type mismatch in the layout also fails here at bind time.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.frame_left, "field 'frameLeft'");
    target.frameLeft = finder.castView(view, R.id.frame_left, "field 'frameLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.frame_right, "field 'frameRight'");
    target.frameRight = finder.castView(view, R.id.frame_right, "field 'frameRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.ibtn_refresh, "field 'ibtnRefresh'");
    target.ibtnRefresh = finder.castView(view, R.id.ibtn_refresh, "field 'ibtnRefresh'");
    view = finder.findRequiredView(source, R.id.food_area_setting, "field 'foodAreaSetting'");
    target.foodAreaSetting = finder.castView(view, R.id.food_area_setting, "field 'foodAreaSetting'");
    view = finder.findRequiredView(source, R.id.tv_food_humidity, "field 'tvFoodHumidity'");
    target.tvFoodHumidity = finder.castView(view, R.id.tv_food_humidity, "field 'tvFoodHumidity'");
    view = finder.findRequiredView(source, R.id.tv_food_temperature, "field 'tvFoodTemperature'");
    target.tvFoodTemperature = finder.castView(view, R.id.tv_food_temperature, "field 'tvFoodTemperature'");
    view = finder.findRequiredView(source, R.id.tv_save_food_number, "field 'tvSaveFoodNumber'");
    target.tvSaveFoodNumber = finder.castView(view, R.id.tv_save_food_number, "field 'tvSaveFoodNumber'");
    view = finder.findRequiredView(source, R.id.tv_overdue_food_number, "field 'tvOverdueFoodNumber'");
    target.tvOverdueFoodNumber = finder.castView(view, R.id.tv_overdue_food_number, "field 'tvOverdueFoodNumber'");
    view = finder.findRequiredView(source, R.id.layout_overdue_food, "field 'layoutOverdueFood'");
    target.layoutOverdueFood = finder.castView(view, R.id.layout_overdue_food, "field 'layoutOverdueFood'");
    view = finder.findRequiredView(source, R.id.btn_save_food, "field 'btnSaveFood'");
    target.btnSaveFood = finder.castView(view, R.id.btn_save_food, "field 'btnSaveFood'");
    view = finder.findRequiredView(source, R.id.rice_area_setting, "field 'riceAreaSetting'");
    target.riceAreaSetting = finder.castView(view, R.id.rice_area_setting, "field 'riceAreaSetting'");
    view = finder.findRequiredView(source, R.id.tv_rice_humidity, "field 'tvRiceHumidity'");
    target.tvRiceHumidity = finder.castView(view, R.id.tv_rice_humidity, "field 'tvRiceHumidity'");
    view = finder.findRequiredView(source, R.id.tv_rice_remain, "field 'tvRiceRemain'");
    target.tvRiceRemain = finder.castView(view, R.id.tv_rice_remain, "field 'tvRiceRemain'");
    view = finder.findRequiredView(source, R.id.tv_rice_cup, "field 'tvRiceCup'");
    target.tvRiceCup = finder.castView(view, R.id.tv_rice_cup, "field 'tvRiceCup'");
    view = finder.findRequiredView(source, R.id.tv_rice_noEnough, "field 'tvRiceNoEnough'");
    target.tvRiceNoEnough = finder.castView(view, R.id.tv_rice_noEnough, "field 'tvRiceNoEnough'");
    view = finder.findRequiredView(source, R.id.tv_last_sterilize_time, "field 'tvLastSterilizeTime'");
    target.tvLastSterilizeTime = finder.castView(view, R.id.tv_last_sterilize_time, "field 'tvLastSterilizeTime'");
    // The root container of the layout is bound like any child view, so the activity can reach the
    // whole screen through one field.
    view = finder.findRequiredView(source, R.id.activity_intelligent_locker, "field 'activityIntelligentLocker'");
    target.activityIntelligentLocker = finder.castView(view, R.id.activity_intelligent_locker, "field 'activityIntelligentLocker'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_goods_space_status, "field 'tvGoodsSpaceStatus'");
    target.tvGoodsSpaceStatus = finder.castView(view, R.id.tv_goods_space_status, "field 'tvGoodsSpaceStatus'");
    view = finder.findRequiredView(source, R.id.tv_rice_space_status, "field 'tvRiceSpaceStatus'");
    target.tvRiceSpaceStatus = finder.castView(view, R.id.tv_rice_space_status, "field 'tvRiceSpaceStatus'");
    // The last three fields use an m prefix while the rest do not. The quoted name always matches
    // the target field exactly, and the field name is what the error message reports.
    view = finder.findRequiredView(source, R.id.tv_not_enough, "field 'mTvNotEnough'");
    target.mTvNotEnough = finder.castView(view, R.id.tv_not_enough, "field 'mTvNotEnough'");
    view = finder.findRequiredView(source, R.id.tv_no_num, "field 'mTvNoNum'");
    target.mTvNoNum = finder.castView(view, R.id.tv_no_num, "field 'mTvNoNum'");
    view = finder.findRequiredView(source, R.id.tv_over_text, "field 'mTvOverText'");
    target.mTvOverText = finder.castView(view, R.id.tv_over_text, "field 'mTvOverText'");
  }

  /**
   * Sets every field assigned in bind back to null, one for one. Any field added to bind needs a
   * matching line here, or the activity keeps a reference to a view from a destroyed layout.
   */
  @Override
  public void unbind(T target) {
    target.ivLeft = null;
    target.tvLeft = null;
    target.frameLeft = null;
    target.ivRight = null;
    target.tvRight = null;
    target.frameRight = null;
    target.tvCenter = null;
    target.ibtnRefresh = null;
    target.foodAreaSetting = null;
    target.tvFoodHumidity = null;
    target.tvFoodTemperature = null;
    target.tvSaveFoodNumber = null;
    target.tvOverdueFoodNumber = null;
    target.layoutOverdueFood = null;
    target.btnSaveFood = null;
    target.riceAreaSetting = null;
    target.tvRiceHumidity = null;
    target.tvRiceRemain = null;
    target.tvRiceCup = null;
    target.tvRiceNoEnough = null;
    target.tvLastSterilizeTime = null;
    target.activityIntelligentLocker = null;
    target.tvStatus = null;
    target.tvGoodsSpaceStatus = null;
    target.tvRiceSpaceStatus = null;
    target.mTvNotEnough = null;
    target.mTvNoNum = null;
    target.mTvOverText = null;
  }
}
