/*
 * Collects the Wi-Fi password for the SSID the phone is connected to and passes both to
 * AddDev4Activity, as one step of the add-device flow. onCreate and onResume each call initData
 * and then initVeiw. initData re-reads the SSID and any failure extra, and initVeiw rebinds the
 * views and prefills the password saved under that SSID. A failure reported in the launching
 * intent shows a dialog once, and the isFromCreate flag decides whether the error tips line
 * appears when the screen comes back into view. The screen joins the application's add-device list
 * so the whole flow can be closed together, and it starts the Xlink agent and logs in when stored
 * credentials exist.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import io.xlink.wifi.sdk.XlinkAgent;

public class AddDev3Activity extends BaseActivity implements TextWatcher{


    private EditText et_wifi_password;
    private ImageButton bt_wifi_password_isshow;
    private ImageButton bt_wifi_password_clear;

    private String wifi_name;
    private String wifi_password;
    private TextView tv_wifiname;
    private String isFail;

    /**
     * Holds the most recently created instance so other code can reach it through getActivity.
     * onDestroy clears it only while it still points at this instance, so destroying an older
     * screen does not wipe a newer one.
     */
    private static Activity activity;
    /**
     * Set true after onCreate and after the SSID is tapped to open Wi-Fi settings. onResume shows
     * the error tips only when the flag is false, and then sets it false.
     */
    boolean isFromCreate = true;

    public static Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 所有添加设备的activity都加入到一个界面集合中，用于在最后全部关闭

        TianjiApplication.getInstance().add_AddDevActivitytoList(AddDev3Activity.this);
        setContentView(R.layout.activity_add_dev3);
        isFromCreate = true;
        initData();
        activity = this;
        initVeiw();
        // The local Xlink connection is started only when it is not already up; onResume repeats
        // the same check.
        if (!XlinkAgent.getInstance().isConnectedLocal()) {
            XlinkAgent.getInstance().start();
        }

        // Login runs only with a stored nonzero app id and a non-empty key. If either is missing,
        // the agent is started but not logged in.
        int appid = SharedPreferencesUtil.queryIntValue("APP_ID");
        String authKey = SharedPreferencesUtil.queryValue("APP_KEY");
        if (appid != 0 && !TextUtils.isEmpty(authKey)) {
            XlinkAgent.getInstance().login(appid, authKey);
        }

    }


    @Override
    protected void onResume() {
        CalculateEventUtils.markAction(this, "006-03-08", 1);

        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        // The SSID is read again on every resume, so a network change made in system settings
        // shows on return. The intent extra is removed once read, so a failure dialog shows once.
        initData();
        initVeiw();
        if (!XlinkAgent.getInstance().isConnectedLocal()) {
            XlinkAgent.getInstance().start();
        }

        LogUtil.i_test("333333333" + isFromCreate);
        // Trace: onCreate sets the flag true, so the first resume skips the tips and then clears
        // the flag. A later resume, such as returning from AddDev4Activity, finds it false and
        // shows the tips.
        if (!isFromCreate) {
            findViewById(R.id.tv_err_tips).setVisibility(View.VISIBLE);

        }
        isFromCreate = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "006-03-08", 2);
    }

    @Override
    protected void onDestroy() {
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().remove_AddDevActivitytoList(AddDev3Activity.this);
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Lets the application finish this screen by calling accept. It is registered in onResume and
     * removed in onDestroy.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

        @Override
        public void accept() {
            finish();

        }
    };

    private void initVeiw() {
        et_wifi_password = (EditText) findViewById(R.id.et_wifi_password);
        bt_wifi_password_isshow = (ImageButton) findViewById(R.id.bt_wifi_password_isshow);
        tv_wifiname = (TextView) findViewById(R.id.tv_wifiname);
        bt_wifi_password_clear = (ImageButton) findViewById(R.id.bt_wifi_password_clear);


        et_wifi_password.addTextChangedListener(this);


        // getSSid returns "" rather than null when there is no usable connection, so this empty
        // check alone selects the no-Wi-Fi text. A previously saved password is looked up with the
        // SSID as the preference key.
        if (!"".equals(wifi_name)) {
            tv_wifiname.setText(wifi_name);
            wifi_password = SharedPreferencesUtil.queryValue(wifi_name);
            et_wifi_password.setText(wifi_password);
        }else{
            tv_wifiname.setText("当前没有连接wifi");
        }

        tv_wifiname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag here keeps the error tips hidden when the user comes back from
                // the system Wi-Fi settings.
                isFromCreate = true;
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

            }
        });

    }

    private void initData() {

        wifi_name = getSSid();
        isFail = getIntent().getStringExtra("onConnectTimeOut");
        getIntent().removeExtra("onConnectTimeOut");
        // Only the connect and scan timeouts show a dialog. onSubDevTimeOut and any other value do
        // nothing, and in both dialog cases the tips line appears once the user dismisses the
        // dialog.
        if (isFail != null) {
            if (isFail.equals("onConnectTimeOut")) {
                showCustomTipsDialog("连接失败", "设备连接失败，请检查网络是否正常\n或重置设备后重新连接", "好", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCustomTipsDialog();

                        findViewById(R.id.tv_err_tips).setVisibility(View.VISIBLE);
                    }
                });

            } else if (isFail.equals("onScanTimeOut")) {
                showCustomTipsDialog("扫描失败", "设备扫描失败，请重试", "好", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCustomTipsDialog();
                        findViewById(R.id.tv_err_tips).setVisibility(View.VISIBLE);
                    }
                });
            } else if (isFail.equals("onSubDevTimeOut")) {
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_dev1_return:
                finish();
                break;
            case R.id.bt_wifi_password_isshow:
                // Flips between the two input-type values and swaps the icon to match. The
                // selection is then put back at the end of the text so typing continues after the
                // last character.
                if (et_wifi_password.getInputType() == 144) {
                    et_wifi_password.setInputType(129);
                    bt_wifi_password_isshow.setImageResource(R.mipmap.icon_wifipw_hide);
                    et_wifi_password.setSelection(et_wifi_password.getText().length());
                } else {
                    et_wifi_password.setInputType(144);
                    bt_wifi_password_isshow.setImageResource(R.mipmap.icon_paswd_show);
                    et_wifi_password.setSelection(et_wifi_password.getText().length());
                }
                break;
            case R.id.bt_wifi_password_clear:
                et_wifi_password.setText("");
                break;
            // The error tips are hidden before moving on. The SSID is passed along unchanged,
            // including "" when the phone is not connected.
            case R.id.bt_add_dev3_button:
                /**输入密码*/
                CalculateEventUtils.markClick(this, "006-03-09");
                wifi_password = et_wifi_password.getText().toString();
                if (wifi_password == null) {
                    wifi_password = "";
                    break;
                }
                findViewById(R.id.tv_err_tips).setVisibility(View.INVISIBLE);

                Intent intent = new Intent(AddDev3Activity.this, AddDev4Activity.class);

                intent.putExtra("WIFI_PASSWORD", wifi_password);
                intent.putExtra("WIFI_NAME", wifi_name);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Returns the connected SSID without its surrounding quotes, so "\"Home\"" becomes "Home". A
     * value of length 2 or less, such as "\"\"", is returned as is. Returns "" when there is no
     * WifiManager or connection info, or when the platform reports an unknown SSID.
     */
    private String getSSid() {
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                String ssid = wi.getSSID();
                if (ssid == null || "<unknown ssid>".equals(ssid)) {
                    return "";
                }
                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                    return ssid.substring(1, ssid.length() - 1);
                } else {
                    return ssid;
                }
            }
        }

        return "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while the field holds text, and this includes text filled in
        // from the saved password.
        if (s.toString().length() == 0) {
            bt_wifi_password_clear.setVisibility(View.GONE);
        } else {
            bt_wifi_password_clear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
