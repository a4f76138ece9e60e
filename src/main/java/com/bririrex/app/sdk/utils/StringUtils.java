package com.bririrex.app.sdk.utils;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final Pattern BSSID_PLAIN = Pattern.compile("[0-9a-fA-F]{12}");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** 是否全部为数字 */
    public static boolean isNumbers(String str) {
        return !isEmpty(str) && str.matches("\\d+");
    }

    public static boolean isNumeric(String str) {
        return isNumbers(str);
    }

    public static String removeNull(String str) {
        return str == null || "null".equals(str) ? "" : str;
    }

    /** 去掉首尾的双引号 */
    public static String removeDoubleQue(String str) {
        if (str != null && str.length() > 1 && str.startsWith("\"") && str.endsWith("\"")) {
            return str.substring(1, str.length() - 1);
        }
        return str;
    }

    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }

    public static boolean isNetworkUrl(String url) {
        if (url == null) {
            return false;
        }
        String u = url.toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://") || u.startsWith("rtsp://");
    }

    public static String md5hash(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(str.hashCode());
        }
    }

    /** 保留一位小数 */
    public static String getOnePointNum(double value) {
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    /** 流量(字节)转为可读字符串 */
    public static String convertFlowDataToStr(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fKB", bytes / 1024f);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fMB", bytes / 1024f / 1024f);
        }
        return String.format(java.util.Locale.US, "%.2fGB", bytes / 1024f / 1024f / 1024f);
    }

    /** 12位十六进制的目录名可还原为bssid */
    public static boolean isAbleToWifiBssid(String str) {
        return str != null && BSSID_PLAIN.matcher(str).matches();
    }

    /** "aabbccddeeff" -> "aa:bb:cc:dd:ee:ff" */
    public static String toWifiBssid(String str) {
        if (!isAbleToWifiBssid(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(str, i, i + 2);
        }
        return sb.toString().toLowerCase();
    }

    /** 字符串列表排序 */
    public static void sort(List<String> list, boolean asc) {
        if (list == null) {
            return;
        }
        Collections.sort(list);
        if (!asc) {
            Collections.reverse(list);
        }
    }
}
