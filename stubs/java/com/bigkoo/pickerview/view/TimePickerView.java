// Stand-in for Android-PickerView 4.x (not served): year…second wheels (by the type flags) within a date range; returnData gives the listener the chosen Date.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] columns = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private Calendar current;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : at(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : at(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < 6; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                columns[i] = addWheel();
                if (i < 2) {
                    columns[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                        current = selected();
                        fill();
                    });
                }
            }
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    public void setDate(Calendar date) {
        current = clamp((Calendar) date.clone());
        fill();
    }

    private Calendar clamp(Calendar date) {
        if (date.before(start)) {
            return (Calendar) start.clone();
        }
        return date.after(end) ? (Calendar) end.clone() : date;
    }

    private void fill() {
        String[] labels = {mPickerOptions.labelYear, mPickerOptions.labelMonth, mPickerOptions.labelDay,
                mPickerOptions.labelHours, mPickerOptions.labelMinutes, mPickerOptions.labelSeconds};
        int firstYear = start.get(Calendar.YEAR);
        int[] from = {firstYear, 1, 1, 0, 0, 0};
        int[] to = {end.get(Calendar.YEAR), 12, current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] value = {current.get(Calendar.YEAR), current.get(Calendar.MONTH) + 1, current.get(Calendar.DAY_OF_MONTH),
                current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), current.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            if (columns[i] == null) {
                continue;
            }
            String[] entries = new String[to[i] - from[i] + 1];
            for (int k = 0; k < entries.length; k++) {
                int number = from[i] + k;
                entries[k] = (i > 0 && number < 10 ? "0" + number : String.valueOf(number)) + (labels[i] == null ? "" : labels[i]);
            }
            setEntries(columns[i], entries, value[i] - from[i]);
        }
    }

    private Calendar selected() {
        Calendar calendar = (Calendar) current.clone();
        int[] from = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            int value = columns[i] == null ? (i == 2 ? day : calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0))
                    : columns[i].getValue() + from[i];
            if (i == 2) {
                value = Math.min(value, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            calendar.set(FIELDS[i], i == 1 ? value - 1 : value);
        }
        return clamp(calendar);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(selected().getTime(), clickView);
        }
    }
}
