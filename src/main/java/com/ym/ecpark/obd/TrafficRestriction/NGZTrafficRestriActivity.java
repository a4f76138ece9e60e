/*
 * Builds a 30-day traffic-restriction calendar for the current plate number and for the city code
 * kept in shared preferences. init() starts one background job that does several things in order.
 * It requests the data and falls back to the last response cached under that city code. It parses
 * the result into a date-keyed map of UserLimitStatusData and a list of city rules, builds one or
 * two month pages, and hands the view updates to ThreadManager.post. onDateDataHandler attaches
 * each date's status from that map, and createCalendarDateAdapter records every page adapter it
 * creates. Because of that list, onCalendarItemClick can keep a single selected day across all
 * pages and switch the event and rule data to that day.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.ACache;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficRestriction;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.TrafficRestriction.data.BaseDateData;
import com.ym.ecpark.obd.TrafficRestriction.data.CalendarPageData;
import com.ym.ecpark.obd.TrafficRestriction.data.CityLimitEventData;
import com.ym.ecpark.obd.TrafficRestriction.data.CityLimitRuleData;
import com.ym.ecpark.obd.TrafficRestriction.data.NormalDateData;
import com.ym.ecpark.obd.TrafficRestriction.data.UserLimitStatusData;
import com.ym.ecpark.obd.TrafficRestriction.map.MapLoader;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * @desc 非广州用户的限行界面
 */
public class NGZTrafficRestriActivity extends BaseTrafficRestrictionActivity<NormalDateData> {

    /**
     * 控制是否显示限行日历的布尔值，当这个值是false的时候，
     * 显示没有城市限行规则的提示
     */
    private boolean mCityLimitRuleStatus;

    /**
     * 非广州用户的限行信息数据
     */
    private HashMap mTrafficRestrMapInfo = new HashMap();
    
    /**
     * Disk cache opened in init under the name "GZUserActionData". It stores the raw response
     * string keyed by city code, so a failed request can show the last response saved for that
     * city.
     */
    private ACache mLocalCache;

    /**
     * ngz calendar adapter
     */
    private List<NGZCalendarDateAdapter> mNgzCalendarDateAdapters = new ArrayList<>();

    /**
     * Holds the month pages. It is hidden when the response reports no city rule.
     */
    @BindView(R.id.llActTrafficRestrCalendarContainer)
    public LinearLayout mLlActTrafficRestrCalendarContainer; // 存放日历的容器

    /**
     * Shown instead of the calendar when cityLimitRuleStatus is not 1.
     */
    @BindView(R.id.llActTrafficRestrNotLimitMask)
    public LinearLayout mllActTrafficRestrNotLimitMask; // 非广州用户没有限行信息的时候，用一个蒙版遮住不紧相关的元素，防止用户误操作查看日历

    /**
     * Receives the no-rule tip text only on the no-rule path.
     */
    @BindView(R.id.tvActTrafficRestrNotRuleTip)
    public TextView mTvActTrafficRestrNotRuleTip;

    /**
     * Hidden together with the calendar on the no-rule path.
     */
    @BindView(R.id.llCityRuleContainer)
    public LinearLayout mLlCityRuleContainer;

