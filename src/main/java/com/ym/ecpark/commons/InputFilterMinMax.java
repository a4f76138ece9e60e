/*
 * Restricts an EditText to numbers within a range with at most two decimal places, checking the
 * text the edit would produce rather than the typed characters alone. Returning null accepts an
 * edit and returning "" drops it; on rejection of a non-empty insert an optional callback runs.
 */
package com.ym.ecpark.commons;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 对EditText的输入进行范围限定
 */
public class InputFilterMinMax implements InputFilter {
    private float min;
    private float max;
    /**
     * When true the larger bound is inclusive; the smaller bound is always inclusive.
     */
    private boolean isMaxIncluded;
    private Runnable callback;

    public InputFilterMinMax(float min, float max, boolean isMaxIncluded) {
        this.min = min;
        this.max = max;
        this.isMaxIncluded = isMaxIncluded;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Typing "." into an empty field is rewritten to "0." without a range check.
            if (source.equals(".") && dest.toString().length() == 0) {
                return "0.";
            }
            if (dest.toString().contains(".")) {
                int index = dest.toString().indexOf(".");
                String mlen = dest.toString().substring(index);
                // Stops input after the point once two digits follow it. For example, dest "3.14" gives
                // ".14", which has length 3.
                if (mlen.length() == 3 && dstart > index) {
                    return "";
                }
            }
            // Builds the text as it would be after the edit, e.g. dest "12" with "3" inserted at 2
            // gives "123".
            String result = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend);
            // Non-numeric text such as "" or "-" throws here and falls through to rejection;
            // clearing the field still works because the replacement "" equals the deletion
            // itself.
            float input = Float.valueOf(result);
            if (isInRange(min, max, input)) {
                return null;
            }
        } catch (Exception e) {}

        //回调
        if (callback != null && !TextUtils.isEmpty(source)) {
            // Only runs for inserts, since source is empty when characters are deleted.
            callback.run();
        }

        return "";
    }

    private boolean isInRange(float a, float b, float c) {
        // Bounds may be passed in either order; e.g. min 0, max 100, not included: 99.9 passes,
        // 100 fails.
        return isMaxIncluded ? b > a ? c >= a && c <= b : c >= b && c <= a : b > a ? c >= a && c < b : c >= b && c < a;
    }
}
