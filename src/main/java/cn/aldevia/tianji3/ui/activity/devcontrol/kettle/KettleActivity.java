/*
 * Drives the control screen for one kettle-family device, found by the MAC address passed in the
 * launching intent. Each cook button checks that the device is online, then opens a dialog or
 * another screen. Confirmed dialogs turn the chosen values into commands that go out through
 * sendData. The cook-time dialog sits at the centre and hands its status code to each sub-dialog,
 * and each sub-dialog reopens it on confirm. A registered status callback, backed by a five-second
 * status poll, refreshes the labels and replaces this screen with Kettle2Activity once the device
 * reports a busy state.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.kettle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.drink.DrinkStatus;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.protocol.yunguodevice.KettleCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.CookPreferenceActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.ShareActivity;
import cn.aldevia.tianji3.ui.activity.devcontrol.common.Upgrade1Activity;
import cn.aldevia.tianji3.ui.activity.main.CookbookActivity2;
import cn.aldevia.tianji3.ui.activity.main.MenuDetailActivity;
import cn.aldevia.tianji3.ui.view.dialog.BaowenTypeDialog;
import cn.aldevia.tianji3.ui.view.dialog.CookTimeDialog;
import cn.aldevia.tianji3.ui.view.dialog.ListViewDialog;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.PregnantModeDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookDurationDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.ui.view.dialog.TempSettingDialog;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;
import cn.aldevia.tianji3.webview.XWebUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The screen is built in a fixed order: the status callback is registered, the device is looked
 * up, then the views are bound. The fields below hold the values that carry across the chain of
 * dialogs until a command is sent.
 */
public class KettleActivity extends BaseControlActivity {
    /**
     * *****************************************************************
     * View
     */

    private ImageView device_control_status_icon;// 设备在线 图标
    private TextView devcontrol_titletext; // 标题
    private TextView device_control_status;// 在线 黑色字体
    private ImageView device_control_image; //设备类型图片
    private LinearLayout bt_cook_item1;// 熬粥
    private LinearLayout bt_cook_item2;// 煮蛋
    private LinearLayout bt_cook_item3;// 保温
    private LinearLayout bt_cook_item4;//养生靓汤
    private LinearLayout bt_cook_item5;//简易茶饮
    private LinearLayout bt_cook_item6;//孕婴安心
    private LinearLayout bt_cook_item7;
    private LinearLayout bt_cook_item8;
    private LinearLayout bt_cook_item9;
    private LinearLayout bt_cook_item10;
    /**
     * *****************************************************************
     * Model
     */
    private Intent intent;
    private byte selectIndex1;
    /**
     * Read from the cook-time dialog in the porridge flow. It is sent as the last byte of CMD4,
     * both for immediate and for scheduled starts, so the scheduled path depends on it having been
     * read before the time picker opened.
     */
    private byte chulo;
    /**
     * Replaced each time showCookTimeDialog or showSimpleTeaDialog builds a new dialog. finish
     * hides whichever instance was created last.
     */
    private CookTimeDialog cookTimeDialog;
    private SetCookTimeDialog setCookTimeDialog;
    private SetCookDurationDialog setCookDurationDialog;
    private BaowenTypeDialog baowenTypeDialog;
    private TempSettingDialog tempSettingDialog;
    /**
     * Reset to the current clock time each time the appointment picker opens, then replaced by the
     * picker's result. The getCook_ helpers read this array.
     */
    private byte[] cooktime = {10, 30}; // 预约时间(小时:分钟)
    /**
     * Shown in the cook-time dialog through the getDuration_ helpers and edited by
     * SetCookDurationDialog. The default gives the text "2小时0分钟".
     */
    private byte[] cookDuration = {2, 0}; //持续时间(小时:分钟)
    /**
     * Registered with the application in onResume and removed in onDestroy. Whenever the
     * application invokes accept(), this screen closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            KettleActivity.this.finish();
        }
    };
    /**
     * Set in initData and looked up again by MAC in onResume. The lookup can return null, and
     * refreshUI then closes the screen.
     */
    private Device device;
    /**
     * Starts at 60 and is replaced by the device's stored keep-warm temperature when that value is
     * nonzero. A seasonal keep-warm type or the temperature dialog can also overwrite it. It is
     * sent as the third argument of CMD6.
     */
    private byte baowen_temp = (byte) 60; // 保温温度
    /**
     * True from onResume until onPause. The switch to Kettle2Activity happens only while this is
     * true, so a status push that arrives while paused does not launch that screen.
     */
    private boolean isUpdateUi = true; // 是否刷新界面
    /**
     * Read by the keep-warm branch of showCookTimeDialog: 0 means a custom temperature and 1 to 4
     * pick a seasonal preset. Only BaowenTypeDialog changes it.
     */
    private byte baowen_type; // 保温方式
    /**
     * Filled once in initData with 13 tea entries. Each map holds an icon, a name, a display range
     * and the byte temperature that is sent.
     */
    private ArrayList<Map<String, Object>> listTeaData = new ArrayList<Map<String, Object>>(); //茶名称 温度

