/*
 * Lets the user set a kettle's default temperature (baowen_temp) and the chulv toggle. The device
 * comes from DeviceManage by the CUR_DeviceMAC extra. When the device is online, onCreate sends
 * two property queries built by CmdFactory. Both controls start from the device's cached values.
 * Changes are built by KettleCmdFactory and sent only while the device is online; otherwise an
 * offline tip dialog appears.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.kettle;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji.protocol.yunguodevice.KettleCmdFactory;
import cn.aldevia.tianji.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji.ui.view.dialog.TempSettingDialog;
import cn.aldevia.tianji.ui.view.togglebutton.zcw.togglebutton.ToggleButton;

public class SmartSettingActivity extends BaseControlActivity {

    private Device device;
    private String mac;
    private TextView tv_zn_baowen_setting;
    private ToggleButton tg_zn_chulv;
    /**
     * Fallback of 80 used while the device's cached value is 0, which the code treats as unset;
     * being a byte it can hold at most 127.
     */
    private byte baowen_temp = (byte) 80;
    private TempSettingDialog tempSettingDialog;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_setting);
        initData();
        initView();
        // Queries are sent only when the device is online, after the views were already filled
        // from the cached values.
        if(device.isOnline()){
            sendData(device, CmdFactory.createGetDevicePROPBWWDCMD_Kettle());
            sendData(device, CmdFactory.createGetDevicePROPZSCMD_Kettle());
        }

    }

    private void initData() {
        mac = this.getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
        // A nonzero cached value, e.g. 65, replaces the 80 fallback so the dialog later preselects
        // it.
        if (device.getMrBaowenTemp() != 0)
            baowen_temp = device.getMrBaowenTemp();
    }

    private void initView() {
        tv_zn_baowen_setting = (TextView) findViewById(R.id.tv_zn_baowen_setting);
        // A cached 0 shows the fallback, e.g. 80℃; a cached 65 shows 65℃.
        if (device.getMrBaowenTemp() == 0) {
            tv_zn_baowen_setting.setText(baowen_temp + "℃");
        } else {
            tv_zn_baowen_setting.setText(device.getMrBaowenTemp() + "℃");
        }

        tg_zn_chulv = (ToggleButton) findViewById(R.id.tg_zn_chulv);
        // Any nonzero cached value turns the toggle on.
        if (device.getMrChulv() == 0)
            tg_zn_chulv.toggleOff();
        else
            tg_zn_chulv.toggleOn();
        tg_zn_chulv.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Switching on sends 0x01 and switching off sends 0x00; while offline nothing is
                // sent and the offline tip is shown.
                if(on) {
                    if (device.isOnline()) {
                        sendData(device, KettleCmdFactory.createSetDeviceZSchulvPROPCMD((byte) 0x01));
                    } else {
                        showOfflineTipsDialog();
                    }
                }else{
                    if(device.isOnline()){
                        sendData(device, KettleCmdFactory.createSetDeviceZSchulvPROPCMD((byte)0x00));
                    }else{
                        showOfflineTipsDialog();
                    }
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.devcontrol_return:
                finish();
                break;
            case R.id.lo_add_drink_time:
                // The dialog is offered only while online, because confirming it sends a command
                // immediately.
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

        tempSettingDialog = new TempSettingDialog(this);
        Window window = tempSettingDialog.getWindow();
        // Anchors the dialog to the bottom of the screen and applies the dialogstyle animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
       // Preselects the current value, so reopening shows the last confirmed temperature.
       tempSettingDialog.setTemp(baowen_temp);
        tempSettingDialog.setDialog_titile("默认保温设置");
        tempSettingDialog.showKoganDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Saved before sending so the next dialog starts from it; the label updates at
            	// once, without waiting for a device reply.
            	baowen_temp = (byte) tempSettingDialog.getTemp();
                sendData(device, KettleCmdFactory.createSetDeviceMRTempPROPCMD(baowen_temp));
                tv_zn_baowen_setting.setText(baowen_temp + "℃");
                tempSettingDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	tempSettingDialog.dismiss();
            }
        });
    }
}
