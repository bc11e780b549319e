/*
 * Connects the address activity's layout to its fields and click handler. bind looks up each view
 * by id in source through the finder, casts it to the field's type and stores it on target. For
 * the back icon, the right title text, the area row and the save button, it also attaches a
 * debouncing click listener that forwards to target.onViewClicked. unbind clears the eight view
 * fields so the activity stops holding them.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.NoEmojiEditText;

import com.suke.widget.SwitchButton;

public class AddNewAddressActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.shoppingmall.AddNewAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. This is safe because each listener calls target, not
    // view, so reusing the local does not mix up handlers.
    View view;
    // findRequiredView fails, citing the quoted description, when source lacks the id. So every id
    // looked up here must exist in the layout the activity sets.
    view = (View) finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = (NoEmojiEditText) finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = (View) finder.findRequiredView(source, R.id.et_area, "field 'mEtArea'");
    target.mEtArea = (TextView) finder.castView(view, R.id.et_area, "field 'mEtArea'");
    view = (View) finder.findRequiredView(source, R.id.et_detail_address, "field 'mEtDetailAddress'");
    target.mEtDetailAddress = (NoEmojiEditText) finder.castView(view, R.id.et_detail_address, "field 'mEtDetailAddress'");
    view = (View) finder.findRequiredView(source, R.id.switch_button, "field 'mSwitchAddress'");
    target.mSwitchAddress = (SwitchButton) finder.castView(view, R.id.switch_button, "field 'mSwitchAddress'");
    // The area row and the save button only get listeners. No field keeps them, so unbind has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.ll_area, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled; the listeners set in bind stay attached to the views.
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mTvRight = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtArea = null;
    target.mEtDetailAddress = null;
    target.mSwitchAddress = null;
  }
}
