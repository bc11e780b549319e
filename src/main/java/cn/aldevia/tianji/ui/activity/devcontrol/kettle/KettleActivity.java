/*
 * Shows the control screen for one kettle, picked by the MAC address in the launching intent, and
 * turns the user's choices into device commands. Clicks on the cook buttons open a bottom
 * CookTimeDialog that acts as a hub. Its sub-dialogs for duration, reservation time, keep-warm
 * type and temperature write their picks into shared fields (cooktime, cookDuration, chulo,
 * baowen_type, baowen_temp) and usually reopen the hub. The confirm paths then send a command
 * built from those fields. Status pushes from DataReceiver, plus a status poll every five seconds,
 * refresh the header and hand off to Kettle2Activity once the device reports a working state.
 */
package cn.aldevia.tianji.ui.activity.devcontrol.kettle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.drink.DrinkStatus;
import cn.aldevia.tianji.protocol.DataReceiver;
import cn.aldevia.tianji.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji.protocol.yunguodevice.KettleCmdFactory;
import cn.aldevia.tianji.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.common.CookPreferenceActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji.ui.activity.main.CookbookActivity;
import cn.aldevia.tianji.ui.view.dialog.BaowenTypeDialog;
import cn.aldevia.tianji.ui.view.dialog.CookTimeDialog;
import cn.aldevia.tianji.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji.ui.view.dialog.TempSettingDialog;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.XlinkUtils;
import cn.aldevia.tianji.webview.XWebUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Control screen for the kettle while it reports an idle-type status; statuses 0x02 to 0x07 hand
 * over to Kettle2Activity in refreshUI.
 */
public class KettleActivity extends BaseControlActivity {
    private Intent intent;
    /**
     * Static handle to the most recently created instance. onDestroy clears it only when it still
     * points at the instance being destroyed.
     */
    private static Activity activity;
    private Device device;

    private LinearLayout bt_cook_item1;
    private LinearLayout bt_cook_item2;
    private LinearLayout bt_cook_item3;
    private LinearLayout bt_cook_item4;
    private LinearLayout bt_cook_item5;
    private LinearLayout bt_cook_item6;
    private LinearLayout bt_cook_item7;
    private LinearLayout bt_cook_item8;
    private LinearLayout bt_cook_item9;
    private LinearLayout bt_cook_item10;

    private TextView devcontrol_titletext;
    private ImageView device_control_image;
    private TextView device_control_status;
    private ImageView device_control_status_icon;
    /**
     * Value read from the hub dialog for the status-4 program; it is passed as the third argument
     * of createSetDeviceStatusCMD4.
     */
    private byte chulo;
    /**
     * Keep-warm type chosen in BaowenTypeDialog. 0 means a custom temperature; 1 to 4 select
     * preset temperatures in showCookTimeDialog.
     */
    private byte baowen_type;
    /**
     * Reservation target as {hour, minute} of the clock. showSetCookTimeDialog overwrites it with
     * the current time before the picker opens.
     */
    private byte[] cooktime = new byte[]{10, 30};
    /**
     * Duration as {hour, minute}; it is only shown in the hub's duration text and passed to
     * SetCookDurationDialog, and it is not sent in the commands built here. The default reads as 2
     * hours 0 minutes.
     */
    private byte[] cookDuration = new byte[]{2, 0};
    private SetCookTimeDialog setCookTimeDialog;
    private SetCookDurationDialog setCookDurationDialog;
    private BaowenTypeDialog baowenTypeDialog;

    private CookTimeDialog cookTimeDialog;

