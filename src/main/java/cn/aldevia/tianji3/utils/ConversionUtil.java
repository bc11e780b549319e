package cn.aldevia.tianji3.utils;

import java.util.List;

/**
 * Byte helpers for the device protocol frames built by the CmdFactory classes and read by
 * DataReceiver.
 */
public class ConversionUtil {

    public static byte[] ListtoByteArray(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }

    /**
     * Two bytes, high byte first: 0x1234 gives {0x12, 0x34}.
     */
    public static byte[] shortToByteArray(short s) {
        return new byte[]{(byte) ((s >> 8) & 0xff), (byte) (s & 0xff)};
    }

    /**
     * Hex text to bytes, two digits per byte, either case: "0a1B" gives {0x0a, 0x1b}. Spaces are
     * skipped, and an odd trailing digit is dropped.
     */
    public static byte[] string2ByteArray(String hex) {
        String s = hex.replace(" ", "");
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Bytes to upper-case hex text without separators: {0x0a, 0x1b} gives "0A1B".
     */
    public static String ByteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Unsigned value of the bytes, high byte first: {0x00, 0x33} gives 51, {0x01, 0x00} gives
     * 256.
     */
    public static int byte2int(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /**
     * Four bytes, low byte first, so element 0 holds the value of a small number: 3 gives
     * {3, 0, 0, 0}.
     */
    public static byte[] int2byte(int value) {
        return new byte[]{
                (byte) (value & 0xff),
                (byte) ((value >> 8) & 0xff),
                (byte) ((value >> 16) & 0xff),
                (byte) ((value >> 24) & 0xff)};
    }
}
