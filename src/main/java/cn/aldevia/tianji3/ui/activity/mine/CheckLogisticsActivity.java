/*
 * Shows the shipping progress of one order. The order id comes from the intent extra "order_id"
 * and is posted to the logistics endpoint. The response fills the goods summary and picture, the
 * carrier details, a highlighted stage marker and the list of tracking entries. initView must run
 * before initData, because the response callback writes into the data list and notifies the
 * adapter that initView creates.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.LogisticsBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.ui.adapter.LogisticsAdapter;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.utils.HttpUtils;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckLogisticsActivity extends AppCompatActivity implements View.OnClickListener{

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_company)
    TextView tvCompany;
    @Bind(R.id.tv_id)
    TextView tvId;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_receipt_address)
    TextView tvReceiptAddress;
    @Bind(R.id.lv_logistics)
    ListViewInScrollView lvLogistics;
    @Bind(R.id.tv_goods_count)
    TextView tvGoodsCount;
    @Bind(R.id.iv_goods)
    ImageView ivGoods;
    @Bind(R.id.tv_no_send)
    TextView tvNoSend;
    @Bind(R.id.tv_tran)
    TextView tvTran;
    @Bind(R.id.tv_had_receipt)
    TextView tvHadReceipt;
    @Bind(R.id.view_point1)
    View viewPoint1;
    @Bind(R.id.view_point2)
    View viewPoint2;

    private String order_id;
    /**
     * The adapter is constructed with this list. The response callback refills the same list
     * object and then notifies the adapter.
     */
    private List<LogisticsBean> data = new ArrayList<>();
    private LogisticsAdapter mAdapter;
    /**
     * Turns trace times, converted to milliseconds, into text in the device's default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Bind(R.id.tv_send_add)
    TextView tvSendAdd;
    @Bind(R.id.tv_receipt_add)
    TextView tvReceiptAdd;
    @Bind(R.id.view_line_1)
    View viewLine1;
    @Bind(R.id.view_line_21)
    View viewLine21;
    @Bind(R.id.view_line_22)
    View viewLine22;
    @Bind(R.id.view_point3)
    View viewPoint3;
    @Bind(R.id.view_line_3)
    View viewLine3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_logistics);
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is absent, and that null goes into the
        // request map unchanged.
        order_id = getIntent().getStringExtra("order_id");
        initView();
        initData();
    }

    private void initData() {
        Map<String,String> map = new HashMap<>();
        map.put("order_id",order_id);
        HttpUtils.postByMap_SP(Constant.GET_KDNIAO_LOGISTICS, map, new HttpCallBackWithTips<String>() {

            @Override
            public void onSuc(String result) {
                try {
                    // The response is read as a "result" object holding a "goods" object and a
                    // "delivery" object. The catch below handles a JSONException, which here comes
                    // from parsing text that is not JSON.
                    JSONObject object = new JSONObject(result).optJSONObject("result");
                    JSONObject goods = object.optJSONObject("goods");
                    // optString yields an empty string when goods_num is missing, so the count is
                    // formatted with empty text.
                    tvGoodsCount.setText(getString(R.string.goods_count, goods.optString("goods_num")));
                    // Goods without pictures load nothing, so the error image is shown.
                    JSONArray pics = goods.optJSONArray("goods_pic");
                    Glide.with(CheckLogisticsActivity.this)
                            .load(pics == null || pics.length() == 0 ? null : pics.optJSONObject(0).optString("m_url"))
                            .error(R.mipmap.pd_img_lite_nor2x)
                            .placeholder(R.mipmap.pd_img_lite_nor2x)
                            .into(ivGoods);
                    // Consignor and Consignee fill the send and receive labels; missing keys show
                    // as empty text.
                    tvSendAdd.setText(goods.optString("Consignor"));
                    tvReceiptAdd.setText(goods.optString("Consignee"));
                    JSONObject delivery = object.optJSONObject("delivery");
                    tvCompany.setText(delivery.optString("logi_name"));
                    tvPhone.setText(delivery.optString("logi_tel"));
                    tvId.setText(delivery.optString("LogisticCode"));
                    tvReceiptAddress.setText(delivery.optString("ConsigneeAddr"));

                    // State "3" is checked first, so a response with State "3" and DeliveryState
                    // "1" highlights only the received stage. Any other State with DeliveryState
                    // "1" highlights in transit, and everything else highlights not sent. Exactly
                    // one stage is styled.
                    if("3".equals(delivery.optString("State"))){
                        setReceive();
                    }else if("1".equals(delivery.optString("DeliveryState"))){
                        setHadSend();
                    }else {
                        setNoSend();
                    }
                    JSONArray array = delivery.optJSONArray("Traces");
                    // Cleared before refilling, so a repeated response replaces the traces instead
                    // of adding duplicates. An order without traces may have no Traces array,
                    // and then the list stays empty.
                    data.clear();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject tracesObject = array.optJSONObject(i);
                        LogisticsBean bean = new LogisticsBean();
                        bean.setInfo(tracesObject.optString("AcceptStation"));
                        // AcceptTime is taken as seconds and multiplied by 1000 in long
                        // arithmetic. For example, 1 second becomes 1000 ms. A missing value gives
                        // 0, which formats as the epoch instant.
                        bean.setTime(format.format(tracesObject.optLong("AcceptTime")*1000));
                        data.add(bean);
                    }
                    // The adapter is notified once, after the whole list has been rebuilt.
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Each stage method turns one label to white text on an orange rounded background and fills
     * its dot: point3 for received, point2 for in transit, point1 for not sent.
     */
    private void setReceive(){
        tvHadReceipt.setTextColor(getResources().getColor(R.color.white));
        tvHadReceipt.setBackgroundResource(R.drawable.bg_round_orange_f39800);
        viewPoint3.setBackgroundResource(R.drawable.orange_f39800_circle_bg1);
    }

    private void setHadSend(){
        tvTran.setTextColor(getResources().getColor(R.color.white));
        tvTran.setBackgroundResource(R.drawable.bg_round_orange_f39800);
        viewPoint2.setBackgroundResource(R.drawable.orange_f39800_circle_bg1);
    }

    private void setNoSend(){
        tvNoSend.setTextColor(getResources().getColor(R.color.white));
        tvNoSend.setBackgroundResource(R.drawable.bg_round_orange_f39800);
        viewPoint1.setBackgroundResource(R.drawable.orange_f39800_circle_bg1);
    }

    private void initView() {
        // The back arrow is wired to this activity's onClick, which treats it like the system back
        // key.
        tvCenter.setText(getString(R.string.check_logistics));
        ivLeft.setOnClickListener(this);
        mAdapter = new LogisticsAdapter(this,data);
        lvLogistics.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }
}
