/*
 * Shows the driver evaluation screen: four monthly driving measures, their ranks drawn as a chart,
 * an overall rating image, and record and mileage counters, or a no-data image when nothing can be
 * shown. Views arrive through Butter Knife bindings. init wires the listeners and fires a one-off
 * pop-up request. Every onResume refetches the evaluation, so the screen refreshes whenever the
 * user comes back. The fetch callback routes to setData or hasNotData, which toggle the same set
 * of views in opposite directions. The share button only appears once setData has filled the
 * monthly data, and the oil-tips link only works once setData has stored a non-empty link.
 */
package com.ym.ecpark.obd.activity.driver;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.dialog.ShareDialogs;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDriverEvaluate;
import com.ym.ecpark.httprequest.httpresponse.DriverEvaluateResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverPopMessageResponse;
import com.ym.ecpark.model.Medal;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.obd.widget.DrawView;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.RoundFrameLayout;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;
import com.ym.ecpark.router.DeepEngine;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：驾驶评估页面
 */
public class DriverEvaluateActivity extends CommonActivity
{

    /**
     * Record row; clickListener opens DriverRecordActivity when it is tapped.
     */
    @BindView(R.id.driver_evaluating_record_rlayout)
    RelativeLayout mRecordRlayout;

    @BindView(R.id.driver_evaluating_record_value_tv)
    TextView mRecordTv;

    @BindView(R.id.driver_evaluating_mileage_rlayout)
    RelativeLayout mMileageRlayout;

    @BindView(R.id.driver_evaluating_mileage_value_tv)
    TextView mMileageTv;

    /**
     * Shown only when the response flag hasNewRecord equals 1; nothing in this class hides it
     * again once shown.
     */
    @BindView(R.id.driver_evaluating_has_new_record_img)
    ImageView mHasNewRecordImg;

    @BindView(R.id.driver_evaluating_has_update_mileage_img)
    ImageView mHasUpdateMileageImg;

    /**
     * Kept visible by both setData and hasNotData, unlike the monthly views.
     */
    @BindView(R.id.driver_evaluateing_record_ly)
    FrameLayout mRecordLy;


    /**
     * Each of the four image buttons opens DriverChartActivity with an itemType string. Each sits
     * in a matching LinearLayout that setData shows and hasNotData hides.
     */
    @BindView(R.id.driver_evaluating_hot_car_imgbtn)
    ImageButton mHotCarImgbtn;

    @BindView(R.id.driver_evaluating_hot_car_value_tv)
    TextView mHotCarTv;

    @BindView(R.id.driver_evaluating_hot_car_llayout)
    LinearLayout mHotCarLy;

    @BindView(R.id.driver_evaluating_idle_imgbtn)
    ImageButton mIdleImgbtn;

    @BindView(R.id.driver_evaluating_idle_value_tv)
    TextView mIdleTv;

    @BindView(R.id.driver_evaluating_idle_llayout)
    LinearLayout mIdleLy;

    @BindView(R.id.driver_evaluating_urgent_throttle_imgbtn)
    ImageButton mUrgentThrottleImgbtn;

    @BindView(R.id.driver_evaluating_urgent_throttle_tv)
    TextView mUrgentThrottleTv;

    @BindView(R.id.driver_evaluating_urgent_throttle_llayout)
    LinearLayout mUrgentThrottleLy;

    @BindView(R.id.driver_evaluating_emergency_brakes_imgbtn)
    ImageButton mEmergencyBrakesImgbtn;

    @BindView(R.id.driver_evaluating_emergency_brakes_tv)
    TextView mEmergencyBrakesTv;

    @BindView(R.id.driver_evaluating_emergency_brakes_llayout)
    LinearLayout mEmergencyBrakesLy;

    @BindView(R.id.driver_evaluating_driving_overall_img)
    ImageView mDrivingOverallImg;

    /**
     * Chart that receives the four monthly ranks through startPaint in setData.
     */
    @BindView(R.id.driver_evaluating_drawview)
    DrawView mDrawView;

    /**
     * Visible exactly when the monthly views are hidden, and hidden when they are shown.
     */
    @BindView(R.id.driverevaluating_nodate_img)
    ImageView mNodataImg;

    @BindView(R.id.driver_evaluating_container)
    LinearLayout mEvaluatingContainer;

