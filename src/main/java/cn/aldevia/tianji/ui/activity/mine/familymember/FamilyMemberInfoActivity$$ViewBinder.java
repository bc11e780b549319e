/*
 * Connects the family-member detail layout to FamilyMemberInfoActivity by filling its view fields
 * and routing clicks to its handler methods. bind looks up each id in source through finder, casts
 * it and stores it in target, and attaches debounced click listeners that call target's methods.
 * unbind clears only the fields. The activity calls bind right after setContentView and unbind in
 * onDestroy, so the fields are usable only between those two calls.
 */
package cn.aldevia.tianji.ui.activity.mine.familymember;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji.R;

public class FamilyMemberInfoActivity$$ViewBinder<T extends FamilyMemberInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing from the layout, so
   * every id listed here must exist in activity_family_member_info or the screen cannot open.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    target.viewTitlebarCentertext = finder.castView(view, R.id.view_titlebar_centertext, "field 'viewTitlebarCentertext'");
    view = finder.findRequiredView(source, R.id.iv_header, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.iv_header, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_hight, "field 'tvHight'");
    target.tvHight = finder.castView(view, R.id.tv_hight, "field 'tvHight'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    // The delete/confirm button is the only view that is stored in a field and also given a
    // listener, so the single lookup in view serves both the cast and setOnClickListener.
    view = finder.findRequiredView(source, R.id.bt_deleteorsure, "field 'btDeleteorsure' and method 'onBtDeleteorsureClick'");
    target.btDeleteorsure = finder.castView(view, R.id.bt_deleteorsure, "field 'btDeleteorsure'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap runs
    // onBtDeleteorsureClick only once and does not start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtDeleteorsureClick();
      }
    });
    // The five row layouts and the return button are looked up only to attach listeners and are
    // not kept in any field.
    view = finder.findRequiredView(source, R.id.header_layout, "method 'onHeaderLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.nickname_layout, "method 'onNicknameLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNicknameLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sex_layout, "method 'onSexLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hight_layout, "method 'onHightLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHightLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.age_layout, "method 'onAgeLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgeLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_return, "method 'onBtnReturnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReturnClick();
      }
    });
  }

  /**
   * Only the seven view fields are cleared; the click listeners stay attached to their views, and
   * any late click still reaches target.
   */
  @Override public void unbind(T target) {
    target.viewTitlebarCentertext = null;
    target.ivHeader = null;
    target.tvNickname = null;
    target.tvSex = null;
    target.tvHight = null;
    target.tvAge = null;
    target.btDeleteorsure = null;
  }
}
