/*
 * Copies ExchangeDetialActivity's seventeen view fields out of a layout source and later clears
 * them. bind fetches each id as a required view, casts it to the field's declared type (TextView,
 * ImageView or LinearLayout) and assigns it to the target. unbind nulls the same seventeen fields
 * in the same order. The activity sets texts and listeners on these fields straight after bind, so
 * every id must exist in the layout it inflates.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class ExchangeDetialActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.mine.ExchangeDetialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing, the finder throws with the quoted field name in the message instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'mTvOrderNumber'");
    target.mTvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'mTvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_exchange_time, "field 'mTvExchangeTime'");
    target.mTvExchangeTime = finder.castView(view, R.id.tv_exchange_time, "field 'mTvExchangeTime'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'mIvImg'");
    // This ImageView is where Glide later loads the product picture.
    target.mIvImg = finder.castView(view, R.id.iv_img, "field 'mIvImg'");
    view = finder.findRequiredView(source, R.id.tv_good_name, "field 'mTvGoodName'");
    target.mTvGoodName = finder.castView(view, R.id.tv_good_name, "field 'mTvGoodName'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
    target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_logistics_name, "field 'mTvLogisticsName'");
    target.mTvLogisticsName = finder.castView(view, R.id.tv_logistics_name, "field 'mTvLogisticsName'");
    view = finder.findRequiredView(source, R.id.ll_name, "field 'mLlName'");
    // The two logistics rows are cast to LinearLayout, and the activity shows or hides each one as
    // a unit according to delivery status.
    target.mLlName = finder.castView(view, R.id.ll_name, "field 'mLlName'");
    view = finder.findRequiredView(source, R.id.tv_logistics_number, "field 'mTvLogisticsNumber'");
    target.mTvLogisticsNumber = finder.castView(view, R.id.tv_logistics_number, "field 'mTvLogisticsNumber'");
    view = finder.findRequiredView(source, R.id.ll_number, "field 'mLlNumber'");
    target.mLlNumber = finder.castView(view, R.id.ll_number, "field 'mLlNumber'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
    target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'");
    // The activity attaches its dial click listener to this bound text view.
    target.mTvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'mTvPhoneNumber'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the order bind set them; after this, code reading them meets null.
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mTvOrderNumber = null;
    target.mTvExchangeTime = null;
    target.mIvImg = null;
    target.mTvGoodName = null;
    target.mTvIntegral = null;
    target.mTvStatus = null;
    target.mTvLogisticsName = null;
    target.mLlName = null;
    target.mTvLogisticsNumber = null;
    target.mLlNumber = null;
    target.mTvTips = null;
    target.mTvPhoneNumber = null;
  }
}
