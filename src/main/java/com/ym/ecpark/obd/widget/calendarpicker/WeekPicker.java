/*
 * Shows a horizontally paged strip of dates, seven days per page, and reports the day the user
 * picks. getData fills mDateEntities with mTotalPage consecutive weeks, oldest first. updateView
 * then builds one GridView per page, each with its own WeekPickerAdapter reading a seven-entry
 * slice. The marking methods change the shared DateEntity objects and then rebuild every page.
 * mIndex follows the page on screen, and mSelectIndex remembers which page holds the highlight so
 * that page can be cleared when another page gets a selection; getData must run before the other
 * data calls.
 */
package com.ym.ecpark.obd.widget.calendarpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.viewpager.widget.ViewPager;

import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.model.DateEntity;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 周选择器
 */

public class WeekPicker extends LinearLayout {
    /**
     * One adapter per page, index-aligned with mViewPagerList and with the pager's pages.
     */
    private List mWeekPickerAdapters;
    private ArrayList mDateEntities = new ArrayList(); // 所有页的日期数据
    private int mIndex;// 作为 当前选择的页数
    /**
     * -1 means no page holds a selection; clearData sets it to 0 instead, which does no harm
     * because clearSelect on a page with nothing selected returns early.
     */
    private int mSelectIndex;// 选中日期所在的页

    private OnSelectListener mOnSelectListener;
    private List mViewPagerList = new ArrayList();
    private ViewPager mViewPager;
    private final int mPageSize = 7; // 每一页显示的天数
    /**
     * With 4 pages of 7 days, getData loads 28 entries.
     */
    private int mTotalPage = 4;
    @StringRes
    private int emptyToastTipRes;

    public WeekPicker(Context context) {
        this(context, null);
    }

