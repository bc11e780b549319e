/*
 * Shows the live state of one cooker, found by the MAC in the CUR_DeviceMAC extra, and lets the
 * user change its cooking time, cancel its work or manage the device. After creation, a runnable
 * reloads the device from DeviceManage and redraws every 500 ms for ten rounds. Status callbacks
 * also redraw, and from onResume a second runnable asks the device for its status every 5 seconds.
 * Every redraw goes through refreshUI, which fills the header and then picks the stew, keep-warm
 * or error layout by device status. The isUpdateUi flag lets refreshUI jump back to
 * OutWaterActivity on offline or standby only while the screen is in front. finish() unregisters
 * the callback and nulls the handler, so the posted runnables stop rescheduling themselves.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.outwater;

import android.content.Context;
import android.content.Intent;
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
import cn.aldevia.tianji3.protocol.yunguodevice.OutWaterCmdFactory;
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

public class OutWater2Activity extends BaseControlActivity {
    private TextView tv_device_workstate, tv_workStage_p, tv_workStageText, devcontrol_titletext;
    private ImageView icon_device_workstage;
    private TextView item1_title, item1_info1, item1_info2, item1_info3, item1_info4;
    private TextView item2_title, item2_info1, item2_info2, item2_info3, item2_info4;
    private ProgressBar work_progress;
    private LinearLayout item1_layout, item2_layout;
    private ImageView item1_arrow, item2_arrow;
    private String mac;
    private Device device;

    private SetCookDurationDialog setCookDurationDialog;
    // 定时时间
    private byte[] cookDuration = new byte[2];

    /**
     * Reused for each jump back to OutWaterActivity from refreshUI.
     */
    private Intent intent;
    private Handler handler = new Handler();
    /**
     * Never reset, so the 500 ms polling in initView runs only once per activity instance, ten
     * rounds in total.
     */
    private int count;//初始刷新状态的次数

    /**
     * Closes this screen whenever the application calls accept(). It is registered in onResume and
     * removed in onDestroy.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };

    /**
     * Starts true, is cleared in onPause and set again in onResume. While it is false, refreshUI
     * still updates the views but never navigates away or finishes for the offline or standby
     * cases.
     */
    private boolean isUpdateUi = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_water2);
        // Unregistered again in both finish() and onDestroy(), whichever runs first.
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);

        initData();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Also closes the OutWaterActivity instance returned by its static getter, so back
            // leaves both control screens instead of returning to the first one.
            if (OutWaterActivity.getActivity() != null) {
                OutWaterActivity.getActivity().finish();
            }
            finish();
        }
        return false;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mac = this.getIntent().getStringExtra("CUR_DeviceMAC");
        // If no device matches the MAC this stays null, and the first refreshUI then finishes the
        // screen.
        device = DeviceManage.getInstance().getDevice(mac);
    }

    /**
     * findview
     */
    private void initView() {
        tv_device_workstate = (TextView) findViewById(R.id.tv_device_workstate);
        tv_workStageText = (TextView) findViewById(R.id.tv_workStageText);
        devcontrol_titletext = (TextView) findViewById(R.id.devcontrol_titletext);
        icon_device_workstage = (ImageView) findViewById(R.id.icon_device_workstage);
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

        // Polls the DeviceManage record rather than waiting for callbacks, so the views fill in
        // quickly after opening. The device field is replaced on each round, so later clicks and
        // commands use the freshest record.
        handler.post(new Runnable() {
            @Override
            public void run() {
                device = DeviceManage.getInstance().getDevice(mac);
                refreshUI();
                // The handler is null once finish() has run, and this check then stops the loop
                // from rescheduling.
                if (handler != null) {
                    handler.postDelayed(this, 500);
                }
                count++;
                // Trace: run 1 posts itself and count becomes 1, and so on. Run 10 posts itself,
                // count reaches 10 and removeCallbacks drops that pending post, giving ten
                // refreshes spaced 500 ms apart.
                if (count >= 10) {
                    if (handler != null) {
                        handler.removeCallbacks(this);//多少秒后结束，显示设备状态Handler
                    }
                }
            }
        });
    }


    /**
     * 点击事件
     *
     * @param view
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.devcontrol_return:
                if (OutWaterActivity.getActivity() != null) {
                    OutWaterActivity.getActivity().finish();
                }
                finish();
                break;
            case R.id.devcontrol_more:
                showSelectedDialog(device, this);
                break;
            case R.id.item1_layout:
                // The arrow acts as the enable flag for editing. The refresh methods show
                // item1_arrow only for status 4 outside work stages 1 and 8.
                if (item1_arrow.getVisibility() == View.VISIBLE) {
                    showSetCookDurationDialog(device.getDeviceStatus());
                }

                break;
            case R.id.item2_layout:
                if (item2_arrow.getVisibility() == View.VISIBLE) {
                    showSetCookDurationDialog(device.getDeviceStatus());
                }
                break;
            case R.id.devcontrol_cancel:
                showProgress();
                // Sends a set-status command whose single byte is 1, the same value refreshUI
                // handles in its standby branch, and shows progress while it waits.
                byte[] status = new byte[1];
                status[0] = 1;
                sendData(device, YunCmdFactory.createSetDeviceStatusCMD(CmdFactory.D_SET_DEVICE_STA, status));
                break;
            default:
                break;
        }
    }

    /**
     * 烹饪时间设置
     *
     * @param status
     */
    private void showSetCookDurationDialog(final byte status) {
        // Starts the picker at the device's current remaining hours and minutes, so confirming
        // without changes resends the same time.
        cookDuration[0] = device.getSy_hour();
        cookDuration[1] = device.getSy_min();
        // The status captured at click time goes to the dialog. The confirm handler below re-reads
        // the live status instead.
        setCookDurationDialog = new SetCookDurationDialog(this, device.getMacAddress(), status);
        Window win = setCookDurationDialog.getWindow();
        win.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        win.setWindowAnimations(R.style.dialogstyle); // 添加动画
        setCookDurationDialog.SetDuration(cookDuration);
        setCookDurationDialog.setCookDurationDialogTitleText("烹饪时间");
        setCookDurationDialog.showSetCookDurationDialog(new View.OnClickListener() {
            public byte zero = 0;

            @Override
            public void onClick(View v) {
                cookDuration = setCookDurationDialog.getDuration();
                // The status is read again at confirm time, so if the device has left status 4
                // meanwhile, no command is sent and the dialog simply closes.
                switch (device.getDeviceStatus()) {
                    case 4:        // 炖煮
                        // Keeps the device's existing appointment hour and minute and sends the
                        // newly picked cooking duration, after passing it through the two range
                        // guards below.
                        sendData(device, OutWaterCmdFactory.createSetDeviceStatusCMD_Stem(device.getYy_hour(), device.getYy_min(), getDuration_hour(), getDuration_min()));
                        break;
                }
                setCookDurationDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setCookDurationDialog.dismiss();
            }
        });
    }

    private byte getDuration_hour() {
        // Any byte whose unsigned value is above 127 becomes 3. For example, 0xFF (255) yields 3,
        // while 2 is sent unchanged.
        return ((cookDuration[0] & 0xff) > 127 ? 3 : cookDuration[0]);
    }

    private byte getDuration_min() {
        // Same guard for minutes: an unsigned value above 127 becomes 55. For example, 0x80 (128)
        // yields 55, while 30 passes through.
        return ((cookDuration[1] & 0xff) > 127 ? 55 : cookDuration[1]);
    }

    /**
     * 刷新UI
     */
    private void refreshUI() {
        // A device removed from DeviceManage, or never found, closes this screen.
        if (device == null) {
            finish();
        } else {
            // The device is offline and data is flowing, so control goes back to OutWaterActivity
            // and the rest of this method is skipped.
            if (!device.isOnline() && isUpdateUi) {
                if (TianjiApplication.isRecvData) {
                    intent = new Intent(this, OutWaterActivity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    this.startActivity(intent);
                    finish();
                    return;
                }
            }

            // The header is updated before the status switch, so statuses with no case below still
            // show current name, stage text and icon.
            if (device.getDeviceStatusName() != null) {
                tv_device_workstate.setText(device.getDeviceStatusName());
            }
            tv_workStageText.setText("" + device.getWorkStageName());
            icon_device_workstage.setImageResource(device.getWorkStageID());

            // TextUtils.isEmpty treats null as empty, so a missing or blank-length name falls back
            // to the fixed default title.
            if (!TextUtils.isEmpty(device.getDeviceName())) {
                devcontrol_titletext.setText(device.getDeviceName());
            } else {
                devcontrol_titletext.setText("云智能电炖锅");
            }
            // Statuses 4, 5 and 8 share the stew layout, 2 and 3 the error layout, and 6 the
            // keep-warm layout. Any other value changes nothing past the header.
            switch (device.getDeviceStatus()) {
                case 6:        // 保温
                    refreshUI_Wram();
                    break;
                case 4:        // 炖煮
                    refreshUI_Stew();
                    break;
                case 2:
                    refreshUI_error();
                    break;
                case 3:
                    refreshUI_error();
                    break;
                case 1:    // 待机
                    // Standby navigates only while the screen is in front and data is arriving.
                    // Otherwise the current views stay as they are.
                    if (isUpdateUi && TianjiApplication.isRecvData) {
                        // 根据当前设备状态跳转到对应的Activity
                        if (XWebUtil.intype == 0) {
                            intent = new Intent(OutWater2Activity.this, OutWaterActivity.class);
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            OutWater2Activity.this.startActivity(intent);
                            finish();
                        } else {
                            finish();
                            XWebUtil.intype = 0;
                        }
                    }
                    break;
                case 5:
                    refreshUI_Stew();
                    break;
                case 8:
                    refreshUI_Stew();
                    break;
            }
        }
    }

    /**
     * 保温刷新UI
     */
    private void refreshUI_Wram() {
        // Stages 0, 2 to 7 and 8 fill the same layout: remaining warm time in item1 and pot
        // temperature in item2. Item2's hour and minute fields are hidden there.
        switch (device.getWorkStage()) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText((int) device.getCur_temp() + "℃");
                item2_info4.setTextColor(0xFFFF8314);
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                // Unlike the stage 1 branch, no range check is applied here, so any hour or minute
                // value is shown as-is.
                item1_info1.setText(device.getSy_hour() + "");
                item1_info3.setText(device.getSy_min() + "");
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress((int) device.getWorkStage_p());
                break;
            // Appointment stage: item1 shows the time until start and item2 the remaining time.
            // Out-of-range values show as "--".
            case 1: // 预约等待
                item1_title.setText(getString(R.string.text_yy_sy_time));
                item2_title.setText(getString(R.string.text_wran_sy_time));
                // Hours up to 24 are shown and minutes must be below 60. For example, yy_hour 25
                // displays "--" while 24 displays "24".
                if (device.getYy_hour() <= 24)
                    item1_info1.setText(device.getYy_hour() + "");
                else
                    item1_info1.setText("--");
                if (device.getYy_min() < 60)
                    item1_info3.setText(device.getYy_min() + "");
                else
                    item1_info3.setText("--");
                if (device.getSy_hour() <= 24)
                    item2_info1.setText(device.getSy_hour() + "");
                else
                    item2_info1.setText("--");
                if (device.getSy_min() < 60)
                    item2_info3.setText(device.getSy_min() + "");
                else
                    item2_info3.setText("--");
                tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
                work_progress.setProgress((int) device.getWorkStage_p());
                // Only the colour changes here, so the temperature field keeps whatever text the
                // last branch put there.
                item2_info4.setTextColor(0xFFA4A4A4);
                break;
            case 8:
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText((int) device.getCur_temp() + "℃");
                item2_info4.setTextColor(0xFFFF8314);
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                item1_info1.setText(device.getSy_hour() + "");
                item1_info3.setText(device.getSy_min() + "");
                tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
                work_progress.setProgress((int) device.getWorkStage_p());
                break;
            default:
                break;
        }
        // Item1's edit arrow appears only for status 4 outside stages 1 and 8. Every other status
        // hides both arrows.
        switch (device.getDeviceStatus()) {
            case 4:        // 炖煮
                if (device.getWorkStage() == 1 || device.getWorkStage() == 8) {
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

    /**
     * 炖煮刷新UI
     */
    private void refreshUI_Stew() {
        // Mirrors the keep-warm layout but with cooking-time titles, and it range-checks the
        // remaining time in every branch.
        switch (device.getWorkStage()) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                item1_title.setText(getString(R.string.text_cook_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText((int) device.getCur_temp() + "℃");
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                item2_info4.setTextColor(0xFFFF8314);
                // Same display rule as the appointment case: hours above 24 or minutes of 60 or
                // more show "--".
                if (device.getSy_hour() <= 24)
                    item1_info1.setText(device.getSy_hour() + "");
                else
                    item1_info1.setText("--");
                if (device.getSy_min() < 60)
                    item1_info3.setText(device.getSy_min() + "");
                else
                    item1_info3.setText("--");
                tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
                work_progress.setProgress((int) device.getWorkStage_p());
                break;
            case 1:  // 预约等待
                item1_title.setText(getString(R.string.text_yy_sy_time));
                // During an appointment, item2 shows the cooking time still to run after the
                // start, next to the wait time in item1.
                item2_title.setText(getString(R.string.text_cook_sy_time));
                if (device.getYy_hour() <= 24)
                    item1_info1.setText(device.getYy_hour() + "");
                else
                    item1_info1.setText("--");
                if (device.getYy_min() < 60)
                    item1_info3.setText(device.getYy_min() + "");
                else
                    item1_info3.setText("--");
                if (device.getSy_hour() <= 24)
                    item2_info1.setText(device.getSy_hour() + "");
                else
                    item2_info1.setText("--");
                if (device.getSy_min() < 60)
                    item2_info3.setText(device.getSy_min() + "");
                else
                    item2_info3.setText("--");
                item2_info4.setTextColor(0xFFA4A4A4);
                tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
                work_progress.setProgress((int) device.getWorkStage_p());
                break;
            // Stage 8 uses the warm-time title even inside the stew layout.
            case 8:
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText((int) device.getCur_temp() + "℃");
                item2_info4.setTextColor(0xFFFF8314);
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                if (device.getSy_hour() <= 24)
                    item1_info1.setText(device.getSy_hour() + "");
                else
                    item1_info1.setText("--");
                if (device.getSy_min() < 60)
                    item1_info3.setText(device.getSy_min() + "");
                else
                    item1_info3.setText("--");
                tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
                work_progress.setProgress((int) device.getWorkStage_p());
                break;
            default:
                break;
        }
        // With no default branch, statuses 5 and 8 leave both arrows as the previous refresh set
        // them.
        switch (device.getDeviceStatus()) {
            case 4:        // 炖煮
                if (device.getWorkStage() == 1 || device.getWorkStage() == 8) {
                    item1_arrow.setVisibility(View.GONE);
                    item2_arrow.setVisibility(View.GONE);
                } else {
                    item2_arrow.setVisibility(View.GONE);
                    item1_arrow.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 宕机或故障刷新UI
     */
    private void refreshUI_error() {
        // Both arrows are hidden first, so no duration dialog can open while the device is in
        // status 2 or 3.
        item1_arrow.setVisibility(View.GONE);
        item2_arrow.setVisibility(View.GONE);
        tv_workStageText.setText("");
        // Stages 0 and 2 to 14 show cooking-time placeholders, stage 1 the appointment
        // placeholders and stage 15 the warm-time ones. A stage outside 0 to 15 changes only the
        // arrows and stage text.
        switch (device.getWorkStage()) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                item1_title.setText(getString(R.string.text_cook_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText("-- ℃");
                item2_info4.setTextColor(0xFFFF8314);
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                item1_info1.setText("--");
                item1_info3.setText("--");
                // Time and temperature are masked with "--", but progress still shows the device's
                // reported percentage.
                tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
                work_progress.setProgress((int) device.getWorkStage_p());
                break;
            case 1:
                item1_title.setText(getString(R.string.text_yy_sy_time));
                item2_title.setText(getString(R.string.text_cook_sy_time));
                item1_info1.setText("--");
                item1_info3.setText("--");
                item2_info1.setText("--");
                item2_info3.setText("--");
                item2_info4.setTextColor(0xFFA4A4A4);
                tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
                work_progress.setProgress((int) device.getWorkStage_p());
                break;
            case 15:
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText("--℃");
                item2_info4.setTextColor(0xFFFF8314);
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                item1_info1.setText("--");
                item1_info3.setText("--");
                tv_workStage_p.setText((int) device.getWorkStage_p() + "%");
                work_progress.setProgress((int) device.getWorkStage_p());
                break;
        }
    }


    /**
     * Builds the bottom "more" menu. Its four listeners are, in order, share, upgrade, delete and
     * rename.
     */
    public void showSelectedDialog(final Device device, final Context context) {
        moreDialog = new MoreDialog(this);
        // The dialog receives the device's admin flag, which it uses to decide how to show its
        // options.
        moreDialog.setAdmin(device.isAdmin());
        Window win = moreDialog.getWindow();
        win.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        win.setWindowAnimations(R.style.dialogstyle); // 添加动画
        moreDialog.showSelectedDialog(new View.OnClickListener() {
            // 分享
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShareActivity.class);
                i.putExtra("CUR_DeviceMAC", device.getMacAddress());
                startActivity(i);
                moreDialog.hide();
            }
        }, new View.OnClickListener() {
            // 升级
            @Override
            public void onClick(View v) {
                // The menu closes first in both cases, so the offline tip never sits on top of it.
                moreDialog.hide();
                // An upgrade screen opens only for an online device. An offline device gets the
                // offline tip instead.
                if (device.isOnline()) {
                    Intent i = new Intent(context, Upgrade1Activity.class);
                    i.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(i);
                } else {
                    showOfflineTipsDialog();
                }
            }
        }, new View.OnClickListener() { // 删除
                    @Override
                    public void onClick(View v) {
                        LogUtil.LogXlink("删除设备");
                        moreDialog.hide();
                        // Deletion needs a second confirmation, and removeDevice runs only from
                        // the confirm button.
                        showDialogWithtwoButton("提示", "您是否确定删除设备？", "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disDialogWithtwoButton();
                                removeDevice(device);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disDialogWithtwoButton();
                            }
                        });

                    }
                },
                new View.OnClickListener() {//重命名
                    @Override
                    public void onClick(View v) {
                        moreDialog.hide();
                        showRenameDiaglog("重命名", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The trimmed text must be non-empty and the raw text at most 16
                                // characters. For example, "   " is refused, 17 characters are
                                // refused, and " ab" passes and is stored with its leading space.
                                if (TextUtils.isEmpty(getRenameDialogText().trim()) || getRenameDialogText().length() > 16) {
                                    Toast.makeText(OutWater2Activity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
                                } else {
                                    hideRenameDialog();
                                    // The local record is renamed and saved in DeviceManage before
                                    // renameDevice sends the new name, so the title changes on the
                                    // next refresh regardless of the send's outcome.
                                    device.setDeviceName(getRenameDialogText());
                                    DeviceManage.getInstance().updateDevice(device);
                                    renameDevice(device, getRenameDialogText());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 设备状态变化接受
     */
    private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {
        public void statusChanged(Device d) {
            // Callbacks arrive for every device, so only those whose MAC equals this screen's
            // device trigger a redraw.
            if (TextUtils.equals(d.getMacAddress(), device.getMacAddress())) {
                refreshUI();
            }
        }

        ;

        public void statusChanged() {
        }

        ;

        public void statusChanged(Device d, String temp, String cook_hour, String cook_minute) {
        }

        @Override
        public void statusChanged(Device d, boolean isOnline) {
            if (TextUtils.equals(d.getMacAddress(), device.getMacAddress())) {
                // Only a transition to offline reacts, by showing the tip. Coming back online
                // needs no action here because the next status update redraws.
                if (!isOnline)
                    showOfflineTipsDialog();
            }
        }

        ;

        public void statusChangedTuisong(Device d, byte type) {
            // Formats the current time as hours and minutes for the push-tip strings.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            long time_c = System.currentTimeMillis();
            String cur_time = format.format(new Date(time_c));
            // Type 1 fills the start tip and type 2 the stop tip, each with the current status
            // name. Other types are ignored.
            switch (type) {
                case 1:
                    getString(R.string.tuisong_tip_start, cur_time, d.getDeviceName() + "/" + d.getDeviceStatusName());
                    break;
                case 2:
                    getString(R.string.tuisong_tip_stop, cur_time, d.getDeviceName() + "/" + d.getDeviceStatusName());
                    break;
                case 6:
                    // Type 6 also uses the stop tip, but with the last status name rather than the
                    // current one.
                    getString(R.string.tuisong_tip_stop, cur_time, d.getDeviceName() + "/" + d.getLast_deviceStatusName());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        // Cleared before super.onPause so a refresh arriving during pause cannot launch
        // OutWaterActivity or finish the screen.
        isUpdateUi = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registers the accept callback and makes this the application's current context before
        // the superclass resumes.
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        super.onResume();
        isUpdateUi = true;
        // Redraws at once instead of waiting for the first timed status request.
        refreshUI();
        // finish() sets the handler to null, so a fresh one is created when needed before the
        // status loop is scheduled.
        if (handler != null) {
            handler.postDelayed(readDevice, 5000);
        } else {
            handler = new Handler();
            handler.postDelayed(readDevice, 5000);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears every pending post on the handler, which also stops the 500 ms polling if it is
        // still running.
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Runs on every close path, including the back key, the return button and the automatic
        // navigation in refreshUI.
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        if (handler != null && readDevice != null) {
            handler.removeCallbacks(readDevice);
        }
        // Nulling the handler makes both runnables' null checks stop their rescheduling, even if a
        // post is already queued.
        deviceStatusCallBack = null;
        handler = null;
        super.finish();
    }

    private Runnable readDevice = new Runnable() {
        @Override
        public void run() {
            // Removing before reposting leaves a single pending copy. If two onResume calls queued
            // it twice, the first run drops the other and posts one, so requests stay 5 seconds
            // apart.
            if (handler != null) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 5000);
            }
            // The device request goes through the static sendData. Its reply comes back through
            // the status callback above, which redraws the screen.
            if (device != null)
                BaseControlActivity.sendData(device, CmdFactory.createGetDeviceStatusCMD());
        }
    };
}
