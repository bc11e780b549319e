/*
 * Builds byte-array command frames that set or read device properties, set device status, and read
 * or delete locally stored history. Each builder appends a command byte, the two bytes
 * ConversionUtil.shortToByteArray gives for DATA_ID and a one-byte sub-code, adds any payload, and
 * flattens the list with ConversionUtil.ListtoByteArray. Set and get builders for the same
 * property share a sub-code. They differ only in the command byte and in whether a value byte
 * follows. Every method is static and keeps no state.
 */
package cn.aldevia.tianji3.protocol.yunguodevice;

import cn.aldevia.tianji3.utils.CoderUtils;
import cn.aldevia.tianji3.utils.ConversionUtil;

import java.util.ArrayList;
import java.util.List;

public class LockerCmdFactory extends CmdFactory {

    /**
     * Int identifiers numbered 0 to 5; the builders in this class write their sub-codes as byte
     * literals and do not read these constants.
     */
    public static final int DATA_P_GOODS_SPACE_HUMIDY = 0x00;//0：舱内湿度
    public static final int DATA_P_GOODS_SPACE_TEMP = 0x01;//1：舱内温度：

    public static final int DATA_P_RICE_SPACE_HUMIDY = 0x02;//2：稻舱内湿度
    public static final int DATA_P_RICE_OUT_CUP = 0x03;//3：取饭口杯量
    public static final int DATA_P_RICE_AT = 0x04;//4：稻舱内饭温
    public static final int DATA_P_RICE_MT = 0x05;//5：饭保存时间


    /**
     * Sub-code 0x06 status frame. Unlike the kettle builder of the same name, the 20-byte name
     * field comes first and extra, hour and minute follow it, for 4 + 20 + 3 = 27 bytes.
     */
    public static byte[] createSetDeviceStatusCMDYun(String name, byte yy_residue_hour, byte yy_residue_min, byte extra) {
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_STA);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x06);
        // Zero-filled, so any bytes string2Byte leaves unwritten are sent as 0 and the name takes
        // 20 bytes.
        byte[] ascllName = new byte[20];
        CoderUtils.string2Byte(ascllName, name);
        for (int i = 0; i < ascllName.length; i++) {
            params.add(ascllName[i]);
        }
        params.add(extra);
        params.add(yy_residue_hour);
        params.add(yy_residue_min);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 设置湿度
     */
    public static byte[] createSetGoodsHumidityCMDG(byte byteHumidity) {
        // Sub-code 0x02, shared with createGetGoodsHumidityCMDG; the set form adds the single
        // value byte, for five bytes in all.
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_PROP);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x02);
        params.add(byteHumidity);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 设置温度
     */
    public static byte[] createSetGoodsTemperatureCMDG(byte byteTemperature) {
        // Sub-code 0x03, shared with createGetGoodsTemperatureCMDG, followed by the one value
        // byte.
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_PROP);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x03);
        params.add(byteTemperature);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 设置取饭杯量
     */
    public static byte[] createSetRiceCupCMDG(byte byteRiceCup) {
        // Sub-code 0x04, shared with createGetRiceCupCMDG, followed by the one value byte.
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_PROP);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x04);
        params.add(byteRiceCup);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 获取湿度
     */
    public static byte[] createGetGoodsHumidityCMDG() {
        // Four-byte request with no payload; only the command byte D_GET_DEVICE_PROP sets it apart
        // from the matching set frame.
        List<Byte> params = new ArrayList<>();
        params.add(D_GET_DEVICE_PROP);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x02);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 获取温度
     */
    public static byte[] createGetGoodsTemperatureCMDG() {
        // Same four-byte request form as the humidity read, with sub-code 0x03.
        List<Byte> params = new ArrayList<>();
        params.add(D_GET_DEVICE_PROP);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x03);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 获取取饭杯量
     */
    public static byte[] createGetRiceCupCMDG() {
        // Same four-byte request form, with sub-code 0x04.
        List<Byte> params = new ArrayList<>();
        params.add(D_GET_DEVICE_PROP);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x04);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 向设备请求本地存储的历史数据。
     */
    public static byte[] createGetDeviceLocalRiceHistoryCMDG() {
        // Reading and deleting history both use sub-code 0x01 and differ only in the command byte:
        // D_GET_DEVICE_HISTORY here, D_SET_DEVICE_HISTORY in the delete builder.
        List<Byte> params = new ArrayList<>();
        params.add(D_GET_DEVICE_HISTORY);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x01);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 删除设备本地存储的历史数据。
     */
    public static byte[] createDeleteDeviceLocalRiceHistoryCMDG() {
        // Four bytes with no payload; the command byte alone marks this as a delete rather than a
        // read.
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_HISTORY);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x01);

        return ConversionUtil.ListtoByteArray(params);
    }

}
