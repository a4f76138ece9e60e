/*
 * Shows a fuel-consumption analysis screen that compares the user's vehicle with the model figures
 * returned by the server, over one day, seven days or the whole history. init looks up the views,
 * starts the device-data check and requests the seven-day period, and each spinner change sets
 * type and requests again. The Retrofit callback passes a successful response to showData.
 * showData fills the text views, stores the compared metrics in fields, and calls setChartHeight
 * to size and animate each pair of bars. The click listener reads those stored metrics to open a
 * detail screen, and oilLinkUrl, taken from the response, drives the more-tips link.
 */
package com.ym.ecpark.obd.activity.fuel;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.ShareUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.httpresponse.FuelAnalysisInfoResponse;
import com.ym.ecpark.model.FuelAnalysis;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;
import com.ym.ecpark.router.DeepEngine;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelActivity extends CommonActivity {
    /**
     * Static, so it outlives this instance. showData sets it true when a response has data and
     * false when it shows the no-data layout, and leaves it unchanged on the first-load fallback.
     */
    public static boolean hasData = false;
    private IWXAPI api;
    private LinearLayout hasDataLlayout;
    private LinearLayout noDataLlayout;
    private TextView shareBtn;
    private Spinner fuelCountSpinner;
    /**
     * Period sent to the server. Spinner position 0 maps to 2 (seven days), 1 to 1 (one day) and 2
     * to 3 (total). showData reads this field to choose the date format, so it must match the
     * period of the response being shown.
     */
    private int type = 2;
    private TextView timeTv;
    private TextView mileageTv;
    private TextView severDayMileageTv;
    private TextView costTv;
    private TextView primeCostTv;
    private TextView myAverageFuelTv;
    private TextView otherAverageFuelTv;
    private ImageView iWinsImg;
    private ImageView otherWinsImg;
    private LinearLayout chartLlayout;
    private TextView myIdlingTimeTv;
    private TextView myIdlingTv;
    private TextView otherIdlingTv;
    private TextView myThrottleTv;
    private TextView otherThrottleTv;
    private TextView myBrakesTv;
    private TextView otherBrakesTv;
    private TextView myAverageSpeedTv;
    private TextView otherAverageSpeedTv;
    private TextView myWaterTemperatureTv;
    private TextView otherWaterTemperatureTv;
    /**
     * Last metric values written by showData. They stay 0 until a response with both a user and a
     * model record arrives, and the click listener compares them to pick highOrLow.
     */
    private int myIdling;
    private int otherIdling;
    private double myThrottle;
    private double otherThrottle;
    private double myBrakes = 0.0;
    private double otherBrakes = 0.0;
    private int myAverageSpeed;
    private int otherAverageSpeed;
    private int myWaterTemperature;
    private int otherWaterTemperature;
    /**
     * Points at the win marker for the lower average consumption, or is null on a tie. The end of
     * setChartHeight's bar animation reads it.
     */
    private ImageView winImg;
    /**
     * True until the first showData call. It gates the one-time fallback from seven days to one
     * day when no data exists.
     */
    private boolean firstLoading = true;

    @BindView(R.id.rlActFuelBottomTipsContainer)
    RelativeLayout mBottomTipsContainer;
    @BindView(R.id.tvActFuelOilTips1)
    TextView mFuelOilTips1Tv;
    @BindView(R.id.tvActFuelOilTips2)
    TextView mFuelOilTips2Tv;

    /**
     * Opens the reason screen for the tapped metric, using values from the last showData. Before
     * any data they are all 0, and every comparison treats a tie as not higher, so each tap sends
     * 2.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Bundle bundle = new Bundle();
            // target: 0 idling, 1 throttle, 2 brakes, 3 average speed, 4 water temperature
            // highOrLow: 1 when my value is higher, otherwise 2
            switch (id) {
                case R.id.fuel_fuelanalysis_idling_tv:
                    bundle.putInt("target", 0);
                    bundle.putInt("highOrLow", myIdling <= otherIdling ? 2 : 1);
                    SystemUtil.launch(FuelActivity.this, FuelConsumpReasonActivity.class, bundle);
                    break;
                case R.id.fuel_fuelanalysis_throttle_tv:
                    bundle.putInt("target", 1);
                    bundle.putInt("highOrLow", myThrottle > otherThrottle ? 1 : 2);
                    SystemUtil.launch(FuelActivity.this, FuelConsumpReasonActivity.class, bundle);
                    break;
                case R.id.fuel_fuelanalysis_brakes_tv:
                    bundle.putInt("target", 2);
                    bundle.putInt("highOrLow", myBrakes > otherBrakes ? 1 : 2);
                    SystemUtil.launch(FuelActivity.this, FuelConsumpReasonActivity.class, bundle);
                    break;
                case R.id.fuel_fuelanalysis_average_speed_tv:
                    bundle.putInt("target", 3);
                    bundle.putInt("highOrLow", myAverageSpeed <= otherAverageSpeed ? 2 : 1);
                    SystemUtil.launch(FuelActivity.this, FuelConsumpReasonActivity.class, bundle);
                    break;
                case R.id.fuel_fuelanalysis_water_temperature_tv:
                    bundle.putInt("target", 4);
                    bundle.putInt("highOrLow", myWaterTemperature <= otherWaterTemperature ? 2 : 1);
                    SystemUtil.launch(FuelActivity.this, FuelConsumpReasonActivity.class, bundle);
                    break;
                case R.id.tvActFuelOilTipMore:
                    // oilLinkUrl stays empty until a successful response supplies one, so taps
                    // before that do nothing.
                    if (StringUtil.isNotEmpty(oilLinkUrl)) {
                        DeepEngine.getInstance().navigate(FuelActivity.this, oilLinkUrl);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected int getLayout() {
        return R.layout.acivity_fuel_fuel;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // findViewById must run before the request, because the response callback writes into the
        // views it looks up.
        initWeChatShare();
        findViewById();
        // Kept in a field so that onDestroy can reach the same checker.
        mZmxDeviceDataChecker = new ZMXDeviceDataChecker();
        mZmxDeviceDataChecker.check(this, true);
        getFuelAnalysisInfo(type);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh");
        statPageInfo.setTargetId("czh_100033");
        return statPageInfo;
    }

    private void initWeChatShare() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    private void findViewById() {
        shareBtn = getNavBarRightBtnTv();
        setNavBarRightTextBtn(getResources().getString(R.string.btn_share), new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.getInstance().showShareDialog(AppManager.getInstance().currentActivity(), "", "0", null, "61", null);
            }
        });
        fuelCountSpinner = (Spinner) findViewById(R.id.fuel_fuelanalysis_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.fuel_count, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fuelCountSpinner.setAdapter(adapter);
        fuelCountSpinner.setSelection(0, true);
        fuelCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // Maps the spinner position to the server period, updates the mileage label, then
                // refetches. The no-data fallback in showData also ends up here when it moves the
                // selection to position 1.
                switch (position) {
                    case 0:
                        type = 2;
                        mileageTv.setText("7天里程");
                        break;
                    case 1:
                        type = 1;
                        mileageTv.setText("1天里程");
                        break;
                    case 2:
                        type = 3;
                        mileageTv.setText("总里程");
                        break;
                    default:
                        break;
                }
                getFuelAnalysisInfo(type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        timeTv = (TextView) findViewById(R.id.fuel_fuelanalysis_time_tv);
        mileageTv = (TextView) findViewById(R.id.fuel_fuelanalysis_mileage_tv);
        severDayMileageTv = (TextView) findViewById(R.id.fuel_fuelanalysis_seven_day_mileage_value_tv);
        costTv = (TextView) findViewById(R.id.fuel_fuelanalysis_cost_value_tv);
        primeCostTv = (TextView) findViewById(R.id.fuel_fuelanalysis_prime_cost_value_tv);
        myAverageFuelTv = (TextView) findViewById(R.id.fuel_fuelanalysis_my_average_fuel_tv);
        otherAverageFuelTv = (TextView) findViewById(R.id.fuel_fuelanalysis_other_average_fuel_tv);
        iWinsImg = (ImageView) findViewById(R.id.fuel_fuelanalysis_i_wins_img);
        otherWinsImg = (ImageView) findViewById(R.id.fuel_fuelanalysis_other_wins_img);
        chartLlayout = (LinearLayout) findViewById(R.id.fuel_fuelanalysis_chart_llayout);
        myIdlingTimeTv = (TextView) findViewById(R.id.fuel_fuelanalysis_idling_time_tv);
        myIdlingTv = (TextView) findViewById(R.id.fuel_fuelanalysis_my_idling_tv);
        otherIdlingTv = (TextView) findViewById(R.id.fuel_fuelanalysis_other_idling_tv);
        myThrottleTv = (TextView) findViewById(R.id.fuel_fuelanalysis_my_throttle_tv);
        otherThrottleTv = (TextView) findViewById(R.id.fuel_fuelanalysis_other_throttle_tv);
        myBrakesTv = (TextView) findViewById(R.id.fuel_fuelanalysis_my_brakes_tv);
        otherBrakesTv = (TextView) findViewById(R.id.fuel_fuelanalysis_other_brakes_tv);
        myAverageSpeedTv = (TextView) findViewById(R.id.fuel_fuelanalysis_my_average_speed_tv);
        otherAverageSpeedTv = (TextView) findViewById(R.id.fuel_fuelanalysis_other_average_speed_tv);
        myWaterTemperatureTv = (TextView) findViewById(R.id.fuel_fuelanalysis_my_water_temperature_tv);
        otherWaterTemperatureTv = (TextView) findViewById(R.id.fuel_fuelanalysis_other_water_temperature_tv);
        // These labels are only click targets. Their ids are the cases the click listener switches
        // on.
        TextView idlingTv = (TextView) findViewById(R.id.fuel_fuelanalysis_idling_tv);
        idlingTv.setOnClickListener(onClickListener);
        TextView tvMore = (TextView) findViewById(R.id.tvActFuelOilTipMore);
        tvMore.setOnClickListener(onClickListener);
        TextView throttleTv = (TextView) findViewById(R.id.fuel_fuelanalysis_throttle_tv);
        throttleTv.setOnClickListener(onClickListener);
        TextView brakesTv = (TextView) findViewById(R.id.fuel_fuelanalysis_brakes_tv);
        brakesTv.setOnClickListener(onClickListener);
        TextView averageSpeedTv = (TextView) findViewById(R.id.fuel_fuelanalysis_average_speed_tv);
        averageSpeedTv.setOnClickListener(onClickListener);
        TextView waterTemperatureTv = (TextView) findViewById(R.id.fuel_fuelanalysis_water_temperature_tv);
        waterTemperatureTv.setOnClickListener(onClickListener);
        hasDataLlayout = (LinearLayout) findViewById(R.id.fuel_fuelanalysis_has_data_llayout);
        noDataLlayout = (LinearLayout) findViewById(R.id.fuel_fuelanalysis_no_data_llayout);
    }


    private ZMXDeviceDataChecker mZmxDeviceDataChecker;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mZmxDeviceDataChecker.onActivityDestory();
    }


    /**
     * 油耗诊断接口
     *
     * @param type 统计周期：1 为 1 天，2 为 7 天，3 为总里程
     */
    private void getFuelAnalysisInfo(int type) {
        // Shows a loading dialog that both callbacks close. The parameter type shadows the field,
        // and the tip-text branch below reads the parameter, not the field.
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmApiRequest.getInstance()
                .create(ApiFuel.class)
                .getFuelAnalysisInfo(new YmRequestParameters(ApiFuel.FUELEXPERT_GET_ANALYSIS, String.valueOf(type)).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<FuelAnalysisInfoResponse>() {
                    @Override
                    public void onResponse(Call<FuelAnalysisInfoResponse> call, Response<FuelAnalysisInfoResponse> response) {
                        // Returns before closing the dialog or touching any view when this
                        // activity is not the current one.
                        if (!AppManager.getInstance().isCurrent(FuelActivity.this)) {
                            return;
                        }

                        SweetAlertDialogs.getInstance().dialogCancel(FuelActivity.this);
                        FuelAnalysisInfoResponse fuelAnalysisInfoResponse = response.body();
                        // A null body shows the generic network toast. A body that reports failure
                        // shows its own message, but only if that message is non-empty.
                        if (fuelAnalysisInfoResponse != null) {
                            if (fuelAnalysisInfoResponse.isSuccess()) {
                                showData(fuelAnalysisInfoResponse);

                                // Set after showData, so the tip link follows the latest
                                // successful response, even one without data.
                                oilLinkUrl = fuelAnalysisInfoResponse.getDeepLinkUrl();
                                // The total period uses a tip format with only the cost. The other
                                // periods also pass a day count. Cost is read back from costTv, so
                                // if showData took the no-data path, the earlier text is reused.
                                if (type == 3) {
                                    // 显示总里程时
                                    mFuelOilTips1Tv.setText(getString(R.string.fuel_fuelhome_bottom_oil_tip1_1,
                                            costTv.getText().toString()));
                                } else {
                                    // Position 0 gives "7" and position 1 gives "1"; any other
                                    // position falls back to the mileage label's text.
                                    String mileage = fuelCountSpinner.getSelectedItemPosition() == 0 ? "7" : fuelCountSpinner.getSelectedItemPosition() == 1 ? "1" : mileageTv.getText().toString();
                                    mFuelOilTips1Tv.setText(getString(R.string.fuel_fuelhome_bottom_oil_tip1, mileage, costTv.getText().toString()));
                                }
                                mFuelOilTips2Tv.setText(getString(R.string.fuel_fuelhome_bottom_oil_tip2, fuelAnalysisInfoResponse.getShowContent()));
                            } else if (StringUtil.isNotEmpty(fuelAnalysisInfoResponse.getMsg())) {
                                ToastUtil.toastShow(fuelAnalysisInfoResponse.getMsg());
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<FuelAnalysisInfoResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(FuelActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    private void showData(FuelAnalysisInfoResponse fuelAnalysisInfoResponse) {
        // With data, shows the data layout, the share button and the bottom tips, then fills the
        // views from the user and model records.
        if (fuelAnalysisInfoResponse.isHasData()) {
            hasData = true;
            hasDataLlayout.setVisibility(View.VISIBLE);
            noDataLlayout.setVisibility(View.GONE);
            shareBtn.setVisibility(View.VISIBLE);
            mBottomTipsContainer.setVisibility(View.VISIBLE);

            FuelAnalysis fuelAnalysisMy = fuelAnalysisInfoResponse.getUserFuel();
            FuelAnalysis fuelAnalysisOhter = fuelAnalysisInfoResponse.getModelFuel();
            // Without a user record, the data layout is shown but every value keeps its previous
            // text.
            if (fuelAnalysisMy != null) {
                String startTime = fuelAnalysisMy.getStartTime();
                String endTime = fuelAnalysisMy.getEndTime();
                String updateTime = fuelAnalysisMy.getUpdateTime();
                // Seven days shows a month-day range. One day shows the update day, plus a week
                // label when the timestamp parses to a Date. Total shows full start and end dates.
                switch (type) {
                    case 2:
                        String starttime = DateUtil.getFormatTime(startTime, "M月d日");
                        String endtime = DateUtil.getFormatTime(endTime, "M月d日");
                        timeTv.setText(starttime + "~" + endtime);
                        break;
                    case 1:
                        String time = DateUtil.getFormatTime(updateTime, "M月d日");
                        Date date = DateUtil.getFormatDate(updateTime);
                        if (date != null) {
                            String week = DateUtil.getFormatWeek(date, 1);
                            timeTv.setText(time + " " + week);
                        } else {
                            timeTv.setText(time);
                        }
                        break;
                    case 3:
                        String starttime3 = DateUtil.getFormatTime(startTime, "yyy/MM/dd");
                        String endtime3 = DateUtil.getFormatTime(endTime, "yyy/MM/dd");
                        timeTv.setText(starttime3 + "~" + endtime3);
                        break;
                    default:
                        break;
                }

                // Empty strings are displayed as "--".
                severDayMileageTv.setText(fuelAnalysisMy.getMileage().equals("") ? "--" : fuelAnalysisMy.getMileage());
                costTv.setText(fuelAnalysisMy.getCost().equals("") ? "--" : fuelAnalysisMy.getCost());
                primeCostTv.setText(fuelAnalysisMy.getPrimeCost().equals("") ? "--" : fuelAnalysisMy.getPrimeCost());
                double myAverageFuel = fuelAnalysisMy.getAvgOilConsume();
                // Shown as Java's double text, e.g. 7.5 or 8.0.
                myAverageFuelTv.setText(myAverageFuel + "");
                // The winner choice, the idle time and all five bar pairs run only when the model
                // record exists too. Otherwise they keep the values from the previous response.
                if (fuelAnalysisOhter != null) {
                    double otherAverageFuel = fuelAnalysisOhter.getAvgOilConsume();
                    otherAverageFuelTv.setText(otherAverageFuel + "");
                    // Lower average consumption wins. On a tie both markers are hidden and winImg
                    // is cleared.
                    if (myAverageFuel < otherAverageFuel) {
                        // The chosen marker is not made visible here; setChartHeight shows it
                        // after the bars finish animating. Example: 7.2 against 8.0 picks iWinsImg
                        // and hides otherWinsImg.
                        winImg = iWinsImg;
                        otherWinsImg.setVisibility(View.GONE);
                    } else if (myAverageFuel > otherAverageFuel) {
                        winImg = otherWinsImg;
                        iWinsImg.setVisibility(View.GONE);
                    } else {
                        winImg = null;
                        iWinsImg.setVisibility(View.GONE);
                        otherWinsImg.setVisibility(View.GONE);
                    }

                    // Idle minutes are written only when positive. Otherwise the label is
                    // cleared.
                    if (fuelAnalysisMy.getIdleTime() > 0) {
                        myIdlingTimeTv.setText("(" + fuelAnalysisMy.getIdleTime() + "分钟)");
                    } else {
                        myIdlingTimeTv.setText("");
                    }

                    // Each metric is stored, printed and then passed to setChartHeight. The int
                    // metrics widen to double there.
                    myIdling = fuelAnalysisMy.getIdlePercent();
                    myIdlingTv.setText(myIdling + "");
                    otherIdling = fuelAnalysisOhter.getIdlePercent();
                    otherIdlingTv.setText(otherIdling + "");
                    setChartHeight(myIdlingTv, otherIdlingTv, myIdling, otherIdling);
                    myThrottle = fuelAnalysisMy.getAccelerateTimes();
                    myThrottleTv.setText(myThrottle + "");
                    otherThrottle = fuelAnalysisOhter.getAccelerateTimes();
                    otherThrottleTv.setText(otherThrottle + "");
                    setChartHeight(myThrottleTv, otherThrottleTv, myThrottle, otherThrottle);
                    myBrakes = fuelAnalysisMy.getBreakTimes();
                    myBrakesTv.setText(myBrakes + "");
                    otherBrakes = fuelAnalysisOhter.getBreakTimes();
                    otherBrakesTv.setText(otherBrakes + "");
                    setChartHeight(myBrakesTv, otherBrakesTv, myBrakes, otherBrakes);
                    myAverageSpeed = fuelAnalysisMy.getAvgSpeed();
                    myAverageSpeedTv.setText(myAverageSpeed + "");
                    otherAverageSpeed = fuelAnalysisOhter.getAvgSpeed();
                    otherAverageSpeedTv.setText(otherAverageSpeed + "");
                    setChartHeight(myAverageSpeedTv, otherAverageSpeedTv, myAverageSpeed, otherAverageSpeed);
                    myWaterTemperature = fuelAnalysisMy.getGoodWaterPercent();
                    myWaterTemperatureTv.setText(myWaterTemperature + "");
                    otherWaterTemperature = fuelAnalysisOhter.getGoodWaterPercent();
                    otherWaterTemperatureTv.setText(otherWaterTemperature + "");
                    setChartHeight(myWaterTemperatureTv, otherWaterTemperatureTv, myWaterTemperature, otherWaterTemperature);
                }
            }
        } else {
            // The first empty seven-day result switches to one day instead of showing the empty
            // layout, and the spinner change triggers the new request. A later empty result, or a
            // first empty result for another period, shows the no-data layout.
            if (firstLoading && type == 2) {
                type = 1;
                fuelCountSpinner.setSelection(1);
                mileageTv.setText("1天里程");
            } else {
                hasData = false;
                hasDataLlayout.setVisibility(View.GONE);
                noDataLlayout.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.GONE);
                mBottomTipsContainer.setVisibility(View.GONE);
            }
        }
        // Cleared on every call, so the fallback can happen at most once per screen.
        firstLoading = false;
    }

    /**
     * Sizes a pair of bars so that the larger value fills 85% of chartLlayout's height and the
     * smaller one scales in proportion, but never below 18%; equal values both get the full
     * height. Example with a 200px chart: max 170 and min 36. Values 10 and 5 give 170 and 85, and
     * values 10 and 1 give 170 and 36.
     */
    private void setChartHeight(final TextView myTv, final TextView otherTv, double mydata, double otherdata) {
        double chartMaxHeight = chartLlayout.getHeight() * 0.85;
        int myTvHeight = (int) chartMaxHeight;
        int otherTvHeight = (int) chartMaxHeight;
        double tvMinHeightNew = chartLlayout.getHeight() * 0.18;
        int tvMinHeight = (int) tvMinHeightNew;
        // If chartLlayout has not been laid out yet, getHeight returns 0 and both bars get height
        // 0.
        if (mydata > otherdata) {
            otherTvHeight = (chartMaxHeight * otherdata / mydata > tvMinHeight ? (int) (chartMaxHeight * otherdata / mydata) : (tvMinHeight));
        } else if (mydata < otherdata) {
            myTvHeight = (int) (chartMaxHeight * mydata / otherdata > tvMinHeight ? (int) (chartMaxHeight * mydata) / otherdata : (tvMinHeight));
        }

        myTv.setHeight(myTvHeight);
        otherTv.setHeight(otherTvHeight);

        // The bars are hidden first and then revealed in sequence: the user's bar grows, then at
        // its end the model's bar, and at that end the win marker.
        myTv.setVisibility(View.INVISIBLE);
        otherTv.setVisibility(View.INVISIBLE);

        // A fresh animation is created per call, because each one carries its own listener for
        // this pair of views.
        final Animation myAnimation = scaleAnimation(500, false);
        final Animation otherAnimation = scaleAnimation(500, false);

        myTv.startAnimation(myAnimation);
        myAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            // Chains the second bar, so the two bars never grow at the same time.
            public void onAnimationEnd(Animation animation) {
                myTv.setVisibility(View.VISIBLE);
                otherTv.startAnimation(otherAnimation);
            }
        });

        otherAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                otherTv.setVisibility(View.VISIBLE);
                // winImg is null unless the latest comparison picked a winner. Each metric call
                // restarts the marker animation once its pair of bars is done.
                if (winImg != null) {
                    winImg.startAnimation(winScaleAnimation(500, false));
                    winImg.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Grows a view vertically from zero to full height, pivoting on its bottom edge, with width
     * unchanged. Passing false for after drops the transform at the end, which leaves the view at
     * its laid-out size, the same as the final frame.
     */
    private ScaleAnimation scaleAnimation(int duration, boolean after) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(after);
        return scaleAnimation;
    }

    /**
     * Shrinks the marker from three times its size to normal, pivoting on its bottom centre.
     */
    private ScaleAnimation winScaleAnimation(int duration, boolean after) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(3f, 1f, 3f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(after);
        return scaleAnimation;
    }

    /**
     * Empty until a successful response sets it. The more-tips tap checks that it is non-empty.
     */
    private String oilLinkUrl = "";
}
