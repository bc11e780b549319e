/*
 * Binds the activity's web view and title text to views found by id in a source, and sets both
 * fields back to null on unbind. A missing view makes bind fail with the quoted field name.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.webview.XWebKit;

public class OnlineCustomerServiceActivity$$ViewBinder<T extends OnlineCustomerServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_customer_service, "field 'webCustomerService'");
    target.webCustomerService = finder.castView(view, R.id.web_customer_service, "field 'webCustomerService'");
    view = finder.findRequiredView(source, R.id.devcontrol_titletext, "field 'devcontrol_titletext'");
    target.devcontrol_titletext = finder.castView(view, R.id.devcontrol_titletext, "field 'devcontrol_titletext'");
  }

  /**
   * Dropping both references stops the activity holding its views after unbind.
   */
  @Override public void unbind(T target) {
    target.webCustomerService = null;
    target.devcontrol_titletext = null;
  }
}