    @Override
    protected void init() {
        super.init();

        // 非广州用户的限行信息默认不显示出来
        mLineActTrafficRestr.setVisibility(View.INVISIBLE);

        // Opened before the job starts, because the job both reads from and writes to this cache.
        mLocalCache = ACache.get(AppContext.getInstance(), "GZUserActionData");
        // Network, parsing and disk work all run inside this job. Every view change is wrapped in
        // a runnable passed to ThreadManager.post, so none of it touches views directly.
        ThreadManager.execute(() -> {
            try {

                // 1.请求消息
                Response<BaseResponse> response = null;
                try {
                    // The request is executed synchronously. Its parameters are the plate number,
                    // the saved city code, today's date, "30" and "0". An IOException leaves
                    // response null, which selects the cache path below.
                    response = YmApiRequest.getInstance().create(ApiTrafficRestriction.class).
                            getTrafficRestr(new YmRequestParameters(null,
                                    ApiTrafficRestriction.QUERY_TRAFFIC,
                                    new String[]{mCurrentPlateNumber,
                                    CommSharePreferenceUtil.getInstance().getString("key_traffic_restriction_city_code"),
                                    DateUtil.getToday(DateUtil.COMMON_DATE_PATTERN),
                                    "30",
                                    "0"}).toString()
                                    , InterfaceParameters.TRANS_PARAM_V).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The flag starts true. It is cleared only when an HTTP success arrives with a
                // body, and set back when that body reports failure or carries empty data. For
                // example, an HTTP 200 whose body has isSuccess false toasts the server message
                // and then reads the cache.
                boolean useLocalCache = true;
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    ToastUtil.toastNetWorkError();
                } else {
                    useLocalCache = false;
                }
                // body may be null here. The next two checks dereference it only while
                // useLocalCache is false, and that state guarantees a non-null body.
                BaseResponse body = response == null ? null : response.body();
                if (!useLocalCache && !body.isSuccess()) {
                    ToastUtil.toastShow(body.getMsg());
                    useLocalCache = true;
                }
                if (!useLocalCache && TextUtils.isEmpty(body.getData())) {
                    ToastUtil.toastNetWorkError();
                    useLocalCache = true;
                }

               String responseData;
                if (useLocalCache) {
                    // Read with the same city code string used as the key when saving, so
                    // switching cities never shows another city's cached data.
                    responseData = mLocalCache.getAsString(CommSharePreferenceUtil.getInstance().getString("key_traffic_restriction_city_code"));
                    Log.i("NGZTrafficRestri", "获取本地缓存的上一次的数据：" + responseData);
                }
                else {
                    Log.i("NGZTrafficRestri", "获取最新的网络请求到的数据");
                    responseData = body.getData();
                }

               // Neither source gave data. The job ends with no view changes and no cache write.
               if (TextUtils.isEmpty(responseData)) {
                   return;
               }

               // 2.解析消息，填充MapData
               JSONObject object = new JSONObject(responseData);
               // Only the value 1 enables the calendar. A missing field gives optInt's 0 and shows
               // the no-rule mask.
               mCityLimitRuleStatus = object.optInt("cityLimitRuleStatus") == 1;

               JSONArray array = object.optJSONArray("userLimitStatusList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        UserLimitStatusData data = new UserLimitStatusData();
                        // Entries without a date fall back to "-", which never matches a formatted
                        // calendar date.
                        data.date = jsonObject.optString("date", "-");
                        // limitType 1 marks the day as restricted. Any other value, or no value,
                        // means not restricted.
                        data.isRestrict = jsonObject.optInt("limitType", 0) == 1;
                        JSONArray idList = jsonObject.optJSONArray("ruleIdList");
                        // ruleIds stays unset when the list is absent or empty, so later consumers
                        // may receive null.
                        if (null != idList && idList.length() > 0) {
                            HashSet<String> ids = new HashSet<>();
                            for (int j = 0; j < idList.length(); j++) {
                                ids.add(idList.getString(j));
                            }
                            data.ruleIds = ids;
                        }

                        // 2.2解析并存放城市易变的限行数据，比如城市临时限行信息，最新深圳市民请注意限行信息
                        JSONArray eventList = jsonObject.optJSONArray("cityLimitEventList");
                        // An empty event array still produces an empty list, while a missing array
                        // leaves the field unset.
                        if (null != eventList) {
                            List<CityLimitEventData> events = new ArrayList<>();
                            for (int j = 0; j < eventList.length(); j++) {
                                JSONObject jsonEventObject = eventList.getJSONObject(j);
                                CityLimitEventData cityLimitEventData = new CityLimitEventData();
                                cityLimitEventData.eventDesc = jsonEventObject.optString("eventDesc");
                                cityLimitEventData.eventTime = jsonEventObject.optString("eventTime");
                                events.add(cityLimitEventData);
                            }
                                data.cityLimitEventList = events;
                        }

                        // The map is keyed by the date string. When a date appears twice, the
                        // later entry overwrites the earlier one.
                        mTrafficRestrMapInfo.put(jsonObject.optString("date", "-") , data);
                    }
                }

                // 2.3 城市限行规则列表
                JSONArray ruleArray = object.optJSONArray("cityLimitRuleList");
                // Always non-null. It stays empty when the response has no rule array.
                List<CityLimitRuleData> cityLimitRuleDataList = new ArrayList<>();
                if (ruleArray != null && ruleArray.length() > 0) {
                    for (int i = 0; i < ruleArray.length(); i++) {
                        JSONObject jsonObject = ruleArray.getJSONObject(i);
                        CityLimitRuleData data = new CityLimitRuleData();
                        data.setRuleId(jsonObject.optString("ruleId"));
                        data.setLimitTime(jsonObject.optString("limitTime"));
                        data.setLimitRule(jsonObject.optString("limitRule"));
                        data.setLocalType(jsonObject.optInt("localType"));
                        data.setArea(jsonObject.optString("area"));
                        cityLimitRuleDataList.add(data);
                    }
                }

                /**
                 * 同步加载本地缓存的限行地图数据
                 */
                MapLoader.getInstance().loadLocalCacheSync();

                // Today's year, month and day are fixed once here and reused for every page and
                // for the header.
                Calendar calendar = Calendar.getInstance();
                Date currentDate = new Date();
                calendar.setTime(currentDate);
                int currentYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 month used by
                // getDaysOfMonth and CalendarPageData.month.
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                List<CalendarPageData> calendarPageDataList = new ArrayList<>();

                /**
                 * 当前日期加上29天超过这个月的天数的话，说明中间涉及到了跨月，
                 * 需要同时准备下个月的日历数据
                 */
                if (currentDay + 29 > DateUtil.getCurrentMonthDayNum()) {
                    // The window is today plus 29 more days. On day 3 of a 31-day month, 3 + 29 =
                    // 32 exceeds 31, so a second page is built. On day 2, 31 does not exceed 31,
                    // and the current page alone covers the window.
                    ArrayList baseDateList1 = getDaysOfMonth(currentYear, currentMonth, DateUtil.COMMON_DATE_PATTERN);
                    CalendarPageData currentPageData = new CalendarPageData();

                    currentPageData.year = currentYear;
                    currentPageData.month = currentMonth;

                    /**
                     * 这里取范围是1-7，1代表周日,2代表周一，以此类推
                     */
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                    // The header label combines the year with today's weekday name.
                    currentPageData.dayOfWeek = currentYear + "年 " + DateUtil.getWeekName(dayOfWeek, DateUtil.sWeeks_);

                    currentPageData.dateList.addAll(baseDateList1);
                    calendarPageDataList.add(currentPageData);

                    // The header shows the current month page even when a second page follows.
                    ThreadManager.post(2, new Runnable() {
                        @Override
                        public void run() {
                            mTvActTrafficYearAndWeekDay.setText(currentPageData.dayOfWeek);
                            mTvActTrafficMouth.setText(DateUtil.getChineseMonth(currentMonth));
                        }
                    });

                    // Adding a month rolls December into January of the next year, which is why
                    // the year is read after the add. It also clamps the day, so from the 31st it
                    // lands on the last day of a shorter month. The next page's weekday label then
                    // comes from that shifted date.
                    calendar.add(Calendar.MONTH, 1);

                    int nextMonth = calendar.get(Calendar.MONTH) + 1;
                    int nextMonthYear = calendar.get(Calendar.YEAR);
                    ArrayList baseDateList2 = getDaysOfMonth(nextMonthYear, nextMonth, DateUtil.COMMON_DATE_PATTERN);
                    CalendarPageData calendarPageData = new CalendarPageData();
                    calendarPageData.year = nextMonthYear;
                    calendarPageData.month = nextMonth;
                    // This is the weekday of the shifted date one month ahead, not of the first
                    // day of that month.
                    int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                    calendarPageData.dayOfWeek = nextMonthYear + "年 " + DateUtil.getWeekName(weekDay, DateUtil.sWeeks_);
                    calendarPageData.dateList.addAll(baseDateList2);
                    calendarPageDataList.add(calendarPageData);

                } else {
                    // Single-page case: the whole window fits in the current month.
                    ArrayList baseDateList1 = getDaysOfMonth(currentYear, currentMonth, DateUtil.COMMON_DATE_PATTERN);
                    CalendarPageData currentPageData = new CalendarPageData();

                    currentPageData.year = currentYear;
                    currentPageData.month = currentMonth;
                    currentPageData.dayOfWeek = currentYear + "年 " + DateUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK), DateUtil.sWeeks_);

                    currentPageData.dateList.addAll(baseDateList1);
                    calendarPageDataList.add(currentPageData);

                    // Same header update as in the two-page branch.
                    ThreadManager.post(2, new Runnable() {
                        @Override
                        public void run() {
                            mTvActTrafficYearAndWeekDay.setText(currentPageData.dayOfWeek);
                            mTvActTrafficMouth.setText(DateUtil.getChineseMonth(currentMonth));
                        }
                    });
                }

                // Decides between the no-rule mask and the full calendar. It reads
                // mCityLimitRuleStatus and the map filled above.
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {

                        // The calendar pages and rule list are never applied on this path.
                        if (!mCityLimitRuleStatus) {
                            // 第一步：隐藏日历，显示蒙版
                            mLlActTrafficRestrCalendarContainer.setVisibility(View.GONE);
                            mllActTrafficRestrNotLimitMask.setVisibility(View.VISIBLE);
                            mLlCityRuleContainer.setVisibility(View.GONE);

                            // 第二步：显示没有限行规则的提示
                            mTvActTrafficRestrNotRuleTip.setText(getResources().getString(R.string.traffic_restr_no_rule_tip));
                        } else {
                            // The lookup uses the same date pattern as the map keys, so it finds
                            // today's entry only if the response contained today's date.
                            UserLimitStatusData todayUserLimitStatusData = (UserLimitStatusData) mTrafficRestrMapInfo.get(DateUtil.getToday(DateUtil.COMMON_DATE_PATTERN));

                            // Pages and rules are set before the today check, so they appear even
                            // without an entry for today. Only the events, the status icon and the
                            // rule ids are then skipped.
                            setCalendarPageData(calendarPageDataList);
                            setCityLimitRuleData(cityLimitRuleDataList);
                            if (todayUserLimitStatusData == null) {
                                return;
                            }
                            setCityEventLimitRuleData(todayUserLimitStatusData.cityLimitEventList);
                            /**
                             * 根据今天是否限行设置限行状态图标
                             */
                            if (todayUserLimitStatusData.isRestrict) {
                                mIvActTrafficRestrLimitState.setBackground(getResources().getDrawable(R.drawable.ic_traffic_restr_limit));
                            } else {
                                mIvActTrafficRestrLimitState.setBackground(getResources().getDrawable(R.drawable.ic_traffic_restr_not_limit));
                            }
                            // May pass null when today's entry had no rule ids.
                            updateRuleIds(todayUserLimitStatusData.ruleIds);
                        }
                    }
                });

                Log.i("NGZTrafficRestri", "保存这次api请求的消息到本地缓存,key:" + CommSharePreferenceUtil.getInstance().getString("key_traffic_restriction_city_code"));
                // Reached only when parsing did not throw, so a malformed response is never
                // cached. When the data came from the cache, the same value is written back.
                mLocalCache.put(CommSharePreferenceUtil.getInstance().getString("key_traffic_restriction_city_code"), responseData);

            } catch (Exception e) {
                // Any JSON or other exception ends the job silently. Views already posted stay,
                // and nothing is cached.
                e.printStackTrace();
            }
        });
    }

    @Override
    public NormalDateData onDateDataHandler(NormalDateData data) {
        // Dates absent from the map keep a null status. convert then greys them, and clicks on
        // them are ignored.
        if (mTrafficRestrMapInfo.containsKey(data.getDate())) {
            data.setUserLimitStatusData((UserLimitStatusData) mTrafficRestrMapInfo.get(data.getDate()));
        }
        return data;
    }

    @Override
    public AbstractCalendarDateAdapter createCalendarDateAdapter(CalendarPageData calendarPageData) {
        // Every adapter is recorded so a click can clear the selection on all pages. The list only
        // grows.
        NGZCalendarDateAdapter ngzCalendarDateAdapter = new NGZCalendarDateAdapter(R.layout.item_activity_traffic_restr_not_gz, calendarPageData);
        mNgzCalendarDateAdapters.add(ngzCalendarDateAdapter);
        return ngzCalendarDateAdapter;
    }

    @Override
    public void onCalendarItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against an adapter with no data before indexing into it.
        if (adapter.getData() == null) {
            return;
        }

        NGZCalendarDateAdapter dateAdapter = (NGZCalendarDateAdapter) adapter;

        NormalDateData dateData = (NormalDateData) adapter.getData().get(position);

        // Only today or later dates that have status data react. Past or empty days do nothing.
        if (null != dateData.getUserLimitStatusData() && !dateData.isBeforeToday()) {

            /**
             * 当用户点击日历中的某一项的时候，应该把所有的日历item的选择位置重置掉
             * 然后当前对应的日历item进行下标标示以及adapter刷新。
             */
            for (NGZCalendarDateAdapter adapter1 : mNgzCalendarDateAdapters) {
                // This loop resets the clicked adapter too, so its new position is assigned
                // afterwards and refreshed again. That leaves exactly one selected cell across
                // every page.
                if (adapter1 != null) {
                    adapter1.mCurrentSelectPosition = -1;
                    adapter1.notifyDataSetChanged();
                }
            }

            // Stored as the adapter position. convert compares it with
            // helper.getAdapterPosition().
            dateAdapter.mCurrentSelectPosition = position;

            /**
             * 需要切换这个日期对应的当天的动态限行数据
             */
            mTvActTrafficYearAndWeekDay.setText(dateData.getYear() + "年 " + DateUtil.getWeekName(dateData.getWeekNum(), DateUtil.sWeeks_));

            // Refreshes the clicked page after the header text is updated, so the new selection is
            // drawn.
            adapter.notifyDataSetChanged();
            /**
             * 这里把这个tab始终选择到第一个tab上去
             */
            switchLimitRuleTab(true);

            /**
             * 根据日期切换tab的对应的tab数据
             */
            setCityEventLimitRuleData(dateData.getUserLimitStatusData().cityLimitEventList);
            // Replaces the rule ids with the clicked day's ids, which may be null.
            updateRuleIds(dateData.getUserLimitStatusData().ruleIds);
        }
    }

    /**
     *  非广州限行日历item适配器
     */
    private class NGZCalendarDateAdapter extends AbstractCalendarDateAdapter {

        /**
         * 当前被选中的日历item位置
         */
        public int mCurrentSelectPosition = -1;

        /**
         * A page with no date matching today keeps -1, for example the following month's page. No
         * cell on it is selected until the user clicks.
         */
        public NGZCalendarDateAdapter(int layoutResId, CalendarPageData data) {
            // The base adapter is built first. A null page then skips the search for today.
            super(layoutResId, data);
            if (data == null) {
                return;
            }

            for (int i = 0; i < data.dateList.size(); i++) {
                /**
                 * 当某一项的日期是今天即默认选择的这一个
                 */
                if (data.dateList.get(i).isToday()) {
                    mCurrentSelectPosition = i;
                    break;
                }
            }
        }



        @Override
        protected void convert(BaseViewHolder helper, BaseDateData item) {

            int month = item.getMonth();

            // Cells from neighbouring months are set INVISIBLE rather than GONE. They keep their
            // space so the grid columns stay aligned.
            if (month != mCalendarPageData.month) {
                helper.itemView.setVisibility(View.INVISIBLE);
            } else {
                helper.itemView.setVisibility(View.VISIBLE);

                /**
                 * 设置item其他公共数据,今天或者日期数字
                 */
                if (item.isToday()) {
                    // Today shows a text label instead of its day number, unless a selected state
                    // below overwrites the text.
                    helper.setText(R.id.tvTrafficRestNGZdate, mContext.getResources().getString(R.string.traffic_restr_gz_item_today));
                } else {
                    helper.setText(R.id.tvTrafficRestNGZdate, String.valueOf(item.getDay()));
                }

                /**
                 * 如果这一天没有限行数据或者已经过去，这个日期显示灰色。
                 */
                if (item instanceof NormalDateData) {
                    NormalDateData normalDateData = (NormalDateData) item;
                    // This is the grey state. Size, colour and background are each set explicitly
                    // in every branch, because reused holders would otherwise keep another day's
                    // styling.
                    if (normalDateData.getUserLimitStatusData() == null || normalDateData.isBeforeToday()) {
                        ((TextView)helper.getView(R.id.tvTrafficRestNGZdate)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        helper.setTextColor(R.id.tvTrafficRestNGZdate, Color.parseColor("#CCCCCC"));
                        helper.getView(R.id.ivTrafficRestNGZdate).setBackground(null);
                    } else {
                        // The selected day gets a filled background with smaller white text. Red
                        // marks a restricted day and the blue shape a free one. The day number is
                        // replaced by a limit or no-limit label.
                        if (mCurrentSelectPosition == helper.getAdapterPosition()) {
                            ((TextView)helper.getView(R.id.tvTrafficRestNGZdate)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            helper.setTextColor(R.id.tvTrafficRestNGZdate, Color.WHITE);
                            /**
                             * 根据这一个日期的限行信息，显示对应的ui，以及限行无限行文本
                             */
                            if (normalDateData.getUserLimitStatusData().isRestrict) {

                                /**
                                 * 当前选择的item是限行的并且被选中，修改日历item的背景色为红色
                                 */
                                helper.getView(R.id.ivTrafficRestNGZdate).setBackground(createRoundDrawable("#F54D4D"));
                                helper.setText(R.id.tvTrafficRestNGZdate, mContext.getResources().getString(R.string.traffic_restr_date_limit_text));
                            } else {
                                helper.getView(R.id.ivTrafficRestNGZdate).setBackground(mContext.getResources().getDrawable(R.drawable.shape_traffic_restr_date_blue_bg));
                                helper.setText(R.id.tvTrafficRestNGZdate, mContext.getResources().getString(R.string.traffic_restr_date_not_limit_text));
                            }
                        } else {
                            ((TextView)helper.getView(R.id.tvTrafficRestNGZdate)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                            // An unselected day keeps its number and is coloured red if restricted
                            // or blue if not, with no background.
                            if (normalDateData.getUserLimitStatusData().isRestrict) {
                                helper.setTextColor(R.id.tvTrafficRestNGZdate, Color.parseColor("#F54D4D"));
                                helper.getView(R.id.ivTrafficRestNGZdate).setBackground(null);
                            } else {
                                helper.setTextColor(R.id.tvTrafficRestNGZdate, Color.parseColor("#0048D5"));
                                helper.getView(R.id.ivTrafficRestNGZdate).setBackground(null);
                            }
                        }
                    }
                }
            }
        }

        /**
         * 创建一个圆角形状的drawable
         * @param color
         * @return
         */
        private Drawable createRoundDrawable(String color) {
            // Creates a 30dp square bitmap filled with the given colour string, which must be in a
            // format Color.parseColor accepts.
            Bitmap bitmap = Bitmap.createBitmap(DisplayUtils.dip2px(mContext, 30.0F), DisplayUtils.dip2px(mContext, 30.0F), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.parseColor(color));
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(NGZTrafficRestriActivity.this.getResources(), bitmap);
            // The radius equals the full side, which is more than half of it, so the rounded
            // square is drawn as a circle.
            drawable.setCornerRadius(DisplayUtils.dip2px(mContext, 30.0F));
            // The bounds are set to the bitmap's intrinsic size, so the drawable keeps the 30dp
            // size it was created with.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    }

}
