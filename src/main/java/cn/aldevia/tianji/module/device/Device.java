/*
 * Holds the app-side state of one device, wrapping either an XDevice or a QNBleDevice along with
 * status and stage bytes that callers set. Setting the product ID picks a display name, two
 * drawables and a numeric device type. The type is persisted in SharedPreferences under a key
 * built from the XDevice MAC, so most type, name and MAC methods need xDevice to be non-null. That
 * type then selects which string and image resources setWorkStage and setDeviceStatus turn raw
 * stage and status bytes into, and setDeviceStatus also keeps the previous status and status name.
 * Localised text comes from a static application Context captured when the class loads.
 */
package cn.aldevia.tianji.module.device;

import android.content.Context;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.utils.CoderUtils;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.kitnew.ble.QNBleDevice;

import io.xlink.wifi.sdk.XDevice;

import java.io.Serializable;

public class Device implements Serializable {

    /**
     * Application context taken once when the class is initialised; every getString call below
     * goes through it. Being static, it is not part of the serialized state of a Device.
     */
    private static Context context = TianjiApplication.getInstance();

    /**
     * Copied from XDevice.getDeviceId() by the XDevice constructor; otherwise only setDeviceID
     * changes it.
     */
    private int deviceID;
    /**
     * Every constructor sets this to true; only setAdmin changes it afterwards.
     */
    private boolean isAdmin;
    /**
     * Only the XDevice constructor derives this from the SDK connect state; after that only
     * setOnline changes it.
     */
    private boolean isOnline;
    private String password;
    /**
     * Many methods dereference this field without a null check: getMacAddress, getDeviceName,
     * setDeviceName, setDeviceType, setProductID, getAccessKey and, through getMacAddress,
     * getDeviceType once it is non-null. It must therefore be set before any of them runs.
     */
    private XDevice xDevice;
    /**
     * Set only by the QNBleDevice constructor and setqNBleDevice; no other method in this class
     * reads it.
     */
    private QNBleDevice qNBleDevice;
    private byte protocolVersion;
    private int deviceFirmwareVersion;
    private byte deviceStatus;
    private String deviceStatusName;

    /**
     * Field copy of the type. getDeviceType returns it only while xDevice is null, but
     * setWorkStageName switches on this field directly, so the two can disagree if the preference
     * and the field hold different values.
     */
    private int deviceType;

    /**
     * List icon resource id; the XDevice constructor starts it at image_item_cooker and
     * setDeviceNameAndDrawable replaces it according to the type or product ID.
     */
    private int drawableId;
    /**
     * Second image resource id, always assigned together with drawableId by the
     * setDeviceNameAndDrawable overloads.
     */
    private int drawableId_image;

    /**
     * The yy_ and sy_ hour and minute bytes are stored exactly as given; none of their setters
     * checks a range.
     */
    private byte yy_hour;
    private byte yy_min;
    private byte sy_hour;
    private byte sy_min;
    private byte workStage;
    private String workStageName;
    /**
     * Holds an image resource id chosen by setWorkStageName, not a stage number; it keeps the
     * previous stage's image whenever the new stage has no image of its own.
     */
    private int workStageID;

    private byte cur_temp ;
    private byte workStage_p ;

    private byte mizhong;
    private byte kogan;
    private byte execeptionType;

    /**
     * Written through setProductID, which also derives the name, drawables and persisted type from
     * it.
     */
    private String productID;

    private byte chulv;
     private byte mrBaowenTemp;
     private byte chulvType;
     /**
      * These two hold the status name and status from before the latest setDeviceStatus call;
      * setDeviceStatus decides when they are refreshed.
      */
     private String last_deviceStatusName;
    private byte last_deviceStatus;

    private int subscribeUserNum;
     private byte mrChulv;

    /**
     * When non-null, replaces the status name in getDeviceStatusName for one specific status byte
     * per device type.
     */
    private String couldMemuName;

     /**
      * Independent of getMacAddress, which reads the MAC from xDevice; within this class only
      * getMac reads this field.
      */
     private String mac;

