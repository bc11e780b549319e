/*
 * Binds and releases the eight view fields of CloudMenuAdapter.ViewHolder for ButterKnife. bind
 * looks up each field by resource id in the source view and casts it to the field's type. unbind
 * sets every field back to null.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class CloudMenuAdapter$ViewHolder$$ViewBinder<T extends CloudMenuAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; each pair of lines finds one view and assigns its cast result.
    View view;
    view = finder.findRequiredView(source, R.id.list_icon, "field 'listIcon'");
    target.listIcon = finder.castView(view, R.id.list_icon, "field 'listIcon'");
    view = finder.findRequiredView(source, R.id.list_name, "field 'listName'");
    target.listName = finder.castView(view, R.id.list_name, "field 'listName'");
    view = finder.findRequiredView(source, R.id.iv_is_yun, "field 'ivIsYun'");
    target.ivIsYun = finder.castView(view, R.id.iv_is_yun, "field 'ivIsYun'");
    view = finder.findRequiredView(source, R.id.list_description, "field 'listDescription'");
    target.listDescription = finder.castView(view, R.id.list_description, "field 'listDescription'");
    view = finder.findRequiredView(source, R.id.list_read, "field 'listRead'");
    target.listRead = finder.castView(view, R.id.list_read, "field 'listRead'");
    view = finder.findRequiredView(source, R.id.layout_read, "field 'layoutRead'");
    target.layoutRead = finder.castView(view, R.id.layout_read, "field 'layoutRead'");
    view = finder.findRequiredView(source, R.id.list_praise, "field 'listPraise'");
    target.listPraise = finder.castView(view, R.id.list_praise, "field 'listPraise'");
    view = finder.findRequiredView(source, R.id.layout_praise, "field 'layoutPraise'");
    target.layoutPraise = finder.castView(view, R.id.layout_praise, "field 'layoutPraise'");
  }

  @Override
  public void unbind(T target) {
    target.listIcon = null;
    target.listName = null;
    target.ivIsYun = null;
    target.listDescription = null;
    target.listRead = null;
    target.layoutRead = null;
    target.listPraise = null;
    target.layoutPraise = null;
  }
}