    public WeekPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSelectIndex = -1;
        mWeekPickerAdapters = new ArrayList();
        initView();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_week_picker, null, false);
        mViewPager = inflate.findViewById(R.id.vpViewWeek);
        addView(inflate);
    }

    public void setEmptyToastTip(@StringRes int strRes) {
        emptyToastTipRes = strRes;
    }

    /**
     * 设置日历的范围
     */
    public void getData(String showTime) {
        // Resets the page indices and drops the old pages before new weeks are loaded.
        clearData();
        if (StringUtil.isEmpty(showTime)) {
            // A null or empty showTime falls back to today, in the same yyyy-MM-dd form that the
            // date lookups compare against.
            showTime = DateUtil.getToday("yyyy-MM-dd");
        }
        for (int i = 0; i < mTotalPage; i++) {
            // Each pass requests the week around showTime with Monday as first day, inserts it at
            // the front and steps showTime by -7 days, so the newest week ends up last; with 4
            // pages the week of showTime fills indices 21 to 27 and the oldest week fills 0 to 6.
            ArrayList week = DateUtil.getWeek(showTime, Calendar.MONDAY, "yyyy-MM-dd");
            mDateEntities.addAll(0, week);
            showTime = DateUtil.getSomeDay(showTime, "yyyy-MM-dd", -7);
        }

        updateView();
    }

    private void updateView() {
        // Every call builds new adapters, so any highlight held by the old ones is lost and the
        // pager returns to the last page.
        mViewPager.removeAllViews();
        mViewPagerList.clear();
        mWeekPickerAdapters.clear();
        for (int i = 0; i < mTotalPage; i++) {
            final GridView gridView = (GridView) View.inflate(getContext(), R.layout.item_view_pager_week, null);

            // Page i reads entries i*7 to i*7+6 of mDateEntities.
            final WeekPickerAdapter weekPickerAdapter = new WeekPickerAdapter(getContext(), mDateEntities, i, mPageSize);
            gridView.setAdapter(weekPickerAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The handler captures this page's adapter and grid, so onDayClick works on
                    // the page that was tapped.
                    onDayClick(weekPickerAdapter, position, gridView);
                }
            });
            mWeekPickerAdapters.add(weekPickerAdapter);
            mViewPagerList.add(gridView);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewPagerList));
        // Removing before adding keeps a single registration of the listener across repeated
        // rebuilds.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Opens on the last page, which holds the week of the requested date.
        mViewPager.setCurrentItem(mTotalPage - 1);

    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        // True only while the pager reports the dragging state.
        boolean isDragPage;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Fires while page 0 is selected, a drag is in progress and the reported pixel offset
            // is zero; an emptyToastTipRes of 0 falls back to the default string.
            if (mIndex == 0 && isDragPage && positionOffsetPixels == 0) {
                ToastUtil.toastShow(getResources().getString(emptyToastTipRes != 0 ? emptyToastTipRes : R.string.check_more_tracks));
            }
        }

        @Override
        public void onPageSelected(int position) {
            mIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            isDragPage = (state == ViewPager.SCROLL_STATE_DRAGGING);
        }
    };

    /**
     * 设置某天是否显示红色表点
     */
    public void showRed(boolean isShow, String date) {
        int size = mDateEntities.size();
        for (int i = 0; i < size; i++) {
            // Only the first entry matching the date string changes, and a red dot also flags the
            // day; a date outside the loaded weeks changes nothing but still triggers the rebuild.
            if (((DateEntity) mDateEntities.get(i)).getDate().equals(date)) {
                ((DateEntity) mDateEntities.get(i)).setShowRed(isShow);
                ((DateEntity) mDateEntities.get(i)).setFlag(true);
                break;
            }
        }

        updateView();
    }

    /**
     * 设置需要标记的日期
     */
    public void setFlagDates(List<String> date) {
        // Null or empty input returns before the rebuild, leaving the views as they are.
        if (date == null || date.isEmpty()) {
            return;
        }
        for (int j = 0; j < date.size(); j++) {
            String s = date.get(j);
            for (int i = 0; i < mDateEntities.size(); i++) {
                if (((DateEntity) mDateEntities.get(i)).getDate().equals(s)) {
                    ((DateEntity) mDateEntities.get(i)).setFlag(true);
                    break;
                }
            }
        }
        updateView();
    }

    /**
     * Flags each listed date and sets its red dot from the entry, then rebuilds once after all
     * entries; null or empty input returns without a rebuild.
     */
    public void setExtendData(List<CalenderExtendData> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        int size = datas.size();
        for (int j = 0; j < size; j++) {
            CalenderExtendData data = datas.get(j);
            String s = data.date;
            for (int i = 0; i < mDateEntities.size(); i++) {
                if (((DateEntity) mDateEntities.get(i)).getDate().equals(s)) {
                    ((DateEntity) mDateEntities.get(i)).setFlag(true);
                    ((DateEntity) mDateEntities.get(i)).setShowRed(data.isShowRed);
                    break;
                }
            }
        }
        updateView();
    }

    /**
     * Unflags the first entry with this date and leaves its red dot setting unchanged.
     */
    public void clearFlagDate(String date) {
        if (StringUtil.isEmpty(date)) {
            return;
        }
        for (int i = 0; i < mDateEntities.size(); i++) {
            if (((DateEntity) mDateEntities.get(i)).getDate().equals(date)) {
                ((DateEntity) mDateEntities.get(i)).setFlag(false);
                break;
            }
        }
        updateView();
    }

    /**
     * 获取加载的第一个日期
     */
    public String getFirstDate() {
        // Returns the oldest loaded day; on an empty list, before getData, get(0) throws
        // IndexOutOfBoundsException.
        return ((DateEntity) mDateEntities.get(0)).getDate();
    }

    public String getLastDate() {
        // Newest loaded day, the last entry of the last page.
        return ((DateEntity) mDateEntities.get(mDateEntities.size() - 1)).getDate();
    }

    private void clearData() {
        mIndex = 0;
        mSelectIndex = 0;
        mWeekPickerAdapters.clear();
        mViewPagerList.clear();
        mViewPager.removeAllViews();
    }

    /**
     * Selects a date from code: the first page whose adapter finds it becomes the selected and
     * shown page. Unlike a tap, a date after today is not rejected. If no page holds the date,
     * mIndex stays on the current page and null is returned.
     */
    public DateEntity selectDay(String date) {
        // Before getData builds the pages there are no adapters to search.
        if (mWeekPickerAdapters.size() <= 0) {
            return null;
        }
        DateEntity selectDay = null;
        for (int i = 0; i < mWeekPickerAdapters.size(); i++) {
            selectDay = ((WeekPickerAdapter)mWeekPickerAdapters.get(i)).selectDate(date);
            if (selectDay != null) {
                mIndex = i;
                mViewPager.setCurrentItem(mIndex);
                break;
            }
        }
        // Clears the highlight on the page that held the previous selection when it is not the
        // page now current.
        if (mSelectIndex != -1 && mSelectIndex != mIndex) {
            ((WeekPickerAdapter)mWeekPickerAdapters.get(mSelectIndex)).clearSelect();
        }
        mSelectIndex = mIndex;
        return selectDay;
    }

    private void onDayClick(WeekPickerAdapter weekPickerAdapter, int position, GridView gridView) {
        // Clearing happens only after the click is accepted, so a rejected click keeps the
        // selection on another page.
        // Relies on mIndex being the page of the clicked grid, which is the page on screen.
        boolean result = weekPickerAdapter.setSelectPosition(position);
        if (!result) {
            return;
        }
        if (mSelectIndex != -1 && mSelectIndex != mIndex) {
            ((WeekPickerAdapter)mWeekPickerAdapters.get(mSelectIndex)).clearSelect();
        }
        mSelectIndex = mIndex;
        if (null != mOnSelectListener) {
            // The grid returns the page adapter's DateEntity for this position.
            Object obj = gridView.getItemAtPosition(position);
            if (obj instanceof DateEntity) {
                DateEntity dateEntity = (DateEntity) obj;
                mOnSelectListener.onSelected(dateEntity);
            }
        }
    }

    public interface OnSelectListener {
        void onSelected(DateEntity dateEntity);
    }
}
