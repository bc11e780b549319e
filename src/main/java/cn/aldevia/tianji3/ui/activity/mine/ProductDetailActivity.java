/*
 * Shows one redeemable product, fetched by its id, and lets the user exchange points for it once a
 * delivery address is chosen. onCreate binds the views, reads the product id and the user's point
 * total from the launching intent, wires click handling and starts an asynchronous POST. The JSON
 * reply to that POST is parsed into a ProductBean and pushed into the views by setData2View. The
 * address panel opens RecipientAddressActivity for a result, and onActivityResult copies the
 * returned address fields back. Confirming the exchange dialog posts an order and, when the reply
 * parses, reloads the product so that stock and button state refresh.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.ProductBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.ProduceBanner;
import cn.aldevia.tianji3.ui.view.dialog.MyDialog;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by ProductDetailActivity$$ViewBinder through ButterKnife.bind, so
     * they must stay non-private for that binder to assign them.
     */
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.banner)
    ProduceBanner banner;
    @Bind(R.id.tv_product_name)
    TextView tvProductName;
    @Bind(R.id.tv_integral)
    TextView tvIntegral;
    @Bind(R.id.tv_rest)
    TextView tvRest;
    @Bind(R.id.tv_freight)
    TextView tvFreight;
    @Bind(R.id.layout_no_address)
    LinearLayout layoutNoAddress;
    @Bind(R.id.iv_address_detail)
    ImageView ivAddressDetail;
    @Bind(R.id.address_info)
    TextView addressInfo;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.layout_address)
    RelativeLayout layoutAddress;
    @Bind(R.id.layout_pics)
    LinearLayout layoutPics;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.tv_exchange)
    TextView tvExchange;
    @Bind(R.id.tv_province)
    TextView tvProvince;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_district)
    TextView tvDistrict;

    /**
     * Overwritten with the address string returned from RecipientAddressActivity in
     * onActivityResult.
     */
    private String detailAddress="xxxxxx路xxxxxx号xxxxxxx";
    /**
     * Request code for the address screen, paired with the result code that screen must return for
     * onActivityResult to accept its data.
     */
    public static final int INENT_REQ=100;
    public static final int INENT_RES=101;
    /**
     * Compared against the flags of the returned intent in onActivityResult; only SUC updates the
     * address views.
     */
    public static final int SUC = 10086;
    public static final int FAIL=10010;
    /**
     * Product id taken from the "good_id" extra, or -1 when that extra is absent; it is sent as
     * the good_id form field in both requests.
     */
    private int id;
    /**
     * Null until the first read request succeeds; while it is null, the exchange click refetches
     * instead of opening the dialog.
     */
    private ProductBean mProductBean;
    /**
     * Extra keys shared by the intents sent to and received from RecipientAddressActivity.
     */
    public static final String PHONE="phone";
    public static final String NAME="name";
    public static final String PROVINCE="province";
    public static final String CITY="city";
    public static final String DISTRICT="district";
    public static final String ADDRESS="address";
    /**
     * Built lazily on the first exchange click and reused afterwards.
     */
    private MyDialog exChangeDialog;
    /**
     * The user's point total, parsed from the "total" extra. It stays 0 if the extra is missing or
     * is not a whole number, for example "12.5", because parseInt then throws
     * NumberFormatException.
     */
    private int mNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Binding has to come before initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("good_id", -1);
        String total = getIntent().getStringExtra("total");
        try {
            mNumber = Integer.parseInt(total);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The fetch is asynchronous, so the views are filled later, from its callback.
        initView();
        getDataFromServer();
        initData();
    }
    private void getDataFromServer() {
        // The progress indicator is dismissed in both callbacks, on success and on error.
        showProgress(getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        map.put("good_id", ""+id);
        // Posts good_id as a form map. HttpCallback delivers either onSuc with the raw body or
        // onErr with the failure.
        HttpUtils.postByMapPlus("http://api.shop.example/webapp/Goodsindex/read", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                Log.d("", "good_read: " + result);
                dismissProgress();
                // The TypeToken carries the full type to the JSON parser. setData2View then reads
                // getResult() and its consignee directly.
                mProductBean = (ProductBean) JsonUtil.parseJson(result, new TypeToken<ProductBean>() {}.getType());
                setData2View(mProductBean);
            }
            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // Only an HttpException carries a response body, and its JSON "message" field is
                // toasted when present. Other errors, and bodies that are not JSON, leave nothing
                // on screen beyond the dismissed progress indicator.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex ;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setData2View(final ProductBean productBean) {
        tvProductName.setText(productBean.getResult().getGood_name());
        tvIntegral.setText(""+productBean.getResult().getChange_points());
        tvRest.setText(""+productBean.getResult().getGood_num());
        // The address counts as missing only when both province and city are empty strings; for
        // example, an empty province with a city set still shows the filled panel. One of the two
        // address layouts is made visible and the other hidden, and the exchange click reads which
        // one is showing.
        if (("").equals(productBean.getResult().getConsignee().getConsignee_pro())&&("").equals(productBean.getResult().getConsignee().getConsignee_city())){
            layoutNoAddress.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.GONE);
        }else {
            tvPhone.setText(productBean.getResult().getConsignee().getConsignee_phone());
            tvName.setText(productBean.getResult().getConsignee().getConsignee_name());
            tvProvince.setText(productBean.getResult().getConsignee().getConsignee_pro());
            tvCity.setText(productBean.getResult().getConsignee().getConsignee_city());
            tvDistrict.setText(productBean.getResult().getConsignee().getConsignee_area());
            tvAddress.setText(productBean.getResult().getConsignee().getConsignee_addr());
            layoutNoAddress.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.VISIBLE);
        }
        tvEndTime.setText(productBean.getResult().getShelf_time());
        banner.setPics(productBean.getResult().getImage_cover_url());
        // Checks run in order: off-shelf, then sold out (2), then insufficient points. For
        // example, status 1 with mNumber 50 and change_points 80 shows the not-enough text. Each
        // of these branches greys the button and turns off clicking, and no branch turns clicking
        // back on, so later refreshes leave a disabled button disabled.
        if (productBean.getResult().getStatus()==3) { //3=下架
            tvExchange.setBackgroundResource(R.drawable.btn_unclick_bg_test_again);
            tvExchange.setText(getString(R.string.exchange_end));
            tvExchange.setClickable(false);
        }else  if (productBean.getResult().getStatus()==2) { //2= 售完
            tvExchange.setBackgroundResource(R.drawable.btn_unclick_bg_test_again);
            tvExchange.setText(getString(R.string.exchange_complete));
            tvExchange.setClickable(false);
        }else if(mNumber < productBean.getResult().getChange_points()) {
            tvExchange.setBackgroundResource(R.drawable.btn_unclick_bg_test_again);
            tvExchange.setText(getString(R.string.integral_no_enough));
            tvExchange.setClickable(false);
        }
    }

    private void initData() {

    }

    /**
     * Registers this activity as the one click listener for all four views; onClick dispatches by
     * view id.
     */
    private void initView() {
        tvCenter.setText(getString(R.string.commodity_detail));
        ivLeft.setOnClickListener(this);
        layoutNoAddress.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
    }

    /**
     * Posts a "back" FirstEvent on EventBus after the default back handling, for any subscribers
     * to that event.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new FirstEvent("back"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back icon mirrors onBackPressed: it finishes the activity and posts the
            // same event.
            case R.id.iv_left:
                finish();
                EventBus.getDefault().post(new FirstEvent("back"));
                break;
            // With no address yet, the address screen opens with no extras; when an address is
            // set, its current text is passed under the shared keys.
            case R.id.layout_no_address:
                startActivityForResult(new Intent(this, RecipientAddressActivity.class), INENT_REQ);
                break;
            case R.id.layout_address:
                Intent intent=new Intent(this, RecipientAddressActivity.class);
                intent.putExtra(NAME,tvName.getText().toString());
                intent.putExtra(PHONE,tvPhone.getText().toString());
                intent.putExtra(PROVINCE, tvProvince.getText().toString());
                intent.putExtra(CITY, tvCity.getText().toString());
                intent.putExtra(DISTRICT, tvDistrict.getText().toString());
                intent.putExtra(ADDRESS,tvAddress.getText().toString());
                startActivityForResult(intent, INENT_REQ);
                break;
            case R.id.tv_exchange:
                // isShown is true only when the no-address panel and all its ancestors are
                // visible, so the toast appears while no address is set.
                if(layoutNoAddress.isShown()) {
                    ToastUtils.showToast(getString(R.string.please_input_recepted_info));
                } else {
                    // Handles a click before the first read has succeeded: the fetch is retried
                    // instead of opening the dialog.
                    if (mProductBean == null) {
                        getDataFromServer();
                        break;
                    }
                    if (exChangeDialog == null) {
                        exChangeDialog = new MyDialog(this);
                        // The points value is formatted into the message once, when the dialog is
                        // first built.
                        exChangeDialog.setMessage(getString(R.string.confirm_use_integral_to_exchange, mProductBean.getResult().getChange_points()));
                        exChangeDialog.setYesOnclickListener("确认", new MyDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The order is submitted before the dialog is dismissed; the
                                // request runs asynchronously.
                                submit2Server();
                                exChangeDialog.dismiss();
                            }
                        });
                        exChangeDialog.setNoOnclickListener(new MyDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                exChangeDialog.dismiss();
                            }
                        });
                        exChangeDialog.setCannelTextAndTextColor("取消", getResources().getColor(R.color.gray_626262));
                    }
                    exChangeDialog.show();
                }
                break;
        }
    }
    /**
     * Places the exchange order for this product id. When the reply parses as JSON, its message is
     * toasted and the product is read again, so stock, status and the button reflect the exchange.
     */
    private void submit2Server() {
        showProgress(getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        map.put("good_id",""+id);
        HttpUtils.postByMapPlus("http://api.shop.example/webapp/Orderindex/add", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                Log.d("", "ADD: "+result);
                dismissProgress();
                try {
                    JSONObject object=new JSONObject(result);
                    String message = object.optString("message");
                    ToastUtils.showToast(message);
                    getDataFromServer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                // Error replies are handled the same way as in the read request.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex ;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flags of the returned intent carry the outcome. Only SUC copies the six address
        // fields and switches to the filled panel, which lets the exchange click get past the
        // address check.
        if(requestCode==INENT_REQ&&resultCode==INENT_RES){
            switch (data.getFlags()){
                case SUC:
                    tvPhone.setText(data.getStringExtra(PHONE));
                    tvName.setText(data.getStringExtra(NAME));
                    tvProvince.setText(data.getStringExtra(PROVINCE));
                    tvCity.setText(data.getStringExtra(CITY));
                    tvDistrict.setText(data.getStringExtra(DISTRICT));
                    detailAddress=data.getStringExtra(ADDRESS);
                    tvAddress.setText(detailAddress);
                    layoutNoAddress.setVisibility(View.GONE);
                    layoutAddress.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
