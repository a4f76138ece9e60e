/*
 * Normalizes color strings to eight hex digits with alpha first, and colors a range of a
 * TextView's text through a span.
 */
package com.bririrex.app.ui.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ColorUtils {

    /**
     * Returns eight characters with no prefix, padding by input length: "abc" gives "ffaabbcc",
     * "8abc" gives "88aabbcc", "12345" gives "ff012345", "123456" gives "ff123456" and "1234567"
     * gives "01234567". Null and any other length give "00000000". Characters are not checked to
     * be hex digits.
     */
    public static String normalizeColor(String argb) {
        if (argb == null) return "00000000";

        // replace removes every occurrence of "0x" and "#", not only a leading prefix.
        argb = argb.replace("0x", "").replace("#", "");

        switch (argb.length()) {
            case 3: {
                StringBuilder sb = new StringBuilder("ff");
                for (int index = 0; index < 3; index++) {
                    sb.append(argb.charAt(index));
                    sb.append(argb.charAt(index));
                }
                return sb.toString();
            }
            case 4: {
                StringBuilder sb = new StringBuilder();
                for (int index = 0; index < 4; index++) {
                    sb.append(argb.charAt(index));
                    sb.append(argb.charAt(index));
                }
                return sb.toString();
            }
            case 5:
                return "ff0" + argb;
            case 6:
                return "ff" + argb;
            case 7:
                argb = "0" + argb;
                // fall through
            case 8:
                return argb;
            default:
                return "00000000";
        }
    }

    /**
     * 设置TextView特定范围的文字颜色
     *
     * @param text      目标TextView
     * @param content   文字内容
     * @param color     需要设置的color
     * @param start     起始位置
     * @param end       结束位置
     */
    public static void setColorSpan(TextView text, String content, int color, int start, int end) {
        SpannableString spanString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // INCLUSIVE_EXCLUSIVE colors the half-open range from start to end, and Android throws
        // when the range lies outside content.
        spanString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setText(spanString);
    }

}
