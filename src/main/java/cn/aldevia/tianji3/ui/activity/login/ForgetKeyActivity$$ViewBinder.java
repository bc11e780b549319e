/*
 * Looks up ForgetKeyActivity's phone field, clear icon and get-code button by view ID and assigns
 * them to its fields in bind, then sets those fields back to null in unbind; ButterKnife.bind in
 * that activity's onCreate drives bind.
 */
package cn.aldevia.tianji3.ui.activity.login;

import android.view.View;

import cn.aldevia.tianji3.R;

public class ForgetKeyActivity$$ViewBinder<T extends ForgetKeyActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the ID is absent from the layout,
    // so all three views must exist in activity_forget_key.
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.number_find, "field 'mNumberFind'");
    target.mNumberFind = finder.castView(view, R.id.number_find, "field 'mNumberFind'");
    view = finder.findRequiredView(source, R.id.get_code, "field 'mGetCode'");
    target.mGetCode = finder.castView(view, R.id.get_code, "field 'mGetCode'");
  }

  @Override public void unbind(T target) {
    target.mPhoneNumber = null;
    target.mNumberFind = null;
    target.mGetCode = null;
  }
}
