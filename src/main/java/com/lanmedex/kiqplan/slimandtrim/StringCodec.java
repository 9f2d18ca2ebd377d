package com.lanmedex.kiqplan.slimandtrim;

/**
 * Hex text to bytes and back, for the commands KiqplanService writes and logs.
 */
public class StringCodec {

    /**
     * "5301" becomes {0x53, 0x01}. Each pair of hex digits is one byte.
     */
    public static byte[] hexStringToByteArray(String hex) {
        int length = hex.length();
        byte[] data = new byte[length / 2];
        for (int i = 0; i + 1 < length; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Two lower-case hex digits per byte.
     */
    public static String byteArrayToHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
