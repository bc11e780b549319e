package cn.aldevia.tianji3.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 (RFC 4648 alphabet with '=' padding). encodeBytes writes a single line; decode
 * ignores whitespace such as line breaks.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return new String(java.util.Base64.getEncoder().encode(source), StandardCharsets.US_ASCII);
    }

    /**
     * Throws IOException when the text is not valid Base64.
     */
    public static byte[] decode(String s) throws IOException {
        if (s == null) {
            throw new IOException("Cannot decode null string");
        }
        String clean = s.replaceAll("\\s", "");
        try {
            return java.util.Base64.getDecoder().decode(clean);
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad Base64 input: " + e.getMessage());
        }
    }
}
