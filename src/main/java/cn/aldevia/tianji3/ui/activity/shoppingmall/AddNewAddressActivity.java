/*
 * Screen for adding a shipping address or, when started with type 2, editing or deleting one
 * passed in through intent extras. onCreate binds the views, requests region data for the city
 * picker, then fills the title and fields according to the mode. Text edits, switch toggles and
 * area picks set isChange, which decides whether leaving asks for confirmation. Saving validates
 * the form and posts it to the server. A successful save or delete, or a confirmed discard, posts
 * a FirstEvent("address") on EventBus and finishes.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.NoEmojiEditText;
import cn.aldevia.tianji3.ui.view.dialog.MyDialog;
import cn.aldevia.tianji3.ui.view.wheel.impl.CityPickerView;
import cn.aldevia.tianji3.ui.view.wheel.impl.OnCityItemClickListener;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;
import cn.aldevia.tianji3.utils.ViewUtils;

import com.suke.widget.SwitchButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddressActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.et_name)
    NoEmojiEditText mEtName;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_area)
    TextView mEtArea;
    @Bind(R.id.et_detail_address)
    NoEmojiEditText mEtDetailAddress;
    @Bind(R.id.switch_button)
    SwitchButton mSwitchAddress;
    /**
     * Holds whichever dialog, delete or discard, was built last. Its button callbacks dismiss it
     * through this field.
     */
    private MyDialog mDialog;
    /**
     * Read from the "type" extra. The value 2 selects edit mode; any other value, including the
     * default 0, means adding.
     */
    private int mType;

    /**
     * Mirrors the switch and is sent as is_default "1" or "0". It is set next to each programmatic
     * setChecked(true) because the switch listener is not registered yet at those points.
     */
    private boolean mIsChecked;
    private String defaultProvinceName = "广东";//城市选择器的默认城市
    private String defaultCityName = "深圳市";
    private String defaultDistrict = "南山区";
    /**
     * Null until the user picks an area. Once set, it replaces mShip_area at save time, so an
     * edited address keeps its stored area unless a new one is picked.
     */
    private StringBuffer mStringBuffer;
    /**
     * Area code of the form prefix:slash-separated names:id, the same shape the picker builds,
     * e.g. "mainland:广东/深圳市/南山区:12". In add mode it is null until an area is picked.
     */
    private String mShip_area;
    private boolean isChange = false;//编辑时判断数据是否改变

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        ButterKnife.bind(this);
        loadAreaData();
        initView();
        // Must follow initView. setData and the size check call setChecked and setText, and
        // registering the listeners first would mark the untouched form as changed.
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mIvLeft.setVisibility(View.VISIBLE);
        mType = getIntent().getIntExtra("type", 0);//2为编辑
        if (mType == 2) {//编辑收货地址
            mTvRight.setVisibility(View.VISIBLE);
            mTvCenter.setText(R.string.edit_address);
            mTvRight.setText(getString(R.string.delete));
            setData();
        } else {
            // With a "size" extra of 0, or none at all, the switch starts on, so the new address
            // is saved as default unless the user turns it off.
            int size = getIntent().getIntExtra("size", 0);
            if (size == 0) {//判断是否有值,没有默认打开"默认开关"
                mSwitchAddress.setChecked(true);
                mIsChecked = true;
            }
            mTvRight.setVisibility(View.GONE);
            mTvCenter.setText(R.string.add_new_address);
        }
    }

    private void initListener() {
        mSwitchAddress.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                mIsChecked = isChecked;
                isChange = true;
                LogUtil.d_test("dev....." + isChecked);
            }
        });
        mEtName.addTextChangedListener(this);
        mEtPhone.addTextChangedListener(this);
        mEtDetailAddress.addTextChangedListener(this);
    }

    /**
     * Feeds the city picker with region JSON from the server. It falls back to the bundled
     * city.json asset when the request fails, when the reply is not valid JSON or lacks "result",
     * or when the result is only two characters long, such as "[]". If the asset also fails to
     * parse, the exception is printed and the picker is not initialized.
     */
    private void loadAreaData() {
        HttpUtils.postByMap_SP(Constant.GET_ALL_REGIONS, null, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String s = jsonObject.getString("result");
                    if (s.length() == 2) {
                        String s1 = getJson(AddNewAddressActivity.this, "city.json");
                        JSONObject jsonObject1 = new JSONObject(s1);
                        s = jsonObject1.getString("result");
                    }
                    CityPickerView.getInstance().init(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        String s1 = getJson(AddNewAddressActivity.this, "city.json");
                        JSONObject jsonObject = new JSONObject(s1);
                        String s = jsonObject.getString("result");
                        CityPickerView.getInstance().init(s);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                try {
                    String s1 = getJson(AddNewAddressActivity.this, "city.json");
                    JSONObject jsonObject = new JSONObject(s1);
                    String s = jsonObject.getString("result");
                    CityPickerView.getInstance().init(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads an asset line by line and joins the lines with their line breaks dropped. On an
     * IOException it returns whatever was read so far, possibly "". That text then makes the
     * JSONObject constructor throw, which lands in the callers' JSONException handlers.
     */
    private String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // bf stays null if opening the asset failed, so closing is skipped.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }


    /**
     * 设置数据
     */
    private void setData() {
        // Fills the form from the edit-mode extras. ship_area must contain at least one colon,
        // since its second piece is read. The slash-separated names are shown as one string:
        // "mainland:广东/深圳市/南山区:12" displays as 广东深圳市南山区.
        String ship_name = getIntent().getStringExtra("ship_name");
        String ship_mobile = getIntent().getStringExtra("ship_mobile");
        String is_default = getIntent().getStringExtra("is_default");
        String ship_addr = getIntent().getStringExtra("ship_addr");
        mShip_area = getIntent().getStringExtra("ship_area");

        StringBuffer stringBuffer;
        String s[] = mShip_area.split(":");
        // The pieces split on "/" are joined back with no separator.
        String s1[] = s[1].split("/");
        stringBuffer = new StringBuffer();
        for (int i = 0; i < s1.length; i++) {
            stringBuffer.append(s1[i]);
        }

        if (stringBuffer != null) {
            mEtArea.setText(stringBuffer);
        }
        mEtName.setText(ship_name);
        mEtPhone.setText(ship_mobile);
        mEtDetailAddress.setText(ship_addr);
        // Only the exact string "true" turns the switch on. Otherwise mIsChecked keeps its false
        // default.
        if (is_default.equals("true")) {
            mSwitchAddress.setChecked(true);
            mIsChecked = true;
        } else {
            mSwitchAddress.setChecked(false);
        }
    }

    @OnClick({R.id.iv_left, R.id.tv_right, R.id.ll_area, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // The back icon asks for confirmation before discarding changes. With no changes,
                // it posts the address event and closes.
                if (isChange) {
                    editorDialog();
                } else {
                    EventBus.getDefault().post(new FirstEvent("address"));
                    finish();
                }
                break;
            case R.id.tv_right:
                deleteDialog();
                break;
            case R.id.ll_area:
                selectorCity();
                break;
            case R.id.btn_save:
                saveAddress();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the back icon, the system back key with no changes finishes without posting the
        // address event.
        if (isChange) {
            editorDialog();
        } else {
            finish();
        }
    }

    /**
     * 保存地址
     */
    private void saveAddress() {
        // The checks run in order, and the first failure shows its toast and stops the save. The
        // order is name, phone presence, phone length, area, then detail address. The phone check
        // only requires exactly 11 characters and does not inspect their content.
        String ship_name = mEtName.getText().toString();
        String ship_mobile = mEtPhone.getText().toString();
        String ship_addr = mEtDetailAddress.getText().toString();
        if (mStringBuffer != null) {
            mShip_area = mStringBuffer.toString();
        }
        if (TextUtils.isEmpty(ship_name)) {
            ToastUtils.showToast("请输入姓名");
        } else if (TextUtils.isEmpty(ship_mobile)) {
            ToastUtils.showToast("请输入手机号码");
        } else if (ship_mobile.length() != 11) {
            ToastUtils.showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(mShip_area)) {
            ToastUtils.showToast("请选择所在地区");
        } else if (TextUtils.isEmpty(ship_addr)) {
            ToastUtils.showToast("请填写详细地址");
        } else {
            showProgress();
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("ship_name", ship_name + "");
            paramsMap.put("ship_mobile", ship_mobile + "");
            paramsMap.put("ship_area", mShip_area + "");
            paramsMap.put("ship_addr", ship_addr + "");
            paramsMap.put("member_id", User.getInstance().getMemberMallId() + "");
            if (mIsChecked) {
                paramsMap.put("is_default", "1");
            } else {
                paramsMap.put("is_default", "0");
            }
            // Only edit mode sends ship_id, taken from the extras, alongside the same fields a new
            // address sends.
            if (mType == 2) {//编辑收货地址调用
                paramsMap.put("ship_id", getIntent().getStringExtra("ship_id"));
            }
            HttpUtils.postByMap_SP(Constant.SAVE_ADDRESS, paramsMap, new HttpCallBackWithTips<String>() {
                @Override
                public void onSuc(String result) {
                    // Progress is dismissed on both outcomes. On error the screen stays open with
                    // the form intact.
                    dismissProgress();
                    ToastUtils.showCustomToast(AddNewAddressActivity.this, "保存成功");
                    EventBus.getDefault().post(new FirstEvent("address"));
                    finish();
                }

                @Override
                public void onErr(Throwable ex, boolean isOnCallback) {
                    dismissProgress();
                }
            });
        }
    }

    /**
     * 删除对话框
     */
    private void deleteDialog() {
        // Confirm closes the dialog and then starts the delete request; cancel only closes the
        // dialog.
        mDialog = new MyDialog(this);
        mDialog.setMessage(getString(R.string.delete_info));
        mDialog.setYesOnclickListener(getString(R.string.sure), new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mDialog.dismiss();
                deleteAddress();
            }
        });
        mDialog.setNoOnclickListener(getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 删除收货地址
     */
    private void deleteAddress() {
        showProgress();
        // The ship_id extra is sent under the key addr_id, together with the member id.
        String ship_id = getIntent().getStringExtra("ship_id");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("member_id", User.getInstance().getMemberMallId() + "");
        paramsMap.put("addr_id", ship_id + "");
        HttpUtils.postByMap_SP(Constant.DEL_ADDRESS, paramsMap, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                dismissProgress();
                // finish only schedules the activity's end, so the event and the toast after it
                // still run.
                finish();
                EventBus.getDefault().post(new FirstEvent("address"));
                ToastUtils.showToast("收货人已删除");
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
            }
        });
    }

    /**
     * 编辑收货地址-对话框
     */
    private void editorDialog() {
        // A new dialog is built each time and replaces mDialog. Confirming leaves without saving
        // and still posts the address event.
        mDialog = new MyDialog(this);
        mDialog.setMessage(getString(R.string.giveup_and_finish));
        mDialog.setYesOnclickListener(getString(R.string.sure), new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                finish();
                mDialog.dismiss();
                EventBus.getDefault().post(new FirstEvent("address"));
            }
        });
        mDialog.setNoOnclickListener(getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 显示城市选择器
     */
    private void selectorCity() {
        // The picker opens on the default province, city and district. On selection, the visible
        // text joins the non-null names, and mStringBuffer receives the area code. With no
        // district the code is "mainland:广东/深圳市:12"; with no city it is "mainland:广东:12". If
        // province is null while city and district are set, no branch appends, the code stays
        // empty, and saving then prompts for an area. Cancel leaves the previous choice untouched.
        CityPickerView.getInstance().showCityPicker(this, defaultProvinceName, defaultCityName, defaultDistrict, new OnCityItemClickListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(String province, String city, String district, String id) {
                isChange = true;
                mEtArea.setText(province + (city == null ? "" : city) + (district == null ? "" : district));
                mStringBuffer = new StringBuffer();
                if (district == null && city != null) {
                    mStringBuffer.append("mainland:");
                    mStringBuffer.append(province);
                    mStringBuffer.append("/");
                    mStringBuffer.append(city);
                    mStringBuffer.append(":");
                    mStringBuffer.append(id);
                } else if (city == null) {
                    mStringBuffer.append("mainland:");
                    mStringBuffer.append(province);
                    mStringBuffer.append(":");
                    mStringBuffer.append(id);
                } else if (province != null) {
                    mStringBuffer.append("mainland:");
                    mStringBuffer.append(province);
                    mStringBuffer.append("/");
                    mStringBuffer.append(city);
                    mStringBuffer.append("/");
                    mStringBuffer.append(district);
                    mStringBuffer.append(":");
                    mStringBuffer.append(id);
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text change in the name, phone or detail address marks the form as edited. The area
        // field has no watcher, so area picks are flagged in onSelected instead.
        isChange = true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each finger-down, the soft keyboard is hidden when ViewUtils.isShouldHideInput
        // returns true for the focused view and the event. The event is always passed on to super,
        // so views still receive the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ViewUtils.isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
