/*
 * Loads one shop order from the server and lets the user act on it according to its status.
 * onCreate resolves the order id, binds the views and calls initData. The reply's status picks one
 * of five cases, which sets the buttons, price rows and status label, and then the consignee,
 * order figures and goods list are filled in. For unpaid orders a Handler ticks once a second to
 * count down a two-hour payment window and reloads the order when it runs out. Cancel, confirm
 * receipt and delete share one confirmation dialog. A successful cancel or confirm reloads through
 * initData; delete, buy again and back leave for other screens.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.GoodInfoActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.PayOrderActivity;
import cn.aldevia.tianji3.ui.activity.shoppingmall.ShoppingCartActivity;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.FastKeyValView;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The generated view binder fills these fields during ButterKnife.bind in onCreate, and its
     * unbind nulls them. They are null until onCreate binds them.
     */
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_remind_time)
    TextView tvRemindTime;
    @Bind(R.id.iv_logistics)
    ImageView ivLogistics;
    @Bind(R.id.tv_logistics_status)
    TextView tvLogisticsStatus;
    @Bind(R.id.layout_logistics)
    RelativeLayout layoutLogistics;
    @Bind(R.id.iv_pos)
    ImageView ivPos;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_position)
    TextView tvPosition;
    @Bind(R.id.iv_text)
    ImageView ivText;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.layout_info)
    LinearLayout layoutInfo;
    @Bind(R.id.tv_price_title)
    TextView tvPriceTitle;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.tv_check_logistics)
    TextView tvCheckLogistics;
    @Bind(R.id.tv_confirm_receipt)
    TextView tvConfirmReceipt;
    @Bind(R.id.tv_delete_order)
    TextView tvDeleteOrder;
    @Bind(R.id.tv_buy_again)
    TextView tvBuyAgain;
    @Bind(R.id.layout_goods_total_price)
    LinearLayout layoutGoodsTotalPrice;
    @Bind(R.id.layout_freight)
    LinearLayout layoutFreight;
    @Bind(R.id.layout_buyer_info)
    RelativeLayout layoutBuyerInfo;
    @Bind(R.id.layout_order_number)
    LinearLayout layoutOrderNumber;
    @Bind(R.id.layout_submit_time)
    LinearLayout layoutSubmitTime;
    @Bind(R.id.layout_pay_way)
    LinearLayout layoutPayWay;
    @Bind(R.id.layout_actually_price)
    LinearLayout layoutActuallyPrice;
    @Bind(R.id.layout_pay_time)
    LinearLayout layoutPayTime;
    @Bind(R.id.tv_copy)
    TextView tvCopy;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.view_div)
    View viewDiv;
    /**
     * This is the order key sent with every request on this screen. It comes from the "id" extra,
     * or from PayOrderActivity's static orderId when that extra is null or empty.
     */
    private String order_id;
    /**
     * Created on the first cancel, confirm or delete tap and reused afterwards. Each tap replaces
     * the dialog's message and its Yes listener, while the No listener set at creation keeps
     * dismissing it.
     */
    private NormalDialog orderDialog;
    /**
     * The order's creation time in milliseconds (server seconds × 1000). It is set only in the
     * unpaid case, and the countdown measures the two-hour window from it.
     */
    private long second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            order_id = PayOrderActivity.orderId;
        } else {
            order_id = getIntent().getStringExtra("id");
        }
        // This must be set before initData's reply arrives, because setOrderInfo formats the
        // submit and pay times with it.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        initView();
        // initData's callbacks dismiss this progress indicator; the success path does so only
        // while the activity is still alive.
        showProgress();
        initData();
    }

    /**
     * Posts order_id and rebuilds the screen from the reply. It is called from onCreate, when the
     * countdown runs out, and after a successful cancel or confirm receipt. Each of the five
     * status cases sets the visibility of the same 13 controls, so a reload fully replaces the
     * previous button state.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        HttpUtils.postByMap_SP(Constant.GET_ORDER_DETAIL, map, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                // A reply that arrives after the activity is destroyed is ignored, so views of a
                // closed screen are never touched.
                if (!isDestroyed()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // The reply shape read here is result.orderData, which holds order_info,
                        // consignee and order_items.
                        JSONObject obj = object.optJSONObject("result");
                        obj = obj.optJSONObject("orderData");
                        String status = obj.optJSONObject("order_info").optString("order_status");
                        // Maps the status string to 0–4; for example, "noreceived" gives 2. Any
                        // other string gives -1, which matches no case below, so visibilities stay
                        // as the layout or the previous load left them.
                        int type = -1;
                        switch (status) {
                            case "unpayed":
                                type = 0;
                                break;
                            case "nodelivery":
                                type = 1;
                                break;
                            case "noreceived":
                                type = 2;
                                break;
                            case "finish":
                                type = 3;
                                break;
                            case "dead":
                                type = 4;
                                break;
                            default:
                                type = -1;
                                break;
                        }
                        switch (type) {
                            // Unpaid: the cancel and pay buttons, the bottom total and the
                            // countdown are shown. Logistics and the paid-only rows are hidden.
                            case 0:
                                tvCancel.setVisibility(View.VISIBLE);
                                tvPay.setVisibility(View.VISIBLE);
                                tvCheckLogistics.setVisibility(View.GONE);
                                tvPriceTitle.setVisibility(View.VISIBLE);
                                tvPrice.setVisibility(View.VISIBLE);
                                tvPriceUnit.setVisibility(View.VISIBLE);
                                layoutLogistics.setVisibility(View.GONE);
                                tvConfirmReceipt.setVisibility(View.GONE);
                                tvDeleteOrder.setVisibility(View.GONE);
                                tvBuyAgain.setVisibility(View.GONE);
                                layoutActuallyPrice.setVisibility(View.GONE);
                                layoutPayTime.setVisibility(View.GONE);
                                tvRemindTime.setVisibility(View.VISIBLE);
                                // created is in seconds, so it is multiplied by 1000 to compare
                                // with Date.getTime(). The window is 2 × 60 × 60 × 1000 =
                                // 7,200,000 ms. If it has already passed, no tick is started and
                                // the countdown label shows whatever text it already had.
                                second = obj.optJSONObject("order_info").optLong("created") * 1000;
                                // Starts the countdown immediately while the payment window is
                                // still open. Each tick then re-posts itself one second later.
                                if (second + 2 * 60 * 60 * 1000 > new Date().getTime()) {
                                    mHandler.sendEmptyMessage(1);
                                }
                                tvStatus.setText("等待付款");
                                ivStatus.setImageResource(R.mipmap.pd_ic_ime);
                                break;
                            // Paid but not shipped: the logistics entry and the actual-price and
                            // pay-time rows appear. The bottom total is made INVISIBLE rather than
                            // GONE, so it keeps its space in the bar.
                            case 1:
                                tvCancel.setVisibility(View.GONE);
                                tvPay.setVisibility(View.GONE);
                                tvCheckLogistics.setVisibility(View.VISIBLE);
                                tvPriceTitle.setVisibility(View.INVISIBLE);
                                tvPrice.setVisibility(View.INVISIBLE);
                                tvPriceUnit.setVisibility(View.INVISIBLE);
                                layoutLogistics.setVisibility(View.VISIBLE);
                                tvConfirmReceipt.setVisibility(View.GONE);
                                tvDeleteOrder.setVisibility(View.GONE);
                                tvBuyAgain.setVisibility(View.GONE);
                                layoutActuallyPrice.setVisibility(View.VISIBLE);
                                layoutPayTime.setVisibility(View.VISIBLE);
                                tvRemindTime.setVisibility(View.GONE);
                                tvStatus.setText("等待发货");
                                ivStatus.setImageResource(R.mipmap.pd_ic_send);
                                break;
                            // Shipped: same as case 1, plus the confirm receipt button.
                            case 2:
                                tvCancel.setVisibility(View.GONE);
                                tvPay.setVisibility(View.GONE);
                                tvCheckLogistics.setVisibility(View.VISIBLE);
                                tvPriceTitle.setVisibility(View.INVISIBLE);
                                tvPrice.setVisibility(View.INVISIBLE);
                                tvPriceUnit.setVisibility(View.INVISIBLE);
                                layoutLogistics.setVisibility(View.VISIBLE);
                                tvConfirmReceipt.setVisibility(View.VISIBLE);
                                tvDeleteOrder.setVisibility(View.GONE);
                                tvBuyAgain.setVisibility(View.GONE);
                                layoutActuallyPrice.setVisibility(View.VISIBLE);
                                layoutPayTime.setVisibility(View.VISIBLE);
                                tvRemindTime.setVisibility(View.GONE);
                                tvStatus.setText("已发货");
                                ivStatus.setImageResource(R.mipmap.pd_ic_sending);
                                break;
                            // Finished: the buy-again button appears with the finished-order
                            // label. The check-logistics button is hidden, so logistics is
                            // reachable only by tapping layoutLogistics.
                            case 3:
                                tvCancel.setVisibility(View.GONE);
                                tvPay.setVisibility(View.GONE);
                                layoutLogistics.setVisibility(View.VISIBLE);
                                tvPriceTitle.setVisibility(View.INVISIBLE);
                                tvPrice.setVisibility(View.INVISIBLE);
                                tvPriceUnit.setVisibility(View.INVISIBLE);
                                tvCheckLogistics.setVisibility(View.GONE);
                                tvConfirmReceipt.setVisibility(View.GONE);
                                tvDeleteOrder.setVisibility(View.GONE);
                                tvBuyAgain.setVisibility(View.VISIBLE);
                                tvBuyAgain.setText("再次购买");
                                layoutActuallyPrice.setVisibility(View.VISIBLE);
                                layoutPayTime.setVisibility(View.VISIBLE);
                                tvRemindTime.setVisibility(View.GONE);
                                tvStatus.setText("交易完成");
                                ivStatus.setImageResource(R.mipmap.pd_ic_finish);
                                break;
                            case 4:
                                // Closed: removes any pending tick, so after a cancel the
                                // countdown stops once the reload reports this status. Delete and
                                // buy again are offered, with buy again using the reopened-order
                                // label.
                                mHandler.removeMessages(1);
                                layoutLogistics.setVisibility(View.GONE);
                                tvPriceTitle.setVisibility(View.INVISIBLE);
                                tvPrice.setVisibility(View.INVISIBLE);
                                tvPriceUnit.setVisibility(View.INVISIBLE);
                                tvCancel.setVisibility(View.GONE);
                                tvPay.setVisibility(View.GONE);
                                tvCheckLogistics.setVisibility(View.GONE);
                                tvConfirmReceipt.setVisibility(View.GONE);
                                tvDeleteOrder.setVisibility(View.VISIBLE);
                                tvBuyAgain.setVisibility(View.VISIBLE);
                                tvBuyAgain.setText("重新购买");
                                layoutActuallyPrice.setVisibility(View.GONE);
                                layoutPayTime.setVisibility(View.GONE);
                                tvRemindTime.setVisibility(View.GONE);
                                tvStatus.setText("交易关闭");
                                ivStatus.setImageResource(R.mipmap.pd_ic_close);
                                break;
                        }
                        // These run after the status switch and fill content for every status,
                        // including -1.
                        setConsignee(obj.optJSONObject("consignee"));
                        // This fills the actual-price row even when the row is hidden. The unpaid
                        // case depends on that, because the pay button reads its amount from this
                        // row.
                        setOrderInfo(obj.optJSONObject("order_info"));
                        setGoodsItem(obj.optJSONArray("order_items"));
                    } catch (JSONException e) {
                        // A reply that does not parse closes the screen; dismissProgress below
                        // still runs.
                        finish();
                    }
                    dismissProgress();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // A failed request closes the screen without showing any content.
                dismissProgress();
                finish();
            }
        });
    }

    /**
     * Rebuilds the goods list from scratch. removeAllViews comes first so a reload does not
     * duplicate rows, then one item_order_goods row is inflated per array entry. Price is shown
     * with two decimals, so "12.5" becomes ¥12.50, and quantity is shown as "x" plus the value. An
     * empty array leaves the list empty.
     */
    private void setGoodsItem(JSONArray orderItemsObj) {
        layoutInfo.removeAllViews();
        for (int i = 0; i < orderItemsObj.length(); i++) {
            View view = View.inflate(this, R.layout.item_order_goods, null);
            // Declared final so this row's click listener can read its product_id and goods_id
            // when tapped.
            final JSONObject obj = orderItemsObj.optJSONObject(i);
            Glide.with(this)
                    .load(obj.optJSONObject("goods_pic").optString("m_url"))
                    .error(R.mipmap.ic_load_img_default)
                    .placeholder(R.mipmap.ic_load_img_default)
                    .into((ImageView) view.findViewById(R.id.iv_icon));
            ((TextView) view.findViewById(R.id.tv_name)).setText(obj.optString("goods_name"));
            ((TextView) view.findViewById(R.id.tv_describe)).setText(obj.optString("spec_info"));
            ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + new DecimalFormat("#0.00").format(Double.parseDouble(obj.optString("price"))));
            ((TextView) view.findViewById(R.id.tv_number)).setText("x" + obj.optString("quantity"));
            // Each row opens the goods detail screen for its own product and goods ids.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, GoodInfoActivity.class);
                    intent.putExtra("product_id", obj.optString("product_id"));
                    intent.putExtra("goods_id", obj.optString("goods_id"));
                    startActivity(intent);
                }
            });
            layoutInfo.addView(view);
        }
    }

    /**
     * Fills the key/value rows through FastKeyValView, plus the bottom total. Money fields must be
     * numeric strings; each is formatted with #0.00, so "30" shows as ¥30.00. Times are server
     * seconds multiplied by 1000 before formatting with format. The buyer memo row and its divider
     * are shown only when buyer_memo is non-empty.
     */
    private void setOrderInfo(JSONObject orderInfoObj) {
        FastKeyValView.initView(layoutGoodsTotalPrice, getString(R.string.goods_total_price) + "：",
                "¥" + new DecimalFormat("#0.00").format(Double.parseDouble(orderInfoObj.optString("total_goods_fee"))));
        FastKeyValView.initView(layoutFreight, getString(R.string.freight) + "：",
                "¥" + new DecimalFormat("#0.00").format(Double.parseDouble(orderInfoObj.optString("shipping_fee"))));
        FastKeyValView.initView(layoutOrderNumber, getString(R.string.order_number), orderInfoObj.optString("order_id"));
        FastKeyValView.initView(layoutSubmitTime, getString(R.string.submit_time), format.format(orderInfoObj.optLong("created") * 1000));
        FastKeyValView.initView(layoutPayWay, getString(R.string.pay_way2), orderInfoObj.optString("payment_type"));
        // This row always carries the ¥ prefix, and the pay button strips that first character to
        // recover the amount. Changing this text format means changing onClick too.
        FastKeyValView.initView(layoutActuallyPrice, getString(R.string.actually_price),
                "¥" + new DecimalFormat("#0.00").format(Double.parseDouble(orderInfoObj.optString("total_trade_fee"))));
        FastKeyValView.initView(layoutPayTime, getString(R.string.pay_time), format.format(orderInfoObj.optLong("lastmodify") * 1000));
        // Unlike the rows above, the bottom total is written without the ¥ sign.
        tvPrice.setText(new DecimalFormat("#0.00").format(Double.parseDouble(orderInfoObj.optString("total_trade_fee"))));
        if (TextUtils.isEmpty(orderInfoObj.optString("buyer_memo"))) {
            layoutBuyerInfo.setVisibility(View.GONE);
            viewDiv.setVisibility(View.GONE);
        } else {
            layoutBuyerInfo.setVisibility(View.VISIBLE);
            viewDiv.setVisibility(View.VISIBLE);
            tvContent.setText(orderInfoObj.optString("buyer_memo"));
        }
    }

    private void setConsignee(JSONObject consigneeObj) {
        tvName.setText(consigneeObj.optString("receiver_name"));
        tvPhone.setText(consigneeObj.optString("receiver_phone"));
        tvPosition.setText(consigneeObj.optString("receiver_address"));
    }

    /**
     * Any message redraws the countdown, and only what = 1 is ever posted. removeMessages(1) in
     * setRemindTime, in the closed case and in onDestroy is how ticking stops. The handler is
     * created with the activity on the main thread, so ticks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setRemindTime();
        }
    };

    /**
     * Remaining seconds are (creation time + 7,200,000 ms − now) / 1000, truncated toward zero.
     * For example, with 3725 s left the label shows hours 01, minutes 02 and seconds 5, and the
     * next tick is posted one second later. Once the value goes negative, ticking stops and
     * initData reloads the order, which then shows whatever status the server reports.
     */
    private void setRemindTime() {
        long sec = (second + 2 * 60 * 60 * 1000 - new Date().getTime()) / 1000;
        LogUtil.i_test("--sec" + second + "--------new" + new Date().getTime() + "----" + sec);
        if (sec >= 0) {
            tvRemindTime.setText(getString(R.string.remind_time, getRemindTime(sec)));
            mHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            mHandler.removeMessages(1);
            initData();
        }
    }

    /**
     * Hours and minutes go through getNum and are zero-padded; seconds are appended without
     * padding. Hours are not capped, so 7200 s gives 02 hours.
     */
    private String getRemindTime(long sec) {
        return getNum(sec / 3600) + "小时" + getNum(sec % 3600 / 60) + "分" + sec % 60 + "秒";
    }

    /**
     * Pads only single digits: 7 becomes 07, and 12 stays 12.
     */
    private String getNum(long e) {
        return e < 10 ? "0" + e : "" + e;
    }

    /**
     * Routes every tappable control to onClick. The goods rows get their own listeners in
     * setGoodsItem.
     */
    private void initView() {
        tvCenter.setText(getString(R.string.order_detail));
        ivLeft.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvCheckLogistics.setOnClickListener(this);
        tvConfirmReceipt.setOnClickListener(this);
        tvBuyAgain.setOnClickListener(this);
        tvDeleteOrder.setOnClickListener(this);
        layoutLogistics.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.layout_logistics:
            case R.id.tv_check_logistics:
                startActivity(new Intent(this, CheckLogisticsActivity.class).putExtra("order_id", order_id));
                break;
            case R.id.tv_copy:
                // Copies the text that setOrderInfo last put in the order number row.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(FastKeyValView.getText(layoutOrderNumber));
                ToastUtils.showToast(getString(R.string.copy_order_number_suc));
                break;
            case R.id.tv_cancel:
                if (orderDialog == null) {
                    orderDialog = new NormalDialog(this);
                    orderDialog.setNoOnclickListener(getString(R.string.cancel), new NormalDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            orderDialog.dismiss();
                        }
                    });
                }
                orderDialog.setMessage(getString(R.string.make_sure_cancel_order));
                // The Yes listener is replaced on every tap, so the shared dialog runs the action
                // of whichever button opened it. For cancel, the dialog stays open until
                // changeStatus gets its answer.
                orderDialog.setYesOnclickListener(getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        changeStatus();
                    }
                });
                orderDialog.show();
                break;
            case R.id.tv_pay:
                LogUtil.i_test("----------"+FastKeyValView.getText(layoutActuallyPrice).substring(1));
                // The amount is the actual-price row text without its first character; for
                // example, ¥88.00 gives 88.0. It is passed together with fromOrder and this
                // order's id.
                startActivity(new Intent(this, PayOrderActivity.class).putExtra("fromOrder", true).putExtra("orderId", order_id).putExtra("payMoney", Double.parseDouble(FastKeyValView.getText(layoutActuallyPrice).substring(1))));
                break;
            case R.id.tv_confirm_receipt:
                if (orderDialog == null) {
                    orderDialog = new NormalDialog(this);
                    orderDialog.setNoOnclickListener(getString(R.string.cancel), new NormalDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            orderDialog.dismiss();
                        }
                    });
                }
                orderDialog.setMessage("是否确认收货？");
                // Confirm receipt leaves the dialog open until receive gets its answer.
                orderDialog.setYesOnclickListener(getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        receive();
                    }
                });
                orderDialog.show();
                break;
            case R.id.tv_delete_order:
                if (orderDialog == null) {
                    orderDialog = new NormalDialog(this);
                    orderDialog.setNoOnclickListener(getString(R.string.cancel), new NormalDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            orderDialog.dismiss();
                        }
                    });
                }
                orderDialog.setMessage(getString(R.string.make_sure_delete_order));
                orderDialog.setYesOnclickListener(getString(R.string.sure), new NormalDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Delete dismisses the dialog right away. Its request callbacks then call
                        // dismiss again when they answer.
                        deleteOrder();
                        orderDialog.dismiss();
                    }
                });
                orderDialog.show();
                break;
            case R.id.tv_buy_again:
                buyAgain();
                break;
        }
    }

    /**
     * Any reply that parses as a JSON object counts as success; its contents are not inspected. On
     * success the screen leaves through onBackPressed to the order manager. A reply that does not
     * parse goes through onErr, which only dismisses the dialog.
     */
    private void deleteOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        HttpUtils.postByMap_SP(Constant.DEL_ORDER, map, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    new JSONObject(result);
                    ToastUtils.showCustomToastCenter("订单已删除");
                    orderDialog.dismiss();
                    onBackPressed();
                } catch (JSONException e) {
                    onErr(null, false);
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                orderDialog.dismiss();
            }
        });
    }


    /**
     * Re-adds this order's goods to the current member's cart and opens the cart when the reply
     * parses as JSON. A reply that does not parse is routed to onErr, which does nothing, so the
     * user stays on this screen.
     */
    private void buyAgain() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("member_id", User.getInstance().getMemberMallId());
        HttpUtils.postByMap_SP(Constant.RE_ADD_CART, map, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    new JSONObject(result);
                    startActivity(new Intent(OrderDetailActivity.this, ShoppingCartActivity.class));
                } catch (JSONException e) {
                    onErr(null, false);
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Built in onCreate and shared by the submit-time and pay-time rows.
     */
    private SimpleDateFormat format;

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the handler does not redraw the countdown after the activity
        // is destroyed.
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * Confirms receipt for this order and member. On success it reloads through initData, so the
     * page switches to the status the server now reports; initData's success callback also
     * dismisses any progress indicator.
     */
    private void receive() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("member_id", User.getInstance().getMemberMallId());
        HttpUtils.postByMap_SP(Constant.RECEIVE, map, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    new JSONObject(result);
                    ToastUtils.showCustomToastCenter("已确认收货");
                    orderDialog.dismiss();
                    initData();
                } catch (JSONException e) {
                    onErr(null, false);
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                orderDialog.dismiss();
                dismissProgress();
            }
        });
    }

    /**
     * Cancels by posting status dead for this order, with progress shown first. On success,
     * initData reloads and its callback dismisses the progress. The closed case then stops the
     * countdown. On error, the dialog and the progress are both dismissed.
     */
    private void changeStatus() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("status", "dead");
        map.put("order_id", order_id);
        HttpUtils.postByMap_SP(Constant.STATUS_UPDATE, map, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    new JSONObject(result);
                    ToastUtils.showCustomToastCenter("订单已取消");
                    orderDialog.dismiss();
                    initData();
                } catch (JSONException e) {
                    onErr(null, false);
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                orderDialog.dismiss();
                dismissProgress();
            }
        });
    }

    /**
     * Every back exit, including the title-bar arrow and a deleted order, posts the
     * refresh_order_manager event, opens the order manager screen and finishes this one. It never
     * simply pops back to the previous screen.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new FirstEvent("refresh_order_manager"));
        startActivity(new Intent(this, OrderManagerActivity.class));
        finish();
    }
}
