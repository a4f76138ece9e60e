/*
 * Drives a traffic restriction screen that combines a month-paged calendar, a strip of city limit
 * rules with a map for the chosen rule, and a strip of temporary event rules, while subclasses
 * supply the per-day data type T and the calendar adapters. Subclasses feed it through
 * setCalendarPageData, setCityLimitRuleData, setCityEventLimitRuleData and updateRuleIds. Each of
 * these stores its list in a field that later click handlers read by position. getDaysOfMonth
 * builds Monday-to-Sunday day grids by reading T from the concrete subclass and passing every new
 * entry through onDateDataHandler. Calendar taps and page changes go to overridable hooks, and
 * each rule strip keeps its own selection in its adapter's mCurrentSelectPosition.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.MapView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.TrafficRestriction.data.BaseDateData;
import com.ym.ecpark.obd.TrafficRestriction.data.CalendarPageData;
import com.ym.ecpark.obd.TrafficRestriction.data.CityLimitEventData;
import com.ym.ecpark.obd.TrafficRestriction.data.CityLimitRuleData;
import com.ym.ecpark.obd.TrafficRestriction.map.MapLoader;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.calendarpicker.ViewPagerAdapter;
import com.ym.ecpark.obd.zmx.ZMXXhHelperActivity;

import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 限行,该页面包含限行主信息页面、限行日历页面
 */
public abstract class BaseTrafficRestrictionActivity<T extends BaseDateData> extends CommonActivity {

    /**
     * Outer scroll container of the whole page; the map touch listener in init switches its touch
     * interception on and off.
     */
    @BindView(R.id.slActTraffic)
    public ScrollView mScrollView;
    @BindView(R.id.tvActTrafficMouth)
    public TextView mTvActTrafficMouth;
    @BindView(R.id.tvActTrafficYearAndWeekDay)
    public TextView mTvActTrafficYearAndWeekDay;
    @BindView(R.id.ivActTrafficRestrLimitState)
    public ImageView mIvActTrafficRestrLimitState; //今日限行状态

    /**
     * Month arrows that page the calendar back and forward; setCalendarPageData and onPageSelected
     * set their visibility so that neither points past the first or last page.
     */
    @BindView(R.id.ivActTrafficRestLastMonth)
    public ImageView mIvActTrafficRestLastMonth;
    @BindView(R.id.ivActTrafficRestNextMonth)
    public ImageView mIvActTrafficRestNextMonth;
    /**
     * Baidu map that shows the area of the selected limit rule, loaded through MapLoader by the
     * rule id.
     */
    @BindView(R.id.mvActTrafficRest)
    public MapView mMapView;
    @BindView(R.id.tvActTrafficRestrCityName)
    public TextView mTvActTrafficRestrCityName;//只显示城市的方式
    @BindView(R.id.tvActTrafficRestrPlateNum)
    public TextView mTvActTrafficRestrPlateNum;//车牌号
    @BindView(R.id.tvActTrafficRestLimitTime)
    public TextView mTvActTrafficRestLimitTime;
    @BindView(R.id.tvActTrafficRestLimitRuleDescTitle)
    public TextView mTvActTrafficRestLimitRuleDescTitle;
    @BindView(R.id.tvActTrafficRestLimitRuleDesc)
    public TextView mTvActTrafficRestLimitRuleDesc;
    @BindView(R.id.tvActTrafficRestLimitRuleRegion)
    public TextView mTvActTrafficRestLimitRuleRegion;
    /**
     * Horizontal strip of tabs, one per daily limit rule; the event rule strip further down works
     * the same way.
     */
    @BindView(R.id.rvActTrafficRestlimitRuleBox)
    public RecyclerView mRvActTrafficRestlimitRuleBox;
    @BindView(R.id.tvActTrafficRestEventTime)
    public TextView mTvActTrafficRestEventTime;
    @BindView(R.id.tvActTrafficRestEventRuleDesc)
    public TextView mTvActTrafficRestEventRuleDesc;
    @BindView(R.id.rvActTrafficRestlimitEventRuleBox)
    public RecyclerView mRvActTrafficRestlimitEventRuleBox;
    /**
     * Pager holding one 7-column RecyclerView per calendar month, in the same order as
     * mCalendarPageDataList.
     */
    @BindView(R.id.vpActTrafficRestr)
    public ViewPager mVpActTrafficRestr;
    /**
     * Tab titles that switchLimitRuleTab restyles; it also toggles the two containers bound below.
     */
    @BindView(R.id.tvActTrafficRestLimitRule)
    public TextView mLimitRuleTitle;
    @BindView(R.id.tvActTrafficRestEventRule)
    public TextView mEventRuleTitle;
    @BindView(R.id.rtlActTrafficRestrTopContainer)
    public RelativeLayout mRtlActTrafficRestrTopContainer;
    @BindView(R.id.lineActTrafficRestr)
    public View mLineActTrafficRestr;
    @BindView(R.id.llActTrafficRestLimitRuleContainer)
    public LinearLayout mLimitRuleContainer;
    @BindView(R.id.llActTrafficRestEventRuleContainer)
    public LinearLayout mEventRuleContainer;

