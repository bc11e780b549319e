/*
 * Looks up each of the activity's five bound views in the inflated layout by resource id, casts it
 * to the field's declared type and stores it on the target; unbind clears the same fields. bind
 * must run after the content view is set, because every lookup is required and ButterKnife fails
 * with the quoted field description when an id is missing from the layout.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class HealthGoldActivity$$ViewBinder<T extends HealthGoldActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
    target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
    view = finder.findRequiredView(source, R.id.btn_finish_info, "field 'mBtnFinishInfo'");
    target.mBtnFinishInfo = finder.castView(view, R.id.btn_finish_info, "field 'mBtnFinishInfo'");
    view = finder.findRequiredView(source, R.id.lv_choose_gold, "field 'mLvChooseGold'");
    target.mLvChooseGold = finder.castView(view, R.id.lv_choose_gold, "field 'mLvChooseGold'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit'");
    target.mBtnCommit = finder.castView(view, R.id.btn_commit, "field 'mBtnCommit'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's view references, so any later access to these views
    // sees null.
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mBtnFinishInfo = null;
    target.mLvChooseGold = null;
    target.mBtnCommit = null;
  }
}
