/*
 * Builds 8-byte command frames for a Bluetooth food scale and decodes the 8-byte frames it sends
 * back into a map of results. Every frame starts with the 0xAC header and a device-type byte,
 * carries its payload in bytes 2 to 5, an identifying code in byte 6 and a checksum in byte 7. The
 * single shared instance keeps the device type and the current unit. The device type is used both
 * when building commands and when accepting replies. The unit is changed by unit commands, by unit
 * replies and by each type-05 reading, and it is read when readings are formatted. handleBLEData
 * is the entry for received data; initByteArray and initSetWeighCMD produce outgoing frames.
 */
package cn.net.zalvotia.pabulumlibrary.utils;

import android.support.annotation.NonNull;

import cn.net.zalvotia.pabulumlibrary.entity.FoodData;

import java.util.HashMap;
import java.util.Map;

public class PabulumBleConfig {


    /**
     * Separator between the date part and the version number in getVersion's result; isVersionOk
     * looks for the major version after its last occurrence.
     */
    private static final String VERSION_SPILT = "_";

    public static final String FOOD_DATA = "FOOD_DATA";//食物数据
    public static final String UNIT_TYPE = "UNIT_TYPE";//单位
    public static final String BLE_VERSION = "BLE_VERSION";//蓝牙版本号


    public static final byte FLAG = (byte) 0xac;//帧头
    public static final byte TYPE_04 = 0x04;//食物测量
    public static final byte TYPE_05 = 0x05;//食物测量
    private static final byte DATA_FLAG = (byte) 0xFE;//数据来源标识
    public static final byte NET_WEIGHT = 0x14;//净重
    public static final byte SET_UNIT = 0x06;//修改单位
    public static final byte GET_VERSION = (byte) 0xF7;//获取版本信息


    public static final byte UNIT_G = 0x00;//单位g
    public static final byte UNIT_ML = 0x01;//单位ml
    public static final byte UNIT_LB = 0x02;//单位lb
    public static final byte UNIT_OZ = 0x03;//单位oz


    private static final byte CHANGE_UNIT_SUCCESS = (byte) 0xFE;//修改单位成功


    private static final byte SETTING = (byte) 0xCC;//发送指令识别码
    private static final byte STA_DATA = (byte) 0xCA;//下位机返回数据识别码
    private static final byte CHANGE_DATA = (byte) 0xCE;//下位机返回数据识别码


    /**
     * The checksum covers bytes 2 up to but not including 7, that is bytes 2 to 6, and the result
     * goes into byte 7.
     */
    private static final int SUM_START = 2;
    private static final int SUM_END = 7;

    /**
     * Written into byte 1 of frames from initByteArray, and checkData rejects any reply whose byte
     * 1 differs, so it must match the connected scale's type before data is handled.
     */
    private byte deviceType = TYPE_05;//设置设备类型
    /**
     * Shared by both parsers: type-04 readings are formatted in this unit, while each type-05
     * reading overwrites it with the unit code carried in its frame.
     */
    private byte unitType = UNIT_G;//设置测量单位


    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still create only one
     * instance.
     */
    private static PabulumBleConfig instance;

    private PabulumBleConfig() {
    }


    public static synchronized PabulumBleConfig getInstance() {

        if (null == instance) {

            instance = new PabulumBleConfig();
        }
        return instance;
    }


    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @param unitType 测量单位
     */
    public void setUnitType(byte unitType) {
        this.unitType = unitType;
    }