    /**
     * *********************************************************************************
     * Activity生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kettle);
        // The same callback is registered again in onResume and removed in onStop, onDestroy and
        // finish. Status updates therefore reach this screen only between onResume and onStop.
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        // Publishes this instance through the static getActivity accessor.
        activity = this;
        // Must run before initView, because initView reads the device that initData looks up.
        initData();
        // 初始化数据
        initView();
        // 初始化View 控件
        XWebUtil.deviceid = device.getDeviceID();
        // Both property queries go out only when the device is online. An offline device gets no
        // request at startup.
        if (device.isOnline()) {
            sendData(device, CmdFactory.createGetDevicePROPBWWDCMD_Kettle());
            sendData(device, CmdFactory.createGetDevicePROPZSCMD_Kettle());
        }

    }

    @Override
    protected void onStop() {
        // Removes the callback while the screen is hidden. onResume registers it again when the
        // screen returns.
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        super.onStop();

    }

    private void initView() {
        //View 控件的初始化
        device_control_status_icon = (ImageView) this.findViewById(R.id.device_control_status_icon);
        devcontrol_titletext = (TextView) this.findViewById(R.id.devcontrol_titletext);
        device_control_status = (TextView) this.findViewById(R.id.device_control_status);
        device_control_image = (ImageView) this.findViewById(R.id.device_control_image);
        device_control_image.setImageResource(device.getDrawableId_image());
        // An offline device shows the fixed text "离线" instead of its status name.
        device_control_status.setText(device.isOnline() ? device.getDeviceStatusName() : "离线");
        device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
        // An empty or missing device name falls back to the default title.
        if (!TextUtils.isEmpty(device.getDeviceName())) {
            devcontrol_titletext.setText(device.getDeviceName());
        } else {
            devcontrol_titletext.setText("云智能私享壶");
        }
        initView_Buttom();
    }

    private void initView_Buttom() {
        bt_cook_item1 = (LinearLayout) this.findViewById(R.id.bt_cook_item1);
        bt_cook_item2 = (LinearLayout) this.findViewById(R.id.bt_cook_item2);
        bt_cook_item3 = (LinearLayout) this.findViewById(R.id.bt_cook_item3);
        bt_cook_item4=(LinearLayout) this.findViewById(R.id.bt_cook_item4);
        bt_cook_item5=(LinearLayout) this.findViewById(R.id.bt_cook_item5);
        bt_cook_item6=(LinearLayout) this.findViewById(R.id.bt_cook_item6);
        bt_cook_item7=(LinearLayout) this.findViewById(R.id.bt_cook_item7);
        bt_cook_item8=(LinearLayout) this.findViewById(R.id.bt_cook_item8);
        bt_cook_item9=(LinearLayout) this.findViewById(R.id.bt_cook_item9);
        bt_cook_item10=(LinearLayout) this.findViewById(R.id.bt_cook_item10);

        // GONE removes a button from the layout, while INVISIBLE keeps its space. For example, an
        // outwater device leaves items 1 and 3 visible, with item 10 only holding its place. A
        // cooker hides items 8 to 10, and a yunguo device keeps items 1 to 3. Any other type shows
        // all ten buttons.
        switch (device.getDeviceType()){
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
        // The lookup key is the "CUR_DeviceMAC" extra, which every screen opened from here also
        // receives.
        String mac = getIntent().getStringExtra("CUR_DeviceMAC");
        device = DeviceManage.getInstance().getDevice(mac);
        // Zero means the device has no stored keep-warm temperature, so the default of 60 stays.
        if (device.getMrBaowenTemp() != 0) {
            baowen_temp = device.getMrBaowenTemp();
        }
        // The four arrays are parallel and indexed together by the loop. All of them hold 13
        // entries, so adding a tea means extending every one of them in the same position.
        int[] icon_arr = {R.mipmap.tea_type1, R.mipmap.tea_type2, R.mipmap.tea_type3, R.mipmap.tea_type4, R.mipmap.tea_type5
                , R.mipmap.tea_type6, R.mipmap.tea_type7, R.mipmap.tea_type8, R.mipmap.tea_type9, R.mipmap.tea_type10, R.mipmap.tea_type11
                , R.mipmap.tea_type12, R.mipmap.tea_type13};
        String[] name_arr = {getString(R.string.tea_1), getString(R.string.tea_2), getString(R.string.tea_3), getString(R.string.tea_4), getString(R.string.tea_5)
                , getString(R.string.tea_6), getString(R.string.tea_7), getString(R.string.tea_8), getString(R.string.tea_9), getString(R.string.tea_10), getString(R.string.tea_11)
                , getString(R.string.tea_12), getString(R.string.tea_13)};
        String value_arr[] = {"90-95", "85-90", "95-100", "95-100", "95-100", "70-75", "80-85", "95-100", "95-100", "95-100", "95-100", "90-95", "95-100"};
        // Each byte is the upper bound of the matching range string. For example, "90-95" sends 95
        // and "70-75" sends 75.
        byte[] value_byte_arr = {95, 90, 100, 100, 100, 75, 85, 100, 100, 100, 100, 95, 100};
        for (int i = 0; i < value_arr.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("KEY_ICON", icon_arr[i]);
            map.put("KEY_TITLE", name_arr[i]);
            // The display text is the range followed by the unit string resource.
            map.put("KEY_VALUE", value_arr[i] + getString(R.string.single_temp));
            // Stored boxed as a Byte. showTeaType casts the value straight back to byte, so it
            // must stay a Byte.
            map.put("KEY_PARAM_1", value_byte_arr[i]);
            listTeaData.add(map);
        }
    }

    public void onClick(View view) {
        // Dispatches on the clicked view's id. Almost every action first checks that the device is
        // online and shows the offline tip when it is not. The water-plan entry skips that check.
        switch (view.getId()) {
            case R.id.devcontrol_return://返回
                finish();
                break;
            case R.id.devcontrol_more://更多
                showSelectedDialog(device, this);
                break;

            case R.id.bt_yuncookbook://云智能Cookbook
                if (device.isOnline()) {
                    Intent intent = new Intent(this, CookbookActivity2.class);
                    intent.putExtra("KEY_PRODUCT_ID", device.getProductID());
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    intent.putExtra("type", 1);
                    intent.putExtra("CUR_DeviceFlag", 2);
                    intent.putExtra("isDeviceCloudMenu", true);
                    startActivity(intent);
                } else {
                    showOfflineTipsDialog();
                }
                break;
            case R.id.bt_preference: //推荐
                if (device.isOnline()) {
                    Intent intent = new Intent(this, CookPreferenceActivity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                } else {
                    showOfflineTipsDialog();
                }
                break;

            case R.id.bt_cook_item1:    //熬粥
                if (device.isOnline()) {
                    // 0x04 is the porridge status code. The cook-time dialog and its sub-dialogs
                    // all branch on this same code.
                    showCookTimeDialog((byte) 0x04);
                } else {
                    showOfflineTipsDialog();
                }
                break;
            case R.id.bt_cook_item3:    //保温
                if (device.isOnline()) {
                    // Reloads the device's stored keep-warm temperature on each press. Any
                    // temperature picked earlier on this screen is overwritten before the dialog
                    // is built. Zero means no stored temperature, so the current value is kept.
                    if (device.getMrBaowenTemp() != 0) {
                        baowen_temp = device.getMrBaowenTemp();
                    }
                    // 0x06 is the keep-warm status code. It shows the keep-warm type and
                    // temperature rows instead of the chulo toggle.
                    showCookTimeDialog((byte) 0x06);
                } else {
                    showOfflineTipsDialog();
                }
                break;
            case R.id.bt_cook_item10:    //烧水
                if (device.isOnline()) {
                    // Opens the tea list, where picking an entry sends its temperature straight
                    // away.
                    showTeaType();
                } else {
                    showOfflineTipsDialog();
                }
                break;

            case R.id.bt_cook_item4: //养生靓汤
                if (device.isOnline()) {
                    // Opens a recipe detail screen for a fixed id instead of sending a device
                    // command.
                    Intent intent=new Intent(this, MenuDetailActivity.class);
                    int id=13917;
                    intent.putExtra("id",id);
                    startActivity(intent);
                } else {
                    showOfflineTipsDialog();
                }
                break;
            case R.id.bt_cook_item5://简易茶饮
                if (device.isOnline()) {
                    showSimpleTeaDialog();
                } else {
                    showOfflineTipsDialog();
                }
                break;
            case R.id.bt_cook_item6://云智能孕婴安心
                if (device.isOnline()) {
                    showPregnantDialog();
                } else {
                    showOfflineTipsDialog();
                }
                break;
            case R.id.iv_plan://饮水计划
                // The stored count for today is copied into the shared DrinkStatus field only when
                // it is nonzero. A stored zero leaves the in-memory count as it was.
                if (SharedPreferencesUtil.queryIntValue("All_drink_num_today") != 0) {
                    DrinkStatus.All_drink_num_today = SharedPreferencesUtil.queryIntValue("All_drink_num_today");
                }
                Intent intent = new Intent(this, WaterPlanActivity.class);
                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                startActivity(intent);
                break;
        }
    }

    private void showPregnantDialog() {
        // The dialog is anchored to the bottom of the screen, as all dialogs here are. The 0x28
        // passed to showWithSetBar goes straight to the dialog.
        final PregnantModeDialog pregnantModeDialog= new PregnantModeDialog(this);
        Window window=pregnantModeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        pregnantModeDialog.showWithSetBar(0x28, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                String name=pregnantModeDialog.getModeName();
                LogUtil.i_test("name - > "+name);
                // The mode name is compared with the string resource to choose the command. The
                // cook_mike_fen mode sends CMD7 with the first fire rank, and any other mode sends
                // CMD8 with the second. Casting the int to byte keeps its low 8 bits, so 200 would
                // be sent as -56.
                if(name.equals(getString(R.string.cook_mike_fen))){
                    int temp= pregnantModeDialog.getFireRankFen();
                    LogUtil.i_test("fen (byte) temp) - > "+(byte)temp);
                    sendData(device, KettleCmdFactory.createSetDeviceStatusCMD7(name,(byte)temp));
                }else{
                    int temp= pregnantModeDialog.getFireRankFen_2();
                    LogUtil.i_test("water (byte) temp) - > "+(byte)temp);
                    sendData(device, KettleCmdFactory.createSetDeviceStatusCMD8(name,(byte)temp));
                }
                // The progress indicator is shown before sending, and the dialog closes right
                // after the command goes out.
                pregnantModeDialog.hideDialog();
            }
        });
    }

    private void showSimpleTeaDialog() {
        // Reuses the cook-time dialog layout, relabelling its two action items as flower tea and
        // fruit tea with matching icons.
        cookTimeDialog = new CookTimeDialog(this);
        Window window = cookTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        ImageView iv_do_now = (ImageView) cookTimeDialog.findViewById(R.id.iv_do_now);
        ImageView iv_do_next = (ImageView) cookTimeDialog.findViewById(R.id.iv_do_next);
        TextView tv_do_now = (TextView) cookTimeDialog.findViewById(R.id.tv_do_now);
        TextView tv_do_next = (TextView) cookTimeDialog.findViewById(R.id.tv_do_next);
        tv_do_now.setText(R.string.tea_flowers);
        tv_do_next.setText(R.string.tea_fruit);
        iv_do_now.setImageResource(R.mipmap.icon_star_flower_tea);
        iv_do_next.setImageResource(R.mipmap.icon_star_fruit_tea);
        // The first listener is null, so the dialog has no duration action. The other two open the
        // web recipe list for the chosen tea.
        cookTimeDialog.showCookTimeDialog(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the label text itself. jump2WebAction compares it with the same string
                // resources to pick the menu tag.
                jump2WebAction(getString(R.string.tea_flowers));
                cookTimeDialog.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2WebAction(getString(R.string.tea_fruit));
                cookTimeDialog.hide();
            }
        });
    }

    private void showTeaType() {

        // The list shows listTeaData directly, so a list position is also an index into that list.
        final ListViewDialog teaTypeDialog = new ListViewDialog(this);
        teaTypeDialog.getWindow().setWindowAnimations(R.style.dialogstyle);
        teaTypeDialog.setDatas(listTeaData);
        teaTypeDialog.setOnListItemClickLis(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking position 5, the "70-75" entry, sends CMD7 with that tea's name and the
                // byte 75.
                showProgress();
                Map<String, Object> map = listTeaData.get(position);
                byte baowenTemp = (byte) map.get("KEY_PARAM_1");
                String name=(String)map.get("KEY_TITLE");
                sendData(device, KettleCmdFactory.createSetDeviceStatusCMD7(name,baowenTemp));
                teaTypeDialog.dismiss();
            }
        });
        // The first button only dismisses the dialog. No second listener is set.
        teaTypeDialog.showKoganDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teaTypeDialog.dismiss();
            }
        }, null);

    }


    private void showCookTimeDialog(final byte status) {
        // The status code decides which rows the dialog shows. Porridge shows the chulo toggle,
        // seeded from the device's stored value. Keep-warm shows the type and temperature rows.
        // Any other code only hides the duration button.
        cookTimeDialog = new CookTimeDialog(this);
        switch (status) {
            case 0x04: //熬粥
                cookTimeDialog.setTg_dialog_chulo(device.getMrChulv());
                cookTimeDialog.setBt_set_cookduration(false);
                cookTimeDialog.setLo_dialog_chulo(true);
                break;
            case 0x06://保温
                String temp = "";
                // Each season overwrites baowen_temp with a preset: spring 0x2B (43), summer 0x28
                // (40), autumn 0x2D (45), winter 0x37 (55). Type 0 keeps the current value. After
                // switching back to type 0 in the same dialog chain, the temperature therefore
                // starts from the last preset.
                switch (baowen_type) {
                    case 0:
                        temp = "自定义温度";
                        break;
                    case 1:
                        temp = "春";
                        baowen_temp = 0x2B;
                        break;
                    case 2:
                        temp = "夏";
                        baowen_temp = 0x28;
                        break;
                    case 3:
                        temp = "秋";
                        baowen_temp = 0x2D;
                        break;
                    case 4:
                        temp = "冬";
                        baowen_temp = 0x37;
                        break;
                }
                cookTimeDialog.setTv_dialog_baowentype(temp);
                cookTimeDialog.setTv_dialog_temp_setting(baowen_temp + "℃");
                cookTimeDialog.setBt_set_cookduration(false);
                cookTimeDialog.setLo_dialog_chulo(false);
                cookTimeDialog.setLo_dialog_baowentype(true);
                // Passes the chulo value last read in the porridge flow. The chulo row itself
                // stays hidden in this branch.
                cookTimeDialog.setTg_dialog_chulo(chulo);
                // The temperature row is offered only for the custom type, because the seasonal
                // types fix the temperature.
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
        Window window = cookTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        // With the default duration this shows "2小时0分钟". The getDuration_ helpers replace
        // out-of-range bytes first.
        cookTimeDialog.setTvCookDurationText(getDuration_hour() + "小时" + getDuration_min() + "分钟");

        // The five listeners are told apart only by their position in this call. The comments on
        // each one name the action that the following code handles: duration, start now,
        // appointment, keep-warm type and temperature. Each sub-dialog receives the same status so
        // it can reopen this dialog on confirm.
        cookTimeDialog.showCookTimeDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetCookDurationDialog(status);
                cookTimeDialog.hideCookTimeDialog();
            }
        }, new View.OnClickListener() {
            // Zero in both delay bytes sits in the same slots where the appointment flow puts the
            // hours and minutes until start.
            byte zero = 0x00;

            @Override
            public void onClick(View v) {
                showProgress();
                // Only 0x04 and 0x06 send a command. For the other codes the progress indicator
                // still shows and the dialog still closes.
                switch (status) {
                    case 0x01://营养煲汤
                        break;
                    case 0x02://自动清洗
                        break;
                    case 0x03://消毒
                        break;
                    case 0x04: //熬粥
                        // Stored in the field as well as sent, so a later keep-warm dialog shows
                        // the same toggle value.
                        chulo = cookTimeDialog.getChulo();
                        sendData(device, KettleCmdFactory.createSetDeviceStatusCMD4(zero, zero, chulo));
                        break;
                    case 0x05://煮蛋
                        break;
                    case 0x06://保温
                        sendData(device, KettleCmdFactory.createSetDeviceStatusCMD6(zero, zero, baowen_temp));
                        break;
                }

                cookTimeDialog.hideCookTimeDialog();

            }
        }, new View.OnClickListener() { //设置预约时间
            @Override
            public void onClick(View v) {
                // Read before the picker opens, because the appointment confirm sends this stored
                // value, not the dialog's.
                chulo = cookTimeDialog.getChulo();
                showSetCookTimeDialog(status);
                cookTimeDialog.hideCookTimeDialog();
            }
        }, new View.OnClickListener() { //保温方式
            @Override
            public void onClick(View v) {
                showBaowenTypeDialog(status);
                cookTimeDialog.hideCookTimeDialog();
            }
        }, new View.OnClickListener() { //温度设置
            @Override
            public void onClick(View v) {
                showTempSettingDialog(status);
                cookTimeDialog.hideCookTimeDialog();
            }
        });
    }

    private byte getDuration_hour() {
        // The byte is read as unsigned, and any value above 127 is replaced by a fixed fallback.
        // For example, a stored (byte)200 gives 3 hours. The duration fallback is 3 hours 55
        // minutes, since 0x37 is 55.
        return (cookDuration[0] & 0xff) > 127 ? (byte) 0x03 : cookDuration[0];
    }

    private byte getDuration_min() {
        return (cookDuration[1] & 0xff) > 127 ? (byte) 0x37 : cookDuration[1];
    }

    private byte getCook_hour() {
        // Uses the same unsigned check for the appointment time. The fallback is 3:59, since 0x3B
        // is 59.
        return (cooktime[0] & 0xff) > 127 ? (byte) 0x03 : cooktime[0];
    }

    private byte getCook_min() {
        return (cooktime[1] & 0xff) > 127 ? (byte) 0x3B : cooktime[1];
    }

    private void showSetCookTimeDialog(final byte status) {
        setCookTimeDialog = new SetCookTimeDialog(this);
        Window window = setCookTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        // The picker starts at the current hour and minute, and any earlier choice is overwritten.
        // Hours 0 to 23 and minutes 0 to 59 fit in a byte.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        cooktime[0] = (byte) hour;
        cooktime[1] = (byte) minute;
        setCookTimeDialog.setCooktime(cooktime);
        setCookTimeDialog.showSetCookTimeDialog(new View.OnClickListener() {
            byte zero = 0x00;

            @Override
            public void onClick(View v) {
                showProgress();
                // From here on the getCook_ helpers read the picked time.
                cooktime = setCookTimeDialog.getTime();

                //计算预约时间的 小时差 分钟差
                byte hour_temp = 0x00, min_temp = 0x00;
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                // Works out how long until the picked time, wrapping past midnight, so hours fall
                // in 0 to 23 and minutes in 0 to 59. Now 14:50 with 16:20 picked gives 1h30m. Now
                // 10:40 with 10:20 picked gives 23h40m. Now 22:10 with 07:30 picked gives 9h20m.
                // Picking the current minute gives 0h0m.
                if (getCook_hour() > hour) { //预约小时数大于当前小时数
                    if (getCook_min() >= minute) { //预约分钟数大于当前分钟数
                        hour_temp = (byte) (getCook_hour() - hour);
                        min_temp = (byte) (getCook_min() - minute);
                    } else { //预约分钟数小于当前分钟数
                        hour_temp = (byte) (getCook_hour() - hour - 1);
                        min_temp = (byte) (getCook_min() + 60 - minute);
                    }
                } else if (getCook_hour() == hour) { //预约小时数==当前小时数
                    if (getCook_min() >= minute) { //预约分钟数大于当前分钟数
                        hour_temp = (byte) (getCook_hour() - hour);
                        min_temp = (byte) (getCook_min() - minute);
                    } else { //预约分钟数小于当前分钟数
                        hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
                        min_temp = (byte) (getCook_min() + 60 - minute);
                    }
                } else if (getCook_hour() < hour) { //预约小时数小于当前小时数
                    if (getCook_min() >= minute) { //预约分钟数大于当前分钟数
                        hour_temp = (byte) (getCook_hour() + 24 - hour);
                        min_temp = (byte) (getCook_min() - minute);
                    } else { //预约分钟数小于当前分钟数
                        hour_temp = (byte) (getCook_hour() + 24 - hour - 1);
                        min_temp = (byte) (getCook_min() + 60 - minute);
                    }
                }


                switch (status) {
                    case 0x01://营养煲汤
                        break;
                    case 0x02://自动清洗
                        break;
                    case 0x03://消毒
                        break;
                    case 0x04: //熬粥
                        // Sends the delay with the chulo value saved before the picker opened.
                        sendData(device, KettleCmdFactory.createSetDeviceStatusCMD4(hour_temp, min_temp, chulo));
                        break;
                    case 0x05://煮蛋
                        break;
                    case 0x06://保温
                        // Sends the delay with the current keep-warm temperature.
                        sendData(device, KettleCmdFactory.createSetDeviceStatusCMD6(hour_temp, min_temp, baowen_temp));
                        break;
                }
                LogUtil.LogXlink("cooktime : " + XlinkUtils.getHexBinString(cooktime));
                setCookTimeDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCookTimeDialog.dismiss();
            }
        });
    }

    private void showSetCookDurationDialog(final byte status) {
        // The dialog receives the device MAC and the status code. Only the porridge code sets a
        // custom title.
        setCookDurationDialog = new SetCookDurationDialog(this, device.getMacAddress(), status);
        Window window = setCookDurationDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        switch (status) {
            case 0x01://营养煲汤
                break;
            case 0x02://自动清洗
                break;
            case 0x03://消毒
                break;
            case 0x04: //熬粥
                setCookDurationDialog.setCookDurationDialogTitleText("炖汤时间");
                break;

        }
        // The picker starts from the current duration.
        setCookDurationDialog.SetDuration(cookDuration);
        setCookDurationDialog.showSetCookDurationDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stores the new duration and reopens the cook-time dialog with the
                // same status, so the duration text updates. Cancel only dismisses, and no
                // cook-time dialog comes back.
                cookDuration = setCookDurationDialog.getDuration();
                LogUtil.LogXlink("cookDuration : " + XlinkUtils.getHexBinString(cookDuration));

                showCookTimeDialog(status);
                setCookDurationDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCookDurationDialog.dismiss();
            }
        });
    }

    /*刷新界面*/
    private void refreshUI() {
        // A null device, which can come from the lookup in onResume, closes the screen.
        if (device == null) {
            finish();
        } else {
            device_control_image.setImageResource(device.getDrawableId_image());
            // The label is set from the status name first. The switch below only repeats or keeps
            // it, so unknown codes still show that name.
            device_control_status.setText(device.isOnline() ? device.getDeviceStatusName() : "离线");
            device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
            if (!TextUtils.isEmpty(device.getDeviceName())) {
                devcontrol_titletext.setText(device.getDeviceName());
            }
            if (device.isOnline()) {
                // Codes 2 to 7 hand the screen over to Kettle2Activity. Idle (1) and fast boil (8)
                // stay here and only update the label.
                switch (device.getDeviceStatus()) {
                    case 0x01://空闲
                        device_control_status.setText(device.getDeviceStatusName());//空闲
                        break;
                    case 0x02://预约
                        startActivityTwo();
                        device_control_status.setText(device.getDeviceStatusName());//预约
                        break;
                    case 0x03://工作
                        startActivityTwo();
                        device_control_status.setText(device.getDeviceStatusName());//工作
                        break;
                    case 0x04://工作到暂停
                        startActivityTwo();
                        break;
                    case 0x05://报警
                        device_control_status.setText(device.getDeviceStatusName());//报警
                        startActivityTwo();
                        break;
                    case 0x06://清洗
                        startActivityTwo();
                        break;
                    case 0x07://保温
                        // Repeats the same condition and switch as startActivityTwo.
                        if (isUpdateUi && TianjiApplication.isRecvData) {
                            intent = new Intent(this, Kettle2Activity.class);
                            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case 0x08://快速烧水
                        device_control_status.setText(device.getDeviceStatusName());//快速烧水
                        break;
                }
            } else {
                device_control_status.setText("离线");
            }
        }
    }

    private void startActivityTwo() {
        // Switches only while this screen is resumed and the application flag isRecvData is set.
        // It passes the MAC on and finishes this screen, which also stops the polling and removes
        // the callback.
        if (isUpdateUi && TianjiApplication.isRecvData) {
            intent = new Intent(this, Kettle2Activity.class);
            intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
            startActivity(intent);
            finish();
        }
    }

    private DataReceiver.DeviceStatusCallBack deviceStatusCallBack = new DataReceiver.DeviceStatusCallBack() {

        @Override
        public void statusChanged(Device CUR_Device, boolean isOnLine) {
            // Ignores reports for other devices by comparing MAC addresses. When online, the label
            // and icon are read from this screen's own Device object, not from the argument.
            if (TextUtils.equals(CUR_Device.getMacAddress(), device.getMacAddress())) {
                if (!isOnLine) {
                    showOfflineTipsDialog();
                } else {
                    device_control_status.setText(device.isOnline() ? device.getDeviceStatusName() : "离线");
                    device_control_status_icon.setImageResource(device.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
                }
            }
        }

        @Override
        public void statusChanged(Device device) {
            // Refreshes only for a non-null report about this screen's device.
            if (device != null && TextUtils.equals(device.getMacAddress(), KettleActivity.this.device.getMacAddress())) refreshUI();
        }

        @Override
        public void statusChanged(Device device, String status, String min, String sec) {

        }

        @Override
        public void statusChanged() {

        }

        // Builds a notification message with the current time formatted as HH:mm.
        @Override
        public void statusChangedTuisong(Device device, byte status) {
            String str = "";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            String date = simpleDateFormat.format(new java.util.Date(System.currentTimeMillis()));
            // Codes 1, 2 and 6 use string resources with the time and "name/status". Code 6 uses
            // the device's last status name. Codes 3 to 5, 7 and 8 join the time, the device name
            // and a fixed phrase. Code 0 and unknown codes leave the text empty.
            switch (status) {
                case 0x0:
                    break;
                case 0x01:
                    str = getString(R.string.tuisong_tip_start, date, device.getDeviceName() + "/" + device.getDeviceStatusName());
                    break;
                case 0x02://结束
                    str = getString(R.string.tuisong_tip_stop, date, device.getDeviceName() + "/" + device.getDeviceStatusName());
                    break;
                case 0x03://红外
                    str = date + device.getDeviceName() + " 加食材";
                    break;
                case 0x04://缺水
                    str = date + device.getDeviceName() + " 加水";
                    break;
                case 0x05://盖盖
                    str = date + device.getDeviceName() + " 盖盖子";
                    break;
                case 0x06://暂停
                    str = getString(R.string.tuisong_tip_stop, date, device.getDeviceName() + "/" + device.getLast_deviceStatusName());
                    break;
                case 0x07://缺锅
                    str = date + device.getDeviceName() + " 加上壶";
                    break;
                case 0x08://报警
                    str = date + device.getDeviceName() + " 壶离座";
                    break;

            }

        }
    };

    /**
     * Set to null by finish. The polling runnable checks for that to stop rescheduling itself.
     */
    private Handler handler = new Handler();
    private Runnable readDevice = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                // Reschedules itself before sending the status query, so it repeats every five
                // seconds. Once the handler is null the current run still sends once and then
                // stops.
                handler.postDelayed(readDevice, 5 * 1000);
            }
            sendData(device, CmdFactory.createGetDeviceStatusCMD());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the callback that lets the application close this screen, and marks this
        // screen as the current context.
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
        DataReceiver.registerDeviceStatusCallBack(deviceStatusCallBack);
        // Starts the five-second status poll. The first query goes out after the delay.
        handler.postDelayed(readDevice, 5 * 1000);
        // Looks the device up again by its previous MAC so refreshUI sees the latest state. The
        // result can be null.
        device = DeviceManage.getInstance().getDevice(device.getMacAddress());
        // Must be set before refreshUI so that a busy status seen on resume can still switch
        // screens.
        isUpdateUi = true;
        refreshUI();
        // Keeps the stored keep-warm temperature in sync. The null check matters because the
        // lookup above can return null.
        if (device != null && device.getMrBaowenTemp() != 0) {
            baowen_temp = device.getMrBaowenTemp();
        }
    }

