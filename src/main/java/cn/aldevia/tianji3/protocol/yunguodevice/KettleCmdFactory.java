/*
 * Builds byte-array command frames for a kettle-type device. Each builder appends, in order, a
 * command byte, the two bytes ConversionUtil.shortToByteArray gives for DATA_ID and a one-byte
 * sub-code, then adds a payload and flattens the list with ConversionUtil.ListtoByteArray. A
 * payload is one of four things: a few single values, a 20-byte name field filled by
 * CoderUtils.string2Byte, a 24-byte head holding the name at two bytes per character, or one of
 * the static templates below. Builders clone a template before writing into it, so the shared
 * arrays are never altered and the static methods keep no state between calls.
 */
package cn.aldevia.tianji3.protocol.yunguodevice;

import cn.aldevia.tianji3.utils.CoderUtils;
import cn.aldevia.tianji3.utils.ConversionUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KettleCmdFactory extends CmdFactory {
    private static byte[] yun_1 = new byte[]{2, 1, 100, 98, 60, 0, 0, 20, 6, 0, 68, 60, 0, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0};

    private static byte[] yun_2 = new byte[]{3, 1, 100, 98, 60, 0, 0, 20, 2, 23, 0, 60, 0, 0, 5, 6, 0, 68, 60, 0, 24, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0};

    private static byte[] yun_3 = new byte[]{1, 6, 0, 68, 60, 0, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0};

    private static byte[] yun_4 = new byte[]{2, 1, 100, 98, 60, 0, 0, 20, 6, 0, 68, 60, 0, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0};

    private static byte[] yun_5 = new byte[]{1, 6, 0, 68, 60, 0, 24, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0};

    /**
     * Lookup indexed by cooktype in createSetDevicePreferPROPCMD: 0, 1 and 2 pick yun_1, yun_2 and
     * yun_3, and any other value throws ArrayIndexOutOfBoundsException; yun_4 and yun_5 are read
     * only by createSetDeviceStatusCMD7 and createSetDeviceStatusCMD8.
     */
    private static byte[][] yun = new byte[][]{yun_1, yun_2, yun_3};


    /**
     * Frame: D_SET_DEVICE_PROP, the two DATA_ID bytes, sub-code 0x06 and then the temp byte, five
     * bytes in all.
     */
    public static byte[] createSetDeviceMRTempPROPCMD(byte temp) {
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_PROP);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x06);
        params.add(temp);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Same five-byte frame as createSetDeviceMRTempPROPCMD, but with sub-code 0x04.
     */
    public static byte[] createSetDeviceZSchulvPROPCMD(byte temp) {
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_PROP);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x04);
        params.add(temp);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 预约功能
     */
    public static byte[] createSetDevicePreferPROPCMD(String typename, int cooktype, byte hour, byte min) {
        // Builds a 24-byte head made of the header, "@|", the name at two bytes per character and
        // "|hour|min|" as decimal text, then appends the template chosen by cooktype; hour and min
        // are also written as raw bytes into any template slots holding -1.
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_PROP);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x05);
        int[] ascii;
        // hour and min are turned into signed decimal text, so hour 8 and min 30 give "|8|30|" (6
        // characters), and a byte of -1 gives "-1".
        String time = "|" + hour + "|" + min + "|";
        try {
            byte[] name_b = "@|".getBytes("UTF-8");
            for (byte n : name_b)
                params.add(n);

            ascii = CoderUtils.string2ASCII(typename);
            // Caps the name so the head fits in 24 bytes. params holds 6 bytes here (4 header
            // bytes plus "@|"), so time "|8|30|" allows (24 - 6 - 6) / 2 = 6 characters and
            // "|12|30|" allows (24 - 6 - 7) / 2 = 5. time.length() counts chars, which equals its
            // UTF-8 byte count because it holds only digits, '-' and '|'.
            ascii = Arrays.copyOf(ascii, Math.min(ascii.length, (24 - params.size() - time.length()) / 2));
            byte[] bytes = new byte[ascii.length * 2]; //2个字节来表示一个ASCII码
            for (int i = 0; i < ascii.length; i++) {
                // Big-endian split of each value from CoderUtils.string2ASCII: 65 becomes 0 then
                // 65, and 300 becomes 1 then 44. The byte casts drop any bits above the low 16.
                bytes[i * 2] = (byte) (ascii[i] / 256);               //对256取整
                bytes[i * 2 + 1] = (byte) (ascii[i] % 256);         //对256取余
            }
            for (byte n : bytes)
                params.add(n);


            name_b = time.getBytes("UTF-8");
            for (byte n : name_b)
                params.add(n);

            // Pads the head to 24 bytes so the table starts at a fixed offset. Example: name "AB"
            // gives 4 header + 2 for "@|" + 4 for the name + 6 for "|8|30|" = 16, so 8 zeros
            // follow. The name was cut above so the head fits.
            for (int i = params.size(); i < 24; i++) {
                params.add((byte) 0x00);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Copies the template byte by byte. The first -1 byte is replaced by hour and the second
        // by min; any later -1 bytes are dropped because alarm_mag stays at 2, and a template with
        // no -1 bytes is copied as is.
        int alarm_mag = 0;
        for (int i = 0; i < yun[cooktype].length; i++) {
            if (yun[cooktype][i] != -1)
                params.add(yun[cooktype][i]);
            else if (alarm_mag == 0) {
                params.add(hour);
                alarm_mag = 1;
            } else if (alarm_mag == 1) {
                params.add(min);
                alarm_mag = 2;
            }
        }
        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Generic builder: cmdType takes the place of the fixed command byte, no sub-code is added,
     * and cmdData is appended as given; a null cmdData throws NullPointerException in the loop.
     */
    public static byte[] createSetDeviceStatusCMD(byte cmdType, byte[] cmdData) {
        List<Byte> params = new ArrayList<>();
        params.add(cmdType);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        for (byte b : cmdData)
            params.add(b);
        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Sub-code 0x04 status frame with a three-byte payload: hour, minute, then ischulv.
     */
    public static byte[] createSetDeviceStatusCMD4(byte yy_residue_hour, byte yy_residue_min, byte ischulv) {
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_STA);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x04);
        params.add(yy_residue_hour);
        params.add(yy_residue_min);
        params.add(ischulv);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Same command and sub-code as the three-byte overload, but the four-byte payload is the first
     * two bytes of each array. Arrays shorter than two bytes throw ArrayIndexOutOfBoundsException,
     * and any extra bytes are ignored.
     */
    public static byte[] createSetDeviceStatusCMD4(byte[] yy_residue, byte[] residue) {
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_STA);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x04);
        params.add(yy_residue[0]);
        params.add(yy_residue[1]);
        params.add(residue[0]);
        params.add(residue[1]);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 预约
     */
    public static byte[] createSetDeviceStatusCMD6(byte yy_sy_hour, byte yy_sy_min, byte baowen_temp) {
        // Sub-code 0x06 status frame carrying hour, minute and baowen_temp in that order, seven
        // bytes in all.
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_STA);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x06);
        params.add(yy_sy_hour);
        params.add(yy_sy_min);
        params.add(baowen_temp);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * 自定义的预约残余时间修改
     */
    public static byte[] createSetDeviceStatusCMD_Perfer(byte yy_sy_hour, byte yy_sy_min) {
        // Sub-code 0x05 status frame carrying only hour and minute, six bytes in all.
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_STA);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x05);
        params.add(yy_sy_hour);
        params.add(yy_sy_min);

        return ConversionUtil.ListtoByteArray(params);
    }

    public static byte[] createSetDeviceStatusCMD7(String name, byte temp) {
        // Layout shared with createSetDeviceStatusCMD8 and createSetDeviceStatusCMDYun: sub-code
        // 0x07, two time bytes (zero here), a 20-byte name field, then the rest of the payload.
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_STA);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x07);
        params.add((byte) 0x00);
        params.add((byte) 0x00);
        // The array starts zeroed, so any bytes string2Byte does not write go out as 0, and the
        // name always takes 20 bytes of the frame.
        byte[] ascllName = new byte[20];
        CoderUtils.string2Byte(ascllName, name);
        for (int i = 0; i < ascllName.length; i++) {
            params.add(ascllName[i]);
        }
        // Cloned so that writing temp at index 10 leaves the shared yun_4 array unchanged for
        // later calls.
        byte[] codeConcole = yun_4.clone();
        codeConcole[10] = temp;
        for (int i = 0; i < codeConcole.length; i++)
            params.add(codeConcole[i]);


        return ConversionUtil.ListtoByteArray(params);
    }


    /**
     * Same frame as createSetDeviceStatusCMD7, except that the tail comes from yun_5 with temp
     * written at index 3, not from yun_4 at index 10.
     */
    public static byte[] createSetDeviceStatusCMD8(String name, byte temp) {
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_STA);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x07);
        params.add((byte) 0x00);
        params.add((byte) 0x00);
        byte[] ascllName = new byte[20];
        CoderUtils.string2Byte(ascllName, name);
        for (int i = 0; i < ascllName.length; i++) {
            params.add(ascllName[i]);
        }
        byte[] codeConcole = yun_5.clone();
        codeConcole[3] = temp;
        for (int i = 0; i < codeConcole.length; i++)
            params.add(codeConcole[i]);


        return ConversionUtil.ListtoByteArray(params);
    }


    /**
     * 发送数据
     */
    public static byte[] createSetDeviceStatusCMDYun(String name, byte yy_residue_hour, byte yy_residue_min, byte[] bytes100) {
        // Same layout as createSetDeviceStatusCMD7, except that the caller's hour and minute fill
        // the two time bytes and bytes100 is appended unchanged in place of a template; a null
        // bytes100 throws NullPointerException.
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_STA);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x07);
        params.add(yy_residue_hour);
        params.add(yy_residue_min);

        byte[] ascllName = new byte[20];
        CoderUtils.string2Byte(ascllName, name);
        for (
                int i = 0;
                i < ascllName.length; i++) {
            params.add(ascllName[i]);
        }
        for (
                int i = 0;
                i < bytes100.length; i++)
            params.add(bytes100[i]);


        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * @param typename   名字
     * @param bytes100   其余数据
     */
    public static byte[] createSetDevicePreferPROPCMDYun(String typename, byte[] bytes100) {
        // Like createSetDevicePreferPROPCMD but without "@|", the time string or slot filling: the
        // name alone, cut to 10 characters, is padded to 24 bytes, then bytes100 is appended as
        // is.
        List<Byte> params = new ArrayList<>();
        params.add(D_SET_DEVICE_PROP);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        params.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        params.add((byte) 0x05);
        int[] ascii;
        ascii = CoderUtils.string2ASCII(typename);
        // Ten characters at two bytes each fill bytes 4 to 23 exactly, so the padding loop runs
        // only for shorter names: "AB" gives 4 + 4 = 8 bytes, followed by 16 zeros before
        // bytes100.
        ascii = Arrays.copyOf(ascii, Math.min(ascii.length, 10));
        byte[] bytes = new byte[ascii.length * 2]; //2个字节来表示一个ASCII码
        for (int i = 0; i < ascii.length; i++) {
            bytes[i * 2] = (byte) (ascii[i] / 256);               //对256取整
            bytes[i * 2 + 1] = (byte) (ascii[i] % 256);         //对256取余
        }
        for (byte n : bytes)
            params.add(n);

        for (int i = params.size(); i < 24; i++) {
            params.add((byte) 0x00);
        }

        for (int i = 0; i < bytes100.length; i++) {
            params.add(bytes100[i]);
        }
        return ConversionUtil.ListtoByteArray(params);
    }
}
