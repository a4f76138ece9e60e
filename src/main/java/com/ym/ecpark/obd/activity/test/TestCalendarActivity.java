/*
 * Shows a WeekPicker and a CustomCalendar on one test screen. init loads the picker with
 * getData(null), sends its selections to mOnSelectListener, which prints them, and adds a
 * navigation bar button that calls show. show rebuilds the day list for the five weeks ending at
 * the stored date, passes it to the calendar and then displays it.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.model.DateEntity;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.calendarpicker.CustomCalendar;
import com.ym.ecpark.obd.widget.calendarpicker.WeekPicker;

import java.util.ArrayList;
import java.util.List;

public class TestCalendarActivity extends CommonActivity {
    private List mYearOrMonths = new ArrayList<>();
    private List mDateEntitys  = new ArrayList<>();
    /**
     * Captured once when the activity is constructed, so show always anchors on that day, even if
     * the screen stays open past midnight.
     */
    private String date = DateUtil.getToday("yyyy-MM-dd");

    @BindView(R.id.wpActTestWeek)
    WeekPicker     mWeekPicker;

    @BindView(R.id.calendarActTest)
    CustomCalendar mCalendar;

    @Override
    protected int getLayout() {
        return R.layout.activity_test_caleandar;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {

        mWeekPicker.getData(null);
        mWeekPicker.setOnSelectListener(mOnSelectListener);

        setNavBarImgBtn(103, R.drawable.ic_calendar, new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });
    }

    private void show() {
        // Both lists are cleared first, so repeated taps rebuild the data instead of appending to
        // it.
        mYearOrMonths.clear();
        mDateEntitys.clear();
        // collect the five weeks up to today, oldest first
        String mDate = date;
        for (int i = 0; i < 5; i++) {
            ArrayList<DateEntity> week = DateUtil.getWeek(mDate, 2, "yyyy-MM-dd");
            // Inserting at index 0 while stepping back 7 days leaves the earliest week in front.
            // Today's week is added first, the week before is placed ahead of it, and so on until
            // the week four weeks back sits at the start.
            mDateEntitys.addAll(0, week);
            mDate = DateUtil.getSomeDay(mDate, "yyyy-MM-dd", -7);
        }

        mYearOrMonths.add("1月");
        mYearOrMonths.add("2月");
        mYearOrMonths.add("3月");
        mYearOrMonths.add("4月");
        mYearOrMonths.add("5月");
        mYearOrMonths.add("6月");
        mYearOrMonths.add("7月");
        mYearOrMonths.add("8月");
        mYearOrMonths.add("9月");
        mYearOrMonths.add("10月");
        mYearOrMonths.add("11月");
        mYearOrMonths.add("12月");
        mCalendar.updateDaysView(mDateEntitys);
        mCalendar.show();

    }

    /**
     * A field initializer, so it is already set at construction, before init hands it to the
     * picker; a null selection is ignored.
     */
    private WeekPicker.OnSelectListener mOnSelectListener = new WeekPicker.OnSelectListener() {
        @Override
        public void onSelected(DateEntity data) {
            if (data != null) {
                System.out.println(data.toString());
            }
        }
    };
}
