/*
 * Builds byte frames for a device protocol. Each static method starts a frame with a command byte
 * inherited from CmdFactory, then the two DATA_ID bytes from ConversionUtil.shortToByteArray, then
 * a content byte. It appends fixed-width fields and returns the bytes via
 * ConversionUtil.ListtoByteArray. Status frames carry only a few raw time bytes. Property frames
 * pad a text header out to 24 bytes and then append a 100-byte block, taken either from the static
 * outwater templates by index or from the caller. The templates are only read and nothing else is
 * kept between calls, so the methods can be called in any order.
 */
package cn.aldevia.tianji3.protocol.yunguodevice;

import cn.aldevia.tianji3.utils.CoderUtils;
import cn.aldevia.tianji3.utils.ConversionUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OutWaterCmdFactory extends CmdFactory {

    /**
     * Template for cooktype 0: 100 bytes whose two 0xFF bytes are replaced by the hour and the
     * minute when the template is copied into a frame.
     */
    private static byte[] outwater_1 = new byte[]
            {0x03,0x01,0x64,0x56,0x0A,0x00,0x04,0x32,0x56,(byte)0xFF,(byte)0xFF,(byte)0x03,0x28,0x42,0x18,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,
            };

    /**
     * Template for cooktype 1: 100 bytes with no 0xFF byte, so it is copied unchanged and the hour
     * and minute appear only in the text header.
     */
    private static byte[] outwater_2 = new byte[]
            {0x02,0x05,0x64,0x42,0x0A,0x00,0x03,0x28,0x42,0x18,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,
            };

    /**
     * Indexed by cooktype, so a value other than 0 or 1 throws ArrayIndexOutOfBoundsException, and
     * only after the 24-byte header has been built.
     */
    private static byte[][] outwater = new byte[][]{
            outwater_1, outwater_2
    };

    /**
     * Layout: 4 header bytes, "@|", the name as two bytes per code, "|hour|min|" as decimal text,
     * zeros up to 24 bytes, then the 100-byte template. For example, a 3-code name with hour 9 and
     * minute 30 gives 6 + 6 + 6 = 18 bytes, 6 zeros of padding, and 124 bytes in all. A long name
     * is cut so that name and time fit in 18 bytes and the template starts at 24.
     */
    public static byte[] createSetDevicePreferPROPCMD(String typename, int cooktype, byte hour, byte min) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_PROP);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        // Content byte 5 ends the 4-byte header, so "@|" lands at offsets 4 and 5.
        params.add((byte) 5);

        // Bytes concatenate as signed decimals, so this text is 5 to 9 characters long; (byte) 200
        // prints as -56, giving "|-56|...". Its length decides how many name codes fit below.
        String time = "|" + hour + "|" + min + "|";

        try {
            byte[] name_b = "@|".getBytes("UTF-8");
            for (byte n : name_b) {
                params.add(n);
            }

            int[] ascii = CoderUtils.string2ASCII(typename);
            // Room for the name is (24 - 6 - time length) / 2 codes, rounded down. With "|9|30|"
            // that is (24-6-6)/2 = 6 codes; with "|-56|-56|" it is 4 codes, leaving 6+8+9 = 23
            // bytes and one zero of padding.
            ascii = Arrays.copyOf(ascii, Math.min(ascii.length, (24 - params.size() - time.length()) / 2));
            byte[] bytes = new byte[ascii.length * 2];
            for (int i = 0; i < ascii.length; i++) {
                // Each code becomes two bytes, high then low: 20013 (0x4E2D) gives 78 and 45. Bits
                // above the lowest 16 are lost in the byte cast.
                bytes[i * 2] = (byte) (ascii[i] / 256);

                bytes[i * 2 + 1] = (byte) (ascii[i] % 256);
            }
            for (byte n : bytes) {
                params.add(n);
            }
            name_b = time.getBytes("UTF-8");
            for (byte n : name_b) {
                params.add(n);
            }

            //填充空的字节
            while (params.size() < 24) {
                params.add((byte) 0);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 0xFF placeholders in the template take the hour, then the minute
        int flag = 0;
        for (int i = 0; i < outwater[cooktype].length; i++) {
            byte b = outwater[cooktype][i];
            if (b == (byte) 0xFF) {
                if (flag == 0) {
                    params.add(hour);
                    flag = 1;
                } else if (flag == 1) {
                    params.add(min);
                    flag = 2;
                }

            } else {
                params.add(b);
            }
        }


        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Eight-byte status frame with content byte 4, followed by the two hour/minute pairs in
     * argument order. The values are sent raw, with no range check.
     */
    public static byte[] createSetDeviceStatusCMD_Stem(byte yy_residue_hour,byte yy_residue_min,byte residue_hour,byte residue_min) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_STA);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        //内容命令
        params.add((byte) 4);
        params.add(yy_residue_hour);
        params.add(yy_residue_min);
        params.add(residue_hour);
        params.add(residue_min);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Six-byte status frame with content byte 6; it gives the same bytes as
     * createSetDeviceStatusCMDYun_V2 with isTang true.
     */
    public static byte[] createSetDeviceStatusCMD_Wram(byte yy_sy_hour, byte yy_sy_min) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_STA);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        //内容命令
        params.add((byte) 6);
        params.add(yy_sy_hour);
        params.add(yy_sy_min);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Same layout as createSetDeviceStatusCMD_Wram, but the caller picks the content byte, so
     * status 6 reproduces that frame exactly.
     */
    public static byte[] createSetDeviceStatusCMD_Wram2(byte status,byte yy_sy_hour, byte yy_sy_min) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_STA);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        //内容命令
        params.add(status);
        params.add(yy_sy_hour);
        params.add(yy_sy_min);

        return ConversionUtil.ListtoByteArray(params);
    }
    /**
     * Content byte 5; gives the same bytes as the three-argument overload called with status 5.
     */
    public static byte[] createSetDeviceStatusCMD_Perfer(byte yy_sy_hour, byte yy_sy_min) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_STA);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        //内容命令
        params.add((byte) 5);
        params.add(yy_sy_hour);
        params.add(yy_sy_min);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Six bytes: command, DATA_ID, the caller's status byte, hour, minute.
     * createSetDeviceStatusCMDYun_V2 routes through here with status 5 or 6.
     */
    public static byte[] createSetDeviceStatusCMD_Perfer(byte status, byte yy_sy_hour, byte yy_sy_min) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_STA);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        //内容命令
        params.add(status);
        params.add(yy_sy_hour);
        params.add(yy_sy_min);

        return ConversionUtil.ListtoByteArray(params);
    }
    /**
     * The frame is 4 + 2 + 20 + bytes100.length bytes, so 126 for a 100-byte block: content byte
     * 8, two time bytes, a 20-byte name field, then bytes100 as given. A null bytes100 throws
     * NullPointerException.
     */
    public static byte[] createSetDeviceStatusCMDYun(String name,byte yy_residue_hour,byte yy_residue_min,byte[] bytes100) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_STA);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        //内容命令
        params.add((byte) 8);
        params.add(yy_residue_hour);
        params.add(yy_residue_min);

        //昵称
        byte[] ascllName = new byte[20];
        CoderUtils.string2Byte(ascllName,name);
        for(int i=0;i<ascllName.length;i++){
            params.add(ascllName[i]);
        }

        for(int i=0;i<bytes100.length;i++){
            params.add(bytes100[i]);
        }
        return ConversionUtil.ListtoByteArray(params);
    }

    public static byte[] createSetDeviceStatusCMDYun_V2(byte yy_residue_hour,byte yy_residue_min,boolean isTang) {
        if(isTang){
            return createSetDeviceStatusCMD_Perfer((byte) 6,yy_residue_hour,yy_residue_min);
        }else{
            return createSetDeviceStatusCMD_Perfer((byte) 5,yy_residue_hour,yy_residue_min);
        }
    }

    /**
     * Same as createSetDevicePreferPROPCMDYun but with content byte 6 when isTang and 5 otherwise;
     * neither carries "@|" or time text.
     */
    public static byte[] createSetDevicePreferPROPCMDYun_V2(String typename,byte[] bytes100,boolean isTang) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_PROP);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        //内容命令
        if(isTang){
            params.add((byte) 6);
        }else{
            params.add((byte) 5);
        }

        int[] ascii = CoderUtils.string2ASCII(typename);
        // At most 10 codes, so 20 bytes, and with the 4-byte header the name never passes offset
        // 24. For example, a 4-code name takes 8 bytes and 12 zeros follow.
        ascii = Arrays.copyOf(ascii, Math.min(ascii.length, 10));
        byte[] bytes = new byte[ascii.length * 2];
        for (int i = 0; i < ascii.length; i++) {
            bytes[i * 2] = (byte) (ascii[i] / 256);

            bytes[i * 2 + 1] = (byte) (ascii[i] % 256);
        }
        for (byte n : bytes) {
            params.add(n);
        }

        //填充空的字节
        while (params.size() < 24) {
            params.add((byte) 0);
        }

        // The caller's block is appended as is, with no length check, so the frame is 24 +
        // bytes100.length bytes.
        for(int i=0;i<bytes100.length;i++){
            params.add(bytes100[i]);
        }

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Content byte 7; otherwise the same layout as createSetDevicePreferPROPCMDYun_V2: the name
     * cut to 10 codes, zeros to offset 24, then bytes100.
     */
    public static byte[] createSetDevicePreferPROPCMDYun(String typename,byte[] bytes100) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_PROP);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        //内容命令
        params.add((byte) 7);

        int[] ascii = CoderUtils.string2ASCII(typename);
        ascii = Arrays.copyOf(ascii, Math.min(ascii.length, 10));
        byte[] bytes = new byte[ascii.length * 2];
        for (int i = 0; i < ascii.length; i++) {
            bytes[i * 2] = (byte) (ascii[i] / 256);

            bytes[i * 2 + 1] = (byte) (ascii[i] % 256);
        }
        for (byte n : bytes) {
            params.add(n);
        }

        //填充空的字节
        while (params.size() < 24) {
            params.add((byte) 0);
        }

        for(int i=0;i<bytes100.length;i++){
            params.add(bytes100[i]);
        }

        return ConversionUtil.ListtoByteArray(params);
    }
}
