/*
 * Looks up each required view of the pay-order screen by its resource id, stores it in the
 * activity's matching field, and routes user input back to the activity. Clicks on the back icon,
 * the pay button and both payment rows go to onViewClicked, and checked-state changes on both
 * radio buttons go to onCheckedChanged. bind must run before the activity reads any of these
 * fields. unbind clears the nine stored view references but leaves the listeners attached to the
 * views.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.aldevia.tianji3.R;

/**
 * Binder for PayOrderActivity or a subclass of it; the target is final in bind so that the
 * anonymous listeners can call back into it.
 */
public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener is attached to whichever view the
        // line just above it fetched.
        View view;
        // The description string names the field and method being bound; the finder uses it in the
        // error it raises when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
        target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        // The debouncing listener drops a click that arrives too soon after the previous one, so a
        // fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvCenter'");
        target.mTvCenter = finder.castView(view, R.id.tv_center, "field 'mTvCenter'");
        view = finder.findRequiredView(source, R.id.rbtn_wechat, "field 'mRbtnWechat' and method 'onCheckedChanged'");
        target.mRbtnWechat = finder.castView(view, R.id.rbtn_wechat, "field 'mRbtnWechat'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.rbtn_alipay, "field 'mRbtnAlipay' and method 'onCheckedChanged'");
        target.mRbtnAlipay = finder.castView(view, R.id.rbtn_alipay, "field 'mRbtnAlipay'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
        target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_time_limit, "field 'tvTimeLimit'");
        target.tvTimeLimit = finder.castView(view, R.id.tv_time_limit, "field 'tvTimeLimit'");
        view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
        target.tvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
        view = finder.findRequiredView(source, R.id.tv_submit_success, "field 'tvSubmitSuccess'");
        target.tvSubmitSuccess = finder.castView(view, R.id.tv_submit_success, "field 'tvSubmitSuccess'");
        view = finder.findRequiredView(source, R.id.iv_submit_success, "field 'ivSubmitSuccess'");
        target.ivSubmitSuccess = finder.castView(view, R.id.iv_submit_success, "field 'ivSubmitSuccess'");
        // This row only gets a click listener and no field, so the activity never holds a
        // reference to it.
        view = finder.findRequiredView(source, R.id.linear_ali_pay, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.linear_wechat_pay, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls only the fields; listeners set in bind stay on the views and still point at the
     * target.
     */
    @Override
    public void unbind(T target) {
        target.mIvLeft = null;
        target.mTvCenter = null;
        target.mRbtnWechat = null;
        target.mRbtnAlipay = null;
        target.mBtnSave = null;
        target.tvTimeLimit = null;
        target.tvPayMoney = null;
        target.tvSubmitSuccess = null;
        target.ivSubmitSuccess = null;
    }
}
