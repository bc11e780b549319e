/*
 * Connects IntegralHistoryActivity to its layout: bind looks up five views by resource id, casts
 * each to its field's type and stores it on the activity, and unbind clears the same five fields.
 * bind must run after the activity's content view is set, because every lookup is required and
 * ButterKnife fails when a view is absent or has the wrong type.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.RefreshLayout;

public class IntegralHistoryActivity$$ViewBinder<T extends IntegralHistoryActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each quoted description names the target field, so a missing or mistyped view produces an
     * error naming that field; the single view local is reused for every lookup.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
        target.mIvLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
        target.mTvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
        view = finder.findRequiredView(source, R.id.lv_history, "field 'mLvHistory'");
        target.mLvHistory = (ListView) finder.castView(view, R.id.lv_history, "field 'mLvHistory'");
        view = finder.findRequiredView(source, R.id.tv_exchange_records, "field 'mTvExchangeRecords'");
        target.mTvExchangeRecords = (TextView) finder.castView(view, R.id.tv_exchange_records, "field 'mTvExchangeRecords'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (RefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    /**
     * Nulling the fields drops the activity's references to its views.
     */
    @Override public void unbind(T target) {
        target.mIvLeft = null;
        target.mTvCenter = null;
        target.mLvHistory = null;
        target.mTvExchangeRecords = null;
        target.mRefreshLayout = null;
    }
}
