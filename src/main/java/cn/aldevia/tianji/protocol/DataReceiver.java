/*
 * Decodes binary frames that devices send through the XDevice SDK and turns them into state on the
 * Device objects held by DeviceManage, listener callbacks, a broadcast, stored messages and system
 * notifications. receiver is the single entry point. It drops a frame that repeats the last one
 * from the same MAC, then switches on the command byte data[0] and passes the frame to one handler
 * per command. Status frames are further split by device type into decoders that read data[3] as a
 * state code and fixed offsets after it. Most paths end by writing the Device back to DeviceManage
 * and calling every registered DeviceStatusCallBack. State shared across calls sits in static
 * fields: the listener list, the last frame and its MAC, the last message ID and the last
 * notification text.
 */
package cn.aldevia.tianji.protocol;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.bean.MessageInfo;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.module.device.LocalMessageHelper;
import cn.aldevia.tianji.utils.CoderUtils;
import cn.aldevia.tianji.utils.ConversionUtil;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.orhanobut.logger.Logger;

import io.xlink.wifi.sdk.XDevice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Every field and method here is static, so all callers share one listener list, one duplicate
 * filter and one notification memory.
 */
public class DataReceiver
{
    //设备 获得 设备信息
    public static final byte D_GET_DEVICE_INFO = 0x10;

    //设备 获得 设备属性
    public static final byte D_GET_DEVICE_PROP = 0x11;

    //设备 获得 设备状态
    public static final byte D_GET_DEVICE_STA = 0x12;

    //设备 设置 设备属性
    public static final byte D_SET_DEVICE_PROP = 0x13;

    //设备 设置 设备状态
    public static final byte D_SET_DEVICE_STA = 0x14;

    //设备 设置与app主动上传 设备状态
    public static final byte D_REPORT_DEVICE_STA = 0x15;

    /**
     * 0x16 changes no Device; receiver turns it into a BROADCAST_DEVICE_REMOVE broadcast carrying
     * the sender's MAC.
     */
    public static final byte D_set_DEVICE_STA = 0x16;

    /**
     * Message ID of the last info or status frame handled, built from data[1] and data[2] by
     * ConversionUtil.byte2int; every such frame from any device overwrites it, so it only reflects
     * the most recent one.
     */
    public static int msgID;

    /**
     * Listeners called after handled frames; it is a plain ArrayList iterated in place, so a
     * callback must not register or unregister a listener while it is being called, or the loop
     * fails with ConcurrentModificationException.
     */
    public static List<DeviceStatusCallBack> deviceStatusCallBacks = new ArrayList<>();

    /**
     * Which method fires depends on the frame: statusChanged(Device) follows info and status
     * frames, the four-argument form follows long property frames, and statusChangedTuisong
     * follows a push-event code.
     */
    public interface DeviceStatusCallBack
    {
        void statusChanged(Device device);     //其他属性改变时回调

        void statusChanged();

        /**
         * device_PREFRENCE_name receives the text from CoderUtils.byte2string, not the split '@'
         * item; status and pattern are "--" when the decoded name does not start with '@'.
         */
        void statusChanged(Device device, String device_PREFRENCE_name,
                           String device_prefrence_status, String device_prefrence_pattern);

        void statusChanged(Device device, boolean b);

        /**
         * status is data[4] of the push frame, the same code creatMessageInfo maps to a status
         * text.
         */
        void statusChangedTuisong(Device device, byte status);
    }

    public interface CloundEvent
    {
        void cloundmenu(Device device);

        void prefer(Device device, String device_PREFRENCE_name, String device_prefrence_status, String device_prefrence_pattern);

    }

    public static CloundEvent getCloundEvent() {
        return cloundEvent;
    }

    public static void setCloundEvent(CloundEvent cloundEven) {
        DataReceiver.cloundEvent = cloundEven;
    }

    /**
     * A single listener slot: setCloundEvent replaces whatever was set, and passing null clears
     * it.
     */
    public static CloundEvent cloundEvent = null;


    /**
     * Matches by equals; removing a listener that was never added does nothing.
     */
    public static void unregisterDeviceStatusCallBack(DeviceStatusCallBack deviceStatusCallBack)
    {
        if (deviceStatusCallBacks.contains(deviceStatusCallBack))
        {
            deviceStatusCallBacks.remove(deviceStatusCallBack);
        }
    }

    /**
     * The contains check keeps one entry per listener, so registering the same one twice still
     * yields one call per event.
     */
    public static void registerDeviceStatusCallBack(DeviceStatusCallBack deviceStatusCallBack)
    {
        if (!deviceStatusCallBacks.contains(deviceStatusCallBack))
        {
            deviceStatusCallBacks.add(deviceStatusCallBack);
        }
    }

    /**
     * Copy of the last frame and its sender's MAC, used by receiver to drop an exact repeat; both
     * start null, so the first frame is always processed.
     */
    static byte temp_data[];
    static String temp_xdevice_mac;

