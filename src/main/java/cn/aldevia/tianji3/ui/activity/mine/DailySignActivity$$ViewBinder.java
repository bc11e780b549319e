/*
 * Fills DailySignActivity's eight view fields from a layout source and clears them again. bind
 * looks up each id in the source, casts the view to the field's declared type and stores it on the
 * target. unbind sets the same eight fields back to null. The activity reads these fields only
 * after bind has run, and any use after unbind meets null.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class DailySignActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.mine.DailySignActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: if the source has no view with this id, the finder throws, and
    // the quoted text names the field in the error message.
    view = finder.findRequiredView(source, R.id.date_view, "field 'selectAnalyzeDateView'");
    // castView converts the view to the field's type, here SelectAnalyzeDateView, and fails with
    // the same field name if the view is of another type.
    target.selectAnalyzeDateView = finder.castView(view, R.id.date_view, "field 'selectAnalyzeDateView'");
    view = finder.findRequiredView(source, R.id.sign_view, "field 'signView'");
    target.signView = finder.castView(view, R.id.sign_view, "field 'signView'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.tv_continue_sign_day, "field 'tvContinueSignDay'");
    target.tvContinueSignDay = finder.castView(view, R.id.tv_continue_sign_day, "field 'tvContinueSignDay'");
    view = finder.findRequiredView(source, R.id.tv_total_sign_day, "field 'tvTotalSignDay'");
    target.tvTotalSignDay = finder.castView(view, R.id.tv_total_sign_day, "field 'tvTotalSignDay'");
    view = finder.findRequiredView(source, R.id.btn_sign_today, "field 'btnSignToday'");
    target.btnSignToday = finder.castView(view, R.id.btn_sign_today, "field 'btnSignToday'");
  }

  @Override
  public void unbind(T target) {
    target.selectAnalyzeDateView = null;
    target.signView = null;
    target.ivLeft = null;
    target.tvRight = null;
    target.tvCenter = null;
    target.tvContinueSignDay = null;
    target.tvTotalSignDay = null;
    target.btnSignToday = null;
  }
}
