/*
 * Builds the header of the CZH fragment from server responses: the car state, an address, traffic
 * restriction, today's driving figures, the weekly report and the xiaohui mascot animation.
 * setCarInfo picks one of five header states from the car-management status, the OBD binding, the
 * fault flag and the coordinates. When coordinates exist it starts an asynchronous reverse
 * geocode, and the geocode callback later chooses state 5 or 4. switchTopHeadStatus resets the
 * views through clearState, records mCurrentTopStatus and then shows the chosen state. The stored
 * car info and traffic response persist between calls, so each new response can refresh a header
 * built earlier. onDestroy stops the mascot timer and animation and releases the geocoder.
 */
package com.ym.ecpark.obd.activity.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.timer.handler.HandlerTaskTimer;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhCarInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDriveTodayInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDriveTrafficResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDrivingWeeklyResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.main.fragment.CzhFragment;
import com.ym.ecpark.obd.activity.main.fragment.CzhHeaderView;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.router.DeepEngine;

import java.util.concurrent.TimeUnit;

public class CzhFragmentController {

    //1 没有车辆 2 未绑定obd 3 车辆故障 4 没有地址 5 正常可以显示地址
    private int mCurrentTopStatus = 1;
    private CzhHeaderView headerView;
    /**
     * Last car info passed to setCarInfo. States 2, 3 and 5 read it, and the geocode callback
     * writes the resolved address into it. Status 3 dereferences it without a null check, so
     * switchTopHeadStatus(3) needs setCarInfo to have run first.
     */
    private CzhCarInfoResponse mCzhCarInfoResponse;
    /**
     * Created lazily by getGeoCoder and released only in onDestroy.
     */
    private GeoCoder mGeoCoder;
    /**
     * Stays null until setTrafficRestritionResponse runs. While null, the restriction label keeps
     * the GONE state that clearState gave it.
     */
    private CzhDriveTrafficResponse mCzhDriveTrafficResponse;
    /**
     * A single builder is reused for every mascot loop. Each path that schedules or switches the
     * mascot cancels it first, so at most one 10-second loop runs at a time.
     */
    private HandlerTaskTimer.Builder xiaohuiTimer;

    /**
     * Read only through getHost, which hides it once it is detached.
     */
    private CzhFragment czhFragment;
    //是否没有地址状态
    public boolean noLocationState = false;

    public CzhFragmentController(CzhHeaderView headerView, CzhFragment czhFragment) {
        this.czhFragment = czhFragment;
        this.headerView = headerView;
        // The builder is created once here and is reconfigured, not replaced, by each
        // xiaohuiAnminationAuto call.
        xiaohuiTimer = HandlerTaskTimer.getInstance()
                .newBuilder();
    }

    /**
     * Returns the fragment only while isAdded() is true, so callers that need the fragment's
     * resources, binding state or activity skip their work after it is detached.
     */
    private CzhFragment getHost() {
        if (czhFragment != null && czhFragment.isAdded()) {
            return czhFragment;
        }
        return null;
    }

    /**
     * The response is stored even if the fragment is detached, so a later state switch or geocode
     * callback uses it. The checks run in order: management status 0 gives state 1, an unbound OBD
     * gives state 2, and any fault flag other than 2 gives state 3. Two non-zero coordinates then
     * start a geocode; otherwise state 4. For example, latitude 31.2 with longitude 0 goes
     * straight to state 4. While a geocode is pending, the header keeps its previous state. The
     * response must not be null.
     */
    public void setCarInfo(CzhCarInfoResponse response) {
        mCzhCarInfoResponse = response;

        if (getHost() == null) {
            return;
        }

        if (response.getCarManagementStatus() == 0) {//没有添加车辆
            switchTopHeadStatus(1);
        } else {
            //未绑定obd
            if (!getHost().isBindObd()) {
                switchTopHeadStatus(2);
            } else {
                // Every value except 2 counts as a fault here, including values other than 0 and
                // 1. hasCarFaultTopState sets no tip text for those other values.
                if (response.getFaultFlag() != 2) {
                    switchTopHeadStatus(3);
                } else {
                    //根据经纬度获取地址
                    if (response.getLatitude() != 0 && response.getLongitude() != 0) {
                        LatLng ll = new LatLng(response.getLatitude(), response.getLongitude());
                        // No state is switched here. The result arrives later through the listener
                        // that getGeoCoder installs just before returning.
                        getGeoCoder().reverseGeoCode(new ReverseGeoCodeOption().location(ll));
                    } else {
                        //没有地址
                        switchTopHeadStatus(4);
                    }
                }
            }
        }
    }