    /**
     * Tappable area that navigates to oilLinkUrl only when that string is non-empty.
     */
    @BindView(R.id.rflActDriverOilTips)
    RoundFrameLayout mOilTipsContainer;

    /**
     * Nav-bar text view kept here so setData and hasNotData can toggle its visibility.
     */
    private TextView mShareBtn;
    /**
     * Built on the first share tap and reused by later taps.
     */
    private ShareDialogs mShareDialogs;
    /**
     * Created in onCreate and notified in onDestroy; its check runs once per activity creation.
     */
    private ZMXDeviceDataChecker mZmxDeviceDataChecker;

    @Override
    protected int getLayout()
    {
        return R.layout.activity_driver_driverperformance;
    }

    @Override
    protected boolean hasActionBar()
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate, so it has run before the base class does its own setup.
        Configure.init(this);
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and never reassigned, so it is non-null when onDestroy uses
        // it.
        mZmxDeviceDataChecker = new ZMXDeviceDataChecker();
        mZmxDeviceDataChecker.check(this, true);
    }

    /**
     * clickListener is a field initializer, so it already exists when this runs and can be
     * attached directly.
     */
    @Override
    protected void init()
    {
        mShareBtn = getNavBarRightBtnTv();
        setNavBarRightTextBtn(getString(R.string.btn_share), new NavigationBarBuilder.OnButtonClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Lazily built on the first tap; later taps show the same dialog instance.
                if (mShareDialogs == null)
                {
                    mShareDialogs = new ShareDialogs(DriverEvaluateActivity.this, "21");
                }
                mShareDialogs.show();
            }
        });
        // Hidden until a response with monthly data arrives, so sharing is not offered for an
        // empty screen.
        mShareBtn.setVisibility(View.GONE);

        mHotCarImgbtn.setOnClickListener(clickListener);
        mIdleImgbtn.setOnClickListener(clickListener);
        mUrgentThrottleImgbtn.setOnClickListener(clickListener);
        mEmergencyBrakesImgbtn.setOnClickListener(clickListener);
        mRecordRlayout.setOnClickListener(clickListener);
        mOilTipsContainer.setOnClickListener(clickListener);
        // Called only from init, unlike the evaluation fetch, which repeats in onResume.
        ejectEvaluation();
    }

    @Override
    protected void onResume()
    {
        // The request runs on every resume, so returning from the chart, record or tips screens
        // refreshes the data. The call is asynchronous, and Retrofit on Android delivers the
        // result to getEvaluateCallback on the main thread.
        YmApiRequest.getInstance()
                .create(ApiDriverEvaluate.class)
                .getEvaluate(new YmRequestParameters(this, null, "").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(getEvaluateCallback);
        super.onResume();
    }

    /**
     * Raw Callback, so the body is cast to DriverEvaluateResponse by hand.
     */
    private Callback getEvaluateCallback = new Callback()
    {

        @Override
        public void onResponse(Call call, Response response)
        {

            // A success fills the screen. A failure with a message hides the data and toasts the
            // message. A failure with an empty message leaves the screen as it was. A null body
            // only toasts and does not switch to the no-data state.
            if (response.body() != null)
            {
                DriverEvaluateResponse driverEvaluateResponse = (DriverEvaluateResponse) response.body();
                if (driverEvaluateResponse.isSuccess())
                {
                    setData(driverEvaluateResponse);
                }
                else if (StringUtil.isNotEmpty(driverEvaluateResponse.getMsg()))
                {
                    hasNotData();
                    ToastUtil.toastShow(driverEvaluateResponse.getMsg());
                }
            }
            else
            {
                ToastUtil.toastShow(R.string.comm_network_get_date_error);
            }
        }

        @Override
        public void onFailure(Call call, Throwable t)
        {
            // A transport failure switches the screen to the no-data state before showing the
            // network toast.
            hasNotData();
            ToastUtil.toastNetWorkError();
        }
    };

    /**
     * Dispatches on the tapped view's id and builds a fresh Bundle for each tap. The chart buttons
     * send itemType 1, 2, 4 and 3 for hot car, idle, urgent throttle and emergency brakes, in that
     * order.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Bundle bundle = new Bundle();
            switch (v.getId())
            {
                case R.id.driver_evaluating_hot_car_imgbtn:
                    bundle.putString("itemType", "1");
                    launch(DriverChartActivity.class, bundle);
                    break;
                case R.id.driver_evaluating_idle_imgbtn:
                    bundle.putString("itemType", "2");
                    launch(DriverChartActivity.class, bundle);
                    break;
                case R.id.driver_evaluating_urgent_throttle_imgbtn:
                    bundle.putString("itemType", "4");
                    launch(DriverChartActivity.class, bundle);
                    break;
                case R.id.driver_evaluating_emergency_brakes_imgbtn:
                    bundle.putString("itemType", "3");
                    launch(DriverChartActivity.class, bundle);
                    break;
                // Opens DriverRecordActivity with no extras.
                case R.id.driver_evaluating_record_rlayout:
                    launch(DriverRecordActivity.class, null);
                    break;
                case R.id.rflActDriverOilTips: {
                    // oilLinkUrl starts as an empty string, so taps before setData has stored a
                    // link do nothing.
                    if (StringUtil.isNotEmpty(oilLinkUrl))
                    {
                        DeepEngine.getInstance().navigate(DriverEvaluateActivity.this, oilLinkUrl);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        // Base teardown runs first, then the checker is notified.
        super.onDestroy();
        mZmxDeviceDataChecker.onActivityDestory();
    }

    /**
     * Replaced by the response's deepLinkUrl on every setData call.
     */
    private String oilLinkUrl = "";

    /**
     * Fills the screen from a successful response. A null response, or one without
     * evaluationOfMonth, falls back to hasNotData. The userExtendAttr block and the monthly block
     * are checked independently, so the counters can update even when the monthly part is missing.
     */
    private void setData(DriverEvaluateResponse driverEvaluateResponse)
    {
        if (driverEvaluateResponse != null)
        {
            // Stored before the nested checks, so the oil link updates even when the rest falls
            // back to no data.
            oilLinkUrl = driverEvaluateResponse.deepLinkUrl;
            if (driverEvaluateResponse.evaluationFrontPageView.userExtendAttr != null)
            {
                // Concatenating with "" passes text to setText, so a numeric value is never taken
                // as a string resource id.
                mRecordTv.setText(driverEvaluateResponse.evaluationFrontPageView.userExtendAttr.evaluationTotalRecord
                        + "");
                mMileageTv.setText(driverEvaluateResponse.evaluationFrontPageView.userExtendAttr.totalDriveMilege + "");

                int hasNewRecord = driverEvaluateResponse.evaluationFrontPageView.userExtendAttr.hasNewRecord;
                int hasUpdateMileage = driverEvaluateResponse.evaluationFrontPageView.userExtendAttr.hasUpdateMileage;

                // Only the value 1 shows a badge. Any other value leaves the badge in its current
                // state rather than hiding it.
                if (1 == hasNewRecord)
                {
                    mHasNewRecordImg.setVisibility(View.VISIBLE);
                }
                if (1 == hasUpdateMileage)
                {
                    mHasUpdateMileageImg.setVisibility(View.VISIBLE);
                }
            }
            if (driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth != null)
            {
                mHotCarTv.setText(driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.startHotTime + "");
                // Empty strings fall back to "0" so these labels never show blank; startHotTime on
                // the line above has no such fallback.
                mIdleTv.setText(StringUtil
                        .isNotEmpty(driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.idlePercent)
                        ? driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.idlePercent : "0");
                mUrgentThrottleTv.setText(
                        StringUtil.isNotEmpty(
                                driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.hurriedTreadAcceleratorTime)
                                ? driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.hurriedTreadAcceleratorTime
                                : "0");
                mEmergencyBrakesTv.setText(
                        StringUtil.isNotEmpty(
                                driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.hurriedTreadBreakTime)
                                ? driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.hurriedTreadBreakTime
                                : "0");

                // The order is start-hot, idle, accelerator, brake, which DrawView receives as
                // given. This differs from the itemType order used by clickListener (1, 2, 4, 3).
                int[] ranks = new int[]
                {
                        driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.startHotRank,
                        driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.idleRank,
                        driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.hurriedTreadAcceleratorRank,
                        driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.hurriedTreadBreakRank,
                };
                mDrawView.startPaint(ranks);

                // showOverallImg returns 0 for an unknown rank, and the guard then keeps whatever
                // image the view already had. For example, totalRank "4" gives the good icon,
                // while "9" leaves the image unchanged.
                int res = showOverallImg(driverEvaluateResponse.evaluationFrontPageView.evaluationOfMonth.totalRank);
                if (res > 0)
                    mDrivingOverallImg.setImageResource(res);
                // Mirror of hasNotData: every view it hides is shown again here, and the
                // last-month label goes back to VISIBLE.
                mShareBtn.setVisibility(View.VISIBLE);
                mRecordLy.setVisibility(View.VISIBLE);
                mNodataImg.setVisibility(View.GONE);
                mDrawView.setVisibility(View.VISIBLE);
                mHotCarLy.setVisibility(View.VISIBLE);
                mIdleLy.setVisibility(View.VISIBLE);
                mUrgentThrottleLy.setVisibility(View.VISIBLE);
                mEmergencyBrakesLy.setVisibility(View.VISIBLE);
                mEvaluatingContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.driver_evaluating_last_month_tv).setVisibility(View.VISIBLE);
            }
            else
            {
                hasNotData();
            }
        }
        else
        {
            hasNotData();
        }
    }

    /**
     * Switches to the empty state while leaving the record area on screen. The last-month label is
     * set to INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void hasNotData()
    {
        mNodataImg.setVisibility(View.VISIBLE);
        mDrawView.setVisibility(View.GONE);

        mHotCarLy.setVisibility(View.GONE);
        mIdleLy.setVisibility(View.GONE);
        mUrgentThrottleLy.setVisibility(View.GONE);
        mEmergencyBrakesLy.setVisibility(View.GONE);

        mEvaluatingContainer.setVisibility(View.GONE);
        mShareBtn.setVisibility(View.GONE);

        findViewById(R.id.driver_evaluating_last_month_tv).setVisibility(View.INVISIBLE);
        mRecordLy.setVisibility(View.VISIBLE);

    }

    /**
     * Maps ranks 1 to 5 onto the rating drawables in rising order, from terrible to excellent. Any
     * other number returns 0, which the caller treats as no image.
     */
    private int showOverallImg(String totalRank)
    {
        // Parsing is left to StringUtil.strToInt; whatever it yields only gets an icon if it lies
        // between 1 and 5.
        int totaRank = StringUtil.strToInt(totalRank);
        int res = 0;
        switch (totaRank)
        {
            case 1:
                res = R.drawable.icon_driverevaluating_terrible;
                break;

            case 2:
                res = R.drawable.icon_driverevaluating_poor;
                break;

            case 3:
                res = R.drawable.icon_driverevaluating_general;
                break;

            case 4:
                res = R.drawable.icon_driverevaluating_good;
                break;

            case 5:
                res = R.drawable.icon_driverevaluating_excellent;
                break;

        }
        return res;
    }

    /**
     * Fetches pop-up messages once and opens DriverTipsActivity for each medal whose type is 2. A
     * null body or a transport failure shows the network toast; a null medal list does nothing.
     */
    private void ejectEvaluation() {
        YmApiRequest.getInstance().create(ApiDriverEvaluate.class)
                .ejectEvaluation(new YmRequestParameters(null, "").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        DriverPopMessageResponse driverPopMessageResponse = (DriverPopMessageResponse) response.body();
                        if (null != driverPopMessageResponse) {
                            if (null != driverPopMessageResponse.getMedalList()) {
                                List<Medal> popList = new ArrayList<Medal>();
                                for (Medal medal : driverPopMessageResponse.getMedalList()) {
                                    // Only type 2 medals are kept, so every launched screen
                                    // receives type 2.
                                    if (medal.getType() == 2) {
                                        popList.add(medal);
                                    }
                                }
                                // addAll copies references, so this list holds the same Medal
                                // objects as popList; only the list itself is new.
                                List<Medal> deepCopyList = new ArrayList<>();
                                deepCopyList.addAll(popList);
                                // One Bundle serves every launch. Each iteration overwrites the
                                // type and content keys before calling launch.
                                Bundle bundle = new Bundle();
                                if (deepCopyList.size() > 0) {
                                    for (Medal medal : deepCopyList) {
                                        bundle.putInt("type", medal.getType());
                                        bundle.putString("content", medal.getContent());
                                        launch(DriverTipsActivity.class, bundle);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }
}
