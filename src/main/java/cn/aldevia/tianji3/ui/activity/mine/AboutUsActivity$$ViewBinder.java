/*
 * Connects the views of an AboutUsActivity to its fields and click methods. bind looks up each
 * view by id in the source through the finder, casts it to the field's type and stores it on the
 * target. It also wraps four handlers in debouncing listeners that call back into the target.
 * unbind clears the five view fields, so bind must run before those fields are read and unbind
 * only after they are no longer needed.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class AboutUsActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.mine.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    target.devcontrolTitletext = finder.castView(view, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    view = finder.findRequiredView(source, R.id.tv_app_versoin, "field 'tvAppVersoin'");
    target.tvAppVersoin = finder.castView(view, R.id.tv_app_versoin, "field 'tvAppVersoin'");
    view = finder.findRequiredView(source, R.id.devcontrol_return, "field 'mDevcontrolReturn' and method 'devcontrolReturnClick'");
    target.mDevcontrolReturn = finder.castView(view, R.id.devcontrol_return, "field 'mDevcontrolReturn'");
    // The debouncing listener drops a click that arrives right after one it has just passed on, so
    // a double tap fires the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.devcontrolReturnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_user_agreement, "field 'mLlUserAgreement'");
    target.mLlUserAgreement = finder.castView(view, R.id.ll_user_agreement, "field 'mLlUserAgreement'");
    view = finder.findRequiredView(source, R.id.ll_business_cooperation, "field 'mLlBusinessCooperation'");
    target.mLlBusinessCooperation = finder.castView(view, R.id.ll_business_cooperation, "field 'mLlBusinessCooperation'");
    // The three buttons are bound only for their clicks and have no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.bt_company_profile, "method 'btCompanyProfileClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btCompanyProfileClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_platform_introduction, "method 'btPlatformIntroductionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btPlatformIntroductionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_contact_hotline, "method 'btContactHotline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btContactHotline();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views.
    target.devcontrolTitletext = null;
    target.tvAppVersoin = null;
    target.mDevcontrolReturn = null;
    target.mLlUserAgreement = null;
    target.mLlBusinessCooperation = null;
  }
}
