package com.ym.ecpark.commons.ble.utils;

/**
 * 字节与十六进制字符串互转。
 */
public abstract class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** 小写、无分隔，如 {0x01, 0xAB} -> "01ab"；null 为 null。 */
    public static String formatHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 可带 "0x" 前缀，忽略空格，大小写均可；奇数位时前面补 0。空串或含非十六进制字符时为 null。
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.trim().replace(" ", "");
        if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
        }
        if (s.isEmpty()) {
            return null;
        }
        if (s.length() % 2 == 1) {
            s = "0" + s;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
