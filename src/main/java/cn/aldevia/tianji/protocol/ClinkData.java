/*
 * Encodes and decodes the byte frames exchanged with a blood pressure monitor over BLE. Every
 * frame starts with its own length, then a configuration code, then a command byte, and outgoing
 * frames end with a one-byte sum checksum. read trims an incoming buffer to its stated length and
 * readParam dispatches it. A handshake frame stores the two configuration codes and starts the
 * connect, date and time sequence, and later frames are reported to the single registered
 * ClinkBloodCallback. Measurement results arrive over several frames and are collected in static
 * fields until the time frame reports them.
 */
package cn.aldevia.tianji.protocol;

import android.os.Handler;

import cn.aldevia.tianji.module.clinkbloodble.ACSUtility;
import cn.aldevia.tianji.module.clinkbloodble.BDEBLEHelper;

import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Date;

/**
 * ClassName ClinkData
 */

public class ClinkData {


    public static final byte CMD_APP_SET_BPM_DATE = (byte) 0xA8; //帧命令名

    public static final byte CMDSET_BPM_DATE_OK = (byte) 0xBC; //帧命令名





    public static final byte CMD_APP_SET_BPM_TIME = (byte) 0xA9;  //帧命令名

    public static final byte CMD_APP_GET_BPM_RECONDS = (byte) 0xAC;  //帧命令名

    public static final byte CMD_MEASUREMENTS_DATE = (byte) 0xBD;  //运行朋日期帧

    public static final byte CMD_MEASUREMENTS_TIME = (byte) 0xBE;  // 运行朋时间帧

    public static final byte CMD_APP_GET_ELECTRIC = (byte) 0xA5;  // 命令名



    public static final byte CMD_LOW_ELECTRICAL_SIGNALS = (byte) 0xBB;  // 命令名





    public static final byte CMD_APP_SET_DEVICE_ID = (byte) 0xA3;  // APP 命令名

    public static final byte CMD_APP_CONNECTED = (byte) 0xA0; // APP 命令名



    public static final byte CMD_APP_START_MEASUREMENTS = (byte) 0xA1; // APP 命令名


    public static final byte CMD_APP_STOP_MEASUREMENTS = (byte) 0xA2; // APP 命令名


    public static final byte CMD_APP_GET_DEVICE_ID = (byte) 0xA4; // APP 命令名


    public static final byte CMD_APP_DISCONNECT = (byte) 0xBE; // APP 命令名

    public static final byte CMD_APP_STOP_BPM = (byte) 0xA6; // APP 命令名

    public static final byte CMD_APP_GET_BPM_INFO_2 = (byte) 0xAA; // APP 命令名

    public static final byte CMD_APP_GET_BPM_INFO_1 = (byte) 0x55; // APP 命令名

    public static final byte CMD_MEASUREMENTS_DATA_TEMP = (byte) 0xB7;
    public static final byte CMD_MEASUREMENTS_DATA = (byte) 0xB8;  // 运行朋帧

    public static final byte CMD_MEASUREMENTS_ERROR_DATA = (byte) 0xB9;  // 运行朋帧

    public static final byte CMD_START_CLEAR = (byte) 0xB3;

    public static final byte CMD_STOP_CLEAR = (byte) 0xB4;

    public static final byte CMD_DEVICE_ID = (byte) 0xB6;

    public static final byte CMD_BPM_INFO = (byte) 0xAA;

    public final static byte CMD_ELECTRIC = (byte) 0xB5;

    public static final byte CMD_STOP_MEASUREMENTS = (byte) 0xB2;

    public static final byte CMD_START_MEASUREMENTS = (byte) 0xB1;

    public static final byte CMD_STOP = (byte) 0xBA;

    /**
     * Holds one listener at a time: registering replaces the previous one, and null stops all
     * reports.
     */
    private static ClinkBloodCallback clinkBloodCallback;

    public static void registerClinkBloodCallback(ClinkBloodCallback mclinkBloodCallback) {
        clinkBloodCallback = mclinkBloodCallback;
    }

    /**
     * Shared across frames: the date frame sets year, month and day, and the time frame then sets
     * hour and minute on the same object.
     */
    private static Date date = new Date();

    // 设备参数
    private static byte configuration_code1;
    /**
     * Both are zero until the handshake frame arrives. configuration_code2 goes into byte 1 of
     * every outgoing frame, and configuration_code1 marks the incoming frames that readParam
     * dispatches.
     */
    private static byte configuration_code2;

    private static boolean beatisok;
    private static int faanmom;
    private static int high_pressure;
    private static int low_pressure;

    private static int beatNum;