    @Override
    protected void onPause() {
        // Blocks the screen switch in startActivityTwo and refreshUI while this screen is not in
        // front.
        isUpdateUi = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onResume and onCreate and stops the poll.
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        if (handler != null) {
            handler.removeCallbacks(readDevice);
        }
        // Clears the static reference only if it still points to this instance, so a newer
        // instance stays published.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    public void showSelectedDialog(final Device device, final Context context) {
        // The admin flag comes from the device, and item 7 is hidden. Six listeners follow in
        // order: share, upgrade, delete, rename, smart setting and water plan.
        moreDialog = new MoreDialog(this);
        moreDialog.setAdmin(device.isAdmin());
        moreDialog.setitem(true);
        Window window = moreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        moreDialog.findViewById(R.id.select_item7).setVisibility(View.GONE);

        moreDialog.showSelectedDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//分享
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                startActivity(intent);
                moreDialog.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//升级
                moreDialog.hide();
                // Upgrade needs an online device. The more dialog is hidden either way.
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
            public void onClick(View v) {//删除设备
                LogUtil.LogXlink("删除设备");
                moreDialog.hide();
                // Deleting asks for confirmation first. Only the confirm button calls
                // removeDevice, after closing the prompt.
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
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//重命名
                moreDialog.hide();
                showRenameDiaglog("重命名", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rejects text that is empty after trimming, or longer than 16 characters
                        // before trimming. For example, "  ab  " has length 6 and is accepted, and
                        // it is saved untrimmed.
                        if (TextUtils.isEmpty(getRenameDialogText().trim()) || getRenameDialogText().length() > 16) {
                            Toast.makeText(KettleActivity.this, "仅支持1-16个字符", Toast.LENGTH_LONG).show();
                        } else {
                            hideRenameDialog();
                            // Updates the in-memory device and the DeviceManage copy before
                            // calling renameDevice with the same text.
                            device.setDeviceName(getRenameDialogText());
                            DeviceManage.getInstance().updateDevice(device);
                            renameDevice(device, getRenameDialogText());
                        }
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//智能设置
                moreDialog.hide();
                if (device.isOnline()) {
                    Intent intent = new Intent(KettleActivity.this, SmartSettingActivity.class);
                    intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                    startActivity(intent);
                } else {
                    showOfflineTipsDialog();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//水计划
                moreDialog.hide();
                // Same drink-count handling as the water-plan button on the main screen.
                if (SharedPreferencesUtil.queryIntValue("All_drink_num_today") != 0) {
                    DrinkStatus.All_drink_num_today = SharedPreferencesUtil.queryIntValue("All_drink_num_today");
                }
                Intent intent = new Intent(KettleActivity.this, WaterPlanActivity.class);
                intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
                startActivity(intent);
            }
        });
    }

