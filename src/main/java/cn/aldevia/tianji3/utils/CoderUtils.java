package cn.aldevia.tianji3.utils;

/**
 * Name codec of the device frames: a name travels as two bytes per character, high byte first
 * (the character code divided by 256, then the remainder), so Chinese names fit as well as ASCII.
 */
public class CoderUtils {

    /**
     * The character codes of the text, one int per character: "A" gives {65}.
     */
    public static int[] string2ASCII(String s) {
        if (s == null) {
            return new int[0];
        }
        char[] chars = s.toCharArray();
        int[] codes = new int[chars.length];
        for (int i = 0; i < chars.length; i++) {
            codes[i] = chars[i];
        }
        return codes;
    }

    /**
     * Writes the name into dest, two bytes per character; characters that don't fit are left out
     * and the rest of dest keeps its zeros.
     */
    public static void string2Byte(byte[] dest, String name) {
        int[] codes = string2ASCII(name);
        for (int i = 0; i < codes.length && i * 2 + 1 < dest.length; i++) {
            dest[i * 2] = (byte) (codes[i] / 256);
            dest[i * 2 + 1] = (byte) (codes[i] % 256);
        }
    }

    /**
     * Reads a name written by string2Byte: the text ends at the first pair of zero bytes or at
     * the end of the array.
     */
    public static String byte2string(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null) {
            return "";
        }
        for (int i = 0; i + 1 < bytes.length; i += 2) {
            int code = ((bytes[i] & 0xff) << 8) | (bytes[i + 1] & 0xff);
            if (code == 0) {
                break;
            }
            sb.append((char) code);
        }
        return sb.toString();
    }
}
