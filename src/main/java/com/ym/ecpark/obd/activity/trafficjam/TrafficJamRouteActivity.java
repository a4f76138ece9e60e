/*
 * Lists the traffic-jam trips for one selected day and lets the user claim an award per trip. Both
 * the week strip and the drop-down month calendar can pick the day. Each pick calls getData, which
 * cancels the trip-list request in flight and ignores callbacks that do not belong to mRouteCall.
 * getDateStatus fetches each day's track and reward flags to draw dots on the week or the month
 * view. On the first week load it can move mSelectDate to the first rewarded day before the first
 * trip list is fetched. A claimed award updates its row, and the day's dots are cleared once no
 * row on that day still has an award.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnotro.component.core.ComponentDialog;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMyTrack;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAwardResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamRouteResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficTrackDateStatusResponse;
import com.ym.ecpark.model.DateEntity;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.TrafficJamRouteCardAdapter;
import com.ym.ecpark.obd.widget.TrafficJamAwardDialog;
import com.ym.ecpark.obd.widget.calendarpicker.CalenderExtendData;
import com.ym.ecpark.obd.widget.calendarpicker.CustomCalendar;
import com.ym.ecpark.obd.widget.calendarpicker.WeekPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficJamRouteActivity extends CommonActivity
    implements BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener,
    Callback<TrafficJamRouteResponse> {

  @BindView(R.id.wpActTrafficJamWeek)
  WeekPicker wpActTrafficJamWeek;
  @BindView(R.id.ccActTrafficJamCalender)
  CustomCalendar ccActTrafficJamCalender;
  @BindView(R.id.rvActTrafficJamRouteList)
  RecyclerView rvActTrafficJamRouteList;

  /**
   * The selected day shared by the week picker and the calendar. Each selection path replaces it
   * together with mSelectDate.
   */
  private DateEntity mSelectDateEntity;
  /**
   * Today's date in COMMON_DATE_PATTERN, set once in init as the starting selection.
   */
  private String mCurrentDate;
  /**
   * The day whose trips are shown. It is sent as the "day" parameter and used to place selection
   * and dots. It changes on a week pick, on a calendar day click, and on the initial jump.
   */
  private String mSelectDate;

  private TrafficJamRouteCardAdapter mAdapter;

  private String mStartDate, mEndDate; //日历视图的起始 和 结束 日期
  /**
   * WEEK_TYPE and MONTH_TYPE tell getDateStatus which view receives the result.
   */
  private final int WEEK_TYPE = 1;
  private final int MONTH_TYPE = 2;
  /**
   * Week results are appended, not replaced, so it holds the entries from every week fetched so
   * far. It is cleared only in onDestroy.
   */
  private List mHaveTrackDays = new ArrayList<>();
  /**
   * Only the value 1 turns the jump on. A missing extra gives 0.
   */
  private int isNeedJump;//是否跳转到获得勋章的日期
  private ComponentDialog mAwardDialog;
  private ApiTrafficJam mApiTrafficJam;
  /**
   * The latest trip-list call. getData cancels it before making a new one, and the list callbacks
   * use it to drop results from older calls.
   */
  private Call<TrafficJamRouteResponse> mRouteCall;

  @Override protected int getLayout() {
    return R.layout.activity_traffic_jam_route;
  }

  @Override protected boolean hasActionBar() {
    return true;
  }

  /**
   * Order matters here. The week picker loads its data before initCalendarData calls selectDay and
   * before getFirstDate is read. The trip list is not requested here but after the first week
   * status returns.
   */
  @Override protected void init() {
    getNavBartRightSecondIv().setImageResource(R.drawable.ic_calendar);
    getNavBartRightSecondIv().setVisibility(View.VISIBLE);

    isNeedJump = getIntent().getIntExtra("isNeedJump", 0);
    mCurrentDate = DateUtil.getToday(DateUtil.COMMON_DATE_PATTERN);
    mSelectDate = mCurrentDate;
    wpActTrafficJamWeek.setEmptyToastTip(R.string.traffic_jam_check_more_tracks);
    // Loads the week that contains mSelectDate into the picker.
    wpActTrafficJamWeek.getData(mSelectDate);
    wpActTrafficJamWeek.setOnSelectListener(mOnSelectListener);

    ccActTrafficJamCalender.setOnClickDayListener(mOnClickDayListener);
    ccActTrafficJamCalender.setOnMonthClickListener(mOnClickMonthListener);
    ccActTrafficJamCalender.setOnMaskClickListener(new CustomCalendar.OnMaskClickListener() {
      @Override public void onClick() {
        getNavBartRightSecondIv().setImageResource(R.drawable.ic_calendar);
      }
    });
    // Also sends a month date-status request for the selected month.
    initCalendarData();

    mAdapter = new TrafficJamRouteCardAdapter();
    rvActTrafficJamRouteList.setHasFixedSize(true);
    rvActTrafficJamRouteList.setLayoutManager(new LinearLayoutManager(this));
    rvActTrafficJamRouteList.setAdapter(mAdapter);
    // The adapter is bound before setEmptyView so the layout-id overload has a parent to inflate
    // the empty view into.
    mAdapter.bindToRecyclerView(rvActTrafficJamRouteList);
    mAdapter.setEmptyView(R.layout.layout_traffic_jam_route_card_empty);
    mAdapter.setOnItemChildClickListener(this);
    mAdapter.setOnItemClickListener(this);

    // The first week request runs from the week's first day up to today, not to the week's last
    // day.
    mStartDate = wpActTrafficJamWeek.getFirstDate();
    mEndDate = mSelectDate;
    //周视图请求数据
    getDateStatus(WEEK_TYPE, mStartDate, mEndDate, true);
  }

  @Override public StatPageInfo getStatPageInfo() {
    StatPageInfo statPageInfo = new StatPageInfo();
    statPageInfo.setCurModel("home");
    statPageInfo.setTargetId("200010003");
    statPageInfo.setCurrEntryBizId(getString(R.string.traffic_jam_route));
    return statPageInfo;
  }

  @OnClick({ R.id.ivNavigationLeftFirst, R.id.ivNavigationRightSecond }) public void onClick(
      View view) {
    switch (view.getId()) {
      case R.id.ivNavigationLeftFirst:
        finish();
        break;
      case R.id.ivNavigationRightSecond:
        // Toggles the drop-down calendar and swaps the icon to match.
        showCanaryPop();
        break;
    }
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    TrafficJamRouteResponse.JamRouteItem item = mAdapter.getData().get(position);
    if (item == null) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putLong("tripId", item.getTripId());
    // Request code 100 is matched in onActivityResult to reload the list after the detail screen
    // returns.
    launch(TrafficJamRouteDetailActivity.class, bundle, 100);
  }

  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    final TrafficJamRouteResponse.JamRouteItem item = mAdapter.getData().get(position);
    if (item == null) {
      return;
    }
    switch (view.getId()) {
      case R.id.tvItemJamRouteRight:
        //获取勋章
        if (!item.isAwardStatus()
            && (System.currentTimeMillis() / 1000 < item.getAwardExpiredTime())) {
          takeAward(item.getTripId(), position);
        }
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // RESULT_OK from the detail screen reloads the trips for the day already selected. Other
    // results leave the list as it is.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      getData(mSelectDate);
    }
  }

  //弹出日历日历弹窗控制
  private void showCanaryPop() {
    // While the calendar is sliding, the tap is ignored, so show and hide never start in the
    // middle of an animation.
    if (ccActTrafficJamCalender.isSliding()) {
      return;
    }
    if (ccActTrafficJamCalender.getIsShowing()) {
      ccActTrafficJamCalender.hide();
      getNavBartRightSecondIv().setImageResource(R.drawable.ic_calendar);
    } else {
      ccActTrafficJamCalender.show();
      getNavBartRightSecondIv().setImageResource(R.drawable.ic_calendar_open);
    }
  }

  //初始化日历视图数据
  private void initCalendarData() {
    // selectDay returns the entity for the selected date. This relies on the week picker having
    // loaded the week that holds it.
    mSelectDateEntity = wpActTrafficJamWeek.selectDay(mSelectDate);
    //初始化日历的年、月数据
    ccActTrafficJamCalender.initData(mSelectDateEntity.getYear(), mSelectDateEntity.getMonth(),
        2000, 1);
    //初始化日历的年月列表选中数据
    ccActTrafficJamCalender.selectYearOrMonth(MONTH_TYPE, mSelectDateEntity.getMonth());
    //初始化天的选中数据
    ccActTrafficJamCalender.selectDate(mSelectDateEntity);
    // The month is zero-padded to two digits, so month 3 gives a "-03-01" suffix after the year.
    String firstDate = mSelectDateEntity.getYear()
        + "-"
        + String.format(Locale.US, "%02d", mSelectDateEntity.getMonth())
        + "-01";
    String secondDate =
        DateUtil.getLastDateOfMonth(mSelectDateEntity.getYear(), mSelectDateEntity.getMonth());
    // isInit is false, so this month request only sets dots and never jumps or loads trips.
    getDateStatus(MONTH_TYPE, firstDate, secondDate, false);
  }

  /**
   * A week pick moves the calendar's selection to the same day and then loads that day's trips.
   */
  private WeekPicker.OnSelectListener mOnSelectListener = new WeekPicker.OnSelectListener() {
    @Override public void onSelected(DateEntity result) {
      if (result != null) {
        mSelectDateEntity = result;
        mSelectDate = mSelectDateEntity.getDate();
        ccActTrafficJamCalender.selectDate(mSelectDateEntity);
        getData(mSelectDate);
      }
    }
  };

  private CustomCalendar.OnMonthClickListener mOnClickMonthListener =
      new CustomCalendar.OnMonthClickListener() {
        @Override public void onClick(int year, int month) {
          // Pads months below 10, so 9 becomes "09" and 10 stays "10". This matches the format
          // used in initCalendarData.
          String firstDate = year + "-" + (month < 10 ? "0" + month : month + "") + "-01";
          String secondDate = DateUtil.getLastDateOfMonth(year, month);
          //滚动切换年月的时候需要请求数据
          getDateStatus(MONTH_TYPE, firstDate, secondDate, false);
        }
      };

  private CustomCalendar.OnClickDayListener mOnClickDayListener =
      new CustomCalendar.OnClickDayListener() {
        @Override public void onClick(DateEntity result) {
          if (result != null) {
            mSelectDateEntity = result;
            mSelectDate = mSelectDateEntity.getDate();
            ccActTrafficJamCalender.selectDate(mSelectDateEntity);
            getData(mSelectDate);
            ccActTrafficJamCalender.hide();
            // The week picker first loads the week that holds the clicked day, so that selectDay
            // on the next line can find it.
            wpActTrafficJamWeek.getData(result.getDate());
            wpActTrafficJamWeek.selectDay(mSelectDate);
            getNavBartRightSecondIv().setImageDrawable(
                getResources().getDrawable(R.drawable.ic_calendar));
            //点击天的时候需要请求周视图的数据,主要是显示小红点
            //获取周视图第一天和最后一天的字符串格式
            getDateStatus(WEEK_TYPE, wpActTrafficJamWeek.getFirstDate(),
                wpActTrafficJamWeek.getLastDate(), false);
          }
        }
      };

  private void getData(String day) {
    ApiTrafficJam apiTrafficJam =
        YmApiRequest.getInstance().create(ApiTrafficJam.class);
    // The selected day is the only named parameter, sent under the key "day".
    String params = new YmRequestParameters(new String[] { "day" }, day).toString();
    if (mRouteCall != null) {
      // Canceling makes the old call report to onFailure. mRouteCall already points to the new
      // call by then, so the identity checks below drop the old call's callback.
      mRouteCall.cancel();
    }
    mRouteCall = apiTrafficJam.getTravelList(params, InterfaceParameters.TRANS_PARAM_V);
    mRouteCall.enqueue(this);
  }

  @Override public void onResponse(Call<TrafficJamRouteResponse> call,
      Response<TrafficJamRouteResponse> response) {
    if (call != mRouteCall) {
      return;
    }
    // A non-2xx response has a null body in Retrofit, so the body check also covers HTTP errors.
    if (response == null || response.body() == null || !response.body().isSuccess()) {
      ToastUtil.toastNetWorkError();
      return;
    }
    // The list is replaced. An empty list shows the layout given to setEmptyView.
    mAdapter.setNewData(response.body().list);
  }

  @Override public void onFailure(Call<TrafficJamRouteResponse> call, Throwable t) {
    if (call != mRouteCall) {
      return;
    }
    ToastUtil.toastNetWorkError();
  }

  private void takeAward(long tripId, final int position) {
    ApiTrafficJam apiTrafficJam =
        YmApiRequest.getInstance().create(ApiTrafficJam.class);
    String params =
        new YmRequestParameters(new String[] { "tripId" }, String.valueOf(tripId)).toString();
    // A response that is not successful is dropped with no message. Only onFailure shows a toast.
    apiTrafficJam.takeAward(params, InterfaceParameters.TRANS_PARAM_V)
        .enqueue(new Callback<TrafficJamAwardResponse>() {
          @Override public void onResponse(Call<TrafficJamAwardResponse> call,
              Response<TrafficJamAwardResponse> response) {
            if (response == null
                || !response.isSuccessful()
                || response.body() == null
                || !response.body().isSuccess()) {
              return;
            }
            final TrafficJamAwardResponse data = response.body();
            showAwardDialog(data);
            // position is the row index captured when the claim was tapped. That row is marked as
            // claimed.
            mAdapter.updateAwardStatus(position, true);
            //判断列表中没有可以获取勋章的行程,隐藏本周视图和月视图上对应日期的小红点
            checkRedShow();
          }

          @Override public void onFailure(Call<TrafficJamAwardResponse> call, Throwable t) {
            ToastUtil.toastNetWorkError();
          }
        });
  }

  /**
   * Scans every row for an award that can still be claimed. When none is left, the dot for
   * mSelectDate is cleared on both the week strip and the calendar.
   */
  private void checkRedShow() {
    boolean haveAward = false;
    for (TrafficJamRouteResponse.JamRouteItem item : mAdapter.getData()) {
      if (item.haveAward()) {
        haveAward = true;
        break;
      }
    }
    if (!haveAward) {
      wpActTrafficJamWeek.showRed(false, mSelectDate);
      wpActTrafficJamWeek.selectDay(mSelectDate);
      ccActTrafficJamCalender.showRed(false, mSelectDate);
    }
  }

  private void showAwardDialog(TrafficJamAwardResponse data) {
    TrafficJamAwardDialog awardDialog = new TrafficJamAwardDialog(this);
    awardDialog.setData(data);
    YmDialogBuilder builder = new YmDialogBuilder(this);
    // The dialog is given priority 100, cannot be dismissed by an outside touch, and has no edge
    // margin and a transparent background, so the award view fills it.
    builder.setPriority(100);
    builder.setDialogComponent(awardDialog);
    builder.setOutSideTouchDismiss(false);
    builder.setEdgeMargin(0);
    builder.setDialogBackgroundColor(Color.TRANSPARENT);
    mAwardDialog = builder.create();
    mAwardDialog.show();
  }

  @Override public void onBackPressed() {
    // Back closes an open calendar first and leaves the screen only when the calendar is not
    // visible.
    if (ccActTrafficJamCalender.getVisibility() == View.VISIBLE) {
      ccActTrafficJamCalender.hide();
      getNavBartRightSecondIv().setImageResource(R.drawable.ic_calendar);
    } else {
      super.onBackPressed();
    }
  }

  //日历和周视图数据请求接口
  private void getDateStatus(final int type, String startDate, String endDate,
      final boolean isInit) {
    mApiTrafficJam = YmApiRequest.getInstance().create(ApiTrafficJam.class);
    // The parameter names come from ApiMyTrack.PARAM_EVALUATION_DATE_STATUS and take the start and
    // end dates in that order.
    String params =
        new YmRequestParameters(ApiMyTrack.PARAM_EVALUATION_DATE_STATUS, startDate, endDate)
            .toString();

    mApiTrafficJam.getJamDates(params, InterfaceParameters.TRANS_PARAM_V)
        .enqueue(new Callback<TrafficTrackDateStatusResponse>() {
          @Override public void onResponse(Call<TrafficTrackDateStatusResponse> call,
              Response<TrafficTrackDateStatusResponse> response) {
            TrafficTrackDateStatusResponse dateStatus = response.body();
            if (dateStatus != null
                && dateStatus.isSuccess()
                && dateStatus.getListinfo() != null
                && dateStatus.getListinfo().size() > 0) {
              List<CalenderExtendData> calenderExtendDataList = new ArrayList<>();
              boolean jumpTopon = false;
              // Only days with trackStatus 1 are kept, and rewardStatus 1 marks the day with a red
              // dot.
              for (int i = 0, size = dateStatus.getListinfo().size(); i < size; i++) {
                if (dateStatus.getListinfo().get(i).getTrackStatus() == 1) {
                  CalenderExtendData temp = new CalenderExtendData();
                  temp.date = dateStatus.getListinfo().get(i).getDate();
                  temp.isShowRed = dateStatus.getListinfo().get(i).getRewardStatus() == 1;
                  calenderExtendDataList.add(temp);
                  // On the first week load with isNeedJump 1, the first rewarded day in server
                  // order becomes the selection. For example, with rows A (reward 0), B (reward 1)
                  // and C (reward 1), mSelectDate becomes B.
                  if (isInit && temp.isShowRed && !jumpTopon && isNeedJump == 1) {
                    jumpTopon = true;
                    mSelectDate = temp.date;
                    Logger.t("TrafficJam").v("mSelectDate: " + mSelectDate);
                  }
                }
              }
              switch (type) {
                case WEEK_TYPE:
                  mHaveTrackDays.addAll(calenderExtendDataList);
                  wpActTrafficJamWeek.setExtendData(mHaveTrackDays);
                  // Selection is applied after the dots and uses mSelectDate, which the jump may
                  // have just changed.
                  wpActTrafficJamWeek.selectDay(mSelectDate);
                  if (isInit) {
                    // The first trip list waits for the week status so that it can use a jumped
                    // date. If the status is unsuccessful or empty, no list request is made.
                    getData(mSelectDate);
                  }
                  break;
                case MONTH_TYPE:
                  // The month view's dots are replaced with this month's entries, unlike the week
                  // view, which accumulates.
                  ccActTrafficJamCalender.setExtendData(calenderExtendDataList);
                  break;
                default:
                  break;
              }
            }
          }

          // Date-status failures leave the dots in their previous state. A failed first week
          // request still loads the trip list for the selected date.
          @Override public void onFailure(Call<TrafficTrackDateStatusResponse> call, Throwable t) {
            if (isInit && type == WEEK_TYPE) {
              getData(mSelectDate);
            }
          }
        });
  }

  @Override protected void onDestroy() {
    // Clears the week entries collected over the screen's lifetime.
    mHaveTrackDays.clear();
    super.onDestroy();
  }
}
