/*
 * Shows and edits two settings of one kettle: a temperature shown in ℃ and an on/off toggle.
 * onCreate loads the device for the "CUR_DeviceMAC" extra, fills the views from values cached on
 * the Device, then sends two query commands if the device is online. Toggle changes and a
 * confirmed temperature go to the device through sendData from BaseControlActivity, and only while
 * it is online; otherwise the offline tips dialog is shown. initData must run before initView,
 * because initView reads both device and baowen_temp.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.KettleCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.view.dialog.TempSettingDialog;
import cn.aldevia.tianji3.ui.view.togglebutton.zcw.togglebutton.ToggleButton;

public class SmartSettingActivity extends BaseControlActivity {
    private TextView tv_zn_baowen_setting;

    private ToggleButton tg_zn_chulv;

    /**
     * Default temperature, used when the device's cached value is 0; it also seeds the dialog and
     * is overwritten on each confirm.
     */
    private byte baowen_temp = 80;
    private TempSettingDialog tempSettingDialog;// 智能设置

    private String mac;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smart_setting);

        initData();
        initView();

            // The views already show cached values, so the two queries are sent only when the
            // device can answer.
            if (device.isOnline()) {
                sendData(device,CmdFactory.createGetDevicePROPBWWDCMD_Kettle());
                sendData(device,CmdFactory.createGetDevicePROPZSCMD_Kettle());
        }
    }


    private void initData() {
        mac = getIntent().getStringExtra(
                "CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
        // A cached value of 0 keeps the default, so cached 0 gives 80 and cached 90 gives 90.
        if (device.getMrBaowenTemp() != 0) {
            baowen_temp = device.getMrBaowenTemp();
        }
    }

    private void initView() {
        tv_zn_baowen_setting = (TextView) findViewById(R.id.tv_zn_baowen_setting);
        // After initData, baowen_temp already equals the cached value when that is nonzero, so
        // both branches show the same number.
        if (device.getMrBaowenTemp() == 0) {
            tv_zn_baowen_setting.setText(baowen_temp + "℃");
        } else {
            tv_zn_baowen_setting.setText(device.getMrBaowenTemp()
                    + "℃");
        }
        tg_zn_chulv = (ToggleButton) findViewById(R.id.tg_zn_chulv);
        // Any nonzero cached value counts as on.
        if (device.getMrChulv() == 0) {
            tg_zn_chulv.toggleOff();
        } else {
            tg_zn_chulv.toggleOn();
        }
        tg_zn_chulv.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // On sends 0x01 and off sends 0x00; when the device is offline nothing is sent and
                // only the tip is shown.
                if (on) {
                    if (device.isOnline()) {
                        sendData(device,KettleCmdFactory
                                .createSetDeviceZSchulvPROPCMD((byte) 0x01));
                    } else {
                        showOfflineTipsDialog();
                    }
                } else {
                    if (device.isOnline()) {
                        sendData(device,KettleCmdFactory
                                .createSetDeviceZSchulvPROPCMD((byte) 0x00));
                    } else {
                        showOfflineTipsDialog();
                    }
                }
            }
        });
    }

    public void onClick(View view) {
        // Dispatches on the id of the view that was clicked.
        switch (view.getId()) {
            case R.id.devcontrol_return:
                finish();
                break;
            case R.id.lo_add_drink_time:
                // The temperature dialog opens only while the device is online, which is why its
                // confirm handler does not check again.
                if (device.isOnline()) {
                    showTempSettingDialog();
                } else {
                    showOfflineTipsDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showTempSettingDialog() {
        // A new dialog is built on each open and seeded with the last value, so reopening starts
        // from the last confirmed temperature.
        tempSettingDialog = new TempSettingDialog(this);
        Window window = tempSettingDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        tempSettingDialog.setTemp(baowen_temp);
        tempSettingDialog.setDialog_titile("默认保温设置");
        tempSettingDialog.setDialog_unit_tv("℃");

        tempSettingDialog.showKoganDialog(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirm reads the chosen value, sends it, and updates the label, but it
                        // does not write the new value back to the Device cache.
                        baowen_temp = tempSettingDialog.getTemp();
                        sendData(device,KettleCmdFactory
                                .createSetDeviceMRTempPROPCMD(baowen_temp));
                        tv_zn_baowen_setting.setText(baowen_temp + "℃");
                        tempSettingDialog.dismiss();
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tempSettingDialog.dismiss();
                    }
                });

    }
}
