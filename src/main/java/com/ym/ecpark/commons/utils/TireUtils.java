/*
 * Checks tire-sensor bind codes: a 10-character code must start with H1 to H4 in any case,
 * followed by hex digits, and isMatching also requires the prefix to equal the given wheel
 * position, optionally toasting why a code was rejected.
 */
package com.ym.ecpark.commons.utils;

import android.util.Log;

import java.util.regex.Pattern;

public abstract class TireUtils {

    /**
     * 绑定码格式检查
     */
    public static boolean checkFormat(final String bindCode) {
        // For example "H1A0B1C2D3" passes: H1 is a known prefix and "A0B1C2D3" is hex.
        // "H5A0B1C2D3", or a length other than 10 or 40, gives false; bindCode must be non-null.
        if (bindCode.length() == 10) {//单个绑定码
            boolean correctCode = verifyWheelCode(bindCode.substring(0, 2));
            if (correctCode) {
                return bindCode.substring(2, bindCode.length()).matches("^[A-Fa-f0-9]+$");
            }
        } else if (bindCode.length() == 40) { //整个设备绑定码
            for (int i = 0; i < 4; i++) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int j = i * 10; j < i * 10 + 10; j++) {
                    stringBuffer.append(bindCode.substring(j));
                }
                if (!verifyWheelCode(stringBuffer.toString())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The code needs at least two characters; only its first two are compared.
     */
    private static boolean verifyWheelCode(String code) {
        String label = code.substring(0, 2);
        return label.equalsIgnoreCase("H1")
                || label.equalsIgnoreCase("H2")
                || label.equalsIgnoreCase("H3")
                || label.equalsIgnoreCase("H4");
    }

    /**
     * 判断绑定码与位置是否符合
     *
     * @param bindCode 绑定码
     * @param sensorNam h1/h2/h3/h4/
     * @param isToodAble 是否弹出提示
     * @return isMatch
     */
    public static boolean isMatching(String bindCode, String sensorNam, boolean isToodAble) {
        Log.d("TireUtils", String.valueOf(bindCode));
        // Null, empty or non-10-length codes are rejected before any substring is taken.
        if (!StringUtil.isNotEmpty(bindCode) || bindCode.length() != 10) {
            if (isToodAble) {
                ToastUtil.toastShow("绑定码有误");
            }
            return false;
        }

        String label = bindCode.substring(0, 2);
        // The comparison ignores case, so "h2" matches a code starting "H2".
        if (!label.equalsIgnoreCase(sensorNam)) {
            if (isToodAble) {
                ToastUtil.toastShow("绑定的传感器与轮胎位置不一致");
            }
            return false;
        }

        boolean match = checkFormat(bindCode);
        if (isToodAble && !match) {
            ToastUtil.toastShow("绑定码有误");
        }
        return match;
    }

    /**
     * 绑定码格式检查
     */
    public static boolean checkCodeMark(String bindCodeMark) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
        // True only for exactly 10 letters or digits, e.g. "H1a0b1c2d3"; hex is not required here.
        return Pattern.matches("^[a-zA-Z0-9]+$",bindCodeMark) && bindCodeMark.length() == 10;
    }

}
