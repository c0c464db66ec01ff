package com.fentalor.stock.utils.codec;

/**
 * Percent-encodes bytes (e.g. a UTF-8 url) for use as a query parameter value: unreserved
 * characters stay, every other byte becomes %XX.
 */
public class BytesEncoder {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            char c = (char) (b & 0xFF);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                sb.append(c);
            } else {
                sb.append('%').append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
            }
        }
        return sb.toString();
    }
}
