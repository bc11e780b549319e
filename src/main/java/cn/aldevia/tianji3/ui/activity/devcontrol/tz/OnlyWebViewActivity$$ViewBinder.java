/*
 * Binds the web view, top bar and centre text view of OnlyWebViewActivity from its inflated layout
 * into the activity's fields, and clears them again on unbind.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.tz;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.webview.XWebKit;

public class OnlyWebViewActivity$$ViewBinder<T extends OnlyWebViewActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required: a missing id fails with the quoted field name, and castView
        // converts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.relative_topbar, "field 'relative_topbar'");
        target.relative_topbar = finder.castView(view, R.id.relative_topbar, "field 'relative_topbar'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");
        target.tv_center = finder.castView(view, R.id.tv_center, "field 'tv_center'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views once they are no longer
        // needed.
        target.webView = null;
        target.relative_topbar = null;
        target.tv_center = null;
    }

}
