package cn.aldevia.tianji.ui.activity.adddev;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji.R;

/**
 * Looks up each required view by id and fails if it is missing. Click handlers are wired by id.
 */
public class SetUserInfoActivity$$ViewBinder<T extends cn.aldevia.tianji.ui.activity.adddev.SetUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_hight, "field 'tvHight'");
    target.tvHight = finder.castView(view, R.id.tv_hight, "field 'tvHight'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.btn_return, "method 'onBtnReturnClick'");
    // DebouncingOnClickListener drops clicks that arrive right after another bound click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onBtnReturnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_finish, "method 'onBtFinishClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onBtFinishClick();
      }
    });
    // hight_layout calls onBtnSexLayoutClick, which opens the height dialog.
    view = finder.findRequiredView(source, R.id.hight_layout, "method 'onBtnSexLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onBtnSexLayoutClick();
      }
    });
    // sex_layout calls onBtnHightLayoutClick, which opens the sex dialog.
    view = finder.findRequiredView(source, R.id.sex_layout, "method 'onBtnHightLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onBtnHightLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.age_layout, "method 'onBtnAgeLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onBtnAgeLayoutClick();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvSex = null;
    target.tvHight = null;
    target.tvAge = null;
  }
}
