package com.zalleto.utils;

public class ByteConverter {

    /**
     * Two hex digits a byte; an odd last digit is ignored.
     */
    public static byte[] hexToByteArray(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * Upper case, no separators.
     */
    public static String byteArrayToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The first four bytes, big-endian.
     */
    public static int byteArrayToInteger(byte[] data) throws Exception {
        if (data == null || data.length < 4) {
            throw new Exception("Four bytes are needed for an integer");
        }
        return ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
    }
}
