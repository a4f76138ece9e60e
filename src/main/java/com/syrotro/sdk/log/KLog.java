package com.syrotro.sdk.log;

/**
 * 说明：日志输出，多个参数以逗号连接
 */
public class KLog {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String TAG = "KLog";

    public static void debug(Object... msg) {
        BaseLog.printDefault(2, TAG, join(msg));
    }

    public static void e(Object... msg) {
        BaseLog.printDefault(5, TAG, join(msg));
    }

    public static void a(Object... msg) {
        BaseLog.printDefault(6, TAG, join(msg));
    }

    public static void json(String json) {
        JsonLog.printJson(TAG, json, "");
    }

    public static void json(String headString, String json) {
        JsonLog.printJson(TAG, json, headString);
    }

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
