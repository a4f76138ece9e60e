/*
 * Fills the picker and calendar fields of a TestCalendarActivity from the root view and nulls them
 * on unbind. Each lookup throws if the id is missing under source or the view has the wrong type.
 * unbind clears the stored target first, so calling it twice throws IllegalStateException.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.calendarpicker.CustomCalendar;
import com.ym.ecpark.obd.widget.calendarpicker.WeekPicker;

public class TestCalendarActivity_ViewBinding implements Unbinder {
  private TestCalendarActivity target;

  @UiThread
  public TestCalendarActivity_ViewBinding(TestCalendarActivity target, View source) {
    this.target = target;

    target.mWeekPicker = Utils.findRequiredViewAsType(source, R.id.wpActTestWeek, "field 'mWeekPicker'", WeekPicker.class);
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendarActTest, "field 'mCalendar'", CustomCalendar.class);
  }

  @Override
  public void unbind() {
    TestCalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekPicker = null;
    target.mCalendar = null;
  }
}
