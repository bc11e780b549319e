/*
 * Binds the view fields of the order detail screen to their views in the inflated layout, and
 * clears them again. bind runs once per target. For each of 35 ids it looks the view up in source
 * through the finder, casts it to the field's declared type and stores it on the target. unbind
 * sets every one of those same fields back to null. The two methods cover the same field set, so a
 * field added to one must be added to the other. The target's fields must not be private, because
 * they are assigned directly.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * The class is generic over T, so the same binder also works for subclasses of the activity. It
 * writes straight into the target's package-visible fields, so it has to live in the activity's
 * package.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable holds each looked-up view until it is cast and stored.
    View view;
    // The third argument only describes the field in any error raised for this id. It does not
    // affect which view is found.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    // castView returns the view typed to the receiving field, here an ImageView. If a layout id
    // points at a widget of an incompatible type, the failure shows up here during binding rather
    // than at the view's first use.
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_remind_time, "field 'tvRemindTime'");
    target.tvRemindTime = finder.castView(view, R.id.tv_remind_time, "field 'tvRemindTime'");
    view = finder.findRequiredView(source, R.id.iv_logistics, "field 'ivLogistics'");
    target.ivLogistics = finder.castView(view, R.id.iv_logistics, "field 'ivLogistics'");
    view = finder.findRequiredView(source, R.id.tv_logistics_status, "field 'tvLogisticsStatus'");
    target.tvLogisticsStatus = finder.castView(view, R.id.tv_logistics_status, "field 'tvLogisticsStatus'");
    view = finder.findRequiredView(source, R.id.layout_logistics, "field 'layoutLogistics'");
    target.layoutLogistics = finder.castView(view, R.id.layout_logistics, "field 'layoutLogistics'");
    view = finder.findRequiredView(source, R.id.iv_pos, "field 'ivPos'");
    target.ivPos = finder.castView(view, R.id.iv_pos, "field 'ivPos'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
    target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
    view = finder.findRequiredView(source, R.id.iv_text, "field 'ivText'");
    target.ivText = finder.castView(view, R.id.iv_text, "field 'ivText'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.layout_info, "field 'layoutInfo'");
    target.layoutInfo = finder.castView(view, R.id.layout_info, "field 'layoutInfo'");
    view = finder.findRequiredView(source, R.id.tv_price_title, "field 'tvPriceTitle'");
    target.tvPriceTitle = finder.castView(view, R.id.tv_price_title, "field 'tvPriceTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price_unit, "field 'tvPriceUnit'");
    target.tvPriceUnit = finder.castView(view, R.id.tv_price_unit, "field 'tvPriceUnit'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.tv_check_logistics, "field 'tvCheckLogistics'");
    target.tvCheckLogistics = finder.castView(view, R.id.tv_check_logistics, "field 'tvCheckLogistics'");
    view = finder.findRequiredView(source, R.id.tv_confirm_receipt, "field 'tvConfirmReceipt'");
    target.tvConfirmReceipt = finder.castView(view, R.id.tv_confirm_receipt, "field 'tvConfirmReceipt'");
    view = finder.findRequiredView(source, R.id.tv_delete_order, "field 'tvDeleteOrder'");
    target.tvDeleteOrder = finder.castView(view, R.id.tv_delete_order, "field 'tvDeleteOrder'");
    view = finder.findRequiredView(source, R.id.tv_buy_again, "field 'tvBuyAgain'");
    target.tvBuyAgain = finder.castView(view, R.id.tv_buy_again, "field 'tvBuyAgain'");
    view = finder.findRequiredView(source, R.id.layout_goods_total_price, "field 'layoutGoodsTotalPrice'");
    target.layoutGoodsTotalPrice = finder.castView(view, R.id.layout_goods_total_price, "field 'layoutGoodsTotalPrice'");
    view = finder.findRequiredView(source, R.id.layout_freight, "field 'layoutFreight'");
    target.layoutFreight = finder.castView(view, R.id.layout_freight, "field 'layoutFreight'");
    view = finder.findRequiredView(source, R.id.layout_buyer_info, "field 'layoutBuyerInfo'");
    target.layoutBuyerInfo = finder.castView(view, R.id.layout_buyer_info, "field 'layoutBuyerInfo'");
    view = finder.findRequiredView(source, R.id.layout_order_number, "field 'layoutOrderNumber'");
    target.layoutOrderNumber = finder.castView(view, R.id.layout_order_number, "field 'layoutOrderNumber'");
    view = finder.findRequiredView(source, R.id.layout_submit_time, "field 'layoutSubmitTime'");
    target.layoutSubmitTime = finder.castView(view, R.id.layout_submit_time, "field 'layoutSubmitTime'");
    view = finder.findRequiredView(source, R.id.layout_pay_way, "field 'layoutPayWay'");
    target.layoutPayWay = finder.castView(view, R.id.layout_pay_way, "field 'layoutPayWay'");
    view = finder.findRequiredView(source, R.id.layout_actually_price, "field 'layoutActuallyPrice'");
    target.layoutActuallyPrice = finder.castView(view, R.id.layout_actually_price, "field 'layoutActuallyPrice'");
    view = finder.findRequiredView(source, R.id.layout_pay_time, "field 'layoutPayTime'");
    target.layoutPayTime = finder.castView(view, R.id.layout_pay_time, "field 'layoutPayTime'");
    view = finder.findRequiredView(source, R.id.tv_copy, "field 'tvCopy'");
    target.tvCopy = finder.castView(view, R.id.tv_copy, "field 'tvCopy'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    // viewDiv is declared as a plain View, so the found view is stored directly without the cast
    // step.
    view = finder.findRequiredView(source, R.id.view_div, "field 'viewDiv'");
    target.viewDiv = view;
  }

  @Override
  public void unbind(T target) {
    target.ivLeft = null;
    target.tvCenter = null;
    target.tvStatus = null;
    target.tvRemindTime = null;
    target.ivLogistics = null;
    target.tvLogisticsStatus = null;
    target.layoutLogistics = null;
    target.ivPos = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvPosition = null;
    target.ivText = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.layoutInfo = null;
    target.tvPriceTitle = null;
    target.tvPrice = null;
    target.tvPriceUnit = null;
    target.tvCancel = null;
    target.tvPay = null;
    target.tvCheckLogistics = null;
    target.tvConfirmReceipt = null;
    target.tvDeleteOrder = null;
    target.tvBuyAgain = null;
    target.layoutGoodsTotalPrice = null;
    target.layoutFreight = null;
    target.layoutBuyerInfo = null;
    target.layoutOrderNumber = null;
    target.layoutSubmitTime = null;
    target.layoutPayWay = null;
    target.layoutActuallyPrice = null;
    target.layoutPayTime = null;
    target.tvCopy = null;
    target.ivStatus = null;
    target.viewDiv = null;
  }
}
