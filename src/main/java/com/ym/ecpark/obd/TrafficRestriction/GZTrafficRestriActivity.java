/*
 * Builds a calendar of the current and next month for the selected plate, plus the previous month
 * when today is the 1st to 7th, and marks each day as allowed or banned for driving from which
 * days carry a driving record. init wires the reset and sync buttons and calls initData, which
 * fetches limit info on a background thread or falls back to the last cached JSON for the saved
 * city code. initData then parses the sync flag, driven dates, events and rules, restores the
 * user's manual marks, and posts an update that rebuilds the pages and runs calculateCalendarData.
 * onDateDataHandler reads the shared sets and maps while each day object is built, and
 * calculateCalendarData walks the flat day list by index, so the pages must be rebuilt before the
 * calculation runs. Taps either toggle a local mark stored in ACache or, while sync is on and the
 * day is recent, ask the server to correct the record.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ACache;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficRestriction;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.TrafficRestriction.data.BaseDateData;
import com.ym.ecpark.obd.TrafficRestriction.data.CalendarPageData;
import com.ym.ecpark.obd.TrafficRestriction.data.CityLimitRuleData;
import com.ym.ecpark.obd.TrafficRestriction.data.GZDateData;
import com.ym.ecpark.obd.TrafficRestriction.data.GZEventData;
import com.ym.ecpark.obd.TrafficRestriction.map.MapLoader;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Specialises the base with GZDateData, and the casts below rely on the base producing days of
 * that type. This class supplies the per-day handler, the page adapter, click handling and the
 * allowed/banned calculation.
 */
public class GZTrafficRestriActivity extends BaseTrafficRestrictionActivity<GZDateData> {

    @BindView(R.id.llActTrafficRestrCalendarContainer)
    public LinearLayout mLlActTrafficRestrCalendarContainer;

    @BindView(R.id.rtvActTrafficRestrReset)
    public RoundTextView mRtvActTrafficRestrReset;

    @BindView(R.id.rtvActTrafficRestrSwitch)
    public RoundTextView mRtvActTrafficRestrSwitch;

    @BindView(R.id.tvActTrafficRestrViolation)
    public TextView mTvActTrafficRestrViolation;

    @BindView(R.id.llActTrafficRestrBtnContainer)
    public LinearLayout mllActTrafficRestrBtnContainer;

    @BindView(R.id.llActTrafficRestrNotLimitMask)
    public LinearLayout mllActTrafficRestrNotLimitMask;

    @BindView(R.id.llActTrafficTopTipContainer)
    public LinearLayout mllActTrafficTopTipContainer;

    private List<GZCalendarDateAdapter> mgzCalendarDateAdapters = new ArrayList<>();

    /**
     * Dates the server reports as driven (from beforeDayList, read only while sync is on), plus
     * dates confirmed through modifyDriveRecord. onDateDataHandler turns membership into
     * hasSyncDrivingData on the day object.
     */
    private HashSet mdrivingActioniList = new HashSet();

    /**
     * Events keyed by their eventDate, so a later entry with the same date replaces an earlier
     * one. onDateDataHandler attaches them to matching days.
     */
    private HashMap<String, GZEventData> mEventDataMap = new HashMap();

    /**
     * Dates the user marked by tapping, held as a set despite the name. It is persisted as a list
     * under KEY and trimmed to the last seven days when loaded.
     */
    private HashSet<String> mUserActionDataMap = new HashSet();

    /**
     * Flat list of the shown days in date order, holding only each page's own month, so
     * consecutive entries are consecutive days. calculateCalendarData relies on this and treats
     * index distance as day distance.
     */
    private ArrayList<GZDateData> mAllGZDateData = new ArrayList<>();

    /**
     * One cache holds two kinds of entry: the raw limit-info JSON keyed by the saved city code,
     * and the user marks under KEY.
     */
    private ACache mLocalCache;

    private final String KEY = "UserAction";

    /**
     * Sync flag taken from the last parsed response and flipped locally when setUserSyncEnble
     * succeeds. It decides whether recent days are edited locally or corrected on the server, and
     * whether sync data counts as driving.
     */
    private boolean mUserSyncStatus;

    //广州只能查到下个月
    private String finalDay = "";

