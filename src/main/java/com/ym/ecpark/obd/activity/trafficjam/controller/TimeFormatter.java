/*
 * Builds styled duration and day text for display: digits get a chosen typeface, while each unit
 * label gets a fixed absolute size and normal style. The seven-argument getFormatTimeString does
 * the real work, picking a layout by the size of time in seconds; the three-argument overload
 * fixes its options, and getFormatDayString and getFormatString build simpler number-plus-unit
 * text with the same size treatment. Each call returns a new builder, and each span object is
 * attached to one range only, since setting the same span again would move it.
 */
package com.ym.ecpark.obd.activity.trafficjam.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.MyTypefaceSpan;

public abstract class TimeFormatter {

    /**
     * Uses no forced hours, DIN digits, the short minute label and 10 sp units; isLittle is passed
     * as includeDay, so true gives day-and-hour output for a day or more and false shows any such
     * time as one day.
     */
    public static SpannableStringBuilder getFormatTimeString(Context context, boolean isLittle, long time) {
        return getFormatTimeString(context, false, isLittle, true, true, 10f, time);
    }

    /**
     * For day = 3 the text is the digits then the day unit, and the size span covers only the
     * final character, because its start is measured with a one-character literal rather than with
     * the loaded unit string.
     */
    public static SpannableStringBuilder getFormatDayString(Context context, float sizeSp, long day) {
        SpannableStringBuilder shSpan = new SpannableStringBuilder();
        shSpan.append(String.valueOf(day));
        String dayString = context.getString(R.string.unit_day);
        shSpan.append(dayString);
        // sizeSp becomes whole pixels through the display's scaled density, dropping any fraction;
        // for example 10 sp at a scale of 3 gives 30 px.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
        shSpan.setSpan(sizeSpan, shSpan.length() - "天".length(), shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return shSpan;
    }

    /**
     * Resizes only the suffix, from prefix.length() to the end; with prefix "12" and a unit as
     * suffix, characters from index 2 on get the size.
     */
    public static SpannableStringBuilder getFormatString(Context context, float sizeSp, String prefix, String suffix) {
        SpannableStringBuilder shSpan = new SpannableStringBuilder();
        shSpan.append(prefix);
        shSpan.append(suffix);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
        shSpan.setSpan(sizeSpan, prefix.length(), shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return shSpan;
    }

    /**
     * time is in seconds and selects one branch: a day or more, an hour or more, a minute or more,
     * or anything smaller, zero and negative values included. In each branch digits get the
     * typeface span and units get the size and normal-style spans.
     */
    public static SpannableStringBuilder getFormatTimeString(Context context, boolean forceIncludeHour, boolean includeDay, boolean dinFont, boolean needBlank, float sizeSp, long time) {
        SpannableStringBuilder shSpan = new SpannableStringBuilder();
        String unitHour = context.getString(R.string.unit_hour);
        String unitDay = null, unitMinute = null, unitSecond = null, unitHourSuffix = null;
        String fontTag = "font/DIN Condensed Bold.ttf";
        // With dinFont the typeface is loaded from this asset path on every call; otherwise the
        // default typeface is wrapped in the same span type.
        Typeface typeface = dinFont ? Typeface.createFromAsset(context.getAssets(), fontTag) : Typeface.DEFAULT;
        MyTypefaceSpan tfSpan = new MyTypefaceSpan(typeface);
        if (time >= 86400) {
            if (!includeDay) {
                // 超过一天按1天显示
                unitDay = context.getString(R.string.unit_day);
                shSpan.append(String.valueOf(1));
                shSpan.append(unitDay);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
                // Size and style cover only the last character, and the typeface span covers the
                // single digit before it.
                shSpan.setSpan(sizeSpan, shSpan.length() - 1, shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                shSpan.setSpan(styleSpan, shSpan.length() - 1, shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                shSpan.setSpan(tfSpan, 0, shSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (forceIncludeHour) {
                // Reached only when includeDay is true: the whole time is shown in hours with no
                // day part, e.g. 90061 s gives hour 25 and minute (90061 % 3600) / 60 = 1, so 25
                // hours 1 minute; seconds are dropped.
                long hour = time / 3600;
                shSpan.append(String.valueOf(hour));
                shSpan.append(unitHour);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
                // The hour spans are set before any minutes are appended; exclusive-exclusive
                // flags keep them from growing over text added at their end.
                shSpan.setSpan(sizeSpan, shSpan.length() - unitHour.length(), shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                shSpan.setSpan(styleSpan, shSpan.length() - unitHour.length(), shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                shSpan.setSpan(tfSpan, 0, shSpan.length() - unitHour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                int minute = (int) (time % 3600 / 60);
                unitHourSuffix = context.getString(needBlank ? R.string.unit_minute_simple : R.string.unit_minute);
                // Offset just past the first hour unit, used as the start of the minute digits'
                // typeface span; a zero minute count adds nothing.
                int tfHourUnitSpanLength = shSpan.toString().indexOf(unitHour) + unitHour.length();
                if (minute > 0) {
                    shSpan.append(String.valueOf(minute));
                    shSpan.append(unitHourSuffix);
                    sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
                    shSpan.setSpan(sizeSpan, shSpan.length() - unitHourSuffix.length(), shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styleSpan = new StyleSpan(Typeface.NORMAL);
                    shSpan.setSpan(styleSpan, shSpan.length() - unitHourSuffix.length(), shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    MyTypefaceSpan minuteTfSpan = new MyTypefaceSpan(typeface);
                    shSpan.setSpan(minuteTfSpan, tfHourUnitSpanLength, shSpan.length() - unitHourSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                unitDay = context.getString(R.string.unit_day);
                // Day-and-hour layout: 90061 s gives day = 1 and hour = 90061 / 3600 % 24 = 25 %
                // 24 = 1; minutes and seconds are dropped, and the hour part is left out when it
                // is zero.
                int day = (int) (time / 86400);
                int hour = (int) (time / 3600 % 24);
                shSpan.append(String.valueOf(day));
                shSpan.append(unitDay);
                if (hour > 0) {
                    shSpan.append(String.valueOf(hour));
                    shSpan.append(unitHour);
                }
                // firstIndex is where the day digits end and the day unit starts; the unit's spans
                // start here and the digits' typeface span ends here.
                int firstIndex = shSpan.toString().indexOf(unitDay);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
                shSpan.setSpan(sizeSpan, firstIndex, firstIndex + unitDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                shSpan.setSpan(styleSpan, firstIndex, firstIndex + unitDay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                shSpan.setSpan(tfSpan, 0, firstIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (hour > 0) {
                    unitHourSuffix = context.getString(R.string.unit_hour);
                    sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
                    shSpan.setSpan(sizeSpan, shSpan.length() - unitHourSuffix.length(), shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styleSpan = new StyleSpan(Typeface.NORMAL);
                    shSpan.setSpan(styleSpan, shSpan.length() - unitHourSuffix.length(), shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    MyTypefaceSpan hourTfSpan = new MyTypefaceSpan(typeface);
                    shSpan.setSpan(hourTfSpan, firstIndex + unitDay.length(), shSpan.length() - unitHourSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else if (time >= 3600) {
            // Between one hour and one day: 3720 s gives hour 1 and minute 2; seconds are dropped
            // and a zero minute part is omitted.
            int hour = (int) (time / 3600);
            shSpan.append(String.valueOf(hour));
            shSpan.append(unitHour);

            int minute = (int) (time % 3600 / 60);
            unitHourSuffix = context.getString(needBlank ? R.string.unit_minute_simple : R.string.unit_minute);
            if (minute > 0) {
                shSpan.append(String.valueOf(minute));
                shSpan.append(unitHourSuffix);
            }
            // All text is appended before spans are set here, so the hour unit is found by search
            // and the minute unit by its distance from the end.
            int firstIndex = shSpan.toString().indexOf(unitHour);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
            shSpan.setSpan(sizeSpan, firstIndex, firstIndex + unitHour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
            shSpan.setSpan(styleSpan, firstIndex, firstIndex + unitHour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shSpan.setSpan(tfSpan, 0, firstIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (minute > 0) {
                sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
                shSpan.setSpan(sizeSpan, shSpan.length() - unitHourSuffix.length(), shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleSpan = new StyleSpan(Typeface.NORMAL);
                shSpan.setSpan(styleSpan, shSpan.length() - unitHourSuffix.length(), shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                MyTypefaceSpan minuteTfSpan = new MyTypefaceSpan(typeface);
                shSpan.setSpan(minuteTfSpan, firstIndex + unitHour.length(), shSpan.length() - unitHourSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (time >= 60) {
            // Between one minute and one hour: 125 s gives minute 2 and second 5; the short minute
            // label is used only when seconds are present and needBlank is set, so 120 s gets the
            // full label.
            int second = (int) (time % 60);
            unitMinute = context.getString(second > 0 && needBlank ? R.string.unit_minute_simple : R.string.unit_minute);
            int minute = (int) (time / 60);
            shSpan.append(String.valueOf(minute));
            shSpan.append(unitMinute);
            if (second > 0) {
                unitSecond = context.getString(R.string.unit_second);
                shSpan.append(String.valueOf(second));
                shSpan.append(unitSecond);
            }
            int firstIndex = shSpan.toString().indexOf(unitMinute);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
            shSpan.setSpan(sizeSpan, firstIndex, firstIndex + unitMinute.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
            shSpan.setSpan(styleSpan, firstIndex, firstIndex + unitMinute.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shSpan.setSpan(tfSpan, 0, firstIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (second > 0) {
                sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
                // The second unit's spans cover just the final character, and the second digits
                // run from after the minute unit to just before it.
                shSpan.setSpan(sizeSpan, shSpan.length() - 1, shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleSpan = new StyleSpan(Typeface.NORMAL);
                shSpan.setSpan(styleSpan, shSpan.length() - 1, shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                MyTypefaceSpan secondTfSpan = new MyTypefaceSpan(typeface);
                shSpan.setSpan(secondTfSpan, firstIndex + unitMinute.length(), shSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } else {
            // Under a minute the raw value is printed, so 0 and negative numbers appear as they
            // are; the last character is styled as the unit and everything before it as digits.
            unitSecond = context.getString(R.string.unit_second);
            shSpan.append(String.valueOf(time));
            shSpan.append(unitSecond);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
            shSpan.setSpan(sizeSpan, shSpan.length() - 1, shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
            shSpan.setSpan(styleSpan, shSpan.length() - 1, shSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shSpan.setSpan(tfSpan, 0, shSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return shSpan;
    }

}
