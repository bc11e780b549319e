/*
 * Shows the control screen for one cooking device and sends it start or scheduled-start commands;
 * the device is looked up by the MAC address passed in the launch intent. A tap on a program
 * button opens CookTimeDialog, where the user can start now, open SetCookDurationDialog to change
 * cookDuration (which then reopens CookTimeDialog), or open SetCookTimeDialog to pick a clock time
 * that is turned into a delay before sending. While the screen is resumed, readDevice asks for the
 * device status every 5000 ms, and deviceStatusCallBack refreshes the view on updates whose MAC
 * matches. When the device's status is 2 to 8, refreshUI hands over to Yunguo2Activity and closes
 * this screen. finish() removes the callback and the polling handler, so nothing reposts after the
 * screen closes.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.yunge;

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

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.protocol.yunguodevice.YunCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.CookPreferenceActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.activity.main.CookbookActivity2;
import cn.aldevia.tianji3.ui.view.dialog.CookTimeDialog;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YunguoActivity extends BaseControlActivity {
    private TextView devcontrol_titletext;
    private TextView device_control_status;
    private ImageView device_control_status_icon;
    /**
     * The device this screen controls. It is resolved once in initData, and every command and
     * status check goes through it; when it is null the activity finishes before any view is
     * bound.
     */
    private Device device;
    private ImageView device_control_image;
    private Intent intent;
    /**
     * Program buttons from the layout. Only items 1 to 3 have tap handling in onClick;
     * initView_Buttom hides or blanks the others depending on device type.
     */
    private LinearLayout bt_cook_item1, bt_cook_item2, bt_cook_item3, bt_cook_item4, bt_cook_item5, bt_cook_item6,
            bt_cook_item7, bt_cook_item8, bt_cook_item9, bt_cook_item10;
    /**
     * Static handle on the current instance. onDestroy clears it only when it still points at this
     * instance, so a newer instance's reference is not wiped.
     */
    private static Activity activity;
    private SetCookTimeDialog setCookTimeDialog;
    /**
     * Scheduled start time as {hour, minute}. showSetCookTimeDialog overwrites it with the current
     * clock time before the dialog opens, and the dialog's confirm result replaces it.
     */
    private byte[] cooktime = {(byte) 10, (byte) 30};
    /**
     * Cooking duration as {hour, minute}. The default shows as "1小时30分钟" in CookTimeDialog until
     * SetCookDurationDialog replaces it; it is only sent with the runway 4 command.
     */
    private byte[] cookDuration = {(byte) 1, (byte) 30};
    private SetCookDurationDialog setCookDurationDialog;
    /**
     * Kept in a field so that finish() can hide a dialog still open when the screen closes.
     */
    private CookTimeDialog cookTimeDialog;


    /**
     * Returns whichever instance last ran onCreate and has not yet been destroyed, or null.
     */
    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        YunguoActivity.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field holds the most recently created instance until it is destroyed, and
        // getActivity returns it.
        activity = this;
        setContentView(R.layout.activity_yunguo);
        //注册返回监听
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        // initData must run before the null check below. When the MAC matches no device, finishing
        // inside onCreate means onResume never runs, so refreshUI never touches the unbound views.
        initData();
        if (device == null) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void onStop() {
        // The callback is dropped while the screen is stopped; onResume registers it again when
        // the screen returns.
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        super.onStop();
    }

    private void initView() {
        device_control_status_icon = (ImageView) findViewById(R.id.device_control_status_icon);
        devcontrol_titletext = (TextView) findViewById(R.id.devcontrol_titletext);
        device_control_status = (TextView) findViewById(R.id.device_control_status);
        device_control_image = (ImageView) findViewById(R.id.device_control_image);
        device_control_image.setImageResource(device.getDrawableId_image());
        // Offline devices show the fixed text "离线" instead of a status name; refreshUI keeps the
        // same rule later.
        device_control_status.setText(device.isOnline() ? device.getDeviceStatusName() : "离线");
        device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
        if (!TextUtils.isEmpty(device.getDeviceName())) {
            devcontrol_titletext.setText(device.getDeviceName());
        } else {
            // Fallback title for a device with an empty or null name.
            devcontrol_titletext.setText("云智能电炖锅");
        }
        initView_Buttom();
    }

    /**
     * Adjusts the button grid to the device type. GONE removes a button from the layout, while
     * INVISIBLE keeps its space so the neighbouring buttons stay in place. Any device type not
     * listed keeps all ten buttons visible.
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
        // For example, a DEVICETYPE_yunguo device keeps only items 1 to 3, which are exactly the
        // buttons onClick handles.
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_outwater:
                bt_cook_item2.setVisibility(View.GONE);
                bt_cook_item4.setVisibility(View.GONE);
                bt_cook_item5.setVisibility(View.GONE);
                bt_cook_item6.setVisibility(View.GONE);
                bt_cook_item7.setVisibility(View.GONE);
                bt_cook_item8.setVisibility(View.GONE);
                bt_cook_item9.setVisibility(View.GONE);
                bt_cook_item10.setVisibility(View.INVISIBLE);
                break;
            case DeviceUtil.DEVICETYPE_cooker:
                bt_cook_item8.setVisibility(View.INVISIBLE);
                bt_cook_item9.setVisibility(View.INVISIBLE);
                bt_cook_item10.setVisibility(View.GONE);
                break;
            case DeviceUtil.DEVICETYPE_yunguo:
                bt_cook_item4.setVisibility(View.GONE);
                bt_cook_item5.setVisibility(View.GONE);
                bt_cook_item6.setVisibility(View.GONE);
                bt_cook_item7.setVisibility(View.GONE);
                bt_cook_item8.setVisibility(View.GONE);
                bt_cook_item9.setVisibility(View.GONE);
                bt_cook_item10.setVisibility(View.GONE);
                break;
        }
    }

    private void initData() {
        // The MAC comes from the "CUR_DeviceMAC" extra, the same key this screen passes on to
        // every screen it opens.
        String mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
    }

    /**
     * Registered in onResume and unregistered in onDestroy. Whenever the application invokes
     * accept() during that window, this screen closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {

        @Override
        public void accept() {
            finish();
        }
    };


    /**
     * Tap handler for the screen's views, selected by view id. Every action that talks to the
     * device first checks isOnline and shows the offline tips dialog otherwise.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.devcontrol_return:
                finish();
                break;
            case R.id.devcontrol_more:
                showSelectedDialog(device, this);
                break;
            case R.id.bt_yuncookbook:
                if (device.isOnline()) {
                    Intent intent = new Intent(this, CookbookActivity2.class);
                    intent.putExtra("KEY_PRODUCT_ID", device.getProductID());
                    intent.putExtra("type", 1);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    intent.putExtra("CUR_DeviceFlag", 2);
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
            // The program buttons map to runway codes: item1 to 4, item2 to 7, item3 to 6.
            // showCookTimeDialog and the scheduling code pick the command from these same three
            // values.
            case R.id.bt_cook_item1:
                if (device.isOnline()) {
                    showCookTimeDialog((byte) 4);
                } else {
                    showOfflineTipsDialog();
                }
                break;
            case R.id.bt_cook_item2:
                if (device.isOnline()) {
                    showCookTimeDialog((byte) 7);
                } else {
                    showOfflineTipsDialog();
                }
                break;
            case R.id.bt_cook_item3:
                if (device.isOnline()) {
                    showCookTimeDialog((byte) 6);
                } else {
                    showOfflineTipsDialog();
                }
                break;
        }
    }

    /**
     * Builds a fresh CookTimeDialog each time it is called, including when the duration dialog
     * reopens it, so the duration text always reflects the current cookDuration. Only runway 4
     * gets the set-duration button and the "炖汤时间" title.
     */
    private void showCookTimeDialog(final byte runway) {
        cookTimeDialog = new CookTimeDialog(this);
        switch (runway) {
            case 4:
                cookTimeDialog.setBt_set_cookduration(true);
                cookTimeDialog.setDialogLayoutTitleText("炖汤时间");
                break;
            default:
                cookTimeDialog.setBt_set_cookduration(false);
                break;
        }
        Window window = cookTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        // Shows the clamped duration, so an out-of-range byte appears as the substitute value that
        // would actually be sent.
        cookTimeDialog.setTvCookDurationText(getDuration_hour() + "小时" + getDuration_min() + "分钟");
        cookTimeDialog.showCookTimeDialog(new View.OnClickListener() {//点击设置时长弹出时长设置界面
            @Override
            public void onClick(View v) {
                // Leaving for the duration dialog hides this one; confirming there calls
                // showCookTimeDialog again with the same runway.
                showSetCookDurationDialog(runway);
                cookTimeDialog.hideCookTimeDialog();
            }
        }, new View.OnClickListener() {//确定运行程序
            // Used as a zero delay: "start now" sends the same commands as a schedule, but with 0
            // hours and 0 minutes of delay.
            public byte zero = 0x00;

            @Override
            public void onClick(View v) {
                // The progress indicator is shown before the switch, so a runway other than 4, 7
                // or 6 would show progress without sending anything.
                showProgress();
                switch (runway) {
                    case 4:
                        // Only the runway 4 command carries a duration; congee gets an extra zero
                        // byte, and the warm command takes only the delay.
                        sendData(device, YunCmdFactory.createSetDeviceStatusCMD_Stem(zero, zero, getDuration_hour(), getDuration_min()));
                        break;
                    case 7:
                        sendData(device, YunCmdFactory.createSetDeviceStatusCMD_Congee(zero, zero, zero));
                        break;
                    case 6:
                        sendData(device, YunCmdFactory.createSetDeviceStatusCMD_Wram(zero, zero));
                        break;
                }
                cookTimeDialog.hideCookTimeDialog();
            }
        }, new View.OnClickListener() {//弹出预约时间窗口
            @Override
            public void onClick(View v) {
                showSetCookTimeDialog(runway);
                cookTimeDialog.hideCookTimeDialog();
            }
        });
    }

    /**
     * Reads a stored byte as unsigned and replaces anything above 0x7F with a fixed byte, so a
     * negative byte is never sent. For example, 0x90 masks to 144, which is above 127, so 0x03 is
     * returned; the stored value 1 passes through unchanged.
     */
    private byte getDuration_hour() {
        return (cookDuration[0] & 0xFF) > 0x7F ? 0x03 : cookDuration[0];
    }

    private byte getDuration_min() {
        return (cookDuration[1] & 0xFF) > 0x7F ? 0x37 : cookDuration[1];
    }

    /**
     * Same unsigned range guard as the duration getters, applied to the scheduled start time. The
     * scheduling arithmetic compares these results with the current hour and minute.
     */
    private byte getCook_hour() {
        return (cooktime[0] & 0xFF) > 0x7F ? 0x03 : cooktime[0];
    }

    private byte getCook_min() {
        return (cooktime[1] & 0xFF) > 0x7F ? 0x3B : cooktime[1];
    }

    private void showSetCookTimeDialog(final byte runway) {
        setCookTimeDialog = new SetCookTimeDialog(this);
        Window window = setCookTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        // Prefills the picker with the current local time, so the dialog opens at "now" rather
        // than at the previous choice.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        cooktime[0] = (byte) hour;
        cooktime[1] = (byte) minute;

        setCookTimeDialog.setCooktime(cooktime);
        setCookTimeDialog.showSetCookTimeDialog(new View.OnClickListener() {
            public byte zero = 0x00;

            @Override
            public void onClick(View v) {
                showProgress();
                // The picked time replaces cooktime before the delay is computed, so the getCook_*
                // calls below read the new choice.
                cooktime = setCookTimeDialog.getTime();

                // Converts the chosen clock time into a delay from the current time, rolling into
                // the next day when the time is not later today. A minute borrow takes one hour
                // and adds 60 minutes. For example, at 14:50 choosing 16:20 gives hour 16-14-1=1
                // and minute 20+60-50=30, a delay of 1h30. Choosing 14:20 at 14:50 gives
                // 14+24-14-1=23 and 30, a delay of 23h30. Choosing 9:40 at 14:10 gives 9+24-14=19
                // and 30, a delay of 19h30. Choosing the current minute gives 0h0.
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                byte hour_temp = 0x00;
                byte min_temp = 0x00;
                if (getCook_hour() > hour) {
                    if (getCook_min() >= minute) {
                        hour_temp = (byte) (getCook_hour() - hour);
                        min_temp = (byte) (getCook_min() - minute);
                    } else {
                        hour_temp = (byte) (getCook_hour() - hour - 1);
                        min_temp = (byte) (getCook_min() + 60 - minute);
                    }
                } else if (getCook_hour() == hour) {
                    if (getCook_min() >= minute) {
                        hour_temp = (byte) (getCook_hour() - hour);
                        min_temp = (byte) (getCook_min() - minute);
                    } else {
                        hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
                        min_temp = (byte) (getCook_min() + 60 - minute);
                    }
                } else if (getCook_hour() < hour) {
                    if (getCook_min() >= minute) {
                        hour_temp = (byte) (getCook_hour() + 24 - hour);
                        min_temp = (byte) (getCook_min() - minute);
                    } else {
                        hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
                        min_temp = (byte) (getCook_min() + 60 - minute);
                    }
                }
                // Same runway-to-command mapping as in showCookTimeDialog, with the computed delay
                // in place of zero. Runway 4 also sends the current cookDuration.
                switch (runway) {
                    case 4:
                        sendData(device, YunCmdFactory.createSetDeviceStatusCMD_Stem(hour_temp, min_temp, getDuration_hour(), getDuration_min()));
                        break;
                    case 7:
                        sendData(device, YunCmdFactory.createSetDeviceStatusCMD_Congee(hour_temp, min_temp, (byte)0x00));
                        break;
                    case 6:
                        sendData(device, YunCmdFactory.createSetDeviceStatusCMD_Wram(hour_temp, min_temp));
                        break;
                }
                LogUtil.LogXlink("cooktime : " + XlinkUtils.getHexBinString(cooktime));
                setCookTimeDialog.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCookTimeDialog.hide();
            }
        });
    }


    /**
     * The dialog receives the device MAC and runway along with the stored duration, and only
     * runway 4 sets a custom title.
     */
    private void showSetCookDurationDialog(final byte runway) {
        setCookDurationDialog = new SetCookDurationDialog(this, device.getMacAddress(), runway);
        Window window = setCookDurationDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        switch (runway) {
            case 4:
                setCookDurationDialog.setCookDurationDialogTitleText("炖汤时间");
                break;
        }

        setCookDurationDialog.SetDuration(cookDuration);
        setCookDurationDialog.showSetCookDurationDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the confirmed duration and then reopens the start dialog, which rebuilds
                // its duration text from the new value. Cancel dismisses without reopening the
                // start dialog.
                cookDuration = setCookDurationDialog.getDuration();
                LogUtil.LogXlink("cookDuration : " + XlinkUtils.getHexBinString(cookDuration));
                showCookTimeDialog(runway);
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
     * Redraws the header from the device model. While the device is online, status 1 shows its
     * status name, statuses 2 to 8 try to switch to the running screen, and any other status
     * leaves the text unchanged. If the device was removed (null), the screen closes.
     */
    private void refreshUI() {
        if (device == null) {
            finish();
        } else {
            device_control_image.setImageResource(device.getDrawableId_image());
            device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
            if (!TextUtils.isEmpty(device.getDeviceName())) {
                devcontrol_titletext.setText(device.getDeviceName());
            }
            if (device.isOnline()) {
                switch (device.getDeviceStatus()) {
                    case 1:
                        device_control_status.setText(device.getDeviceStatusName());
                        break;
                    case 2:
                        startActivityTwo();
                        break;
                    case 3:
                        startActivityTwo();
                        break;
                    case 4:
                        startActivityTwo();
                        break;
                    case 5:
                        startActivityTwo();
                        break;
                    case 6:
                        startActivityTwo();
                        break;
                    case 7:
                        startActivityTwo();
                        break;
                    case 8:
                        startActivityTwo();
                        break;
                    default:
                        break;
                }
            } else {
                device_control_status.setText("离线");
            }
        }
    }

    /**
     * Switches only while this screen is resumed and TianjiApplication.isRecvData is true;
     * otherwise nothing happens until refreshUI runs again. Finishing afterwards keeps this screen
     * from staying under Yunguo2Activity.
     */
    private void startActivityTwo() {
        if (isUpdateUi) {
            if (TianjiApplication.isRecvData) {
                intent = new Intent(this, Yunguo2Activity.class);
                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * True between onResume and onPause. It keeps a status callback from opening Yunguo2Activity
     * while this screen is in the background.
     */
    private boolean isUpdateUi = true;
    private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {
        @Override
        public void statusChanged() {

        }

        @Override
        public void statusChanged(Device device) {
            // Updates for other devices are ignored by comparing MACs. The redraw then reads this
            // screen's own device object, not the argument.
            if (TextUtils.equals(device.getMacAddress(), YunguoActivity.this.device.getMacAddress())) {
                refreshUI();
            }
        }

        @Override
        public void statusChanged(Device device, boolean isOnline) {
            if (TextUtils.equals(device.getMacAddress(), YunguoActivity.this.device.getMacAddress())) {
                // Going offline only shows the tips dialog. Coming online updates the icon from
                // this screen's device object, so the icon follows that object's isOnline and not
                // the flag passed in.
                if (!isOnline) {
                    showOfflineTipsDialog();
                } else {
                    device_control_status_icon.setImageResource(YunguoActivity.this.device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
                }
            }
        }

        @Override
        public void statusChanged(Device device, String name, String hour, String minute) {

        }

        @Override
        public void statusChangedTuisong(Device device, byte status) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            String time = formatter.format(curDate);
            switch (status) {
                case 2:
                    getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                    break;
                case 6:
                    getString(R.string.tuisong_tip_stop, time, device.getDeviceName() + "/" + device.getLast_deviceStatusName());
                    break;
                case 1:
                    getString(R.string.tuisong_tip_start, time, device.getDeviceName() + "/" + device.getDeviceStatusName());
                    break;
            }
        }
    };

    /**
     * Opens the bottom "more" menu with four actions: share, update, delete and rename. setAdmin
     * receives the device's admin flag. Each handler hides the menu, and the update action checks
     * that the device is online first.
     */
    public void showSelectedDialog(final Device device, final Context context) {
        moreDialog = new MoreDialog(this);
        moreDialog.setAdmin(device.isAdmin());
        Window window = moreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        moreDialog.showSelectedDialog(new View.OnClickListener() {//分享
                                          @Override
                                          public void onClick(View v) {
                                              Intent intent = new Intent(context, ShareActivity.class);
                                              intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                                              startActivity(intent);
                                              moreDialog.hide();
                                          }
                                      }, new View.OnClickListener() {//版本更新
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
                                      }, new View.OnClickListener() {//删除
                                          @Override
                                          public void onClick(View v) {
                                              LogUtil.LogXlink("删除设备");
                                              moreDialog.hide();
                                              // Deleting asks for confirmation first; only the
                                              // confirm button closes the prompt and calls
                                              // removeDevice, while cancel just closes it.
                                              showDialogWithtwoButton("提示", "您是否确定删除设备？", "确定", "取消", new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {//确定
                                                      disDialogWithtwoButton();
                                                      removeDevice(device);
                                                  }
                                              }, new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {//取消
                                                      disDialogWithtwoButton();
                                                  }
                                              });

                                          }
                                      }, new View.OnClickListener() {//重命名
                                          @Override
                                          public void onClick(View v) {
                                              moreDialog.hide();
                                              showRenameDiaglog("重命名", new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Rejects a name that is empty after trimming or
                                                      // longer than 16 characters. The length check uses
                                                      // the untrimmed text, so "   " is rejected as empty,
                                                      // and 17 characters are rejected even if some of
                                                      // them are spaces.
                                                      if (TextUtils.isEmpty(getRenameDialogText().trim()) || getRenameDialogText().length() > 16) {
                                                          Toast.makeText(YunguoActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
                                                      } else {
                                                          hideRenameDialog();
                                                          // The new name is written to the device object and
                                                          // to DeviceManage before renameDevice is called with
                                                          // the same text.
                                                          device.setDeviceName(getRenameDialogText());
                                                          DeviceManage.getInstance().updateDevice(device);
                                                          renameDevice(device, getRenameDialogText());
                                                      }
                                                  }
                                              });
                                          }
                                      }
        );
    }

    /**
     * Drives the status poll on the main thread. finish() sets it to null, which the guards in
     * readDevice, onResume, onPause and finish check.
     */
    private Handler handler = new Handler();
    private Runnable readDevice = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself every 5000 ms for as long as handler is non-null.
            // onPause removes the pending poll, and finish() nulls handler to stop the loop for good.
            if (handler != null) {
                handler.postDelayed(readDevice, 5000);
            }
            // The next poll is queued before this request is sent, so the 5000 ms interval keeps
            // running whatever this send does.
            sendData(device, CmdFactory.createGetDeviceStatusCMD());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the accept callback and sets this screen as the application's current context
        // on every resume, then re-registers the status callback that onStop dropped.
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        // Starts the first poll 5000 ms after resuming; readDevice then reschedules itself.
        if (handler != null && readDevice != null) {
            handler.postDelayed(readDevice, 5000);
        }
        isUpdateUi = true;
        // Redrawing on resume catches status changes missed while paused, and because isUpdateUi
        // was just set, a running device switches to Yunguo2Activity straight away.
        refreshUI();
    }

    @Override
    protected void onPause() {
        // Clearing the flag and removing the pending poll together stop both navigation and
        // polling while paused.
        isUpdateUi = false;
        if (handler != null && readDevice != null) {
            handler.removeCallbacks(readDevice);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        // Clears the static handle only if it still refers to this instance.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Closing stops everything that could call back into this screen. The callback is
        // unregistered and the pending poll removed, then both fields are nulled so a poll already
        // running cannot repost and onResume cannot restart it.
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        if (handler != null && readDevice != null) {
            handler.removeCallbacks(readDevice);
        }
        deviceStatusCallBack = null;
        handler = null;
        // The cook-time dialog may still be showing when a status change or the accept callback
        // closes the screen, so it is hidden here before closing.
        if (cookTimeDialog != null) {
            cookTimeDialog.hideCookTimeDialog();
        }
        super.finish();
    }

}
