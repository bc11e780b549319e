/*
 * Connects a FamilyMemberActivity to its inflated layout. bind looks up the title text and the
 * member list by id and stores them in the activity's fields. It then attaches debounced click
 * listeners to the return and add buttons, which call the activity's handlers. unbind clears only
 * the two fields; the click listeners stay on their views.
 */
package cn.aldevia.tianji3.ui.activity.mine.familymember;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

public class FamilyMemberActivity$$ViewBinder<T extends cn.aldevia.tianji3.ui.activity.mine.familymember.FamilyMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.title_titletext, "field 'titleTitletext'");
    target.titleTitletext = finder.castView(view, R.id.title_titletext, "field 'titleTitletext'");
    view = finder.findRequiredView(source, R.id.lv_family_member, "field 'lvFamilyMember'");
    target.lvFamilyMember = finder.castView(view, R.id.lv_family_member, "field 'lvFamilyMember'");
    view = finder.findRequiredView(source, R.id.title_return, "method 'onTitleReturnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onTitleReturnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title_add, "method 'onTitleAddClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onTitleAddClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.titleTitletext = null;
    target.lvFamilyMember = null;
  }
}
