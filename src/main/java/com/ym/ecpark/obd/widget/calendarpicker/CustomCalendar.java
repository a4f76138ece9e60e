/*
 * Provides a drop-down calendar picker made of a horizontal strip and a seven-column day grid. The
 * strip lists either years or months, and both views are backed by BaseQuickAdapter lists.
 * initData must run first: it builds the year range from the earliest allowed year up to the
 * current one, fills the month strip and loads the day grid. Tapping a year or month recomputes
 * mSelectYear and mSelectMonth, reloads the grid and reports the pair through
 * OnMonthClickListener; tapping a selectable day reports it through OnClickDayListener. The header
 * text switches the strip between years and months, and show and hide slide the panel and fade the
 * mask, tracking the slide in isSliding.
 */
package com.ym.ecpark.obd.widget.calendarpicker;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.model.DateEntity;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;

public class CustomCalendar extends LinearLayout {

    /**
     * Sets which list the strip shows: 1 means years, drawn as plain numbers, and 2 means months,
     * drawn with a suffix. Both the strip's convert and its click handler branch on this value.
     */
    private int mCurrentType = 1;
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mSelectYear;
    private int mSelectMonth;
    /**
     * Earliest selectable year and month; updateMonths uses them to cut the month range of that
     * first year.
     */
    private int mMixYear;
    private int mMixMonth;
    /**
     * Shared with the strip adapter by reference. mYear holds every year from mMixYear through
     * mCurrentYear, oldest first. mMonth holds the months valid for mSelectYear and is rewritten
     * in place by updateMonths.
     */
    private List mYear = new ArrayList<>();
    private List mMonth = new ArrayList<>();
    /**
     * Days shown in the grid as DateEntity items. The marking methods at the end of the class
     * mutate these entries and then rebind.
     */
    private List mDayList = new ArrayList<>();
    private RecyclerView mYearAndMonthRv;
    private RecyclerView mDayRv;
    private YearAndMonthAdapter mYearAndMonthAdapter;
    private DayAdapter mDayAdapter;
    private OnClickDayListener mOnClickDayListener;
    private DateEntity mSelectDate;
    private OnMonthClickListener mOnMonthClickListener;
    private TextView mTextView;
    private RelativeLayout mMarkRl;
    private LinearLayout mCalendarLl;
    /**
     * True from the start to the end of a show or hide slide.
     */
    private boolean isSliding;
    private OnMaskClickListener mOnMaskClickListener;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent and attached by the addView call at the end of this method.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_calendar, null, false);
        mYearAndMonthRv = view.findViewById(R.id.rvViewCalendarYearAndMonth);
        mDayRv = view.findViewById(R.id.rvViewCalendarDay);
        mTextView = view.findViewById(R.id.tvViewCalendar);
        mCalendarLl = view.findViewById(R.id.llViewCalendar);
        mMarkRl = view.findViewById(R.id.rlViewCalendarMark);
        mMarkRl.setOnClickListener(mOnClickListener);
        // setOnClickListener marks the view clickable even with a null listener, so taps on the
        // calendar body are consumed by it.
        mCalendarLl.setOnClickListener(null);
        mTextView.setOnClickListener(mOnClickListener);
        mYearAndMonthAdapter = new YearAndMonthAdapter(R.layout.item_rv_calendar_year_month, mYear);
        mDayAdapter = new DayAdapter(R.layout.item_rv_calendar_day, mDayList);
        mYearAndMonthAdapter.setOnItemClickListener(mYearOrMonthClickListener);
        mDayAdapter.setOnItemClickListener(mOnDayClickListener);
        mYearAndMonthRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Seven columns, one per weekday.
        mDayRv.setLayoutManager(new GridLayoutManager(getContext(), 7));
        mDayRv.setNestedScrollingEnabled(false);
        mYearAndMonthRv.setAdapter(mYearAndMonthAdapter);
        mDayRv.setAdapter(mDayAdapter);
        mDayRv.setHorizontalFadingEdgeEnabled(false);
        addView(view);
    }

    /**
     * Call this once before using the calendar, because mYear is appended to here and never
     * cleared. Both the current and the selected year/month start at currentYear and currentMonth,
     * and the strip opens in month mode with no item highlighted.
     */
    public void initData(int currentYear, int currentMonth, int mixYear, int mixMonth) {
        mCurrentYear = currentYear;
        mCurrentMonth = currentMonth;
        mSelectYear = currentYear;
        mSelectMonth = currentMonth;
        mMixYear = mixYear;
        mMixMonth = mixMonth;
        // For example, a minimum year two below the current one adds three years, oldest first.
        for (int i = mixYear; i <= currentYear; i++) {
            mYear.add(i);
        }
        updateMonths();
        mTextView.setText(String.valueOf(mCurrentYear) + "年");
        // Type 2 puts the strip in month mode while the header shows the year.
        updateYearOrMonthsView(2, mMonth);
        mDayList = DateUtil.getDaysOfMonth(currentYear, currentMonth, "yyyy-MM-dd");
        updateDaysView(mDayList);
    }

    /**
     * mCurrentType is set before the data swap so that the convert calls triggered by the rebind
     * format the new items with the right suffix.
     */
    public void updateYearOrMonthsView(int currentType, List dataList) {
        mCurrentType = currentType;
        mYearAndMonthAdapter.updateData(dataList);
    }

    public void updateDaysView(List dataList) {
        mDayAdapter.updateData(dataList);
    }

    /**
     * Highlights by index in whichever list the strip currently shows, and scrolls that item into
     * view.
     */
    private void selectYearOrMonth(int position) {
        mYearAndMonthAdapter.setSelectPosition(position);
        mYearAndMonthRv.scrollToPosition(position);
    }

    private void selectDay(int position) {
        mDayAdapter.setSelectPosition(position);
    }

    private class YearAndMonthAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        private List mYearOrMonthList;
        private int mSelectPosition = -1;

        YearAndMonthAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);
            mYearOrMonthList = data;
        }

        /**
         * Keeps its own reference so that setSelectPosition can bound-check against the list being
         * shown.
         */
        void updateData(List newData) {
            mYearOrMonthList = newData;
            setNewData(mYearOrMonthList);
        }

        /**
         * Positions past the end are ignored and the old highlight stays. Otherwise a full rebind
         * repaints every item, which also clears the previous highlight.
         */
        void setSelectPosition(int position) {
            if (position >= mYearOrMonthList.size()) {
                return;
            }
            mSelectPosition = position;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            TextView textView = (TextView) helper.getView(R.id.tvItemCalendarYearOrMonth);
            if (mCurrentType == 1) {
                textView.setText(String.valueOf(item));
            } else if (mCurrentType == 2) {
                textView.setText(item + "月");
            }
            // The highlight is matched by layout position, so it refers to an index, not to a year
            // or month value.
            if (mSelectPosition == helper.getLayoutPosition()) {
                textView.setTextColor(CustomCalendar.this.getContext().getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ic_select_month_bg);
            } else {
                textView.setTextColor(CustomCalendar.this.getContext().getResources().getColor(R.color.black));
                textView.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * In year mode, picking a year rebuilds mMonth for it and resets the month to that year's
     * first valid month. With a minimum month of 10, for example, choosing the earliest year sets
     * the month to 10. In month mode, only the month changes. Either way the grid reloads for the
     * new pair, the day highlight is cleared and the listener receives the pair.
     */
    private BaseQuickAdapter.OnItemClickListener mYearOrMonthClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            selectYearOrMonth(position);
            if (mCurrentType == 1) {
                mSelectYear = (int) mYear.get(position);
                updateMonths();
                mSelectMonth = (int) mMonth.get(0);
                // While the strip lists years, the header shows the month, matching
                // changeYearAndMonth.
                mTextView.setText(String.valueOf(mSelectMonth) + "月");
            } else if (mCurrentType == 2) {
                mSelectMonth = (int) mMonth.get(position);
            }
            mDayList = DateUtil.getDaysOfMonth(mSelectYear, mSelectMonth, "yyyy-MM-dd");
            // -1 matches no layout position, so no day stays highlighted after the month changes.
            mDayAdapter.setSelectPosition(-1);
            mDayAdapter.setNewData(mDayList);
            if (mOnMonthClickListener != null) {
                mOnMonthClickListener.onClick(mSelectYear, mSelectMonth);
            }
        }
    };

    private class DayAdapter extends BaseQuickAdapter<DateEntity, BaseViewHolder> {

        private List mDayList;
        /**
         * -1 means no day is highlighted.
         */
        private int mSelectPosition = -1;

        DayAdapter(int layoutResId, @Nullable List<DateEntity> data) {
            super(layoutResId, data);
            mDayList = data;
            // A null list is replaced by an empty one so that later reads of mDayList have a list
            // to work on.
            if (data == null) {
                mDayList = new ArrayList<>();
            }
        }

        void setSelectPosition(int position) {
            mSelectPosition = position;
            notifyDataSetChanged();
        }

        void updateData(List list) {
            mDayList = list;
            setNewData(mDayList);
        }

        @Override
        protected void convert(BaseViewHolder helper, DateEntity item) {
            TextView day = (TextView) helper.getView(R.id.tvItemCalendarDay);
            ImageView red = (ImageView) helper.getView(R.id.ivItemCalendarRed);
            // Compares the month only, so grid entries from neighbouring months count as outside
            // the selected month.
            boolean isCurrentMonth = item.getMonth() == mSelectMonth;
            // Today shows a fixed marker text instead of its day number.
            if (item.isToday()) {
                day.setText("今");
            } else {
                day.setText(String.valueOf(item.getDay()));
            }
            // The selected style overrides every other style, and image resource 0 hides the red
            // dot for the selected day.
            if (mSelectPosition == helper.getLayoutPosition()) {
                day.setTextColor(CustomCalendar.this.getContext().getResources().getColor(R.color.white));
                day.setBackgroundResource(R.drawable.shape_round_select_week);
                red.setImageResource(0);
            } else {
                // Styles are checked in order: other month (grey), future day, today, flagged,
                // then the default. Because of this order, a flagged day that is today gets the
                // today style, and a flagged future day gets the future style.
                red.setImageResource(item.isShowRed() ? R.drawable.ic_red_point : 0);
                if (!isCurrentMonth) {
                    day.setTextColor(CustomCalendar.this.getContext().getResources().getColor(R.color.gray_text));
                    day.setBackgroundResource(R.color.transparent);
                } else if (item.isAfterToday()) {
                    day.setTextColor(CustomCalendar.this.getContext().getResources().getColor(R.color.comm_text));
                    day.setBackgroundResource(R.color.transparent);
                } else if (item.isToday()) {
                    day.setTextColor(CustomCalendar.this.getContext().getResources().getColor(R.color.main_color_blue));
                    day.setBackgroundResource(R.drawable.shape_round_week_today);
                } else if (item.isFlag()) {
                    day.setTextColor(CustomCalendar.this.getContext().getResources().getColor(R.color.main_color_blue));
                    day.setBackgroundResource(R.color.transparent);
                } else {
                    day.setTextColor(CustomCalendar.this.getContext().getResources().getColor(R.color.black));
                    day.setBackgroundResource(R.color.transparent);
                }
            }
        }

    }

    private BaseQuickAdapter.OnItemClickListener mOnDayClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Reads the outer mDayList, the list the grid was last loaded with, by clicked
            // position.
            DateEntity entity = (DateEntity) mDayList.get(position);
            // Days outside the selected month and days after today are ignored. This handler only
            // records the day and notifies the listener; the highlight is moved by selectDate
            // through selectDay.
            if (entity.getMonth() != mSelectMonth || entity.isAfterToday()) {
                return;
            }
            mSelectDate = entity;
            if (mOnClickDayListener != null) {
                mOnClickDayListener.onClick(entity);
            }

        }
    };


    public interface OnClickDayListener {
        void onClick(DateEntity dateEntity);
    }

    public void setOnClickDayListener(OnClickDayListener onClickDayListener) {
        mOnClickDayListener = onClickDayListener;
    }


    public interface OnMonthClickListener {
        void onClick(int year, int month);
    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        mOnMonthClickListener = onMonthClickListener;
    }

    public interface OnMaskClickListener {
        void onClick();
    }

    public void setOnMaskClickListener(OnMaskClickListener onMaskClickListener) {
        mOnMaskClickListener = onMaskClickListener;
    }

    /**
     * Fades the mask from 0 to 1 and slides the panel from 500 px above into place, both over 300
     * ms.
     */
    public void show() {
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(mMarkRl, "alpha", 0f, 1f);
        objectAnimatorAlpha.setDuration(300);
        objectAnimatorAlpha.start();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mCalendarLl, "translationY", -500, 0);
        objectAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isSliding = true;
                // Visibility is turned on when the slide starts, so the panel appears as it begins
                // moving.
                setVisibility(VISIBLE);
                mMarkRl.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isSliding = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        objectAnimator1.setDuration(300);
        objectAnimator1.start();
    }

    public void hide() {
        // Slides the panel 600 px up over 300 ms while the mask fades out. The view becomes GONE
        // only when the slide ends, so getIsShowing stays true during the slide.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCalendarLl, "translationY", 0, -600);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isSliding = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(GONE);
                isSliding = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        objectAnimator.start();
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(mMarkRl, "alpha", 1f, 0f);
        objectAnimatorAlpha.setDuration(300);
        objectAnimatorAlpha.start();
    }

    /**
     * Finds the first grid entry whose date string equals the argument's. It highlights that entry
     * only when it lies in the selected month and is not after today, and then returns true. It
     * returns false when the date is found but not selectable, or when it is not in the grid at
     * all.
     */
    public boolean selectDate(DateEntity dateEntity) {
        for (int p = 0; p < mDayList.size(); p++) {
            DateEntity entity = (DateEntity) mDayList.get(p);
            if (dateEntity.getDate().equals(entity.getDate())) {
                if (entity.getMonth() == mSelectMonth && !entity.isAfterToday()) {
                    // Stores the argument rather than the grid entry, and syncs the selected year
                    // and month to it.
                    mSelectDate = dateEntity;
                    mSelectYear = dateEntity.getYear();
                    mSelectMonth = dateEntity.getMonth();
                    selectDay(p);
                    return true;
                }
                return false;
            }
        }
        return false;
    }


    /**
     * Rebuilds mMonth for mSelectYear. Say the minimum month is 10 and the current month is 3: the
     * earliest year gets 10..12, the current year gets 1..3, and any year in between gets 1..12.
     */
    private void updateMonths() {
        if (!mMonth.isEmpty()) {
            mMonth.clear();
        }
        if (mSelectYear == mMixYear) {
            for (int i = mMixMonth; i <= 12; i++) {
                mMonth.add(i);
            }
        } else if (mSelectYear == mCurrentYear) {
            for (int i = 1; i <= mCurrentMonth; i++) {
                mMonth.add(i);
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                mMonth.add(i);
            }
        }
    }

    /**
     * Maps a year (type 1) or month (type 2) value to its index and highlights and scrolls to it.
     * A value not in the list leaves the strip unchanged.
     */
    public void selectYearOrMonth(int type, int value) {
        if (type == 1) {
            for (int p = 0; p < mYear.size(); p++) {
                int item = (int) mYear.get(p);
                if (item == value) {
                    selectYearOrMonth(p);
                    break;
                }
            }
        } else if (type == 2) {
            for (int p = 0; p < mMonth.size(); p++) {
                int item = (int) mMonth.get(p);
                if (item == value) {
                    selectYearOrMonth(p);
                }
            }
        }
    }

    /**
     * Swaps the strip between months and years. The header always shows the dimension that the
     * strip is not listing.
     */
    private void changeYearAndMonth() {
        if (mCurrentType == 1) {
            mTextView.setText(String.valueOf(mSelectYear) + "年");
            mYearAndMonthAdapter.updateData(mMonth);
            // The highlight is an index into the shown list, so it is recomputed from the selected
            // value after every swap.
            selectYearOrMonth(2, mSelectMonth);
            mCurrentType = 2;
        } else if (mCurrentType == 2) {
            mTextView.setText(String.valueOf(mSelectMonth) + "月");
            mYearAndMonthAdapter.updateData(mYear);
            selectYearOrMonth(1, mSelectYear);
            mCurrentType = 1;
        }
    }

    /**
     * The header toggles between years and months. The mask hides the calendar and then notifies
     * the mask listener.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvViewCalendar:
                    changeYearAndMonth();
                    break;
                case R.id.rlViewCalendarMark:
                    hide();
                    if (mOnMaskClickListener != null) {
                        mOnMaskClickListener.onClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Based on visibility alone, so this is true during the show slide and for the whole hide
     * slide.
     */
    public boolean getIsShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isSliding() {
        return isSliding;
    }

    /**
     * Sets the red dot on the first entry whose date matches. An unmatched date changes nothing
     * but still triggers a grid refresh.
     */
    public void showRed(boolean showRed, String date) {
        int size = mDayList.size();
        for (int i = 0; i < size; i++) {
            if (((DateEntity) mDayList.get(i)).getDate().equals(date)) {
                ((DateEntity) mDayList.get(i)).setShowRed(showRed);
                break;
            }
        }
        updateDaysView(mDayList);
    }

    /**
     * 标记列表中的日期。
     */
    public void setFlagDates(List<String> dateList) {
        // Each date flags only its first matching entry, and dates not in the grid are skipped.
        // Flags are never cleared here; use clearFlagDate for that.
        for (int i = 0; i < dateList.size(); i++) {
            String date = dateList.get(i);
            for (int j = 0; j < mDayList.size(); j++) {
                if (((DateEntity) mDayList.get(j)).getDate().equals(date)) {
                    ((DateEntity) mDayList.get(j)).setFlag(true);
                    break;
                }
            }
        }
        updateDaysView(mDayList);
    }


    /**
     * 标记列表中的日期，并设置其红点显示。
     */
    public void setExtendData(List<CalenderExtendData> data) {
        // Unlike setFlagDates, this also sets the red dot. An entry whose isShowRed is false turns
        // off a dot that was already shown on that day.
        int size = data.size();
        for (int i = 0; i < size; i++) {
            CalenderExtendData calenderData = data.get(i);
            String date = calenderData.date;
            for (int j = 0; j < mDayList.size(); j++) {
                if (((DateEntity) mDayList.get(j)).getDate().equals(date)) {
                    ((DateEntity) mDayList.get(j)).setFlag(true);
                    ((DateEntity) mDayList.get(j)).setShowRed(calenderData.isShowRed);
                    break;
                }
            }
        }
        updateDaysView(mDayList);
    }

    /**
     * 清除指定日期的标记。
     */
    public void clearFlagDate(String date) {
        // Clears only the flag; any red dot on that day stays as it was.
        for (int j = 0; j < mDayList.size(); j++) {
            if (((DateEntity) mDayList.get(j)).getDate().equals(date)) {
                ((DateEntity) mDayList.get(j)).setFlag(false);
                break;
            }
        }
        updateDaysView(mDayList);
    }

}
