/*
 * Screen for the target humidity and temperature of one locker's storage area, for the device
 * whose MAC arrives in the "CUR_DeviceMAC" extra. onCreate shows the Device's cached targets when
 * both are nonzero; otherwise it shows progress and sends two get commands. A BroadcastReceiver,
 * registered from onStart to onStop, fills the two TextViews from the replies and closes the
 * progress once both carry their units. Tapping a row opens a StorageAreaDialog in humidity or
 * temperature mode, whose save button sends one set command. The confirming broadcast then updates
 * the matching text and shows a toast.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.yunguodevice.LockerCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.view.dialog.StorageAreaDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

/**
 * 储物柜控制界面
 */
public class SetLockerPropertyActivity extends BaseControlActivity {
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_humidity)
    TextView tvHumidity;
    @Bind(R.id.tv_temperature)
    TextView tvTemperature;
    private Device device;
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private StorageAreaDialog dialogStorageArea;
    /**
     * Set to true once both get replies have been shown; from then on, further get broadcasts are
     * ignored.
     */
    boolean isGetPropertyFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_locker_property);
        ButterKnife.bind(this);
        String mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
        // With no matching device, nothing is loaded and receiver stays null, so onStart and
        // onStop skip registration and row taps do nothing.
        if (device == null){
            return;
        }
        tvCenter.setText(R.string.storage_area_setting);
        // Runs before the receiver and filter are built, so the replies it requests are only seen
        // once onStart registers the receiver.
        initPropertyData();
        receiver = new BroadcastReceiver() {
            // Scratch holders for a set reply: each is copied into the toast and text and then
            // reset to 0.
            public byte tempTemperature;
            public byte tempHumidity;

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("ACTION_LOCKER_GET_PREFER")) {
                    // After completion, a late or duplicate get reply cannot overwrite the texts.
                    if(isGetPropertyFinish)return;
                    if(intent.hasExtra("LockerTemperature_pre")){
                        int temp = intent.getByteExtra("LockerTemperature_pre", (byte) 0);
                        // A zero byte, whether sent or the default for an absent value, counts as
                        // no reading and leaves the text and the progress untouched.
                        if(temp == 0)return;
                        tvTemperature.setText(temp+getString(R.string.single_temp));
                    }else if(intent.hasExtra("LockerHumidity_pre")){
                        int humi = intent.getByteExtra("LockerHumidity_pre", (byte) 0);
                        if(humi == 0)return;
                        tvHumidity.setText(humi + "%");
                    }
                    // Completion is read from the texts themselves. For example, after a humidity
                    // reply of 60 the text is "60%", and once the temperature text also holds the
                    // unit string the progress is dismissed.
                    if(tvTemperature.getText().toString().contains(getString(R.string.single_temp))
                            && tvHumidity.getText().toString().contains("%")){
                        isGetPropertyFinish = true;
                        dismissProgress();
                    }
                } else if (action.equals("ACTION_LOCKER_SET_PREFER")) {
                    if (intent.hasExtra("LockerTemperature_pre")) {
                        // The byte stays signed, so a reply byte above 127 appears negative in the
                        // toast and text.
                        tempTemperature = intent.getByteExtra("LockerTemperature_pre", (byte) 0);
                        ToastUtils.showToast("成功设置储物区温度为" + tempTemperature + "℃");
                        tvTemperature.setText((int) tempTemperature + getString(R.string.single_temp));
                        tempTemperature = 0;
                    } else if (intent.hasExtra("LockerHumidity_pre")) {
                        tempHumidity = intent.getByteExtra("LockerHumidity_pre", (byte) 0);
                        ToastUtils.showToast("成功设置储物区湿度为" + tempHumidity + "%");
                        tvHumidity.setText(tempHumidity + "%");
                        tempHumidity = 0;
                    }
                }
            }
        };
        intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_LOCKER_GET_PREFER");
        intentFilter.addAction("ACTION_LOCKER_SET_PREFER");
    }

    private void initPropertyData() {
        // The cache is used only when both values are nonzero; if either is zero, both are
        // requested again. This path writes bare numbers without the unit suffixes the receiver
        // adds.
        if(device.getLockerTargetHumidity()!=0
                && device.getLockerTargetTemperature()!=0){
            tvHumidity.setText("" + device.getLockerTargetHumidity());
            tvTemperature.setText("" + device.getLockerTargetTemperature());
        }else{
            showProgress();
            // The two values are requested as separate commands, and the receiver handles each
            // reply on its own, in either order.
            sendData(device, LockerCmdFactory.createGetGoodsHumidityCMDG());
            sendData(device,LockerCmdFactory.createGetGoodsTemperatureCMDG());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the receiver only exists once a device was found
        if (receiver != null) {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the same null check as onStart, so each registration is paired with one unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @OnClick({R.id.iv_left, R.id.linear_humidity, R.id.linear_temperature})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // The back icon acts like the system back key.
                onBackPressed();
                break;
            case R.id.linear_humidity:
                if (device != null) {
                    if (device.isOnline()) {
                        // A new dialog is built on each tap and kept in dialogStorageArea so the
                        // listeners dismiss and read the one just shown.
                        dialogStorageArea = new StorageAreaDialog(this);
                        dialogStorageArea.setHumidityMode(true);
                        dialogStorageArea.setOnNegativeButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogStorageArea.dismiss();
                            }
                        });
                        dialogStorageArea.setOnSaveButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String humidityStr = dialogStorageArea.getHumidity();
                                String temperatureStr = dialogStorageArea.getTemperature();
                                dialogStorageArea.dismiss();
                                //从string类型中取数值
                                humidityStr = humidityStr.substring(0, humidityStr.length() - 1);
                                temperatureStr = temperatureStr.substring(0, temperatureStr.length() - 1);
                                byte gHumidity = Byte.parseByte(humidityStr);
                                byte gTemperature = Byte.parseByte(temperatureStr);
                                // The screen text is not changed here; it updates when the
                                // ACTION_LOCKER_SET_PREFER reply arrives.
                                LogUtil.i_test("byte gHumidity= " + gHumidity);
                                LogUtil.i_test("byte gTemperature= " + gTemperature);
                                //根据用户选择，发送指令
                                sendData(device, LockerCmdFactory.createSetGoodsHumidityCMDG(gHumidity));
                            }
                        });
                        // Preselects the wheel from the cached target humidity, whose value 0
                        // initPropertyData treats as unknown.
                        dialogStorageArea.setWheel1Position(device.getLockerTargetHumidity());
                        dialogStorageArea.show();
                    } else {
                        // Online state is checked only when the row is tapped.
                        ToastUtils.showToast("设备已离线");
                    }
                }
                break;
            case R.id.linear_temperature:
                if (device != null) {
                    if (device.isOnline()) {
                        dialogStorageArea = new StorageAreaDialog(this);
                        // Same flow as the humidity row, but with the dialog in temperature mode,
                        // the second wheel preselected and the temperature set command sent.
                        dialogStorageArea.setHumidityMode(false);
                        dialogStorageArea.setOnNegativeButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogStorageArea.dismiss();
                            }
                        });
                        dialogStorageArea.setOnSaveButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String humidityStr = dialogStorageArea.getHumidity();
                                String temperatureStr = dialogStorageArea.getTemperature();
                                dialogStorageArea.dismiss();
                                //从string类型中取数值
                                humidityStr = humidityStr.substring(0, humidityStr.length() - 1);
                                // Both dialog strings are trimmed and parsed here too, so the
                                // humidity string must also be valid before the temperature
                                // command is sent.
                                temperatureStr = temperatureStr.substring(0, temperatureStr.length() - 1);
                                byte gHumidity = Byte.parseByte(humidityStr);
                                byte gTemperature = Byte.parseByte(temperatureStr);
                                LogUtil.i_test("byte gHumidity= " + gHumidity);
                                LogUtil.i_test("byte gTemperature= " + gTemperature);
                                //根据用户选择，发送指令
                                sendData(device,LockerCmdFactory.createSetGoodsTemperatureCMDG(gTemperature));
                            }
                        });
                        // Preselects the second wheel from the cached target temperature.
                        dialogStorageArea.setWheel2Position(device.getLockerTargetTemperature());
                        dialogStorageArea.show();
                    } else {
                        ToastUtils.showToast("设备已离线");
                    }
                }
                break;
            default:
                break;
        }
    }
}
