/*
 * Compares dotted numeric version strings one part at a time, returning -2 for empty or
 * non-numeric input.
 */
package com.ym.ecpark.commons.utils;

import android.text.TextUtils;

public abstract class VersionUtil {

    /**
     * 比较两个版本号
     *
     * @return
     * <p> version1 大于 version2 返回 1</p>
     * <p> version1 等于 version2 返回 0</p>
     * <p> version1 小于 version2 返回 -1</p>
     * <p> 参数为空或格式错误 返回 -2</p>
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1)  || TextUtils.isEmpty(version2)) {
            return -2;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        int result = -1;
        try {
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            int index = 0;
            int minLen = Math.min(version1Array.length, version2Array.length);
            long diff = 0;

            // Stops at the first part that differs, e.g. "1.10" vs "1.9" stops at 10-9 = 1 and
            // returns 1; parts are compared as numbers, not as text.
            while (index < minLen && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
                index++;
            }
            // If all shared parts are equal, the longer version wins only when an extra part is
            // non-zero, so "1.2.0" equals "1.2" but "1.2.1" is greater.
            if (diff == 0) {
                for (int i = index; i < version1Array.length; i++) {
                    if (Integer.parseInt(version1Array[i]) > 0) {
                        return 1;
                    }
                }

                for (int i = index; i < version2Array.length; i++) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }
        } catch (Exception e) {
            // A non-numeric part such as "2a" throws NumberFormatException, which yields -2.
            result = -2;
        }
        return result;
    }
}
