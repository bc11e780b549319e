/*
 * Shows the live state of one cooker, chosen by the MAC in the launching intent, and lets the user
 * cancel it, change its cooking time or manage it. The screen is redrawn from three sources: a
 * burst of ten refreshes on start, a status request sent every 5 s while resumed, and callbacks
 * from DataReceiver for this MAC. refreshUI routes on the device status code. Standby (0x01)
 * leaves for CookerActivity, 0x02–0x07 show placeholder values, and 0x08–0x10 show remaining time
 * and temperature. isUpdateUi and TianjiApplication.isRecvData together gate every automatic
 * navigation away. finish() nulls the shared handler, which stops both repeating runnables from
 * posting again.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.cooker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.CookerCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.YunCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.webview.XWebUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Cooker2Activity extends BaseControlActivity {
    /**
     * Each item block shows hours in info1 and minutes in info3. Item2 instead shows the pot
     * temperature in info4 and hides info1–info3 when it is not showing a second time.
     */
    private TextView tv_device_workstate, tv_workStageText, item1_title, item2_title, item1_info1, item1_info2, item1_info3, item1_info4,
            item2_info1, item2_info2, item2_info3, item2_info4, devcontrol_titletext, tv_workStage_p;
    private LinearLayout item1_layout, item2_layout;
    private ImageView item2_arrow, item1_arrow, icon_device_workstage;
    private ProgressBar work_progress;
    private Intent intent;
    /**
     * Shared by the start-up refresh burst and readDevice. Both check it for null before posting,
     * so finish() setting it to null ends both loops. onResume recreates it if it is null.
     */
    private Handler handler = new Handler();
    /**
     * Registered with TianjiApplication in onResume and removed in onDestroy. When the application
     * invokes it, this screen closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            Cooker2Activity.this.finish();
        }
    };
    /**
     * 本设备
     **/
    private Device device;
    /**
     * 设备mac
     **/
    private String mac;

    /**
     * Set to false in onPause and to true in onResume. This keeps a background refresh from
     * starting CookerActivity while the screen is not in front.
     */
    private boolean isUpdateUi = true;
    private SetCookDurationDialog setCookDurationDialog;
    /**
     * Holds [hour, minute] of the cooking duration. It is seeded from the device's remaining time
     * before the dialog opens and replaced by the dialog's value on confirm.
     */
    private byte[] cookDuration = new byte[2];

    /**
     * Counts the runs of the start-up refresh burst so it can stop after ten.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooker2);
        // Registered before initData, so a status callback can arrive as soon as the device fields
        // are loaded.
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        LogUtil.LogXlink("Cooker2Activity onCreate");
        initData();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also finishes CookerActivity if one is live, so neither control screen stays
        // behind. The method returns false even after handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CookerActivity.getActivity() != null) {
                CookerActivity.getActivity().finish();
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate and onResume, then drops any runnable still
        // queued on the handler.
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * The device is looked up from DeviceManage by MAC and may be null. The first refreshUI then
     * closes the screen.
     */
    private void initData() {
        mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
    }

    private void initView() {
        tv_device_workstate = (TextView) findViewById(R.id.tv_device_workstate);
        tv_workStageText = (TextView) findViewById(R.id.tv_workStageText);
        icon_device_workstage = (ImageView) findViewById(R.id.icon_device_workstage);
        devcontrol_titletext = (TextView) findViewById(R.id.devcontrol_titletext);

        item1_layout = (LinearLayout) findViewById(R.id.item1_layout);
        item2_layout = (LinearLayout) findViewById(R.id.item2_layout);
        tv_workStage_p = (TextView) findViewById(R.id.tv_workStage_p);
        item1_title = (TextView) findViewById(R.id.item1_title);
        item2_title = (TextView) findViewById(R.id.item2_title);
        item1_info1 = (TextView) findViewById(R.id.item1_info1);
        item1_info2 = (TextView) findViewById(R.id.item1_info2);
        item1_info3 = (TextView) findViewById(R.id.item1_info3);
        item1_info4 = (TextView) findViewById(R.id.item1_info4);
        item2_info1 = (TextView) findViewById(R.id.item2_info1);
        item2_info2 = (TextView) findViewById(R.id.item2_info2);
        item2_info3 = (TextView) findViewById(R.id.item2_info3);
        item2_info4 = (TextView) findViewById(R.id.item2_info4);
        item2_arrow = (ImageView) findViewById(R.id.item2_arrow);
        item1_arrow = (ImageView) findViewById(R.id.item1_arrow);
        work_progress = (ProgressBar) findViewById(R.id.work_progress);
        // Poll the device state every 500 ms, ten times in total
        handler.post(new Runnable() {
            @Override
            public void run() {
                device = DeviceManage.getInstance().getDevice(mac);
                refreshUI();
                if (handler != null) {
                    handler.postDelayed(this, 500);
                }
                // Runs happen with count 0 through 9. On the tenth run count reaches 10, and the
                // repeat that was just posted is removed, so no eleventh run happens.
                count++;
                if (count >= 10) {
                    if (handler != null) {
                        handler.removeCallbacks(this);
                    }

                }
            }
        });
    }


    /**
     * Dispatches on the id of the tapped view. The return button closes both this screen and
     * CookerActivity, as back does.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.devcontrol_return:
                if (CookerActivity.getActivity() != null) {
                    CookerActivity.getActivity().finish();
                }
                finish();
                break;
            case R.id.devcontrol_more:
                showSelectedDialog(device, this);
                break;
            case R.id.item1_layout:
                // The arrow is visible only when refreshUI_Congee has marked the duration as
                // editable, so taps on an item without an arrow do nothing.
                if (item1_arrow.getVisibility() == View.VISIBLE) {
                    showSetCookDurationDialog(device.getDeviceStatus());
                }
                break;
            case R.id.item2_layout:
                if (item2_arrow.getVisibility() == View.VISIBLE) {
                    showSetCookDurationDialog(device.getDeviceStatus());
                }
                break;
            // The progress indicator is shown before the command goes out. The one-byte payload
            // 0x01 is the same code refreshUI treats as standby.
            case R.id.devcontrol_cancel:
                showProgress();
                byte[] data = new byte[1];
                data[0] = 0x01;
                sendData(device, YunCmdFactory.createSetDeviceStatusCMD(CmdFactory.D_SET_DEVICE_STA, data));
                break;
        }
    }

    /**
     * The status passed in goes only to the dialog. The confirm handler reads
     * device.getDeviceStatus() again at click time to choose the command.
     */
    private void showSetCookDurationDialog(byte status) {
        cookDuration[0] = device.getSy_hour();
        cookDuration[1] = device.getSy_min();
        setCookDurationDialog = new SetCookDurationDialog(Cooker2Activity.this, device.getMacAddress(), status);
        Window window = setCookDurationDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        setCookDurationDialog.SetDuration(cookDuration);
        setCookDurationDialog.setCookDurationDialogTitleText("烹饪时间");
        setCookDurationDialog.showSetCookDurationDialog(new View.OnClickListener() {
            // Passed as the last argument of the 0x0a and 0x0b commands. The 0x0f command takes no
            // such argument.
            public byte zero = 0;

            @Override
            public void onClick(View v) {
                cookDuration = setCookDurationDialog.getDuration();
                // The reservation hour and minute are resent unchanged with the new duration. For
                // any status other than 0x0a, 0x0b or 0x0f, nothing is sent but the dialog still
                // closes.
                switch (device.getDeviceStatus()) {
                    case 0x0a:
                        sendData(device, CookerCmdFactory.createSetDeviceStatusCMD10(device.getYy_hour(), device.getYy_min(),
                                getDuration_hour(), getDuration_min(), zero));
                        break;

                    case 0x0b:
                        sendData(device, CookerCmdFactory.createSetDeviceStatusCMD11(
                                device.getYy_hour(), device.getYy_min(),
                                getDuration_hour(), getDuration_min(), zero));
                        break;
                    case 0x0f:
                        sendData(device, CookerCmdFactory.createSetDeviceStatusCMD15(
                                device.getYy_hour(), device.getYy_min(),
                                getDuration_hour(), getDuration_min()));
                        break;
                }
                setCookDurationDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCookDurationDialog.dismiss();
            }
        });
    }

    /**
     * The byte is treated as unsigned. Any value above 127 is replaced by 3; for example 0xFF is
     * 255, so 3 is sent, while 0x02 is sent as 2.
     */
    private byte getDuration_hour() {
        return (cookDuration[0] & 0xFF) > 127 ? 3 : cookDuration[0];
    }

    /**
     * Uses the same unsigned rule with 55 as the replacement. For example 0x80 is 128, so 55 is
     * sent, while 0x1E is sent as 30.
     */
    private byte getDuration_min() {
        return (cookDuration[1] & 0xFF) > 127 ? 55 : cookDuration[1];
    }

    /**
     * With no device, the screen simply closes. Otherwise an offline device hands over to
     * CookerActivity, but only while in front and after data has been received; the rest of the
     * method is then skipped.
     */
    private void refreshUI() {
        if (null == device) {
            finish();
        } else {
            if (!device.isOnline() && isUpdateUi && TianjiApplication.isRecvData) {
                intent = new Intent(this, CookerActivity.class);
                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                startActivity(intent);
                finish();
                return;
            }
            // A null status name leaves the previous text in place. The title falls back to a
            // fixed name when the device name is empty.
            if (device.getDeviceStatusName() != null) {
                tv_device_workstate.setText(device.getDeviceStatusName());
            }
            tv_workStageText.setText("" + device.getWorkStageName());
            icon_device_workstage.setImageResource(device.getWorkStageID());
            if (!TextUtils.isEmpty(device.getDeviceName())) {
                devcontrol_titletext.setText(device.getDeviceName());
            } else {
                devcontrol_titletext.setText("云智能IH电饭煲");
            }
            // Status codes outside 0x01–0x10 update only the header fields above and leave both
            // item blocks as they were.
            switch (device.getDeviceStatus()) {
                case 0x01://电饭煲待机
                    startActivityOne();
                    break;
                case 0x02://电饭煲工作中
                    refreshUI_error();
                    break;
                case 0x03://电饭煲故障
                    refreshUI_error();
                    break;
                case 0x04://鼾投入
                    refreshUI_error();
                    break;
                case 0x05://电饭煲预约故障
                    refreshUI_error();
                    break;
                case 0x06://电饭煲预约故障2
                    refreshUI_error();
                    break;
                case 0x07://电饭煲预约通讯故障
                    refreshUI_error();
                    break;
                case 0x08://锅仔饭
                    refreshUI_Congee();
                    break;
                case 0x09://热饭
                    refreshUI_Congee();
                    break;
                case 0x0a://炖
                    refreshUI_Congee();
                    break;
                case 0x0b://煮粥
                    refreshUI_Congee();
                    break;
                case 0x0c://蒸
                    refreshUI_Congee();
                    break;
                case 0x0d://预热
                    refreshUI_Congee();
                    break;
                case 0x0e://蒸米饭
                    refreshUI_Congee();
                    break;
                case 0x0f://保温
                    refreshUI_Congee();
                    break;
                case 0x10://羹
                    refreshUI_Congee();
                    break;
            }
        }
    }

    /**
     * Both arrows are hidden, so the duration cannot be edited in these statuses. Times and
     * temperature are shown as "--"; only the progress comes from the device.
     */
    private void refreshUI_error() {
        item1_arrow.setVisibility(View.GONE);
        item2_arrow.setVisibility(View.GONE);
        tv_workStageText.setText("");
        // Stage 0x01 uses the reservation layout with two times. Stage 0x0f uses the keep-warm
        // title. Stages above 0x0f leave the items unchanged apart from the arrows and stage text
        // cleared above.
        switch (device.getWorkStage()) {
            case 0x00:
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
            case 0x08:
            case 0x09:
            case 0x0a:
            case 0x0b:
            case 0x0c:
            case 0x0d:
            case 0x0e:
                item1_title.setText(getString(R.string.text_cook_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText("-- ℃");
                item2_info4.setTextColor(Color.parseColor("#FF8314"));
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                item1_info1.setText("--");
                item1_info3.setText("--");
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
            case 0x01:
                item1_title.setText(getString(R.string.text_yy_sy_time));
                item2_title.setText(getString(R.string.text_cook_sy_time));
                item1_info1.setText("--");
                item1_info3.setText("--");
                item2_info1.setText("--");
                item2_info3.setText("--");
                item2_info4.setTextColor(Color.parseColor("#A4A4A4"));
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
            case 0x0f:
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText("--℃");
                item2_info4.setTextColor(Color.parseColor("#FF8314"));
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                item1_info1.setText("--");
                item1_info3.setText("--");
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
        }
    }

    /**
     * It only acts when the screen is in front and data has arrived. When XWebUtil.intype is 0 it
     * opens CookerActivity for this MAC. Otherwise it resets intype to 0 and only closes, so the
     * next standby refresh opens CookerActivity again.
     */
    private synchronized void startActivityOne() {
        if (isUpdateUi == true && TianjiApplication.isRecvData == true) {
            if (XWebUtil.intype == 0) {
                intent = new Intent(this, CookerActivity.class);
                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                startActivity(intent);
                finish();
            } else {
                XWebUtil.intype = 0;
                finish();
            }

        }
    }

    /**
     * Values are shown only when in range: hours up to 24 and minutes up to 59; anything else
     * shows "--". For example, a remaining time of 25 h 60 min shows "--" and "--", and 2 h 59 min
     * shows "2" and "59".
     */
    private void refreshUI_Congee() {
        switch (device.getWorkStage()) {
            case 0x00: //未知阶段
            case 0x02: //泡米阶段
            case 0x03: //加热阶段
            case 0x04: //保生阶段
            case 0x05: //煮饭阶段
            case 0x06: //蒸食阶段
            case 0x07: //焖饭阶段
            case 0x08: //收火阶段
            case 0x09: //定型阶段
            case 0x0a: //热铜阶段
            case 0x0b: //泡热阶段
            case 0x0c: //加热2阶段
            case 0x0d: //微荒阶段
            case 0x0e: //微粉收火阶段
                item1_title.setText(getString(R.string.text_cook_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText(device.getCur_temp() + "℃");
                item2_info4.setTextColor(Color.parseColor("#FF8314"));
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                if (device.getSy_hour() <= 24) {
                    item1_info1.setText(device.getSy_hour() + "");
                } else {
                    item1_info1.setText("--");
                }
                if (device.getSy_min() < 60) {
                    item1_info3.setText(device.getSy_min() + "");
                } else {
                    item1_info3.setText("--");
                }
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
            // In the reservation stage item1 shows the time left until the reservation and item2
            // the cooking time left, with item2's info4 greyed.
            case 0x01://预约阶段
                item1_title.setText(getString(R.string.text_yy_sy_time));
                item2_title.setText(getString(R.string.text_cook_sy_time));
                if (device.getYy_hour() <= 24) {
                    item1_info1.setText(device.getYy_hour() + "");
                } else {
                    item1_info1.setText("--");
                }
                if (device.getYy_min() < 60) {
                    item1_info3.setText(device.getYy_min() + "");
                } else {
                    item1_info3.setText("--");
                }
                if (device.getSy_hour() <= 24) {
                    item2_info1.setText(device.getSy_hour() + "");
                } else {
                    item2_info1.setText("--");
                }
                if (device.getSy_min() < 60) {
                    item2_info3.setText(device.getSy_min() + "");
                } else {
                    item2_info3.setText("--");
                }
                item2_info4.setTextColor(Color.parseColor("#A4A4A4"));
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
            case 0x0f: //保温阶段
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText(device.getCur_temp() + "℃");
                item2_info4.setTextColor(Color.parseColor("#FF8314"));
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                if (device.getSy_hour() <= 24) {
                    item1_info1.setText(device.getSy_hour() + "");
                } else {
                    item1_info1.setText("--");
                }
                if (device.getSy_min() < 60) {
                    item1_info3.setText(device.getSy_min() + "");
                } else {
                    item1_info3.setText("--");
                }
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
        }

        // The duration becomes editable, with item1's arrow shown, only for statuses 0x0a, 0x0b
        // and 0x0f, and only while not in stage 0x01 or 0x0f. Every other case hides both arrows.
        switch (device.getDeviceStatus()) {
            case 0x0a: //炖
            case 0x0b: //煮粥
            case 0x0f: //保温
                if ((device.getWorkStage() == 0x01) || (device.getWorkStage() == 0x0f)) {
                    item1_arrow.setVisibility(View.GONE);
                    item2_arrow.setVisibility(View.GONE);
                } else {
                    item2_arrow.setVisibility(View.GONE);
                    item1_arrow.setVisibility(View.VISIBLE);
                }
                break;
            default:
                item1_arrow.setVisibility(View.GONE);
                item2_arrow.setVisibility(View.GONE);
                break;
        }
    }

    private void refreshUI_Wram() {


        switch (device.getWorkStage()) {
            case 0x00: //未知阶段
            case 0x02: //泡米阶段
            case 0x03: //加热阶段
            case 0x04: //保生阶段
            case 0x05: //煮饭阶段
            case 0x06: //蒸食阶段
            case 0x07: //焖饭阶段
            case 0x08: //收火阶段
                item1_title.setText(getString(R.string.text_cook_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText(device.getCur_temp() + "℃");
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                if (device.getSy_hour() <= 24) {
                    item1_info1.setText(device.getSy_hour() + "");
                } else {
                    item1_info1.setText("--");
                }
                if (device.getSy_min() < 60) {
                    item1_info3.setText(device.getSy_min() + "");
                } else {
                    item1_info3.setText("--");
                }
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
            case 0x01://预约阶段
                item1_title.setText(getString(R.string.text_yy_sy_time));
                item2_title.setText(getString(R.string.text_cook_sy_time));
                if (device.getYy_hour() <= 24) {
                    item1_info1.setText(device.getYy_hour() + "");
                } else {
                    item1_info1.setText("--");
                }
                if (device.getYy_min() < 60) {
                    item1_info3.setText(device.getYy_min() + "");
                } else {
                    item1_info3.setText("--");
                }
                if (device.getSy_hour() <= 24) {
                    item2_info1.setText(device.getSy_hour() + "");
                } else {
                    item2_info1.setText("--");
                }
                if (device.getSy_min() < 60) {
                    item2_info3.setText(device.getSy_min() + "");
                } else {
                    item2_info3.setText("--");
                }
                item2_info4.setTextColor(0xA4A4A4);
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
            case 0x09:
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText(device.getCur_temp() + "℃");
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                if (device.getSy_hour() <= 24) {
                    item1_info1.setText(device.getSy_hour() + "");
                } else {
                    item1_info1.setText("--");
                }
                if (device.getSy_min() < 60) {
                    item1_info3.setText(device.getSy_min() + "");
                } else {
                    item1_info3.setText("--");
                }
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
        }
    }

    private void refreshUI_Stew() {

        switch (device.getWorkStage()) {
            case 0x00: //未知阶段
            case 0x02: //泡米阶段
            case 0x03: //加热阶段
            case 0x04: //保生阶段
            case 0x05: //煮饭阶段
            case 0x06: //蒸食阶段
            case 0x07: //焖饭阶段
            case 0x08: //收火阶段
            case 0x09: //定型阶段
            case 0x0a: //热铜阶段
            case 0x0b: //泡热阶段
            case 0x0c: //加热2阶段
            case 0x0d: //微荒阶段
            case 0x0e: //微粉收火阶段
                item1_title.setText(getString(R.string.text_cook_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText(device.getCur_temp() + "℃");
                item2_info4.setTextColor(Color.parseColor("#FF8314"));
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                if (device.getSy_hour() <= 24) {
                    item1_info1.setText(device.getSy_hour() + "");
                } else {
                    item1_info1.setText("--");
                }
                if (device.getSy_min() < 60) {
                    item1_info3.setText(device.getSy_min() + "");
                } else {
                    item1_info3.setText("--");
                }
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
            case 0x01://预约阶段
                item1_title.setText(getString(R.string.text_yy_sy_time));
                item2_title.setText(getString(R.string.text_cook_sy_time));
                if (device.getYy_hour() <= 24) {
                    item1_info1.setText(device.getYy_hour() + "");
                } else {
                    item1_info1.setText("--");
                }
                if (device.getYy_min() < 60) {
                    item1_info3.setText(device.getYy_min() + "");
                } else {
                    item1_info3.setText("--");
                }
                if (device.getSy_hour() <= 24) {
                    item2_info1.setText(device.getSy_hour() + "");
                } else {
                    item2_info1.setText("--");
                }
                if (device.getSy_min() < 60) {
                    item2_info3.setText(device.getSy_min() + "");
                } else {
                    item2_info3.setText("--");
                }
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
            case 0x0f: //保温阶段
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText(device.getCur_temp() + "℃");
                item2_info4.setTextColor(Color.parseColor("#FF8314"));
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                if (device.getSy_hour() <= 24) {
                    item1_info1.setText(device.getSy_hour() + "");
                } else {
                    item1_info1.setText("--");
                }
                if (device.getSy_min() < 60) {
                    item1_info3.setText(device.getSy_min() + "");
                } else {
                    item1_info3.setText("--");
                }
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
        }
    }

    /**
     * The four listeners are passed in this order: share, upgrade, delete and rename. Each one
     * hides the menu before acting. Upgrade opens only for an online device; otherwise the offline
     * tip is shown.
     */
    public void showSelectedDialog(final Device device, final Context context) {
        moreDialog = new MoreDialog(Cooker2Activity.this);
        moreDialog.setAdmin(device.isAdmin());

        Window window = moreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        moreDialog.showSelectedDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                startActivity(intent);
                moreDialog.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.hide();
                if (device.isOnline()) {
                    Intent intent = new Intent(context, Upgrade1Activity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                } else {
                    showOfflineTipsDialog();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.LogXlink("删除设备");
                moreDialog.hide();
                // Deletion needs a second confirmation. Cancel only closes the prompt.
                showDialogWithtwoButton("提示", "您是否确定删除设备？", "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disDialogWithtwoButton();
                                removeDevice(device);
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disDialogWithtwoButton();
                            }
                        });

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.hide();
                showRenameDiaglog("重命名", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmed text must be non-empty, but the length limit applies to the
                        // untrimmed text. For example, "  a " is accepted and stored with its
                        // spaces, while 17 characters bring up the toast.
                        if (!TextUtils.isEmpty(getRenameDialogText().trim()) && getRenameDialogText().length() <= 16) {
                            hideRenameDialog();
                            // The name is changed in the local Device and DeviceManage before
                            // renameDevice is asked to apply it.
                            device.setDeviceName(getRenameDialogText());
                            DeviceManage.getInstance().updateDevice(device);
                            renameDevice(device, getRenameDialogText());
                        } else {
                            Toast.makeText(Cooker2Activity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        // Stops refreshUI and startActivityOne from navigating while the screen is in the
        // background.
        isUpdateUi = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // The callback is re-registered and the screen redrawn at once. readDevice is first sent 5
        // s later, after the handler has been recreated if finish() had cleared it.
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        super.onResume();
        isUpdateUi = true;
        refreshUI();
        if (null != handler) {
            handler.postDelayed(readDevice, 5000);
        } else {
            handler = new Handler();
            handler.postDelayed(readDevice, 5000);
        }
    }

    @Override
    public void finish() {
        // Unregisters the status callback and cancels readDevice. Clearing the handler then stops
        // both loops from posting again, since they test it for null.
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        if (handler != null && readDevice != null) {
            handler.removeCallbacks(readDevice);
        }
        deviceStatusCallBack = null;
        handler = null;
        super.finish();
    }

    private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {

        @Override
        public void statusChanged() {
        }

        @Override
        public void statusChanged(Device device) {
            // Only updates for this activity's MAC trigger a redraw.
            if (TextUtils.equals(device.getMacAddress(), Cooker2Activity.this.device.getMacAddress())) {
                refreshUI();
            }
        }

        @Override
        public void statusChanged(Device device, boolean isOnline) {
            if (TextUtils.equals(device.getMacAddress(), Cooker2Activity.this.device.getMacAddress())) {
                // Only a change to offline produces the tip. Coming back online is left to the
                // next refresh.
                if (!isOnline) {//离线提示
                    showOfflineTipsDialog();
                }
            }
        }

        @Override
        public void statusChanged(Device device, String mac_address, String TaskID, String type) {

        }

        @Override
        public void statusChangedTuisong(Device device, byte status) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            String time = formatter.format(new Date(System.currentTimeMillis()));// 当前时间
            String message = "";
            switch (status) {
                case (byte) 0x01:
                    message = getString(R.string.tuisong_tip_start, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                    break;
                case (byte) 0x02:
                    message = getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                    break;
                case (byte) 0x03:
                case (byte) 0x04:
                case (byte) 0x05:
                case (byte) 0x07:
                case (byte) 0x08:
                case (byte) 0x09:
                    break;
                case (byte) 0x06:
                    message = getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getLast_deviceStatusName());
                    break;
            }
        }
    };

    /**
     * Sends a status request every 5 s while the handler exists. It removes any pending copy of
     * itself before reposting, so repeated onResume calls leave one schedule after its next run.
     */
    private Runnable readDevice = new Runnable() {

        @Override
        public void run() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 5000);
            }
            sendData(device,
                    CmdFactory.createGetDeviceStatusCMD());
        }
    };
}