    private void showBaowenTypeDialog(final byte status) {
        // Preselects the current keep-warm type. Confirming stores the new type and reopens the
        // cook-time dialog, whose keep-warm branch then applies the seasonal preset. Cancel only
        // hides the dialog.
        baowenTypeDialog = new BaowenTypeDialog(this);
        Window window = baowenTypeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        baowenTypeDialog.setBaowen_type(baowen_type);
        baowenTypeDialog.showKoganDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baowen_type = baowenTypeDialog.getBaowen_type();
                LogUtil.LogXlink("baowenTypeDialog : " + baowen_type);
                showCookTimeDialog(status);
                baowenTypeDialog.hide();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baowenTypeDialog.hide();
            }
        });
    }

    private void showTempSettingDialog(final byte status) {
        // Starts at the current keep-warm temperature with a ℃ unit. Confirming stores the new
        // value and reopens the cook-time dialog so the temperature row updates.
        tempSettingDialog = new TempSettingDialog(this);
        Window window = tempSettingDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        tempSettingDialog.setDialog_unit_tv("℃");
        tempSettingDialog.setTemp(baowen_temp);
        tempSettingDialog.showKoganDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baowen_temp = tempSettingDialog.getTemp();
                showCookTimeDialog(status);
                tempSettingDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempSettingDialog.dismiss();
            }
        });
    }


    /**
     * Returns the instance set in onCreate, which is cleared again in onDestroy.
     */
    public static Activity getActivity() {
        return activity;
    }

    private static Activity activity;

    @Override
    public void finish() {
        // Cleans up here as well as in onDestroy, because startActivityTwo and refreshUI call
        // finish while the screen may still receive callbacks. Nulling the handler also stops the
        // polling runnable from rescheduling.
        DataReceiver.unregisterDeviceStatusCallBack(deviceStatusCallBack);
        if (handler != null && readDevice != null) {
            handler.removeCallbacks(readDevice);
        }
        deviceStatusCallBack = null;
        handler = null;
        // Hides the last cook-time or tea dialog so it is not left showing once the screen
        // finishes.
        if (cookTimeDialog != null) {
            cookTimeDialog.hideCookTimeDialog();
        }
        super.finish();
    }

    private void jump2WebAction(String type) {
        Intent intent = new Intent(this, CookbookActivity2.class);
        intent.putExtra("KEY_PRODUCT_ID", device.getProductID());
        // Flower tea sets menu tag 1 and fruit tea sets 2. Any other text sets no tag but is still
        // passed as PREFERENCE_TYPE.
        if (type.equals(getString(R.string.tea_flowers))) {
            intent.putExtra("KEY_MENU_TAG", 1);
        } else if (type.equals(getString(R.string.tea_fruit))) {
            intent.putExtra("KEY_MENU_TAG", 2);
        }
        intent.putExtra("CUR_DeviceMAC", device.getMacAddress());
        intent.putExtra("CUR_DeviceFlag", 2);
        intent.putExtra("isDeviceCloudMenu", true);
        intent.putExtra("PREFERENCE_TYPE", type);
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
