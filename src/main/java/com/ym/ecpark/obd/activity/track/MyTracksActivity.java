/*
 * Shows one day of driving records at a time, picked from a week strip or a drop-down month
 * calendar, and lets the user delete trips and turn driving-behaviour scoring on or off. Each date
 * change calls getTrackList, whose success stores the response and trip list and hands them to
 * updateView for the totals, score and list. getDateStatus runs in a week or a month mode to mark
 * days that have trips: week results build up in mHaveTrackDays, while month results replace the
 * calendar's marks. The first nav-bar button leads from a confirm dialog to a password dialog and
 * then to settingTrackStart, and the second opens or closes the calendar. A deletion confirmed
 * here or reported back by the details screen ends in deleteSucceed, which either fetches the day
 * again or empties it and removes its mark.
 */
package com.ym.ecpark.obd.activity.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.PasswordInputDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMyTrack;
import com.ym.ecpark.httprequest.api.ApiTrack;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.FirstTrackTimeResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.TrackDateStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.TrackHomeResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.TrackSwitchStatusResponse;
import com.ym.ecpark.model.AlertEditTextModel;
import com.ym.ecpark.model.DateEntity;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.track.TrackListAdapter;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.calendarpicker.CustomCalendar;
import com.ym.ecpark.obd.widget.calendarpicker.WeekPicker;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTracksActivity extends CommonActivity {

    @BindView(R.id.llActMyTrackData)
    LinearLayout mDataLl;
    @BindView(R.id.calendarActMyTracks)
    CustomCalendar mCalendar;
    @BindView(R.id.wpActMyTrackWeeks)
    WeekPicker mWeekPicker;
    @BindView(R.id.tvActMyTrackDate)
    TextView mDateTv;
    @BindView(R.id.rvActMyTracks)
    RecyclerView mTracksRv;
    @BindView(R.id.tvActMyTrackScore)
    TextView mScoreTv;

    // 超速
    @BindView(R.id.tvActMyTrackSpeeding)
    TextView mSpeedingTv;

    // 急转弯
    @BindView(R.id.tvActMyTrackSharpTurn)
    TextView mSharpTurnTv;

    // 急加速
    @BindView(R.id.tvActMyTrackRapidAcceleration)
    TextView mRapidAccelerationTv;

    // 急减速
    @BindView(R.id.tvActMyTrackRapidDeceleration)
    TextView mRapidDecelerationTv;

    // 码表
    @BindView(R.id.tvActMyTrackMileage)
    TextView mMileageTv;

    // 小时
    @BindView(R.id.tvActMyTrackDurationH)
    TextView mDurationHTv;

    // 小时符号
    @BindView(R.id.tvActMyTrackDurationHH)
    TextView mDurationHHTv;

    // 分钟
    @BindView(R.id.tvActMyTrackDurationM)
    TextView mDurationMTv;

    // 油耗
    @BindView(R.id.tvActMyTrackFuel)
    TextView mFuelTv;

    // 二氧化碳
    @BindView(R.id.tvActMyTrackCO2)
    TextView mCO2Tv;

    // 当日行程
    @BindView(R.id.tvActMyTrackTodayTrack)
    TextView mTodayTrackTv;

    // 无数据
    @BindView(R.id.tvActMyTrackNoneData)
    TextView mNoneDataTv;

    // 当日评分
    @BindView(R.id.rlActMyTrackScore)
    RelativeLayout mScoreRl;

    /**
     * Built in init on the list mTrajectories points to at that time; each successful list fetch
     * swaps in a new list, which updateView passes on through setNewData so adapter positions keep
     * matching mTrajectories.
     */
    private TrackListAdapter mAdapter;

    // 记录选择日期
    private DateEntity mSelectDateEntity;
    /**
     * Date string from DateUtil.COMMON_DATE_PATTERN or DateEntity.getDate; it is the key for list
     * fetches and mark removal, and it is compared with mCurrentDate to decide whether a day's
     * mark is kept.
     */
    private String mSelectDate;
    /**
     * Together with mEndDate, set only in init, from the first day of the current week to today,
     * and used for the first week status request.
     */
    private String mStartDate;
    private String mEndDate;

    // 当前日期
    private String mCurrentDate;

    // 要删除的驾驶行为Id
    private String mDeleteTrackId;

    // 驾驶行为记录
    private TrackHomeResponse mTrackHomeResponse;

    /**
     * Created and run at the end of init, after every request for the screen has been queued.
     */
    private ZMXDeviceDataChecker mZmxDeviceDataChecker;

    /**
     * Created in init; every request here except settingTrackStart goes through it, so it must
     * exist before any of them runs.
     */
    private ApiMyTrack mApiMyTrack;
    /**
     * Item listeners read trips from this list by adapter position, so it must hold what the
     * adapter shows.
     */
    private List<TrackHomeResponse.Trajectories> mTrajectories = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_my_tracks;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Follows the server's switch status, where 1 gives true and 0 gives false, and starts as true
     * until getSwitchStatus answers; while true the first nav icon is ic_track_switch_off and a
     * toggle sends "0".
     */
    private boolean mTrackSwitchStatus = true;
    /**
     * Dates flagged by week requests pile up here. Each date is kept once, and a past day whose
     * last trip is deleted is taken out again.
     */
    private List mHaveTrackDays = new ArrayList();

    @Override
    protected void init() {
        // The first image button is handled as ivNavigationRightFirst (the scoring switch) and the
        // second as ivNavigationRightSecond (the calendar), both in mOnClickListener.
        setNavBarRightImgButtons(R.drawable.ic_track_switch_off, R.drawable.ic_calendar, mOnClickListener);

        mApiMyTrack = YmApiRequest.getInstance().create(ApiMyTrack.class);

        mAdapter = new TrackListAdapter(R.layout.item_rv_today_track, mTrajectories);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mTracksRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mTracksRv.setNestedScrollingEnabled(false);
        mTracksRv.setAdapter(mAdapter);

        // 获取系统年月日数据
        mCurrentDate = DateUtil.getToday(DateUtil.COMMON_DATE_PATTERN);
        mSelectDate = mCurrentDate;
        // Loads the week that holds today; this must come before selectDay and getFirstDate, which
        // read that week.
        mWeekPicker.getData(mCurrentDate);
        mWeekPicker.setOnSelectListener(mOnSelectListener);
        // selectDay returns the DateEntity for the date, which is kept so updateDateUI can show
        // the date label before any list comes back.
        mSelectDateEntity = mWeekPicker.selectDay(mSelectDate);
        mCalendar.setOnClickDayListener(mOnClickDayListener);
        mCalendar.setOnMonthClickListener(mOnMonthClickListener);
        mCalendar.setOnMaskClickListener(mOnMaskClickListener);

        // 获取当周日期状态
        mStartDate = mWeekPicker.getFirstDate();
        mEndDate = mSelectDate;
        // This first week request ends at today, not at the last day of the week, while later
        // calendar picks ask for the whole week.
        getDateStatus(WEEK_TYPE, mStartDate, mEndDate);
        getSwitchStatus();
        getTrackList(mSelectDate);

        // Sets the date label at once; updateView sets it again when the list arrives.
        updateDateUI();

        // The month calendar gets its range and month marks only when this request succeeds with a
        // time it can parse; otherwise init gives it none.
        getFirstTrackTime();

        // 检查设备数据
        mZmxDeviceDataChecker = new ZMXDeviceDataChecker();
        mZmxDeviceDataChecker.check(this, true);
    }

    /**
     * Joins year, month and day with dots and no zero padding, so month 3 and day 5 show as "3"
     * and "5"; a null entity leaves the label as it was.
     */
    private void updateDateUI() {
        if (mSelectDateEntity != null) {
            String selectedDate = String.valueOf(mSelectDateEntity.getYear()) + "."
                    + String.valueOf(mSelectDateEntity.getMonth()) + "."
                    + String.valueOf(mSelectDateEntity.getDay());
            mDateTv.setText("行车日期：" + selectedDate);
        }
    }

    /**
     * Shows the shared loading dialog, asks for one day's trips, and closes the dialog on every
     * outcome before handling the body.
     */
    private void getTrackList(String requestDate) {
        SweetAlertDialogs.getInstance().dialogShow(MyTracksActivity.this);
        String params = new YmRequestParameters(ApiMyTrack.TRACK_LIST_PARAM, requestDate).toString();
        Call<TrackHomeResponse> call = mApiMyTrack.getTrackList(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<TrackHomeResponse>() {
            @Override
            public void onResponse(Call<TrackHomeResponse> call, Response<TrackHomeResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(MyTracksActivity.this);
                // A null body, as Retrofit returns for a non-2xx reply, gives the network error
                // toast; a body that isSuccess rejects shows the server's message instead.
                TrackHomeResponse trackHomeResponse = response.body();
                if (null != trackHomeResponse) {
                    if (trackHomeResponse.isSuccess()) {
                        // The whole response is kept because updateView reads the day's totals
                        // from it, not only the trip list.
                        mTrackHomeResponse = trackHomeResponse;
                        mTrajectories = mTrackHomeResponse.getTrajectories();
                        updateView();
                    } else {
                        ToastUtil.toastShow(trackHomeResponse.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<TrackHomeResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(MyTracksActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Mode tags for getDateStatus; MONTH_TYPE is also passed to mCalendar.selectYearOrMonth.
     */
    private final int WEEK_TYPE = 1;
    private final int MONTH_TYPE = 2;
    /**
     * Asks which dates from startDate to endDate have trips and marks them on the week strip or
     * the month calendar, depending on type; failures and empty replies change no marks.
     */
    private void getDateStatus(final int type, String startDate, String endDate) {
        String params = new YmRequestParameters(ApiMyTrack.PARAM_EVALUATION_DATE_STATUS, startDate, endDate).toString();
        Call<TrackDateStatusResponse> call = mApiMyTrack.getDateStatus(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<TrackDateStatusResponse>() {
            @Override
            public void onResponse(Call<TrackDateStatusResponse> call, Response<TrackDateStatusResponse> response) {
                TrackDateStatusResponse trackDateStatusResponse = response.body();
                if (null != trackDateStatusResponse && trackDateStatusResponse.isSuccess()
                        && trackDateStatusResponse.getListinfo() != null && trackDateStatusResponse.getListinfo().size() > 0) {

                    List<String> flagDates = new ArrayList<>();
                    for (int i = 0; i < trackDateStatusResponse.getListinfo().size(); i++) {
                        // Only entries whose trackStatus is 1 count as days with trips.
                        if (trackDateStatusResponse.getListinfo().get(i).getTrackStatus() == 1) {
                            flagDates.add(trackDateStatusResponse.getListinfo().get(i).getDate());
                        }
                    }

                    if (type == WEEK_TYPE) {
                        // Adds each new date only if absent, so asking for the same week twice
                        // leaves no duplicates, and marks from weeks seen earlier stay in the
                        // list.
                        for (String flagDate : flagDates) {
                            if (!mHaveTrackDays.contains(flagDate)) {
                                mHaveTrackDays.add(flagDate);
                            }
                        }

                        // The whole accumulated list is passed each time, then the selected date
                        // is selected again after the marks are set.
                        mWeekPicker.setFlagDates(mHaveTrackDays);
                        mWeekPicker.selectDay(mSelectDate);
                    } else if (type == MONTH_TYPE) {
                        // Month mode replaces the calendar's marks with just this reply's dates;
                        // it doesn't touch mHaveTrackDays.
                        mCalendar.setFlagDates(flagDates);
                    }
                }
            }

            @Override
            public void onFailure(Call<TrackDateStatusResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Reads the server's scoring switch and updates mTrackSwitchStatus and the first nav icon; a
     * status other than 0 or 1, or any failure, leaves both as they were.
     */
    private void getSwitchStatus() {
        String params = new YmRequestParameters(null).toString();
        Call<TrackSwitchStatusResponse> call = mApiMyTrack.getStatus(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<TrackSwitchStatusResponse>() {
            @Override
            public void onResponse(Call<TrackSwitchStatusResponse> call, Response<TrackSwitchStatusResponse> response) {
                TrackSwitchStatusResponse trackSwitchStatusResponse = response.body();
                if (null != trackSwitchStatusResponse && trackSwitchStatusResponse.isSuccess()) {
                    if (trackSwitchStatusResponse.getSwitchStatus() == 1) {
                        mTrackSwitchStatus = true;
                        getNavBarRightFirstIv().setImageDrawable(getResources().getDrawable(R.drawable.ic_track_switch_off));
                    } else if (trackSwitchStatusResponse.getSwitchStatus() == 0) {
                        mTrackSwitchStatus = false;
                        getNavBarRightFirstIv().setImageDrawable(getResources().getDrawable(R.drawable.ic_track_switch_on));
                    }
                }
            }

            @Override
            public void onFailure(Call<TrackSwitchStatusResponse> call, Throwable t) {
            }
        });
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivNavigationRightFirst:
                    showTrackSwitchDialog();
                    break;
                case R.id.ivNavigationRightSecond:
                    // Taps are ignored while the calendar is sliding, so a show or hide can't
                    // start in the middle of another.
                    if (mCalendar.isSliding()) {
                        return;
                    }
                    // The second nav icon follows the calendar's state: ic_calendar_open while
                    // shown and ic_calendar while hidden.
                    if (mCalendar.getIsShowing()) {
                        mCalendar.hide();
                        getNavBartRightSecondIv().setImageDrawable(getResources().getDrawable(R.drawable.ic_calendar));
                    } else {
                        mCalendar.show();
                        getNavBartRightSecondIv().setImageDrawable(getResources().getDrawable(R.drawable.ic_calendar_open));
                    }
                    break;
            }
        }
    };

    /**
     * 行车记录
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Sends the tapped trip's drive id, addresses and totalDes score to the details
            // screen; request code 2 sends its result to the deletion branch of onActivityResult.
            String evaluationId = (mTrajectories.get(position)).getDriveId();
            String startAdd = (mTrajectories.get(position)).getStartAddress();
            String endAdd = (mTrajectories.get(position)).getEndAddress();
            int score = (mTrajectories.get(position)).getTotalDes();
            Bundle bundle = new Bundle();
            bundle.putString("evaluationId", evaluationId);
            bundle.putString("startAdd", startAdd);
            bundle.putString("endAdd", endAdd);
            bundle.putInt("score", score);
            launch(TrackDetailsActivity.class, bundle, 2);
        }
    };

    /**
     * 删除条目
     */
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.tvItemTrackDelete:
                    // The id is stored in a field because the delete request runs later, from the
                    // confirm button of the dialog.
                    if (mTrajectories != null && mTrajectories.size() > 0) {
                        mDeleteTrackId = (mTrajectories.get(position)).getDriveId();
                        showDeleteTrackDialog();
                    }
                    break;
            }
        }
    };

    /**
     * 日期选择回调
     */
    private WeekPicker.OnSelectListener mOnSelectListener = new WeekPicker.OnSelectListener() {
        @Override
        public void onSelected(DateEntity dateEntity) {
            // A pick on the week strip fetches only that day's trips; the week's marks aren't
            // asked for again, since this week's were already loaded.
            if (dateEntity != null) {
                mSelectDateEntity = dateEntity;
                mSelectDate = dateEntity.getDate();
                getTrackList(dateEntity.getDate());
            }
        }
    };

    /**
     * 日期选择回调
     */
    private CustomCalendar.OnClickDayListener mOnClickDayListener = new CustomCalendar.OnClickDayListener() {
        @Override
        public void onClick(DateEntity dateEntity) {
            if (dateEntity != null) {
                // A calendar pick rebuilds the week strip around the chosen day, selects it, and
                // asks for that whole week's status before fetching the day's trips.
                mWeekPicker.getData(dateEntity.getDate());
                mWeekPicker.selectDay(dateEntity.getDate());
                getDateStatus(WEEK_TYPE, mWeekPicker.getFirstDate(), mWeekPicker.getLastDate());
                mSelectDateEntity = dateEntity;
                mSelectDate = dateEntity.getDate();
                getTrackList(dateEntity.getDate());
                // Closes the calendar and resets the icon to match, as the second nav button
                // would.
                mCalendar.hide();
                getNavBartRightSecondIv().setImageDrawable(getResources().getDrawable(R.drawable.ic_calendar));
            }
        }
    };

    /**
     * 外部空白区域点击事件
     */
    private CustomCalendar.OnMaskClickListener mOnMaskClickListener = new CustomCalendar.OnMaskClickListener() {
        @Override
        public void onClick() {
            // Only the nav icon is reset here.
            getNavBartRightSecondIv().setImageDrawable(getResources().getDrawable(R.drawable.ic_calendar));
        }
    };

    /**
     * 月份切换事件
     */
    private CustomCalendar.OnMonthClickListener mOnMonthClickListener = new CustomCalendar.OnMonthClickListener() {
        @Override
        public void onClick(int year, int month) {
            // Pads the month to two digits, so 3 becomes "03" and 11 stays "11", then asks for
            // marks from the first of that month to the date DateUtil gives as its last day.
            String month02d = String.valueOf(month);
            if (month < 10) {
                month02d = "0" + month02d;
            }
            String startDate = String.valueOf(year) + "-" + month02d + "-01";
            String endDate = DateUtil.getLastDateOfMonth(year, month);
            getDateStatus(MONTH_TYPE, startDate, endDate);
        }
    };

    /**
     * 弹窗：删除当前行车记录
     */
    private void showDeleteTrackDialog() {
        String deleteStr = getResources().getString(R.string.delete_track_state);
        String title = getResources().getString(R.string.comm_remind);
        // Confirming sends mDeleteTrackId, the id stored when the row's delete view was tapped.
        YmDialogBuilder.builder(this)
                .setTitle(title)
                .setContent(deleteStr)
                .setOkColor(getResources().getColor(R.color.red))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        deleteTrack(mDeleteTrackId);
                    }
                }).create().show();
    }

    /**
     * 弹窗：关闭/开启当前驾驶行为评分
     */
    private void showTrackSwitchDialog() {
        String trackStr;
        String okText;
        // The text and confirm label offer the opposite of the current state: to turn off while
        // scoring is on, or to turn on while it is off.
        if (mTrackSwitchStatus) {
            trackStr = getResources().getString(R.string.close_track_state);
            okText = "关闭";
        } else {
            trackStr = getResources().getString(R.string.open_track_state);
            okText = "开启";
        }
        YmDialogBuilder.builder(this)
                .setContent(trackStr)
                .setOkText(okText)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        // Confirming doesn't change the switch by itself; it opens the password
                        // dialog, and the request goes out only from there.
                        showCheckoutPasswordDialog();
                    }
                })
                .setOutSideTouchDismiss(false)
                .setOkColor(getResources().getColor(R.color.main_color_blue))
                .create().show();
    }

    /**
     * 弹窗：输入登录密码
     */
    private void showCheckoutPasswordDialog() {
        AlertEditTextModel alertEditTextModel = new AlertEditTextModel();
        // Uses the platform password transformation, so typed characters are masked.
        alertEditTextModel.setMethod(PasswordTransformationMethod.getInstance());
        PasswordInputDialog passwordInputDialog = new PasswordInputDialog(this, alertEditTextModel);
        passwordInputDialog.setContent("请输入您的密码");
        passwordInputDialog.setOnCustomListener(new PasswordInputDialog.OnCustomListener() {
            @Override
            public void onScanClick(ComponentDialog dialog, EditText editText) {
                dialog.disMiss();
                settingTrackStart(1, editText.getText().toString());
            }

            @Override
            public void onButtonClick(ComponentDialog dialog, boolean isCancel, EditText editText) {
                dialog.disMiss();
                // Only the non-cancel button submits; cancel just closes the soft keyboard.
                if (!isCancel) {
                    settingTrackStart(1, editText.getText().toString());
                } else {
                    SystemUtil.closeKeyboard(MyTracksActivity.this);
                }
            }
        });
        YmDialogBuilder.builder(this)
                .setOutSideTouchDismiss(false)
                .setDialogComponent(passwordInputDialog)
                .create().show();

        // Asks the input method to show the keyboard for the dialog's text field just after the
        // dialog is shown.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(passwordInputDialog.getEditText(), InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * 开启/关闭驾驶行为
     * @param type 1：需要password 2：不需要Password
     */
    private void settingTrackStart(int type, String password) {
        // Type 1 needs a password: an empty one stops here with a toast, with no loading dialog
        // and no request; type 2 skips this check.
        if (type == 1 && StringUtil.isEmpty(password)) {
            ToastUtil.toastShow(getResources().getString(R.string.login_login_password_input_check));
            return;
        }

        SweetAlertDialogs.getInstance().dialogShow(this);
        // Always asks for the opposite of the current local state: "0" while on and "1" while off.
        String status = mTrackSwitchStatus ? "0" : "1";

        // This request goes through ApiTrack, created per call, not mApiMyTrack, and its
        // parameters also take the activity as context.
        ApiTrack apiTrack = YmApiRequest.getInstance().create(ApiTrack.class);
        String params = new YmRequestParameters(MyTracksActivity.this,
                ApiTrack.PARAM_EVALUATION_SWITCH, status, password, String.valueOf(type)).toString();
        Call<BaseResponse> call = apiTrack.evaluationSwitch(
                params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                if (null != baseResponse) {
                    if (baseResponse.isSuccess()) {
                        SweetAlertDialogs.getInstance().dialogCancel(MyTracksActivity.this);
                        // The local state flips only on success, and the icon then follows the
                        // same mapping getSwitchStatus uses; a failure leaves both unchanged.
                        mTrackSwitchStatus = !mTrackSwitchStatus;
                        ToastUtil.toastShow(baseResponse.getMsg());
                        if (mTrackSwitchStatus) {
                            getNavBarRightFirstIv().setImageDrawable(getResources().getDrawable(R.drawable.ic_track_switch_off));
                        } else {
                            getNavBarRightFirstIv().setImageDrawable(getResources().getDrawable(R.drawable.ic_track_switch_on));
                        }
                    } else {
                        SweetAlertDialogs.getInstance().dialogCancel(MyTracksActivity.this);
                        ToastUtil.toastShow(baseResponse.getMsg());
                    }
                } else {
                    SweetAlertDialogs.getInstance().dialogCancel(MyTracksActivity.this);
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(MyTracksActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 删除当前行车记录
     */
    private void deleteTrack(String evaluationId) {
        SweetAlertDialogs.getInstance().dialogShow(this);
        String params = new YmRequestParameters(ApiMyTrack.PARAM_EVALUATION, evaluationId).toString();
        Call<BaseResponse> call = mApiMyTrack.evaluationDelete(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(MyTracksActivity.this);
                BaseResponse baseResponse = response.body();
                // A body that isSuccess rejects shows the generic network toast here, not the
                // server's message.
                if (null != baseResponse && baseResponse.isSuccess()) {
                    ToastUtil.toastShow(baseResponse.getMsg());
                    deleteSucceed();
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(MyTracksActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 删除行车记录成功之后回调
     */
    private void deleteSucceed() {
        // When the deleted trip was the day's only one (size 0 or 1), the day is emptied locally
        // instead of fetched again; today keeps its mark, while any other day is removed from
        // mHaveTrackDays and from both widgets' marks, then selected again.
        if (mTrajectories.size() <= 1) {
            mTrajectories.clear();
            updateView();
            if (mSelectDate.equals(mCurrentDate)) {
                return;
            }
            mHaveTrackDays.remove(mSelectDate);
            mWeekPicker.clearFlagDate(mSelectDate);
            mCalendar.clearFlagDate(mSelectDate);
            mWeekPicker.selectDay(mSelectDate);
        } else {
            // With trips still left, the day is fetched again so the totals and score reflect the
            // deletion.
            getTrackList(mSelectDate);
        }
    }

    /**
     * 更新界面
     */
    private void updateView() {
        updateDateUI();
        // With no trips, the score block is set INVISIBLE so it still takes up its space, while
        // the other sections are GONE and the no-data text is shown.
        if (mTrajectories.size() <= 0) {
            mScoreRl.setVisibility(View.INVISIBLE);
            mDataLl.setVisibility(View.GONE);
            mTodayTrackTv.setVisibility(View.GONE);
            mTracksRv.setVisibility(View.GONE);
            mNoneDataTv.setVisibility(View.VISIBLE);
            return;
        }
        mNoneDataTv.setVisibility(View.GONE);
        mScoreRl.setVisibility(View.VISIBLE);
        mDataLl.setVisibility(View.VISIBLE);
        mTodayTrackTv.setVisibility(View.VISIBLE);
        mTracksRv.setVisibility(View.VISIBLE);

        // 超速
        mSpeedingTv.setText(mTrackHomeResponse.getTotalinfo().getTodaySC());
        // 急转弯
        mSharpTurnTv.setText(mTrackHomeResponse.getTotalinfo().getTodaySTC());
        // 急加速
        mRapidAccelerationTv.setText(mTrackHomeResponse.getTotalinfo().getTodayRAC());
        // 急减速
        mRapidDecelerationTv.setText(mTrackHomeResponse.getTotalinfo().getTodayRDC());
        // 码表
        mMileageTv.setText(mTrackHomeResponse.getTotalinfo().getTodayTotalMileage());
        // 行车时长
        setDrivingTime(mTrackHomeResponse.getTotalinfo().getTodayDrivingTime());
        // 油耗
        mFuelTv.setText(mTrackHomeResponse.getTotalinfo().getTodayFuelConsumption());
        // 二氧化碳
        mCO2Tv.setText(mTrackHomeResponse.getTotalinfo().getTodayCarbonEmissions());
        // 评分
        switch (mTrackHomeResponse.getTotalinfo().getTodayTotalEvaluateExp()) {
            case 0:
                mScoreTv.setText(getResources().getText(R.string.none));
                break;
            case 1:
                mScoreTv.setText(getResources().getText(R.string.poor));
                break;
            case 2:
                mScoreTv.setText(getResources().getText(R.string.bad));
                break;
            case 3:
                mScoreTv.setText(getResources().getText(R.string.normal));
                break;
            case 4:
                mScoreTv.setText(getResources().getText(R.string.good));
                break;
            case 5:
                mScoreTv.setText(getResources().getText(R.string.great));
                break;
        }

        // Hands the current list to the adapter, which matters after getTrackList has replaced the
        // mTrajectories reference.
        mAdapter.setNewData(mTrajectories);
    }

    /**
     * 设置行车时长：如果小时为零则不显示小时，只显示分钟。
     */
    private void setDrivingTime(String drivingTime) {
        // Expects "hours:minutes": "2:05" shows the hour part "2" and minutes "5", while "0:45"
        // hides both hour views and shows "45"; a null or empty string changes nothing.
        if (StringUtil.isNotEmpty(drivingTime)) {
            String[] time = drivingTime.split(":");
            if (NumberUtils.parseInt(time[0]) > 0) {
                mDurationHTv.setVisibility(View.VISIBLE);
                mDurationHHTv.setVisibility(View.VISIBLE);
                mDurationHTv.setText("" + NumberUtils.parseInt(time[0]));
            } else {
                mDurationHTv.setVisibility(View.GONE);
                mDurationHHTv.setVisibility(View.GONE);
            }

            // Minutes are set only when there is a part after the colon; otherwise the old minute
            // text stays.
            if (time.length >= 2) {
                mDurationMTv.setText("" + NumberUtils.parseInt(time[1]));
            }
        }
    }

    /**
     * Sets up the month calendar from the first trip's month through the current month, opens it
     * on the selected month, and asks for that year's marks up to the end of that month.
     */
    private void initCalendarData(FirstTrackTimeResponse firstTrackTimeResponse) {
        int startYear = 2013;
        int startMonth = 1;
        if (firstTrackTimeResponse != null) {
            startYear = firstTrackTimeResponse.getYear();
            startMonth = firstTrackTimeResponse.getMonth();
        }
        Calendar c = Calendar.getInstance();
        int endYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to get months 1 to 12.
        int endMonth = c.get(Calendar.MONTH) + 1;

        // Falls back to the current month only when no date has been selected.
        int selectYear = endYear;
        int selectMonth = endMonth;
        if (mSelectDateEntity != null) {
            selectYear = mSelectDateEntity.getYear();
            selectMonth = mSelectDateEntity.getMonth();
        }
        mCalendar.initData(selectYear, selectMonth, startYear, startMonth);
        mCalendar.selectYearOrMonth(MONTH_TYPE, selectMonth);

        // The marks request starts on the first of January of the selected year and ends on the
        // last day of the selected month.
        String startDate = String.valueOf(selectYear) + "-" + "01" + "-" + "01";
        String endDate =  DateUtil.getLastDateOfMonth(selectYear, selectMonth);
        getDateStatus(MONTH_TYPE, startDate, endDate);
    }

    private void getFirstTrackTime() {
        String params = new YmRequestParameters(null).toString();
        Call<FirstTrackTimeResponse> call = mApiMyTrack.getFirstTrackTime(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<FirstTrackTimeResponse>() {
            @Override
            public void onResponse(Call<FirstTrackTimeResponse> call, Response<FirstTrackTimeResponse> response) {
                FirstTrackTimeResponse firstTrackTimeResponse = response.body();
                if (null != firstTrackTimeResponse && firstTrackTimeResponse.isSuccess()) {
                   // The time is split at a space and its first part at dashes into year, month
                   // and day; an empty time or fewer than three date parts returns early, and the
                   // calendar is then left without setup.
                   String time = firstTrackTimeResponse.getTime();
                   if (TextUtils.isEmpty(time)) {
                       return;
                   }

                   String[] arrayTime = time.split(" ");
                   if (arrayTime == null || arrayTime.length < 1) {
                       return;
                   }

                   String[] arrayDate = arrayTime[0].split("-");
                   if (arrayDate.length < 3) {
                       return;
                   }
                   firstTrackTimeResponse.setYear(NumberUtils.parseInt(arrayDate[0]));
                   firstTrackTimeResponse.setMonth(NumberUtils.parseInt(arrayDate[1]));
                   firstTrackTimeResponse.setDay(NumberUtils.parseInt(arrayDate[2]));
                   initCalendarData(firstTrackTimeResponse);
                }
            }

            @Override
            public void onFailure(Call<FirstTrackTimeResponse> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, RESULT_OK toggles scoring with type 2, which needs no password, and
        // result 17 opens the password dialog again.
        if (requestCode == 1) {
            switch (resultCode) {
                case RESULT_OK:
                    settingTrackStart(2, null);
                    break;
                case 17:
                    showCheckoutPasswordDialog();
                    break;
            }
        } else if (requestCode == 2) {
            // Request code 2 comes from opening a trip's details; RESULT_OK there is handled as a
            // deletion of a trip on the selected date.
            switch (resultCode) {
                case RESULT_OK:
                    deleteSucceed();
                    break;
            }
        }
    }
}