    /**
     * 生成发送给下位机的指令
     *
     * @param order    指令类型
     * @param propertr 修改单位时的目标单位
     * @return 返回数组
     */
    public byte[] initByteArray(byte order, byte propertr) {
        // Bytes that are not set stay zero: byte 5 is never written here, and bytes 2 to 4 stay
        // zero for an order the switch does not handle.
        byte[] bytes = new byte[8];
        bytes[0] = FLAG;
        bytes[1] = deviceType;

        switch (order) {

            //第三方,修改测量单位
            case SET_UNIT:
                bytes[2] = DATA_FLAG;
                bytes[3] = SET_UNIT;
                bytes[4] = propertr;
                // The unit is adopted as soon as the command is built, before the scale confirms
                // it, so later type-04 readings are already formatted in the new unit.
                setUnitType(propertr);
                break;

            //第三方,指定发送截止数据
            case NET_WEIGHT:
                bytes[2] = DATA_FLAG;
                bytes[3] = NET_WEIGHT;
                bytes[4] = 0x01;
                break;

            //第三方,获取版本信息
            case GET_VERSION:
                // The version request carries only its code in byte 2; handleBLEData recognises
                // the reply by the same byte.
                bytes[2] = GET_VERSION;
                break;


            default:
                break;

        }

        bytes[6] = SETTING;
        // Example for a unit change to oz: bytes 2 to 6 are 0xFE, 0x06, 0x03, 0x00, 0xCC; as
        // signed values -2 + 6 + 3 + 0 - 52 = -45, whose low byte is 0xD3, the same as the
        // unsigned sum 467 taken modulo 256.
        bytes[7] = getByteSum(bytes, SUM_START, SUM_END);

        return bytes;
    }


    /**
     * 应用->下位机
     * 设置重量
     */
    public byte[] initSetWeighCMD(int weight) {
        // Only the magnitude is sent, so it must fit in the two bytes written below.
        if (Math.abs(weight) > 65535) {
            throw new UnsupportedOperationException("-65535 < weight < 65535");
        }
        byte[] bytes = new byte[8];
        bytes[0] = FLAG;
        // The device type here is always TYPE_04, whatever setDeviceType chose.
        bytes[1] = TYPE_04;
        // Big-endian: -300 gives magnitude 300 = 0x012C, so byte 2 is 0x01 and byte 3 is 0x2C, and
        // the sign goes separately into bit 0 of byte 5.
        byte[] weiBytes = ParseData.int2Bytes(Math.abs(weight));
        bytes[2] = weiBytes[0];
        bytes[3] = weiBytes[1];
        if (weight < 0) {
            bytes[5] = ParseData.bitToByte("00000001");
        }

        bytes[6] = STA_DATA;
        bytes[7] = getByteSum(bytes, SUM_START, SUM_END);
        return bytes;
    }


    /**
     * 求出某段字节的和
     */
    private byte getByteSum(byte[] b, int start, int end) {
        // Adds signed byte values; masking the total keeps only its low 8 bits, which equal the
        // low 8 bits of the unsigned sum.
        int sum = 0;
        for (int i = start; i < end; i++) {
            sum += b[i];
        }
        return (byte) (sum & 0xff);
    }


    /**
     * 检查数据
     */
    private boolean checkData(byte[] b) {
        // Length, header and device type are checked before the checksum, so frames from a scale
        // of another type are dropped even when otherwise well formed.
        if (b.length == 8 && b[0] == FLAG && b[1] == deviceType) {
            byte sum = getByteSum(b, SUM_START, SUM_END);
            // Byte 7 must equal the sum of bytes 2 to 6.
            if (sum == b[7]) {
                return true;
            }
        }
        return false;
    }


