/*
 * Parses blood-pressure monitor frames that arrive over BLE and builds the command frames sent
 * back. read checks the length byte and passes the frame to readParam. On the 0x55 handshake,
 * readParam stores two configuration codes, replies with a connect command, then schedules the
 * date and time commands. Later frames whose second byte matches the first code are dispatched to
 * the registered ClinkBloodCallback. A reading is spread over three frames: date and value frames
 * fill static fields, and the time frame completes it and reports it. Every outgoing frame carries
 * the second code, so the handshake must come before any command is built.
 */
package cn.aldevia.tianji3.protocol;

import android.os.Handler;

import cn.aldevia.tianji3.module.clinkbloodble.ACSUtility;
import cn.aldevia.tianji3.module.clinkbloodble.BDEBLEHelper;

import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Date;

/**
 * 血压计协议
 */

public class ClinkData {
    //注册命令
    public static final byte CMD_APP_CONNECTED = (byte) 0XA0;
    public static final byte CMD_APP_START_MEASUREMENTS = (byte) 0XA1;
    public static final byte CMD_APP_STOP_MEASUREMENTS = (byte) 0XA2;
    public static final byte CMD_APP_GET_ELECTRIC = (byte) 0XA5;
    public static final byte CMD_APP_GET_DEVICE_ID = (byte) 0XA4;
    public static final byte CMD_APP_SET_DEVICE_ID = (byte) 0XA3;
    public static final byte CMD_APP_STOP_BPM = (byte) 0XA6;
    /**
     * 0xBE is also the value of CMD_MEASUREMENTS_TIME, so an incoming frame with this byte is
     * handled by the time case in readParam.
     */
    public static final byte CMD_APP_DISCONNECT = (byte) 0XBE;
    //被动命令
    public static final byte CMD_MEASUREMENTS_DATE = (byte) 0XBD;
    public static final byte CMD_MEASUREMENTS_TIME = (byte) 0XBE;
    public static final byte CMD_MEASUREMENTS_DATA = (byte) 0XB8;
    public static final byte CMD_MEASUREMENTS_ERROR_DATA = (byte) 0XB9;
    public static final byte CMD_LOW_ELECTRICAL_SIGNALS = (byte) 0XBB;
    public static final byte CMD_STOP = (byte) 0XBA;
    public static final byte CMD_ELECTRIC = (byte) 0XB5;
    public static final byte CMD_DEVICE_ID = (byte) 0XB6;
    public static final byte CMD_MEASUREMENTS_DATA_TEMP = (byte) 0XB7;
    //==========程序测试
    public static final byte CMD_START_CLEAR = (byte) 0XB3;
    public static final byte CMD_STOP_CLEAR = (byte) 0XB4;
    public static final byte CMD_START_MEASUREMENTS = (byte) 0XB1;
    public static final byte CMD_STOP_MEASUREMENTS = (byte) 0XB2;
    //==========记录条数
    public static final byte CMD_APP_GET_BPM_INFO_2 = (byte) 0XAA;
    public static final byte CMD_BPM_INFO = (byte) 0XAA;
    public static final byte CMD_APP_GET_BPM_INFO_1 = (byte) 0X55;
    public static final byte CMD_APP_GET_BPM_RECONDS = (byte) 0XAC;
    //==========设置日期时间
    public static final byte CMD_APP_SET_BPM_TIME = (byte) 0XA9;
    public static final byte CMDSET_BPM_DATE_OK = (byte) 0XBC;
    public static final byte CMD_APP_SET_BPM_DATE = (byte) 0XA8;
    /**
     * Only one listener is held at a time; registering again replaces it, and every callback is
     * skipped while it is null.
     */
    private static ClinkBloodCallback clinkBloodCallback;
    /**
     * One shared Date built when the class loads. The date and time frames change its fields in
     * place, and the same object goes to every CMD_MEASUREMENTS_DATA callback. Its seconds and
     * milliseconds keep their load-time values.
     */
    private static Date date = new Date();//测量时间
    private static int faanmom;//过呼
    private static int high_pressure;//高压
    private static int low_pressure;//低压
    private static int beatNum;//脉数
    private static boolean beatisok;//测量是否正常
    //ct_code_1
    private static byte configuration_code1;
    //ct_code_2
    private static byte configuration_code2;

    public static void registerClinkBloodCallback(ClinkBloodCallback clinkBloodCallbac) {
        clinkBloodCallback = clinkBloodCallbac;
    }

