/*
 * Shows the payment screen for one order and lets the user pay for it with Alipay or WeChat Pay.
 * On create it posts the order id from the intent to fetch the order detail, then shows the amount
 * and a per-second countdown to the payment deadline. The pay button asks the server for payment
 * parameters for the chosen platform. For Alipay, the SDK call runs on a worker thread and its
 * result is posted to a main-thread Handler. For WeChat, a PayReq is handed to the WeChat app. The
 * memo that getOrder sends is the one read from the detail response, so paying depends on that
 * response having arrived.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.mine.OrderManagerActivity;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.MathUtils;
import cn.aldevia.tianji3.utils.PayResult;
import cn.aldevia.tianji3.utils.SpannableTextUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderActivity extends BaseActivity {

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.rbtn_wechat)
    RadioButton mRbtnWechat;
    @Bind(R.id.rbtn_alipay)
    RadioButton mRbtnAlipay;
    @Bind(R.id.btn_save)
    Button mBtnSave;

    /**
     * These three are static, so they are shared by every instance and keep their values after
     * this screen closes; orderId comes from the intent, payMoney from the detail response, and
     * paymentId from the pay-parameter response.
     */
    public static String orderId;
    public static String paymentId;
    public static String payMoney;
    @Bind(R.id.tv_time_limit)
    TextView tvTimeLimit;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;
    @Bind(R.id.tv_submit_success)
    TextView tvSubmitSuccess;
    @Bind(R.id.iv_submit_success)
    ImageView ivSubmitSuccess;
    /**
     * Milliseconds left before the deadline, measured when the detail response was parsed; it is
     * zero or negative once the order has expired.
     */
    private long avaliableTime;
    /**
     * Created at most once per instance, and cancelled and cleared in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Buyer memo from the order detail, sent back unchanged when requesting payment parameters.
     */
    private String memo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        ButterKnife.bind(this);
        // A missing extra defaults to false, so the submit-success text and icon are shown unless
        // the caller passes fromOrder as true.
        if (getIntent().getBooleanExtra("fromOrder", false)) {
            tvSubmitSuccess.setVisibility(View.GONE);
            ivSubmitSuccess.setVisibility(View.GONE);
        }else {
            tvSubmitSuccess.setVisibility(View.VISIBLE);
            ivSubmitSuccess.setVisibility(View.VISIBLE);
        }
        initView();
    }

    private void initView() {
        mIvLeft.setVisibility(View.VISIBLE);
        mTvCenter.setText(R.string.pay_order);

        orderId = getIntent().getStringExtra("orderId");
        // A null or empty id ends the screen before any request, so no timer is ever started.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToast("参数有误!");
            finish();
            return;
        }

        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        HttpUtils.postByMap_SP(Constant.GET_ORDER_DETAIL, params, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    // The order fields sit under result, then orderData, then order_info; if any
                    // level is missing, a JSONException is thrown and only caught below.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result").getJSONObject("orderData").getJSONObject("order_info");
                    memo = jsonObject.getString("buyer_memo");
                    payMoney = jsonObject.getString("total_goods_fee");
                    // The server's created value is in seconds; for example, 1,700,000,000 becomes
                    // 1,700,000,000,000 ms so it can be compared with Date.getTime().
                    long createdTime = jsonObject.getLong("created") * 1000;
                    // the order stays payable for two hours after creation
                    avaliableTime = 7200000 + createdTime - new Date().getTime();
                    tvPayMoney.setText(getString(R.string.pay_money) + "  " + getString(R.string.x_money, payMoney));
                    SpannableTextUtils.setTextStyle(tvPayMoney, getString(R.string.x_money, payMoney), R.style.TextAppearancePrice);
                    // Example: an order created 7,300 s ago gives 7,200,000 − 7,300,000 =
                    // −100,000, so an expiry toast is shown and the screen finishes. The amount
                    // has already been written by this point.
                    if (avaliableTime <= 0) {
                        ToastUtils.showToast("该订单已失效");
                        finish();
                        return;
                    }
                    // The null check stops a second detail response from starting another timer
                    // alongside the first.
                    if (countDownTimer == null) {
                        countDownTimer = new CountDownTimer(avaliableTime, 1000) {
                            @Override
                            public void onTick(long l) {
                                // Example: l = 3,725,400 gives s = 3725, so hour = 1, minute = 62
                                // % 60 = 2 and sec = 5, each passed through MathUtils.get2int with
                                // width 2.
                                int s = (int) (l / 1000);
                                long hour = s / 3600;
                                long minute = (s / 60) % 60;
                                long sec = s % 60;
                                tvTimeLimit.setText(getString(R.string.x_hour_x_minute_x_second, MathUtils.get2int((int) hour, 2), MathUtils.get2int((int) minute, 2), MathUtils.get2int((int) sec, 2)));
                            }

                            @Override
                            public void onFinish() {
                                mBtnSave.setEnabled(false);
                                mBtnSave.setText(R.string.alway_cancel);
                                startActivity(new Intent(PayOrderActivity.this,OrderManagerActivity.class));
                            }
                        };
                        countDownTimer.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a parse failure, because it comes after the catch.
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @OnCheckedChanged({R.id.rbtn_alipay, R.id.rbtn_wechat})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rbtn_alipay:
                if (isChecked) {
                    mRbtnWechat.setChecked(false);
                }
                break;
            case R.id.rbtn_wechat:
                if (isChecked) {
                    mRbtnAlipay.setChecked(false);
                }
                break;
        }
    }

    @OnClick({R.id.iv_left, R.id.btn_save, R.id.linear_ali_pay, R.id.linear_wechat_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Any state other than Alipay checked, including neither button checked, takes the
                // WeChat path, which also requires the WeChat app to be present and recent enough.
                if (mRbtnAlipay.isChecked()) {
                    getOrder(1);
                } else {
                    if (isWXAppInstalledAndSupported()) {
                        getOrder(2);
                    } else {
                        ToastUtils.showToast("未安装微信客户端");
                    }
                }
                break;
            case R.id.linear_ali_pay:
                // Tapping a whole row sets both buttons explicitly rather than relying on
                // onCheckedChanged to clear the other one.
                mRbtnAlipay.setChecked(true);
                mRbtnWechat.setChecked(false);
                break;
            case R.id.linear_wechat_pay:
                mRbtnAlipay.setChecked(false);
                mRbtnWechat.setChecked(true);
                break;
        }
    }

    /**
     * platform 1 selects Alipay and any other value selects WeChat; both send the same member,
     * order and memo parameters and differ only in pay_app_id and in how the response is used.
     */
    private void getOrder(int platform) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", User.getInstance().getMemberMallId());
        params.put("order_id", orderId);
        params.put("memo", memo);
        if (platform == 1) {
            // 支付宝
            params.put("pay_app_id", "alipayApp");
            HttpUtils.postByMap_SP(Constant.MALL_GET_PAY_PARAM, params, new HttpCallBackWithTips<String>(this) {
                @Override
                public void onSuc(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                        // uri is the order string that Alipay's payV2 expects; payment_id is
                        // stored statically before payment starts.
                        String uri = jsonObject.getString("uri");
                        paymentId = jsonObject.getString("payment_id");
                        // aliPay only starts a thread and returns, so the progress indicator is
                        // dismissed before the payment itself completes.
                        aliPay(uri);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("支付失败");
                    }
                    dismissProgress();
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    dismissProgress();
                }
            });
        } else {
            // 微信支付
            params.put("pay_app_id", "wxpayApp");
            HttpUtils.postByMap_SP(Constant.MALL_GET_PAY_PARAM, params, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {
                    try {
                        // Every signing field must be present; if any key is missing, a
                        // JSONException skips weChatPay and shows the failure toast, so no request
                        // reaches WeChat.
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                        String appid = jsonObject.getString("appid");
                        String partnerid = jsonObject.getString("partnerid");
                        String prepayid = jsonObject.getString("prepayid");
                        String packageValue = jsonObject.getString("package");
                        String noncestr = jsonObject.getString("noncestr");
                        String timestamp = jsonObject.getString("timestamp");
                        String sign = jsonObject.getString("sign");
                        String payment_id = jsonObject.getString("payment_id");
                        paymentId = payment_id;
                        weChatPay(appid, partnerid, prepayid, packageValue, noncestr, timestamp, sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("支付失败");
                    }
                    dismissProgress();
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    dismissProgress();
                }
            });
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there, where
     * showing toasts and starting activities is allowed.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            // aliPay is the only sender here, so obj is always the map returned by payV2.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();

            String resultStatus = payResult.getResultStatus();

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // On success the payment-method label is passed to the success screen, and this
                // screen finishes, which cancels the countdown in onDestroy.
                startActivity(new Intent(PayOrderActivity.this, PaySuccesActivity.class).putExtra("payWay", getString(R.string.alipay_pay)));
                finish();
            } else {
                Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread, and the result map
     * is handed to mHandler to get back to the main thread.
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOrderActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void weChatPay(String appId, String partnerId, String prepayId, String packageValue,
                           String nonceStr, String timeStamp, String sign) {
        // Registers the app id with the WeChat API, copies the server-supplied fields unchanged
        // into a PayReq, and sends it to the WeChat app.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(PayOrderActivity.this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        msgApi.sendReq(request);
    }

    /**
     * True only when WeChat is installed and reports an API level of at least
     * PAY_SUPPORTED_SDK_INT, the minimum for payment requests.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(PayOrderActivity.this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        return msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
    }

    @Override
    public void onBackPressed() {
        // Also reached from the back icon via onViewClicked. super.onBackPressed is never called,
        // so leaving only happens through the dialog's confirm button.
        showDialogWithtwoButton("确认要离开订单支付？", "超过支付时效时订单将被取消，请尽快完成支付。", "继续支付", R.color.blue_5ac8fa, "确认离开", R.color.red_f33f00, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disDialogWithtwoButton();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disDialogWithtwoButton();
                // Opens the order manager without finishing this screen.
                startActivity(new Intent(PayOrderActivity.this, OrderManagerActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // Cancelling stops further onTick and onFinish calls, which use view fields that unbind
        // has just cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