    /**
     * Registered in onResume and removed in onDestroy; when the application fires accept(), this
     * screen closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            KettleActivity.this.finish();

        }
    };


    /**
     * Lets other code reach the live instance. It returns null after that instance is destroyed,
     * or before any instance has been created.
     */
    public static Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kettle);
        // The callback is registered here and again in every onResume, and it is removed in onStop
        // and finish, so pushes reach this screen only while it is visible.
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        activity = this;
        initData();
        initView();
        // Publishes the current device ID through a static field on XWebUtil, where the web layer
        // can read it.
        XWebUtil.deviceid = device.getDeviceID();
        // Queries two kettle properties only when the device is reachable; replies arrive through
        // the registered status callback.
        if (device.isOnline()) {
            sendData(device, CmdFactory.createGetDevicePROPBWWDCMD_Kettle());
            sendData(device, CmdFactory.createGetDevicePROPZSCMD_Kettle());
        }

    }


    @Override
    protected void onStop() {
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        super.onStop();
    }

    /**
     * Fills the header from the Device model. An offline device shows the offline label and icon
     * instead of its status name, and an empty device name falls back to a fixed title.
     */
    private void initView() {
        device_control_status_icon = (ImageView) findViewById(R.id.device_control_status_icon);
        devcontrol_titletext = (TextView) findViewById(R.id.devcontrol_titletext);
        device_control_status = (TextView) findViewById(R.id.device_control_status);
        device_control_image = (ImageView) findViewById(R.id.device_control_image);
        device_control_image.setImageResource(device.getDrawableId_image());
        device_control_status.setText(device.isOnline() ? device.getDeviceStatusName() : "离线");
        device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
        if (!TextUtils.isEmpty(device.getDeviceName())) {
            devcontrol_titletext.setText(device.getDeviceName());
        } else {
            devcontrol_titletext.setText("云水壶");
        }

        initView_Buttom();
    }

    /**
     * Shows only the cook buttons that suit each device type. GONE removes a button from the
     * layout, while INVISIBLE keeps its space so the remaining buttons stay in place. Any type
     * other than the three listed keeps all ten buttons.
     */
    private void initView_Buttom() {

        bt_cook_item1 = (LinearLayout) findViewById(R.id.bt_cook_item1);
        bt_cook_item2 = (LinearLayout) findViewById(R.id.bt_cook_item2);
        bt_cook_item3 = (LinearLayout) findViewById(R.id.bt_cook_item3);
        bt_cook_item4 = (LinearLayout) findViewById(R.id.bt_cook_item4);
        bt_cook_item5 = (LinearLayout) findViewById(R.id.bt_cook_item5);
        bt_cook_item6 = (LinearLayout) findViewById(R.id.bt_cook_item6);
        bt_cook_item7 = (LinearLayout) findViewById(R.id.bt_cook_item7);
        bt_cook_item8 = (LinearLayout) findViewById(R.id.bt_cook_item8);
        bt_cook_item9 = (LinearLayout) findViewById(R.id.bt_cook_item9);
        bt_cook_item10 = (LinearLayout) findViewById(R.id.bt_cook_item10);
        // Example: for type 0x32 only items 1 to 3 stay visible; for 0x30 only items 1 and 3 stay
        // visible, with item 10 still holding its slot.
        switch (device.getDeviceType()) {
            case 0x30:
                bt_cook_item2.setVisibility(View.GONE);
                bt_cook_item4.setVisibility(View.GONE);
                bt_cook_item5.setVisibility(View.GONE);
                bt_cook_item6.setVisibility(View.GONE);
                bt_cook_item7.setVisibility(View.GONE);
                bt_cook_item8.setVisibility(View.GONE);
                bt_cook_item9.setVisibility(View.GONE);
                bt_cook_item10.setVisibility(View.INVISIBLE);
                break;
            case 0x31:
                bt_cook_item8.setVisibility(View.INVISIBLE);
                bt_cook_item9.setVisibility(View.INVISIBLE);
                bt_cook_item10.setVisibility(View.GONE);
                break;
            case 0x32:
                bt_cook_item4.setVisibility(View.GONE);
                bt_cook_item5.setVisibility(View.GONE);
                bt_cook_item6.setVisibility(View.GONE);
                bt_cook_item7.setVisibility(View.GONE);
                bt_cook_item8.setVisibility(View.GONE);
                bt_cook_item9.setVisibility(View.GONE);
                bt_cook_item10.setVisibility(View.GONE);
                break;

            default:
                break;
        }


    }

    /**
     * Resolves the device from the MAC extra. A stored keep-warm temperature of 0 is treated as
     * unset, so baowen_temp keeps its default of 60.
     */
    private void initData() {
        Intent intent = this.getIntent();

        String mac = intent.getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
        if (device.getMrBaowenTemp() != 0) {
            baowen_temp = device.getMrBaowenTemp();
        }

    }


    /**
     * Handles clicks for the header and the cook buttons. Every device action first checks
     * isOnline and shows the offline tip instead of acting when the device is offline.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.devcontrol_return:
                finish();
                break;
            case R.id.devcontrol_more:
                showSelectedDialog(device, this);
                break;
            case R.id.bt_yuncookbook:
                if (device.isOnline()) {
                    Intent intent = new Intent(this, CookbookActivity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    // Passes a flag of 0x02 together with the cloud-menu marker; CookbookActivity
                    // reads both.
                    intent.putExtra("CUR_DeviceFlag", 0x02);
                    intent.putExtra("isDeviceCloudMenu", true);
                    startActivity(intent);
                } else {
                    showOfflineTipsDialog();
                }

                break;
            case R.id.bt_preference:
                if (device.isOnline()) {
                    Intent intent = new Intent(this, CookPreferenceActivity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                } else {
                    showOfflineTipsDialog();
                }

                break;
            // Item 1 opens the hub in mode 4, and item 3 in mode 6; those mode numbers also choose
            // the command factory method on confirm.
            case R.id.bt_cook_item1:
                if (device.isOnline()) {
                    showCookTimeDialog((byte) 4);
                } else {
                    showOfflineTipsDialog();
                }

                break;
            case R.id.bt_cook_item3:
                if (device.isOnline()) {
                    // Reloads the temperature from the device each time, discarding any value
                    // picked earlier in a dialog. A stored 0 keeps the current value.
                    if (device.getMrBaowenTemp() != 0) {
                        baowen_temp = device.getMrBaowenTemp();
                    }
                    showCookTimeDialog((byte) 6);
                } else {
                    showOfflineTipsDialog();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Configures and shows the hub dialog for mode status, then wires its five buttons in this
     * order: duration, start now, reserve, keep-warm type, temperature. Every sub-dialog hides the
     * hub, and most of them reopen it through this method on confirm. Each reopen therefore builds
     * a fresh CookTimeDialog from the current field values.
     */
    private void showCookTimeDialog(final byte status) {
        cookTimeDialog = new CookTimeDialog(this);

        switch (status) {

            case 4:
                // Mode 4 preloads the toggle with the value stored on the device; what the user
                // then picks is read back through getChulo.
                cookTimeDialog.setTg_dialog_chulo(device.getMrChulv());
                cookTimeDialog.setBt_set_cookduration(false);
                cookTimeDialog.setLo_dialog_chulo(true);
                break;
            case 6:
                String temp = "";

                // A preset type overwrites baowen_temp, so any custom temperature picked earlier
                // is lost once a preset is chosen. For example, type 0x03 sets 45 and the hub
                // shows 45℃, and that value is what createSetDeviceStatusCMD6 sends.
                switch (baowen_type) {
                    case 0X00:
                        temp = "自定义温度";
                        break;
                    case 0X01:
                        temp = "春";
                        baowen_temp = 43;
                        break;
                    case 0X02:
                        temp = "夏";
                        baowen_temp = 40;
                        break;
                    case 0X03:
                        temp = "秋";
                        baowen_temp = 45;
                        break;
                    case 0X04:
                        temp = "冬";
                        baowen_temp = 55;
                        break;
                    default:
                        break;
                }
                cookTimeDialog.setTv_dialog_baowentype(temp);
                cookTimeDialog.setTv_dialog_temp_setting(baowen_temp + "℃");
                cookTimeDialog.setBt_set_cookduration(false);
                cookTimeDialog.setLo_dialog_chulo(false);
                cookTimeDialog.setLo_dialog_baowentype(true);
                cookTimeDialog.setTg_dialog_chulo(chulo);
                // The manual temperature row appears only for the custom type, because the presets
                // fix the temperature.
                if (baowen_type == 0) {
                    cookTimeDialog.setLo_dialog_temp_setting(true);
                } else {
                    cookTimeDialog.setLo_dialog_temp_setting(false);
                }
                break;
            default:
                cookTimeDialog.setBt_set_cookduration(false);
                break;
        }

        final Window window = cookTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画

        // The getters clamp out-of-range bytes, so the text always shows a non-negative hour and
        // minute.
        cookTimeDialog.setTvCookDurationText(getDuration_hour() + "小时" + getDuration_min() + "分钟");
        cookTimeDialog.showCookTimeDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showSetCookDurationDialog(status);
                        cookTimeDialog.hideCookTimeDialog();
                    }
                },
                new View.OnClickListener() {
                    // Start now sends hour and minute as 0 in the positions where the reservation
                    // path sends the time remaining until the chosen clock time.
                    public byte zero = 0;

                    @Override
                    public void onClick(View v) {
                        switch (status) {
                            case 4:
                                // Reads the latest toggle state from the dialog before sending, so
                                // the command reflects the user's choice and not the preloaded
                                // device value.
                                chulo = cookTimeDialog.getChulo();
                                KettleActivity.sendData(device, KettleCmdFactory
                                        .createSetDeviceStatusCMD4(zero, zero, chulo));
                                break;
                            case 6:
                                KettleActivity.sendData(device, KettleCmdFactory
                                        .createSetDeviceStatusCMD6(zero, zero, baowen_temp));
                                break;

                            default:
                                break;
                        }
                        cookTimeDialog.hideCookTimeDialog();

                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Saves the toggle before the hub is hidden, because the reservation
                        // confirm sends chulo from this field.
                        chulo = cookTimeDialog.getChulo();
                        showSetCookTimeDialog(status);
                        cookTimeDialog.hideCookTimeDialog();
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showBaowenTypeDialog(status);
                        cookTimeDialog.hideCookTimeDialog();
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showTempSettingDialog(status);
                        cookTimeDialog.hideCookTimeDialog();
                    }
                }
        );


    }

    /**
     * A byte whose unsigned value is above 0x7F is negative as a signed byte, and the hour is
     * replaced with 0x03. For example, (byte) 200 reads as 200 & 0xFF = 200 > 127 and returns 3.
     */
    private byte getDuration_hour() {
        if ((cookDuration[0] & 0xFF) > 0X7F) {
            return 0X03;
        }


        return cookDuration[0];
    }

    /**
     * Same guard for minutes, with 0x37 as the replacement.
     */
    private byte getDuration_min() {
        if ((cookDuration[1] & 0xFF) > 0X7F) {
            return 0X37;
        }
        return cookDuration[1];
    }

    /**
     * Guards the reservation hour the same way before the remaining-time arithmetic, so the
     * subtraction never starts from a negative byte.
     */
    private byte getCook_hour() {
        if ((cooktime[0] & 0xFF) > 0X7F) {
            return 0X03;
        }
        return cooktime[0];
    }

    /**
     * Minute counterpart, with 0x3b as the replacement.
     */
    private byte getCook_min() {
        if ((cooktime[1] & 0xFF) > 0X7F) {
            return 0X3b;
        }
        return cooktime[1];
    }


    /**
     * Opens the clock-time picker for a reservation. On confirm it converts the chosen clock time
     * into hours and minutes from now and sends that as the delay in the mode's command. Cancel
     * only closes the picker and does not reopen the hub.
     */
    private void showSetCookTimeDialog(final byte status) {
        setCookTimeDialog = new SetCookTimeDialog(this);
        final Window window = setCookTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Starts the picker at the current time; any earlier reservation choice is replaced.
        cooktime[0] = (byte) hour;
        cooktime[1] = (byte) minute;

        setCookTimeDialog.setCooktime(cooktime);
        setCookTimeDialog.showSetCookTimeDialog(
                new View.OnClickListener() {
                    public byte zero = 0;

                    @Override
                    public void onClick(View v) {
                        // Takes the picked {hour, minute}; the getters below read from this new
                        // array.
                        cooktime = setCookTimeDialog.getTime();

                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        // 计算从现在到预约时间的剩余时长，跨零点时按次日计算
                        byte hour_temp = 0;
                        byte min_temp = 0;
                        // Target hour later today. Example: now 08:40, target 10:15, minute 15 <
                        // 40, so borrow an hour: hour 10-8-1=1, minute 15+60-40=35, giving 1h35m.
                        if (getCook_hour() > hour) {
                            if (getCook_min() >= minute) {
                                hour_temp = (byte) (getCook_hour() - hour);
                                min_temp = (byte) (getCook_min() - minute);

                            } else {
                                hour_temp = (byte) (getCook_hour() - hour - 1);
                                min_temp = (byte) (getCook_min() + 60 - minute);
                            }
                        } else if (getCook_hour() == hour) {
                            // Same hour: a later or equal minute gives a delay under an hour. An
                            // earlier minute means the same hour tomorrow, so 10:20 picked at
                            // 10:30 gives 10+24-10-1=23h and 20+60-30=50m. Equal hour and minute
                            // gives 0h0m.
                            if (getCook_min() >= minute) {
                                hour_temp = (byte) (getCook_hour() - hour);
                                min_temp = (byte) (getCook_min() - minute);

                            } else {
                                hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
                                min_temp = (byte) (getCook_min() + 60 - minute);
                            }
                        } else if (getCook_hour() < hour) {
                            // Target hour already passed today, so 24 is added. Example: now
                            // 22:50, target 07:10, minute 10 < 50: hour 7+24-22-1=8, minute
                            // 10+60-50=20, giving 8h20m.
                            if (getCook_min() >= minute) {
                                hour_temp = (byte) (getCook_hour() + 24 - hour);
                                min_temp = (byte) (getCook_min() - minute);

                            } else {
                                hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
                                min_temp = (byte) (getCook_min() + 60 - minute);
                            }
                        }

                        // Sends the computed delay. Mode 4 carries chulo and mode 6 carries
                        // baowen_temp, as saved before the hub was hidden.
                        switch (status) {
                            case 4:
                                KettleActivity.sendData(device, KettleCmdFactory
                                        .createSetDeviceStatusCMD4(hour_temp, min_temp, chulo));
                                break;
                            case 6:
                                KettleActivity.sendData(device, KettleCmdFactory
                                        .createSetDeviceStatusCMD6(hour_temp, min_temp, baowen_temp));
                                break;

                            default:
                                break;
                        }
                        LogUtil.LogXlink("cooktime : "
                                + XlinkUtils.getHexBinString(cooktime));
                        setCookTimeDialog.dismiss();


                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCookTimeDialog.dismiss();
                    }
                });
    }

    /**
     * Opens the duration picker, passing the MAC and mode to the dialog. Only mode 4 gets a custom
     * title. Confirm stores the new duration and reopens the hub so its text updates; cancel
     * closes without reopening the hub.
     */
    private void showSetCookDurationDialog(final byte status) {
        setCookDurationDialog = new SetCookDurationDialog(this, device.getMacAddress(), status);
        final Window window = setCookDurationDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画

        switch (status) {
            case 4:
                setCookDurationDialog.setCookDurationDialogTitleText("炖汤时间");
                break;


            default:
                break;
        }

        // Preloads the picker with the current stored duration, so reopening shows the last
        // confirmed choice.
        setCookDurationDialog.SetDuration(cookDuration);
        setCookDurationDialog.showSetCookDurationDialog(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cookDuration = setCookDurationDialog.getDuration();
                        LogUtil.LogXlink("cookDuration : "
                                + XlinkUtils.getHexBinString(cookDuration));
                        showCookTimeDialog(status);
                        setCookDurationDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCookDurationDialog.dismiss();
                    }
                });
    }


    /**
     * Re-renders the header from the device model after a status push. A null device, which
     * onResume can produce if the MAC is no longer managed, closes the screen.
     */
    private void refreshUI() {
        if (device == null) {
            finish();
            return;
        }
        device_control_image.setImageResource(device.getDrawableId_image());
        device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
        if (!TextUtils.isEmpty(device.getDeviceName())) {
            devcontrol_titletext.setText(device.getDeviceName());
        }

        if (device.isOnline()) {
            // Statuses 0x01 and 0x08 stay on this screen and only update the label. Statuses 0x02
            // to 0x07 all open Kettle2Activity for the same MAC and finish this screen; 0x07 does
            // this inline, the others through startActivityTwo. Any other status code changes
            // nothing here.
            switch (device.getDeviceStatus()) {
                case 0X01:
                    device_control_status.setText(device.getDeviceStatusName());
                    break;
                case 0X02:
                    startActivityTwo();
                    device_control_status.setText(device.getDeviceStatusName());
                    break;
                case 0X03:
                    startActivityTwo();
                    device_control_status.setText(device.getDeviceStatusName());
                    break;
                case 0X04:
                    startActivityTwo();
                    break;
                case 0X05:
                    device_control_status.setText(device.getDeviceStatusName());
                    startActivityTwo();
                    break;
                case 0X06:
                    startActivityTwo();
                    break;
                case 0X07:
                    intent = new Intent(this, Kettle2Activity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                    finish();
                    break;
                case 0X08:
                    device_control_status.setText(device.getDeviceStatusName());
                    break;

                default:
                    break;
            }
        } else {
            device_control_status.setText("离线");
        }


    }


    /**
     * Switches to the running-state screen for the same MAC and closes this one. finish also stops
     * polling and drops the status callback.
     */
    private void startActivityTwo() {
        intent = new Intent(this, Kettle2Activity.class);
        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
        startActivity(intent);
        finish();
    }

    /**
     * Builds the "more" menu. The six listeners are passed in this order: share, upgrade, delete,
     * rename, smart settings and water plan. Upgrade and smart settings require the device to be
     * online; share, delete, rename and water plan do not check.
     */
    public void showSelectedDialog(final Device device, final Context context) {
        moreDialog = new MoreDialog(this);
        // The dialog receives the admin flag and decides which entries to offer.
        moreDialog.setAdmin(device.isAdmin());
        moreDialog.setitem(true);
        Window window = moreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        moreDialog.showSelectedDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShareActivity.class);
                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                        startActivity(intent);
                        moreDialog.hide();
                    }
                },
                new View.OnClickListener() {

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
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtil.LogXlink("删除设备");
                        moreDialog.hide();
                        // Deletion needs a second confirmation; only the confirm button calls
                        // removeDevice, and both buttons dismiss the prompt first.
                        showDialogWithtwoButton("提示", "您是否确定删除设备？", "确定", "取消",
                                new View.OnClickListener() {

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
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        moreDialog.hide();
                        showRenameDiaglog("重命名",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Accepts 1 to 16 characters. Whitespace-only input is
                                        // rejected through the trimmed check, but the length limit
                                        // counts the untrimmed text, and the name is stored
                                        // untrimmed.
                                        if (TextUtils.isEmpty(getRenameDialogText()
                                                .trim())
                                                || getRenameDialogText().length() > 16) {
                                            Toast.makeText(KettleActivity.this,
                                                    "仅支持1-16个字符",
                                                    Toast.LENGTH_LONG).show();

                                        } else {

                                            hideRenameDialog();
                                            // Updates the local model and DeviceManage first, then
                                            // calls renameDevice with the same text.
                                            device.setDeviceName(getRenameDialogText());
                                            DeviceManage.getInstance().updateDevice(device);
                                            renameDevice(device, getRenameDialogText());

                                        }

                                    }
                                });

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.hide();
                        if (device.isOnline()) {
                            Intent intent = new Intent(KettleActivity.this, SmartSettingActivity.class);
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            startActivity(intent);
                        } else {
                            showOfflineTipsDialog();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.hide();
                        // Copies today's stored drink count into the shared static before opening
                        // the plan screen. A stored 0 leaves the static value as it is.
                        if (SharedPreferencesUtil.queryIntValue("All_drink_num_today") != 0) {
                            DrinkStatus.All_drink_num_today = SharedPreferencesUtil.queryIntValue("All_drink_num_today");
                        }
                        Intent intent = new Intent(KettleActivity.this, WaterPlanActivity.class);
                        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                        startActivity(intent);

                    }
                }
        );

    }

    /**
     * Receives device events from DataReceiver. Only the two overloads that match this screen's
     * MAC react; the others are empty.
     */
    private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {

        @Override
        public void statusChanged(Device devic, String statusType, String key, String data) {

        }

        @Override
        public void statusChanged(Device devic) {
            // Pushes arrive for every device, so the event's MAC is compared with this screen's
            // device before refreshing.
            if (TextUtils.equals(devic.getMacAddress(), device.getMacAddress())) {
                refreshUI();
            }

        }

        @Override
        public void statusChanged() {

        }

        // Going offline shows the tip dialog. Coming online only swaps the icon, and the icon
        // reads device.isOnline, not the isOnline argument.
        @Override
        public void statusChanged(Device devic, boolean isOnline) {
            if (TextUtils.equals(devic.getMacAddress(), device.getMacAddress())) {
                if (!isOnline) {
                    showOfflineTipsDialog();
                } else {
                    device_control_status_icon
                            .setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
                }

            }
        }

        // Turns a push code into a short toast stamped with the current HH:mm. Codes 1, 2 and 6
        // use string resources with the time and a name/status pair, and code 6 uses the previous
        // status name. Any other code shows an empty toast.
        @Override
        public void statusChangedTuisong(Device devic, byte ts) {
            if (TextUtils.equals(devic.getMacAddress(), device.getMacAddress())) {
                String tipsStrings = "";
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");// 初始化Formatter的转换格式。
                String curTime = formatter.format(new Date(System.currentTimeMillis()));
                switch (ts) {
                    case 1:
                        tipsStrings = getString(R.string.tuisong_tip_start, curTime,
                                devic.getDeviceName() + "/" + devic.getDeviceStatusName());
                        break;
                    case 2:
                        tipsStrings = getString(R.string.tuisong_tip_stop, curTime,
                                devic.getDeviceName() + "/" + devic.getDeviceStatusName());
                        break;
                    case 3:
                        tipsStrings = curTime + devic.getDeviceName() + " 加食材";
                        break;
                    case 4:
                        tipsStrings = curTime + devic.getDeviceName() + " 加水";
                        break;
                    case 5:
                        tipsStrings = curTime + devic.getDeviceName() + " 盖盖子";
                        break;
                    case 6:
                        tipsStrings = getString(R.string.tuisong_tip_stop, curTime,
                                devic.getDeviceName() + "/" + devic.getLast_deviceStatusName());
                        break;
                    case 7:
                        tipsStrings = curTime + devic.getDeviceName() + " 加上壶";
                        break;
                    case 8:
                        tipsStrings = curTime + devic.getDeviceName() + " 壶离座";
                        break;
                    default:
                        break;
                }
                Toast.makeText(KettleActivity.this, tipsStrings, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Re-registers the callbacks and makes this the application's current context, each time the
     * screen becomes visible.
     */
    @Override
    protected void onResume() {

        super.onResume();
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        // Starts polling; the first status query goes out five seconds after resume.
        handler.postDelayed(readDevice, 5000);
        // Re-reads the device by MAC, because the managed instance may have been replaced while
        // away. It can become null, which the null check below and refreshUI handle.
        device = DeviceManage.getInstance().getDevice(device.getMacAddress());
        if (device != null && device.getMrBaowenTemp() != 0) {
            baowen_temp = device.getMrBaowenTemp();
        }
    }

    /**
     * The handler may already be null because finish clears it, hence the check before removing
     * the poll.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(readDevice);
        }
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        // Leaves the static pointing at a newer instance if one was created after this one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the keep-warm type chooser preset to the current type. Confirm saves the type and
     * reopens the hub, which then applies the preset temperature; cancel only hides this dialog.
     */
    private void showBaowenTypeDialog(final byte status) {
        baowenTypeDialog = new BaowenTypeDialog(this);
        final Window window = baowenTypeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画

        baowenTypeDialog.setBaowen_type(baowen_type);

        baowenTypeDialog.showKoganDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        baowen_type = baowenTypeDialog.getBaowen_type();
                        LogUtil.LogXlink("baowenTypeDialog : " + baowen_type);
                        showCookTimeDialog(status);
                        baowenTypeDialog.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baowenTypeDialog.hide();
                    }
                });
    }

    private TempSettingDialog tempSettingDialog;

    /**
     * Opens the manual temperature picker starting at baowen_temp; confirm stores the value and
     * reopens the hub.
     */
    private void showTempSettingDialog(final byte status) {
        tempSettingDialog = new TempSettingDialog(this);
        final Window window = tempSettingDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画

        tempSettingDialog.setTemp(baowen_temp);

        tempSettingDialog.showKoganDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        baowen_temp = tempSettingDialog.getTemp();
                        showCookTimeDialog(status);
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

    /**
     * Default keep-warm temperature; initData, onResume and the item-3 click replace it with the
     * device's stored value whenever that value is non-zero.
     */
    private byte baowen_temp = 60;

    private Handler handler = new Handler();
    /**
     * Polls the device status every five seconds. The runnable reschedules itself before sending,
     * so polling continues until finish or onDestroy removes it and finish clears the handler.
     */
    private Runnable readDevice = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                // The null check stops the loop after finish has cleared the handler, even if one
                // run was already dispatched.
                handler.postDelayed(readDevice, 5000);
            }
            sendData(device, CmdFactory.createGetDeviceStatusCMD()); // 指定设备的状态
        }
    };

    /**
     * Stops all device traffic for this screen before closing, so no more pushes or polls reach it
     * once it is finishing.
     */
    @Override
    public void finish() {
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        if (handler != null && readDevice != null) {
            handler.removeCallbacks(readDevice);
        }
        // Clearing the callback and handler fields means no later code can re-register or
        // reschedule them; onResume and readDevice are the paths that would otherwise do so.
        deviceStatusCallBack = null;
        handler = null;
        super.finish();
    }
}
