/*
 * Shows and controls one cooking pot, found by the MAC address passed in the launching intent. The
 * screen redraws from three sources: status updates from DataReceiver, a polling runnable that
 * asks for status every 5 seconds, and a burst of ten redraws 500 ms apart right after creation.
 * refreshUI picks a layout by device status. Status 3 lets the user change fire level and
 * duration. Statuses 4 to 7 are read-only, status 2 shows the fault layout, and status 1, any
 * unlisted status or an offline device hands control back to CookingPotActivity. Fire and duration
 * changes go to the device through sendData. finish unregisters the status callback and nulls the
 * shared handler, which stops both runnables from rescheduling.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.cookingpot;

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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.CookingPotCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.webview.XWebUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 电饭煲 (智能锅) 控制界面
 *   右上角显示分享和设备管理
 *   点击工作阶段那个地方，呼出设备时间设置界面
 */
public class CookingPot2Activity extends BaseControlActivity {

    /**
     * The device this screen controls, looked up by MAC in initData. Each tick of the startup
     * burst replaces it with a fresh lookup. refreshUI finishes the activity while it is null.
     */
    private Device device;
    private ImageView device_control_status_icon;//右上角的icon
    private TextView tv_device_workstate;//状态
    private TextView tv_device_work_type;//工作类型
    private TextView tv_workStageText;
    private TextView devcontrol_titletext;//title
    private TextView tv_workStage_p;
    private ImageView icon_device_workstage;
    private RelativeLayout linear_fire;
    private TextView tv_fire_rank;
    private SeekBar seekbar_fire_rank;

    private TextView item1_title;
    private TextView item2_title;
    private TextView item1_info1;
    private TextView item1_info2;
    private TextView item1_info3;
    private TextView item1_info4;
    private TextView item2_info1;
    private TextView item2_info2;
    private TextView item2_info3;
    private TextView item2_info4;
    private ProgressBar work_progress;
    private LinearLayout item1_layout;
    private ImageView item1_arrow;
    private LinearLayout item2_layout;
    private ImageView item2_arrow;
    private LinearLayout linear_item1;
    /**
     * Second item row. It is visible only in the reservation stage (0x01), and view_line is hidden
     * in that stage instead.
     */
    private LinearLayout linear_layout2;
    private View view_line;

    /**
     * Number of ticks the startup refresh burst in initView has run. The burst stops once this
     * reaches 10.
     */
    private int count;
    /**
     * Zero-based fire level that matches the SeekBar progress. getFireRank adds 1 to get the level
     * that is shown and sent, and the mode refreshers set it to device.getFire() minus 1. Example:
     * device fire 5 gives fireRank 4 and SeekBar progress 4.
     */
    private int fireRank;

    /**
     * Reused for each hand-off to CookingPotActivity in refreshUI.
     */
    private Intent intent;
    /**
     * MAC from the "CUR_DeviceMAC" extra. It is used for the first device lookup and for each
     * lookup during the startup burst.
     */
    private String mac;

    /**
     * Shared by the polling runnable and the startup burst. finish sets it to null, and both
     * runnables check for null before posting again, so neither reschedules after finish. onResume
     * creates a new one if it is null.
     */
    private Handler handler = new Handler();

    /**
     * Gate that refreshFireRankSeekbar checks before it moves the SeekBar to fireRank.
     */
    private boolean isRefreshSeekbar = true;

    /**
     * The most recently created duration dialog. onDestroy dismisses it, and the confirm listener
     * reads the chosen duration from it.
     */
    private SetCookDurationDialog setCookDurationDialog;
    /**
     * Detail hot-mode values for which isCountdown returns false, so the first item shows
     * text_cook_time instead of the remaining-time title.
     */
    private final byte[] HOT_MODE_NO_CUNNTDONW = {0x02,0x0f};

    /**
     * Registered with the application in onResume and removed in onDestroy. When the application
     * calls accept, this screen closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            CookingPot2Activity.this.finish();
        }
    };

    /**
     * Polling loop. Each run first drops any pending copy of itself, so only one stays queued,
     * then posts itself 5 seconds later and sends a get-status command. It is started from
     * onResume.
     */
    private Runnable readDevice = new Runnable() {
        @Override
        public void run() {

            // Once finish has set handler to null, the loop is no longer rescheduled.
            if (handler != null) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 5000);
            }

