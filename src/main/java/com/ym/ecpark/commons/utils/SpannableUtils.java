package com.ym.ecpark.commons.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 分段拼接富文本：append 开始新的一段，其后的 set 方法作用于这一段，create/build 返回结果。
 */
public class SpannableUtils {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int mStart;
    private int mEnd;

    public SpannableUtils append(CharSequence text) {
        mStart = mBuilder.length();
        mBuilder.append(text == null ? "" : text);
        mEnd = mBuilder.length();
        return this;
    }

    public SpannableUtils appendLine() {
        return append("\n");
    }

    public SpannableUtils appendLine(CharSequence text) {
        append(text);
        mBuilder.append("\n");
        return this;
    }

    private SpannableUtils span(Object what) {
        if (mEnd > mStart) {
            mBuilder.setSpan(what, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpannableUtils setColor(int color) {
        return setForegroundColor(color);
    }

    /** isDp 为 true 时 size 按 dp，否则按 px。 */
    public SpannableUtils setFontSize(int size, boolean isDp) {
        return span(new AbsoluteSizeSpan(size, isDp));
    }

    public SpannableUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpannableUtils setTypeface(Typeface typeface) {
        return span(new StyleSpan(typeface == null ? Typeface.NORMAL : typeface.getStyle()));
    }

    public SpannableUtils setClickSpan(ClickableSpan clickSpan) {
        return span(clickSpan);
    }

    public SpannableStringBuilder create() {
        return mBuilder;
    }

    public SpannableStringBuilder build() {
        return mBuilder;
    }
}
