/*
 * Builds cooker command frames on top of CmdFactory's prefix of command code plus the two DATA_ID
 * bytes. Property frames (D_SET_DEVICE_PROP with sub-code 0x10) carry a 24-byte header holding an
 * encoded name, then a body taken either from the static cook tables or from the caller. Status
 * frames (D_SET_DEVICE_STA) carry a numeric sub-code and a few caller bytes copied as given. Every
 * method is static and only reads the tables, so call order does not matter.
 */
package cn.aldevia.tianji3.protocol.yunguodevice;

import cn.aldevia.tianji3.utils.CoderUtils;
import cn.aldevia.tianji3.utils.ConversionUtil;
import cn.aldevia.tianji3.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CookerCmdFactory extends CmdFactory {

    /**
     * The recipe tables are private and reached only through the cook array below;
     * createSetDevicePreferPROPCMD copies the chosen one into the frame body.
     */
    private static byte[] cooker_1 = new byte[]{
            0x02, 0x08, 0x64, 0x00, 0x00,
            0x00, 0x00, 0x03, 0x00, 0x00,
            0x02, 0x64, 0x05, 0x03, 0x46,
            0x00, 0x18, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,};

    private static byte[] cooker_2 = new byte[]{
            0x02, 0x07, 0x64, 0x00, 0x00,
            0x00, 0x00, 0x03, 0x00, 0x00,
            0x02, 0x64, 0x05, 0x03, 0x46,
            0x00, 0x18, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,};

    private static byte[] cooker_5 = new byte[]{
            0x03, 0x04, 0x64, 0x05, 0x03,
            0x64, 0x41, 0x00, 0x1E, 0x00,
            0x02, 0x64, 0x05, 0x14, 0x64,
            0x00, 0x00, 0x0A, 0x00, 0x02,
            0x64, 0x05, 0x03, 0x46, 0x00,
            0x18, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,};

    private static byte[] cooker_3 = new byte[]{
            0x05, 0x04, 0x64, 0x3C, 0x00,
            (byte) 0xA0, 0x3F, 0x00, 0x0E, 0x00,
            0x01, 0x64, 0x04, 0x0A, 0x00,
            0x00, 0x00, 0x07, 0x00, 0x01,
            0x64, 0x02, 0x0A, 0x00, 0x00,
            0x00, 0x0F, 0x00, 0x02, 0x64,
            0x02, 0x05, 0x5A, 0x00, (byte) 0xFF,
            (byte) 0xFF, 0x00, 0x02, 0x64, 0x05,
            0x03, 0x46, 0x00, 0x18, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,};

    private static byte[] cooker_6 = new byte[]{
            0x05, 0x04, 0x64, 0x3C, 0x00,
            (byte) 0x82, 0x41, 0x00, 0x0F, 0x00,
            0x02, 0x64, 0x04, 0x0A, (byte) 0x82,
            0x00, 0x00, 0x05, 0x00, 0x02,
            0x64, 0x02, 0x0A, (byte) 0x82, 0x00,
            0x00, 0x28, 0x00, 0x02, 0x64,
            0x02, 0x1E, (byte) 0x82, 0x00, (byte) 0xFF,
            (byte) 0xFF, 0x00, 0x02, 0x64, 0x05,
            0x03, 0x46, 0x00, 0x18, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,};


    private static byte[] cooker_4 = new byte[]{
            0x05, 0x04, 0x64, 0x3C, 0x00,
            (byte) 0x82, 0x46, 0x00, 0x0A, 0x00,
            0x02, 0x64, 0x05, 0x05, (byte) 0x82,
            0x00, 0x00, 0x03, 0x00, 0x02,
            0x64, 0x05, 0x0F, (byte) 0x82, 0x00,
            0x00, 0x23, 0x00, 0x02, 0x64,
            0x02, 0x0F, (byte) 0x82, 0x00, (byte) 0xFF,
            (byte) 0xFF, 0x00, 0x02, 0x64, 0x05,
            0x03, 0x46, 0x00, 0x18, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,};

    private static byte[] cooker_7 = new byte[]{
            0x02, 0x03, 0x64, 0x3C, 0x00,
            0x46, 0x00, 0x03, 0x00, 0x00,
            0x02, 0x64, 0x05, 0x03, 0x46,
            0x00, 0x18, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,};

    /**
     * Indexed by cooktype, in this listed order rather than by the number in each name: cooktype 2
     * selects cooker_3 and cooktype 4 selects cooker_5. An index outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException in createSetDevicePreferPROPCMD.
     */
    private static byte[][] cook = {cooker_1, cooker_2, cooker_3, cooker_4, cooker_5, cooker_6, cooker_7};

    /**
     * Frame layout: four prefix bytes, "@|", the name at two bytes per code, the time text, zero
     * padding to offset 24, then the chosen table with its 0xFF placeholders filled. The name gets
     * whatever room the time text leaves, so a longer time string shortens the name.
     */
    public static byte[] createSetDevicePreferPROPCMD(String typename, int cooktype, byte hour, byte min) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_PROP));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        // Same fourth byte as createSetDevicePreferPROPCMDYun and createSetDeviceStatusCMD_Perfer.
        params.add(Byte.valueOf((byte) 0x10));

        // hour and min are signed bytes turned into decimal text, so the length varies: hour 7 and
        // min 30 give "|7|30|" (6 characters), a negative byte adds a minus sign, and the longest
        // case, "|-128|-128|", is 11 characters.
        String time = "|" + hour + "|" + min + "|";

        byte[] name_b;
        try {
            // These two ASCII characters take the list to six entries, a count that the name
            // sizing below relies on.
            name_b = "@|".getBytes("UTF-8");
            for (byte n : name_b) {
                params.add(Byte.valueOf(n));
            }

            int[] ascii = CoderUtils.string2ASCII(typename);
            // Room is 24 minus the six bytes so far minus the time text, halved because each code
            // takes two bytes and rounded down. For example, "|12|30|" (7 characters) gives (24 -
            // 6 - 7) / 2 = 5 codes, and even the 11-character case leaves 3, so the header never
            // passes 24 bytes. Shorter names are kept whole.
            ascii = Arrays.copyOf(ascii, Math.min(ascii.length, (24 - params.size() - time.length()) / 2));
            byte[] bytes = new byte[ascii.length * 2];
            for (int i = 0; i < ascii.length; i++) {
                // High byte first: a code of 0x4E2D becomes 0x4E then 0x2D; for non-negative codes
                // only the low 16 bits survive the two casts.
                bytes[i * 2] = (byte) (ascii[i] / 256);
                bytes[i * 2 + 1] = (byte) (ascii[i] % 256);
            }
            for (byte n : bytes) {
                params.add(Byte.valueOf(n));
            }

            // The name was cut to what fits: with a six-byte time string up to 6 codes
            // (4 + 2 + 12 + 6 = 24), so the recipe starts at offset 24.
            name_b = time.getBytes("UTF-8");
            for (byte n : name_b) {
                params.add(Byte.valueOf(n));
            }

            // pad the header up to 24 bytes
            for (int i = params.size(); i < 24; i++) {
                params.add(Byte.valueOf((byte) 0x00));
            }

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this branch is not taken in practice. If it
            // were, building would go on with a header shorter than 24 bytes and the table would
            // start early.
            e.printStackTrace();
        }
        // the first two 0xFF placeholders in the recipe are replaced by the scheduled hour and minute
        int flag = 0;
        for (int i = 0; i < cook[cooktype].length; i++) {
            // Only bytes at index 5 or later count as placeholders, so a 0xFF among the first five
            // is copied as is. Once flag reaches 2, any further qualifying 0xFF is neither copied
            // nor replaced, so each one makes the frame a byte shorter.
            if (cook[cooktype][i] == (byte) 0xff && i >= 5) {
                if (flag == 0) {
                    params.add(Byte.valueOf(hour));
                    flag = 1;
                } else if (flag == 1) {
                    params.add(Byte.valueOf(min));
                    flag = 2;
                }
            } else
                params.add(Byte.valueOf(cook[cooktype][i]));
        }

        // The array is built twice, once for this log line and once for the return value. With a
        // 24-byte header and a 100-byte table the logged length is 124, less one for each dropped
        // placeholder.
        LogUtil.LogXlink("length : " + ConversionUtil.ListtoByteArray(params).length);

        return ConversionUtil.ListtoByteArray(params);
    }


    /**
     * Eight-byte frame: D_SET_DEVICE_STA, the two DATA_ID bytes, sub-code 8, then the four
     * arguments in order with no range checks. createSetDeviceStatusCMD9 is identical except for
     * sub-code 9.
     */
    public static byte[] createSetDeviceStatusCMD8(byte yy_residue_hour, byte yy_residue_min, byte mizhong, byte kogan) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_STA));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        params.add(Byte.valueOf((byte) 8));

        params.add(Byte.valueOf(yy_residue_hour));
        params.add(Byte.valueOf(yy_residue_min));
        params.add(Byte.valueOf(mizhong));
        params.add(Byte.valueOf(kogan));

        return ConversionUtil.ListtoByteArray(params);
    }


    public static byte[] createSetDeviceStatusCMD9(byte yy_residue_hour, byte yy_residue_min, byte mizhong, byte kogan) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_STA));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        params.add(Byte.valueOf((byte) 9));

        params.add(Byte.valueOf(yy_residue_hour));
        params.add(Byte.valueOf(yy_residue_min));
        params.add(Byte.valueOf(mizhong));
        params.add(Byte.valueOf(kogan));

        return ConversionUtil.ListtoByteArray(params);
    }


    /**
     * Nine-byte frame with sub-code 10 and the five caller bytes in argument order;
     * createSetDeviceStatusCMD11 differs only in using sub-code 11.
     */
    public static byte[] createSetDeviceStatusCMD10(byte yy_residue_hour, byte yy_residue_min, byte residue_hour, byte residue_min, byte kogan) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_STA));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        params.add(Byte.valueOf((byte) 10));

        params.add(Byte.valueOf(yy_residue_hour));
        params.add(Byte.valueOf(yy_residue_min));
        params.add(Byte.valueOf(residue_hour));
        params.add(Byte.valueOf(residue_min));
        params.add(Byte.valueOf(kogan));


        return ConversionUtil.ListtoByteArray(params);
    }

    public static byte[] createSetDeviceStatusCMD11(byte yy_residue_hour, byte yy_residue_min, byte residue_hour, byte residue_min, byte kogan) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_STA));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        params.add(Byte.valueOf((byte) 11));

        params.add(Byte.valueOf(yy_residue_hour));
        params.add(Byte.valueOf(yy_residue_min));
        params.add(Byte.valueOf(residue_hour));
        params.add(Byte.valueOf(residue_min));
        params.add(Byte.valueOf(kogan));


        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Six-byte frame of prefix, sub-code 12 and the two time bytes; createSetDeviceStatusCMD13 and
     * createSetDeviceStatusCMD_Perfer have the same shape with sub-codes 13 and 0x10.
     */
    public static byte[] createSetDeviceStatusCMD12(byte yy_residue_hour, byte yy_residue_min) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_STA));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        params.add(Byte.valueOf((byte) 12));

        params.add(Byte.valueOf(yy_residue_hour));
        params.add(Byte.valueOf(yy_residue_min));


        return ConversionUtil.ListtoByteArray(params);
    }

    public static byte[] createSetDeviceStatusCMD13(byte yy_residue_hour, byte yy_residue_min) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_STA));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        params.add(Byte.valueOf((byte) 13));

        params.add(Byte.valueOf(yy_residue_hour));
        params.add(Byte.valueOf(yy_residue_min));


        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Eight-byte frame with sub-code 15: the two yy_ bytes first, then residue_hour and
     * residue_min.
     */
    public static byte[] createSetDeviceStatusCMD15(byte yy_residue_hour, byte yy_residue_min, byte residue_hour, byte residue_min) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_STA));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        params.add(Byte.valueOf((byte) 15));

        params.add(Byte.valueOf(yy_residue_hour));
        params.add(Byte.valueOf(yy_residue_min));
        params.add(Byte.valueOf(residue_hour));
        params.add(Byte.valueOf(residue_min));

        return ConversionUtil.ListtoByteArray(params);
    }

    public static byte[] createSetDeviceStatusCMD_Perfer(byte yy_residue_hour, byte yy_residue_min) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_STA));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        params.add(Byte.valueOf((byte) 0x10));

        params.add(Byte.valueOf(yy_residue_hour));
        params.add(Byte.valueOf(yy_residue_min));

        return ConversionUtil.ListtoByteArray(params);
    }


    /**
     * Status frame with sub-code 14: prefix, the two time bytes, a fixed 20-byte name field, then
     * every byte of bytes100. A 100-byte array gives 4 + 2 + 20 + 100 = 126 bytes, and a null
     * bytes100 throws NullPointerException in the last loop.
     */
    public static byte[] createSetDeviceStatusCMDYun(String name, byte yy_residue_hour, byte yy_residue_min, byte[] bytes100) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_STA));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        params.add(Byte.valueOf((byte) 14));

        params.add(Byte.valueOf(yy_residue_hour));
        params.add(Byte.valueOf(yy_residue_min));

        // The field stays 20 bytes whatever CoderUtils.string2Byte writes into it, which keeps
        // bytes100 at offset 26; positions it leaves untouched stay zero from array creation.
        byte[] ascllName = new byte[20];
        CoderUtils.string2Byte(ascllName, name);

        for (int i = 0; i < ascllName.length; i++) {
            params.add(Byte.valueOf(ascllName[i]));
        }

        for (int i = 0; i < bytes100.length; i++) {
            params.add(Byte.valueOf(bytes100[i]));
        }

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Same header as createSetDevicePreferPROPCMD but with no "@|" and no time text: the name at
     * two bytes per code, zero padding to 24, then bytes100. The name is cut to 10 codes (4 + 20
     * = 24), giving 124 bytes with a 100-byte payload.
     */
    public static byte[] createSetDevicePreferPROPCMDYun(String typename, byte[] bytes100) {
        List<Byte> params = new ArrayList<Byte>();

        params.add(Byte.valueOf(D_SET_DEVICE_PROP));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
        params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
        params.add(Byte.valueOf((byte) 0x10));

        int[] ascii = CoderUtils.string2ASCII(typename);
        ascii = Arrays.copyOf(ascii, Math.min(ascii.length, 10));
        byte[] bytes = new byte[ascii.length * 2];

        // High byte first, split the same way as in createSetDevicePreferPROPCMD.
        for (int i = 0; i < ascii.length; i++) {
            bytes[i * 2] = (byte) (ascii[i] / 256);
            bytes[i * 2 + 1] = (byte) (ascii[i] % 256);
        }

        for (byte n : bytes) {
            params.add(Byte.valueOf(n));
        }

        // A three-code name fills 4 + 6 = 10 bytes, so 14 zeros follow; a ten-code name leaves
        // nothing to pad.
        for (int i = params.size(); i < 24; i++) {
            params.add(Byte.valueOf((byte) 0x00));
        }

        // bytes100 is appended whole with no length check, so its size alone sets how far the
        // frame runs past offset 24.
        for (int i = 0; i < bytes100.length; i++) {
            params.add(Byte.valueOf(bytes100[i]));
        }

        return ConversionUtil.ListtoByteArray(params);
    }
}