    /**
     * value[0] is the frame length and is read as a signed byte. Lengths of 0 or 0x80 and above
     * fail the length > 0 test and take the error branch. Bytes past the stated length are
     * dropped. Example: a 7-byte buffer starting with 5 passes only its first 5 bytes on. A null
     * or empty buffer is ignored without any reply.
     */
    public static void read(ACSUtility.blePort bleport, byte[] value) {
        if (value != null && value.length >= 1) {
            int length = value[0];
            if (value.length >= length && length > 0) {
                byte[] bytes = new byte[length];
                System.arraycopy(value, 0, bytes, 0, length);
                readParam(bleport, bytes);
            } else {
                Logger.d("数据格式不对");
                BDEBLEHelper.getInstance().sendData2(new byte[]{(byte) 0xF0, (byte) 0xD2, (byte) 0xA9, (byte) 0xC6, (byte) 0X0F, (byte) 0x01, (byte) 0x01, (byte) 0X00, (byte) 0X08, (byte) 0X00, (byte) 0X04, (byte) 0X00, (byte) 0X00, (byte) 0X00, (byte) 0X00});
            }
        }
    }

    /**
     * The handshake test and the code dispatch are separate if statements. A handshake frame is
     * therefore still checked against the codes it has just stored.
     */
    private static void readParam(ACSUtility.blePort bleport, byte[] value) {
        if (value != null && value.length >= 3) {
            int length = value[0];
            if (value[1] == (byte) 0X55 && length == 5) {
                //回复
                configuration_code1 = value[2];
                configuration_code2 = value[3];
                BDEBLEHelper.getInstance().sendData(CreateCMD(CMD_APP_CONNECTED));
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one. The 100 ms and 1000 ms delays send the date and then the time
                // after the connect reply.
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
            // The second code is matched first, so a frame carrying it never reaches the switch
            // below, even when both codes are equal.
            if (value[1] == configuration_code2) {
                byte cmd = value[2];
            } else if (value[1] == configuration_code1) {
                byte cmd = value[2];
                switch (cmd) {
                    case CMD_MEASUREMENTS_DATA_TEMP:
                        if (length == 6) {
                            boolean isCheck = (value[3] & 0x08) != 0;
                            // The high nibble of byte 3 times 16 gives bits 8–11, and byte 4 gives
                            // the low 8 bits. Bit 3 of byte 3 is the flag. Example: bytes 0x12,
                            // 0x34 give 0x10*16 + 0x34 = 256 + 52 = 308, with isCheck false.
                            int data = (value[3] & 0xf0) * 16 + (value[4] & 0xff);
                            //回调
                            if (clinkBloodCallback != null) {
                                clinkBloodCallback.CMD_MEASUREMENTS_DATA_TEMP(data, isCheck);
                            }
                        }
                        break;
                    case CMD_LOW_ELECTRICAL_SIGNALS:
                        //电量过低
                        if (clinkBloodCallback != null) {
                            clinkBloodCallback.CMD_LOW_ELECTRICAL_SIGNALS();
                        }
                        break;
                    case CMD_START_CLEAR:
                        break;
                    case CMD_STOP_CLEAR:
                        break;
                    case CMD_START_MEASUREMENTS:
                        //应答
                        if (clinkBloodCallback != null) {
                            clinkBloodCallback.CMD_MEASUREMENTS(true);
                        }
                        break;
                    case CMD_STOP_MEASUREMENTS:
                        //应答
                        if (clinkBloodCallback != null) {
                            clinkBloodCallback.CMD_MEASUREMENTS(false);
                        }
                        break;
                    case CMD_ELECTRIC:
                        break;
                    case CMD_DEVICE_ID:
                        break;
                    case CMD_STOP:
                        if (clinkBloodCallback != null) {
                            clinkBloodCallback.CMD_STOP();
                        }
                        break;
                    case CMD_MEASUREMENTS_ERROR_DATA:
                        if (clinkBloodCallback != null) {
                            clinkBloodCallback.CMD_MEASUREMENTS_ERROR_DATA(value[3]);
                        }
                        break;
                    // The reading is only stored here; nothing is reported until the time frame
                    // arrives. Byte 3 packs three things: bit 7 set clears beatisok, bit 6 sets
                    // faanmom, and bits 0–5 are the high byte of the systolic value. Example:
                    // 0x40, 0x78 gives faanmom 1 and high_pressure 0*256 + 120 = 120.
                    case CMD_MEASUREMENTS_DATA:
                        if (length == 8) {
                            beatisok = true;
                            if ((value[3] & 0x80) != 0) {
                                beatisok = false;
                            }
                            if ((value[3] & 0x40) != 0) {
                                faanmom = 1;
                            } else {
                                faanmom = 0;
                            }
                            high_pressure = (value[3] & 0x3f) * 256 + (value[4] & 0xff);
                            low_pressure = value[5] & 0xff;
                            beatNum = value[6] & 0xff;
                        }
                        break;
                    // This frame finishes a reading. It sets hour and minute on the shared date
                    // and reports the values last stored by the data frame. If no data frame came
                    // first, the values are 0, or false for beatisok.
                    case CMD_MEASUREMENTS_TIME:
                        if (length == 6) {
                            int hour = value[3];
                            date.setHours(hour);
                            int minute = value[4];
                            date.setMinutes(minute);
                            //回调
                            if (clinkBloodCallback != null) {
                                clinkBloodCallback.CMD_MEASUREMENTS_DATA(date, faanmom, beatisok, high_pressure, low_pressure, beatNum);
                            }

                        }
                        break;
                    case CMDSET_BPM_DATE_OK:
                        if (clinkBloodCallback != null) {
                            clinkBloodCallback.CMDSET_BPM_DATE_OK();
                        }
                        break;
                    // The year byte is an offset from 2000. Date.setYear takes years since 1900,
                    // so the value passed is the byte plus 100. The month is 1-based on the wire
                    // and 0-based in Date, hence the minus 1.
                    case CMD_MEASUREMENTS_DATE:
                        //日期
                        if (length == 7) {
                            int year = value[3] + 2000;
                            date.setYear(year - 1900);
                            int month = value[4];
                            date.setMonth(month - 1);
                            int day = value[5];
                            date.setDate(day);
                        }
                        break;
                }
            }
        }
    }


    //region 命令
    private static byte[] CreateCMD_getHR() {
        return CreateCMD(CMD_APP_GET_BPM_RECONDS);
    }

    //断开
    private static byte[] CreateCMD_disconnect() {
        return CreateCMD(CMD_APP_DISCONNECT);
    }

    //连接
    private static byte[] CreateCMD_connected() {
        return CreateCMD(CMD_APP_CONNECTED);
    }

    //开始测量
    private static byte[] CreateCMD_start_measurement() {
        return CreateCMD(CMD_APP_START_MEASUREMENTS);
    }

    //结束测量
    private static byte[] CreateCMD_stop_measurement() {
        return CreateCMD(CMD_APP_STOP_MEASUREMENTS);
    }

    /**
     * Sends hour (0–23), minute and second as three parameter bytes.
     */
    private static byte[] CreateCMD_SetTime() {
        Calendar dt = Calendar.getInstance();
        byte HH = (byte) dt.get(Calendar.HOUR_OF_DAY);
        byte mm = (byte) dt.get(Calendar.MINUTE);
        byte ss = (byte) dt.get(Calendar.SECOND);
        byte[] temp = {HH, mm, ss};
        return CreateCMD(CMD_APP_SET_BPM_TIME, temp);
    }

    public static byte[] CreateCMD_get_RECONDS() {
        return CreateCMD(CMD_APP_GET_BPM_RECONDS);
    }

    private static byte[] CreateCMD_SetDate() {
        Calendar dt = Calendar.getInstance();
        // Calendar months are 0-based, so 1 is added. The year goes out as an offset from 2000,
        // matching how the date frame is decoded.
        byte yy = (byte) (dt.get(Calendar.YEAR) - 2000);
        byte mm = (byte) (dt.get(Calendar.MONTH) + 1);
        byte dd = (byte) dt.get(Calendar.DAY_OF_MONTH);
        byte[] temp = {yy, mm, dd};
        return CreateCMD(CMD_APP_SET_BPM_DATE, temp);
    }

    //endregion
    //region 命令创建
    private static byte[] CreateCMD(byte Commands, byte[] Parameter) {
        byte cmdLength = (byte) (4 + Parameter.length);
        byte[] cmdBody = new byte[cmdLength];
        cmdBody[0] = cmdLength;
        cmdBody[1] = configuration_code2;
        cmdBody[2] = Commands;
        System.arraycopy(Parameter, 0, cmdBody, 3, Parameter.length);
        cmdBody[cmdLength - 1] = check(cmdBody);
        return cmdBody;
    }

    /**
     * Builds the parameterless 4-byte form. Example: with code 0x10 and command 0xA0 the checksum
     * is 0x04 + 0x10 + 0xA0 = 0xB4, giving {0x04, 0x10, 0xA0, 0xB4}.
     */
    private static byte[] CreateCMD(byte Commands) {
        byte cmdLength = 4;
        byte[] cmdBody = new byte[cmdLength];
        cmdBody[0] = cmdLength;
        cmdBody[1] = configuration_code2;
        cmdBody[2] = Commands;
        cmdBody[cmdLength - 1] = check(cmdBody);
        return cmdBody;
    }

    //endregion
    private static synchronized byte check(byte[] command) {
        int temp = 0;
        for (int i = 0; i < command.length - 1; i++) {
            temp = (command[i] + temp) & 0xFF;
        }
        temp = temp & 0xFF;
        return (byte) temp;
    }

    /**
     * These methods are called from readParam on the same thread that calls read.
     */
    public interface ClinkBloodCallback {

        void CMD_MEASUREMENTS_DATA(Date date, int faanmom, boolean beatisok, int high_pressure, int low_pressure, int beatNum);

        void CMD_MEASUREMENTS(boolean iscc);

        void CMDSET_BPM_DATE_OK();

        void CMD_LOW_ELECTRICAL_SIGNALS();

        void CMD_STOP();

        void CMD_MEASUREMENTS_ERROR_DATA(byte code);

        void  CMD_MEASUREMENTS_DATA_TEMP(int data, boolean isCheck);

    }
}