    /**
     * @return 返回数据
     * 桌秤返回不固定(版本号)
     */
    public Map<String, Object> handleBLEData(byte[] b) {
        // Returned empty when the frame fails checkData or matches no known code; otherwise it
        // holds at most one of the BLE_VERSION, UNIT_TYPE and FOOD_DATA keys, since those branches
        // need different values in bytes 2 and 6.
        Map<String, Object> map = new HashMap<>();
        if (checkData(b)) {
            //返回版本信息
            if (b[2] == GET_VERSION) {
                map.put(BLE_VERSION, getVersion(b));
            } else {
                //判断测量单位
                if (b[6] == SETTING && b[2] == DATA_FLAG && b[3] == SET_UNIT) {
                    switch (b[4]) {
                        // 0xFE in byte 4 acknowledges a unit change and leaves the current unit as
                        // it is; any other value is taken as the scale's new unit and reported as
                        // a Byte.
                        case CHANGE_UNIT_SUCCESS:
                            break;
                        default:
                            setUnitType(b[4]);
                            map.put(UNIT_TYPE, b[4]);
                            break;
                    }

                }
                //判断数据源
                switch (b[1]) {

                    case TYPE_04:
                        switch (b[6]) {
                            case STA_DATA:
                                //去皮后稳定数据
                                map.put(FOOD_DATA, getDataFromType04(b));
                                break;
                            case CHANGE_DATA:
                                //生鲜秤,非稳定数据
                                map.put(FOOD_DATA, getDataFromType04(b));
                                break;
                        }
                        break;
                    case TYPE_05:
                        switch (b[6]) {
                            case STA_DATA:
                                //稳定数据发送
                                map.put(FOOD_DATA, getDataFromType05(b));
                                break;
                            case CHANGE_DATA:
                                //变化数据发送
                                map.put(FOOD_DATA, getDataFromType05(b));
                                break;
                        }
                        break;
                }
            }
        }

        return map;
    }


    /**
     * @param b 04型号返回数据
     */
    private FoodData getDataFromType04(byte[] b) {
        FoodData foodData = new FoodData();

        // getData returns a double, so this division keeps fractions: raw bytes 0x01, 0x2C give
        // 300, that is 30.0 g.
        double weight = ParseData.getData(2, 3, b) / 10;
        String str = ParseData.byteToBit(b[5]);
        // The last character of the bit string is bit 0 of byte 5, the sign flag; 1 means
        // negative.
        int flag = Integer.parseInt(str.substring(str.length() - 1, str.length()));

        foodData.setUnit(unitType);

        // The scale reports grams here and only the display text is converted: 30.0 g shown in oz
        // is 30 x 0.03527396 = 1.058, rounded to "1.06", and in lb it becomes "0:1.06". A unit
        // code outside these four leaves the text unset.
        switch (unitType) {
            case UNIT_G:
            case UNIT_ML:
                foodData.setData(String.valueOf(ParseData.keepDecimal(weight, 2)));
                break;
            case UNIT_LB:
                foodData.setData(ParseData.g2lb(weight, 2));
                break;
            case UNIT_OZ:
                foodData.setData(String.valueOf(ParseData.g2oz(weight, 2)));
                break;
        }
        if (flag == 1) {
            foodData.setData(withMinusSign(foodData));
            // The weight stays in grams in every unit; only its sign is applied here.
            weight = 0 - weight;
        }
        foodData.setWeight(weight);

        foodData.setDeviceType(TYPE_04);
        return foodData;

    }


    /**
     * @param b 05型号返回数据
     */
    private FoodData getDataFromType05(byte[] b) {
        FoodData foodData = new FoodData();
        // Three bytes form an unsigned big-endian integer up to 16777215; where the decimal point
        // goes is read from byte 5.
        double weight = ParseData.getData(2, 3, 4, b);
        String str = ParseData.byteToBit(b[5]);
        // Layout of byte 5: index 0 of the bit string is bit 7; indices 1 to 3 (bits 6 to 4) give
        // the unit code, indices 4 to 6 (bits 3 to 1) the number of decimals, and index 7 the
        // sign.
        int flag = Integer.parseInt(str.substring(str.length() - 1, str.length()));
        // The frame's unit replaces the shared unit, so it decides the branch parseWeight takes
        // and also affects later type-04 readings.
        setUnitType(ParseData.bitToByte(str.substring(1, 4)));
        byte point = ParseData.bitToByte(str.substring(4, 7));
        // Example: b[5] = 0x25 is "00100101", meaning unit 2 (lb), 2 decimals and the sign set; a
        // raw value of 1234 becomes 12.34 oz, shown as "-0:12.34" with a weight of -349.83 g.
        switch (point) {
            case 0x00:
                parseWeight(foodData, weight, 0);
                break;
            case 0x01:
                parseWeight(foodData, weight / 10.00, 1);
                break;
            case 0x02:
                parseWeight(foodData, weight / 100.00, 2);
                break;
            case 0x03:
                parseWeight(foodData, weight / 1000.00, 3);
                break;
            case 0x04:
                parseWeight(foodData, weight / 10000.00, 4);
                break;
            case 0x05:
                parseWeight(foodData, weight / 100000.00, 5);
                break;
            case 0x06:
                parseWeight(foodData, weight / 1000000.00, 6);
                break;
            case 0x07:
                parseWeight(foodData, weight / 10000000.00, 7);
                break;
        }
        // The sign is applied after parseWeight, so both the text and the gram value it stored are
        // negated.
        if (flag == 1) {
            double res = 0 - foodData.getWeight();
            foodData.setData(withMinusSign(foodData));
            foodData.setWeight(res);

        }
        foodData.setUnit(unitType);

        foodData.setDeviceType(TYPE_05);

        return foodData;

    }