    public QNBleDevice getqNBleDevice() {
        return qNBleDevice;
    }

    public void setqNBleDevice(QNBleDevice qNBleDevice) {
        this.qNBleDevice = qNBleDevice;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * The type is written to the field directly rather than through setDeviceType, since that
     * setter builds its preference key from xDevice, which is still null here; getDeviceType
     * therefore keeps returning 52 for this object.
     */
    public Device(QNBleDevice dev) {
        this.isAdmin = true;
        this.isOnline = false;
        this.qNBleDevice = dev;
        this.deviceType = 52;
    }

    /**
     * Leaves xDevice null, so type persistence, names and the MAC are unavailable until setxDevice
     * is called.
     */
    public Device() {
        this.isAdmin = true;
        this.isOnline = false;
    }

    /**
     * Only the ID, icon and online flag are derived here; productID and the type are left for
     * later setters such as setProductID.
     */
    public Device(XDevice xDevice) {
        this.isAdmin = true;
        this.xDevice = xDevice;
        deviceID = xDevice.getDeviceId();
        drawableId = R.mipmap.image_item_cooker;
        // Online exactly when the SDK connect state equals 0; any other state marks the device
        // offline.
        this.isOnline = xDevice.getDevcieConnectStates() == 0;
    }

    public byte getMrChulv() {
        return mrChulv;
    }

    public void setMrChulv(byte mrChulv) {
        this.mrChulv = mrChulv;
    }

    public String getLast_deviceStatusName() {
        return last_deviceStatusName;
    }

    public void setLast_deviceStatusName(String last_deviceStatusName) {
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

    public byte getMrBaowenTemp() {
        return mrBaowenTemp;
    }

    public void setMrBaowenTemp(byte mrBaowenTemp) {
        this.mrBaowenTemp = mrBaowenTemp;
    }

    public byte getChulv() {
        return chulv;
    }

    public void setChulv(byte chulv) {
        this.chulv = chulv;
    }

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
     * Order matters: productID is stored first, then name, drawables and type are derived from it.
     * productID must be non-null because equals is called on it, and xDevice must be set because
     * setDeviceName and setDeviceType go through it.
     */
    public void setProductID(String productID) {
        this.productID = productID;
        setDeviceNameAndDrawable(productID);
    }

    public int getSubscribeUserNum() {
        return subscribeUserNum;
    }

    public void setSubscribeUserNum(int subscribeUserNum) {
        this.subscribeUserNum = subscribeUserNum;
    }

    @Override
    public String toString() {
        // Includes the protocol, status and stage fields only; isAdmin, productID, workStageID,
        // the chulv fields, mrBaowenTemp, the last_ fields, subscribeUserNum, couldMemuName and
        // mac are not printed.
        return "Device{" +
                "deviceID=" + deviceID +
                ", isOnline=" + isOnline +
                ", password='" + password + '\'' +
                ", xDevice=" + xDevice +
                ", protocolVersion=" + protocolVersion +
                ", deviceFirmwareVersion=" + deviceFirmwareVersion +
                ", deviceStatus=" + deviceStatus +
                ", deviceStatusName='" + deviceStatusName + '\'' +
                ", deviceType=" + deviceType +
                ", drawableId=" + drawableId +
                ", drawableId_image=" + drawableId_image +
                ", yy_hour=" + yy_hour +
                ", yy_min=" + yy_min +
                ", sy_hour=" + sy_hour +
                ", sy_min=" + sy_min +
                ", workStage=" + workStage +
                ", workStageName='" + workStageName + '\'' +
                ", workStage_p=" + workStage_p +
                ", mizhong=" + mizhong +
                ", kogan=" + kogan +
                ", execeptionType=" + execeptionType +
                ", cur_temp=" + cur_temp +
                '}';
    }

    /**
     * Delegates to the XDevice, so it can only be used once xDevice is set.
     */
    public int getAccessKey() {
        return getXDevice().getAccessKey();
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
     * Overrides the text only; workStageID is not touched by this overload.
     */
    public void setWorkStageName(String workStageName) {
        this.workStageName = workStageName;
    }

    /**
     * Maps a raw stage byte to a localised name and a stage image for the current type. Example:
     * type 49 with stage 0x0b sets cooker_work_stagetext11 and image_cooker_workstage11. This
     * method does not store the byte; setWorkStage does that before calling it.
     */
    public void setWorkStageName(byte workStage) {
        // Switches on the deviceType field rather than getDeviceType(), so it only matches once
        // the field was assigned by setDeviceType or setProductID. A value of 52 from the
        // QNBleDevice constructor, or any other unlisted type, changes nothing.
        switch (deviceType){
            case 48:
                switch (workStage){
                    case 0x01:
                        workStageName = (context.getString(R.string.outwater_work_stagetext1));
                        workStageID = R.mipmap.image_outwater_workstage1;
                        break;
                    case 0x02:
                        workStageName = (context.getString(R.string.outwater_work_stagetext2));
                        workStageID = R.mipmap.image_outwater_workstage2;
                        break;
                    case 0x03:
                        workStageName = (context.getString(R.string.outwater_work_stagetext3));
                        workStageID = R.mipmap.image_outwater_workstage3;
                        break;
                    // Stage 0x04 sets only the name, in all four types, as does 0x10 for type 49;
                    // workStageID keeps whatever image the previous stage left.
                    case 0x04:
                        workStageName = (context.getString(R.string.outwater_work_stagetext4));
                        break;
                    case 0x05:
                        workStageName = (context.getString(R.string.outwater_work_stagetext5));
                        workStageID = R.mipmap.image_outwater_workstage5;
                        break;
                    case 0x06:
                        workStageName = (context.getString(R.string.outwater_work_stagetext6));
                        workStageID = R.mipmap.image_outwater_workstage6;
                        break;
                    case 0x07:
                        workStageName = (context.getString(R.string.outwater_work_stagetext7));
                        workStageID = R.mipmap.image_outwater_workstage7;
                        break;
                    case 0x08:
                        workStageName = (context.getString(R.string.outwater_work_stagetext8));
                        workStageID = R.mipmap.image_outwater_workstage8;
                        break;
                }
                break;
            // Type 49 covers stages 0x01 through 0x10, more than the eight stages handled for
            // types 48 and 51.
            case 49:
                switch (workStage){
                    case 0x01:
                        workStageName = (context.getString(R.string.cooker_work_stagetext1));
                        workStageID = R.mipmap.image_cooker_workstage1;
                        break;
                    case 0x02:
                        workStageName = (context.getString(R.string.cooker_work_stagetext2));
                        workStageID = R.mipmap.image_cooker_workstage2;
                        break;
                    case 0x03:
                        workStageName = (context.getString(R.string.cooker_work_stagetext3));
                        workStageID = R.mipmap.image_cooker_workstage3;
                        break;
                    case 0x04:
                        workStageName = (context.getString(R.string.cooker_work_stagetext4));
                        break;
                    case 0x05:
                        workStageName = (context.getString(R.string.cooker_work_stagetext5));
                        workStageID = R.mipmap.image_cooker_workstage5;
                        break;
                    case 0x06:
                        workStageName = (context.getString(R.string.cooker_work_stagetext6));
                        workStageID = R.mipmap.image_cooker_workstage6;
                        break;
                    case 0x07:
                        workStageName = (context.getString(R.string.cooker_work_stagetext7));
                        workStageID = R.mipmap.image_cooker_workstage7;
                        break;
                    case 0x08:
                        workStageName = (context.getString(R.string.cooker_work_stagetext8));
                        workStageID = R.mipmap.image_cooker_workstage8;
                        break;
                    case 0x09:
                        workStageName=context.getString(R.string.cooker_work_stagetext9);
                        workStageID = R.mipmap.image_cooker_workstage9;
                        break;
                    case 0x0a:
                        workStageName=context.getString(R.string.cooker_work_stagetext10);
                        workStageID = R.mipmap.image_cooker_workstage10;
                        break;
                    case 0x0b:
                        workStageName=context.getString(R.string.cooker_work_stagetext11);
                        workStageID = R.mipmap.image_cooker_workstage11;
                        break;
                    case 0x0c:
                        workStageName=context.getString(R.string.cooker_work_stagetext12);
                        workStageID = R.mipmap.image_cooker_workstage12;
                        break;
                    case 0x0d:
                        workStageName=context.getString(R.string.cooker_work_stagetext13);
                        workStageID = R.mipmap.image_cooker_workstage13;
                        break;
                    case 0x0e:
                        workStageName=context.getString(R.string.cooker_work_stagetext14);
                        workStageID = R.mipmap.image_cooker_workstage14;
                        break;
                    case 0x0f:
                        workStageName=context.getString(R.string.cooker_work_stagetext15);
                        workStageID = R.mipmap.image_cooker_workstage15;
                        break;
                    case 0x10:
                        workStageName=context.getString(R.string.cooker_work_stagetext16);
                        break;
                }
                break;
            // Type 50 accepts stages 0x01 through 0x09 and uses its own image set.
            case 50:
                switch (workStage){
                    case 0x01:
                        workStageName = (context.getString(R.string.yun_work_stagetext1));
                        workStageID = R.mipmap.image_yun_stage1;
                        break;
                    case 0x02:
                        workStageName = (context.getString(R.string.yun_work_stagetext2));
                        workStageID = R.mipmap.image_yun_stage2;
                        break;
                    case 0x03:
                        workStageName = (context.getString(R.string.yun_work_stagetext3));
                        workStageID = R.mipmap.image_yun_stage3;
                        break;
                    case 0x04:
                        workStageName = (context.getString(R.string.yun_work_stagetext4));
                        break;
                    case 0x05:
                        workStageName = (context.getString(R.string.yun_work_stagetext5));
                        workStageID = R.mipmap.image_yun_stage5;
                        break;
                    case 0x06:
                        workStageName = (context.getString(R.string.yun_work_stagetext6));
                        workStageID = R.mipmap.image_yun_stage6;
                        break;
                    case 0x07:
                        workStageName = (context.getString(R.string.yun_work_stagetext7));
                        workStageID = R.mipmap.image_yun_stage7;
                        break;
                    case 0x08:
                        workStageName = (context.getString(R.string.yun_work_stagetext8));
                        workStageID = R.mipmap.image_yun_stage8;
                        break;
                    case 0x09:
                        workStageName=context.getString(R.string.yun_work_stagetext9);
                        workStageID = R.mipmap.image_yun_stage9;
                        break;
                    // Only type 50 has a default branch: an unknown stage clears the name to an
                    // empty string but leaves workStageID. In the other types an unknown stage
                    // leaves both name and image unchanged.
                    default:
                        workStageName = "";
                        break;
                }
                break;
            // Type 51 pairs its own stage texts with the outwater stage images.
            case 51:
                switch (workStage){
                    case 0x01:
                        workStageName = (context.getString(R.string.kettle_work_stagetext1));
                        workStageID = R.mipmap.image_outwater_workstage1;
                        break;
                    case 0x02:
                        workStageName = (context.getString(R.string.kettle_work_stagetext2));
                        workStageID = R.mipmap.image_outwater_workstage2;
                        break;
                    case 0x03:
                        workStageName = (context.getString(R.string.kettle_work_stagetext3));
                        workStageID = R.mipmap.image_outwater_workstage3;
                        break;
                    case 0x04:
                        workStageName = (context.getString(R.string.kettle_work_stagetext4));
                        break;
                    case 0x05:
                        workStageName = (context.getString(R.string.kettle_work_stagetext5));
                        workStageID = R.mipmap.image_outwater_workstage5;
                        break;
                    case 0x06:
                        workStageName = (context.getString(R.string.kettle_work_stagetext6));
                        workStageID = R.mipmap.image_outwater_workstage6;
                        break;
                    case 0x07:
                        workStageName = (context.getString(R.string.kettle_work_stagetext7));
                        workStageID = R.mipmap.image_outwater_workstage7;
                        break;
                    case 0x08:
                        workStageName = (context.getString(R.string.kettle_work_stagetext8));
                        workStageID = R.mipmap.image_outwater_workstage8;
                        break;

                }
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
     * Keeps the raw byte and its derived name and image in step; setting the byte on its own would
     * leave workStageName and workStageID describing the previous stage.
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
     * The type is read back from SharedPreferences under the MAC address plus "deviceType". While
     * xDevice is null, as after the QNBleDevice constructor, the deviceType field (52) is returned.
     */
    public int getDeviceType() {

        // Because of this branch, once xDevice is set the field written by setDeviceType is
        // ignored on read, and the preference value is what getDeviceStatusName and the private
        // setDeviceStatusName switch on.
        return xDevice == null ? deviceType : SharedPreferencesUtil.queryIntValue(getMacAddress() +"deviceType");
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        // Writes both the field and the preference under MAC plus "deviceType"; getMacAddress
        // needs xDevice, so this cannot run while only a QNBleDevice is held.
        SharedPreferencesUtil.keepShared(getMacAddress() +"deviceType",deviceType);
    }

    /**
     * Never returns null. If the status is 0 or no name has been derived yet, it returns the
     * literal "在线". Otherwise couldMemuName may replace the stored name for one status byte per
     * type. Example: type 49, status 0x0E and couldMemuName "abc" gives "abc"; with couldMemuName
     * null it gives deviceStatusName.
     */
    public String getDeviceStatusName() {
        if (getDeviceStatus() == 0||deviceStatusName==null) {

            return "在线";
        }else{
            // The status byte that lets couldMemuName through differs by type: 0x08 for types 48
            // and 50, 0x0E for 49, 0x07 for 51.
            switch (getDeviceType()){
            case 48:

                    if(this.getDeviceStatus()==0x08) {
                        if(this.getCouldMemuName()!=null)
                       return getCouldMemuName();
                    }
                break;
            case 49:

                    if(this.getDeviceStatus()==0x0E) {
                        if(this.getCouldMemuName()!=null)
                         return getCouldMemuName();
                    }

                break;
            case 50:
                    if(this.getDeviceStatus()==0x08) {
                        if(this.getCouldMemuName()!=null)
                        return getCouldMemuName();
                    }

                    break;
            case 51:
                    if(this.getDeviceStatus()==0x07) {
                        if(this.getCouldMemuName()!=null)
                        return getCouldMemuName();
                    }

                    break;
            }
            // Reached for any other type or status, or when couldMemuName is null;
            // deviceStatusName is non-null here because of the check at the top.
            return deviceStatusName;
        }

    }

    public void setDeviceStatusName(String deviceStatusName) {
        this.deviceStatusName = deviceStatusName;
    }

    public byte getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Updates the status byte, re-derives its name by type, and maintains last_deviceStatus and
     * last_deviceStatusName as a record of the previous state. getDeviceStatusName never returns
     * null, so the equals calls below cannot hit a null.
     */
    public void setDeviceStatus(byte deviceStatus) {
        // The previous values are moved into the last_ fields only when the new status is not 1
        // and last_deviceStatusName has already been seeded; a status of 1 keeps the last_ fields
        // as they were.
        if(deviceStatus!=1&&getLast_deviceStatusName()!=null){
            setLast_deviceStatus(getDeviceStatus());
            // A current name equal to the literal "空闲" is not copied as the last name, though the
            // last status byte is still recorded.
            if(!getDeviceStatusName().equals("空闲")) {
                setLast_deviceStatusName(getDeviceStatusName());
            }
        }
        // The byte is stored before the name is recomputed, because the private
        // setDeviceStatusName reads it back through getDeviceStatus.
        this.deviceStatus = deviceStatus;
            // Recomputes the text for the new byte; for a type outside 48 to 51, deviceStatusName
            // keeps its old value.
            setDeviceStatusName(this);
            // Seeds the last name on the first call: the new name, or the literal "未知" if that
            // name is "空闲". Example on type 48: a first call with 0x02 skips the block above, then
            // stores the outwater cooktype2 text as both current and last name; a later call with
            // 0x03 first copies status 0x02 and that text into the last_ fields.
            if(getLast_deviceStatusName()==null){
                if(!getDeviceStatusName().equals("空闲")) {
                    setLast_deviceStatusName(getDeviceStatusName());
                }else{
                    setLast_deviceStatusName("未知");
                }
            }


    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * An XDevice still carrying the name "xlink_dev" takes its display name from SharedPreferences
     * under MAC plus "netname"; any other XDevice name is returned as it is.
     */
    public String getDeviceName() {
        if("xlink_dev".equals(getXDevice().getDeviceName()))
        return SharedPreferencesUtil.queryValue(getMacAddress()+ "netname");
        else
        return getXDevice().getDeviceName();
    }

    /**
     * Writes into the XDevice rather than this object. If the value set is "xlink_dev",
     * getDeviceName will still answer from the stored netname preference.
     */
    public void setDeviceName(String deviceName) {
        getXDevice().setDeviceName(deviceName);
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setOnline(boolean online) {
        isOnline = online;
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
     * getxDevice and getXDevice return the same field.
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
     * Reads from xDevice, not from the mac field; the result is the key prefix for the deviceType
     * and netname preferences.
     */
    public String getMacAddress() {

        return xDevice.getMacAddress();
    }

    /**
     * Sets the name and both drawables for types 48, 49 and 50 without touching deviceType or its
     * preference; any other value, 51 included, leaves everything unchanged.
     */
    public void setDeviceNameAndDrawable(int deviceType) {
        if (deviceType == 49) {
            String devicename_str = context.getString(R.string.activity_device_itemname2);
            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_cooker_list);
            setDrawableId_image(R.mipmap.devcontrol_cooker_image);
        }else if (deviceType == 48) {
            String devicename_str = context.getString(R.string.activity_device_itemname1);
            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_outwater_list);
            setDrawableId_image(R.mipmap.devcontrol_outwater_image);
        }else if (deviceType == 50) {
            String devicename_str = context.getString(R.string.activity_device_itemname3);
            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_yun_list);
            setDrawableId_image(R.mipmap.devcontrol_yunguo_image);
        }

    }
    /**
     * Each branch sets the name, both drawables and the persisted type for one product ID
     * constant; an ID that matches none changes nothing. equals is called on productId, so it must
     * be non-null, and setDeviceName and setDeviceType both require xDevice.
     */
    public void setDeviceNameAndDrawable(String productId) {
        if (productId.equals(Constant.Cooker_PRODUCTID)) {
            String devicename_str = context.getString(R.string.activity_device_itemname2);

            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_cooker_list);
            setDrawableId_image(R.mipmap.devcontrol_cooker_image);
            setDeviceType(49);
        }else if (productId.equals(Constant.OutWater_PRODUCTID)) {
            String devicename_str = context.getString(R.string.activity_device_itemname1);
            setDeviceName(devicename_str);
            setDrawableId(R.mipmap.image_outwater_list);
            setDeviceType(48);
            setDrawableId_image(R.mipmap.devcontrol_outwater_image);
        }else if (productId.equals(Constant.Yun_PRODUCTID)) {
            String devicename_str = context.getString(R.string.activity_device_itemname3);
            setDeviceName(devicename_str);
            setDeviceType(50);
            setDrawableId(R.mipmap.image_yun_list);
            setDrawableId_image(R.mipmap.devcontrol_yunguo_image);
        }else if (productId.equals(Constant.Kettle_PRODUCTID)) {
            String devicename_str = context.getString(R.string.activity_device_itemname5);
            setDeviceName(devicename_str);
            setDeviceType(51);
            setDrawableId(R.mipmap.image_kettle_list);
            setDrawableId_image(R.mipmap.devcontrol_kettle_image);
        }else if (productId.equals(Constant.Clink_PRODUCTID)) {
            // The last two product IDs use literal names instead of string resources, and both
            // drawables share image_tz_list.
            String devicename_str = "血压计";
            setDeviceName(devicename_str);
            setDeviceType(53);
            setDrawableId(R.mipmap.image_tz_list);
            setDrawableId_image(R.mipmap.image_tz_list);
        }else if (productId.equals(Constant.THERMOMETER_PRODUCTID)) {
            String devicename_str = "体温计";
            setDeviceName(devicename_str);
            setDeviceType(54);
            setDrawableId(R.mipmap.image_tz_list);
            setDrawableId_image(R.mipmap.image_tz_list);
        }
    }
    /**
     * Same mapping as the String overload, but applied to the given device and driven by its
     * productID; it covers only the first four product IDs, so the Clink and thermometer IDs
     * change nothing here.
     */
    public void setDeviceNameAndDrawable(Device device) {
        if (device.getProductID().equals(Constant.Cooker_PRODUCTID)) {
            String devicename_str = context.getString(R.string.activity_device_itemname2);

            device.setDeviceName(devicename_str);
            device.setDrawableId(R.mipmap.image_cooker_list);
            device.setDrawableId_image(R.mipmap.devcontrol_cooker_image);
            device.setDeviceType(49);
        }else if (device.getProductID().equals(Constant.OutWater_PRODUCTID)) {
            String devicename_str = context.getString(R.string.activity_device_itemname1);
            device.setDeviceName(devicename_str);
            device.setDrawableId(R.mipmap.image_outwater_list);
            device.setDeviceType(48);
            device.setDrawableId_image(R.mipmap.devcontrol_outwater_image);
        }else if (device.getProductID().equals(Constant.Yun_PRODUCTID)) {
            String devicename_str = context.getString(R.string.activity_device_itemname3);
            device.setDeviceName(devicename_str);
            device.setDeviceType(50);
            device.setDrawableId(R.mipmap.image_yun_list);
            device.setDrawableId_image(R.mipmap.devcontrol_yunguo_image);
        }else if (device.getProductID().equals(Constant.Kettle_PRODUCTID)) {
            String devicename_str = context.getString(R.string.activity_device_itemname5);
            device.setDeviceName(devicename_str);
            device.setDeviceType(51);
            device.setDrawableId(R.mipmap.image_kettle_list);
            device.setDrawableId_image(R.mipmap.devcontrol_kettle_image);
        }
    }
    /**
     * Called from setDeviceStatus with this. Maps the status byte to a per-type string resource.
     * Example: type 49 with status 0x0a gives devcontrol_cooker_cooktype10. Types outside 48 to 51
     * leave deviceStatusName untouched.
     */
    private void setDeviceStatusName(Device device) {
        switch (device.getDeviceType()){
            case 48:
                String cooktext;
                switch (device.getDeviceStatus()){
                    case 0x01:
                        cooktext = context.getString(R.string.devcontrol_outwater_cooktype1);
                        break;
                    case 0x02:
                        cooktext = context.getString(R.string.devcontrol_outwater_cooktype2);
                        break;
                    case 0x03:
                        cooktext = context.getString(R.string.devcontrol_outwater_cooktype3);
                        break;
                    case 0x04:
                        cooktext = context.getString(R.string.devcontrol_outwater_cooktype4);
                        break;
                    case 0x05:
                        cooktext = context.getString(R.string.devcontrol_outwater_cooktype5);
                        break;
                    case 0x06:
                        cooktext = context.getString(R.string.devcontrol_outwater_cooktype6);
                        break;
                    case 0x07:
                        cooktext = context.getString(R.string.devcontrol_outwater_cooktype7);
                        break;
                    case 0x08:
                        cooktext = context.getString(R.string.devcontrol_outwater_cooktype8);
                        break;
                    // Each of the four types falls back to the literal "在线" for any unlisted byte,
                    // status 0 included.
                    default:
                        cooktext = "在线";
                        break;
                }
                device.setDeviceStatusName(cooktext);
                break;
            case 49:
                String cooktext1 ;
                switch (device.getDeviceStatus()){
                    case 0x01:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype1);
                        break;
                    case 0x02:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype2);
                        break;
                    case 0x03:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype3);
                        break;
                    case 0x04:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype4);
                        break;
                    case 0x05:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype5);
                        break;
                    case 0x06:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype6);
                        break;
                    case 0x07:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype7);
                        break;
                    case 0x08:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype8);
                        break;
                    case 0x09:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype9);
                        break;
                    case 0x0a:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype10);
                        break;
                    case 0x0b:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype11);
                        break;
                    case 0x0c:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype12);
                        break;
                    case 0x0d:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype13);
                        break;
                    case 0x0e:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype14);
                        break;
                    case 0x0f:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype15);
                        break;
                    case 0x10:
                        cooktext1 = context.getString(R.string.devcontrol_cooker_cooktype16);
                        break;
                    default:
                        cooktext1 = "在线";
                        break;
                }
                device.setDeviceStatusName(cooktext1);
                break;
            case 50:
                String cooktext2 ;
                switch (device.getDeviceStatus()){
                    case 0x01:
                        cooktext2 = context.getString(R.string.devcontrol_yun_cooktype1);
                        break;
                    case 0x02:
                        cooktext2 = context.getString(R.string.devcontrol_yun_cooktype2);
                        break;
                    case 0x03:
                        cooktext2 = context.getString(R.string.devcontrol_yun_cooktype3);
                        break;
                    case 0x04:
                        cooktext2 = context.getString(R.string.devcontrol_yun_cooktype4);
                        break;
                    case 0x05:
                        cooktext2 = context.getString(R.string.devcontrol_yun_cooktype5);
                        break;
                    case 0x06:
                        cooktext2 = context.getString(R.string.devcontrol_yun_cooktype6);
                        break;
                    case 0x07:
                        cooktext2 = context.getString(R.string.devcontrol_yun_cooktype7);
                        break;
                    case 0x08:
                        cooktext2 = context.getString(R.string.devcontrol_yun_cooktype8);
                        break;
                    default:
                        cooktext2 = "在线";
                        break;
                }
                device.setDeviceStatusName(cooktext2);
                break;
            case 51:
                String cooktext3 ;
                switch (device.getDeviceStatus()){
                    case 0x01:
                        cooktext3 = context.getString(R.string.devcontrol_kettle_cooktype1);
                        break;
                    case 0x02:
                        cooktext3 = context.getString(R.string.devcontrol_kettle_cooktype2);
                        break;
                    case 0x03:
                        cooktext3 = context.getString(R.string.devcontrol_kettle_cooktype3);
                        break;
                    case 0x04:
                        cooktext3 = context.getString(R.string.devcontrol_kettle_cooktype4);
                        break;
                    case 0x05:
                        cooktext3 = context.getString(R.string.devcontrol_kettle_cooktype5);
                        break;
                    case 0x06:
                        cooktext3 = context.getString(R.string.devcontrol_kettle_cooktype6);
                        break;
                    case 0x07:
                        cooktext3 = context.getString(R.string.devcontrol_kettle_cooktype7);
                        break;
                    case 0x08:
                        cooktext3 = context.getString(R.string.devcontrol_kettle_cooktype8);
                        break;

                    default:
                        cooktext3 = "在线";
                        break;
                }
                device.setDeviceStatusName(cooktext3);
                break;
        }
    }

    public String getCouldMemuName() {
        return couldMemuName;
    }

    public void setCouldMemuName(String couldMemuName) {
        this.couldMemuName = couldMemuName;
    }
    /**
     * Converts the raw bytes with CoderUtils.byte2string; the resulting text is what
     * getDeviceStatusName may return for the matching status byte.
     */
    public void setCouldMemuName(byte[] couldMemuName_b) {
        this.couldMemuName = CoderUtils.byte2string(couldMemuName_b);
    }

    /**
     * Only getMac reads this value back; getMacAddress and the preference keys ignore it.
     */
    public void setMac(String mac) {
        this.mac=mac;
    }
    public String getMac() {
        return mac;
    }
}
