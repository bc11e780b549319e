/*
 * Holds the app-side state of one connected appliance or Bluetooth device, and turns raw status
 * and stage bytes into display names and image resources. setDeviceStatus and setWorkStage store a
 * byte and then derive names from the current device type, so the type has to be set before they
 * are called. Type and display name are read in one of two ways. Without a typeKey they come
 * through the wrapped XDevice and SharedPreferences entries keyed by its MAC address; once a
 * typeKey is set they come from in-memory fields. Product IDs choose the name, icons and type
 * through setDeviceNameAndDrawable, which setProductID calls.
 */
package cn.aldevia.tianji3.module.device;

import android.content.Context;
import android.util.Log;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.utils.CoderUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.kitnew.ble.QNBleDevice;

import io.xlink.wifi.sdk.XDevice;

import java.io.Serializable;

/**
 * The three constructors start in different modes. With an XDevice, type and name are read through
 * it and SharedPreferences. With a QNBleDevice, xDevice stays null, so the type field answers
 * directly. With no argument, every field keeps its default until setters run, and any method that
 * reaches xDevice needs setxDevice first.
 */
public class Device implements Serializable {


    public final static int VERSION_3_ADD = 5;


    /**
     * Static, so it is fetched from TianjiApplication.getInstance() once, when the class loads,
     * and every instance shares it. As a static field it is also outside Java serialization. Every
     * string lookup in this class goes through it, except getLockerStatusStr and
     * getLockerRiceStatusStr, which call TianjiApplication.getInstance() themselves.
     */
    private static Context context = TianjiApplication.getInstance();

    /**
     * Set by the QNBleDevice constructor or by setqNBleDevice. The XDevice and no-argument
     * constructors leave it null, and nothing else in this class reads it.
     */
    private QNBleDevice qNBleDevice;


    public boolean isListening() {
        return isListening;
    }

    public void setIsListening(boolean isListening) {
        this.isListening = isListening;
    }

    private boolean isListening = false;

    public QNBleDevice getqNBleDevice() {
        return qNBleDevice;
    }

    public void setqNBleDevice(QNBleDevice qNBleDevice) {
        this.qNBleDevice = qNBleDevice;
    }

    /**
     * 是否是这个设备管理员
     */
    private boolean isAdmin = false;

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Only detailName drives logic here. For a cooking pot in status 4, getDeviceStatusName maps
     * its values 0x02 to 0x0D to twelve cooking-type strings. detailHotMode and fire are only
     * stored and returned.
     */
    private byte detailHotMode;
    private byte detailName;
    private byte fire;

    public byte getDetailHotMode() {
        return detailHotMode;
    }

    public void setDetailHotMode(byte detailHotMode) {
        this.detailHotMode = detailHotMode;
    }

    public byte getDetailName() {
        return detailName;
    }

    public void setDetailName(byte detailName) {
        this.detailName = detailName;
    }

    public byte getFire() {
        return fire;
    }

    public void setFire(byte fire) {
        this.fire = fire;
    }

    /**
     * Copied from xDevice.getDeviceId() in the XDevice constructor. setDeviceID changes only this
     * copy; the XDevice keeps its own ID.
     */
    private int deviceID;
    /**
     * Starts false. The XDevice constructor derives it once from the connection state, and after
     * that only setOnline changes it, so it does not follow the XDevice on its own.
     */
    private boolean isOnline = false;
    private String password;
    private XDevice xDevice;
    /**
     * Signed byte. toString casts it to int, so a stored 0x80 prints as -128.
     */
    private byte protocolVersion;
    private int deviceFirmwareVersion;