    /**
     * 解析不同数据源的返回数据
     *
     * @param foodData 数据
     * @param data     返回的数值
     * @param count    保留位数
     */
    private void parseWeight(FoodData foodData, double data, int count) {
        // For g and ml the weight keeps the scale's value; for lb and oz the value is taken as
        // ounces, and the weight is converted to grams rounded to count decimals.
        switch (unitType) {
            case UNIT_G:
            case UNIT_ML:
                foodData.setData(String.valueOf(ParseData.keepDecimal(data, count)));
                foodData.setWeight(data);
                break;
            case UNIT_LB:
                // The text is "pounds:ounces", so 35.5 oz becomes "2:3.5".
                foodData.setData(ParseData.oz2lb(data, count));
                foodData.setWeight(ParseData.oz2g(data, count));
                break;
            case UNIT_OZ:
                foodData.setData(String.valueOf(ParseData.keepDecimal(data, count)));
                foodData.setWeight(ParseData.oz2g(data, count));
                break;
        }
    }


    @NonNull
    private String withMinusSign(FoodData foodData) {
        // Prepends the sign to the already formatted text, so "0:12.34" becomes "-0:12.34"; the
        // pound and ounce parts are not each negated.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("-");
        stringBuffer.append(foodData.getData());
        return stringBuffer.toString();
    }


    /**
     * 解析版本信息
     */
    private String getVersion(byte[] b) {

        // binaryToHex gives no leading zero, so the first hex digit is the offset added to the
        // base year and the remaining digits are the month in hex; 0x3C gives offset 3 and month
        // "12".
        String date = ParseData.binaryToHex(b[3]);
        String year = String.valueOf(Integer.parseInt(date.substring(0, 1), 16) + 2015);
        String month = ParseData.addZero(String.valueOf(Integer.parseInt(date.substring(1, date.length()), 16)));

        // The day comes from the unsigned value of byte 4, padded to two digits.
        String day = ParseData.addZero(String.valueOf(ParseData.binaryToDecimal(b[4])));

        // Byte 5 holds the version times ten, so 23 gives "2.3".
        String version = String.valueOf(ParseData.keepDecimal(((float) ParseData.binaryToDecimal(b[5])) / 10, 1));

        // The result is year, month and day run together, then "_" and the version, ending for
        // example in "_2.3".
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append(month);
        sb.append(day);
        sb.append(VERSION_SPILT);
        sb.append(version);
        return sb.toString();

    }


    /**
     * 检查pabulum的版本号是否正确
     */
    public boolean isVersionOk(String stringVer) {

        // Takes the text between the last "_" and the last ".", which is the major version; for a
        // getVersion result ending in "_2.3" that is "2", which passes.
        String versionStart = stringVer.substring(stringVer.lastIndexOf(VERSION_SPILT) + 1, stringVer.lastIndexOf("."));

        return Integer.valueOf(versionStart) == 2;
    }

}
