/*
 * Attaches the top line, numbered dot, step image and text fields of TimeViewAdapter's holder to
 * the views with matching ids in the source. Bind fails if any of them is missing, and unbind sets
 * the same four fields to null.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class TimeViewAdapter$ViewHolder$$ViewBinder<T extends TimeViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTopLine, "field 'mTvTopLine'");
    target.mTvTopLine = finder.castView(view, R.id.tvTopLine, "field 'mTvTopLine'");
    view = finder.findRequiredView(source, R.id.tvDot, "field 'mTvDot'");
    target.mTvDot = finder.castView(view, R.id.tvDot, "field 'mTvDot'");
    // The image field is bound from the iv_AcceptTime id; the description names the field for
    // error messages.
    view = finder.findRequiredView(source, R.id.iv_AcceptTime, "field 'mIvAcceptTime'");
    target.mIvAcceptTime = finder.castView(view, R.id.iv_AcceptTime, "field 'mIvAcceptTime'");
    view = finder.findRequiredView(source, R.id.tvAcceptStation, "field 'mTvAcceptStation'");
    target.mTvAcceptStation = finder.castView(view, R.id.tvAcceptStation, "field 'mTvAcceptStation'");
  }

  @Override public void unbind(T target) {
    target.mTvTopLine = null;
    target.mTvDot = null;
    target.mIvAcceptTime = null;
    target.mTvAcceptStation = null;
  }
}
