/*
 * Shows the thermometer's smart settings: temperature difference, time interval and alarm setting.
 * Each setting button opens a bottom dialog seeded with a two-byte value held in this activity. An
 * EventBus event of type 5 carries the temperature difference and the interval as integers in
 * tenths; the subscriber stores them and messages the handler, which splits each value into two
 * bytes for the dialogs and shows it with one decimal place. On destruction the screen posts the
 * type-3 stop event and unregisters.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.thermometer;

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

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.event.BusEvent;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.view.dialog.AlarmSettingDialog;
import cn.aldevia.tianji.ui.view.dialog.DifTemperatureDialog;
import cn.aldevia.tianji.ui.view.dialog.DurationDialog;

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
    private DurationDialog durationDialog;
    private AlarmSettingDialog alarmSettingDialog;
    private DifTemperatureDialog difTemperatureDialog;

    /**
     * Each array holds a value as its whole part and then its tenths, the form passed to the
     * dialogs' SetDuration; duration and dif_temperature are overwritten on each type-5 event.
     */
    private byte[] duration = {0,2};
    private byte[] dif_temperature = {0,2};
    private byte[] alarm_setting = {1,2};
/**
 * Latest raw values in tenths, written by the event subscriber and read by the handler.
 */
private int dif_temp,dur;
    /**
     * Created on the UI thread, so message 1 updates the labels on the main looper.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    DecimalFormat df = new DecimalFormat(".0");
                    // Example: dif_temp 25 gives 25 / 10 = 2 and 25 % 10 = 5, so the bytes are {2,
                    // 5} and the label shows 2.5.
                    dif_temperature[0] =  (byte)(dif_temp/10);
                    dif_temperature[1]=(byte)(dif_temp%10);

                    duration[0] =  (byte)(dur/10);
                    duration[1]=  (byte)(dur%10);


                    // Dividing by 10.0 keeps the tenths, and the pattern .0 prints exactly one
                    // decimal digit.
                    tvDifTemperature.setText(df.format(dif_temp / 10.0));
                    tvTimeInterval.setText(df.format(dur / 10.0));
                    break;
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_setting_for_thermometer);
        ButterKnife.bind(this);
        // Registered for the life of the screen and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(BusEvent event) {
        switch (event.getEvrntType()) {
            case 5:
                // getLow carries the temperature difference and getHigh the interval, both treated
                // as tenths by the handler.
                dif_temp=event.getLow();
                dur=event.getHigh();
                // The values go through the handler, so the byte split and label update run as a
                // separate message after this event callback returns.
                handler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Posts the same type-3 stop tag as the device records screen; this screen's own
        // subscriber also receives it but acts only on type 5.
        EventBus.getDefault().post(new BusEvent(3, "TagStopThermometerHRUpdate"));
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick(R.id.title_return)
    void onTitleReturnClick() {
        finish();
    }

    @OnClick(R.id.bt_dif_temperature)
    void onBtDifTemperatureClick() {
        showDifTemperatureDialog();
    }

    @OnClick(R.id.bt_time_interval)
    void onBtTimeIntervalClick() {
        showDurationDialog();

    }

    @OnClick(R.id.bt_alarm_setting)
    void onBtAlarmSettingClick() {
        showAlarmSettingDialog();
    }

    /**
     * Each show method builds a new dialog, pins it to the bottom with the dialogstyle animation,
     * seeds it with the stored bytes, and gives both buttons a listener that only dismisses it.
     */
    private void showDurationDialog() {
        durationDialog = new DurationDialog(this);
        // The window is configured before the dialog is shown, so the gravity and animation apply
        // when it opens.
        Window dialogWindow = durationDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);

        durationDialog.SetDuration(duration);//设置上次存储的值
        durationDialog.showDurationDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationDialog.dismiss();
            }
        });
    }

    private void showAlarmSettingDialog() {
        alarmSettingDialog = new AlarmSettingDialog(this);
        Window dialogWindow = alarmSettingDialog.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        // Seeded from alarm_setting, which no event handled in this activity updates.
        alarmSettingDialog.SetDuration(alarm_setting);//设置上次存储的值
        alarmSettingDialog.showDurationDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmSettingDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmSettingDialog.dismiss();
            }
        });
    }

    private void showDifTemperatureDialog() {
        difTemperatureDialog = new DifTemperatureDialog(this);
        Window dialogWindow = difTemperatureDialog.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        // Seeded from dif_temperature, so a type-5 value received earlier appears when the dialog
        // opens.
        difTemperatureDialog.SetDuration(dif_temperature);//设置上次存储的值
        difTemperatureDialog.showDurationDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