    private boolean isSelectLimitRuleTab = true;

    /**
     * CalendarPageData entries in pager order; onPageSelected reads them by page index, so this
     * list must stay in step with the pager's adapter.
     */
    protected List mCalendarPageDataList;

    /**
     * Created by the first non-empty setCityLimitRuleData call and reused after that;
     * updateRuleIds does nothing until it exists.
     */
    public CityLimitRuleAdapter mCityLimitRuleAdapter;

    public CityEventLimitRuleAdapter mCityEventLimitRuleAdapter;
    /**
     * Latest non-empty lists of CityLimitRuleData and CityLimitEventData; the tab click handlers
     * look up the tapped item here by adapter position.
     */
    protected List mCityLimitRuleList;
    protected List mCityLimitEventData;

    /**
     * Plate number from the launching intent's "plateNum" extra, passed back to the settings
     * screen. init overwrites the empty default, and getStringExtra gives null when the extra is
     * absent.
     */
    public String mCurrentPlateNumber="";

    /**
     * Formats each calendar day into the string stored as its date and compared with todayDateTime
     * through DateUtil.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(DateUtil.COMMON_DATE_PATTERN);

    /**
     * Identifies this page to the statistics layer by a model URI and a target id.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://traffic_restriction");
        statPageInfo.setTargetId("200080001");
        return statPageInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_traffic_restriction;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaiduMapHelper.getInstance();
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the bound views directly, so it needs the layout already bound. It shows the plate and
     * the saved city, selects the limit rule tab, links map gestures to the scroll view, and asks
     * for location permission if it is not held.
     */
    @Override
    protected void init() {
        mCurrentPlateNumber=getIntent().getStringExtra("plateNum");
        mTvActTrafficRestrPlateNum.setText(mCurrentPlateNumber);
        // The city name comes from shared preferences under key_traffic_restriction_city_name, not
        // from the intent.
        mTvActTrafficRestrCityName.setText(CommSharePreferenceUtil.getInstance().getString("key_traffic_restriction_city_name"));
        switchLimitRuleTab(true);
        //解决scrollview 和百度地图滑动冲突问题
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving on the map, the scroll view may not intercept,
                // so the map pans instead of the page scrolling. Lifting the finger hands control
                // back. Returning false leaves the event for the map itself.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }else{
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // Requests permission only when it is not already granted. onGrant checks again and still
        // shows the reminder dialog if location is not held, and a cancelled request shows the
        // same dialog.
        if (!YmPermissionUtils.checkLocationPermission(mContext)) {
            EasyPermission.with(this)
                    .addPermissions(Permission.Group.LOCATION)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map permissions) {
                            if (!YmPermissionUtils.checkLocationPermission(mContext, false)) {
                                showPermissionDialog(R.string.remind_location_tip);
                            }
                        }

                        @Override
                        public void onCancel(String message) {
                            showPermissionDialog(R.string.remind_location_tip);
                        }

                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after a return from the permission settings, when the flag is set. The flag is
        // cleared first so later resumes skip this check, and if location is still denied a toast
        // is shown and the screen closes.
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                this.finish();
            }
        }
    }

    /**
     * Shows the calendar pages starting at the first month.
     */
    public void setCalendarPageData(List list) {
        setCalendarPageData(list, 0);
    }

    /**
     * Replaces all calendar pages with one RecyclerView per CalendarPageData, each a 7-column grid
     * so that every row is one Monday-to-Sunday week as built by getDaysOfMonth. Each page gets a
     * subclass-made adapter that reports taps through mCalendarItemClickListener. A null or empty
     * list is ignored and the current pages stay. position is the page shown once the adapter is
     * set.
     */
    public void setCalendarPageData(List list, int position) {
        if(list==null || list.isEmpty()){
            return;
        }
        this.mCalendarPageDataList = list;
        List<View> pageViewList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RecyclerView recyclerView = new RecyclerView(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Nested scrolling is off so the grid does not scroll by itself inside the outer
            // ScrollView.
            recyclerView.setNestedScrollingEnabled(false);

            // Elements must be CalendarPageData, or this cast throws.
            AbstractCalendarDateAdapter traffRestDateAdapter = createCalendarDateAdapter((CalendarPageData) mCalendarPageDataList.get(i));
            traffRestDateAdapter.setEnableLoadMore(false);
            traffRestDateAdapter.setOnItemClickListener(mCalendarItemClickListener);
            recyclerView.setAdapter(traffRestDateAdapter);
            recyclerView.setHorizontalFadingEdgeEnabled(false);
            pageViewList.add(recyclerView);
        }
        // Sets the first arrow state from the page count, assuming the first page is shown: one
        // page hides both arrows, and two or more pages hide only the previous arrow.
        // onPageSelected sets them again from the actual page.
        int size = list.size();
        switch (size) {
            default:
                mIvActTrafficRestLastMonth.setVisibility(View.GONE);
                mIvActTrafficRestNextMonth.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIvActTrafficRestLastMonth.setVisibility(View.GONE);
                mIvActTrafficRestNextMonth.setVisibility(View.VISIBLE);
                break;
            case 1:
                mIvActTrafficRestLastMonth.setVisibility(View.GONE);
                mIvActTrafficRestNextMonth.setVisibility(View.GONE);
                break;
            case 0:
                break;
        }

        // Clears the old page views before the new adapter is attached.
        mVpActTrafficRestr.removeAllViews();
        mVpActTrafficRestr.setAdapter(new ViewPagerAdapter(pageViewList));
        mVpActTrafficRestr.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int currentPage) {
                final CalendarPageData calendarPageData = (CalendarPageData) mCalendarPageDataList.get(currentPage);
                // The month title comes from the page's month. The hook below still receives the
                // entry when it is null.
                if (calendarPageData != null)
                    mTvActTrafficMouth.setText(DateUtil.getChineseMonth(calendarPageData.month));
                onCalendarPageSelected(calendarPageData);
                // Example with three pages: page 0 hides the previous arrow and shows the next
                // one, page 1 shows both, and page 2 hides the next arrow.
                if (currentPage == mCalendarPageDataList.size() - 1) {
                    mIvActTrafficRestNextMonth.setVisibility(View.GONE);
                } else {
                    mIvActTrafficRestNextMonth.setVisibility(View.VISIBLE);
                }
                if (currentPage == 0) {
                    mIvActTrafficRestLastMonth.setVisibility(View.GONE);
                } else {
                    mIvActTrafficRestLastMonth.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Moves the pager to the requested starting page.
        mVpActTrafficRestr.setCurrentItem(position);
    }

    /**
     * 选中限行日历的某一天
     */
    private BaseQuickAdapter.OnItemClickListener mCalendarItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        // One listener shared by every page's adapter; the adapter passed in tells which month was
        // tapped.
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            onCalendarItemClick(adapter, view, position);
        }
    };

    /**
     * Shows the daily limit rules: the first rule's details and map appear at once, and a tab
     * strip lets the user pick another rule. Null or empty input is ignored, so the previous rules
     * stay on screen. The adapter is built once, and later calls swap its data and move the
     * highlight back to the first tab.
     */
    public void setCityLimitRuleData(List cityLimitRuleList) {
        if (cityLimitRuleList == null || cityLimitRuleList.isEmpty()){
            return;
        }
        mCityLimitRuleList = cityLimitRuleList;
        // Elements must be CityLimitRuleData; the first one is shown before any tab is tapped.
        CityLimitRuleData cityLimitRuleData=(CityLimitRuleData)cityLimitRuleList.get(0);
        updateCityLimitRuleInfo(cityLimitRuleData);

        MapLoader.getInstance().fetchMapInfo(mMapView, cityLimitRuleData.getRuleId());

        mRvActTrafficRestlimitRuleBox.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (mCityLimitRuleAdapter == null) {
            mCityLimitRuleAdapter = new CityLimitRuleAdapter(R.layout.item_activity_traffic_restr_limit_rule, cityLimitRuleList);
            mCityLimitRuleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped position indexes the latest list given to this method, which is
                    // the list the adapter was given.
                    if (mCityLimitRuleList != null && mCityLimitRuleList.get(position) != null) {
                        CityLimitRuleData cityLimitRuleData = (CityLimitRuleData) mCityLimitRuleList.get(position);
                        mCityLimitRuleAdapter.mCurrentSelectPosition = position;
                        // Full refresh so the old tab loses its highlight and the new one gains
                        // it.
                        mCityLimitRuleAdapter.notifyDataSetChanged();
                        updateCityLimitRuleInfo(cityLimitRuleData);
                        MapLoader.getInstance().fetchMapInfo(mMapView, cityLimitRuleData.getRuleId());
                    }
                }
            });
        } else {
            mCityLimitRuleAdapter.setNewData(cityLimitRuleList);
            // Resetting to 0 matches the first rule already shown above.
            mCityLimitRuleAdapter.mCurrentSelectPosition = 0;
        }
        mRvActTrafficRestlimitRuleBox.setAdapter(mCityLimitRuleAdapter);
    }

    /**
     * Fills in the time, rule text and area from the rule. The title gets a suffix in parentheses
     * chosen by getLocalType: 1 uses traffic_restr_limit_local_car, 2 uses
     * traffic_restr_limit_all_car and 0 uses traffic_restr_limit_other_car. Any other value leaves
     * the title as the previous rule set it.
     */
    private void updateCityLimitRuleInfo(CityLimitRuleData cityLimitRuleData){
        mTvActTrafficRestLimitTime.setText(cityLimitRuleData.getLimitTime());
        mTvActTrafficRestLimitRuleDesc.setText(cityLimitRuleData.getLimitRule());
        mTvActTrafficRestLimitRuleRegion.setText(cityLimitRuleData.getArea());

        int type = cityLimitRuleData.getLocalType();
        switch (type) {
            case 1:
                mTvActTrafficRestLimitRuleDescTitle.setText(mContext.getResources().getString(R.string.traffic_restr_limit_rule_desc) + "(" + mContext.getResources().getString(R.string.traffic_restr_limit_local_car) + ")");
                break;
            case 2:
                mTvActTrafficRestLimitRuleDescTitle.setText(mContext.getResources().getString(R.string.traffic_restr_limit_rule_desc) + "(" + mContext.getResources().getString(R.string.traffic_restr_limit_all_car) + ")");
                break;
            case 0:
                mTvActTrafficRestLimitRuleDescTitle.setText(mContext.getResources().getString(R.string.traffic_restr_limit_rule_desc) + "(" + mContext.getResources().getString(R.string.traffic_restr_limit_other_car) + ")");
                break;
            default:
                break;
        }
    }

    /**
     * Shows the event rules in the same way as setCityLimitRuleData, but without a map. Null or
     * empty input hides the event tab title and returns, leaving the stored list and the adapter
     * as they were. Otherwise the title is shown along with the first event's time and text, and
     * taps on the strip show the chosen event.
     */
    public void setCityEventLimitRuleData(List cityLimitRuleList) {
        if (cityLimitRuleList == null || cityLimitRuleList.isEmpty()) {
            mEventRuleTitle.setVisibility(View.GONE);
            return;
        }
        mEventRuleTitle.setVisibility(View.VISIBLE);
        mCityLimitEventData = cityLimitRuleList;

        CityLimitEventData cityLimitEventData=(CityLimitEventData) cityLimitRuleList.get(0);
        mTvActTrafficRestEventTime.setText(cityLimitEventData.eventTime);
        mTvActTrafficRestEventRuleDesc.setText(cityLimitEventData.eventDesc);
        mRvActTrafficRestlimitEventRuleBox.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (mCityEventLimitRuleAdapter == null) {
            mCityEventLimitRuleAdapter = new CityEventLimitRuleAdapter(R.layout.item_activity_traffic_restr_limit_rule, cityLimitRuleList);
            mCityEventLimitRuleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Same lookup by position as the limit rule strip; only the time and
                    // description texts change, with no map reload.
                    if (mCityLimitEventData != null && mCityLimitEventData.get(position) != null) {
                        CityLimitEventData cityLimitEventData = (CityLimitEventData) mCityLimitEventData.get(position);
                        mCityEventLimitRuleAdapter.mCurrentSelectPosition = position;
                        mTvActTrafficRestEventTime.setText(cityLimitEventData.eventTime);
                        mTvActTrafficRestEventRuleDesc.setText(cityLimitEventData.eventDesc);
                        mCityEventLimitRuleAdapter.notifyDataSetChanged();

                    }
                }
            });
        } else {
            mCityEventLimitRuleAdapter.setNewData(cityLimitRuleList);
            mCityEventLimitRuleAdapter.mCurrentSelectPosition = 0;
        }
        mRvActTrafficRestlimitEventRuleBox.setAdapter(mCityEventLimitRuleAdapter);
    }

    /**
     * Moves rules whose id is in ruleIds to the front, then selects and shows the first rule.
     * Collections.sort is stable, so rules keep their earlier order within the matching group and
     * within the non-matching group. With null or empty ruleIds every compare returns 0 and the
     * order does not change. Example: rules A, B, C with ruleIds {C} become C, A, B, and C's
     * details and map are shown.
     */
    public void updateRuleIds(HashSet<String> ruleIds){
        if (mCityLimitRuleAdapter != null) {
            // Kept in the adapter so convert can mark the matching rules with the tip view.
            mCityLimitRuleAdapter.ruleIds = ruleIds;
            Collections.sort(mCityLimitRuleAdapter.getData(), new Comparator<CityLimitRuleData>() {
                @Override
                public int compare(CityLimitRuleData o1, CityLimitRuleData o2) {
                    if(null == ruleIds || ruleIds.isEmpty()){
                        return 0;
                    }
                    boolean containO1 = ruleIds.contains(o1.getRuleId());
                    boolean containO2 = ruleIds.contains(o2.getRuleId());
                    if(containO1 && !containO2){
                        return -1;
                    }
                    else if(!containO1 && containO2){
                        return 1;
                    }

                    return 0;
                }
            });
            mCityLimitRuleAdapter.mCurrentSelectPosition = 0;
            // get(0) needs a non-empty list; within this class the adapter only ever receives
            // non-empty lists from setCityLimitRuleData.
            CityLimitRuleData cityLimitRuleData = mCityLimitRuleAdapter.getData().get(0);
            updateCityLimitRuleInfo(cityLimitRuleData);
            MapLoader.getInstance().fetchMapInfo(mMapView, cityLimitRuleData.getRuleId());
            mCityLimitRuleAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tvActTrafficOpenTrafficWarn, R.id.ivActTrafficRestNextMonth,
            R.id.ivActTrafficRestLastMonth, R.id.tvActTrafficRestrCityName, R.id.tvActTrafficRestrPlateNum,
            R.id.rtvActTrafficRestrChangeCity, R.id.tvActTrafficRestLimitRule, R.id.tvActTrafficRestEventRule})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each arrow steps the pager one page with animation. ViewPager clamps out-of-range
            // indexes, and the arrows are hidden at the ends anyway.
            case R.id.ivActTrafficRestNextMonth:
                mVpActTrafficRestr.setCurrentItem(mVpActTrafficRestr.getCurrentItem() + 1, true);
                break;
            case R.id.ivActTrafficRestLastMonth:
                mVpActTrafficRestr.setCurrentItem(mVpActTrafficRestr.getCurrentItem() - 1, true);
                break;
            case R.id.tvActTrafficOpenTrafficWarn:
                //跳转到行车助手界面
                Intent intent = new Intent(BaseTrafficRestrictionActivity.this, ZMXXhHelperActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // The city name, the plate and change-city all open the settings screen with the
            // current plate and needJump set to true.
            case R.id.rtvActTrafficRestrChangeCity:
            case R.id.tvActTrafficRestrCityName:
            case R.id.tvActTrafficRestrPlateNum:
                //跳转到设置页面
                Intent intentPlate = new Intent(BaseTrafficRestrictionActivity.this, TrafficRestrSettingActivity.class);
                intentPlate.putExtra("plateNum", mCurrentPlateNumber);
                intentPlate.putExtra("needJump", true);
                intentPlate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentPlate);
                break;
            case R.id.tvActTrafficRestLimitRule:
                switchLimitRuleTab(true);
                break;
            case R.id.tvActTrafficRestEventRule:
                switchLimitRuleTab(false);
                break;
        }
    }

    /**
     * Styles the selected tab at 16sp in dark text with the blue bar below it, and the other tab
     * at 14sp in grey with no bar. Only the matching container is shown. init calls this with
     * true, so the limit rule tab starts selected.
     */
    public void switchLimitRuleTab(boolean isLimitRuleTab){
        if(isLimitRuleTab){
            mLimitRuleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mLimitRuleTitle.setTextColor(Color.parseColor("#333333"));
            // setCompoundDrawables uses the drawable's existing bounds, which createRoundDrawable
            // sets; without them the bar would not be drawn.
            mLimitRuleTitle.setCompoundDrawables(null, null, null, createRoundDrawable());
            mEventRuleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mEventRuleTitle.setTextColor(Color.parseColor("#999999"));
            mEventRuleTitle.setCompoundDrawables(null, null, null, null);
            mLimitRuleContainer.setVisibility(View.VISIBLE);
            mEventRuleContainer.setVisibility(View.GONE);
        }else{
            mEventRuleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mEventRuleTitle.setTextColor(Color.parseColor("#333333"));
            mEventRuleTitle.setCompoundDrawables(null, null, null, createRoundDrawable());
            mLimitRuleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mLimitRuleTitle.setTextColor(Color.parseColor("#999999"));
            mLimitRuleTitle.setCompoundDrawables(null, null, null, null);
            mLimitRuleContainer.setVisibility(View.GONE);
            mEventRuleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh 16dp by 4dp bar filled with one colour and rounded with a 6px corner radius.
     * A new bitmap is made on every call.
     */
    private Drawable createRoundDrawable(){
        Bitmap bitmap = Bitmap.createBitmap(DisplayUtils.dip2px(mContext, 16), DisplayUtils.dip2px(mContext, 4), Bitmap.Config.ARGB_8888);
        //下面默认底色
        bitmap.eraseColor(Color.parseColor("#0048D5"));
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        //设置圆角大小
        roundedBitmapDrawable.setCornerRadius(6);
        // The bounds are set to the bitmap's own size so that setCompoundDrawables can lay it out.
        roundedBitmapDrawable.setBounds(0, 0, roundedBitmapDrawable.getIntrinsicWidth(), roundedBitmapDrawable.getIntrinsicHeight());
        return roundedBitmapDrawable;
    }

    /**
     * Tab strip adapter for daily limit rules. Each item is labelled with the limit text plus the
     * Chinese numeral for its position, and is drawn as a bordered rounded chip: blue at
     * mCurrentSelectPosition, grey otherwise.
     */
    private class CityLimitRuleAdapter extends BaseQuickAdapter<CityLimitRuleData, BaseViewHolder> {

        /**
         * Index of the highlighted tab. The activity sets it and then calls notifyDataSetChanged
         * so that convert redraws every chip.
         */
        public int mCurrentSelectPosition = 0;
        /**
         * Rule ids set by updateRuleIds; it decides the tip view state in update.
         */
        public HashSet ruleIds;

        public CityLimitRuleAdapter(int layoutResId, List<CityLimitRuleData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, CityLimitRuleData cityLimitRuleData) {
            update(cityLimitRuleData, baseViewHolder);
        }

        private void update(CityLimitRuleData cityLimitRuleData, BaseViewHolder baseViewHolder) {
            // Example: position 0 gives the label text followed by "一", and position 2 gives it
            // followed by "三".
            baseViewHolder.setText(R.id.tvTrafficRestItemRule, mContext.getResources().getString(R.string.traffic_restr_date_item_limit_text) + getChineseNum(baseViewHolder.getAdapterPosition()));
            RoundTextView routeText = baseViewHolder.getView(R.id.tvTrafficRestItemRule);
            routeText.setIsWithBorder(true);
            routeText.setBorderWidth(1.f);
            routeText.setBackgroundColor(Color.WHITE);
            routeText.setCorner(15);
            if (baseViewHolder.getAdapterPosition() == mCurrentSelectPosition) {
                routeText.setBorderColor(Color.parseColor("#0048D5"));
                routeText.setTextColor(Color.parseColor("#0048D5"));
            } else {
                routeText.setBorderColor(Color.parseColor("#999999"));
                routeText.setTextColor(Color.parseColor("#999999"));
            }

            // setGone receives true when the rule's id is in ruleIds, and false otherwise,
            // including when ruleIds is null or empty.
            if(null != ruleIds && !ruleIds.isEmpty() && ruleIds.contains(cityLimitRuleData.getRuleId())){
                baseViewHolder.setGone(R.id.tvTrafficRestItemTip,true);
            }else{
                baseViewHolder.setGone(R.id.tvTrafficRestItemTip,false);
            }
        }

        /**
         * Maps a zero-based position to the numeral for position + 1 from CHINESE_NUM for indexes
         * 0 to 19. Any other index, including the -1 that getAdapterPosition returns for an item
         * without a position, falls back to the limit label text.
         */
        private String getChineseNum(int curLimitRegionIndex) {
            if (curLimitRegionIndex >= 0 && curLimitRegionIndex <= 19) {
                return CHINESE_NUM[curLimitRegionIndex];
            } else {
                return mContext.getResources().getString(R.string.traffic_restr_date_item_limit_text);
            }
        }
    }

    /**
     * Same chip drawing as the limit rule adapter, but for event rules: it uses the event label
     * text and has no tip view.
     */
    private class CityEventLimitRuleAdapter extends BaseQuickAdapter<CityLimitEventData, BaseViewHolder> {

        public int mCurrentSelectPosition = 0;

        public CityEventLimitRuleAdapter(int layoutResId, List<CityLimitEventData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, CityLimitEventData cityLimitEventData) {
            update(cityLimitEventData, baseViewHolder);
        }

        private void update(CityLimitEventData cityLimitEventData, BaseViewHolder baseViewHolder) {
            baseViewHolder.setText(R.id.tvTrafficRestItemRule, mContext.getResources().getString(R.string.traffic_restr_date_item_event_limit_text) + getChineseNum(baseViewHolder.getAdapterPosition()));
            RoundTextView routeText = baseViewHolder.getView(R.id.tvTrafficRestItemRule);
            routeText.setIsWithBorder(true);
            routeText.setBorderWidth(1.f);
            routeText.setBackgroundColor(Color.WHITE);
            routeText.setCorner(15);
            if (baseViewHolder.getAdapterPosition() == mCurrentSelectPosition) {
                routeText.setBorderColor(Color.parseColor("#0048D5"));
                routeText.setTextColor(Color.parseColor("#0048D5"));
            } else {
                routeText.setBorderColor(Color.parseColor("#999999"));
                routeText.setTextColor(Color.parseColor("#999999"));
            }
        }

        /**
         * Same mapping as in the limit rule adapter; out-of-range positions also fall back to the
         * limit label text here.
         */
        private String getChineseNum(int curLimitRegionIndex) {
            if (curLimitRegionIndex >= 0 && curLimitRegionIndex <= 19) {
                return CHINESE_NUM[curLimitRegionIndex];
            } else {
                return mContext.getResources().getString(R.string.traffic_restr_date_item_limit_text);
            }
        }
    }

    /**
     * Numerals one through twenty, where index i holds the numeral for i + 1; the 20 entries match
     * the 0 to 19 range that both getChineseNum methods check.
     */
    private static String[] CHINESE_NUM = {"一", "二", "三", "四", "五", "六", "七", "八", "九",
            "十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十"};

    /**
     * 得到一个月的列表：
     *  <p>1.查出该月第一天的日期是星期几 得到日历显示时候 上个月应该显示的日期
     *  <p>2.把该月的日期从第一号添加到该月的最后一天
     *  <p>3.查出该月最后一天 的日期是星期几 得到下个月应该显示的日期
     * @param year
     * @param month
     * @return
     */
    public ArrayList getDaysOfMonth(int year, int month,String todayDateTime) {
        // month is 1-based, as the month - 1 passed to Calendar.MONTH shows. The result always
        // spans whole weeks from Monday to Sunday, so its size is a multiple of 7 and fits the
        // 7-column grid. todayDateTime is passed through to each entry's before, after and today
        // flags.
        ArrayList daysBeans = new ArrayList<BaseDateData>();
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so each day's millis is local midnight and the current
        // time does not mix into the date set below.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // 1.查出该月第一天的日期是星期几     得到日历显示时候 上个月应该显示的日期
        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//得到该月最后一天是多少号
        int WeekOfFirstDayMonth = calendar.get(Calendar.DAY_OF_WEEK); //得到该月第一天的日期是星期几
        // Steps back one day at a time and inserts each day at index 0, so the leading days end up
        // in ascending order. Example: if the 1st is a Wednesday, Tuesday and then Monday of the
        // previous month are inserted, giving Monday, Tuesday before the 1st.
        if (WeekOfFirstDayMonth != Calendar.MONDAY) {
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY){
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                daysBeans.add(0, getDateEntity(calendar,todayDateTime));
            }
            // The loop moved into the previous month, or in January into the previous year, so all
            // three fields are set back to the 1st.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        //2.把该月的日期从第一号添加到该月的最后一天
        for (int i = 0; i < lastDayOfMonth; i++) {
            // After this loop the calendar sits on the 1st of the following month, which is why it
            // steps back one day below.
            daysBeans.add(getDateEntity(calendar,todayDateTime));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }


        //3。查出该月最后一天 的日期是星期几     得到下个月应该显示的日期
        calendar.add(Calendar.DAY_OF_MONTH, -1);//回退到该月的最后一天 再加一天知道是星期几
        // Example: a 30-day month whose 1st is a Wednesday has 2 leading days and ends on a
        // Thursday, so Friday, Saturday and Sunday follow, for 35 entries in five rows.
        int weekOfLastDateOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekOfLastDateOfMonth != Calendar.SUNDAY) {//如果不是星期天 往下加
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                daysBeans.add(getDateEntity(calendar,todayDateTime));
            }
        }
        return daysBeans;
    }

    /**
     * Creates one day entry of type T by reflection. The type argument is read from the runtime
     * class's generic superclass, so it resolves only when that class directly extends this one
     * with a concrete T, and T needs an accessible no-argument constructor. Any failure is printed
     * and null is returned, and getDaysOfMonth adds that null to its list as it is.
     */
    private BaseDateData getDateEntity(Calendar calendar,String todayDateTime) {
        try {
            ParameterizedType pt = (ParameterizedType) getClass()
                    .getGenericSuperclass();
            Class clazz = (Class<T>) pt.getActualTypeArguments()[0];
            BaseDateData dateEntity = (BaseDateData) clazz.newInstance();

            dateEntity.setYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is 0-based, so adding 1 stores the same 1-based month that
            // getDaysOfMonth takes as input.
            dateEntity.setMonth(calendar.get(Calendar.MONTH) + 1);
            dateEntity.setDay(calendar.get(Calendar.DAY_OF_MONTH));

            String dateTime = mSimpleDateFormat.format(new Date(calendar.getTimeInMillis()));
            dateEntity.setAfterToday(DateUtil.isAfterToday(dateTime,todayDateTime));
            dateEntity.setBeforeToday(DateUtil.isBeforeToday(dateTime,todayDateTime));
            dateEntity.setDate(dateTime);
            dateEntity.setToday(DateUtil.isToday(dateTime,todayDateTime));

            // Stores Calendar's weekday, where 1 is Sunday and 7 is Saturday, and takes its name
            // from DateUtil.sWeeks.
            dateEntity.setWeekNum(calendar.get(Calendar.DAY_OF_WEEK));
            dateEntity.setWeekName(DateUtil.getWeekName(dateEntity.getWeekNum(), DateUtil.sWeeks));

            dateEntity.setMillion(calendar.getTimeInMillis());
            // The subclass hook receives each filled entry, and its return value, whichever object
            // that is, goes into the list.
            return onDateDataHandler((T) dateEntity);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called once for each built day. It returns the entry that getDaysOfMonth stores, and a null
     * return is stored as null.
     */
    public abstract T onDateDataHandler(T dateEntity);

    /**
     * Called from onPageSelected with the page's data, which may be null; it does nothing unless
     * overridden.
     */
    public void onCalendarPageSelected(CalendarPageData calendarPageData) {
    }

    /**
     * Must return the adapter for one month page; setCalendarPageData then turns off its load-more
     * and attaches the shared click listener.
     */
    public abstract AbstractCalendarDateAdapter createCalendarDateAdapter(CalendarPageData calendarPageData);
    /**
     * Receives taps from every calendar page; the adapter argument tells which page was tapped.
     */
    public abstract void onCalendarItemClick(BaseQuickAdapter adapter, View view, int position);

}