    public static void read(ACSUtility.blePort port, byte[] packag) {
        if (packag == null) {
            return;
        }
        if (packag.length < 1) {
            return;
        }
        // The first byte is read signed, so a value above 0x7F is negative and fails the len > 0
        // check.
        int len = (int) packag[0];
        // Trailing bytes beyond len are dropped. Example: a 10-byte buffer starting with 0x07
        // passes on its first 7 bytes.
        if (packag.length >= len && len > 0) {
            byte[] param = new byte[len];
            System.arraycopy(packag, 0, param, 0, len);
            readParam(port, param);
        } else {
            Logger.d("数据格式不对");
            // A buffer shorter than its stated length gets this fixed reply instead of being
            // parsed.
            BDEBLEHelper.getInstance().sendData2(new byte[]{(byte) 0xF0, (byte) 0xd2, (byte) 0xa9, (byte) 0xC6, (byte) 0x0F, (byte) 0x01, (byte) 0x01, (byte) 0x00, (byte) 0x08, (byte) 0x00, (byte) 0x04, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00});

        }

    }

    private static void readParam(ACSUtility.blePort port, byte[] param) {
        if (param == null)
            return;
        if (param.length < 3)
            return;
        int len = (int) param[0];
        // Handshake: the device's two configuration codes are kept, then connected is sent at
        // once, the date after 100 ms and the time after 1000 ms. new Handler() binds to the
        // calling thread's Looper, so read must run on a thread that has one.
        if (param[1] == (byte) 0x55 && len == 5) {
            configuration_code1 = param[2];
            configuration_code2 = param[3];
            BDEBLEHelper.getInstance().sendData(CreateCMD(CMD_APP_CONNECTED));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BDEBLEHelper.getInstance().sendData(CreateCMD_SetDate());
                }
            }, 100);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BDEBLEHelper.getInstance().sendData(CreateCMD_SetTime());
                }
            }, 1000);

        }
        if (param[1] == configuration_code2) {             //过滤AA 包


            int Typeof = param[2];
            switch (Typeof) {


            }

        } else if (param[1] == configuration_code1) {    // 55 数据包
            int Typeof = param[2];
            // Typeof is param[2] sign-extended, and the case labels are byte constants, so both
            // sides are negative for values above 0x7F and still match.
            switch (Typeof) {

                case CMD_STOP: // stop measuring
                    if (clinkBloodCallback != null) {
                        clinkBloodCallback.CMD_STOP();
                    }
                    break;

                case CMD_LOW_ELECTRICAL_SIGNALS:
                    if (clinkBloodCallback != null) {
                        clinkBloodCallback.CMD_LOW_ELECTRICAL_SIGNALS();
                    }
                    break;

                case CMDSET_BPM_DATE_OK:
                    if (clinkBloodCallback != null) {
                        clinkBloodCallback.CMDSET_BPM_DATE_OK();
                    }
                    break;


                case CMD_MEASUREMENTS_DATA_TEMP:  // 心跳测量数据
                    if (len == 6) {
                        boolean inflatable;
                        inflatable = ((param[3] & 0x08) != 0 ? true : false);
                        // The high nibble of byte 3 is the high part, byte 4 unsigned the low
                        // part. Example: 0x10, 0x96 gives 256 + 150 = 406.
                        int tempData = (param[4] & 0x000000FF) + ((param[3] & 0xF0) * 0x10);
                        if (clinkBloodCallback != null) {
                            clinkBloodCallback.CMD_MEASUREMENTS_DATA_TEMP(tempData, inflatable);

                        }
                    }

                    break;
                case CMD_MEASUREMENTS_DATA:

                    // The value frame only stores results; nothing is reported until a time frame
                    // arrives. Bit 7 of byte 3 set marks the beat as not valid, and bit 6 sets
                    // faanmom to 1.
                    if (len == 8) {
                        beatisok = true;
                        if ((param[3] & 0x80) != 0)
                            beatisok = false;
                        if ((param[3] & 0x40) != 0) {
                            faanmom = 1;
                        } else
                            faanmom = 0;
                        // The low six bits of byte 3 are the high part and byte 4 is the low part.
                        // Example: 0x01, 0x2C gives 256 + 44 = 300. The 0x3FFF mask keeps the same
                        // 14 bits.
                        high_pressure = (param[4] & 0x000000FF) + (param[3] & 0x3f) * 256;
                        high_pressure = high_pressure & 0x00003FFF;

                        low_pressure = param[5] & 0x000000FF;
                        beatNum = param[6] & 0x000000FF;
                    }
                    break;


                case CMD_MEASUREMENTS_TIME:
                    if (len == 6) {

                        // Hour and minute are taken signed; seconds and milliseconds keep whatever
                        // the shared date held before.
                        int hour = param[3] ;
                        date.setHours(hour);

                        int min = param[4] ;
                        date.setMinutes(min);
                        // Reports the values from the last value frame with the date fields from
                        // the last date frame.
                        if (clinkBloodCallback != null)
                            clinkBloodCallback.CMD_MEASUREMENTS_DATA(date, faanmom, beatisok, high_pressure, low_pressure, beatNum);
                    }

                    break;

                case CMD_MEASUREMENTS_DATE:
                    if (len == 7) {

                        // Byte 3 is the year counted from 2000. Date.setYear takes years since
                        // 1900 and setMonth a zero-based month, which is why the two offsets are
                        // applied.
                        int year = param[3] + 2000;
                        date.setYear(year - 1900);
                        int month = param[4];
                        date.setMonth(month - 1);

                        int day = param[5];
                        date.setDate(day);
                    }

                    break;

                case CMD_MEASUREMENTS_ERROR_DATA:
                    if (clinkBloodCallback != null)
                        clinkBloodCallback.CMD_MEASUREMENTS_ERROR_DATA(param[3]);
                    break;




                // Start and stop share one callback and are told apart by the boolean.
                case CMD_START_MEASUREMENTS:
                    if (clinkBloodCallback != null)
                        clinkBloodCallback.CMD_MEASUREMENTS(true);

                    break;
                case CMD_STOP_MEASUREMENTS:
                    if (clinkBloodCallback != null)
                        clinkBloodCallback.CMD_MEASUREMENTS(false);
                    break;



            }

        }

    }

    public interface ClinkBloodCallback {

        void CMDSET_BPM_DATE_OK();

        void CMD_LOW_ELECTRICAL_SIGNALS();


        void CMD_MEASUREMENTS(boolean isStar);


        void CMD_MEASUREMENTS_DATA(Date date, int isRisk, boolean isValue, int High, int Low, int heartbeat);

        void CMD_STOP();

        void CMD_MEASUREMENTS_DATA_TEMP(int temp,boolean inflatable);

        void CMD_MEASUREMENTS_ERROR_DATA(byte msg);

    }


    private static byte[] CreateCMD_getHR() {
        return CreateCMD(CMD_APP_GET_BPM_RECONDS);
    }

    private static byte[] CreateCMD_disconnect() {
        return CreateCMD(CMD_APP_DISCONNECT);
    }


    private static byte[] CreateCMD_connected() {
        return CreateCMD(CMD_APP_CONNECTED);
    }

    private static byte[] CreateCMD_start_measurement() {
        return CreateCMD(CMD_APP_START_MEASUREMENTS);
    }

    private static byte[] CreateCMD_stop_measurement() {
        return CreateCMD(CMD_APP_STOP_MEASUREMENTS);
    }

    /**
     * The payload is the hour in 24-hour form, the minute and the second from the phone clock.
     */
    private static byte[] CreateCMD_SetTime() {
        Calendar c = Calendar.getInstance();
        byte hour = (byte) c.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte) c.get(Calendar.MINUTE);
        byte second = (byte) c.get(Calendar.SECOND);

        byte temp[] = new byte[3];
        temp[0] = hour;
        temp[1] = minute;
        temp[2] = second;

        return CreateCMD(CMD_APP_SET_BPM_TIME, temp);
    }

    public static byte[] CreateCMD_get_RECONDS() {
        return CreateCMD(CMD_APP_GET_BPM_RECONDS);
    }

    /**
     * The payload is the year minus 2000, the month as 1 to 12 and the day of month, which gives a
     * 7-byte frame.
     */
    private static byte[] CreateCMD_SetDate() {
        Calendar c = Calendar.getInstance();
        byte year = (byte) (c.get(Calendar.YEAR) - 2000);
        byte month = (byte) (c.get(Calendar.MONTH) + 1);
        byte day = (byte) c.get(Calendar.DAY_OF_MONTH);

        byte temp[] = new byte[3];
        temp[0] = year;
        temp[1] = month;
        temp[2] = day;

        return CreateCMD(CMD_APP_SET_BPM_DATE, temp);
    }

    private static byte[] CreateCMD(byte cmdtype, byte[] temp) {
        // Frame layout: length, configuration_code2, command, payload, checksum. The length counts
        // all four fixed bytes, so a 3-byte payload gives 7.
        byte len = (byte) (temp.length + 4);
        byte p_Info[] = new byte[len];
        p_Info[0] = len;
        p_Info[1] = configuration_code2;
        p_Info[2] = cmdtype;
        System.arraycopy(temp, 0, p_Info, 3, temp.length);
        // The checksum slot is still zero when check runs, and check skips the last byte anyway.
        p_Info[len - 1] = check(p_Info);
        return p_Info;
    }

    private static byte[] CreateCMD(byte cmdtype) {
        // Same layout with no payload, so the frame is always four bytes.
        byte len = 4;
        byte p_Info[] = new byte[len];
        p_Info[0] = len;
        p_Info[1] = configuration_code2;
        p_Info[2] = cmdtype;
        p_Info[3] = check(p_Info);
        return p_Info;
    }

    // sum of all bytes except the last one, truncated to one byte
    private static synchronized byte check(byte[] rxbuf) {
        int nLen = rxbuf.length - 1;
        int nXOR = 0x00;
        int i;
        // Signed bytes give the same result as unsigned ones modulo 256. Example: 0x04, 0x10, 0xA0
        // sum to 4 + 16 + 160 = 180, which is 0xB4.
        for (i = 0; i < nLen; i++) {
            nXOR = (nXOR + (int) rxbuf[i]) & 0xFF;
        }
        return (byte) (nXOR & 0xFF);
    }


}
