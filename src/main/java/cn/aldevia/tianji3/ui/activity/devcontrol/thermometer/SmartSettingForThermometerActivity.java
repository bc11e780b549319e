/*
 * Shows and edits three settings of one thermometer device: a temperature difference, a time
 * interval in minutes and an alarm value. onCreate finds the Device by the MAC passed in the
 * intent and posts messages 1 and 2 to the handler, which splits the device values into digit
 * pairs and fills the text views. Each button opens a bottom dialog seeded with the current value.
 * Confirming writes the result into the device, redraws through the handler and posts a BusEvent.
 * An incoming ThermometerSmartSetting event also redraws, and onDestroy posts
 * StopThermometerSmartSetting before unregistering.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.thermometer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.event.EventConstant;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.dialog.AlarmSettingDialog;
import cn.aldevia.tianji3.ui.view.dialog.DifTemperatureDialog;
import cn.aldevia.tianji3.ui.view.dialog.DurationDialog;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SmartSettingForThermometerActivity extends BaseActivity {

    @Bind(R.id.title_titletext)
    TextView titleTitletext;

    @Bind(R.id.tv_dif_temperature)
    TextView tvDifTemperature;

    @Bind(R.id.tv_time_interval)
    TextView tvTimeInterval;

    @Bind(R.id.tv_alarm_setting)
    TextView tvAlarmSetting;



    /**
     * Taken from DeviceManage, so the setters used by the dialogs change the device object other
     * code reads.
     */
    private Device device;
    private int dif_temp;
    private int dur;
    private DurationDialog durationDialog;
    private DifTemperatureDialog difTemperatureDialog;
    private AlarmSettingDialog alarmSettingDialog;
    /**
     * Current interval in minutes, handed to DurationDialog as its starting selection and
     * refreshed by message 1.
     */
    private int duration=0;
    /**
     * Tens and units digits of device.getLow(), which counts tenths of a degree: a low of 37 is
     * stored as {3, 7} and shown as 3.7°C.
     */
    private byte[] dif_temperature= {0x00,0x02};
    private byte[] alarm_setting= {0x01,0x02};
    /**
     * Created on the activity's thread, so message 1 (difference and interval) and message 2
     * (alarm) always touch the views on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    DecimalFormat df = new DecimalFormat("##.0");
                    dif_temperature[0]=(byte)(device.getLow()/10);
                    dif_temperature[1]=(byte)(device.getLow()%10);
                    duration=device.getDur();

                    // The "##.0" pattern drops a zero integer part, so a low of 5 formats 0.5 as
                    // ".5", and the prepended "0" turns it into "0.5°C".
                    if (device.getLow() < 10) {
                        tvDifTemperature.setText("0"+df.format(device.getLow() / 10.0) + "°C");
                    }
                    else {
                        tvDifTemperature.setText(df.format(device.getLow() / 10.0) + "°C");
                    }
                    tvTimeInterval.setText(device.getDur()+"分钟");
                    break;
                case 2:
                    DecimalFormat df2 = new DecimalFormat("##.0");
                    alarm_setting[0]=(byte)(device.getAlarm()/10);
                    alarm_setting[1]=(byte)(device.getAlarm()%10);


                    // Same rule as for the difference: an alarm of 8 becomes ".8" and is shown as
                    // "0.8°C".
                    if (device.getAlarm() < 10) {
                        tvAlarmSetting.setText("0"+df2.format(device.getAlarm() / 10.0) + "°C");
                    }
                    else {
                        tvAlarmSetting.setText(df2.format(device.getAlarm() / 10.0) + "°C");
                    }
                    break;
            }



        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_setting_for_thermometer);
        // Binding must come before the handler messages, since both cases write to the bound text
        // views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        String mac = getIntent().getStringExtra("CUR_DeviceMAC");
        // The intent must carry the MAC of a device DeviceManage knows, because the result is
        // dereferenced right away.
        device = DeviceManage.getInstance().getDevice(mac);
        dif_temp = device.getLow();
        dur = device.getDur();
        // These messages run only after onCreate returns, once the views are ready.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
    }


    @Subscribe
    public void onEventMainThread(BusEvent event) {

        switch (event.getEvrntType()) {
            case EventConstant.ThermometerSmartSetting:
                dif_temp = device.getLow();
                dur = device.getDur();
                handler.sendEmptyMessage(1);
                break;
        }
    }

    /**
     * activity销毁方法
     */
    @Override
    protected void onDestroy() {
        // Posted while still registered, so other subscribers are told to stop the update before
        // this screen leaves.
        EventBus.getDefault().post(new BusEvent(EventConstant.StopThermometerSmartSetting, "TagStopThermometerHRUpdate"));
        EventBus.getDefault().unregister(this);
        // Drops queued redraws so none runs after unbind has cleared the views.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * 点击标题返回
     */
    @OnClick(R.id.title_return)
    void onTitleReturnClick() {
        finish();
    }

    /**
     * 点击温差
     */
    @OnClick(R.id.bt_dif_temperature)
    void onBtDifTemperatureClick() {
        showDifTemperatureDialog();
    }



    /**
     * 点击超时时间
     */
    @OnClick(R.id.bt_time_interval)
    void onBtTimeIntervalClick() {
        showDurationDialog();
    }

    /**
     * 点击提醒上下限
     */
    @OnClick(R.id.bt_alarm_setting)
    void onBtAlarmSettingClick() {
        showAlarmSettingDialog();
    }

    /**
     * 超时时间对话框
     */
    private void showDurationDialog() {
        // A new dialog is built on each tap and is seeded with the current value before it is
        // shown.
        durationDialog = new DurationDialog(this);
        Window window = durationDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        durationDialog.SetDuration(duration);
        durationDialog.showDurationDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the dialog returns a zero-based index
                int data=durationDialog.getDuration()+1;
                // For example, a selected index of 4 stores 5 minutes on the device.
                device.setDur(data);
                handler.sendEmptyMessage(1);
                durationDialog.dismiss();
                  // Posted after the local redraw, so this screen already shows the new value when
                  // other code acts on the event.
                  EventBus.getDefault().post(new BusEvent(EventConstant.SetThermometerSmartSetting));

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationDialog.dismiss();
            }
        });
    }

    /**
     * 提醒上下限对话框
     */
    private void showAlarmSettingDialog() {
        alarmSettingDialog = new AlarmSettingDialog(this);
        Window window = alarmSettingDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        alarmSettingDialog.SetDuration(alarm_setting);
        alarmSettingDialog.showDurationDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] data=alarmSettingDialog.getDuration();
                // Undoes the handler's split: the digits {3, 7} give 37, meaning 3.7°C.
                int result=data[0]*10+data[1];
                device.setAlarm(result);
                // Message 2 rebuilds alarm_setting from the device, so the next dialog opens on
                // the value just chosen.
                handler.sendEmptyMessage(2);
                EventBus.getDefault().post(new BusEvent(EventConstant.SetAlarm));
                alarmSettingDialog.dismiss();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmSettingDialog.dismiss();
            }
        });
    }

    /**
     * 温差对话框
     */
    private void showDifTemperatureDialog() {
        difTemperatureDialog = new DifTemperatureDialog(this);
        Window window = difTemperatureDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        difTemperatureDialog.SetDuration(dif_temperature);
        difTemperatureDialog.showDurationDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] data=difTemperatureDialog.getDuration();
                // Same recombination as the alarm: {0, 5} gives 5, which the handler shows as
                // "0.5°C".
                int result=data[0]*10+data[1];
                // The difference is stored through setLow, which is the same field the handler
                // reads back for the difference display.
                device.setLow(result);  //低温
                handler.sendEmptyMessage(1);
                EventBus.getDefault().post(new BusEvent(EventConstant.SetThermometerSmartSetting));
                difTemperatureDialog.dismiss();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                difTemperatureDialog.dismiss();
            }
        });
    }
}
