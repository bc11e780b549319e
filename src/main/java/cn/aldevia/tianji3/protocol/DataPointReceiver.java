/*
 * Handles data-point updates pushed by an xlink device. The matching app Device is looked up, and
 * for the locker type a broadcast is sent to tell listeners new data points arrived. The file also
 * has two helpers: one shows a timestamped toast in the current context, and one saves a
 * MessageInfo to the local message store and raises a notification while the app is in the
 * background.
 */
package cn.aldevia.tianji3.protocol;

import android.content.Context;
import android.content.Intent;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.MessageInfo;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.device.LocalMessageHelper;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.bean.DataPoint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 接收数据
 */
public class DataPointReceiver {

    /**
     * Synchronized on the class, so updates from different devices are handled one at a time. The
     * device type comes from the DeviceManage lookup, and types without a case do nothing.
     */
    synchronized public static void onDataPointReceiver(XDevice xDevice, List<DataPoint> list) {//接收数据
        Device device = null;
        device = DeviceManage.getInstance().getDevice(xDevice);
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_locker://开锁关锁
                for (DataPoint point : list) {
                    // Each point's index and value are cast to byte, so only the low 8 bits are
                    // kept.
                    byte index = (byte) point.getIndex();
                    switch (index) {
                        case 4://获取工作模式
                            byte workMode = (byte) point.getValue();
                            break;
                        case 5://获取开关闸状态
                            byte gateStatus = (byte) point.getValue();
                            break;
                        case 6://获取电池电量状况
                            byte batteryLevel = (byte) point.getValue();
                            break;
                        case 7://获取设备布防撤防状态
                            byte defenceStatus = (byte) point.getValue();
                            break;
                        case 8://获取语音提示状态
                            byte voiceTipStatus = (byte) point.getValue();
                            break;

                    }
                }
                // The broadcast carries no extras. Receivers learn only that locker data arrived,
                // not the values read in the loop above.
                Intent intent = new Intent("ACTION_REC_LOCKER_DATA_POINT");
                TianjiApplication.getInstance().sendBroadcast(intent);

                break;


        }
    }

    //一般设备弹窗
    private static void showDeviceToast(String tipsStrings) {
        Context context = TianjiApplication.getInstance().getCurContext();
        // Formats the current time as HH:mm and passes it with the tip text as the two arguments
        // of the exception_toast string resource.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        ToastUtils.showToast(context, context.getString(R.string.exception_toast, str, tipsStrings));
    }

    //存储本地数据库，推送通知
    private static void creatMessageInfo(Device device, byte pointIndex, String tipsStatus) {
        TianjiApplication.getInstance().getCurContext();
        Calendar cd = Calendar.getInstance();
        long timetone = cd.getTimeInMillis();//毫秒值
        LocalMessageHelper messageHelper = LocalMessageHelper.getInstance();
        // The message id is the current time in milliseconds as a string, so two messages created
        // in the same millisecond get the same id.
        MessageInfo msg = new MessageInfo();
        msg.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
        msg.setDevice_id(device.getDeviceID());
        msg.setDevice_name(device.getDeviceName());
        msg.setDevice_type((byte) device.getDeviceType());
        msg.setGen_date(timetone);//本地数据库获取时间
        msg.setProcedure(device.getDeviceStatusName());
        msg.setStatus(tipsStatus);
        msg.setId(System.currentTimeMillis() + "");
        messageHelper.insertMessage(msg);
        //在后台弹出通知
        if (TianjiApplication.isBackground()) {
            String tips = msg.getDevice_name() + "  " + msg.getStatus();
            DataReceiver.showNotification("天际云", tips);
        }
    }
}
