/*
 * Binds twenty-one views of a CheckLogisticsActivity to its fields by id and clears the same
 * fields in unbind. No click listeners are set here; the activity registers its own back listener.
 * bind has to run before any field is read, because until then every field is null.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class CheckLogisticsActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.mine.CheckLogisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: if the layout lacks an id, findRequiredView fails and its message
    // names the field from the quoted text.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_receipt_address, "field 'tvReceiptAddress'");
    target.tvReceiptAddress = finder.castView(view, R.id.tv_receipt_address, "field 'tvReceiptAddress'");
    view = finder.findRequiredView(source, R.id.lv_logistics, "field 'lvLogistics'");
    // castView converts the found view to the field's declared type, here the list view subclass.
    // If the layout holds another view type under this id, the failure message names the field.
    target.lvLogistics = finder.castView(view, R.id.lv_logistics, "field 'lvLogistics'");
    view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'tvGoodsCount'");
    target.tvGoodsCount = finder.castView(view, R.id.tv_goods_count, "field 'tvGoodsCount'");
    view = finder.findRequiredView(source, R.id.iv_goods, "field 'ivGoods'");
    target.ivGoods = finder.castView(view, R.id.iv_goods, "field 'ivGoods'");
    view = finder.findRequiredView(source, R.id.tv_no_send, "field 'tvNoSend'");
    target.tvNoSend = finder.castView(view, R.id.tv_no_send, "field 'tvNoSend'");
    view = finder.findRequiredView(source, R.id.tv_tran, "field 'tvTran'");
    target.tvTran = finder.castView(view, R.id.tv_tran, "field 'tvTran'");
    view = finder.findRequiredView(source, R.id.tv_had_receipt, "field 'tvHadReceipt'");
    target.tvHadReceipt = finder.castView(view, R.id.tv_had_receipt, "field 'tvHadReceipt'");
    view = finder.findRequiredView(source, R.id.view_point1, "field 'viewPoint1'");
    // Fields declared as plain View need no cast, so the found view is stored directly.
    target.viewPoint1 = view;
    view = finder.findRequiredView(source, R.id.view_point2, "field 'viewPoint2'");
    target.viewPoint2 = view;
    view = finder.findRequiredView(source, R.id.tv_send_add, "field 'tvSendAdd'");
    target.tvSendAdd = finder.castView(view, R.id.tv_send_add, "field 'tvSendAdd'");
    view = finder.findRequiredView(source, R.id.tv_receipt_add, "field 'tvReceiptAdd'");
    target.tvReceiptAdd = finder.castView(view, R.id.tv_receipt_add, "field 'tvReceiptAdd'");
    view = finder.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.viewLine1 = view;
    view = finder.findRequiredView(source, R.id.view_line_21, "field 'viewLine21'");
    target.viewLine21 = view;
    view = finder.findRequiredView(source, R.id.view_line_22, "field 'viewLine22'");
    target.viewLine22 = view;
    view = finder.findRequiredView(source, R.id.view_point3, "field 'viewPoint3'");
    target.viewPoint3 = view;
    view = finder.findRequiredView(source, R.id.view_line_3, "field 'viewLine3'");
    target.viewLine3 = view;
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is set to null here, in the same order. A new binding added above
    // needs a matching line here, or unbind leaves that view referenced.
    target.ivLeft = null;
    target.tvCenter = null;
    target.tvCompany = null;
    target.tvId = null;
    target.tvPhone = null;
    target.tvReceiptAddress = null;
    target.lvLogistics = null;
    target.tvGoodsCount = null;
    target.ivGoods = null;
    target.tvNoSend = null;
    target.tvTran = null;
    target.tvHadReceipt = null;
    target.viewPoint1 = null;
    target.viewPoint2 = null;
    target.tvSendAdd = null;
    target.tvReceiptAdd = null;
    target.viewLine1 = null;
    target.viewLine21 = null;
    target.viewLine22 = null;
    target.viewPoint3 = null;
    target.viewLine3 = null;
  }
}