            sendData(device, CmdFactory.createGetDeviceStatusCMD());
        }
    };

    /**
     * True between onResume and onPause. refreshUI starts another activity only while this is
     * true, but it updates the widgets either way.
     */
    private boolean isUpdateUi = true;

    /**
     * Receives device updates from DataReceiver. It is registered in onCreate and unregistered in
     * finish and onDestroy. Every handler with a device argument compares MAC addresses, so
     * updates for other devices are ignored.
     */
    private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {
        @Override
        public void statusChanged(Device _device) {
            // Only this screen's device triggers a redraw, and refreshUI then reads the device
            // field, not _device.
            if (TextUtils.equals(_device.getMacAddress(), device.getMacAddress())) {
                LogUtil.i_test("deviceStatusCallBack.statusChanged--->refresh");
                refreshUI();
            }
        }

        @Override
        public void statusChangedTuisong(Device _device, byte data) {

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String time = formatter.format(curDate);

            switch (data) {
                case 0x01:// 开始工作
                    String tips = getString(R.string.tuisong_tip_start, time, _device.getDeviceName() + "/" + _device.getDeviceStatusName());
                    break;
                case 0x02:// 停止工作
                    String tips2 = getString(R.string.tuisong_tip_stop, time, _device.getDeviceName() + "/" + _device.getDeviceStatusName());
                    break;
                case 0x06:
                    String tips6 = getString(R.string.tuisong_tip_stop, time, _device.getDeviceName() + "/" + _device.getLast_deviceStatusName());
                    break;
            }
        }

        @Override
        public void statusChanged(Device _device, boolean status) {
            // A false status for this device means it went offline, and only then is the offline
            // dialog shown.
            if (TextUtils.equals(_device.getMacAddress(), device.getMacAddress()) && status == false) {
                showOfflineTipsDialog();
            }
        }

        @Override
        public void statusChanged() {

        }

        @Override
        public void statusChanged(Device _device, String _Version
                , String onlineSerAdr, String onlineSerPort) {
        }
    };


    /**
     * Two-byte hour and minute pair. showSetCookDurationDialog fills it from the device when the
     * dialog opens, and the confirm handler replaces it with the dialog's result.
     */
    private byte[] cookDuration = new byte[2];

    /**
     * initView must run after initData, because the SeekBar listener and the startup burst use
     * device and mac.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooking_pot2);


        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);

        initData();

        initView();

    }

    /**
     * Back closes this screen and also the CookingPotActivity instance, if one is held, so back
     * does not land on it. Returns false for every key, so no key is reported as consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (CookingPotActivity.getActivity() != null) {
                CookingPotActivity.getActivity().finish();
            }

            finish();
        }
        return false;
    }



    /**
     * Registers the accept callback, re-enables hand-offs and redraws at once, then schedules the
     * first poll 5 seconds out.
     */
    @Override
    protected void onResume() {
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        super.onResume();
        // Must be set before refreshUI so that the hand-off branches can navigate away while this
        // screen is in front.
        isUpdateUi = true;
        refreshUI();
        if (handler != null) {
            handler.postDelayed(readDevice, 5000);
        } else {
            handler = new Handler();
            handler.postDelayed(readDevice, 5000);
        }
    }

    @Override
    protected void onPause() {
        // While false, refreshUI still updates the widgets but never starts CookingPotActivity
        // from a screen that is not in front.
        isUpdateUi = false;
        super.onPause();
    }




    /**
     * Removes every pending runnable and message from the handler, which covers both the polling
     * loop and the startup burst, and dismisses the latest duration dialog if one was created.
     */
    @Override
    protected void onDestroy() {


        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);

        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (setCookDurationDialog != null) {
            setCookDurationDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Stops status callbacks and polling as soon as finishing starts, then nulls the callback and
     * the handler. Both runnables check for the null handler before posting again.
     */
    @Override
    public void finish() {
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        if (handler != null) {
            if (readDevice != null) {
                handler.removeCallbacks(readDevice);
            }
        }

        deviceStatusCallBack = null;
        handler = null;
        super.finish();
    }


    /**
     * 传入数据
     */
    private void initData() {

        // If DeviceManage has no device for this MAC, device stays null and the first refreshUI
        // call finishes the activity.
        mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);

    }


    /**
     * 初始化控件
     */
    private void initView() {
        device_control_status_icon = (ImageView)findViewById(R.id.device_control_status_icon);//right top icon
        tv_device_workstate = (TextView) findViewById(R.id.tv_device_workstate);//state
        tv_device_work_type = (TextView) findViewById(R.id.tv_device_work_type);//current workType
        tv_workStageText = (TextView) findViewById(R.id.tv_workStageText);

        devcontrol_titletext = (TextView) findViewById(R.id.devcontrol_titletext);


        item1_layout = (LinearLayout) findViewById(R.id.item1_layout);
        item2_layout = (LinearLayout) findViewById(R.id.item2_layout);

        tv_workStage_p = (TextView) findViewById(R.id.tv_workStage_p);
        icon_device_workstage = (ImageView) findViewById(R.id.icon_device_workstage);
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
        linear_item1 = (LinearLayout) findViewById(R.id.linear_item1);
        linear_layout2 = (LinearLayout) findViewById(R.id.linear_layout2);
        linear_fire = (RelativeLayout) findViewById(R.id.linear_fire);
        tv_fire_rank = (TextView) findViewById(R.id.tv_fire_rank);
        view_line = findViewById(R.id.view_line);
        seekbar_fire_rank = (SeekBar) findViewById(R.id.seekbar_fire_rank);
        // Dragging updates fireRank and the label continuously. A command is sent only when the
        // thumb is released.
        seekbar_fire_rank.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Logged before fireRank is assigned, so the log shows the previous level.
                LogUtil.i_test("refresh bar in onProgressChanged-- > " + fireRank);
                fireRank = progress;
                refreshFireRankTv();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Progress is zero-based and getFireRank adds 1. Example: progress 2 sends fire
                // level 3.
                fireRank = seekBar.getProgress();

                // Stores the new level on the device object, which the mode refreshers read back
                // into fireRank on the next redraw.
                device.setFire((byte) getFireRank());
                // The device's remaining time is sent again together with the new fire level. An
                // hour above 23 or a minute above 59 is sent as 0x00; for example, hour 30 goes
                // out as 0x00.
                byte hour = device.getSy_hour();
                byte min = device.getSy_min();

                sendData(device, CookingPotCmdFactory.createSetDeviceStatusCMD_mt((byte) getFireRank(),
                        hour > 23 ? 0x00 : hour,
                        min > 59 ? 0x00 : min
                ));
            }
        });

        // Places the SeekBar at the current fireRank, which stays 0 until a mode refresher reads
        // the device.
        refreshFireRankSeekbar();

        // 启动后连续刷新10次界面
        handler.post(new Runnable() {
            // Startup burst. Each run re-reads the device by MAC, redraws and posts itself again
            // after 500 ms. On the tenth run it removes its pending copy, so the redraws stop
            // about 4.5 seconds after the first.
            public void run() {
                device = DeviceManage.getInstance().getDevice(mac);
                LogUtil.i_test("handler.runnable--->refresh");
                refreshUI();

                // A null handler, left by finish, ends the burst early.
                if (handler != null) {
                    handler.postDelayed(this, 500);
                }
                count++;
                if (count >= 10 && handler != null) {
                    handler.removeCallbacks(this);
                }
            }
        });
    }

    /**
     * Central redraw. It finishes on a null device and hands off to CookingPotActivity if the
     * device is offline. Otherwise it fills the header (state, stage text and icon, title) and
     * dispatches on device status to that status's layout. It is called from onResume, the startup
     * burst and the status callback.
     */
    private void refreshUI() {
        if (device == null) {
            finish();

        } else {

            // Hands off only while the screen is in front (isUpdateUi) and the application flag
            // isRecvData is set. The return skips the rest of the redraw on a screen that is
            // finishing.
            if (!device.isOnline() && isUpdateUi && TianjiApplication.isRecvData) {
                intent = new Intent(this, CookingPotActivity.class);
                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                startActivity(intent);
                finish();
                return;
            }


            // device work status
            if(device.getDeviceStatusName() != null && !device.getDeviceStatusName().equals(tv_device_workstate.getText().toString()))
                tv_device_workstate.setText(device.getDeviceStatusName());

            //current-status
            if (device.getWorkStageName() != null) {
                tv_workStageText.setText("" + device.getWorkStageName());
            } else {
                tv_workStageText.setText("离线");
            }

            //current-status-icon
            icon_device_workstage.setImageResource(device.getWorkStageID());

            //display device-name
            if (!TextUtils.isEmpty(device.getDeviceName()))
                devcontrol_titletext.setText(device.getDeviceName());
            else
                devcontrol_titletext.setText(R.string.activity_device_cooking_pot);

            // Status 1 and any unlisted status leave this screen. Status 2 shows the fault layout
            // and 3 the adjustable layout. Statuses 4 to 7 share the read-only layout, and 4, 5
            // and 6 first set their own work-type label.
            switch (device.getDeviceStatus()) {
                case 0x01:
                    // Both navigation branches are skipped while paused or before isRecvData is
                    // set, so a status-1 redraw then leaves the screen as it is.
                    if (isUpdateUi && TianjiApplication.isRecvData) {
                        // When XWebUtil.intype is 0, the screen is replaced by CookingPotActivity.
                        // Otherwise it only closes and resets intype to 0, so the next status-1
                        // redraw takes the replace path.
                        if (XWebUtil.intype == 0) {
                            intent = new Intent(this, CookingPotActivity.class);
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                            XWebUtil.intype = 0;
                        }

                    }
                    break;
                case 0x02://故障
                    refreshUI_error();
                    break;
                case 0x03:
                    refreshUI_by_mode3();
                    break;
                case 0x04:

                    // The label is compared first, so an unchanged label is not set again on every
                    // redraw.
                    if (!getString(R.string.work_status_tip).equals(tv_device_work_type.getText().toString()))
                        tv_device_work_type.setText(getString(R.string.work_status_tip));

                    refreshUI_by_mode45();
                    break;
                case 0x05:

                    if (!getString(R.string.devcontrol_cookingpot_cooktype5).equals(tv_device_work_type.getText().toString()))
                        tv_device_work_type.setText(getString(R.string.devcontrol_cookingpot_cooktype5));

                    refreshUI_by_mode45();
                    break;
                case 0x06:

                    if (!getString(R.string.devcontrol_cookingpot_cooktype6).equals(tv_device_work_type.getText().toString()))
                        tv_device_work_type.setText(getString(R.string.devcontrol_cookingpot_cooktype6));
                    refreshUI_by_mode45();
                    break;
                case 0x07:
                    refreshUI_by_mode45();
                    break;
                default:
                    // Same hand-off as the offline case, applied to any status without a layout on
                    // this screen.
                    if (isUpdateUi && TianjiApplication.isRecvData) {
                        intent = new Intent(this, CookingPotActivity.class);
                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    }



    /*
         故障
         显示最上面两个item
      */
    private void refreshUI_error() {

        // Hiding both arrows makes taps on item1_layout and item2_layout do nothing, because
        // onClick only opens the dialog while an arrow is visible.
        item1_arrow.setVisibility(View.GONE);
        item2_arrow.setVisibility(View.GONE);

        // Clears the stage text that refreshUI has just set.
        tv_workStageText.setText("");// 故障,就把 (未知) 去掉

        // Every fault case shows "--" for the first item's time. Stage groups choose the titles:
        // cooking and standby stages, reservation (0x01) and keep-warm (0x0F). Any other stage
        // leaves the items as they were, with the arrows still hidden.
        switch (device.getWorkStage()) {
            case 0x00:// 待机
            case 0x02:// 蒸米饭
            case 0x03:// 蒸粥
            case 0x04:// 蒸菜
            case 0x05:// 普通炖
            case 0x06:// 果温炖
            case 0x07:// 中温炖
            case 0x08:// 低温炖
            case 0x09:// 酸奶发酵
            case 0x0A:// 老人低温炖
            case 0x0B:// 小火煮
            case 0x0C:// 中火煮
            case 0x0D:// 滴漏口
            case 0x0E:// 煮收汁
                item1_title.setText(getString(R.string.text_cook_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                // In cooking stages the second item becomes a temperature placeholder, and its
                // time parts are hidden.
                item2_info4.setText("-- ℃");
                item2_info4.setTextColor(0xffff8314);
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);
                item1_info1.setText("--");
                item1_info3.setText("--");
                // The progress percentage stays live even during a fault.
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
            case 0x01:// 预约
                item1_title.setText(getString(R.string.text_yy_sy_time));
                item2_title.setText(getString(R.string.text_cook_sy_time));

                item1_info1.setText("--");
                item1_info3.setText("--");
                item2_info1.setText("--");
                item2_info3.setText("--");
                // In reservation this text is colored grey (0xffa4a4a4), while the other fault
                // cases color it orange (0xffff8314).
                item2_info4.setTextColor(0xffa4a4a4);

                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;

            case 0x0F://保温
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText("--℃");
                item2_info4.setTextColor(0xffff8314);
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
     * 状态4-7的布局, 火力不可调
     */
    private void refreshUI_by_mode45() {
        // Disabling the SeekBar and linear_item1 blocks fire changes in statuses 4 to 7. A
        // disabled linear_item1 no longer opens the duration dialog.
        seekbar_fire_rank.setEnabled(false);
        linear_item1.setEnabled(false);
        // Device fire is 1-based and the SeekBar 0-based. A fire of 0 gives fireRank -1, and in
        // stages 0x00 to 0x07 the fire row is then hidden.
        fireRank = device.getFire() -1;
        switch (device.getWorkStage()) {
            case 0x00:// 待机
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
                // The fire row is shown only when the device reports a fire level above 0.
                linear_fire.setVisibility(device.getFire() > 0 ? View.VISIBLE :View.GONE);
                linear_layout2.setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);

                // Stage 0x07 gets the keep-warm title. Other stages let isCountdown choose between
                // text_cook_sy_time and text_cook_time.
                if (0x07 == device.getWorkStage()) {
                    item1_title.setText(getString(R.string.keep_warm_sy_time));
                }else {
                    item1_title.setText(getString(isCountdown() ? R.string.text_cook_sy_time : R.string.text_cook_time));
                }


                // Hours up to 24 and minutes up to 59 are shown, and larger values appear as "--".
                // Example: sy_hour 25 shows "--", sy_min 45 shows "45".
                if (device.getSy_hour() <= 24)
                    item1_info1.setText(device.getSy_hour() + "");
                else
                    item1_info1.setText("--");

                if (device.getSy_min() < 60)
                    item1_info3.setText(device.getSy_min() + "");
                else
                    item1_info3.setText("--");

                refreshFireRankSeekbar();

                work_progress.setProgress(device.getWorkStage_p());

                break;

            // Reservation shows two items: the reservation countdown in item1 and the remaining
            // cook time in item2, with the fire row hidden.
            case 0x01:// 预约
                item1_title.setText(getString(R.string.text_yy_sy_time));
                item2_title.setText(getString(R.string.text_cook_sy_time));
                if (device.getYy_hour() <= 24)
                    item1_info1.setText(device.getYy_hour() + "");
                else
                    item1_info1.setText("--");


                if (device.getYy_min() < 60)
                    item1_info3.setText(device.getYy_min() + "");
                else
                    item1_info3.setText("--");

                linear_layout2.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.GONE);

                if (device.getSy_hour() <= 24)
                    item2_info1.setText(device.getSy_hour() + "");
                else
                    item2_info1.setText("--");


                if (device.getSy_min() < 60)
                    item2_info3.setText(device.getSy_min() + "");
                else
                    item2_info3.setText("--");



                linear_fire.setVisibility(View.GONE);
                work_progress.setProgress(device.getWorkStage_p());
                break;
        }

        if(device.getDeviceStatus() != 4){
        }
    }

    /**
     * Returns false only when the detail hot mode is at least 0x01 and listed in
     * HOT_MODE_NO_CUNNTDONW. Example: mode 0x02 gives false, while 0x03 or 0x00 gives true.
     */
    private boolean isCountdown() {
        boolean result = true;
        byte hotMode = device.getDetailHotMode();
        boolean isHave = false;
        for (int i = 0; i < HOT_MODE_NO_CUNNTDONW.length; i++) {
            if (HOT_MODE_NO_CUNNTDONW[i] == hotMode){
                isHave = true;
                break;
            }
        }

        result = !(hotMode >= 0x01 && isHave);

        return result;
    }

    /*
         状态3的布局, 火力可调
      */
    private void refreshUI_by_mode3() {
        // Status 3 enables the SeekBar and the linear_item1 tap that opens the duration dialog.
        seekbar_fire_rank.setEnabled(true);

        linear_item1.setEnabled(true);

        // Same 1-based to 0-based conversion as in refreshUI_by_mode45.
        fireRank = device.getFire() -1;
        switch (device.getWorkStage()) {
            case 0x00:// 待机
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
                // Unlike statuses 4 to 7, the fire row is always shown here, whatever fire level
                // the device reports.
                linear_fire.setVisibility(View.VISIBLE);
                linear_layout2.setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);

                item1_title.setText(getString(R.string.text_cook_sy_time));

                if (device.getSy_hour() <= 24)
                    item1_info1.setText(device.getSy_hour() + "");
                else
                    item1_info1.setText("--");

                if (device.getSy_min() < 60)
                    item1_info3.setText(device.getSy_min() + "");
                else
                    item1_info3.setText("--");

                // Logs the level that refreshFireRankSeekbar is about to apply.
                LogUtil.i_test("refresh bar in mode-- > " + fireRank);
                refreshFireRankSeekbar();
                work_progress.setProgress(device.getWorkStage_p());

                break;

            // Reservation uses the same two-item layout as in statuses 4 to 7, and the fire row is
            // hidden.
            case 0x01:// 预约
                item1_title.setText(getString(R.string.text_yy_sy_time));

                if (device.getYy_hour() <= 24)
                    item1_info1.setText(device.getYy_hour() + "");
                else
                    item1_info1.setText("--");

                if (device.getYy_min() < 60)
                    item1_info3.setText(device.getYy_min() + "");
                else
                    item1_info3.setText("--");

                linear_layout2.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.GONE);

                if (device.getSy_hour() <= 24)
                    item2_info1.setText(device.getSy_hour() + "");
                else
                    item2_info1.setText("--");

                if (device.getSy_min() < 60)
                    item2_info3.setText(device.getSy_min() + "");
                else
                    item2_info3.setText("--");


                linear_fire.setVisibility(View.GONE);
                work_progress.setProgress(device.getWorkStage_p());

                break;
        }
    }

    /*
         保温布局
      */
    private void refreshUI_Wram() {

        switch (device.getWorkStage()) {
            case 0x00:// 待机
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
            case 0x08:
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText(device.getCur_temp() + "℃");
                item2_info4.setTextColor(0xffff8314);
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);

                if (device.getSy_hour() < 24)
                    item1_info1.setText(device.getSy_hour() + "");
                else
                    item1_info1.setText("--");

                if (device.getSy_min() < 60)
                    item1_info3.setText(device.getSy_min() + "");
                else
                    item1_info3.setText("--");
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;

            case 0x01:// 预约
                item1_title.setText(getString(R.string.text_yy_sy_time));
                item2_title.setText(getString(R.string.text_cook_sy_time));

                if (device.getYy_hour() < 24)
                    item1_info1.setText(device.getYy_hour() + "");
                else
                    item1_info1.setText("--");

                if (device.getYy_min() < 60)
                    item1_info3.setText(device.getYy_min() + "");
                else
                    item1_info3.setText("--");

                if (device.getSy_hour() < 24)
                    item2_info1.setText(device.getSy_hour() + "");
                else
                    item2_info1.setText("--");

                if (device.getSy_min() < 60)
                    item2_info3.setText(device.getSy_min() + "");
                else
                    item2_info3.setText("--");

                item2_info4.setTextColor(0xffa4a4a4);

                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;

            case 0x09:
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText(device.getCur_temp() + "℃");
                item2_info4.setTextColor(0xffff8314);
                item2_info2.setVisibility(View.GONE);
                item2_info3.setVisibility(View.GONE);
                item2_info1.setVisibility(View.GONE);

                if (device.getSy_hour() < 24)
                    item1_info1.setText(device.getSy_hour() + "");
                else
                    item1_info1.setText("--");

                if (device.getSy_min() < 60)
                    item1_info3.setText(device.getSy_min() + "");
                else
                    item1_info3.setText("--");

                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
        }

        switch (device.getDeviceStatus()) {
            case 0x04:
                if (device.getWorkStage() == 1
                        || device.getWorkStage() == 0x09) {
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
     * 煮粥
     */
    private void refreshUI_Congee() {
        switch (device.getWorkStage()) {
            case 0x00:// 待机
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
            case 0x06:
            case 0x07:
            case 0x08:
                item1_title.setText(getString(R.string.text_cook_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText(device.getCur_temp() + "℃");
                item2_info4.setTextColor(0xffff8314);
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
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;

            case 0x01:// 预约
                item1_title.setText(getString(R.string.text_yy_sy_time));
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

                item2_info4.setTextColor(0xffa4a4a4);
                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;

            case 0x09:
                item1_title.setText(getString(R.string.text_wran_sy_time));
                item2_title.setText(getString(R.string.text_guonei_temp));
                item2_info4.setText(device.getCur_temp() + "℃");
                item2_info4.setTextColor(0xffff8314);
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

                tv_workStage_p.setText(device.getWorkStage_p() + "%");
                work_progress.setProgress(device.getWorkStage_p());
                break;
        }

        switch (device.getDeviceStatus()) {
            case 0x04:
                if (device.getWorkStage() == 1
                        || device.getWorkStage() == 0x09) {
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
     * Dispatches taps by view ID.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // Return closes this screen and the held CookingPotActivity, the same as the back key.
            case R.id.devcontrol_return:
                if (CookingPotActivity.getActivity() != null) {
                    CookingPotActivity.getActivity().finish();
                }
                finish();
                break;
            case R.id.devcontrol_more:
                showSelectedDialog(device,this);
                break;
            case R.id.item1_layout:
                // Arrow visibility acts as the enable flag for both item taps, and refreshUI_error
                // hides both arrows.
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
                // Shows progress, then sends the set-status command with the single payload byte
                // 0x01.
                showProgress();
                byte[] bytes = {0x01};
                sendData(device, CookingPotCmdFactory.createSetDeviceStatusCMD(
                        CmdFactory.D_SET_DEVICE_STA,bytes));
                break;
            case R.id.linear_item1:
                // Opens the dialog without checking an arrow. refreshUI_by_mode3 enables this view
                // and refreshUI_by_mode45 disables it.
                showSetCookDurationDialog(device.getDeviceStatus());
                break;
        }
    }

    /**
     * 电饭煲
     * 设置煮饭时间
     */
    private void showSetCookDurationDialog(byte status) {

        // Seeds the dialog with the device's remaining hours and minutes.
        cookDuration[0] = device.getSy_hour();
        cookDuration[1] = device.getSy_min();

        // A new dialog is built on every open, and the field keeps only the latest one for
        // dismissal.
        setCookDurationDialog = new SetCookDurationDialog(this, device.getMacAddress(), status);
        Window window = setCookDurationDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        setCookDurationDialog.SetDuration(cookDuration);
        setCookDurationDialog.setCookDurationDialogTitleText("烹饪时间");

        setCookDurationDialog.showSetCookDurationDialog(new View.OnClickListener() {
            public byte zero = 00;

            @Override
            public void onClick(View v) {
                // Replaces cookDuration with the dialog's array, which getDuration_hour and
                // getDuration_min then read.
                cookDuration = setCookDurationDialog.getDuration();

                LogUtil.i_test("cookDuration: -- > " + cookDuration[0] + "  " + cookDuration[1]);


                // Only status 3 sends a command, carrying the current fire level with the chosen
                // duration. In other statuses, confirming just closes the dialog.
                switch (device.getDeviceStatus()) {
                    case 0x03:// 下发火力和时长
                        sendData(device, CookingPotCmdFactory.createSetDeviceStatusCMD_mt((byte) getFireRank(),getDuration_hour(),getDuration_min()));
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
     * A byte whose unsigned value exceeds 127 (negative as a Java byte) is replaced by 0x03;
     * otherwise the chosen hour is returned. Example: 0x85 is 133 unsigned, so 0x03 is returned.
     */
    private byte getDuration_hour() {
        if ((cookDuration[0] & 0xFF) > 127) {
            return 0x03;
        }
        return cookDuration[0];
    }

    /**
     * Same rule for minutes: an unsigned value above 127 returns 0x37, and any other value is
     * returned as chosen.
     */
    private byte getDuration_min() {
        if ((cookDuration[1] & 0xFF) > 127) {
            return 0x37;
        }
        return cookDuration[1];
    }

    /**
     * Builds the bottom "more" menu from four listeners, passed in this order: share, firmware
     * update, delete, rename.
     */
    public void showSelectedDialog(final Device device, final Context context){
        moreDialog = new MoreDialog(CookingPot2Activity.this);

        moreDialog.setAdmin(device.isAdmin());
        Window window = moreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        moreDialog.showSelectedDialog(new View.OnClickListener() { // 分享
                                          @Override
                                          public void onClick(View v) {

                                              Intent intent;
                                              // Share passes the MAC in the same "CUR_DeviceMAC"
                                              // extra that this screen reads.
                                              intent = new Intent(context, ShareActivity.class);
                                              intent.putExtra("CUR_DeviceMAC",device.getMacAddress());
                                              startActivity(intent);
                                              moreDialog.hide();
                                          }
                                      }, new View.OnClickListener() { // 固件更新
                                          @Override
                                          public void onClick(View v) {
                                              moreDialog.hide();
                                              // Firmware update opens only while the device is
                                              // online; otherwise the offline dialog is shown.
                                              if(device.isOnline()){
                                                  Intent intent = new Intent(context, Upgrade1Activity.class);
                                                  intent.putExtra("CUR_DeviceMAC",device.getMacAddress());
                                                  startActivity(intent);
                                              }else{
                                                  showOfflineTipsDialog();
                                              }
                                          }
                                      }, new View.OnClickListener() { // 删除设备
                                          @Override
                                          public void onClick(View v) {
                                              LogUtil.LogXlink("删除设备");
                                              moreDialog.hide();
                                              // Deletion asks for confirmation first, and
                                              // removeDevice runs only from the confirm button.
                                              showDialogWithtwoButton("提示", "您是否确定删除设备？",
                                                      "确定", "取消", new View.OnClickListener() {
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
                                      }, new View.OnClickListener() { // 重命名
                                          @Override
                                          public void onClick(View v) {
                                              moreDialog.hide();
                                              showRenameDiaglog("重命名", new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // A name is accepted when its trimmed text is
                                                      // non-empty and the untrimmed text is at most 16
                                                      // characters. For example, "   " is rejected, as is
                                                      // a 17-character name, both with the toast. An
                                                      // accepted name is saved through DeviceManage before
                                                      // renameDevice is called.
                                                      if (!TextUtils.isEmpty(getRenameDialogText().trim()) && getRenameDialogText().length() <= 16) {
                                                          hideRenameDialog();
                                                          device.setDeviceName(getRenameDialogText());
                                                          DeviceManage.getInstance().updateDevice(device);
                                                          renameDevice(device, getRenameDialogText());
                                                      } else {
                                                          Toast.makeText(CookingPot2Activity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
                                                      }
                                                  }
                                              });
                                          }
                                      });
    }

    /**
     * Converts the zero-based fireRank into the 1-based level that is shown and sent. Example:
     * fireRank 0 gives 1.
     */
    public int getFireRank() {
        return fireRank +1;
    }

    // 更新UI上的火力等级
    private void refreshFireRankTv() {
        // The label is the level times ten as a percentage followed by the fire_rank string.
        // Example: level 3 shows "30%".
        tv_fire_rank.setText(getFireRank() * 10 + "%" + getString(R.string.fire_rank));
    }

    // 更新SeekBar等级
    private void refreshFireRankSeekbar() {
        // Moving the SeekBar to a different value calls onProgressChanged, which copies the
        // progress back into fireRank and rewrites the label. A fireRank of -1 is clamped by the
        // SeekBar to its minimum, so fireRank becomes 0 if the progress changes.
        if (isRefreshSeekbar) {
            seekbar_fire_rank.setProgress(fireRank);
        }


    }


}