    /**
     * Entry point for each raw frame. Example: device M sends {0x12,0,5,1} and then the same bytes
     * again; the second call returns at the duplicate check. If a frame from device N or with any
     * different byte arrives in between, the repeat is processed again, because only the single
     * latest frame is remembered.
     */
    public static void receiver(XDevice xDevice, byte[] data)
    {
        if (temp_data == null || temp_xdevice_mac == null)
        {
            // clone stores a separate copy, so later changes to the caller's array cannot change
            // what the next frame is compared against.
            temp_data = data.clone();
            temp_xdevice_mac = xDevice.getMacAddress();
        }
        else
        {
            // A frame counts as a duplicate only when both the MAC and every byte match; a
            // different sender or content replaces the remembered frame.
            if (!(temp_xdevice_mac.equals(xDevice.getMacAddress()) && Arrays.equals(data, temp_data)))
            {
                temp_data = data.clone();
                temp_xdevice_mac = xDevice.getMacAddress();
            }
            else
            {
                return;
            }
        }

        // This runs after the duplicate check, so an empty frame still becomes the remembered
        // frame before being dropped.
        if (data.length == 0)
        {
            return;
        }

        // Codes with no case here are ignored.
        switch (data[0])
        {
            // handle_GET_DEVICE_INFO reports to listeners even when the frame is too short to
            // decode.
            case D_GET_DEVICE_INFO:
                handle_GET_DEVICE_INFO(xDevice, data);
                break;
            case D_GET_DEVICE_PROP:
                LogUtil.LogXlink("length : " + data.length);
                // Long property frames carry a 20-byte preference name at data[4..23]; requiring
                // more than 25 bytes means the copy up to data[23] stays inside the array.
                byte[] prefer_name_b = new byte[20];
                if (data.length > 25)
                {
                    for (int i = 0; i < prefer_name_b.length; i++)
                    {
                        prefer_name_b[i] = data[i + 4];
                    }

                    // A new Device wrapping the XDevice, not the one held by DeviceManage;
                    // listeners receive it, but it is never stored.
                    Device device = new Device(xDevice);

                    // name_hanzi, from CoderUtils.byte2string, is what listeners get as the name;
                    // the UTF-8 string below only decides whether and how to split.
                    String name_hanzi = CoderUtils.byte2string(prefer_name_b);
                    //utf-8 解码
                    String prefefr_name_str = null;
                    try
                    {
                        // new String keeps any zero bytes that pad the 20-byte field as NUL
                        // characters, so they stay in the text and in its last split item.
                        prefefr_name_str = new String(prefer_name_b, "UTF-8");
                        LogUtil.LogXlink("prefefr_name_str : " + prefefr_name_str + "");
                        if (prefefr_name_str.startsWith("@"))
                        {
                            // Splits on a regex-escaped bar, which drops trailing empty items.
                            // Example: "@x|on|p1|z" gives four items, so status is items[1] "on"
                            // and pattern is items[2] "p1"; the last item, which holds any NUL
                            // padding, is not passed on.
                            String items[] = prefefr_name_str.split("\\|");
                            LogUtil.LogXlink("items : " + items.length);
                            for (String item : items)
                            {
                                LogUtil.LogXlink("items : " + item + "");
                            }

                            // With fewer than four items no listener is called for this frame.
                            if (items.length >= 4)
                            {
                                String device_PREFRENCE_name = items[1];
                                String device_prefrence_status = items[items.length - 3];
                                String device_prefrence_pattern = items[items.length - 2];

                                if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
                                {

                                } else
                                {
                                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
                                    {
                                        deviceStatusCallBack.statusChanged(device, name_hanzi, device_prefrence_status, device_prefrence_pattern);
                                    }
                                }
                            }

                        } else
                        {

                            // Names without a leading '@' report "--" for both status and pattern.
                            if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
                            {

                            } else
                            {
                                for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
                                {
                                    deviceStatusCallBack.statusChanged(device, name_hanzi, "--", "--");
                                }
                            }
                        }

                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    // Frames of 25 bytes or fewer hold a single property index and value instead
                    // of a name.
                    handle_GET_DEVICE_PROP_K(xDevice, data);
                }

                break;
            case D_GET_DEVICE_STA:
                handle_GET_DEVICE_STA(xDevice, data);
                break;
            case D_SET_DEVICE_PROP:
                //调用回调更改设备信息。

                LogUtil.LogXlink("length : " + data.length);
                // Same 20-byte name layout as the get-property case, but here it works on the
                // Device held by DeviceManage.
                byte[] prefer_name_b1 = new byte[20];
                if (data.length > 25)
                {

                    for (int i = 0; i < prefer_name_b1.length; i++)
                    {
                        prefer_name_b1[i] = data[i + 4];
                    }

                    Device device = DeviceManage.getInstance().getDevice(xDevice);
                    if (device == null)
                    {
                        // This break leaves the whole command case, so an unknown device gets no
                        // toast and no callbacks.
                        break;
                    }

                    switch (device.getDeviceType())
                    {
                        case 51:
                            if (data.length==5)
                            {
                                switch (data[3])
                                {
                                    case PROPERTY_INDEX_MRCHULV:
                                        device.setMrBaowenTemp(data[4]);
                                        break;
                                    case PROPERTY_INDEX_MRBWWENDU:
                                        device.setChulvType(data[4]);
                                        break;
                                }
                            }
                            // For device type 51 the held Device is written back to DeviceManage
                            // before listeners run.
                            DeviceManage.getInstance().updateDevice(device);
                            break;

                    }

                    String name_hanzi = CoderUtils.byte2string(prefer_name_b1);
                    //utf-8 解码
                    String prefefr_name_str = null;
                    try
                    {
                        prefefr_name_str = new String(prefer_name_b1, "UTF-8");
                        LogUtil.LogXlink("prefefr_name_str : " + prefefr_name_str + "");
                        if (prefefr_name_str.startsWith("@"))
                        {
                            String items[] = prefefr_name_str.split("\\|");
                            LogUtil.LogXlink("items : " + items.length);
                            for (String item : items)
                            {
                                LogUtil.LogXlink("items : " + item + "");
                            }

                            if (items.length >= 4)
                            {
                                String device_PREFRENCE_name = items[1];
                                String device_prefrence_status = items[items.length - 3];
                                String device_prefrence_pattern = items[items.length - 2];

                                if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
                                {

                                } else
                                {
                                    // The toast appears only when at least one listener is
                                    // registered, and once per frame rather than once per
                                    // listener.
                                    Toast.makeText(TianjiApplication.getInstance(), "偏好 "+name_hanzi+" 设置成功",Toast.LENGTH_LONG).show();
                                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
                                    {
                                        deviceStatusCallBack.statusChanged(device, name_hanzi, device_prefrence_status, device_prefrence_pattern);
                                    }
                                }
                            }

                        } else
                        {

                            // As in the get case, names without '@' report "--", here also with
                            // the toast.
                            if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
                            {

                            } else
                            {
                                Toast.makeText(TianjiApplication.getInstance(), "偏好 "+name_hanzi+" 设置成功",Toast.LENGTH_LONG).show();
                                for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
                                {
                                    deviceStatusCallBack.statusChanged(device, name_hanzi, "--", "--");
                                }
                            }
                        }

                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    // Short set-property replies use the same index and value decoding as short
                    // get-property replies.
                    handle_GET_DEVICE_PROP_K(xDevice, data);
                }

                break;
            // Replies to a set-status command share the layout of status query replies and reuse
            // that handler.
            case D_SET_DEVICE_STA:
                LogUtil.LogXlink("D_SET_DEVICE_STA");
                handle_GET_DEVICE_STA(xDevice, data);

                break;
            // Reports the device sends on its own go to a handler that can also store warning
            // messages.
            case D_REPORT_DEVICE_STA:
                handle_REPORT_DEVICE_STA(xDevice, data);
                break;
            // Only the MAC is sent; removing the device is left to whatever receives the
            // BROADCAST_DEVICE_REMOVE action.
            case D_set_DEVICE_STA:
                Intent intent = new Intent();
                intent.setAction("BROADCAST_DEVICE_REMOVE");
                intent.putExtra("BROADCAST_DEVICE_REMOVE_MAC", xDevice.getMacAddress());
                TianjiApplication.getInstance().sendBroadcast(intent);
                break;
        }
    }

    /**
     * Property indexes expected in data[3] of short property frames; handle_GET_DEVICE_PROP_K
     * matches the same values 0x4 and 0x6 as literals.
     */
    private static final byte PROPERTY_INDEX_MRBWWENDU = 0x6;
    private static final byte PROPERTY_INDEX_MRCHULV = 0x4;

    /**
     * Decodes a short property frame as index data[3] and value data[4], only for device type 51
     * and frames of at least 5 bytes. Example: {0x11,0,9,0x6,55} on a type-51 device calls
     * setMrBaowenTemp(55) and writes the device back; other indexes or types change nothing, and
     * no listener is called on this path.
     */
    private static void handle_GET_DEVICE_PROP_K(XDevice xDevice, byte[] data)
    {
        Device device = DeviceManage.getInstance().getDevice(xDevice);
        if (device == null)
        {
            return;
        }
        // A frame shorter than 4 bytes has no index byte.
        if (data.length < 4)
        {
            return;
        }

        switch (device.getDeviceType())
        {
            case 51:
                if (data.length >= 5)
                {
                    switch (data[3])
                    {
                        case 0x4:
                            Logger.d("默认煮水属性 : "+ (int)data[4]);
                            device.setMrChulv(data[4]);
                            DeviceManage.getInstance().updateDevice(device);
                            break;
                        case 0x6:
                            Logger.d("默认保温温度属性 : "+ (int)data[4]);
                            device.setMrBaowenTemp(data[4]);
                            DeviceManage.getInstance().updateDevice(device);
                            break;
                    }
                }
                break;

        }
    }

    private static void handle_GET_DEVICE_PROP(XDevice xDevice, byte[] data)
    {
        Device device = DeviceManage.getInstance().getDevice(xDevice);
        if (device == null)
        {
            return;
        }
        if (data.length < 4)
        {
            return;
        }

        byte[] temp = new byte[2];
        temp[0] = data[1];
        temp[1] = data[2];
        msgID = ConversionUtil.byte2int(temp);

        switch (device.getDeviceType())
        {
            case 49:
                device.setDeviceStatus(data[3]);
                break;
            case 48:
                device.setDeviceStatus(data[3]);
                break;
            case 50:
                device.setDeviceStatus(data[3]);
                break;
            case 51:
                device.setDeviceStatus(data[3]);
                break;
        }
    }

    private static void handler_YunGET_DEVICE_PROP(Device device, byte[] data)
    {

    }

    private static String bytesToshring(byte[] prefer_name_b)
    {
        String msg = "";
        ByteArrayInputStream bintput = new ByteArrayInputStream(prefer_name_b);
        BufferedReader br = new BufferedReader(new InputStreamReader(bintput));
        try
        {
            msg = br.readLine();
        } catch (IOException e)
        {
        }
        return msg;
    }

    /**
     * Reads the info frame: message ID at data[1..2], device type at data[3..4], protocol version
     * at data[5], firmware version at data[6..7].
     */
    private static void handle_GET_DEVICE_INFO(XDevice xDevice, byte[] data)
    {
        Device device = DeviceManage.getInstance().getDevice(xDevice);
        if (device == null)
        {
            return;
        }
        // A shorter frame leaves the Device unchanged, but it is still logged, written back and
        // reported to listeners.
        if (data.length >= 8)
        {
            byte[] temp = new byte[2];
            temp[0] = data[1];
            temp[1] = data[2];
            msgID = ConversionUtil.byte2int(temp);

            // temp is reused; byte2int has already produced msgID, so its bytes can be
            // overwritten.
            temp[0] = data[3];
            temp[1] = data[4];

            // The status handlers switch on this value; until it is one of 48 to 51, status frames
            // update and notify but decode nothing.
            device.setDeviceType(ConversionUtil.byte2int(temp));
            // Name and icon also need the product ID; without it they are left as they were.
            if (device.getProductID() != null)
            {
                device.setDeviceNameAndDrawable(device);
            }

            device.setProtocolVersion(data[5]);

            temp[0] = data[6];
            temp[1] = data[7];
            device.setDeviceFirmwareVersion(ConversionUtil.byte2int(temp));
        }
        LogUtil.LogXlink(device.toString());

        DeviceManage.getInstance().updateDevice(device);

        if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
        {

        } else
        {
            for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
            {
                deviceStatusCallBack.statusChanged(device);
            }
        }
    }

    /**
     * Shared by query and set-status replies. synchronized locks on the DataReceiver class, so
     * overlapping calls to this method run one at a time; the other handlers do not take that
     * lock.
     */
    private synchronized static void handle_GET_DEVICE_STA(XDevice xDevice, byte[] data)
    {
        Device device = DeviceManage.getInstance().getDevice(xDevice);
        // The message ID and per-type decoding need data[1..3]; a missing device or a frame under
        // 4 bytes skips them, but execution still reaches the update and listener calls below.
        if (device != null && data.length >= 4)
        {
            byte[] temp = new byte[2];
            temp[0] = data[1];
            temp[1] = data[2];
            msgID = ConversionUtil.byte2int(temp);

            // Type 49 goes to handler_CookerGET_DEVICE_STA, 48 to handler_OutWaterGET_DEVICE_STA,
            // 50 to handler_YunGET_DEVICE_STA and 51 to handler_KettleGET_DEVICE_STA; other types
            // are not decoded.
            switch (device.getDeviceType())
            {
                case 49:
                    handler_CookerGET_DEVICE_STA(device, data);
                    break;
                case 48:
                    handler_OutWaterGET_DEVICE_STA(device, data);
                    break;
                case 50:
                    handler_YunGET_DEVICE_STA(device, data);
                    break;
                case 51:
                    handler_KettleGET_DEVICE_STA(device, data);
                    break;
            }
        }
        DeviceManage.getInstance().updateDevice(device);

        if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
        {

        } else
        {
            for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
            {
                deviceStatusCallBack.statusChanged(device);
            }
        }
    }

    /**
     * Handles states a device reports on its own; decodes like handle_GET_DEVICE_STA and may also
     * store a warning message through creatMessageInfo1.
     */
    private static void handle_REPORT_DEVICE_STA(XDevice xDevice, byte[] data)
    {
        Device device = DeviceManage.getInstance().getDevice(xDevice);
        if (device != null && data.length >= 4)
        {
            byte[] temp = new byte[2];
            temp[0] = data[1];
            temp[1] = data[2];
            msgID = ConversionUtil.byte2int(temp);

            switch (device.getDeviceType())
            {
                case 49:
                    handler_CookerGET_DEVICE_STA(device, data);
                    // Type 49 stores a warning for statuses 2 to 7, the other types only for 2 and
                    // 3. Example: a type-48 report with data[3]=3 sets status 3 and stores one
                    // warning; data[3]=4 stores none. Push-event codes do not change the status,
                    // so for them this check reads the status left by an earlier frame.
                    if (device.getDeviceStatus() >= 2 && device.getDeviceStatus() <= 7)
                    {
                        creatMessageInfo1(device);
                    }
                    break;
                case 48:
                    handler_OutWaterGET_DEVICE_STA(device, data);
                    if (device.getDeviceStatus() == 2 || device.getDeviceStatus() == 3)
                    {
                        creatMessageInfo1(device);
                    }
                    break;


                case 51:
                    handler_KettleGET_DEVICE_STA(device, data);
                    if (device.getDeviceStatus() == 3 || device.getDeviceStatus() == 2)
                    {
                        creatMessageInfo1(device);
                    }
                    break;
                case 50:
                    handler_YunGET_DEVICE_STA(device, data);
                    if (device.getDeviceStatus() == 3 || device.getDeviceStatus() == 2)
                    {
                        creatMessageInfo1(device);
                    }
                    break;
            }
        }

        DeviceManage.getInstance().updateDevice(device);

        if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
        {

        } else
        {
            for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
            {
                deviceStatusCallBack.statusChanged(device);
            }
        }
    }

    /**
     * Text of the last notification posted by either message method; a new notification is posted
     * only when the text differs, so repeats of the same device and step stay silent. It starts
     * null and keeps its value as long as the class stays loaded.
     */
    private  static String tips;
    /**
     * 显示落地推送消息
     * @param device
     */
    private static void  creatMessageInfo1(Device device)
    {
        Calendar c = Calendar.getInstance();
        long timetone = c.getTimeInMillis();
        MessageInfo msg = new MessageInfo();
        // The user id is read from the shared preference key APP_ID.
        msg.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
        msg.setDevice_id(device.getDeviceID());
        msg.setDevice_name(device.getDeviceName());
        msg.setDevice_type((byte) device.getDeviceType());
        msg.setGen_date(timetone);
        // Status and procedure both take the current status name.
        msg.setStatus(device.getDeviceStatusName());
        msg.setProcedure(device.getDeviceStatusName());
        msg.setId(System.currentTimeMillis() + "");
        msg.setWarning(true);
        LocalMessageHelper.getInstance().insertMessage(msg);

        // The message is always stored; only the notification depends on being in the background,
        // and tips changes only on that path.
        if (TianjiApplication.isBackground())
        {

            // Example: "Pot Cooking" is posted, then the same text arrives again and nothing is
            // posted; then "Pot Done" is posted and remembered.
            if (tips == null)
            {
                tips = msg.getDevice_name() + " " + msg.getProcedure();
                showNotification("天际云", tips);
            } else if (!tips.equals(msg.getDevice_name() + " " + msg.getProcedure()))
            {
                tips = msg.getDevice_name() + " " + msg.getProcedure();
                showNotification("天际云",tips);
            }

        }

    }

    /**
     * 页面通知
     */
    private static void creatMessageInfo(Device device, byte sta)
    {
        Calendar c = Calendar.getInstance();
        long timetone = c.getTimeInMillis();
        MessageInfo msg = new MessageInfo();
        msg.setUser_id(SharedPreferencesUtil.queryIntValue("APP_ID"));
        msg.setDevice_id(device.getDeviceID());
        msg.setDevice_name(device.getDeviceName());
        msg.setDevice_type((byte) device.getDeviceType());
        msg.setGen_date(timetone);
        msg.setProcedure(device.getDeviceStatusName());
        switch (device.getDeviceType())
        {
            // Type 51 has texts for codes 1 to 8; other types have texts for 1, 2 and 6 and empty
            // text for 3 to 5. Any code without a case leaves status at MessageInfo's default.
            case 51:
                switch (sta)
                {
                    case 1:
                        msg.setStatus("开始工作");
                        msg.setProcedure(device.getDeviceStatusName());
                        break;
                    case 2:
                        msg.setStatus("结束工作");
                        msg.setProcedure(device.getLast_deviceStatusName());
                        break;
                    case 3:
                        msg.setStatus("加食材");
                        break;
                    case 4:
                        msg.setStatus("加水");
                        break;
                    case 5:
                        msg.setStatus("盖盖子");
                        break;
                    case 6:
                        msg.setStatus("结束工作");
                        msg.setProcedure(device.getLast_deviceStatusName());
                        break;
                    case 7:
                        msg.setStatus("加上壶");
                        break;
                    case 8:
                        msg.setStatus("壶离座");
                        break;
                }
                break;

            default:
                switch (sta)
                {
                    case 1:
                        msg.setStatus("开始工作");
                        msg.setProcedure(device.getDeviceStatusName());
                        break;
                    case 2:
                        msg.setStatus("结束工作");
                        msg.setProcedure(device.getLast_deviceStatusName());
                        break;
                    case 3:
                        msg.setStatus("");
                        break;
                    case 4:
                        msg.setStatus("");
                        break;
                    case 5:
                        msg.setStatus("");
                        break;
                    case 6:
                        msg.setStatus("结束工作");
                        msg.setProcedure(device.getLast_deviceStatusName());
                        break;
                }

                break;
        }


        msg.setId(System.currentTimeMillis() + "");
        LocalMessageHelper.getInstance().insertMessage(msg);
        if (TianjiApplication.isBackground())
        {
            if (tips == null)
            {
                // The notification text also includes the status, so the same step with a
                // different code still posts.
                tips = msg.getDevice_name() + " " + msg.getProcedure() + " " + msg.getStatus();
                showNotification("天际云", tips);
            } else if (!tips.equals(msg.getDevice_name() + " " + msg.getProcedure() + " " + msg.getStatus()))
            {
                tips = msg.getDevice_name() + " " + msg.getProcedure() + " " + msg.getStatus();
                showNotification("天际云",tips);
            }
        }
    }

    /**
     * Posts a system notification titled title with body tips; tapping it starts the activity
     * class of TianjiApplication's curContext with a main and launcher intent.
     */
    public static void  showNotification(String title,String tips) {
        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(TianjiApplication.getInstance());
        Context context = TianjiApplication.getInstance().curContext;
        Intent notificationIntent = new Intent(context, context.getClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with FLAG_UPDATE_CURRENT makes calls that target the same class share one
        // PendingIntent, updated to the latest intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setDefaults(Notification.DEFAULT_SOUND)//设置默认的提示音
                .setTicker(title+" "+ tips)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher)//设置通知小ICON
                .setContentIntent(contentIntent)
                .setContentText(tips)
                .setContentTitle(title);
        Notification notify = mBuilder.build();
        // The assignment replaces any flags the builder set with FLAG_AUTO_CANCEL alone, so
        // tapping the notification dismisses it.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager mNotificationManager = (NotificationManager) TianjiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id for each call normally posts a separate notification rather than replacing
        // the previous one.
        mNotificationManager.notify(new Random().nextInt(),notify);
    }

    /**
     * Decodes a status frame for type 49 from state code data[3]. Codes 1 to 7 set the status, and
     * 2 to 7 also take an exception type from data[4]. Codes 8 to 16 set the status plus timing
     * and progress fields when the frame is long enough, and 17 is a push event. A field missing
     * from a short frame keeps its earlier value.
     */
    private static void handler_CookerGET_DEVICE_STA(Device device, byte[] data)
    {
        switch (data[3])
        {
            case 1:
                device.setDeviceStatus(data[3]);
                break;
            case 2:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5)
                {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 3:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5)
                {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 4:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5)
                {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 5:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5)
                {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 6:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5)
                {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 7:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5)
                {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 8:
                device.setDeviceStatus(data[3]);
                // Layout for 8 and 9: data[4..5] yy hour and minute, data[6..7] sy hour and
                // minute, data[8] mizhong, data[9] kogan, data[10..11] work stage and its _p
                // value, data[12] current temperature; 13 bytes are needed to reach data[12].
                if (data.length >= 13)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setMizhong(data[8]);
                    device.setKogan(data[9]);
                    device.setWorkStage(data[10]);
                    device.setWorkStage_p(data[11]);
                    device.setCur_temp(data[12]);
                }
                break;
            case 9:
                device.setDeviceStatus(data[3]);
                if (data.length >= 13)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setMizhong(data[8]);
                    device.setKogan(data[9]);
                    device.setWorkStage(data[10]);
                    device.setWorkStage_p(data[11]);
                    device.setCur_temp(data[12]);
                }
                break;
            case 10:
                device.setDeviceStatus(data[3]);
                // Codes 10 and 11 lack the mizhong byte, so kogan moves to data[8] and the later
                // fields shift down by one, needing 12 bytes.
                if (data.length >= 12)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setKogan(data[8]);
                    device.setWorkStage(data[9]);
                    device.setWorkStage_p(data[10]);
                    device.setCur_temp(data[11]);
                }
                break;
            case 11:
                device.setDeviceStatus(data[3]);
                if (data.length >= 12)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setKogan(data[8]);
                    device.setWorkStage(data[9]);
                    device.setWorkStage_p(data[10]);
                    device.setCur_temp(data[11]);
                }
                break;
            case 12:
                device.setDeviceStatus(data[3]);
                // Codes 12, 13 and 15 carry neither mizhong nor kogan, leaving stage at data[8]
                // and temperature at data[10] within 11 bytes.
                if (data.length >= 11)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);
                    device.setWorkStage_p(data[9]);
                    device.setCur_temp(data[10]);
                }
                break;
            case 13:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);
                    device.setWorkStage_p(data[9]);
                    device.setCur_temp(data[10]);
                }
                break;
            case 14:
                device.setDeviceStatus(data[3]);
                // Code 14 carries a 20-byte cloud menu name at data[4..23]. Times follow at
                // data[24..27], data[28] and data[29] are not read, and stage, its _p value and
                // temperature sit at data[30..32], so 33 bytes are needed.
                if (data.length >= 33)
                {
                    byte[] temp = new byte[2];
                    temp[0] = data[1];
                    temp[1] = data[2];
                    byte[] name = new byte[20];
                    for (int i = 0; i < name.length; i++)
                    {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);

                    device.setYy_hour(data[24]);
                    device.setYy_min(data[25]);
                    device.setSy_hour(data[26]);
                    device.setSy_min(data[27]);
                    device.setWorkStage(data[30]);
                    device.setWorkStage_p(data[31]);
                    device.setCur_temp(data[32]);
                }
                break;
            case 15:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);
                    device.setWorkStage_p(data[9]);
                    device.setCur_temp(data[10]);
                }
                break;
            case 16:
                device.setDeviceStatus(data[3]);
                // Code 16 skips data[8] and data[9]; stage, its _p value and temperature come from
                // data[10..12].
                if (data.length >= 13)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[10]);
                    device.setWorkStage_p(data[11]);
                    device.setCur_temp(data[12]);
                }
                break;

            case 17:
                // Push event: data[4] is the event code. The status is not changed; the device is
                // written back, listeners get statusChangedTuisong, and then creatMessageInfo
                // stores a message.
                if (data.length < 5)
                {
                    break;
                }
                DeviceManage.getInstance().updateDevice(device);
                if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
                {

                } else
                {
                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
                    {
                        deviceStatusCallBack.statusChangedTuisong(device, data[4]);
                    }
                }
                creatMessageInfo(device, data[4]);
                break;
        }
    }

    /**
     * Decodes type-48 frames. Code 1 sets the status, 2 and 3 add an exception type from data[4],
     * and 4 to 6 use the 11-byte timing layout. Code 7 sets the status only, 8 carries a cloud
     * menu name, and 9 is a push event.
     */
    private static void handler_OutWaterGET_DEVICE_STA(Device device, byte[] data)
    {
        switch (data[3])
        {
            case 1:
                device.setDeviceStatus(data[3]);
                break;
            case 2:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5)
                {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 3:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5)
                {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 4:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);
                    device.setWorkStage_p(data[9]);
                    device.setCur_temp(data[10]);
                }
                break;
            case 5:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);
                    device.setWorkStage_p(data[9]);
                    device.setCur_temp(data[10]);
                }
                break;
            case 7:
                device.setDeviceStatus(data[3]);
                break;
            case 8:
                device.setDeviceStatus(data[3]);
                LogUtil.LogXlink("隔水 ： 云菜谱");

                // Code 8: name at data[4..23], times at data[24..27], and stage, its _p value and
                // temperature at data[28..30]; 31 bytes are needed.
                if (data.length >= 31)
                {
                    byte[] temp = new byte[2];
                    temp[0] = data[1];
                    temp[1] = data[2];
                    byte[] name = new byte[20];
                    for (int i = 0; i < name.length; i++)
                    {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);

                    device.setYy_hour(data[24]);
                    device.setYy_min(data[25]);
                    device.setSy_hour(data[26]);
                    device.setSy_min(data[27]);
                    device.setWorkStage(data[28]);
                    device.setWorkStage_p(data[29]);
                    device.setCur_temp(data[30]);
                }

                break;
            case 9:
                // Push event as in the type-49 decoder, except that the device goes through
                // DeviceManage.addDevice rather than updateDevice before the listeners run.
                if (data.length < 5)
                {
                    break;
                }
                DeviceManage.getInstance().addDevice(device);
                if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
                {

                } else
                {
                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
                    {
                        deviceStatusCallBack.statusChangedTuisong(device, data[4]);
                    }
                }
                creatMessageInfo(device, data[4]);
                break;
            case 6:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);
                    device.setWorkStage_p(data[9]);
                    device.setCur_temp(data[10]);
                }
                break;

        }
    }

    /**
     * Decodes type-51 frames. Code 4 is the only layout with a byte at data[8] for setChulv, which
     * shifts stage, its _p value and temperature to data[9..11] and needs 12 bytes. Codes 5 and 6
     * use the 11-byte layout, and 7 uses the cloud menu layout ending at data[30].
     */
    private static void handler_KettleGET_DEVICE_STA(Device device, byte[] data)
    {
        switch (data[3])
        {
            case 1:
                device.setDeviceStatus(data[3]);
                break;
            case 2:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5)
                {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 3:
                device.setDeviceStatus(data[3]);
                if (data.length >= 5)
                {
                    device.setExeceptionType(data[4]);
                }
                break;
            case 4:
                device.setDeviceStatus(data[3]);
                if (data.length >= 12)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setChulv(data[8]);
                    device.setWorkStage(data[9]);
                    device.setWorkStage_p(data[10]);
                    device.setCur_temp(data[11]);
                }
                break;
            case 5:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);
                    device.setWorkStage_p(data[9]);
                    device.setCur_temp(data[10]);
                }
                break;
            case 6:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);
                    device.setWorkStage_p(data[9]);
                    device.setCur_temp(data[10]);
                }
                break;
            case 7:
                device.setDeviceStatus(data[3]);
                if (data.length >= 31)
                {
                    byte[] temp = new byte[2];
                    temp[0] = data[1];
                    temp[1] = data[2];
                    byte[] name = new byte[20];
                    for (int i = 0; i < name.length; i++)
                    {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);

                    device.setYy_hour(data[24]);
                    device.setYy_min(data[25]);
                    device.setSy_hour(data[26]);
                    device.setSy_min(data[27]);
                    device.setWorkStage(data[28]);
                    device.setWorkStage_p(data[29]);
                    device.setCur_temp(data[30]);
                }

                break;
            // Codes 8 and 9 share the push-event path; with fewer than 5 bytes nothing happens,
            // not even a status change.
            case 8:
            case 9:
                if (data.length < 5)
                {
                    break;
                }
                DeviceManage.getInstance().addDevice(device);
                if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
                {

                } else
                {
                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
                    {
                        deviceStatusCallBack.statusChangedTuisong(device, data[4]);
                    }
                }
                creatMessageInfo(device, data[4]);
                break;

        }
    }


    /**
     * Decodes type-50 frames. Codes 1 to 3 set the status only, 4 to 6 use the 11-byte layout, 8
     * uses the cloud menu layout and 9 is a push event.
     */
    private static void handler_YunGET_DEVICE_STA(Device device, byte[] data)
    {
        switch (data[3])
        {
            case 1:
                device.setDeviceStatus(data[3]);
                break;
            case 2:
                device.setDeviceStatus(data[3]);
                break;
            case 3:
                device.setDeviceStatus(data[3]);
                break;

            case 4:
                LogUtil.LogXlink("sTATUS_Stew");
                device.setDeviceStatus(data[3]);
                if (data.length >= 11)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);
                    device.setWorkStage_p(data[9]);
                    device.setCur_temp(data[10]);
                }
                break;
            case 5:
                device.setDeviceStatus(data[3]);
                if (data.length >= 11)
                {
                    device.setYy_hour(data[4]);
                    device.setYy_min(data[5]);
                    device.setSy_hour(data[6]);
                    device.setSy_min(data[7]);
                    device.setWorkStage(data[8]);
                    device.setWorkStage_p(data[9]);
                    device.setCur_temp(data[10]);
                }
                break;
            case 6:
                LogUtil.LogXlink("sTATUS_Wram");
                device.setDeviceStatus(data[3]);
                if (data[3] == 6)
                {
                    if (data.length >= 11)
                    {

                        device.setYy_hour(data[4]);
                        device.setYy_min(data[5]);
                        device.setSy_hour(data[6]);
                        device.setSy_min(data[7]);
                        device.setWorkStage(data[8]);
                        device.setWorkStage_p(data[9]);
                        device.setCur_temp(data[10]);
                    }
                }

                break;
            // Code 7 skips data[8]: stage and its _p value come from data[9..10], and the
            // temperature comes from data[11] only when the frame has 12 bytes, so an 11-byte
            // frame keeps the earlier temperature.
            case 7:
                LogUtil.LogXlink("sTATUS_Congee");
                device.setDeviceStatus(data[3]);
                if (data[3] == 7)
                {
                    if (data.length >= 11)
                    {

                        device.setYy_hour(data[4]);
                        device.setYy_min(data[5]);
                        device.setSy_hour(data[6]);
                        device.setSy_min(data[7]);

                        device.setWorkStage(data[9]);
                        device.setWorkStage_p(data[10]);
                        if (data.length >= 12)
                        {
                            device.setCur_temp(data[11]);
                        }
                    }
                }

                break;
            case 8:
                device.setDeviceStatus(data[3]);
                if (data.length >= 31)
                {
                    byte[] temp = new byte[2];
                    temp[0] = data[1];
                    temp[1] = data[2];
                    byte[] name = new byte[20];
                    for (int i = 0; i < name.length; i++)
                    {
                        name[i] = data[i + 4];
                    }
                    device.setCouldMemuName(name);

                    device.setYy_hour(data[24]);
                    device.setYy_min(data[25]);
                    device.setSy_hour(data[26]);
                    device.setSy_min(data[27]);
                    device.setWorkStage(data[28]);
                    device.setWorkStage_p(data[29]);
                    device.setCur_temp(data[30]);
                }
                break;
            // Push event handled as in the type-48 decoder, with addDevice, statusChangedTuisong
            // and creatMessageInfo in that order.
            case 9:
                if (data.length < 5)
                {
                    break;
                }
                DeviceManage.getInstance().addDevice(device);
                if (deviceStatusCallBacks == null || deviceStatusCallBacks.size() == 0)
                {

                } else
                {
                    for (DeviceStatusCallBack deviceStatusCallBack : deviceStatusCallBacks)
                    {
                        deviceStatusCallBack.statusChangedTuisong(device, data[4]);
                    }
                }
                creatMessageInfo(device, data[4]);
                break;
        }
    }


}
