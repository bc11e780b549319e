/*
 * Builds fixed-format byte commands for a BLE thermometer and declares status codes plus a
 * callback interface for its readings. Most commands are 5 bytes: an opcode followed by four
 * payload bytes, with multi-byte numbers in little-endian order. The two key commands use a
 * 15-byte template instead. All methods are static, and none of them keeps state between calls.
 */
package cn.aldevia.tianji3.protocol;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.aldevia.tianji3.utils.XlinkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThermometerData {
    /**
     * Twelve distinct int codes, 0 through 11, covering connection states and data-change events.
     */
    public static final int STATUS_SCANNING = 0;
    public static final int STATUS_CONNECTTING = 1;
    public static final int STATUS_MATCHING = 2;
    public static final int STATUS_MATCHED = 3;
    public static final int STATUS_DISCONNECTED = 4;
    public static final int STATUS_MATCH_FAILED = 5;
    public static final int PRE_DATA_CHANGE = 6;
    public static final int CUR_DATA_CHANGE = 7;
    public static final int SAVE_KEY = 8;
    public static final int STATUS_CONNECTED = 9;
    public static final int STATUS_UNCONNECTTING = 10;
    public static final int CUR_DATA_CHANGE_ERR1 = 11;


    public static byte[] createCMD_getcheckKEY() {
        byte[] data = {0x20, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01, 0x01, 0x01, 0x01, 0x01, 0, 0, 0};
        return data;
    }


    /**
     * Only a key of exactly 4 bytes is copied into positions 8–11. Any other length returns the
     * template unchanged. The key must not be null.
     */
    public static byte[] createCMD_checkKEY(@NonNull byte[] key) {
        byte[] data = {0x21, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01, 0x01, 0x01, 0x01, 0x01, 0, 0, 0};
        if (key.length == 4) {
            data[8] = key[0];
            data[9] = key[1];
            data[10] = key[2];
            data[11] = key[3];
        }
        return data;
    }

    public static byte[] createCMD_setTime() {
        List<Byte> data = new ArrayList<>();
        // The deprecated Date constructor counts years from 1900 and months from 0, so this is
        // local midnight on the first day of year offset 100. dur is the number of whole seconds
        // since then.
        Date start_date = new Date(100, 0, 1);
        long start_date_sec = start_date.getTime() / 1000;
        long dur = System.currentTimeMillis() / 1000 - start_date_sec;
        byte[] bytes = new byte[5];
        bytes[0] = 0x01;
        // The seconds count is written little-endian after opcode 0x01. Example: dur 0x12345678
        // gives {0x01, 0x78, 0x56, 0x34, 0x12}. Bits above 32 are dropped.
        bytes[4] = (byte) (dur >> 24);
        bytes[3] = (byte) (dur >> 16);
        bytes[2] = (byte) (dur >> 8);
        bytes[1] = (byte) dur;
        return bytes;
    }

    public static byte[] createCMD_query_power() {
        byte[] data = {0x08, 0x24, 0, 0, 0};
        return data;
    }

    /**
     * Opcode 0x0B, then 1 to enable or 0 to disable, then three zero bytes.
     */
    public static byte[] createCMD_open_realtime_communication(boolean enable) {
        byte[] bytes = new byte[5];
        bytes[0] = 0x0B;
        if (enable) {
            bytes[1] = 0x01;
        } else {
            bytes[1] = 0x00;
        }
        bytes[2] = 0x00;
        bytes[3] = 0x00;
        bytes[4] = 0x00;
        return bytes;
    }

    /**
     * Same layout as the realtime command, but with opcode 0x0A.
     */
    public static byte[] createCMD_open_pretime_communication(boolean enable) {
        byte[] bytes = new byte[5];
        bytes[0] = 0x0A;
        if (enable) {
            bytes[1] = 0x01;
        } else {
            bytes[1] = 0x00;
        }
        bytes[2] = 0x00;
        bytes[3] = 0x00;
        bytes[4] = 0x00;
        return bytes;
    }

    /**
     * Each value is written as hex and left-padded to 4 digits, then handed to
     * XlinkUtils.hexStringToBytes. The first two resulting bytes fill a slot. dur is multiplied by
     * 60 before encoding. Example: dif 300 becomes "012c".
     */
    public static byte[] createCMD_set_dif_dur(int dif, int dur) {
        byte[] bytes = new byte[5];
        bytes[0] = 0x05;
        String dif_str = Integer.toHexString(dif);
        if (dif_str.length() == 1) {
            dif_str = "000" + dif_str;
        } else if (dif_str.length() == 2) {
            dif_str = "00" + dif_str;
        } else if (dif_str.length() == 3) {
            dif_str = "0" + dif_str;
        }
        byte[] dif_bytes = XlinkUtils.hexStringToBytes(dif_str);
        System.arraycopy(dif_bytes, 0, bytes, 1, 2);

        String dur_str = Integer.toHexString(dur * 60);
        if (dur_str.length() == 1) {
            dur_str = "000" + dur_str;
        } else if (dur_str.length() == 2) {
            dur_str = "00" + dur_str;
        } else if (dur_str.length() == 3) {
            dur_str = "0" + dur_str;
        }
        byte[] dur_bytes = XlinkUtils.hexStringToBytes(dur_str);
        System.arraycopy(dur_bytes, 0, bytes, 3, 2);

        // Swaps each two-byte pair, so the big-endian digit pairs from the hex string go out low
        // byte first.
        byte[] newbytes = {bytes[0], bytes[2], bytes[1], bytes[4], bytes[3]};
        return newbytes;
    }

    /**
     * Both slots use the same hex padding as createCMD_set_dif_dur. The first holds value and the
     * second holds value + 50.
     */
    public static byte[] createCMD_set_alarm(int value) {
        byte[] bytes = new byte[5];
        bytes[0] = 0x03;
        String dif_str = Integer.toHexString(value);
        if (dif_str.length() == 1) {
            dif_str = "000" + dif_str;
        } else if (dif_str.length() == 2) {
            dif_str = "00" + dif_str;
        } else if (dif_str.length() == 3) {
            dif_str = "0" + dif_str;
        }
        byte[] dif_bytes = XlinkUtils.hexStringToBytes(dif_str);
        System.arraycopy(dif_bytes, 0, bytes, 1, 2);

        String dur_str = Integer.toHexString(value + 50);
        if (dur_str.length() == 1) {
            dur_str = "000" + dur_str;
        } else if (dur_str.length() == 2) {
            dur_str = "00" + dur_str;
        } else if (dur_str.length() == 3) {
            dur_str = "0" + dur_str;
        }
        byte[] dur_bytes = XlinkUtils.hexStringToBytes(dur_str);
        System.arraycopy(dur_bytes, 0, bytes, 3, 2);

        byte[] newbytes = {bytes[0], bytes[2], bytes[1], bytes[4], bytes[3]};
        Log.v("devlog", XlinkUtils.getHexBinString(newbytes));
        return newbytes;
    }

    public static byte[] createCMD_read_alarm_praram() {
        byte[] data = {0x08, 0x03, 0, 0, 0};
        return data;
    }

    public static byte[] createCMD_read_praram() {
        byte[] data = {0x08, 0x05, 0, 0, 0};
        return data;
    }

    public static byte[] createCMD_read_pre() {
        byte[] data = {0x09, 0, 0, 0, 0};
        return data;
    }

    /**
     * Returns true only when the reply has at least 2 bytes and its second byte is 0. Null or
     * shorter input gives false.
     */
    public static boolean checkkeyback(byte[] value) {
        if (value != null && value.length >= 2) {
            if (value[1] == 0x00) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads value[0] to value[3], so the input must have at least 4 bytes or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static byte[] createCMD_read_pre(byte[] value) {
        byte[] data = {0x09, value[0], value[1], value[2], value[3]};
        return data;
    }

    /**
     * Listener for an int status code plus two kinds of timestamped float reading.
     */
    public interface BleCallBack {
        void statusChange(int status);

        void pre_dataChange(Date date, float data);

        void cur_dataChange(Date date, float data);
    }
}
