/*
 * Shows one exchange order. The order id arrives as an intent extra and is posted to the
 * order-read endpoint, and the JSON reply is parsed into an OrderDetialBean and copied into the
 * bound views. onCreate binds the views, reads the id, starts the request and sets the listeners,
 * in that order. The request reads mOrderId, so initData must come first. Consignee, goods and
 * order fields are filled every time, while delivery status decides whether the logistics rows or
 * the tips text show.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.OrderDetialBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换详情页
 */
public class ExchangeDetialActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The endpoint takes an order_id form field and returns the order detail JSON.
     */
    private static final String url = "http://api.example/webapp/Orderindex/read";
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @Bind(R.id.tv_exchange_time)
    TextView mTvExchangeTime;
    @Bind(R.id.iv_img)
    ImageView mIvImg;
    @Bind(R.id.tv_good_name)
    TextView mTvGoodName;
    @Bind(R.id.tv_integral)
    TextView mTvIntegral;
    @Bind(R.id.tv_status)
    TextView mTvStatus;
    @Bind(R.id.tv_logistics_name)
    TextView mTvLogisticsName;
    @Bind(R.id.ll_name)
    LinearLayout mLlName;
    @Bind(R.id.tv_logistics_number)
    TextView mTvLogisticsNumber;
    @Bind(R.id.ll_number)
    LinearLayout mLlNumber;
    @Bind(R.id.tv_tips)
    TextView mTvTips;
    @Bind(R.id.tv_phone_number)
    TextView mTvPhoneNumber;
    /**
     * Kept as the Context that Glide uses for image loading.
     */
    private Context mContext = this;
    /**
     * The id comes from the intent and is -1 when the extra is absent; it is then sent as "-1".
     */
    private int mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchane_detial);
        ButterKnife.bind(this);
        initData();
        getDataFromServer();
        initListener();
    }

    private void getDataFromServer() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", "" + mOrderId);
        HttpUtils.postByMapPlus(url, map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                // The anonymous TypeToken subclass carries the bean type to the parser, and the
                // result goes straight into setData2View.
                OrderDetialBean orderBean = (OrderDetialBean) JsonUtil.parseJson(result, new TypeToken<OrderDetialBean>() {
                }.getType());
                setData2View(orderBean);
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On error only the exception message is shown as a toast, and the views keep
                // their layout defaults.
                ToastUtils.showToast(ex.getMessage());
            }
        });
    }

    private void setData2View(OrderDetialBean orderBean) {
        mTvName.setText(orderBean.getResult().getConsignee().getConsignee_name());
        mTvPhone.setText(orderBean.getResult().getConsignee().getConsignee_phone());
        // Province, city, area and street are joined with two spaces between each.
        mTvAddress.setText(
                orderBean.getResult().getConsignee().getConsignee_pro() + "  " +
                orderBean.getResult().getConsignee().getConsignee_city() + "  " +
                orderBean.getResult().getConsignee().getConsignee_area() + "  " +
                orderBean.getResult().getConsignee().getConsignee_addr());
        Glide.with(mContext).load(orderBean.getResult().getGoods().getImage_url()).error(R.mipmap.ic_img_loading_80).into(mIvImg);
        mTvGoodName.setText(orderBean.getResult().getGoods().getGood_name());
        // The points get the 积分 suffix, so 500 shows as "500积分".
        mTvIntegral.setText(orderBean.getResult().getGoods().getChange_points() + "积分");
        mTvOrderNumber.setText(orderBean.getResult().getOrder_sn());
        mTvExchangeTime.setText(orderBean.getResult().getChange_time());

        // Status 0 means not shipped: the logistics rows are hidden and the tips are shown. Status
        // 1 means shipped: the rows show the company and tracking number. Any other value leaves
        // these views as the layout set them.
        if (orderBean.getResult().getDelivery_status() == 0) {
            mTvStatus.setText("未发货");
            mLlName.setVisibility(View.GONE);
            mLlNumber.setVisibility(View.GONE);
            mTvTips.setVisibility(View.VISIBLE);
        } else if (orderBean.getResult().getDelivery_status() == 1) {
            mTvStatus.setText("已发货");
            mLlName.setVisibility(View.VISIBLE);
            mLlNumber.setVisibility(View.VISIBLE);
            mTvTips.setVisibility(View.GONE);
            mTvLogisticsName.setText(orderBean.getResult().getLogistics_company());
            mTvLogisticsNumber.setText(orderBean.getResult().getTracking_number());
        }
    }

    private void initData() {
        mTvCenter.setText("兑换详情");
        mOrderId = getIntent().getIntExtra("order_id",-1);
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mTvPhoneNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_phone_number:
                // ACTION_DIAL opens the dialer with the number filled in; the user places the
                // call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
        }
    }
}
