/*
 * Opens a date and time picker dialog with year, month, day, hour and minute wheels and no
 * seconds, passing the chosen time to the caller's OnTimeSelectListener. Each toShow call builds a
 * new picker, replacing the stored one, and sets it to the current time. The second overload also
 * limits the selectable range to calendar1 through calendar2.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.Calendar;

public class TimeWidget {

    public TimeWidget(Context context) {
        // A null context falls back to AppManager's current activity.
        this.context = context == null ? AppManager.getInstance().currentActivity() : context;

    }

    public void toShow(String title, OnTimeSelectListener timeSelectListener) {
        timePickerView = new TimePickerBuilder(context, timeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText(title)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setContentTextSize(18)
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }

    /**
     * Always shows the fixed type and 18-size text configured below, for both the wheels and the
     * range.
     */
    public void toShow(String title, int type, int fontSize, Calendar calendar1, Calendar calendar2, OnTimeSelectListener timeSelectListener) {
        Calendar calendar = Calendar.getInstance();
        timePickerView = new TimePickerBuilder(context, timeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText(title)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setContentTextSize(18)
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDate(calendar)
                .setRangDate(calendar1, calendar2)
                .build();
        // Starts at the current time, the same Calendar passed to the builder above.
        timePickerView.setDate(calendar);
        timePickerView.show();
    }


    private TimePickerView timePickerView;
    private Context context;
}