    /**
     * Expects a status from 1 to 5. Any other value leaves the header in the cleared baseline with
     * nothing shown. If the header view is null, nothing changes, not even the stored status.
     */
    public void switchTopHeadStatus(int status) {

        if (headerView == null) {
            //容错
            return;
        }
        clearState();
        // The status is stored before the switch, so the traffic-restriction check run by
        // updateTopCarInfo inside a case sees the new status.
        mCurrentTopStatus = status;

        switch (status) {
            // Only the centre button and tip are shown. The car views stay hidden, and the
            // restriction label stays hidden because the restriction check excludes status 1.
            case 1:
                //添加车辆信息
                headerView.mCzhCenterBtn.setVisibility(View.VISIBLE);
                headerView.mCzhCenterTip.setVisibility(View.VISIBLE);
                headerView.mCzhCenterBtn.setText(getStringById(R.string.home_czh_add_car_information));
                headerView.mCzhCenterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_obd_binding, 0);
                headerView.mCzhCenterBtn.setCompoundDrawablePadding(2);
                break;
            // Shows the car number, car info and a bind button, but no bottom tip.
            // updateTopCarInfo then fills the texts and may show the restriction label.
            case 2:
                //绑定obd设备
                headerView.mTvFmMainCzhTopCarNum.setVisibility(View.VISIBLE);
                headerView.mTvFmCzhButtomBtn.setVisibility(View.VISIBLE);
                headerView.mRtlFmMainCzhCarInfoCon.setVisibility(View.VISIBLE);
                headerView.mTvFmCzhButtomBtn.setText(getStringById(R.string.home_czh_no_login_bind));
                headerView.mTvFmCzhButtomBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_obd_binding, 0);
                headerView.mTvFmCzhButtomBtn.setCompoundDrawablePadding(2);
                updateTopCarInfo();
                break;
            case 3:
                //车辆故障
                showCarStateView();
                hasCarFaultTopState(mCzhCarInfoResponse.getFaultFlag(),
                        mCzhCarInfoResponse.getVoltage(),
                        mCzhCarInfoResponse.getFaultCodeNum());
                break;
            case 4:
                //无地址
                noLocationState = true;
                showCarStateView();
                noLocationTopState();
                break;
            case 5:
                //有地址
                showCarStateView();
                hasCarStateTopState();
                break;

        }

    }

    /**
     * Shared by states 3, 4 and 5. It makes the whole car-state group visible, and each state's
     * own method then hides what it doesn't use. For example, state 5 hides the animated
     * background, the centre button and the tip icon again.
     */
    private void showCarStateView() {
        headerView.mTvFmMainCzhTopCarNum.setVisibility(View.VISIBLE);
        headerView.mRtlFmMainCzhCarInfoCon.setVisibility(View.VISIBLE);
        headerView.mCzhBottomTipIcon.setVisibility(View.VISIBLE);
        headerView.mLavBottomTipBg.setVisibility(View.VISIBLE);
        headerView.mCzhBottomTipBg.setVisibility(View.VISIBLE);
        headerView.mCzhBottomTip.setVisibility(View.VISIBLE);
        headerView.mCarAddressTv.setVisibility(View.VISIBLE);
        headerView.mLavBottomTipBg.setVisibility(View.VISIBLE);
        updateTopCarInfo();
    }

    /**
     * 更新车辆信息
     */
    private void updateTopCarInfo() {
        if (headerView != null && mCzhCarInfoResponse != null) {
            headerView.mTvFmMainCzhTopCarNum.setText(mCzhCarInfoResponse.getPlateNum());
            headerView.mTvFmMainCzhCarBrandName.setText(mCzhCarInfoResponse.getCarModel());
            headerView.mTvFmMainCzhCarMileage.setText(mCzhCarInfoResponse.getTotalMileage() + getStringById(R.string.main_czh_top_total_mileage));
            updateTrafficRestritionStatus();
        }
    }

    /**
     * The coder is created once, but a new listener replaces the old one on every call, so only
     * the latest listener receives results.
     */
    private GeoCoder getGeoCoder() {
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
        }
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result is treated as no address, giving state 4.
                if (reverseGeoCodeResult == null) {
                    //无地址
                    switchTopHeadStatus(4);
                } else {
                    StringBuilder sb = new StringBuilder();
                    // Addresses are chosen in order of precedence. Street or street number first,
                    // joined as district + street + number with empty parts skipped, so district
                    // D, empty street and number N give "DN". Next the semantic description, then
                    // the district alone, and otherwise state 4.
                    if (reverseGeoCodeResult.getAddressDetail() != null && (StringUtil.isNotEmpty(reverseGeoCodeResult.getAddressDetail().street) || StringUtil.isNotEmpty(reverseGeoCodeResult.getAddressDetail().streetNumber))) {
                        //可以显示街道和门牌号地址
                        sb.append(StringUtil.isNotEmpty(reverseGeoCodeResult.getAddressDetail().district) ? reverseGeoCodeResult.getAddressDetail().district : "")
                                .append(StringUtil.isNotEmpty(reverseGeoCodeResult.getAddressDetail().street) ? reverseGeoCodeResult.getAddressDetail().street : "")
                                .append(StringUtil.isNotEmpty(reverseGeoCodeResult.getAddressDetail().streetNumber) ? reverseGeoCodeResult.getAddressDetail().streetNumber : "");
                        // If the car info has gone null, the address is dropped and the header
                        // keeps its current state. The same applies in the two branches below.
                        if (mCzhCarInfoResponse != null) {
                            mCzhCarInfoResponse.setAddress(sb.toString());
                            switchTopHeadStatus(5);
                        }
                    } else if (StringUtil.isNotEmpty(reverseGeoCodeResult.getSematicDescription())) {
                        //显示地址描述
                        if (mCzhCarInfoResponse != null) {
                            mCzhCarInfoResponse.setAddress(reverseGeoCodeResult.getSematicDescription());
                            switchTopHeadStatus(5);
                        }
                    } else if (reverseGeoCodeResult.getAddressDetail() != null && StringUtil.isNotEmpty(reverseGeoCodeResult.getAddressDetail().district)) {
                        //显示区地址
                        if (mCzhCarInfoResponse != null) {
                            mCzhCarInfoResponse.setAddress(reverseGeoCodeResult.getAddressDetail().district);
                            switchTopHeadStatus(5);
                        }
                    } else {
                        //无地址
                        switchTopHeadStatus(4);
                    }
                }
            }
        });

        return mGeoCoder;
    }

    /**
     * 设置小灰萨头部第一次点击结束后的状态，1 结束动画 2 设置Bubble
     */
    public void setFirstClickXiaohuiStatus() {
        if (xiaohuiTimer != null) {
            xiaohuiTimer.cancel();
        }
        if (headerView != null) {
            headerView.mXiaohuiView.cancelAnimation();
            headerView.mXiaohuiView.setAnimation("animation/xiaohui_wave.json");
            headerView.mXiaohuiView.playAnimation();
            headerView.mXiaohuiView.setRepeatCount(-1);
            headerView.mXiaoHuiBubbleTv.setText(getStringById(R.string.home_czh_xiaohui_bubble_1));
            headerView.mXiaoHuiBubbleTv.setBackgroundResource(R.drawable.bg_xiaohui_bubble_short);
        }

        //3s后变换文案
        ThreadManager.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                if (headerView != null) {
                    headerView.mXiaoHuiBubbleTv.setText(getStringById(R.string.home_czh_xiaohui_bubble_5));
                }
            }
        }, 3000);

    }

    /**
     * 小灰萨常规动画
     */
    public void setCommonXiaohuiStatus() {
        if (xiaohuiTimer != null) {
            xiaohuiTimer.cancel();
        }

        if (headerView != null) {
            headerView.mXiaohuiView.cancelAnimation();
            headerView.mXiaohuiView.setAnimation("animation/xiaohui_blink.json");
            headerView.mXiaohuiView.playAnimation();
            headerView.mXiaohuiView.setRepeatCount(0);
            headerView.mXiaoHuiBubbleTv.setText(getStringById(R.string.home_czh_xiaohui_bubble_2));
            headerView.mXiaoHuiBubbleTv.setBackgroundResource(R.drawable.bg_xiaohui_bubble_short);
        }
        xiaohuiAnminationAuto();
    }

    /**
     * 设置小灰萨特殊文案，特殊动画结束3s后开始播放小灰萨动画
     */
    public void setSpecialXiaohuiStatus(int faultFlag) {
        //只有点击过小灰萨才继续
        if (!CommSharePreferenceUtil.getInstance().getBoolean("click_xiao_hui")) {
            return;
        }

        if (xiaohuiTimer != null) {
            xiaohuiTimer.cancel();
        }

        if (headerView == null) {
            return;
        }

        // Flags 0 and 1 get their own bubble text. Any other flag keeps the previous text but
        // still gets the long background.
        if (faultFlag == 0) {
            //电压检测异常
            headerView.mXiaoHuiBubbleTv.setText(getStringById(R.string.home_czh_xiaohui_bubble_3));
        } else if (faultFlag == 1) {
            //故障
            headerView.mXiaoHuiBubbleTv.setText(getStringById(R.string.home_czh_xiaohui_bubble_4));
        }
        headerView.mXiaoHuiBubbleTv.setBackgroundResource(R.drawable.bg_xiaohui_bubble_long);
        headerView.mXiaohuiView.cancelAnimation();
        // Load failures go to an empty handler, so they have no effect here.
        headerView.mXiaohuiView.setFailureListener(throwable -> {
        });
        headerView.mXiaohuiView.setAnimation("animation/xiaohui_special.json");
        headerView.mXiaohuiView.setRepeatCount(0);
        headerView.mXiaohuiView.playAnimation();
        headerView.mXiaohuiView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {//一轮动画结束后，三秒后开始播放灰萨动画
                if (headerView != null) {
                    // The listener removes itself on the first end. Otherwise every later blink
                    // played by the loop would end, fire it again and queue another switch.
                    headerView.mXiaohuiView.removeAnimatorListener(this);
                }

                ThreadManager.postDelayed(2, new Runnable() {
                    @Override
                    public void run() {
                        if (headerView != null) {
                            headerView.mXiaohuiView.cancelAnimation();
                            headerView.mXiaohuiView.setAnimation("animation/xiaohui_blink.json");
                            headerView.mXiaohuiView.playAnimation();
                            headerView.mXiaoHuiBubbleTv.setText(getStringById(R.string.home_czh_xiaohui_bubble_2));
                            headerView.mXiaoHuiBubbleTv.setBackgroundResource(R.drawable.bg_xiaohui_bubble_short);
                        }
                        xiaohuiAnminationAuto();
                    }
                }, 3000);

            }
        });
    }

    /**
     * 定时器每10秒循环播放小灰萨动画
     */
    private void xiaohuiAnminationAuto() {
        if (xiaohuiTimer != null) {
            xiaohuiTimer.cancel();
            xiaohuiTimer.period(10, TimeUnit.SECONDS)
                    .loopExecute()
                    .tag("CzhFragmentController")
                    .accept(() -> {
                        if (headerView != null) {
                            headerView.mXiaohuiView.playAnimation();
                        }
                    })
                    .start();
        }
    }

    /**
     * 无地址情况下的顶部状态
     */
    public void noLocationTopState() {
        if (headerView != null) {
            headerView.mCzhBottomTip.setText(getStringById(R.string.main_czh_top_car_no_address));
            headerView.mCzhBottomTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_car_state, 0);
            headerView.mCzhBottomTip.setCompoundDrawablePadding(15);
            headerView.mCzhBottomTipIcon.setVisibility(View.GONE);
            headerView.mCzhBottomTipBg.setBackgroundResource(R.drawable.bg_czh_stop);
            headerView.mLavBottomTipBg.setVisibility(View.GONE);
            headerView.mCarAddressTv.setVisibility(View.VISIBLE);
            headerView.mCarAddressTv.setText(getStringById(R.string.home_czh_hasbind_obd));

        }
    }

    /**
     * 展示有车辆数据状态的头部
     */
    public void hasCarStateTopState() {
        if (mCzhCarInfoResponse == null || headerView == null) {
            return;
        }
        if (CommSharePreferenceUtil.getInstance().getBoolean("click_xiao_hui")) {//点击过小灰萨
            setCommonXiaohuiStatus();
        } else {
            setFirstClickXiaohuiStatus();
        }
        int carStatus = mCzhCarInfoResponse.getCarStatus();
        if (carStatus == 100) {
            headerView.mCzhBottomTip.setText(getStringById(R.string.home_czh_car_stop));
            headerView.mCzhBottomTipBg.setBackgroundResource(R.drawable.bg_czh_stop);
        } else if (carStatus == 101) {
            headerView.mCzhBottomTip.setText(getStringById(R.string.home_czh_car_driver));
            headerView.mCzhBottomTipBg.setBackgroundResource(R.drawable.bg_czh_drive);
        }
        headerView.mCzhBottomTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_car_state, 0);
        headerView.mCzhBottomTip.setCompoundDrawablePadding(15);
        headerView.mLavBottomTipBg.setVisibility(View.GONE);
        headerView.mCzhCenterBtn.setVisibility(View.GONE);
        headerView.mCzhBottomTipIcon.setVisibility(View.GONE);
        headerView.mCarAddressTv.setVisibility(View.VISIBLE);
        headerView.mCarAddressTv.setText(mCzhCarInfoResponse.getAddress());
    }

    /**
     * 展示故障状态的头部
     */
    public void hasCarFaultTopState(int faultFlag, String voltage, String faultCodeNum) {

        setSpecialXiaohuiStatus(faultFlag);
        if (headerView == null) {
            return;
        }
        headerView.mLavBottomTipBg.setVisibility(View.VISIBLE);
        headerView.mLavBottomTipBg.clearAnimation();
        headerView.mLavBottomTipBg.setFailureListener(throwable -> {
        });
        headerView.mLavBottomTipBg.setAnimation("animation/car_fault.json");
        headerView.mLavBottomTipBg.setRepeatCount(0);
        headerView.mLavBottomTipBg.playAnimation();

        // Clears the background and drawable left by a previous state so only the fault animation
        // shows behind the tip.
        headerView.mCzhBottomTipBg.setBackgroundResource(0);
        headerView.mCzhBottomTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        headerView.mCzhCenterBtn.setVisibility(View.GONE);
        headerView.mCarAddressTv.setVisibility(View.VISIBLE);
        if (faultFlag == 0) {
            headerView.mCzhBottomTip.setText(getStringById(R.string.home_czh_car_voltage_fault));
            headerView.mCarAddressTv.setText(AppContext.getInstance().getResources().getString(R.string.home_czh_car_voltage_value, voltage));
        } else if (faultFlag == 1) {
            headerView.mCzhBottomTip.setText(getStringById(R.string.home_czh_car_fault_code));
            headerView.mCarAddressTv.setText(AppContext.getInstance().getResources().getString(R.string.home_czh_car_fault_code_num, faultCodeNum));
        }
        headerView.mCzhBottomTipIcon.setVisibility(View.VISIBLE);
        headerView.mCzhBottomTipIcon.clearAnimation();
        headerView.mCzhBottomTipIcon.setAnimation("animation/ripple.json");
        headerView.mCzhBottomTipIcon.playAnimation();
    }

    /**
     * Returns every state-dependent view to a hidden baseline. The centre button and tip become
     * INVISIBLE and keep their layout space, while the rest become GONE. It does not touch the
     * mascot, the today figures or the weekly report.
     */
    private void clearState() {
        noLocationState = false;
        if (headerView != null) {
            headerView.mCzhBottomTipIcon.cancelAnimation();
            headerView.mCzhBottomTipIcon.setVisibility(View.GONE);

            headerView.mLavBottomTipBg.cancelAnimation();
            headerView.mCzhBottomTipBg.setBackgroundResource(0);
            headerView.mCzhBottomTip.setVisibility(View.GONE);
            headerView.mCzhBottomTip.setCompoundDrawablePadding(0);
            headerView.mCzhBottomTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            headerView.mCzhCenterBtn.setVisibility(View.INVISIBLE);
            headerView.mCzhCenterTip.setVisibility(View.INVISIBLE);
            headerView.mCarAddressTv.setVisibility(View.GONE);
            headerView.mLavBottomTipBg.setVisibility(View.GONE);
            headerView.mTvFmMainCzhTopCarNum.setVisibility(View.GONE);
            headerView.mTvFmCzhButtomBtn.setVisibility(View.GONE);
            headerView.mTvFmMainCzhTopTrafficRestriction.setVisibility(View.GONE);
            headerView.mRtlFmMainCzhCarInfoCon.setVisibility(View.GONE);
        }
    }

    /**
     * Each empty field keeps the text from earlier data.
     */
    public void setDrivingTodayData(CzhDriveTodayInfoResponse response) {
        if (headerView == null) return;
        if (!TextUtils.isEmpty(response.todMileage))
            headerView.mTotalMileage.setText(response.todMileage);
        if (!TextUtils.isEmpty(response.todDrivingTime))
            headerView.mTotalTime.setText(response.todDrivingTime);
        if (!TextUtils.isEmpty(response.todDrivingRisk))
            headerView.mTotalRisk.setText(response.todDrivingRisk);
    }

    /**
     * 更新限行状态,只有车辆正常时显示限行
     */
    private void updateTrafficRestritionStatus() {
        //数据存在渲染
        if (mCzhDriveTrafficResponse != null) {
            if (mCzhDriveTrafficResponse.trafficControll == 1 && mCurrentTopStatus != 1) {
                //限行
                headerView.mTvFmMainCzhTopTrafficRestriction.setVisibility(View.VISIBLE);
            } else {
                //不限行
                headerView.mTvFmMainCzhTopTrafficRestriction.setVisibility(View.GONE);
            }
        }
    }

    public void setTrafficRestritionResponse(CzhDriveTrafficResponse response) {
        if (headerView == null) return;
        // The response is stored only when a header exists, so an early call before the header is
        // set loses it.
        mCzhDriveTrafficResponse = response;
        updateTrafficRestritionStatus();
    }

    /**
     * Needs both a header and an attached fragment, because the default text comes from the
     * fragment's resources. An empty description falls back to that default text.
     */
    public void setDrivingWeeklyReport(CzhDrivingWeeklyResponse czhDrivingWeeklyResponse) {

        if (headerView == null) return;
        if (getHost() == null) return;

        if (!TextUtils.isEmpty(czhDrivingWeeklyResponse.desc)) {
            headerView.mTvWeeklyContent.setText(czhDrivingWeeklyResponse.desc);
        } else {
            headerView.mTvWeeklyContent.setText(getHost().getResources().getString(R.string.home_czh_driving_report_default_text));
        }

        if (!TextUtils.isEmpty(czhDrivingWeeklyResponse.deeplink)) {
            headerView.mRtvWeeklyCheckDetails.setVisibility(View.VISIBLE);

            headerView.mRtvWeeklyCheckDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Host and activity are checked again at click time, because the fragment may
                    // detach after the listener is set.
                    if (getHost() == null || getHost().getActivity() == null) return;
                    DeepEngine.getInstance()
                            .navigate(getHost().getActivity(), czhDrivingWeeklyResponse.deeplink);
                }
            });
        } else {
            headerView.mRtvWeeklyCheckDetails.setVisibility(View.GONE);
            // The listener is cleared so a deeplink from an earlier report can't be opened once
            // the current report has none.
            headerView.mRtvWeeklyCheckDetails.setOnClickListener(null);
        }
    }

    private String getStringById(int stringId) {
        return ResourceHelper.getInstance().getString(stringId);
    }

    /**
     * Stops the mascot animation, then the loop timer so no tick replays it, then releases the
     * geocoder. Delayed tasks already posted through ThreadManager are not cancelled here.
     */
    public void onDestroy() {
        if (headerView != null && headerView.mXiaohuiView != null) {
            headerView.mXiaohuiView.cancelAnimation();
        }
        if (xiaohuiTimer != null) {
            xiaohuiTimer.cancel();
        }
        if (mGeoCoder != null)
            mGeoCoder.destroy();
    }
}
