/*
 * Shows a sign-in result dialog. The caller stores its numbers with setContent and
 * setBesideLayoutVisit, then shows the dialog, and onCreate copies the stored values into the
 * inflated views. Taps on the confirm button and the exchange text go through onClick to the
 * caller's OnClickListener, which the dialog holds from construction.
 */
package cn.aldevia.tianji3.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

public class SignSucDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvBeatCount;
    private TextView tvHadContinuedSignDay;
    private TextView tvGetSignCount;
    private LinearLayout layoutBesideIntegral;
    private Button btnSure;
    private TextView tvIntegralExchange;
    private OnClickListener listener;
    private String beatCount;
    /**
     * Passed as the format argument of had_continued_sign_day, so the number is shown through that
     * string resource rather than as raw text.
     */
    private int hadContinuedSignDay;
    private String getSignCount;
    /**
     * Defaults to false, so layout_beside_integral stays GONE unless setBesideLayoutVisit(true) is
     * called before the first show.
     */
    private boolean visitable;
    private TextView tvGetIntegral;

    public SignSucDialog(Context context, OnClickListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_suc);
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);

        // Views must be looked up before initData and initListener use them, so this order is
        // required.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        btnSure.setOnClickListener(this);
        tvIntegralExchange.setOnClickListener(this);
    }

    private void initData() {
        tvBeatCount.setText(beatCount);
        tvHadContinuedSignDay.setText(getContext().getString(R.string.had_continued_sign_day, hadContinuedSignDay));
        tvGetSignCount.setText(getSignCount);
        if (visitable) {
            layoutBesideIntegral.setVisibility(View.VISIBLE);
        } else {
            layoutBesideIntegral.setVisibility(View.GONE);
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBeatCount = (TextView) findViewById(R.id.tv_beat_count);
        tvHadContinuedSignDay = (TextView) findViewById(R.id.tv_had_continued_sign_day);
        tvGetSignCount = (TextView) findViewById(R.id.tv_get_sign_count);
        layoutBesideIntegral = (LinearLayout) findViewById(R.id.layout_beside_integral);
        btnSure = (Button) findViewById(R.id.btn_sure);
        tvIntegralExchange = (TextView) findViewById(R.id.tv_integral_exchange);
        tvGetIntegral = (TextView) findViewById(R.id.tv_get_integral);
    }

    /**
     * Only stores the values. They reach the views in onCreate, which runs on the first show(), so
     * a later call does not change a dialog already created.
     */
    public void setContent(String beatCount, int hadContinuedSignDay, String getSignCount){
        this.beatCount = beatCount;
        this.hadContinuedSignDay = hadContinuedSignDay;
        this.getSignCount = getSignCount;
    }

    public void setBesideLayoutVisit(boolean visitable) {
        this.visitable = visitable;
    }

    @Override
    public void onClick(View view) {
        // Each branch checks listener for null, so a dialog built with a null listener ignores the
        // taps. Neither branch dismisses the dialog itself.
        switch (view.getId()) {
            case R.id.btn_sure:
                if (listener != null){
                    listener.sureBtnListener();
                }
                break;
            case R.id.tv_integral_exchange:
                if (listener != null){
                    listener.exChangeListener();
                }
                break;
        }
    }

    /**
     * The caller supplies this callback pair: sureBtnListener fires for btn_sure and
     * exChangeListener for tv_integral_exchange.
     */
    public  interface OnClickListener{
        public void sureBtnListener();
        public void exChangeListener();
    }
}
