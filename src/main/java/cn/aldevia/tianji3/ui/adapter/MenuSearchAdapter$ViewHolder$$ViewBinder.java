/*
 * Copies the six view references of MenuSearchAdapter.ViewHolder out of an inflated row. bind
 * looks up each ID as a required view, casts it to the field's type and stores it, and unbind sets
 * the same six fields back to null. The field name is passed with each lookup so that a missing ID
 * produces a readable failure. ButterKnife.bind on the holder finds this class through its name.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class MenuSearchAdapter$ViewHolder$$ViewBinder<T extends MenuSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_icon, "field 'mListIcon'");
    target.mListIcon = finder.castView(view, R.id.list_icon, "field 'mListIcon'");
    view = finder.findRequiredView(source, R.id.list_name, "field 'mListName'");
    target.mListName = finder.castView(view, R.id.list_name, "field 'mListName'");
    view = finder.findRequiredView(source, R.id.list_description, "field 'mListDescription'");
    target.mListDescription = finder.castView(view, R.id.list_description, "field 'mListDescription'");
    view = finder.findRequiredView(source, R.id.list_read, "field 'mListRead'");
    target.mListRead = finder.castView(view, R.id.list_read, "field 'mListRead'");
    view = finder.findRequiredView(source, R.id.list_praise, "field 'mListPraise'");
    target.mListPraise = finder.castView(view, R.id.list_praise, "field 'mListPraise'");
    view = finder.findRequiredView(source, R.id.iv_is_yun, "field 'mIvIsYun'");
    target.mIvIsYun = finder.castView(view, R.id.iv_is_yun, "field 'mIvIsYun'");
  }

  /**
   * Clearing the fields stops the holder from keeping the row's views alive.
   */
  @Override public void unbind(T target) {
    target.mListIcon = null;
    target.mListName = null;
    target.mListDescription = null;
    target.mListRead = null;
    target.mListPraise = null;
    target.mIvIsYun = null;
  }
}
