/*
 * Connects AbortUsActivity to its layout: bind fills the title and version text fields and puts
 * click listeners on six views, each calling the matching handler on the activity.
 * DebouncingOnClickListener ignores a second click that comes in quick succession, so a fast
 * double tap opens a screen or the dialer only once. unbind clears only the two fields and leaves
 * the listeners on the views.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class AbortUsActivity$$ViewBinder<T extends AbortUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    target.devcontrolTitletext = finder.castView(view, R.id.devcontrol_titletext, "field 'devcontrolTitletext'");
    view = finder.findRequiredView(source, R.id.tv_app_versoin, "field 'tvAppVersoin'");
    target.tvAppVersoin = finder.castView(view, R.id.tv_app_versoin, "field 'tvAppVersoin'");
    // Click targets have no field; the view is looked up only to attach a listener, and the lookup
    // still fails if the id is missing.
    view = finder.findRequiredView(source, R.id.devcontrol_return, "method 'devcontrolReturnClick'");
    // target is final so that each anonymous listener can call back into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.devcontrolReturnClick();
      }
    });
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
    view = finder.findRequiredView(source, R.id.bt_email, "method 'btEmailClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btEmailClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_contact_hotline, "method 'btContactHotline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btContactHotline();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_check_update, "method 'btCheckUpdateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btCheckUpdateClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the views keep their listeners, which still refer to target.
    target.devcontrolTitletext = null;
    target.tvAppVersoin = null;
  }
}