    /**
     * alarm, low and dur are only stored and returned; no other logic in this class reads them.
     */
    private int alarm = 0;
    //电压低
    private int low;

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getDur() {
        return dur;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    //误差
    private int dur;


    public byte[] getCheck_code() {
        return check_code;
    }

    /**
     * Keeps the caller's array itself, not a copy. Later writes the caller makes to that array
     * show up through getCheck_code.
     */
    public void setCheck_code(byte[] check_code) {
        this.check_code = check_code;
    }

    //误差码2
    private byte[] check_code;


    public byte getMrChulv() {
        return mrChulv;
    }

    public void setMrChulv(byte mrChulv) {
        this.mrChulv = mrChulv;
    }

    //默认设置档位
    private byte mrChulv;

    /**
     * Snapshot of the last status that was neither 1 nor displayed as the literal "空闲".
     * setDeviceStatus writes it, and it keeps that value through later status-1 or "空闲" updates.
     */
    private byte last_deviceStatus;
    private String last_deviceStatusName;

    /**
     * Builds the display name for the snapshot by the same rules as getDeviceStatusName, minus the
     * cooking pot and locker cases. For example, a kettle with last status 7 and couldMemuName "X"
     * gives "X". With couldMemuName null, the same kettle gives the stored last_deviceStatusName.
     */
    public String getLast_deviceStatusName() {
        String str_deviceStatusName = "在线";
        // A status of 0 or a null name means nothing has been snapshotted yet, so the literal "在线"
        // is returned. That is a literal here, while getDeviceStatusName falls back to the
        // R.string.online resource.
        if (getLast_deviceStatus() != 0 && last_deviceStatusName != null) {
            // Each type has codes for which the cloud menu name replaces the snapshot name:
            // outwater 8, cooker 14, yunguo 8, kettle 7, and outwaterv2 5 or 6. If couldMemuName
            // is null, the case breaks and the snapshot name is used.
            switch (getDeviceType()) {
                case DeviceUtil.DEVICETYPE_outwater:
                    if (getLast_deviceStatus() == 8 && getCouldMemuName() != null) {
                        str_deviceStatusName = getCouldMemuName();
                        return str_deviceStatusName;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_cooker:
                    if (getLast_deviceStatus() == 14 && getCouldMemuName() != null) {
                        str_deviceStatusName = getCouldMemuName();
                        return str_deviceStatusName;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_yunguo:
                    if (getLast_deviceStatus() == 8 && getCouldMemuName() != null) {
                        str_deviceStatusName = getCouldMemuName();
                        return str_deviceStatusName;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_kettle:
                    if (getLast_deviceStatus() == 7 && getCouldMemuName() != null) {
                        str_deviceStatusName = getCouldMemuName();
                        return str_deviceStatusName;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_outwaterv2:

                    if (getLast_deviceStatus() == 5 || getLast_deviceStatus() == 6) {
                        if (getCouldMemuName() != null) {
                            str_deviceStatusName = getCouldMemuName();
                            return str_deviceStatusName;
                        }
                    }
                    break;
            }
            // Reached for unlisted types, and for listed types whose code or menu name did not
            // qualify. getDeviceType() above may read SharedPreferences when typeKey is null and
            // xDevice is set.
            str_deviceStatusName = last_deviceStatusName;
        }
        return str_deviceStatusName;
    }

    public void setLast_deviceStatusName(String last_deviceStatusName) {
        // Logs at error level under the tag "dev_user" on every call, including each snapshot
        // taken by setDeviceStatus.
        Log.e("dev_user", "setLast_deviceStatusName->" + last_deviceStatusName);
        this.last_deviceStatusName = last_deviceStatusName;
    }

    public byte getLast_deviceStatus() {
        return last_deviceStatus;
    }

    public void setLast_deviceStatus(byte last_deviceStatus) {
        this.last_deviceStatus = last_deviceStatus;
    }

    public byte getChulvType() {
        return chulvType;
    }

    public void setChulvType(byte chulvType) {
        this.chulvType = chulvType;
    }

    //档位等级类型
    private byte chulvType;

    public byte getMrBaowenTemp() {
        return mrBaowenTemp;
    }

    public void setMrBaowenTemp(byte mrBaowenTemp) {
        this.mrBaowenTemp = mrBaowenTemp;
    }


    //默认保温温度
    private byte mrBaowenTemp;

    public byte getChulv() {
        return chulv;
    }

    public void setChulv(byte chulv) {
        this.chulv = chulv;
    }

    private byte chulv;
    /**
     * Image resource chosen by setWorkStageName(byte). It starts at 0, and any stage that picks no
     * image leaves the previous value in place.
     */
    private int workStageID;

    public int getWorkStageID() {
        return workStageID;
    }

    public void setWorkStageID(int workStageID) {
        this.workStageID = workStageID;
    }


    public String getProductID() {
        return productID;
    }

    /**
     * Stores the ID and then applies name, icons and type for known IDs. The ID must be non-null,
     * because setDeviceNameAndDrawable(String) calls equals on it. An unknown ID changes nothing
     * besides this field.
     */
    public void setProductID(String productID) {
        this.productID = productID;
        // All but the last two known IDs go through setDeviceName and setDeviceType(int), and both
        // dereference xDevice. For those IDs, an XDevice must be attached before setProductID is
        // called.
        setDeviceNameAndDrawable(productID);
    }

    private String productID;

    public int getSubscribeUserNum() {
        return subscribeUserNum;
    }

    public void setSubscribeUserNum(int subscribeUserNum) {
        this.subscribeUserNum = subscribeUserNum;
    }

    /**
     * Byte fields are cast to int, so they print as signed numbers. For example, a progress byte
     * of 0xC8 prints as -56.
     */
    @Override
    public String toString() {
        return "Device{" +
                "deviceID=" + deviceID +
                ", isOnline=" + isOnline +
                ", password='" + password + '\'' +
                ", xDevice=" + xDevice +
                ", protocolVersion=" + (int) protocolVersion +
                ", deviceFirmwareVersion=" + deviceFirmwareVersion +
                ", deviceStatus=" + (int) deviceStatus +
                ", deviceStatusName='" + deviceStatusName + '\'' +
                ", deviceType=" + deviceType +
                ", drawableId=" + drawableId +
                ", drawableId_image=" + drawableId_image +
                ", yy_hour=" + (int) yy_hour +
                ", yy_min=" + (int) yy_min +
                ", sy_hour=" + (int) sy_hour +
                ", sy_min=" + (int) sy_min +
                ", workStage=" + (int) workStage +
                ", workStageName='" + workStageName + '\'' +
                ", workStage_p=" + (int) workStage_p +
                ", mizhong=" + (int) mizhong +
                ", kogan=" + (int) kogan +
                ", execeptionType=" + (int) execeptionType +
                ", cur_temp=" + (int) cur_temp +
                '}';
    }

    /**
     * 设备状态
     */
    private byte deviceStatus; //01 - 待机 02 - 预约  03 - 工作状态
    /**
     * Raw name for the current status. The private setDeviceStatusName(Device) writes it for known
     * types, and the public setter can also set it. getDeviceStatusName may show something else in
     * its place, such as a menu name or a cooking-pot or locker string.
     */
    private String deviceStatusName;

    //设备类型
    private int deviceType;  //48:电热锅     49:米汤易  50:云果





    //设备绑定用户数
    private int subscribeUserNum;

    /**
     * The XDevice constructor defaults this to the cooker list image. Both drawable fields are
     * replaced by setDeviceNameAndDrawable for the product IDs it knows.
     */
    private int drawableId;             //列表的图片
    private int drawableId_image;       //控制界面的图片

    //预约时间
    private byte yy_hour;           // 0...23
    private byte yy_min;            // 0...59

    //剩余时间
    private byte sy_hour;           // 0...23
    private byte sy_min;            // 0...59

    //当前工作步骤
    private byte workStage;         //1 – 首次通电  2 – 待机  3 – 煮饭  4 – 保温  5 – 预约待机   6 – 故障
    private String workStageName;   //工作步骤名称

    /**
     * Held in a signed byte, so progress above 127 reads back negative. For example, 200 is stored
     * as -56, and the caller needs & 0xFF to get 200 back.
     */
    private byte workStage_p;       //当前步骤进度      0...255

    /**
     * Same signed-byte storage: values 128 to 255 come back negative unless masked with & 0xFF.
     */
    private byte mizhong;           //米种 0...255
    private byte kogan;             //口感 0...255

    //异常信息:电热壶--水烧干
    private byte execeptionType;     //0 正常 1 手动断电 2 短路 3 空烧 4 开关异常 5 持续加热超时 6 水位过低 7 异常断电

    /**
     * Signed byte, so readings above 127 come back negative unless masked.
     */
    private byte cur_temp;          //锅实时温度


    /**
     * 米汤易 厨物柜
     */
    //大米桶-加湿提示百分比 屯0...100
    private byte lockerRiceTipsPercent;

    //物品-湿度
    private byte lockerHumidity;

    //物品-温度
    private byte lockerTemperature;

    //物品-目标湿度
    private byte lockerTargetHumidity;
    //物品-目标温度
    private byte lockerTargetTemperature;
    //大米桶-湿度
    private byte lockerRiceHumidity;

    //大米桶-温度
    private byte lockerRiceTemperature;

    //大米桶-容量 杯0...100
    private byte lockerRiceCups;

    //物品仓状态 1-运行中 2-关机 3-异常
    private byte lockerStatus;

    //大米仓状态 1-运行中 2-关机 3-异常 4-消毒中
    private byte lockerRiceStatus;


    public void setAccessKey(int accessKey) {
        this.accessKey = accessKey;
    }

    public int getAccessKey() {
        return accessKey;
    }

    /**
     * Only stored and returned; no logic in this class uses it.
     */
    private int accessKey;


    /**
     * Takes the ID and the online flag from the XDevice at this moment. No type is set here, so
     * getDeviceType reads whatever was saved earlier under this MAC plus "deviceType", until
     * setDeviceType or setProductID runs.
     */
    public Device(XDevice xDevice) {
        this.xDevice = xDevice;
        deviceID = xDevice.getDeviceId();
        //默认是电热锅图标
        drawableId = R.mipmap.image_item_cooker;
        // A connection state of 0 counts as online; any other value counts as offline.
        isOnline = xDevice.getDevcieConnectStates() == 0 ? true : false;
    }


    /**
     * xDevice stays null here. getMacAddress, getXDevice and the MAC-keyed path of getDeviceName
     * all dereference it unless a typeKey has been set.
     */
    public Device(QNBleDevice qNBleDevice) {
        this.qNBleDevice = qNBleDevice;
        // With xDevice null and no typeKey, getDeviceType returns this field directly, so the
        // device reads as DEVICETYPE_tz without any stored preference.
        deviceType = DeviceUtil.DEVICETYPE_tz;
    }


    /**
     * Leaves xDevice and typeKey null. getDeviceType then returns the plain field, while
     * getDeviceName, setDeviceName, getMacAddress and setDeviceType(int) all need an XDevice
     * attached through setxDevice first.
     */
    public Device() {

    }


    public byte getMizhong() {
        return mizhong;
    }

    public void setMizhong(byte mizhong) {
        this.mizhong = mizhong;
    }

    public byte getKogan() {
        return kogan;
    }

    public void setKogan(byte kogan) {
        this.kogan = kogan;
    }

    /**
     * For cooking pots in status 2, getDeviceStatusName maps values 0x01 to 0x0A to their own
     * strings. Any other value there falls back to the stored status name.
     */
    public byte getExeceptionType() {
        return execeptionType;
    }

    public void setExeceptionType(byte execeptionType) {
        this.execeptionType = execeptionType;
    }

    public String getWorkStageName() {
        return workStageName;
    }

    /**
     * Overwrites the name only. workStage and workStageID keep their values, so the name and image
     * can describe different stages.
     */
    public void setWorkStageName(String name) {
        this.workStageName = name;
    }

    /**
     * Maps a raw stage byte to a localized name and an image for the current type. It does not
     * store workStage itself; setWorkStage does that and then calls this. For example, a kettle at
     * stage 3 gets kettle_work_stagetext3 with the outwater stage-3 image. A stage with no case
     * leaves both fields unchanged, except for yunguo, which clears the name.
     */
    public void setWorkStageName(byte workStage) {

        // Switches on the field, not on getDeviceType(). A type that exists only in
        // SharedPreferences (XDevice constructor with no setDeviceType call) matches no case, and
        // nothing changes.
        switch (deviceType) {
            case DeviceUtil.DEVICETYPE_cooker:
                //米汤易
                switch (workStage) {
                    case 1:
                        workStageName = context.getString(R.string.cooker_work_stagetext1);
                        workStageID = R.mipmap.image_cooker_workstage1;
                        break;
                    case 2:
                        workStageName = context.getString(R.string.cooker_work_stagetext2);
                        workStageID = R.mipmap.image_cooker_workstage2;
                        break;
                    case 3:
                        workStageName = context.getString(R.string.cooker_work_stagetext3);
                        workStageID = R.mipmap.image_cooker_workstage3;
                        break;
                    // Stage 4 sets only the name, so workStageID keeps the image the previous
                    // stage chose. Cooker stage 16 and stage 4 of yunguo, outwater and kettle work
                    // the same way.
                    case 4:
                        workStageName = context.getString(R.string.cooker_work_stagetext4);
                        break;
                    case 5:
                        workStageName = context.getString(R.string.cooker_work_stagetext5);
                        workStageID = R.mipmap.image_cooker_workstage5;
                        break;
                    case 6:
                        workStageName = context.getString(R.string.cooker_work_stagetext6);
                        workStageID = R.mipmap.image_cooker_workstage6;
                        break;
                    case 7:
                        workStageName = context.getString(R.string.cooker_work_stagetext7);
                        workStageID = R.mipmap.image_cooker_workstage7;
                        break;
                    case 8:
                        workStageName = context.getString(R.string.cooker_work_stagetext8);
                        workStageID = R.mipmap.image_cooker_workstage8;
                        break;
                    case 9:
                        workStageName = context.getString(R.string.cooker_work_stagetext9);
                        workStageID = R.mipmap.image_cooker_workstage9;
                        break;
                    case 10:
                        workStageName = context.getString(R.string.cooker_work_stagetext10);
                        workStageID = R.mipmap.image_cooker_workstage10;
                        break;
                    case 11:
                        workStageName = context.getString(R.string.cooker_work_stagetext11);
                        workStageID = R.mipmap.image_cooker_workstage11;
                        break;
                    case 12:
                        workStageName = context.getString(R.string.cooker_work_stagetext12);
                        workStageID = R.mipmap.image_cooker_workstage12;
                        break;
                    case 13:
                        workStageName = context.getString(R.string.cooker_work_stagetext13);
                        workStageID = R.mipmap.image_cooker_workstage13;
                        break;
                    case 14:
                        workStageName = context.getString(R.string.cooker_work_stagetext14);
                        workStageID = R.mipmap.image_cooker_workstage14;
                        break;
                    case 15:
                        workStageName = context.getString(R.string.cooker_work_stagetext15);
                        workStageID = R.mipmap.image_cooker_workstage15;
                        break;
                    case 16:
                        workStageName = context.getString(R.string.cooker_work_stagetext16);
                        break;

                }
                break;
            case DeviceUtil.DEVICETYPE_yunguo:
                //云果
                switch (workStage) {
                    case 1:
                        workStageName = context.getString(R.string.yun_work_stagetext1);
                        workStageID = R.mipmap.image_yun_stage1;
                        break;
                    case 2:
                        workStageName = context.getString(R.string.yun_work_stagetext2);
                        workStageID = R.mipmap.image_yun_stage2;
                        break;
                    case 3:
                        workStageName = context.getString(R.string.yun_work_stagetext3);
                        workStageID = R.mipmap.image_yun_stage3;
                        break;
                    case 4:
                        workStageName = context.getString(R.string.yun_work_stagetext4);
                        break;
                    case 5:
                        workStageName = context.getString(R.string.yun_work_stagetext5);
                        workStageID = R.mipmap.image_yun_stage5;
                        break;
                    case 6:
                        workStageName = context.getString(R.string.yun_work_stagetext6);
                        workStageID = R.mipmap.image_yun_stage6;
                        break;
                    case 7:
                        workStageName = context.getString(R.string.yun_work_stagetext7);
                        workStageID = R.mipmap.image_yun_stage7;
                        break;
                    case 8:
                        workStageName = context.getString(R.string.yun_work_stagetext8);
                        workStageID = R.mipmap.image_yun_stage8;
                        break;
                    case 9:
                        workStageName = context.getString(R.string.yun_work_stagetext9);
                        workStageID = R.mipmap.image_yun_stage9;
                        break;
                    // Unlike the other types, yunguo sets an empty name for unknown stages, while
                    // the image stays as it was.
                    default:
                        workStageName = "";
                        break;

                }
                break;
            // Both outwater versions share the same stage strings and images.
            case DeviceUtil.DEVICETYPE_outwater:
            case DeviceUtil.DEVICETYPE_outwaterv2:
                switch (workStage) {
                    case 1:
                        workStageName = context.getString(R.string.outwater_work_stagetext1);
                        workStageID = R.mipmap.image_outwater_workstage1;
                        break;
                    case 2:
                        workStageName = context.getString(R.string.outwater_work_stagetext2);
                        workStageID = R.mipmap.image_outwater_workstage2;
                        break;
                    case 3:
                        workStageName = context.getString(R.string.outwater_work_stagetext3);
                        workStageID = R.mipmap.image_outwater_workstage3;
                        break;
                    case 4:
                        workStageName = context.getString(R.string.outwater_work_stagetext4);
                        break;
                    case 5:
                        workStageName = context.getString(R.string.outwater_work_stagetext5);
                        workStageID = R.mipmap.image_outwater_workstage5;
                        break;
                    case 6:
                        workStageName = context.getString(R.string.outwater_work_stagetext6);
                        workStageID = R.mipmap.image_outwater_workstage6;
                        break;
                    case 7:
                        workStageName = context.getString(R.string.outwater_work_stagetext7);
                        workStageID = R.mipmap.image_outwater_workstage7;
                        break;
                    case 8:
                        workStageName = context.getString(R.string.outwater_work_stagetext8);
                        workStageID = R.mipmap.image_outwater_workstage8;
                    default:
                        break;

                }
                break;
            // The kettle has its own stage texts but reuses the outwater stage images.
            case DeviceUtil.DEVICETYPE_kettle:
                switch (workStage) {
                    case 1:
                        workStageName = context.getString(R.string.kettle_work_stagetext1);
                        workStageID = R.mipmap.image_outwater_workstage1;
                        break;
                    case 2:
                        workStageName = context.getString(R.string.kettle_work_stagetext2);
                        workStageID = R.mipmap.image_outwater_workstage2;
                        break;
                    case 3:
                        workStageName = context.getString(R.string.kettle_work_stagetext3);
                        workStageID = R.mipmap.image_outwater_workstage3;
                        break;
                    case 4:
                        workStageName = context.getString(R.string.kettle_work_stagetext4);
                        break;
                    case 5:
                        workStageName = context.getString(R.string.kettle_work_stagetext5);
                        workStageID = R.mipmap.image_outwater_workstage5;
                        break;
                    case 6:
                        workStageName = context.getString(R.string.kettle_work_stagetext6);
                        workStageID = R.mipmap.image_outwater_workstage6;
                        break;
                    case 7:
                        workStageName = context.getString(R.string.kettle_work_stagetext7);
                        workStageID = R.mipmap.image_outwater_workstage7;
                        break;
                    case 8:
                        workStageName = context.getString(R.string.kettle_work_stagetext8);
                        workStageID = R.mipmap.image_outwater_workstage8;
                        break;
                    default:
                        break;
                }
                break;
            // Every cooking-pot stage from 1 to 7 sets both name and image; other values leave the
            // previous ones.
            case DeviceUtil.DEVICETYPE_cooking_pot:
                switch (workStage) {
                    case 1:
                        workStageName = context.getString(R.string.cookingpot_work_stagetext1);
                        workStageID = R.mipmap.image_cookingpot_workstage1;
                        break;
                    case 2:
                        workStageName = context.getString(R.string.cookingpot_work_stagetext2);
                        workStageID = R.mipmap.image_cookingpot_workstage2;
                        break;
                    case 3:
                        workStageName = context.getString(R.string.cookingpot_work_stagetext3);
                        workStageID = R.mipmap.image_cookingpot_workstage3;
                        break;
                    case 4:
                        workStageName = context.getString(R.string.cookingpot_work_stagetext4);
                        workStageID = R.mipmap.image_cookingpot_workstage4;
                        break;
                    case 5:
                        workStageName = context.getString(R.string.cookingpot_work_stagetext5);
                        workStageID = R.mipmap.image_cookingpot_workstage5;
                        break;
                    case 6:
                        workStageName = context.getString(R.string.cookingpot_work_stagetext6);
                        workStageID = R.mipmap.image_cookingpot_workstage6;
                        break;
                    case 7:
                        workStageName = context.getString(R.string.cookingpot_work_stagetext7);
                        workStageID = R.mipmap.image_cookingpot_workstage7;
                        break;
                    default:
                        break;

                }
                break;
            // The locker borrows the cooking-pot text and image for stage 1. Any other stage
            // leaves the previous name and image.
            case DeviceUtil.DEVICETYPE_locker:
                switch (workStage) {
                    case 1:
                        workStageName = context.getString(R.string.cookingpot_work_stagetext1);
                        workStageID = R.mipmap.image_cookingpot_workstage1;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }

    }


    public byte getCur_temp() {
        return cur_temp;
    }

    public void setCur_temp(byte cur_temp) {
        this.cur_temp = cur_temp;
    }

    public byte getWorkStage_p() {
        return workStage_p;
    }

    public void setWorkStage_p(byte workStage_p) {
        this.workStage_p = workStage_p;
    }

    public byte getYy_hour() {
        return yy_hour;
    }

    public void setYy_hour(byte yy_hour) {
        this.yy_hour = yy_hour;
    }

    public byte getYy_min() {
        return yy_min;
    }

    public void setYy_min(byte yy_min) {
        this.yy_min = yy_min;
    }

    public byte getSy_hour() {
        return sy_hour;
    }

    public void setSy_hour(byte sy_hour) {
        this.sy_hour = sy_hour;
    }

    public byte getSy_min() {
        return sy_min;
    }

    public void setSy_min(byte sy_min) {
        this.sy_min = sy_min;
    }

    public byte getWorkStage() {
        return workStage;
    }

    /**
     * The order matters: the byte is stored first, then the name and image are derived. Set the
     * type on this instance before calling, or an unmatched type leaves the old name and image.
     */
    public void setWorkStage(byte workStage) {
        this.workStage = workStage;
        setWorkStageName(workStage);
    }

    public int getDrawableId_image() {
        return drawableId_image;
    }

    public void setDrawableId_image(int drawableId_image) {
        this.drawableId_image = drawableId_image;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getDeviceFirmwareVersion() {
        return deviceFirmwareVersion;
    }

    public void setDeviceFirmwareVersion(int deviceFirmwareVersion) {
        this.deviceFirmwareVersion = deviceFirmwareVersion;
    }

    /**
     * Returns the in-memory field after a typeKey has been set through the two-argument setter, or
     * while xDevice is null. Otherwise it reads the value stored under the MAC address plus
     * "deviceType".
     */
    public int getDeviceType() {
        //为了区分使用typeKey
        return typeKey != null || xDevice == null ? deviceType : SharedPreferencesUtil.queryIntValue(getMacAddress() + "deviceType");
    }

    /**
     * Updates the field and persists the type under the MAC address plus "deviceType".
     * getDeviceType reads that entry whenever typeKey is null and xDevice is set. Requires
     * xDevice, since getMacAddress dereferences it.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        // For example, a MAC of "AA:BB" gives the key "AA:BBdeviceType", so two Device objects
        // wrapping the same MAC share one stored type.
        SharedPreferencesUtil.keepShared(getMacAddress() + "deviceType", deviceType);
    }

    /**
     * Once non-null, getDeviceType and getDeviceName read in-memory fields and no longer touch
     * xDevice. Only the two-argument setDeviceType sets it, and nothing in this class clears it.
     */
    private String typeKey;

    public void setDeviceType(int deviceType, String typeKey) {
        this.deviceType = deviceType;
        this.typeKey = typeKey;
        // Persists under the typeKey itself, not a MAC-based key, so every device given the same
        // key shares one entry. Nothing in this class reads that entry back; getDeviceType returns
        // the field once typeKey is set.
        SharedPreferencesUtil.keepShared(typeKey, deviceType);
    }

    /**
     * Layers several sources to build the name shown for the current status. A status of 0 or a
     * null raw name gives the online resource. Next come per-type overrides: cloud or preferred
     * menu names, and cooking-pot and locker strings. The fallback is the raw deviceStatusName.
     * For example, a cooking pot in status 2 with exception 0x03 gives cooktype2_3, while
     * exception 0x0B falls through to the raw name.
     */
    public String getDeviceStatusName() {
        String str_deviceStatusName = context.getString(R.string.online);
        // The null check applies to cooking pots and lockers too, even though their strings do not
        // use deviceStatusName. For known types, setDeviceStatus fills it before this is read, so
        // the check passes.
        if (getDeviceStatus() != 0 && deviceStatusName != null) {
            switch (getDeviceType()) {
                case DeviceUtil.DEVICETYPE_outwater:
                    if (getDeviceStatus() == 8 && getCouldMemuName() != null) {
                        str_deviceStatusName = getCouldMemuName();
                        return str_deviceStatusName;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_cooker:
                    if (getDeviceStatus() == 14 && getCouldMemuName() != null) {
                        str_deviceStatusName = getCouldMemuName();
                        return str_deviceStatusName;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_yunguo:
                    if (getDeviceStatus() == 8 && getCouldMemuName() != null) {
                        str_deviceStatusName = getCouldMemuName();
                        return str_deviceStatusName;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_kettle:
                    if (getDeviceStatus() == 7 && getCouldMemuName() != null) {
                        str_deviceStatusName = getCouldMemuName();
                        return str_deviceStatusName;
                    }
                    break;
                case DeviceUtil.DEVICETYPE_outwaterv2:

                    if (getDeviceStatus() == 5 || getDeviceStatus() == 6) {
                        if (getCouldMemuName() != null) {
                            str_deviceStatusName = getCouldMemuName();
                            return str_deviceStatusName;
                        }
                    }
                    break;

                // For cooking pots the status picks a sub-table. Status 1 has a fixed text, 2 is
                // keyed by execeptionType, 4 by detailName, 5 uses the preferred menu name, and 6
                // the cloud menu name. Status 3, and any miss inside a sub-table, falls back to
                // the raw name.
                case DeviceUtil.DEVICETYPE_cooking_pot:
                    switch (getDeviceStatus()) {
                        case 1:
                            str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype1);
                            return str_deviceStatusName;
                        case 2:
                            switch (getExeceptionType()) {
                                case 0x01:
                                    str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype2_1);
                                    return str_deviceStatusName;
                                case 0x02:
                                    str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype2_2);
                                    return str_deviceStatusName;
                                case 0x03:
                                    str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype2_3);
                                    return str_deviceStatusName;
                                case 0x04:
                                    str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype2_4);
                                    return str_deviceStatusName;
                                case 0x05:
                                    str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype2_5);
                                    return str_deviceStatusName;
                                case 0x06:
                                    str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype2_6);
                                    return str_deviceStatusName;
                                case 0x07:
                                    str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype2_7);
                                    return str_deviceStatusName;
                                case 0x08:
                                    str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype2_8);
                                    return str_deviceStatusName;
                                case 0x09:
                                    str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype2_9);
                                    return str_deviceStatusName;
                                case 0x0A:
                                    str_deviceStatusName = context.getString(R.string.devcontrol_cookingpot_cooktype2_10);
                                    return str_deviceStatusName;
                            }
                            break;
                        case 4:
                            // Codes 0x02 to 0x0D map to cmd_cookingpot_cooktype1 to 12, an offset
                            // of one. For example, detailName 0x05 gives cooktype4.
                            switch (getDetailName()) {
                                case 0x02:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype1);
                                    return str_deviceStatusName;
                                case 0x03:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype2);
                                    return str_deviceStatusName;
                                case 0x04:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype3);
                                    return str_deviceStatusName;
                                case 0x05:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype4);
                                    return str_deviceStatusName;
                                case 0x06:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype5);
                                    return str_deviceStatusName;
                                case 0x07:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype6);
                                    return str_deviceStatusName;
                                case 0x08:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype7);
                                    return str_deviceStatusName;

                                case 0x09:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype8);
                                    return str_deviceStatusName;
                                case 0x0A:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype9);
                                    return str_deviceStatusName;
                                case 0x0B:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype10);
                                    return str_deviceStatusName;
                                case 0x0C:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype11);
                                    return str_deviceStatusName;
                                case 0x0D:
                                    str_deviceStatusName = context.getString(R.string.cmd_cookingpot_cooktype12);
                                    return str_deviceStatusName;
                            }
                            break;
                        case 5:
                            // Unlike the status 6 case below, this reads preferMemuName, which
                            // only the byte-array setter fills.
                            if (getPreferMemuName() != null) {
                                str_deviceStatusName = getPreferMemuName();
                                return str_deviceStatusName;
                            }
                            break;
                        case 6:
                            if (getCouldMemuName() != null) {
                                str_deviceStatusName = getCouldMemuName();
                                return str_deviceStatusName;
                            }
                            break;
                    }
                    break;

                // For lockers, codes 1, 2 and 3 use the same working, well and warning strings as
                // getLockerStatusStr. Codes 8 and 9 give the goods-space and rice-space warnings.
                // Any other code shows the raw name.
                case DeviceUtil.DEVICETYPE_locker:
                    switch (getDeviceStatus()) {
                        case 1:
                            str_deviceStatusName = context.getString(R.string.status_working);
                            return str_deviceStatusName;
                        case 2:
                            str_deviceStatusName = context.getString(R.string.status_well);
                            return str_deviceStatusName;
                        case 3:
                            str_deviceStatusName = context.getString(R.string.status_warning);
                            return str_deviceStatusName;
                        case 8:
                            str_deviceStatusName = context.getString(R.string.tips_lokcer_goods_space_warn);
                            return str_deviceStatusName;
                        case 9:
                            str_deviceStatusName = context.getString(R.string.tips_lokcer_rice_space_warn);
                            return str_deviceStatusName;
                    }
                    break;
            }
            // Reached for types with no override and for override checks that found nothing. Every
            // path in this method returns a non-null string, which setDeviceStatus depends on.
            str_deviceStatusName = deviceStatusName;
        }
        return str_deviceStatusName;
    }

    public void setDeviceStatusName(String deviceStatusName) {
        this.deviceStatusName = deviceStatusName;
    }

    public byte getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Stores the status, recomputes the raw name for the current type, and then snapshots the
     * displayed name unless the status is 1. For example, a cooker at status 14 with a cloud menu
     * name "M" sets last_deviceStatus to 14 and its name to "M". A later status 1 leaves that
     * snapshot untouched.
     */
    public void setDeviceStatus(byte deviceStatus) {
        this.deviceStatus = deviceStatus;
        // This must run before getDeviceStatusName below. Otherwise the snapshot would pair the
        // new code with the name derived for the previous status.
        setDeviceStatusName(this);
        if (deviceStatus != 1) {
            // A status other than 1 whose display name is exactly "空闲" is not snapshotted either.
            // getDeviceStatusName never returns null here, so equals needs no guard.
            if (!getDeviceStatusName().equals("空闲")) {
                setLast_deviceStatus(getDeviceStatus());
                setLast_deviceStatusName(getDeviceStatusName());
            }
        }
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    // 设备名为xlink_dev时从本地保存的网络名中获取设备名字，否则取sdk返回的设备名
    public String getDeviceName() {

        // With typeKey set, this returns the deviceName field, which only the last two branches of
        // setDeviceNameAndDrawable(String) assign. Otherwise xDevice must be set, and the MAC plus
        // "netname" preference is read only when the XDevice reports exactly "xlink_dev".
        return typeKey != null ? deviceName : !"xlink_dev".equals(getXDevice().getDeviceName()) ? getXDevice().getDeviceName() : SharedPreferencesUtil.queryValue(getMacAddress() + "netname");
    }

    /**
     * Writes to the XDevice, not to the deviceName field. When typeKey is set, getDeviceName will
     * not show this value. Requires xDevice to be non-null.
     */
    public void setDeviceName(String deviceName) {
        getXDevice().setDeviceName(deviceName);
    }

    /**
     * Read only while typeKey is set; assigned only inside setDeviceNameAndDrawable(String).
     */
    private String deviceName;


    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the same field as getXDevice; getDeviceName and setDeviceName go through the other
     * spelling.
     */
    public XDevice getxDevice() {
        return xDevice;
    }

    public void setxDevice(XDevice xDevice) {
        this.xDevice = xDevice;
    }

    public XDevice getXDevice() {
        return xDevice;
    }

    /**
     * Requires xDevice. The separate mac field from setMac is not consulted, and every preference
     * key in this class is built from this value.
     */
    public String getMacAddress() {
        return xDevice.getMacAddress();
    }

    /**
     * Sets name and images by a numeric code: 49 uses itemname2 with cooker images, 48 uses
     * itemname1 with outwater images, 50 uses itemname3 with yunguo images. It never sets the
     * type, and any other code changes nothing. It needs xDevice, because setDeviceName writes to
     * it.
     */
    public void setDeviceNameAndDrawable(int type) {
        if (type == 49) {
            String devicename_str = context.getString(R.string.activity_device_itemname2);
            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_cooker_list);
            setDrawableId_image(R.mipmap.devcontrol_cooker_image);
        } else if (type == 48) {
            String devicename_str = context.getString(R.string.activity_device_itemname1);
            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_outwater_list);
            setDrawableId_image(R.mipmap.devcontrol_outwater_image);
        } else if (type == 50) {
            String devicename_str = context.getString(R.string.activity_device_itemname3);
            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_yun_list);
            setDrawableId_image(R.mipmap.devcontrol_yunguo_image);
        }


    }

    /**
     * The first branch whose product ID matches sets name, list and control images, and type.
     * Unknown IDs change nothing. The first eight branches use setDeviceName and
     * setDeviceType(int), so they need xDevice. The last two store the name in the field and use a
     * typeKey instead, so they work without one.
     */
    public void setDeviceNameAndDrawable(String pid) {
        // 给有某些产品赋予名称和图片
        if (pid.equals("160fa2ad504e6000160fa2ad504e6001")) {
            String devicename_str = context.getString(R.string.activity_device_itemname2);
            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_cooker_list);
            setDrawableId_image(R.mipmap.devcontrol_cooker_image);
            setDeviceType(DeviceUtil.DEVICETYPE_cooker);
        } else if (pid.equals("160fa2ad4bf73800160fa2ad4bf73801")) {
            String devicename_str = context.getString(R.string.activity_device_itemname1);
            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_outwater_list);
            setDeviceType(DeviceUtil.DEVICETYPE_outwater);
            setDrawableId_image(R.mipmap.devcontrol_outwater_image);
        } else if (pid.equals("1607d2af9faabe001607d2af9faabe01")) {
            String devicename_str = context.getString(R.string.activity_device_itemname8);
            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_outwater2_list);
            setDeviceType(DeviceUtil.DEVICETYPE_outwaterv2);
            setDrawableId_image(R.mipmap.devcontrol_outwaterv2_image);

        } else if (pid.equals("160fa2ad504ed800160fa2ad504ed801")) {
            String devicename_str = context.getString(R.string.activity_device_itemname3);
            setDeviceName(devicename_str);
            setDeviceType(DeviceUtil.DEVICETYPE_yunguo);
            setDrawableId(R.mipmap.image_yun_list);
            setDrawableId_image(R.mipmap.devcontrol_yunguo_image);
        } else if (pid.equals("160fa2adcd1cb000160fa2adcd1cb001")) {
            String devicename_str = context.getString(R.string.activity_device_itemname5);
            setDeviceName(devicename_str);
            setDeviceType(DeviceUtil.DEVICETYPE_kettle);
            setDrawableId(R.mipmap.image_kettle_list);
            setDrawableId_image(R.mipmap.devcontrol_kettle_image);
        } else if (pid.equals("1607d2afae93fc001607d2afae93fc01")) {
            String devicename_str = context.getString(R.string.activity_device_cooking_pot);
            setDeviceName(devicename_str);
            setDeviceType(DeviceUtil.DEVICETYPE_cooking_pot);
            setDrawableId(R.mipmap.image_cooking_pot_list);
            setDrawableId_image(R.mipmap.devcontrol_cooking_pot);
        } else if (pid.equals("1607d2b1941650001607d2b194165001")) {
            // The name is a literal instead of a string resource, so it stays the same in every
            // locale. The blood-pressure, thermometer and two typeKey branches below are the same.
            String devicename_str = "智能厨物柜";
            setDeviceName(devicename_str);
            setDeviceType(DeviceUtil.DEVICETYPE_locker);
            setDrawableId(R.mipmap.image_locker_list);
            setDrawableId_image(R.mipmap.devcontrol_locker);
        }else if (pid.equals("160fa2ae8575da00160fa2ae8575da01")) {
            String devicename_str = "蓝牙智能血压计";
            setDeviceName(devicename_str);
            // Still uses setDeviceName and setDeviceType(int), so an XDevice must be attached,
            // even though the name suggests a Bluetooth device.
            setDeviceType(DeviceUtil.DEVICETYPE_CLINK);
            setDrawableId(R.mipmap.image_tz_list);
            setDrawableId_image(R.mipmap.image_tz_list);
        }else if (pid.equals("160fa2ae85778a00160fa2ae85778a01")) {
            String devicename_str = "蓝牙智能体温贴";
            setDeviceName(devicename_str);
            setDeviceType(DeviceUtil.DEVICETYPE_THERMOMETER);
            setDrawableId(R.mipmap.image_tz_list);
            setDrawableId_image(R.mipmap.image_tz_list);
        }else if (pid.equals("160fa2ae8aea0200160fa2ae8aea0201")) {
            String devicename_str = "体质健康分析仪";
            // Assigns the field directly. Once the typeKey below is set, getDeviceName reads this
            // field, and setDeviceName would write to the XDevice instead.
            deviceName = devicename_str;
            // From here on, getDeviceType and getDeviceName for this instance use fields, and the
            // type is also stored under the shared key "TZdeviceType".
            setDeviceType(DeviceUtil.DEVICETYPE_FAT,"TZdeviceType");
            setDrawableId(R.mipmap.image_tz_list);
            setDrawableId_image(R.mipmap.image_tz_list);
        }else if (pid.equals("160fa2ae8aea0243160fa2ae8aea0201")) {
            String devicename_str = "云智能营养秤";
            deviceName = devicename_str;
            // Same scheme under the key "NMdeviceType", with list and control images that differ
            // from each other, unlike the branch above.
            setDeviceType(DeviceUtil.DEVICETYPE_NUTRITION,"NMdeviceType");
            setDrawableId(R.mipmap.equ_tzy);
            setDrawableId_image(R.mipmap.image_equ_tz_list);
        }

    }

    /**
     * Works on the argument, not on this. device.getProductID() and device.getDeviceName() must
     * both be non-null. Only the seven appliance IDs are handled, so the Bluetooth product IDs
     * from the String overload leave the argument unchanged.
     */
    public void setDeviceNameAndDrawable(Device device) {
        // 给有某些产品赋予名称和图片
        if (device.getProductID().equals("160fa2ad504e6000160fa2ad504e6001")) {
            // A non-empty existing name is kept; only an empty one is replaced with the default
            // resource text.
            if (device.getDeviceName().equals("")) {
                String devicename_str = context.getString(R.string.activity_device_itemname2);
                device.setDeviceName(devicename_str);
            }
            device.setDrawableId(R.mipmap.image_cooker_list);
            device.setDrawableId_image(R.mipmap.devcontrol_cooker_image);
            device.setDeviceType(DeviceUtil.DEVICETYPE_cooker);
        } else if (device.getProductID().equals("160fa2ad4bf73800160fa2ad4bf73801")) {
            if (device.getDeviceName().equals("")) {
                String devicename_str = context.getString(R.string.activity_device_itemname1);
                device.setDeviceName(devicename_str);
            }
            device.setDrawableId(R.mipmap.image_outwater_list);
            device.setDeviceType(DeviceUtil.DEVICETYPE_outwater);
            device.setDrawableId_image(R.mipmap.devcontrol_outwater_image);
        } else if (device.getProductID().equals("1607d2af9faabe001607d2af9faabe01")) {
            if (device.getDeviceName().equals("")) {
                String devicename_str = context.getString(R.string.activity_device_itemname8);
                device.setDeviceName(devicename_str);
            }
            device.setDrawableId(R.mipmap.image_outwater2_list);
            device.setDeviceType(DeviceUtil.DEVICETYPE_outwaterv2);
            device.setDrawableId_image(R.mipmap.devcontrol_outwaterv2_image);

        } else if (device.getProductID().equals("160fa2ad504ed800160fa2ad504ed801")) {
            if (device.getDeviceName().equals("")) {
                String devicename_str = context.getString(R.string.activity_device_itemname3);
                device.setDeviceName(devicename_str);
            }
            device.setDeviceType(DeviceUtil.DEVICETYPE_yunguo);
            device.setDrawableId(R.mipmap.image_yun_list);
            device.setDrawableId_image(R.mipmap.devcontrol_yunguo_image);
        } else if (device.getProductID().equals("160fa2adcd1cb000160fa2adcd1cb001")) {
            if (device.getDeviceName().equals("")) {
                String devicename_str = context.getString(R.string.activity_device_itemname5);
                device.setDeviceName(devicename_str);
            }
            device.setDeviceType(DeviceUtil.DEVICETYPE_kettle);
            device.setDrawableId(R.mipmap.image_kettle_list);
            device.setDrawableId_image(R.mipmap.devcontrol_kettle_image);
        } else if (device.getProductID().equals("1607d2afae93fc001607d2afae93fc01")) {
            // The cooking pot and the locker overwrite the name every time, unlike the five
            // branches above.
            String devicename_str = context.getString(R.string.activity_device_cooking_pot);
            device.setDeviceName(devicename_str);
            device.setDeviceType(DeviceUtil.DEVICETYPE_cooking_pot);
            device.setDrawableId(R.mipmap.image_cooking_pot_list);
            device.setDrawableId_image(R.mipmap.devcontrol_cooking_pot);
        } else if (device.getProductID().equals("1607d2b1941650001607d2b194165001")) {
            String devicename_str = "智能厨物柜";
            device.setDeviceName(devicename_str);
            device.setDeviceType(DeviceUtil.DEVICETYPE_locker);
            device.setDrawableId(R.mipmap.image_locker_list);
            device.setDrawableId_image(R.mipmap.devcontrol_locker);
        }

    }


    //设备状态名字
    private void setDeviceStatusName(Device device) {

        // Computes the raw status name from the stored type and status. setDeviceStatus calls it
        // with this. For a known type, a code outside its table becomes the literal "在线". For an
        // unknown type nothing is written, and the previous name stays. For example, outwater
        // status 9 gives "在线".
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_cooker:
                String state_cooker;
                switch (device.getDeviceStatus()) {
                    case 1:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype1);
                        break;
                    case 2:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype2);
                        break;
                    case 3:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype3);
                        break;
                    case 4:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype4);
                        break;
                    case 5:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype5);
                        break;
                    case 6:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype6);
                        break;
                    case 7:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype7);
                        break;
                    case 8:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype8);
                        break;
                    case 9:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype9);
                        break;
                    case 10:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype10);
                        break;
                    case 11:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype11);
                        break;
                    case 12:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype12);
                        break;
                    case 13:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype13);
                        break;
                    case 14:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype14);
                        break;
                    case 15:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype15);
                        break;
                    case 16:
                        state_cooker = context.getString(R.string.devcontrol_cooker_cooktype16);
                        break;
                    default:
                        state_cooker = "在线";
                        break;
                }
                device.setDeviceStatusName(state_cooker);
                break;
            case DeviceUtil.DEVICETYPE_outwater:

                String state_outwater;
                switch (device.getDeviceStatus()) {
                    case 1:
                        state_outwater = context.getString(R.string.devcontrol_outwater_cooktype1);
                        break;
                    case 2:
                        state_outwater = context.getString(R.string.devcontrol_outwater_cooktype2);
                        break;
                    case 3:
                        state_outwater = context.getString(R.string.devcontrol_outwater_cooktype3);
                        break;
                    case 4:
                        state_outwater = context.getString(R.string.devcontrol_outwater_cooktype4);
                        break;
                    case 5:
                        state_outwater = context.getString(R.string.devcontrol_outwater_cooktype5);
                        break;
                    case 6:
                        state_outwater = context.getString(R.string.devcontrol_outwater_cooktype6);
                        break;
                    case 7:
                        state_outwater = context.getString(R.string.devcontrol_outwater_cooktype7);
                        break;
                    case 8:
                        state_outwater = context.getString(R.string.devcontrol_outwater_cooktype8);
                        break;
                    default:
                        state_outwater = "在线";
                        break;
                }
                device.setDeviceStatusName(state_outwater);
                break;
            // outwaterv2 has codes 1 to 7 and uses the outwater2 strings, despite the local
            // variable's name.
            case DeviceUtil.DEVICETYPE_outwaterv2:
                String state_yun;
                switch (device.getDeviceStatus()) {
                    case 1:
                        state_yun = context.getString(R.string.devcontrol_outwater2_cooktype1);
                        break;
                    case 2:
                        state_yun = context.getString(R.string.devcontrol_outwater2_cooktype2);
                        break;
                    case 3:
                        state_yun = context.getString(R.string.devcontrol_outwater2_cooktype3);
                        break;
                    case 4:
                        state_yun = context.getString(R.string.devcontrol_outwater2_cooktype4);
                        break;
                    case 5:
                        state_yun = context.getString(R.string.devcontrol_outwater2_cooktype5);
                        break;
                    case 6:
                        state_yun = context.getString(R.string.devcontrol_outwater2_cooktype6);
                        break;
                    case 7:
                        state_yun = context.getString(R.string.devcontrol_outwater2_cooktype7);
                        break;
                    default:
                        state_yun = "在线";
                        break;
                }
                device.setDeviceStatusName(state_yun);
                break;


            case DeviceUtil.DEVICETYPE_yunguo:
                String state_yun1;
                switch (device.getDeviceStatus()) {
                    case 1:
                        state_yun1 = context.getString(R.string.devcontrol_yun_cooktype1);
                        break;
                    case 2:
                        state_yun1 = context.getString(R.string.devcontrol_yun_cooktype2);
                        break;
                    case 3:
                        state_yun1 = context.getString(R.string.devcontrol_yun_cooktype3);
                        break;
                    case 4:
                        state_yun1 = context.getString(R.string.devcontrol_yun_cooktype4);
                        break;
                    case 5:
                        state_yun1 = context.getString(R.string.devcontrol_yun_cooktype5);
                        break;
                    case 6:
                        state_yun1 = context.getString(R.string.devcontrol_yun_cooktype6);
                        break;
                    case 7:
                        state_yun1 = context.getString(R.string.devcontrol_yun_cooktype7);
                        break;
                    case 8:
                        state_yun1 = context.getString(R.string.devcontrol_yun_cooktype8);
                        break;
                    default:
                        state_yun1 = "在线";
                        break;
                }
                device.setDeviceStatusName(state_yun1);

                break;
            case DeviceUtil.DEVICETYPE_kettle:
                String state_kettle;
                switch (device.getDeviceStatus()) {
                    case 1:
                        state_kettle = context.getString(R.string.devcontrol_kettle_cooktype1);
                        break;
                    case 2:
                        state_kettle = context.getString(R.string.devcontrol_kettle_cooktype2);
                        break;
                    case 3:
                        state_kettle = context.getString(R.string.devcontrol_kettle_cooktype3);
                        break;
                    case 4:
                        state_kettle = context.getString(R.string.devcontrol_kettle_cooktype4);
                        break;
                    case 5:
                        state_kettle = context.getString(R.string.devcontrol_kettle_cooktype5);
                        break;
                    case 6:
                        state_kettle = context.getString(R.string.devcontrol_kettle_cooktype6);
                        break;
                    case 7:
                        state_kettle = context.getString(R.string.devcontrol_kettle_cooktype7);
                        break;
                    case 8:
                        state_kettle = context.getString(R.string.devcontrol_kettle_cooktype8);
                        break;
                    default:
                        state_kettle = "在线";
                        break;
                }
                device.setDeviceStatusName(state_kettle);
                break;
            case DeviceUtil.DEVICETYPE_cooking_pot:
                String state_cookingpot;
                switch (device.getDeviceStatus()) {
                    case 1:
                        state_cookingpot = context.getString(R.string.devcontrol_cookingpot_cooktype1);
                        break;
                    case 2:
                        state_cookingpot = context.getString(R.string.devcontrol_cookingpot_cooktype2);
                        break;
                    case 3:
                        state_cookingpot = context.getString(R.string.devcontrol_cookingpot_cooktype3);
                        break;
                    case 4:
                        state_cookingpot = context.getString(R.string.devcontrol_cookingpot_cooktype4);
                        break;
                    case 5:
                        state_cookingpot = context.getString(R.string.devcontrol_cookingpot_cooktype5);
                        break;
                    case 6:
                        state_cookingpot = context.getString(R.string.devcontrol_cookingpot_cooktype6);
                        break;
                    default:
                        state_cookingpot = "在线";
                        break;
                }
                device.setDeviceStatusName(state_cookingpot);
                break;
            // Only locker status 1 gets a text, borrowed from the cooking pot; every other code
            // becomes "在线". getDeviceStatusName still replaces codes 1, 2, 3, 8 and 9 when it
            // displays them.
            case DeviceUtil.DEVICETYPE_locker:
                String state_locker;
                switch (device.getDeviceStatus()) {
                    case 1:
                        state_locker = context.getString(R.string.devcontrol_cookingpot_cooktype1);
                        break;
                    default:
                        state_locker = "在线";
                        break;
                }
                device.setDeviceStatusName(state_locker);
                break;
            default:
                break;
        }
    }

    /**
     * getDeviceStatusName and getLast_deviceStatusName show this name in place of the derived one
     * for certain per-type status codes. Null means no override.
     */
    private String couldMemuName;

    public String getCouldMemuName() {
        return couldMemuName;
    }

    public void setCouldMemuName(String couldMemuName) {
        this.couldMemuName = couldMemuName;
    }

    /**
     * Decodes the bytes with CoderUtils.byte2string and keeps only the resulting string.
     */
    public void setCouldMemuName(byte[] couldMemuName) {
        this.couldMemuName = CoderUtils.byte2string(couldMemuName);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return this.mac;
    }

    /**
     * Independent of xDevice's MAC. getMacAddress and the preference keys do not use it.
     */
    private String mac;


    /**
     * Has a byte-array setter only. getDeviceStatusName reads it for cooking pots in status 5, and
     * a null value falls back to the raw name.
     */
    private String preferMemuName;

    public String getPreferMemuName() {
        return this.preferMemuName;
    }

    public void setPreferMemuName(byte[] preferMemuNameByte) {
        this.preferMemuName = CoderUtils.byte2string(preferMemuNameByte);
    }

    public byte getLockerRiceTipsPercent() {
        return lockerRiceTipsPercent;
    }

    public void setLockerRiceTipsPercent(byte lockerRiceTipsPercent) {
        this.lockerRiceTipsPercent = lockerRiceTipsPercent;
    }

    public byte getLockerHumidity() {
        return lockerHumidity;
    }

    public void setLockerHumidity(byte lockerHumidity) {
        this.lockerHumidity = lockerHumidity;
    }

    public byte getLockerTemperature() {
        return lockerTemperature;
    }

    public void setLockerTemperature(byte lockerTemperature) {
        this.lockerTemperature = lockerTemperature;
    }

    public byte getLockerRiceHumidity() {
        return lockerRiceHumidity;
    }

    public void setLockerRiceHumidity(byte lockerRiceHumidity) {
        this.lockerRiceHumidity = lockerRiceHumidity;
    }

    public byte getLockerRiceTemperature() {
        return lockerRiceTemperature;
    }

    public void setLockerRiceTemperature(byte lockerRiceTemperature) {
        this.lockerRiceTemperature = lockerRiceTemperature;
    }

    public byte getLockerRiceCups() {
        return lockerRiceCups;
    }

    public void setLockerRiceCups(byte lockerRiceCups) {
        this.lockerRiceCups = lockerRiceCups;
    }

    public byte getLockerStatus() {
        return lockerStatus;
    }

    /**
     * Status 1, 2 and 3 map to the working, well and warning strings. Any other value, including
     * 0, gives an empty string.
     */
    public String getLockerStatusStr() {
        String LockerStatusStr = "";
        switch (lockerStatus) {
            case 1:
                LockerStatusStr = TianjiApplication.getInstance().getString(R.string.status_working);
                break;
            case 2:
                LockerStatusStr = TianjiApplication.getInstance().getString(R.string.status_well);
                break;
            case 3:
                LockerStatusStr = TianjiApplication.getInstance().getString(R.string.status_warning);
                break;
        }
        return LockerStatusStr;
    }

    public void setLockerStatus(byte lockerStatus) {
        this.lockerStatus = lockerStatus;
    }

    public byte getLockerRiceStatus() {
        return lockerRiceStatus;
    }

    /**
     * Same mapping as getLockerStatusStr, plus 4 for the disinfecting string. Any other value
     * gives an empty string.
     */
    public String getLockerRiceStatusStr() {
        String LockerRiceStatusStr = "";
        switch (lockerRiceStatus) {
            case 1:
                LockerRiceStatusStr = TianjiApplication.getInstance().getString(R.string.status_working);
                break;
            case 2:
                LockerRiceStatusStr = TianjiApplication.getInstance().getString(R.string.status_well);
                break;
            case 3:
                LockerRiceStatusStr = TianjiApplication.getInstance().getString(R.string.status_warning);
                break;
            case 4:
                LockerRiceStatusStr = TianjiApplication.getInstance().getString(R.string.status_disnifect);
                break;
        }
        return LockerRiceStatusStr;
    }

    public void setLockerRiceStatus(byte lockerRiceStatus) {
        this.lockerRiceStatus = lockerRiceStatus;
    }

    /**
     * Returns 2 by default. For the locker product ID, it returns 3 when datas is null or its
     * first byte is not 0x16. For example, {0x16, ...} gives 2 and {0x17} gives 3. productID must
     * be non-null, because equals is called on it.
     */
    public int getMyVersionCode(byte[] datas) {
        int code_a = 2;
        // 厨物柜数据首字节不是0x16时按版本3处理
        if (productID.equals("1607d2b1941650001607d2b194165001")) {
            // A null array counts as version 3. A non-null array must hold at least one byte,
            // since element 0 is read.
            if (datas == null || datas[0] != (byte) 0x16) {
                code_a = 3;
            }
        }
        return code_a;
    }

    public void setLockerTargetHumidity(byte lockerTargetHumidity) {
        this.lockerTargetHumidity = lockerTargetHumidity;
    }

    public void setLockerTargetTemperature(byte lockerTargetTemperature) {
        this.lockerTargetTemperature = lockerTargetTemperature;
    }

    public byte getLockerTargetHumidity() {
        return lockerTargetHumidity;
    }

    public byte getLockerTargetTemperature() {
        return lockerTargetTemperature;
    }

}
