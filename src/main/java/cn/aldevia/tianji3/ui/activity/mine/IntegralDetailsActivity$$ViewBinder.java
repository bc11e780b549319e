/*
 * Wires the views of the points-transaction detail screen to the fields of
 * IntegralDetailsActivity. bind finds and casts eight required views by id, and unbind sets those
 * same eight fields back to null. The ids must match the @Bind annotations in the activity.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

/**
 * Generic over subclasses of IntegralDetailsActivity, and it writes only fields declared there.
 */
public class IntegralDetailsActivity$$ViewBinder<T extends IntegralDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id or a view of the wrong type fails during binding and is reported with the
        // quoted field description, rather than leaving a field null.
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
        target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
        target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
        view = finder.findRequiredView(source, R.id.tv_in_integral, "field 'mTvInIntegral'");
        target.mTvInIntegral = finder.castView(view, R.id.tv_in_integral, "field 'mTvInIntegral'");
        view = finder.findRequiredView(source, R.id.tv_in_integral_num, "field 'mTvInIntegralNum'");
        target.mTvInIntegralNum = finder.castView(view, R.id.tv_in_integral_num, "field 'mTvInIntegralNum'");
        view = finder.findRequiredView(source, R.id.tv_transaction_type, "field 'mTvTransactionType'");
        target.mTvTransactionType = finder.castView(view, R.id.tv_transaction_type, "field 'mTvTransactionType'");
        view = finder.findRequiredView(source, R.id.tv_transaction_time, "field 'mTvTransactionTime'");
        target.mTvTransactionTime = finder.castView(view, R.id.tv_transaction_time, "field 'mTvTransactionTime'");
        view = finder.findRequiredView(source, R.id.tv_serial_number, "field 'mTvSerialNumber'");
        target.mTvSerialNumber = finder.castView(view, R.id.tv_serial_number, "field 'mTvSerialNumber'");
        view = finder.findRequiredView(source, R.id.tv_last_integral, "field 'mTvLastIntegral'");
        target.mTvLastIntegral = finder.castView(view, R.id.tv_last_integral, "field 'mTvLastIntegral'");
    }

    /**
     * Clears every field that bind assigned, so the target no longer keeps references to the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mIvLeft = null;
        target.mTvCenter = null;
        target.mTvInIntegral = null;
        target.mTvInIntegralNum = null;
        target.mTvTransactionType = null;
        target.mTvTransactionTime = null;
        target.mTvSerialNumber = null;
        target.mTvLastIntegral = null;
    }
}
