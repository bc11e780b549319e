/*
 * Binds the image, title and content views of a HealthTestAdapter.HealthTestViewHolder by id, for
 * ButterKnife.bind in that holder's constructor.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

public class HealthTestAdapter$HealthTestViewHolder$$ViewBinder<T extends HealthTestAdapter.HealthTestViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails, reporting the quoted field description, if the id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.iv_health, "field 'ivHealth'");
        target.ivHealth = finder.castView(view, R.id.iv_health, "field 'ivHealth'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    }

    @Override
    public void unbind(T target) {
        target.ivHealth = null;
        target.tvTitle = null;
        target.tvContent = null;
    }
}
