/*
 * Builds the same kind of byte frames as OutWaterCmdFactory in this package, with three 100-byte
 * templates in the static yun table and a few extra builders. Each frame begins with a command
 * byte and the two DATA_ID bytes from ConversionUtil.shortToByteArray. Every builder but
 * createSetDeviceStatusCMD then adds a fixed content byte; that one takes the command byte and all
 * later bytes from the caller. Property frames pad to 24 bytes before a 100-byte block, while
 * status frames carry a few raw time bytes. The templates are only read, and no other state is
 * kept between calls.
 */
package cn.aldevia.tianji3.protocol.yunguodevice;

import cn.aldevia.tianji3.utils.CoderUtils;
import cn.aldevia.tianji3.utils.ConversionUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YunCmdFactory extends CmdFactory {

    /**
     * Template at cooktype 0; its two 0xFF bytes receive the hour and the minute.
     */
    private static byte[] yun_1 = new byte[]
            {0x03,0x02,0x64,0x56,0x00,0x41,0x02,0x32,0x56,(byte)0xFF,(byte)0xFF,(byte)0x03,0x19,0x3E,0x18,0x00,0x00,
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
     * Sits at index 2 of yun even though it is declared before yun_2. It has no 0xFF byte, so it
     * is copied unchanged.
     */
    private static byte[] yun_3 = new byte[]
            {0x02,0x05,0x64,0x3E,0x01,0x00,0x03,0x19,0x3E,0x18,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,
            };

    /**
     * Template at cooktype 1; it has no 0xFF byte, so it is copied unchanged.
     */
    private static byte[] yun_2 = new byte[]
            {0x02,0x01,0x64,0x56,0x01,0x19,0x03,0x19,0x3E,0x18,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,
            };


    /**
     * The order here, not the order of declaration, maps cooktype to a template: 0, 1 and 2 give
     * yun_1, yun_2 and yun_3. Any other value throws ArrayIndexOutOfBoundsException.
     */
    private static byte[][] yun = new byte[][]{
            yun_1, yun_2,yun_3
    };

    /**
     * Same layout as OutWaterCmdFactory.createSetDevicePreferPROPCMD: a 4-byte header with content
     * 5, "@|", the name as two bytes per code, "|hour|min|" as signed decimal text, zeros to 24
     * bytes, then the chosen template. The name cut keeps the prefix at 23 bytes or less, so the
     * result is 124 bytes for any hour and minute.
     */
    public static byte[] createSetDevicePreferPROPCMD(String typename,int cooktype,byte hour,byte min) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_PROP);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        params.add((byte) 5);

        String time = "|" + hour + "|" + min + "|";

        try {
            byte[] name_b = "@|".getBytes("UTF-8");
            for (byte n : name_b) {
                params.add(n);
            }

            int[] ascii = CoderUtils.string2ASCII(typename);
            // Room for the name is (24 - 6 - time length) / 2 codes. For hour 12 and minute 5,
            // "|12|5|" is 6 characters, so 6 codes fit.
            ascii = Arrays.copyOf(ascii, Math.min(ascii.length, (24 - params.size() - time.length()) / 2));
            byte[] bytes = new byte[ascii.length * 2];
            for (int i = 0; i < ascii.length; i++) {
                // Splits each code high byte first: 20013 gives 78 and 45.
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
        for(int i=0;i<yun[cooktype].length;i++){
            byte b = yun[cooktype][i];
            if(b==(byte)0xFF ){
                if(flag ==0){
                    params.add(hour);
                    flag = 1;
                }else if(flag ==1){
                    params.add(min);
                    flag = 2;
                }

            }else{
                params.add(b);
            }
        }


        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Generic frame: the caller's command byte, DATA_ID, then cmdData in order, so the length is 3
     * + cmdData.length. An empty cmdData gives just the 3-byte prefix.
     */
    public static byte[] createSetDeviceStatusCMD(byte cmdType, byte[] cmdData) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(cmdType);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        for (byte b : cmdData) {
            params.add(b);
        }
        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Eight bytes: content byte 4, then the two hour/minute pairs exactly as passed.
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
     * Array form of the builder above. It reads only index 0 and 1 of each array, so an array
     * shorter than 2 throws ArrayIndexOutOfBoundsException and any extra bytes are ignored.
     */
    public static byte[] createSetDeviceStatusCMD_Stem(byte[] yy_residue,byte[] residue) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_STA);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        //内容命令
        params.add((byte) 4);
        params.add(yy_residue[0]);
        params.add(yy_residue[1]);
        params.add(residue[0]);
        params.add(residue[1]);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Seven-byte status frame with content byte 7: hour, minute, then kogan as a third raw byte.
     */
    public static byte[] createSetDeviceStatusCMD_Congee(byte yy_sy_hour, byte yy_sy_min,byte kogan) {
        List<Byte> params = new ArrayList<>();
        //命令字
        params.add(D_SET_DEVICE_STA);
        //命令成功编码
        byte[] code = ConversionUtil.shortToByteArray(DATA_ID);
        params.add(code[0]);
        params.add(code[1]);
        //内容命令
        params.add((byte) 7);
        params.add(yy_sy_hour);
        params.add(yy_sy_min);
        params.add(kogan);

        return ConversionUtil.ListtoByteArray(params);
    }

    /**
     * Content byte 6, six bytes in all.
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
     * Content byte 5, the same shape as createSetDeviceStatusCMD_Wram.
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
     * Content byte 8, two time bytes, a 20-byte name field, then bytes100, giving 126 bytes for a
     * 100-byte block. A null bytes100 throws NullPointerException.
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

    /**
     * Content byte 5 here. The name is cut to at most 10 codes and padded with zeros to offset 24,
     * then bytes100 is appended unchecked, giving 24 + bytes100.length bytes.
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
        params.add((byte) 5);

        int[] ascii = CoderUtils.string2ASCII(typename);
        // Ten codes make 20 bytes, which with the 4-byte header reaches exactly 24; a 3-code name
        // leaves 14 zeros.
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
