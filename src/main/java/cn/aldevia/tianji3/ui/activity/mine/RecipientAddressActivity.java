/*
 * Collects a recipient's name, phone number, region and street address and returns them to
 * ProductDetailActivity as an activity result. initView prefills the form from intent extras when
 * a phone extra is present. Tapping the region text lazily builds a ChooseAddressWheel from the
 * bundled address.txt asset, and the wheel reports picks through onAddressChange into province,
 * city and district. Saving runs check, which on success sets the result, posts the address to the
 * server and finishes; leaving by back sets a FAIL-flagged result instead.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.AddressDtailsEntity;
import cn.aldevia.tianji3.module.bean.AddressModel;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.ChooseAddressWheel;
import cn.aldevia.tianji3.ui.view.OnAddressChangeListener;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;
import cn.aldevia.tianji3.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class RecipientAddressActivity extends BaseActivity implements View.OnClickListener, OnAddressChangeListener {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.et_receiver_name)
    EditText etReceiverName;
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Bind(R.id.iv_address)
    ImageView ivAddress;
    @Bind(R.id.et_detail_address)
    EditText etDetailAddress;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_save)
    TextView tvSave;
    /**
     * Region data parsed from address.txt; it stays null until the region text is first tapped,
     * and initData does nothing while it is null.
     */
    private AddressDtailsEntity data;
    private ChooseAddressWheel chooseAddressWheel;
    /**
     * The current region selection, filled from intent extras or by onAddressChange; check and
     * submit send these values, not the text shown in tvAddress.
     */
    private String province;
    private String city;
    private String district;
    private String name;
    private String phone;
    private String detailAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipient_address);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        phone = getIntent().getStringExtra("phone");
        // The phone extra alone decides whether any prefill happens; without it the other extras
        // are ignored even if they are present.
        if(phone!=null&&phone.length()!=0){
            etPhoneNumber.setText(phone);
            name = getIntent().getStringExtra("name");
            etReceiverName.setText(name);
            province = getIntent().getStringExtra("province");
            city = getIntent().getStringExtra("city");
            district = getIntent().getStringExtra("district");
            tvAddress.setText(province+" "+city+" "+district);
            detailAddress = getIntent().getStringExtra("address");
            etDetailAddress.setText(detailAddress);
        }
        ivLeft.setOnClickListener(this);
        tvCenter.setText(getString(R.string.recipient_address));
        tvSave.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tv_address:
                // The wheel and the asset file are loaded only on the first tap; later taps reuse
                // them and only reset the wheel's starting selection.
                if (chooseAddressWheel == null) {
                    initWheel();
                    String address = Utils.readAssert(this,"address.txt");
                    AddressModel addressModel = JsonUtil.parseJson(address, AddressModel.class);
                    if(addressModel!=null ){
                        data = addressModel.Result;
                        // With no Result in the file, this tap breaks out before showing anything;
                        // since the wheel object already exists, the next tap skips loading and
                        // opens it directly.
                        if(data==null){
                            break;
                        }
                        if(data.ProvinceItems!=null&&data.ProvinceItems.Province!=null){
                            chooseAddressWheel.setProvince(data.ProvinceItems.Province);

                        }
                    }
                }
                initData();
                chooseAddressWheel.show(ivAddress);
                break;
            case R.id.tv_save:
                check();
                break;
        }
    }

    private void check() {
        // Fields are checked in form order and the first problem found gets a single toast, so the
        // user fixes one field per tap.
        if(etReceiverName.getText()!=null&&etReceiverName.getText().toString().length()!=0){
            if(etPhoneNumber.getText()!=null&&etPhoneNumber.getText().toString().length()!=0){
                // A valid number is exactly 11 characters starting with 1: 13812345678 passes,
                // while 23812345678 and 1381234567 are rejected. The non-empty check above keeps
                // substring from failing on an empty field.
                if(etPhoneNumber.getText().toString().substring(0,1).equals("1")&& etPhoneNumber.getText().toString().length()==11){
                    if(tvAddress.getText()!=null&&tvAddress.getText().toString().length()!=0){
                        if(etDetailAddress.getText()!=null&&etDetailAddress.getText().toString().length()!=0){
                            Intent intent = new Intent(RecipientAddressActivity.this, ProductDetailActivity.class);
                            // The result carries ProductDetailActivity.SUC as a flag and INENT_RES
                            // as the code; the back path uses the same code with FAIL, so the
                            // caller tells the two apart by flag.
                            intent.addFlags(ProductDetailActivity.SUC);
                            intent.putExtra("name",etReceiverName.getText().toString());
                            intent.putExtra("phone",etPhoneNumber.getText().toString());
                            intent.putExtra("province",province);
                            intent.putExtra("city",city);
                            intent.putExtra("district",district);
                            intent.putExtra("address",etDetailAddress.getText().toString());
                            // The result is set before submit starts, so the caller receives the
                            // address whatever the server later answers.
                            setResult(ProductDetailActivity.INENT_RES,intent);
                            submit();
                            finish();
                        }else{
                            ToastUtils.showToast("请输入"+ getString(R.string.detail_address));
                        }
                    }else {
                        ToastUtils.showToast("请输入"+ getString(R.string.address));
                    }
                }else {
                    ToastUtils.showToast("手机号输入有误");
                }
            }else{
                ToastUtils.showToast("请输入"+ getString(R.string.phone_number));
            }
        }else{
            ToastUtils.showToast("请输入"+ getString(R.string.receiver));
        }
    }
    private void submit() {
        showProgress(getString(R.string.loading));
        // The same values go to the server under consignee_ keys, with doSubmit set to 1.
        Map<String, String> param = new HashMap<>();
        param.put("consignee_pro",province);
        param.put("consignee_city",city);
        param.put("consignee_area",district);
        param.put("consignee_addr",etDetailAddress.getText().toString());
        param.put("consignee_name",etReceiverName.getText().toString());
        param.put("consignee_phone",etPhoneNumber.getText().toString());
        param.put("doSubmit","1");
        HttpUtils.postByMapPlus("http://api.shop.example/webapp/Consigneeindex/add_consignee",param, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    // The server's message is shown as is; a body that is not JSON is only logged,
                    // and the dialog is closed either way.
                    ToastUtils.showToast(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = null;
                    try {
                        errorResult = httpEx.getResult();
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
    private void initWheel() {

        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setTitle("请选择地区");
        chooseAddressWheel.setOnAddressChangeListener( this);
    }

    private void initData() {
        // The wheel starts at the current selection when one exists, otherwise at the default
        // Province, City and Area given in address.txt; without province data nothing is set.
        if (data != null&&data.ProvinceItems!=null&&data.ProvinceItems.Province!=null) {
            if(province!=null&&province.length()!=0){
                chooseAddressWheel.defaultValue(province, city, district);
            }else{
                chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);
            }
        }
    }

    @Override
    public void onAddressChange(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
        // Keeping the fields in step with the label matters because check tests only the label for
        // emptiness while submit and the result read the fields.
        tvAddress.setText(province + " " + city + " " + district);
    }
    @Override
    public void onBackPressed() {
        // A back press, or a tap on the left title image, first closes an open wheel; only the
        // next one leaves the screen with the FAIL-flagged result.
        if(chooseAddressWheel!=null&&chooseAddressWheel.isShowing()) {
            chooseAddressWheel.dismiss();
        } else{
            Intent intent = new Intent(RecipientAddressActivity.this,ProductDetailActivity.class);
            intent.addFlags(ProductDetailActivity.FAIL);
            setResult(ProductDetailActivity.INENT_RES,intent);
            finish();
        }
    }
}
