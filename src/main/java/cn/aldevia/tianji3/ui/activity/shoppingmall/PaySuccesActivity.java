/*
 * Shows the result of a successful mall payment. onCreate inflates the layout, binds the views,
 * and reads the payment method from the intent. If that extra is non-empty, the page shows it with
 * the amount and sends a success request for the payment to one of two endpoints. The amount,
 * payment id and order id come from static fields of PayOrderActivity, so those must already be
 * set when this screen opens. Clicks either open the order list or the order detail, or return to
 * the main screen and post an event on the default EventBus.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.event.EventConstant;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.ui.activity.mine.OrderDetailActivity;
import cn.aldevia.tianji3.ui.activity.mine.OrderManagerActivity;
import cn.aldevia.tianji3.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//支付成功页
public class PaySuccesActivity extends BaseActivity {

    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.pay_way)
    TextView mPayWay;
    @Bind(R.id.tv_payway)
    TextView mTvPayway;
    @Bind(R.id.pay_money)
    TextView mPayMoney;
    @Bind(R.id.tv_money)
    TextView mTvMoney;
    @Bind(R.id.look_order)
    TextView mLookOrder;
    @Bind(R.id.tv_to_home)
    TextView mTvToHome;
    /**
     * The payment-method label from the intent; it is shown on the page and also picks which
     * success endpoint is called.
     */
    private String payWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Must come after setContentView so the ids resolve, and before initCurrentPageView writes
        // to the bound fields.
        ButterKnife.bind(this);

        payWay = getIntent().getStringExtra("payWay");
        // A missing or empty extra skips setup: the layout defaults stay on screen and no request
        // is sent.
        if (!TextUtils.isEmpty(payWay)) {
            initCurrentPageView(true, payWay, PayOrderActivity.payMoney);
        }
    }


    //初始化页面
    public void initCurrentPageView(boolean isSuc, String payWay, String payMoney) {
        // onCreate always passes true; a false value would close the screen at once.
        if (isSuc) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText(R.string.add_finishtext);
            mTvCenter.setText(R.string.pay_order);
            mTvPayway.setText(payWay);
            mTvMoney.setText(getString(R.string.x_money, payMoney));

            //订单支付成功
            Map<String, String> params = new HashMap<>();
            params.put("payment_id", PayOrderActivity.paymentId);
            // The endpoint is chosen by exact string match with the wechat_pay resource text; any
            // other label, including an empty-looking variant, goes to the ali endpoint. Both
            // callbacks are empty, so the response and any error are ignored here.
            HttpUtils.postByMap_SP(payWay.equals(getString(R.string.wechat_pay)) ? Constant.MALL_WX_PAY_SUC : Constant.MALL_ALI_PAY_SUC, params, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {

                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {


                }
            });
        } else {
            finish();
        }
    }


    /**
     * All three clickable views share this handler, and the switch picks the action from the
     * view's id.
     */
    @OnClick({R.id.tv_right, R.id.look_order, R.id.tv_to_home})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_right:
                intent = new Intent(PaySuccesActivity.this, OrderManagerActivity.class);
                startActivity(intent);
                // The event is posted after the order list is started, so its subscribers can
                // refresh.
                EventBus.getDefault().post(new FirstEvent("refresh_order_manager"));
                break;
            case R.id.look_order:
                intent = new Intent(PaySuccesActivity.this, OrderDetailActivity.class);
                // Passes the static order id from PayOrderActivity as the "id" extra for the
                // detail screen.
                intent.putExtra("id", PayOrderActivity.orderId);
                startActivity(intent);
                break;
            case R.id.tv_to_home:
                intent = new Intent(PaySuccesActivity.this, MainActivity.class);
                startActivity(intent);
                BusEvent busEvent = new BusEvent(EventConstant.SET_POSITION);
                // The SET_POSITION event carries the value 3 to its subscribers on the default bus
                // after MainActivity is started.
                busEvent.setHigh(3);
                EventBus.getDefault().post(busEvent);
                break;
        }
    }
}