    @Override
    protected void init() {
        super.init();
        mEventRuleTitle.setVisibility(View.GONE);
        mTvActTrafficRestrViolation.setVisibility(View.VISIBLE);
        mllActTrafficRestrBtnContainer.setVisibility(View.VISIBLE);
        mRtvActTrafficRestrReset.setVisibility(View.VISIBLE);
        mRtvActTrafficRestrReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops every manual mark and persists the empty set. The day objects are then
                // rebuilt so they no longer carry hasUserAction, and only then recalculated;
                // recalculating without the rebuild would still see the old flags.
                mUserActionDataMap.clear();
                saveLocalCache();
                createCalendarDateData();
                calculateCalendarData();
            }
        });

        mRtvActTrafficRestrSwitch.setVisibility(View.VISIBLE);
        mRtvActTrafficRestrSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With sync on, the dialog only confirms turning it off. With sync off, turning it
                // on needs a bound OBD device; without one, the user is offered the bind flow
                // instead.
                if (mUserSyncStatus) {
                    YmDialogBuilder.builder(GZTrafficRestriActivity.this)
                            .setTitle(getResources().getString(R.string.comm_prompt))
                            .setContent(getResources().getString(R.string.traffic_restr_gz_close_user_sync_content))
                            .setOkText(getResources().getString(R.string.traffic_restr_gz_close_user_sync_confirm_close))
                            .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                @Override
                                public void onCancelClick(ComponentDialog dialog, View view) {
                                    dialog.disMiss();
                                }

                                @Override
                                public void onConfirmClick(ComponentDialog dialog, View view) {
                                    dialog.disMiss();
                                    // setUserSyncEnble sends the opposite of mUserSyncStatus, so
                                    // the same call serves both the close and the open dialogs.
                                    setUserSyncEnble();
                                }
                            }).create().show();
                } else {

                    if (UserSharePreferenceUtil.getInstance().getIsBindObd()) {
                        YmDialogBuilder.builder(GZTrafficRestriActivity.this)
                                .setTitle(getResources().getString(R.string.comm_prompt))
                                .setContent(getResources().getString(R.string.traffic_restr_gz_close_user_sync_open_tip))
                                .setOkText(getResources().getString(R.string.traffic_restr_gz_close_user_sync_confirm_copen))
                                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                    @Override
                                    public void onCancelClick(ComponentDialog dialog, View view) {
                                        dialog.disMiss();
                                    }

                                    @Override
                                    public void onConfirmClick(ComponentDialog dialog, View view) {
                                        dialog.disMiss();
                                        setUserSyncEnble();
                                    }
                                }).create().show();
                    } else {
                        YmDialogBuilder.builder(GZTrafficRestriActivity.this)
                                .setTitle(getResources().getString(R.string.comm_prompt))
                                .setContent(getResources().getString(R.string.traffic_restr_gz_close_user_sync_bind_obd_content))
                                .setOkText(getResources().getString(R.string.traffic_restr_gz_close_user_sync_go_to_bind))
                                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                    @Override
                                    public void onCancelClick(ComponentDialog dialog, View view) {
                                        dialog.disMiss();
                                    }

                                    @Override
                                    public void onConfirmClick(ComponentDialog dialog, View view) {
                                        dialog.disMiss();
                                        navigateToComm();
                                    }
                                }).create().show();
                    }

                }
            }
        });

        // Assigned before initData runs, because its background task reads and writes this cache.
        mLocalCache = ACache.get(AppContext.getInstance(), "GZUserActionData");

        initData();
    }

    public void initData() {
        // Network, JSON parsing and cache reads run in this executor task, and view changes are
        // deferred to the runnable posted further down.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean useLocalData = false;
                    Response<BaseResponse> response = null;
                    try {
                        // Synchronous execute() blocks this executor thread. An IOException leaves
                        // response null, and the checks below route that case to the cache
                        // fallback.
                        response = YmApiRequest.getInstance().create(ApiTrafficRestriction.class)
                                .getGZLimitInfo(new YmRequestParameters(null, ApiTrafficRestriction.PARAMS_GET_GZ_LIMIT_INFO
                                                , mCurrentPlateNumber, "30", DateUtil.getToday(DateUtil.COMMON_DATE_PATTERN))
                                                .toString(),
                                        InterfaceParameters.TRANS_PARAM_V).execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Three checks each switch to the cached copy: a missing or unsuccessful HTTP
                    // response or empty body, then a failure flag in the body, then empty data in
                    // the body. Each one also shows a toast.
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        ToastUtil.toastNetWorkError();
                        useLocalData = true;
                    }
                    // The body is read only when the HTTP checks passed, so a null response is
                    // never dereferenced here.
                    BaseResponse baseResponse = useLocalData ? null : response.body();
                    if (baseResponse != null && !baseResponse.isSuccess()) {
                        ToastUtil.toastShow(baseResponse.getMsg());
                        useLocalData = true;
                    }
                    if (baseResponse != null && TextUtils.isEmpty(baseResponse.getData())) {
                        ToastUtil.toastNetWorkError();
                        useLocalData = true;
                    }

                    String cacheData;
                    if (useLocalData) {
                        // The fallback reads the JSON last stored under the currently saved city
                        // code, so data cached for a different city code is not picked up.
                        cacheData = mLocalCache.getAsString(CommSharePreferenceUtil.getInstance()
                                .getString("key_traffic_restriction_city_code"));
                        Log.i("GZTrafficRestri", "获取本地缓存的上一次的数据：" + cacheData);
                    } else {
                        Log.i("GZTrafficRestri", "获取最新的网络请求到的数据");
                        cacheData = baseResponse.getData();
                    }

                    // When neither the request nor the cache gave data, the task ends here and the
                    // calendar stays as it was.
                    if (TextUtils.isEmpty(cacheData)) return;

                    // Parsed results go into fresh locals and are copied into the fields only
                    // inside the posted runnable, so the fields change in one step there.
                    final HashSet drivingActioniList = new HashSet();
                    final HashMap<String, GZEventData> eventDataMap = new HashMap();
                    JSONObject object = new JSONObject(cacheData);
                    // A missing field defaults to -1, so only an explicit 1 counts as sync on.
                    final boolean userSyncStatus = object.optInt("userSyncStatus", -1) == 1;
                    // Server driving dates are used only while sync is on. With it off, the
                    // calendar relies on manual marks alone.
                    if (userSyncStatus) {
                        JSONArray beforeDayList = object.optJSONArray("beforeDayList");
                        if (beforeDayList != null && beforeDayList.length() > 0) {
                            for (int i = 0; i < beforeDayList.length(); i++) {
                                JSONObject data = beforeDayList.getJSONObject(i);
                                if (!TextUtils.isEmpty(data.optString("recordDate"))) {
                                    drivingActioniList.add(data.optString("recordDate"));
                                }
                            }
                        }
                    }

                    JSONArray nextDayEventList = object.optJSONArray("nextDayEventList");
                    if (nextDayEventList != null && nextDayEventList.length() > 0) {
                        for (int i = 0; i < nextDayEventList.length(); i++) {
                            JSONObject data = nextDayEventList.getJSONObject(i);
                            if (data != null) {
                                GZEventData eventData = new GZEventData();
                                eventData.eventDate = data.optString("eventDate");
                                eventData.eventType = data.optInt("eventType");
                                eventData.eventName = data.optString("eventName");
                                // Keyed by date so onDateDataHandler can attach an event by
                                // lookup; for duplicate dates, the last one wins.
                                eventDataMap.put(eventData.eventDate, eventData);
                            }
                        }
                    }

                    JSONArray cityLimitRuleList = object.optJSONArray("cityLimitRuleList");
                    // Every rule entry is kept, with absent fields taking optString/optInt
                    // defaults. The list is handed to the base through setCityLimitRuleData in the
                    // posted update.
                    final List<CityLimitRuleData> cityLimitRuleDataList = new ArrayList();
                    if (cityLimitRuleList != null && cityLimitRuleList.length() > 0) {
                        for (int i = 0; i < cityLimitRuleList.length(); i++) {
                            JSONObject data = cityLimitRuleList.getJSONObject(i);
                            CityLimitRuleData ruleData = new CityLimitRuleData();
                            ruleData.setRuleId(data.optString("ruleId"));
                            ruleData.setLimitTime(data.optString("limitTime"));
                            ruleData.setLimitRule(data.optString("limitRule"));
                            ruleData.setLocalType(data.optInt("localType"));
                            ruleData.setArea(data.optString("area"));
                            cityLimitRuleDataList.add(ruleData);
                        }
                    }

                    // Both cache loads run here before the UI update is posted, so the restored
                    // marks are already in mUserActionDataMap when the pages are rebuilt.
                    MapLoader.getInstance().loadLocalCacheSync();
                    loadLocalCacheSync();

                    ThreadManager.post(2, new Runnable() {
                        @Override
                        public void run() {
                            mUserSyncStatus = userSyncStatus;
                            mdrivingActioniList.clear();
                            mdrivingActioniList.addAll(drivingActioniList);
                            // mAllGZDateData is cleared here and again in createCalendarDateData,
                            // which refills it from the new pages.
                            mAllGZDateData.clear();
                            mEventDataMap.clear();
                            mEventDataMap.putAll(eventDataMap);
                            updateUserSyncDataBtnStyle();
                            // The rebuild must come before the calculation: the new day objects
                            // read the sets and maps replaced just above, and
                            // calculateCalendarData walks the list that the rebuild fills.
                            createCalendarDateData();
                            calculateCalendarData();
                            setCityLimitRuleData(cityLimitRuleDataList);
                            mLlActTrafficRestrCalendarContainer.setVisibility(View.VISIBLE);
                            mllActTrafficRestrNotLimitMask.setVisibility(View.GONE);

                            // Plates starting with this prefix hide the sync switch and show the
                            // top tip container instead; all other plates keep the switch visible.
                            if (mCurrentPlateNumber.startsWith("粤A")){
                                mRtvActTrafficRestrSwitch.setVisibility(View.GONE);
                                mllActTrafficTopTipContainer.setVisibility(View.VISIBLE);
                            } else {
                                mRtvActTrafficRestrSwitch.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // The data is written back even when it came from the cache, in which case the
                    // same string is stored again under the same key.
                    Log.i("GZTrafficRestri", "保存这次api请求的消息到本地缓存,key:" + CommSharePreferenceUtil
                            .getInstance().getString("key_traffic_restriction_city_code"));
                    mLocalCache.put(CommSharePreferenceUtil.getInstance()
                            .getString("key_traffic_restriction_city_code"), cacheData);

                } catch (Exception e) {
                    // A JSON error raised before the post ends the task after logging and leaves
                    // the calendar unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Restores manual marks from the cache, keeping only recent or future dates, then writes the
     * trimmed set back. The method locks on the activity together with saveLocalCache, but the
     * write itself happens later in a posted runnable.
     */
    public synchronized void loadLocalCacheSync() {
        ArrayList<String> mUserActionDataArray = (ArrayList<String>)mLocalCache.getAsObject(KEY);
        if (mUserActionDataArray == null) {
            Log.i("GZTrafficRestri", "本地没有缓存数据");
            return;
        }
        Log.i("GZTrafficRestri", "读取本地数据：有" + mUserActionDataArray.size() + " 个缓存的信息");


        //gz只能保留一周内的记录
        for (String dateStr : mUserActionDataArray) {
            // The offset of the stored date against now uses the same scale as onDateDataHandler.
            // For example, -8 (eight days back) is dropped, -7 is kept, and future dates with
            // positive offsets are kept.
            int days = DateUtil.getOverDay(DateUtil.parseTime(dateStr, DateUtil.COMMON_DATE_PATTERN), new Date());
            if (dateStr != null && days > -8) {
                mUserActionDataMap.add(dateStr);
            }
        }

        // Writing back the trimmed set removes the expired dates from the cache as well.
        saveLocalCache();
    }

    public synchronized void saveLocalCache() {
        // The set is copied into an ArrayList inside the posted runnable. The saved list therefore
        // reflects the set when the runnable runs, not when this method was called.
        ThreadManager.post(3, new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = new ArrayList<>();
                for (String date : mUserActionDataMap) {
                    list.add(date);
                }
                mLocalCache.put(KEY, list);
            }
        });
    }

    /**
     * Asks the server to flip sync, sending "0" when it is currently on and "1" when it is off. A
     * progress dialog covers the request and is cancelled on both success and failure.
     */
    private void setUserSyncEnble() {
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmApiRequest.getInstance().create(ApiTrafficRestriction.class)
                .setUserSyncDataEnble(new YmRequestParameters(null, ApiTrafficRestriction
                                .PARAMS_SET_USER_SYNC_ENBLE, mUserSyncStatus ? "0" : "1").toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        SweetAlertDialogs.getInstance().dialogCancel(GZTrafficRestriActivity.this);
                        // The local flag flips only after the server has accepted the change, so a
                        // failed request leaves the button and the calendar as they were.
                        mUserSyncStatus = !mUserSyncStatus;
                        updateUserSyncDataBtnStyle();
                        // Every toggle discards the manual marks, both in memory and in the cache.
                        // initData then reloads the server state, which rebuilds the calendar
                        // under the new flag.
                        mUserActionDataMap.clear();
                        saveLocalCache();
                        initData();
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        SweetAlertDialogs.getInstance().dialogCancel(GZTrafficRestriActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * Rebuilds the page list and the flat day list from today's date. The adapter list is cleared
     * too, so calculateCalendarData notifies only the adapters of the new pages.
     */
    public void createCalendarDateData() {
        mAllGZDateData.clear();
        mgzCalendarDateAdapters.clear();

        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Moves the same Calendar one month ahead. add() rolls the year over, so December gives
        // January of the next year.
        calendar.add(Calendar.MONTH, 1);
        int nextMonth = calendar.get(Calendar.MONTH) + 1;
        int nextMonthYear = calendar.get(Calendar.YEAR);

        // Set before the days of any page are built, because onDateDataHandler compares each date
        // against it to discard days after the last day of next month.
        finalDay = DateUtil.getLastDayOfMonth(nextMonthYear, nextMonth);

        List<CalendarPageData> calendarPageDataList = new ArrayList<>();
        ArrayList<? extends BaseDateData> baseCurrentDate = getDaysOfMonth(currentYear, currentMonth,
                DateUtil.COMMON_DATE_PATTERN);
        final CalendarPageData currentPageData = new CalendarPageData();
        currentPageData.year = currentYear;
        currentPageData.month = currentMonth;
        // The weekday name comes from a fresh Calendar, so it is today's weekday.
        currentPageData.dayOfWeek = currentYear + "年 " + DateUtil.getWeekName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), DateUtil.sWeeks_);
        currentPageData.dateList.addAll(baseCurrentDate);
        calendarPageDataList.add(currentPageData);
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                // The header starts on the current month; onCalendarPageSelected later replaces
                // the year text when the user switches pages.
                mTvActTrafficYearAndWeekDay.setText(currentPageData.year + "年 ");
                mTvActTrafficMouth.setText(DateUtil.getChineseMonth(currentMonth));
            }
        });

        // Passing -1 appends. Pages are added in date order, so the flat list stays chronological.
        addToAllGZDateData(baseCurrentDate, -1, currentMonth);

        ArrayList<? extends BaseDateData> baseNextMonthDate = getDaysOfMonth(nextMonthYear, nextMonth, DateUtil
                .COMMON_DATE_PATTERN);
        final CalendarPageData nextMonthPageData = new CalendarPageData();
        nextMonthPageData.year = nextMonthYear;
        nextMonthPageData.month = nextMonth;
        // calendar now points at the same day of the month one month later, or at that month's
        // last day when the month is shorter, so this is that date's weekday name.
        nextMonthPageData.dayOfWeek = nextMonthYear + "年 " + DateUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK), DateUtil.sWeeks_);
        nextMonthPageData.dateList.addAll(baseNextMonthDate);
        calendarPageDataList.add(nextMonthPageData);
        addToAllGZDateData(baseNextMonthDate, -1, nextMonth);

        // Days up to seven back stay visible and editable, and only on the 1st to 7th can such a
        // day fall in the previous month. On the 5th, seven days back lands in the previous month;
        // on the 8th it is the 1st of this month.
        if(currentDay < 8){
            Calendar calendarPve = Calendar.getInstance();
            Date datePve = new Date();
            calendarPve.setTime(datePve);
            
            calendarPve.add(Calendar.MONTH, -1);
            int pveMonth = calendarPve.get(Calendar.MONTH) + 1;
            int pveMonthYear = calendarPve.get(Calendar.YEAR);

            ArrayList<? extends BaseDateData> basePveMonthDate = getDaysOfMonth(pveMonthYear, pveMonth, DateUtil
                    .COMMON_DATE_PATTERN);
            final CalendarPageData pveMonthPageData = new CalendarPageData();
            pveMonthPageData.year = pveMonthYear;
            pveMonthPageData.month = pveMonth;
            pveMonthPageData.dayOfWeek = pveMonthYear + "年 " + DateUtil.getWeekName(calendarPve.get(Calendar.DAY_OF_WEEK), DateUtil.sWeeks_);
            pveMonthPageData.dateList.addAll(basePveMonthDate);
            // The previous month goes first in both the page list and the flat list (index 0), so
            // date order holds in both.
            calendarPageDataList.add(0, pveMonthPageData);
            addToAllGZDateData(basePveMonthDate, 0, pveMonth);
            // The extra argument 1 is the current month's index in the page list, now that the
            // previous month sits at 0.
            setCalendarPageData(calendarPageDataList, 1);
        } else {
            setCalendarPageData(calendarPageDataList);
        }
    }

    /**
     * Adds one page's days to the flat list, appending when index is -1 and inserting at index
     * otherwise. Page grids also hold spillover days of neighbouring months; those are skipped so
     * each date appears once.
     */
    private void addToAllGZDateData(List<? extends BaseDateData> baseRecentlyDayList, int index, int month) {
        if (baseRecentlyDayList == null || baseRecentlyDayList.isEmpty()) return;

        List<GZDateData> realAddToAllAAUtoGenData = new ArrayList<>();

        for (BaseDateData baseRecentlyDay : baseRecentlyDayList) {
            // The cast relies on the base building GZDateData objects, as declared by the class's
            // type argument.
            GZDateData dateData = (GZDateData) baseRecentlyDay;
            //这个月下面是其他月的尾数,
            if (dateData.getMonth() != month) {
                continue;
            }
            realAddToAllAAUtoGenData.add(dateData);
        }

        if (index == -1) {
            mAllGZDateData.addAll(realAddToAllAAUtoGenData);
        } else {
            mAllGZDateData.addAll(index, realAddToAllAAUtoGenData);
        }
    }

    @Override
    public void onCalendarPageSelected(CalendarPageData calendarPageData) {
        super.onCalendarPageSelected(calendarPageData);
        mTvActTrafficYearAndWeekDay.setText(calendarPageData.year + "年");
    }

    /**
     * Recomputes every day's allowed/banned flags in one forward pass, then sets today's state
     * icon and refreshes every page. Flags are cleared first because later days read flags written
     * by earlier ones, and values left from the previous run would leak in.
     */
    public void calculateCalendarData() {
        for (GZDateData data : mAllGZDateData) {
            data.isBanDriving = false;
            data.isCanDriving = false;
        }

        for (GZDateData data : mAllGZDateData) {
            // A day counts as recorded when it has a manual mark or sync data. A type-1 event day
            // never counts, whatever its marks.
            boolean isHaveRecord = false;
            if (data.hasUserAction || data.hasSyncDrivingData) {
                isHaveRecord = true;
            }

            if (data.eventData != null && data.eventData.eventType == 1) {
                isHaveRecord = false;
            }

            // The position doubles as a day number: index plus n is n days later, because the list
            // is made of contiguous days.
            int dataIndex = mAllGZDateData.indexOf(data);
            if (isHaveRecord) {

                // isCanDriving here was set by an earlier recorded day that opened a window, and
                // driving again inside it bans the day four ahead of this one. For example, a
                // window opened at 4 allows 5–7 and bans 8. A record on 6 then bans 10, and
                // because 4 (two back) is recorded, 8–9 are banned too.
                if (data.isCanDriving) {
                    int lastNotDrivingDayIndex = dataIndex + 4;
                    if (lastNotDrivingDayIndex < mAllGZDateData.size()) {
                        mAllGZDateData.get(lastNotDrivingDayIndex).isCanDriving = false;
                        mAllGZDateData.get(lastNotDrivingDayIndex).isBanDriving = true;
                    }

                    //pve
                    int pveRecordDayIndex = dataIndex - 2;
                    // If the day two back was also recorded, with no event or a type-2 event, the
                    // days at dataIndex+2 and +3, just before the four-ahead ban, are banned as
                    // well.
                    if (pveRecordDayIndex >= 0 && (mAllGZDateData.get(pveRecordDayIndex).eventData == null || mAllGZDateData.get
                            (pveRecordDayIndex).eventData.eventType == 2) && (mAllGZDateData.get(pveRecordDayIndex).hasUserAction || mAllGZDateData
                            .get(pveRecordDayIndex).hasSyncDrivingData)) {
                        for (int i = dataIndex + 2; i < lastNotDrivingDayIndex; i++) {
                            if (i <= mAllGZDateData.size() - 1) {
                                mAllGZDateData.get(i).isBanDriving = true;
                                mAllGZDateData.get(i).isCanDriving = false;
                            }
                        }
                    }

                    // Same check three days back. A recorded day there bans the next four days,
                    // dataIndex+1 to +4, which covers the two-back case and more.
                    int pveRecordDayIndex2 = dataIndex - 3;
                    if (pveRecordDayIndex2 >= 0 && (mAllGZDateData.get(pveRecordDayIndex2).eventData == null || mAllGZDateData.get
                            (pveRecordDayIndex2).eventData.eventType == 2) && (mAllGZDateData.get(pveRecordDayIndex2).hasUserAction || mAllGZDateData
                            .get(pveRecordDayIndex2).hasSyncDrivingData)) {
                        for (int i = dataIndex + 1; i < dataIndex + 5; i++) {
                            if (i <= mAllGZDateData.size() - 1) {
                                mAllGZDateData.get(i).isBanDriving = true;
                                mAllGZDateData.get(i).isCanDriving = false;
                            }
                        }
                    }
                    // A recorded day inside a window never opens a new window of its own.
                    continue;
                }

                // A recorded day that is itself banned pushes the ban over the following four
                // days. For example, a record on banned index 8 bans 9–12, and a record on 12
                // would extend it again.
                if (data.isBanDriving) {
                    for (int i = dataIndex + 1; i < dataIndex + 5; i++) {
                        if (i <= mAllGZDateData.size() - 1) {
                            mAllGZDateData.get(i).isBanDriving = true;
                            mAllGZDateData.get(i).isCanDriving = false;
                        }
                    }
                    continue;
                }

                // Otherwise, a recorded day with no recorded days among the up to four before it
                // opens a window: the next three days are allowed and the fourth is banned. For
                // example, a record at 4 with 0–3 empty allows 5, 6 and 7 and bans 8.
                if (hasContinuousNotDrive4Day(data)) {
                    for (int i = dataIndex + 1; i < dataIndex + 5; i++) {
                        if (i <= mAllGZDateData.size() - 1) {
                            if (i != dataIndex + 4) {
                                mAllGZDateData.get(i).isBanDriving = false;
                                mAllGZDateData.get(i).isCanDriving = true;
                            } else {
                                mAllGZDateData.get(i).isBanDriving = true;
                                mAllGZDateData.get(i).isCanDriving = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Only today's entry sets the header icon. A type-1 event wins over everything; a type-2
        // event or a ban shows the limit icon; any other case shows the not-limit icon.
        for (GZDateData data : mAllGZDateData) {

            if (!data.getDate().equals(DateUtil.getToday(DateUtil.COMMON_DATE_PATTERN))) continue;
            if (data.eventData != null && data.eventData.eventType == 1) {
                mIvActTrafficRestrLimitState.setBackground(getResources().getDrawable(R.drawable.ic_traffic_restr_not_limit));
            } else if ((data.eventData != null && data.eventData.eventType == 2) || data.isBanDriving) {
                mIvActTrafficRestrLimitState.setBackground(getResources().getDrawable(R.drawable.ic_traffic_restr_limit));
            } else {
                mIvActTrafficRestrLimitState.setBackground(getResources().getDrawable(R.drawable.ic_traffic_restr_not_limit));
            }
            break;
        }

        // Every page's adapter is refreshed, because a change on one day can move flags on days
        // shown on another page.
        for (GZCalendarDateAdapter gzCAlendarAdapter : mgzCalendarDateAdapters) {
            gzCAlendarAdapter.notifyDataSetChanged();
        }
    }

    //检查该日期前面四天是否连续四天没有行驶
    private boolean hasContinuousNotDrive4Day(GZDateData todayData) {
        // Checks the up to four entries before the day. Near the start of the list only existing
        // entries are checked, so index 0 returns true without any check and index 2 checks only 1
        // and 0.
        int dataIndex = mAllGZDateData.indexOf(todayData);
        if (dataIndex > 0) {
            for (int i = dataIndex - 1; i > dataIndex - 5; i--) {
                if (i >= 0) {
                    // With sync on, either a manual mark or sync data counts as driving; with sync
                    // off, only manual marks count. Type-1 event days are ignored either way.
                    if (mUserSyncStatus) {
                        if (((mAllGZDateData.get(i).hasUserAction || mAllGZDateData.get(i).hasSyncDrivingData) && (mAllGZDateData.get(i)
                                .eventData == null || mAllGZDateData.get(i).eventData.eventType != 1))) {//有用户操作记录，或者有车联网行驶记录
                            return false;
                        }
                    } else {
                        if (mAllGZDateData.get(i).hasUserAction && (mAllGZDateData.get(i).eventData == null || mAllGZDateData.get(i)
                                .eventData.eventType != 1)) {//有用户操作记录
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The button label offers the action opposite to the current state. Text and border share one
     * colour per state, and the colour used for the sync-on state matches the ban circles drawn on
     * the calendar.
     */
    public void updateUserSyncDataBtnStyle() {
        if (mUserSyncStatus) {
            mRtvActTrafficRestrSwitch.setText(getResources().getString(R.string.traffic_restr_close_driving_data_sync));
            mRtvActTrafficRestrSwitch.setTextColor(Color.parseColor("#F54D4D"));
            mRtvActTrafficRestrSwitch.setBorderColor(Color.parseColor("#F54D4D"));
        } else {
            mRtvActTrafficRestrSwitch.setText(getResources().getString(R.string.traffic_restr_open_driving_data_sync));
            mRtvActTrafficRestrSwitch.setTextColor(Color.parseColor("#0048D5"));
            mRtvActTrafficRestrSwitch.setBorderColor(Color.parseColor("#0048D5"));
        }
    }

    /**
     * Called for each page the base builds, so every page gets its own adapter bound to that
     * page's data.
     */
    @Override
    public AbstractCalendarDateAdapter createCalendarDateAdapter(CalendarPageData calendarPageData) {
        GZCalendarDateAdapter gzCalendarDateAdapter = new GZCalendarDateAdapter(R.layout.item_activity_traffic_restr_gz, calendarPageData);
        // Kept so calculateCalendarData can refresh every page. The list is cleared when the pages are rebuilt.
        mgzCalendarDateAdapters.add(gzCalendarDateAdapter);
        return gzCalendarDateAdapter;
    }

    @Override
    public void onCalendarItemClick(BaseQuickAdapter adapter, View view, int position) {
        final GZDateData gzDateData = (GZDateData) adapter.getData().get(position);

        // Days more than seven back, and days after finalDay, cannot be changed.
        if (gzDateData.isDiscardDay) return;

        // A local toggle applies when sync is off, or to days that are neither in the last seven
        // nor today, i.e. future days. With sync on, recent days and today are corrected on the
        // server instead.
        if (!mUserSyncStatus || (!gzDateData.isBeforeSevenDay && !gzDateData.isToday())) {

            if (gzDateData.hasUserAction) {
                // The set and the day's flag change together, so the persisted marks match what is
                // drawn and what a rebuild would restore.
                mUserActionDataMap.remove(gzDateData.getDate());
                gzDateData.hasUserAction = false;
            } else {
                mUserActionDataMap.add(gzDateData.getDate());
                gzDateData.hasUserAction = true;
            }

            // The recalculation reads the changed flag directly from the day object, so no page
            // rebuild is needed.
            calculateCalendarData();
            saveLocalCache();
        } else {
            // Days that have sync driving data offer a correction to "not driven" (type "2"); the
            // others offer a correction to "driven" (type "1").
            if (gzDateData.hasSyncDrivingData) {
                YmDialogBuilder.builder(GZTrafficRestriActivity.this)
                        .setTitle(getResources().getString(R.string.comm_prompt))
                        .setContent(getResources().getString(R.string.traffic_restr_gz_close_user_sync_correct_not_driving))
                        .setOkText(getResources().getString(R.string.traffic_restr_gz_close_user_sync_correct_not_driving_btn))
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog dialog, View view) {
                                dialog.disMiss();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog dialog, View view) {
                                dialog.disMiss();
                                modifyDriveRecord(gzDateData, "2");
                            }
                        }).create().show();
            } else {
                YmDialogBuilder.builder(GZTrafficRestriActivity.this)
                        .setTitle(getResources().getString(R.string.comm_prompt))
                        .setContent(getResources().getString(R.string.traffic_restr_gz_close_user_sync_correct_driving))
                        .setOkText(getResources().getString(R.string.traffic_restr_gz_close_user_sync_correct_driving_btn))
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog dialog, View view) {
                                dialog.disMiss();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog dialog, View view) {
                                dialog.disMiss();
                                modifyDriveRecord(gzDateData, "1");
                            }
                        }).create().show();
            }
        }
    }

    /**
     * Sends the date and the correction type to the server. On success, the result is mirrored in
     * the day's flag and in mdrivingActioniList, so a later page rebuild keeps it, and the
     * calendar is then recalculated.
     */
    private void modifyDriveRecord(final GZDateData gzDateData, final String type) {
        if (TextUtils.isEmpty(gzDateData.getDate())) return;
        SweetAlertDialogs.getInstance().dialogShow(GZTrafficRestriActivity.this);
        YmApiRequest.getInstance().create(ApiTrafficRestriction.class)
                .modifyDriveRecord(new YmRequestParameters(null, ApiTrafficRestriction
                        .PARAMS_MODIFY_DRIVE_RECORD, gzDateData.getDate(), type).toString(),
                        InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                SweetAlertDialogs.getInstance().dialogCancel(GZTrafficRestriActivity.this);
                // Type "1" marks the day as driven through sync data; any other type clears it.
                if ("1".equals(type)) {
                    gzDateData.hasSyncDrivingData = true;
                    mdrivingActioniList.add(gzDateData.getDate());
                } else {
                    gzDateData.hasSyncDrivingData = false;
                    mdrivingActioniList.remove(gzDateData.getDate());
                }
                calculateCalendarData();
            }

            @Override
            protected void onFailure(String message1, String message2) {
                super.onFailure(message1, message2);
                SweetAlertDialogs.getInstance().dialogCancel(GZTrafficRestriActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @Override
    public GZDateData onDateDataHandler(GZDateData gzDateData) {
        try {
            int offsetToToday = DateUtil.getOverDay(DateUtil.parseTime(gzDateData.getDate(), DateUtil.COMMON_DATE_PATTERN), new Date());
            gzDateData.offsetToToday = offsetToToday;

            // For example, offset -8 (eight days back) is discarded, -7 to -1 form the recent
            // week, and 0 is today.
            if (offsetToToday < -7) {
                gzDateData.isDiscardDay = true;
            }

            if (offsetToToday > -8 && offsetToToday < 0) {
                gzDateData.isBeforeSevenDay = true;
            }

            // A positive offset against finalDay means the day falls after the last day of next
            // month, such as a following-month cell in the last page's grid, so it is discarded
            // too.
            if (DateUtil.getOverDay(DateUtil.parseTime(gzDateData.getDate(), DateUtil.COMMON_DATE_PATTERN), DateUtil.parseTime(finalDay, DateUtil.COMMON_DATE_PATTERN)) > 0) {
                gzDateData.isDiscardDay = true;
            }

            // Server driving data overrides a manual mark carried by the same day object.
            if (mdrivingActioniList.contains(gzDateData.getDate())) {
                gzDateData.hasSyncDrivingData = true;
                gzDateData.hasUserAction = false;
            }

            if (mUserActionDataMap.contains(gzDateData.getDate())) {
                // With sync on, manual marks on the recent week and on today are ignored because
                // the server owns those days. On other days, and always when sync is off, the mark
                // is applied, even where sync data is also present.
                if (mUserSyncStatus && (gzDateData.isBeforeSevenDay || gzDateData.isToday())) {
                    gzDateData.hasUserAction = false;
                } else {
                    gzDateData.hasUserAction = true;
                }
            }

            if (mEventDataMap.containsKey(gzDateData.getDate()) && mEventDataMap.get(gzDateData.getDate()) != null) {
                gzDateData.eventData = mEventDataMap.get(gzDateData.getDate());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return gzDateData;
    }

    /**
     * Renders one page's days. The look depends on the day's event, on whether it has a manual or
     * sync record, and on the flags set by calculateCalendarData.
     */
    private class GZCalendarDateAdapter extends AbstractCalendarDateAdapter {

        public GZCalendarDateAdapter(int layoutResId, CalendarPageData calendarPageData) {
            super(layoutResId, calendarPageData);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseDateData item) {

            // Spillover days from neighbouring months stay in the grid as invisible cells, keeping
            // their space while only this page's month is shown.
            if (item.getMonth() != mCalendarPageData.month) {
                helper.itemView.setVisibility(View.INVISIBLE);
                return;
            }

            helper.itemView.setVisibility(View.VISIBLE);

            if (item.isToday()) {
                helper.setText(R.id.tvTrafficRestGZdate, mContext.getResources().getString(R.string.traffic_restr_gz_item_today));
            } else {
                helper.setText(R.id.tvTrafficRestGZdate, String.valueOf(item.getDay()));
            }

            if (!(item instanceof GZDateData)) return;
            GZDateData gzDateData = (GZDateData) item;

            // Days more than seven back are greyed out and stripped of every decoration;
            // onCalendarItemClick also ignores them as discarded days.
            if (gzDateData.offsetToToday < -7) {
                helper.setTextColor(R.id.tvTrafficRestGZdate, Color.parseColor("#CCCCCC"));
                helper.setGone(R.id.tvTrafficRestGZEvent, false);
                helper.setGone(R.id.ivTrafficRestGZdate, false);
                helper.setGone(R.id.rtvTrafficRestTodayDot, false);
                helper.setGone(R.id.ivTrafficRestUserSyncData, false);
                return;
            }

            handleCalendarStyle(helper, gzDateData);
        }

        /**
         * Hides the today dot first, then chooses one style from the record state, the event and
         * the ban flag. The dot reappears only for today when it has no record, no event and no
         * ban.
         */
        private void handleCalendarStyle(BaseViewHolder helper, GZDateData gzDateData) {
            helper.setGone(R.id.rtvTrafficRestTodayDot, false);

            if (!gzDateData.hasUserAction && !gzDateData.hasSyncDrivingData) { //没有手动操作
                if (gzDateData.eventData != null) {
                    helper.setText(R.id.tvTrafficRestGZEvent, gzDateData.eventData.eventName);
                    switch (gzDateData.eventData.eventType) {
                        case 1://1,不限行,2.国家要求限行
                            helper.setTextColor(R.id.tvTrafficRestGZdate, Color.parseColor("#FDAB00"));
                            helper.setTextColor(R.id.tvTrafficRestGZEvent, Color.parseColor("#FDAB00"));
                            helper.setGone(R.id.tvTrafficRestGZEvent, true);
                            helper.setGone(R.id.ivTrafficRestGZdate, false);
                            helper.setGone(R.id.ivTrafficRestUserSyncData, false);
                            break;
                        case 2: //国家要求
                            helper.setTextColor(R.id.tvTrafficRestGZdate, Color.parseColor("#F54D4D"));
                            helper.setTextColor(R.id.tvTrafficRestGZEvent, Color.parseColor("#F54D4D"));
                            helper.setGone(R.id.tvTrafficRestGZEvent, true);
                            helper.setGone(R.id.ivTrafficRestGZdate, false);
                            break;
                    }
                } else {
                    // An unrecorded day shows only a ban circle with the stop label. An allowed
                    // unrecorded day stays plain, and today additionally gets its label and dot.
                    if (gzDateData.isToday()) {
                        if (gzDateData.isBanDriving) {
                            helper.setTextColor(R.id.tvTrafficRestGZdate, Color.WHITE);
                            helper.setText(R.id.tvTrafficRestGZEvent, mContext.getResources()
                                    .getString(R.string.traffic_restr_gz_item_stop));
                            helper.setTextColor(R.id.tvTrafficRestGZEvent, Color.WHITE);
                            helper.setGone(R.id.tvTrafficRestGZEvent, true);
                            helper.getView(R.id.ivTrafficRestGZdate).setBackground(createRoundDrawable("#F54D4D"));
                            helper.setGone(R.id.ivTrafficRestGZdate, true);
                            helper.setGone(R.id.ivTrafficRestUserSyncData, false);
                        } else {
                            helper.setText(R.id.tvTrafficRestGZdate, mContext.getResources().getString(R.string.traffic_restr_gz_item_today));
                            helper.setTextColor(R.id.tvTrafficRestGZdate, Color.parseColor("#333333"));
                            helper.setGone(R.id.tvTrafficRestGZEvent, false);
                            helper.setGone(R.id.ivTrafficRestGZdate, false);
                            helper.setGone(R.id.rtvTrafficRestTodayDot, true);
                            helper.setGone(R.id.ivTrafficRestUserSyncData, false);
                        }
                    } else {
                        if (gzDateData.isBanDriving) {
                            helper.setTextColor(R.id.tvTrafficRestGZdate, Color.WHITE);
                            helper.setText(R.id.tvTrafficRestGZEvent, mContext.getResources()
                                    .getString(R.string.traffic_restr_gz_item_stop));
                            helper.setTextColor(R.id.tvTrafficRestGZEvent, Color.WHITE);
                            helper.setGone(R.id.tvTrafficRestGZEvent, true);
                            helper.getView(R.id.ivTrafficRestGZdate).setBackground(createRoundDrawable("#F54D4D"));
                            helper.setGone(R.id.ivTrafficRestGZdate, true);
                            helper.setGone(R.id.ivTrafficRestUserSyncData, false);

                        } else {
                            setDefaultStyle(helper, gzDateData);
                        }
                    }
                }
            } else { //有用户操作记录
                // A recorded day gets a filled circle with white text. One circle colour is used
                // for a type-1 event or an allowed day, another for a type-2 event or a ban. The
                // small sync icon shows when the record comes from sync data.
                if (gzDateData.eventData != null) {
                    helper.setText(R.id.tvTrafficRestGZEvent, gzDateData.eventData.eventName);
                    switch (gzDateData.eventData.eventType) {
                        case 1://1,不限行,2.国家要求限行
                            helper.setTextColor(R.id.tvTrafficRestGZdate, Color.WHITE);
                            helper.setTextColor(R.id.tvTrafficRestGZEvent, Color.WHITE);
                            helper.setGone(R.id.tvTrafficRestGZEvent, true);
                            helper.getView(R.id.ivTrafficRestGZdate).setBackground(createRoundDrawable("#0048D5"));
                            helper.setGone(R.id.ivTrafficRestGZdate, true);
                            if (gzDateData.hasSyncDrivingData) {
                                helper.setGone(R.id.ivTrafficRestUserSyncData, true);
                            } else {
                                helper.setGone(R.id.ivTrafficRestUserSyncData, false);
                            }
                            break;
                        case 2: //国家要求
                            helper.setTextColor(R.id.tvTrafficRestGZdate, Color.WHITE);
                            helper.setTextColor(R.id.tvTrafficRestGZEvent, Color.WHITE);
                            helper.setGone(R.id.tvTrafficRestGZEvent, true);
                            helper.getView(R.id.ivTrafficRestGZdate).setBackground(createRoundDrawable("#676F78"));
                            helper.setGone(R.id.ivTrafficRestGZdate, true);
                            if (gzDateData.hasSyncDrivingData) {
                                helper.setGone(R.id.ivTrafficRestUserSyncData, true);
                            } else {
                                helper.setGone(R.id.ivTrafficRestUserSyncData, false);
                            }
                            break;
                    }
                } else {
                    // A recorded but banned day uses the ban label, while an unbanned unrecorded
                    // day uses the stop label only when banned; an allowed recorded day shows the
                    // run label instead.
                    if (gzDateData.isBanDriving) {
                        helper.setTextColor(R.id.tvTrafficRestGZdate, Color.WHITE);
                        helper.setText(R.id.tvTrafficRestGZEvent, mContext.getResources()
                                .getString(R.string.traffic_restr_gz_item_ban));
                        helper.setTextColor(R.id.tvTrafficRestGZEvent, Color.WHITE);
                        helper.setGone(R.id.tvTrafficRestGZEvent, true);
                        helper.getView(R.id.ivTrafficRestGZdate).setBackground(createRoundDrawable("#676F78"));
                        helper.setGone(R.id.ivTrafficRestGZdate, true);
                        if (gzDateData.hasSyncDrivingData) {
                            helper.setGone(R.id.ivTrafficRestUserSyncData, true);
                        } else {
                            helper.setGone(R.id.ivTrafficRestUserSyncData, false);
                        }
                    } else {
                        helper.setTextColor(R.id.tvTrafficRestGZdate, Color.WHITE);
                        helper.setText(R.id.tvTrafficRestGZEvent, mContext.getResources()
                                .getString(R.string.traffic_restr_gz_item_run));
                        helper.setTextColor(R.id.tvTrafficRestGZEvent, Color.WHITE);
                        helper.setGone(R.id.tvTrafficRestGZEvent, true);
                        helper.getView(R.id.ivTrafficRestGZdate).setBackground(createRoundDrawable("#0048D5"));
                        helper.setGone(R.id.ivTrafficRestGZdate, true);
                        if (gzDateData.hasSyncDrivingData) {
                            helper.setGone(R.id.ivTrafficRestUserSyncData, true);
                        } else {
                            helper.setGone(R.id.ivTrafficRestUserSyncData, false);
                        }
                    }
                }
            }

        }

        /**
         * Plain look for an allowed, unrecorded, non-today day with no event: dark date text and
         * no event text, circle or sync icon.
         */
        private void setDefaultStyle(BaseViewHolder helper, GZDateData gzDateData) {
            helper.setTextColor(R.id.tvTrafficRestGZdate, Color.parseColor("#333333"));
            helper.setGone(R.id.tvTrafficRestGZEvent, false);
            helper.setGone(R.id.ivTrafficRestGZdate, false);
            helper.setGone(R.id.ivTrafficRestUserSyncData, false);
        }

        /**
         * Makes a fresh 30dp square bitmap filled with the given colour and sets a 30dp corner
         * radius on it, which rounds it fully; a new bitmap is created on every call.
         */
        private Drawable createRoundDrawable(String color) {
            Bitmap bitmap = Bitmap.createBitmap(DisplayUtils.dip2px(mContext, 30), DisplayUtils.dip2px(mContext, 30), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.parseColor(color));
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(GZTrafficRestriActivity.this.getResources(), bitmap);
            roundedBitmapDrawable.setCornerRadius(DisplayUtils.dip2px(mContext, 30));
            roundedBitmapDrawable.setBounds(0, 0, roundedBitmapDrawable.getIntrinsicWidth(), roundedBitmapDrawable.getIntrinsicHeight());
            return roundedBitmapDrawable;
        }
    }
}
