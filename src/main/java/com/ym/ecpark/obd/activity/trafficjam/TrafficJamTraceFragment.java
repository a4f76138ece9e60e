/*
 * Shows a traffic-jam trip on a map, with a draggable bottom sheet that holds ads, a header with
 * service expiry and trip details, and an overlay for awards; it is the view side of
 * TrafficJamTraceController. init reads the TrafficJamCheckResponse argument, builds the API and
 * controller, starts the Baidu location client if permissions are already granted, and fetches car
 * status. Each car-status reply sets driveStatus, which picks either the stopped-trip summary or
 * the live route panel, and starts a Handler poll that repeats every 5 seconds. While driveStatus
 * is 0 the poll fetches car status again; otherwise it asks the controller for the trace. Public
 * methods such as loadJamSegment, loadJamDetail, onLastTraceCallback, loadAdList and
 * showAwardDialog take in results from outside, and the controller is given this fragment. Polling
 * stops in onPause and restarts on later resumes; onDestroy removes the poll, stops location and
 * cancels the pending call.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAdResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAwardResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCarStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamGps;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamMilestoneResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamSegmentResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamTraceDetailResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.member.ServiceContinuedActivity;
import com.ym.ecpark.obd.activity.trafficjam.controller.TimeFormatter;
import com.ym.ecpark.obd.activity.trafficjam.controller.TrafficJamTraceController;
import com.ym.ecpark.obd.adapter.TrafficJamAdAdapter;
import com.ym.ecpark.obd.adapter.TrafficJamRouteItemAdapter;
import com.ym.ecpark.obd.event.DefaultEvent;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.widget.TimeTextFlipper;
import com.ym.ecpark.obd.widget.TrafficJamAwardDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Layout fields come from ButterKnife bindings. Header and ViewStub views are looked up by hand in
 * initHeader, showJam and showGiftBanner, so they stay null until those run.
 */
public class TrafficJamTraceFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.mapViewFmTrafficJam)
    public MapView mapViewFmTrafficJam;
    @BindView(R.id.clFmTrafficJamTop)
    ConstraintLayout clFmTrafficJamTop;
    @BindView(R.id.rvFmTrafficJamDetail)
    RecyclerView rvFmTrafficJamDetail;
    @BindView(R.id.ivFmTrafficJamAward)
    ImageView ivFmTrafficJamAward;
    @BindView(R.id.vsFmTrafficJamAward)
    ViewStub vsFmTrafficJamAward;

    /**
     * Receives Baidu location fixes and forwards each usable one to the controller; a fix is
     * usable only while the map view field is still set.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix opens a non-cancellable-by-outside-touch dialog asking the user to turn
            // on location; Retry calls initLocation again, which stops and replaces the current
            // client. The cancel text is read from resources before the activity check.
            if (location == null) {
                String cancelText = getResources().getString(R.string.btn_cancel);
                if (getActivity() == null) {
                    return;
                }
                YmDialogBuilder.builder(getActivity())
                               .setContent("无法获取你当前的位置哦，请确认已开启手机的定位服务")
                               .setOkText("重试")
                               .setCancelText(cancelText)
                               .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                   @Override
                                   public void onCancelClick(ComponentDialog dialog, View v) {
                                       dialog.disMiss();
                                   }

                                   @Override
                                   public void onConfirmClick(ComponentDialog dialog, View v) {
                                       dialog.disMiss();
                                       initLocation();
                                   }
                               })
                               .setOutSideTouchDismiss(false)
                               .setOkColor(getResources().getColor(R.color.main_color_blue))
                               .create()
                               .show();
                return;
            }
            // map view 销毁后不在处理新接收的位置
            if (mapViewFmTrafficJam == null)
                return;

            // The fix's radius becomes the accuracy and its direction the bearing; the controller
            // gets both the raw BDLocation and this built record.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()) // 此处设置开发者获取到的方向信息，顺时针0-360
                                                                 .direction(location.getDirection())
                                                                 .latitude(location.getLatitude())
                                                                 .longitude(location.getLongitude())
                                                                 .build();
            if (mPresenter != null) {
                mPresenter.setMyLocationData(location, locData);
            }
        }
    };
    private LinearLayout llFmTrafficJamRouting;
    private BottomSheetBehavior behavior;
    private TextView tvFmTrafficJamRouteMin;
    private LocationClient mLocClient;
    private TextView tvFmTrafficJamRouteAward;
    private TextView tvFmTrafficJamRouteAwardTip;
    private ImageButton imgBtnFmTrafficJamDetail;
    /**
     * Latest car-status call, kept so onDestroy can cancel it; each retry or poll replaces it.
     */
    private Call mCarStatusCall;
    /**
     * Count of failed car-status retries. It is only ever incremented, so once three retries have
     * happened, later failures stop retrying.
     */
    private int retry;
    private TrafficJamCheckResponse mJamData;
    private TextView tvFmTrafficJamRouteDistance;
    private TextView tvFmTrafficJamRouteBegin;
    /**
     * Segments from the last loadJamSegment; null or empty hides the detail route panel, and a car
     * status with no active trip sets it to null.
     */
    private List mSegmentList;
    private TrafficJamRouteItemAdapter mJamRouteItemAdapter;
    private RecyclerView rvActTrafficJamRoute;
    private TextView tvFmTrafficJamAllRoute;
    private TextView tvFmTrafficJamMaxThan1;
    private TextView tvFmTrafficJamMaxThan2;
    private TextView tvFmTrafficJamMaxThan3;
    private TextView tvFmTrafficJamTip;
    /**
     * Set by the ViewStub's inflate listener, because a ViewStub can be inflated only once.
     */
    private boolean vsFmTrafficJamAwardIsInflated;
    private ImageView ivFmTrafficJamAwardDialog;
    /**
     * Set when an ad banner link is opened, so the next onResume refetches user data (the expiry
     * may have changed) and then clears it.
     */
    private boolean bannerClick;
    private TimeTextFlipper tfFmTrafficJamTimeFlipper;
    private ApiTrafficJam mApi;
    private TrafficJamTraceController mPresenter;
    private TrafficJamAdAdapter mAdAdapter;
    /**
     * Last peek height in pixels given to the bottom sheet and to the top panel's bottom margin.
     */
    private int peekHeight;
    /**
     * Trip state from the car-status reply or setDriveStatus: 0 shows the stopped summary and
     * keeps polling car status; any other value shows the live route and polls the trace.
     */
    private int driveStatus;
    private String driveStartTime;
    private FrameLayout flActTrafficJamDetailRoute;
    private View viewFmTrafficJamRouteStopRoot;
    private TextView tvFmTrafficJamExpiredTime;
    private ViewStub vsFmTrafficJamRouteStopRoot;
    private boolean vsFmTrafficJamStopIsInflated;
    private ComponentDialog mAwardDialog;
    private boolean isDestroy;
    private TextView tvFmTrafficJamRouteEndTip;
    /**
     * True when the last ad list was null or empty; it changes the peek height rule and turns off
     * the top panel's drag animation.
     */
    private boolean isAdEmpty;
    /**
     * Total jam seconds last sent to the time flipper, so the flipper restarts only when the total
     * changes.
     */
    private long lastJamDuration;
    private TextView tvFmTrafficJamRouteBeginTip;
    /**
     * Poll driver on the main looper; message 1000 is the only one handled and runs the poll
     * cycle.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Removing pending 1000s before queuing the next one keeps at most one pending
                    // poll, so repeated startTraceTask calls do not multiply the rate.
                    mHandler.removeMessages(1000);
                    mHandler.sendEmptyMessageDelayed(1000, 5000);
                    // 当行程状态为指定，一直等待用户开启自主行程，否则进行车况轨迹刷新
                    if (driveStatus == 0) {
                        getCarStatus();
                    } else if (mPresenter != null) {
                        mPresenter.getCarTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Puts the check response into the arguments under "data", the key that init reads back.
     */
    public static Fragment newInstance(TrafficJamCheckResponse data) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        Fragment fragment = new TrafficJamTraceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_traffic_jam_trace;
    }

    @Override
    protected void init() {
        // Without arguments, an activity or data, init stops early, leaving mApi and mPresenter
        // null; later code null-checks mPresenter for that case.
        if (getArguments() == null || getActivity() == null)
            return;
        mJamData = (TrafficJamCheckResponse) getArguments().getSerializable("data");
        if (mJamData == null)
            return;
        mApi = YmApiRequest.getInstance().create(ApiTrafficJam.class);
        mPresenter = new TrafficJamTraceController(this, mApi);
        mPresenter.onCreate();
        // The request is enqueued, so its reply arrives after init returns, by which time
        // initRvDetail has set up the header views the reply uses.
        getCarStatus();
        // Location starts only if both coarse and fine permissions are already granted; no
        // permission is requested here.
        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        }
        // Must run before setExpiredDate and before any car-status reply, since it inflates the
        // header that holds the tip, expiry and route views.
        initRvDetail();
        behavior = BottomSheetBehavior.from(rvFmTrafficJamDetail);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // With no ads the top panel stays in place and the sheet changes do not move it.
                if (isAdEmpty) return;
                if (i == BottomSheetBehavior.STATE_DRAGGING) {
                    // Dragging slides the top panel down by its own measured height and fades it
                    // out; returning to collapsed brings it back to offset 0 and full opacity.
                    clFmTrafficJamTop.animate()
                                     .translationY(clFmTrafficJamTop.getMeasuredHeight())
                                     .alpha(0)
                                     .start();
                } else if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    clFmTrafficJamTop.animate().translationY(0).alpha(1).start();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        // Only the flag is set here; the award image is looked up in showGiftBanner right after
        // inflate.
        vsFmTrafficJamAward.setOnInflateListener((stub, inflated) -> vsFmTrafficJamAwardIsInflated = true);
        // Fills the expiry tip from mJamData, or from the stored day count if it is null.
        setExpiredDate();
    }

    /**
     * The ad adapter fills the bottom sheet, and the detail tip layout is added as its header, so
     * the trip and expiry views scroll with the ads.
     */
    private void initRvDetail() {
        rvFmTrafficJamDetail.setHasFixedSize(true);
        rvFmTrafficJamDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdAdapter = new TrafficJamAdAdapter();
        rvFmTrafficJamDetail.setAdapter(mAdAdapter);
        mAdAdapter.setOnItemClickListener((adapter, view, position) -> {
            TrafficJamAdResponse.AdBanner bean = mAdAdapter.getItem(position);
            if (bean != null && getActivity() != null && !TextUtils.isEmpty(bean.getLink())) {
                navigate(bean.getLink());
                // Set only after a link is really opened, i.e. the item exists, the activity
                // exists and the link is non-empty.
                bannerClick = true;
            }
        });
        // Falls back to the application context if the fragment has already detached.
        View view = View.inflate(getActivity() == null ? AppContext.getInstance() : getActivity(),
                R.layout.include_traffic_jam_detail_tip, null);
        initHeader(view);
        mAdAdapter.addHeaderView(view);
        tvFmTrafficJamExpiredTime.setText(DateUtils.formatTime(mJamData.getExpiredTime(), "yyyy-MM-dd"));
    }

    /**
     * Caches header views and hooks the service-duration, all-route and detail buttons to this
     * fragment's onClick.
     */
    private void initHeader(View view) {
        tvFmTrafficJamAllRoute = view.findViewById(R.id.tvFmTrafficJamAllRoute);
        tvFmTrafficJamTip = view.findViewById(R.id.tvFmTrafficJamTip);
        tvFmTrafficJamExpiredTime = view.findViewById(R.id.tvFmTrafficJamExpiredTime);
        llFmTrafficJamRouting = view.findViewById(R.id.llFmTrafficJamRouting);
        tvFmTrafficJamRouteBegin = view.findViewById(R.id.tvFmTrafficJamRouteBegin);
        tvFmTrafficJamRouteAwardTip = view.findViewById(R.id.tvFmTrafficJamRouteAwardTip);
        tfFmTrafficJamTimeFlipper = view.findViewById(R.id.tfFmTrafficJamTimeFlipper);
        imgBtnFmTrafficJamDetail = view.findViewById(R.id.imgBtnFmTrafficJamDetail);
        rvActTrafficJamRoute = view.findViewById(R.id.rvActTrafficJamRoute);
        flActTrafficJamDetailRoute = view.findViewById(R.id.flActTrafficJamDetailRoute);
        vsFmTrafficJamRouteStopRoot = view.findViewById(R.id.vsFmTrafficJamRouteStopRoot);
        view.findViewById(R.id.tvFmTrafficJamServiceDuration).setOnClickListener(this);
        tvFmTrafficJamAllRoute.setOnClickListener(this);
        imgBtnFmTrafficJamDetail.setOnClickListener(this);
        vsFmTrafficJamRouteStopRoot.setOnInflateListener((stub, inflated) -> vsFmTrafficJamStopIsInflated = true);
        mJamRouteItemAdapter = new TrafficJamRouteItemAdapter();
        rvActTrafficJamRoute.setHasFixedSize(true);
        rvActTrafficJamRoute.setLayoutManager(new LinearLayoutManager(getActivity() == null ? AppContext
                .getInstance().getApplicationContext() : getActivity(), LinearLayoutManager.VERTICAL,
                false));
        rvActTrafficJamRoute.setAdapter(mJamRouteItemAdapter);
        rvActTrafficJamRoute.setVerticalScrollBarEnabled(true);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Unregisters and stops an earlier client first so a retry does not leave two clients
        // delivering fixes to the same listener.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(locationListener);
            mLocClient.stop();
        }
        try {
            mLocClient = new LocationClient(getActivity());
            // 注册监听函数
            mLocClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Asks Baidu for bd09ll coordinates, the coordinate type the Baidu map view uses.
            option.setCoorType("bd09ll");      //设置返回坐标类型
            mLocClient.setLocOption(option);
            mLocClient.start();
        } catch (Exception e) {
            LogHelper.getInstance().e("TrafficJamTraceFragment", "百度地图初始化定位失败");
            // Logs, then rethrows as an unchecked exception, so a client set-up failure ends the
            // calling code path.
            throw new RuntimeException(e);
        }
    }

    /**
     * Fetches car status and applies it: trip state, start time, which panel shows, and whether
     * polling starts.
     */
    private void getCarStatus() {
        mCarStatusCall = mApi.getCarStatus(new YmRequestParameters(null).toString(),
                InterfaceParameters.TRANS_PARAM_V);
        mCarStatusCall.enqueue(new CallbackHandler<TrafficJamCarStatusResponse>() {
            @Override
            protected void onSuccess(TrafficJamCarStatusResponse carStatus) {
                driveStatus = carStatus.getDriveStatus();
                // showJam runs before the other view updates because its first call inflates the
                // stopped-trip stub and fills the summary fields.
                showJam();
                driveStartTime = DateUtils.getHourMinute(carStatus.getDriveStartTime());
                mPresenter.setDriveStatus(carStatus.getDriveStatus());
                // A trip in progress that also reports success resets the award tip; any other
                // reply loads the last finished trace and clears the segment list and route
                // adapter.
                if (carStatus.getDriveStatus() != 0 && carStatus.isSuccess()) {
                    tvFmTrafficJamRouteAwardTip.setText(getStringById(R.string.traffic_jam_no_oil_award));
                    setExpiredDate();
                } else {
                    mPresenter.getLastTrace();
                    mSegmentList = null;
                    if (mJamRouteItemAdapter != null)
                        mJamRouteItemAdapter.setNewData(null);
                }

                // With segments this toggles the detail panel; with none it hides it.
                showJamDetail();
                // Status 1 clears the controller's trip data and the time flipper, so a new trip
                // starts from zero.
                if (carStatus.getDriveStatus() == 1) {
                    mPresenter.resetData();
                    if (tfFmTrafficJamTimeFlipper != null)
                        tfFmTrafficJamTimeFlipper.reset();
                }
                // Starts polling only when the fragment is not paused and no poll is already
                // queued; after the first reply the handler itself keeps the cycle going.
                if (!isPause && !mHandler.hasMessages(1000))
                    startTraceTask();
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Up to three retries follow a failure, each sending a new request right away.
                if (retry >= 3)
                    return;
                retry++;
                getCarStatus();
            }

            @Override
            protected boolean isDestroy() {
                return isDestroy;
            }
        });
    }

    /**
     * Switches between the live routing panel (driveStatus non-zero) and the stopped summary
     * (driveStatus 0), inflating the summary stub once and caching its fields.
     */
    public void showJam() {
        llFmTrafficJamRouting.setVisibility(driveStatus == 0 ? View.GONE : View.VISIBLE);
        if (!vsFmTrafficJamStopIsInflated) {
            viewFmTrafficJamRouteStopRoot = vsFmTrafficJamRouteStopRoot.inflate();
            tvFmTrafficJamMaxThan1 =
                    viewFmTrafficJamRouteStopRoot.findViewById(R.id.tvFmTrafficJamMaxThan1);
            tvFmTrafficJamMaxThan2 =
                    viewFmTrafficJamRouteStopRoot.findViewById(R.id.tvFmTrafficJamMaxThan2);
            tvFmTrafficJamMaxThan3 =
                    viewFmTrafficJamRouteStopRoot.findViewById(R.id.tvFmTrafficJamMaxThan3);
            tvFmTrafficJamRouteDistance = viewFmTrafficJamRouteStopRoot.findViewById(R.id
                                                                                            .tvFmTrafficJamRouteDistance);
            tvFmTrafficJamRouteMin =
                    viewFmTrafficJamRouteStopRoot.findViewById(R.id.tvFmTrafficJamRouteMin);
            tvFmTrafficJamRouteAward =
                    viewFmTrafficJamRouteStopRoot.findViewById(R.id.tvFmTrafficJamRouteAward);
            tvFmTrafficJamRouteBeginTip =
                    viewFmTrafficJamRouteStopRoot.findViewById(R.id.tvFmTrafficJamRouteBeginTip);
            tvFmTrafficJamRouteEndTip =
                    viewFmTrafficJamRouteStopRoot.findViewById(R.id.tvFmTrafficJamRouteEndTip);
            viewFmTrafficJamRouteStopRoot.findViewById(R.id.tvFmTrafficJamStopAllRoute)
                                         .setOnClickListener(this);
        }
        // Visibility is set after the inflate check so repeat calls only toggle the already
        // inflated view.
        if (viewFmTrafficJamRouteStopRoot != null)
            viewFmTrafficJamRouteStopRoot.setVisibility(driveStatus == 0 ? View.VISIBLE : View.GONE);
        // Panel heights change here, so the sheet's peek height is worked out again after layout.
        postSetPeekHeight();
    }

    /**
     * Points are capped at 999 for display: e.g. 1500 points and 600 s show the jam time and 999.
     * If either value is 0 or less, the no-award text is shown instead.
     */
    private void setPayDetail(int awardPoints, int jamTime) {
        if (awardPoints > 0 && jamTime > 0) {
            String tip = getString(R.string.traffic_jam_route_award_tip, DateUtils.formatSecondsInLocal(jamTime),
                    (awardPoints > 999 ? 999 : awardPoints));
            tvFmTrafficJamRouteAwardTip.setText(Html.fromHtml(tip));
            postSetPeekHeight();
        } else {
            tvFmTrafficJamRouteAwardTip.setText(getStringById(R.string.traffic_jam_no_oil_award));
        }
    }

    /**
     * Posting defers the work until after the pending layout pass, so setPeekHeight reads the
     * routing panel's measured height rather than a stale one.
     */
    private void postSetPeekHeight() {
        // 需等待view绘制完成
        mHandler.post(this::setPeekHeight);
    }

    /**
     * Clears any queued poll and runs one at once; message 1000 then reschedules itself every 5
     * seconds.
     */
    private void startTraceTask() {
        if (mHandler != null) {
            mHandler.removeMessages(1000);
            mHandler.sendEmptyMessage(1000);
        }
    }

    public void loadAdList(List bannerList) {
        // Null and empty lists count the same; the flag is set before the posted peek height
        // update reads it.
        isAdEmpty = bannerList == null || bannerList.isEmpty();
        postSetPeekHeight();
        mAdAdapter.setNewData(bannerList);
    }

    /**
     * With ads, peek is 210 dp when driveStatus is 0 and 192 dp otherwise. Without ads, status 0
     * gives 188 dp; else routing height plus 50 dp, e.g. 300 px + 100 px at density 2 = 400 px, or
     * 180 dp if not yet laid out.
     */
    private void setPeekHeight() {
        if (isAdEmpty) {
            int height = llFmTrafficJamRouting.getHeight();
            int defaultTip = DisplayUtils.dip2px(AppContext.getInstance(), 188);
            int padding = DisplayUtils.dip2px(AppContext.getInstance(), 50);
            if (height == 0) {
                // 一进页面初始化时
                height = DisplayUtils.dip2px(AppContext.getInstance(), 180);
            } else {
                // getHeight 是正式数字 + padding 50dp
                height += padding;
            }
            peekHeight = driveStatus == 0 ? defaultTip : height;
        } else {
            peekHeight = driveStatus == 0 ? DisplayUtils.dip2px(AppContext.getInstance(), 210) : DisplayUtils.dip2px
                    (AppContext.getInstance(), 192);
        }
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) clFmTrafficJamTop.getLayoutParams();
        // Giving the top panel a bottom margin equal to the peek height keeps it just above the
        // collapsed sheet.
        layoutParams.bottomMargin = peekHeight;
        clFmTrafficJamTop.setLayoutParams(layoutParams);
        behavior.setPeekHeight(peekHeight);
    }

    @OnClick({R.id.imgBtnActTrafficJamScale, R.id.ivFmTrafficJamAward})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFmTrafficJamAllRoute:
            case R.id.tvFmTrafficJamStopAllRoute:
                // Both all-route buttons, in the live header and in the stopped summary, open the
                // same route list.
                launch(TrafficJamRouteActivity.class);
                break;
            case R.id.imgBtnActTrafficJamScale:
                if (mPresenter != null)
                    mPresenter.backToLastPosition();
                break;
            case R.id.ivFmTrafficJamAward:
                launch(TrafficJamMilestoneActivity.class);
                break;
            case R.id.imgBtnFmTrafficJamDetail:
                showJamDetail();
                break;
            case R.id.ivFmTrafficJamAwardDialog:
                Bundle extras = new Bundle();
                extras.putInt("isNeedJump", 1);
                // The award overlay opens the route list with isNeedJump set to 1.
                launch(TrafficJamRouteActivity.class, extras);
                break;
            case R.id.tvFmTrafficJamServiceDuration:
                if (mJamData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("time", mJamData.getExpiredTime());
                    bundle.putLong("currentTime", mJamData.getCurrentTimeSecond());
                    launch(ServiceContinuedActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * With segments, each call flips the detail route panel between shown and hidden, swaps the
     * button icon, and reloads the list; without segments it only hides the panel.
     */
    private void showJamDetail() {
        if (mSegmentList == null || mSegmentList.isEmpty()) {
            flActTrafficJamDetailRoute.setVisibility(View.GONE);
            imgBtnFmTrafficJamDetail.setImageResource(R.drawable.ic_traffic_jam_btn_active);
        } else {
            if (flActTrafficJamDetailRoute.getVisibility() == View.GONE) {
                flActTrafficJamDetailRoute.setVisibility(View.VISIBLE);
                imgBtnFmTrafficJamDetail.setImageResource(R.drawable.ic_traffic_jam_btn_visited);
            } else {
                flActTrafficJamDetailRoute.setVisibility(View.GONE);
                imgBtnFmTrafficJamDetail.setImageResource(R.drawable.ic_traffic_jam_btn_active);
            }
            postSetPeekHeight();
            setJamData();
        }
    }

    /**
     * Runs only after a banner link was opened; it refreshes mJamData so the expiry tip shows any
     * renewal, then clears the flag.
     */
    private void getUserData() {
        if (!bannerClick) return;
        mApi.getUserInfo(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
            .enqueue(new CallbackHandler<TrafficJamCheckResponse>() {
                @Override
                protected void onSuccess(TrafficJamCheckResponse mJamData) {
                    TrafficJamTraceFragment.this.mJamData = mJamData;
                    setExpiredDate();
                    bannerClick = false;
                }

                @Override
                protected boolean isDestroy() {
                    return isDestroy;
                }
            });
    }

    /**
     * Fills the route list with a reversed copy of the segments, leaving mSegmentList's own order
     * as it was; a null list gives an empty adapter.
     */
    private void setJamData() {
        if (mJamRouteItemAdapter != null) {
            List list = new ArrayList();
            if (mSegmentList != null) {
                list.addAll(mSegmentList);
                Collections.reverse(list);
            }
            mJamRouteItemAdapter.setNewData(list);
        }
    }

    /**
     * Lets the controller change the trip state directly; showJam updates panel visibility and the
     * peek height.
     */
    public void setDriveStatus(int driveStatus) {
        this.driveStatus = driveStatus;
        showJam();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the poll; onResume restarts it.
        isPause = true;
        mHandler.removeMessages(1000);
        if (mPresenter != null)
            mPresenter.onPause();
    }

    private boolean mIsInit;
    private boolean isPause;

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // The first resume skips this because init's car-status reply starts polling; later
        // resumes restart it at once.
        if (isAdded() && mIsInit) {
            startTraceTask();
        }
        getUserData();
        mIsInit = true;
        if (mPresenter != null)
            mPresenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null)
            mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        // Set first so CallbackHandler's isDestroy reports true for any reply that arrives during
        // teardown.
        isDestroy = true;

        mHandler.removeMessages(1000);
        // Also drops posted setPeekHeight runnables, not just the poll messages.
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null)
            mPresenter.onDestroy();
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (mCarStatusCall != null) {
            mCarStatusCall.cancel();
        }
        if (mSegmentList != null) {
            mSegmentList.clear();
            mSegmentList = null;
        }
        tfFmTrafficJamTimeFlipper.onDestroy();
        super.onDestroy();
    }

    /**
     * Fills the stopped-trip summary from the last finished trace: start and end times, distance,
     * points and jam time, each with a marker shown when the value passes its display cap.
     */
    public void onLastTraceCallback(TrafficJamTraceDetailResponse response) {
        setExpiredDate();
        tvFmTrafficJamRouteBeginTip.setText(DateUtils.formatTime(response.getStartTime(), "MM-dd HH:mm"));
        tvFmTrafficJamRouteEndTip.setText(DateUtils.formatTime(response.getEndTime(), "MM-dd HH:mm"));
        // Mileage is divided by 1000 for display: 12345 shows the formatted form of 12.345. At
        // 999000 or more it shows 999; the second marker only shows above 999000, so exactly
        // 999000 shows 999 with no marker.
        if (response.getJamMileage() >= 999000) {
            tvFmTrafficJamRouteDistance.setText(String.valueOf(999));
        } else {
            tvFmTrafficJamRouteDistance.setText(DoubleUtil.formatValue(response.getJamMileage() / 1000f));
        }
        tvFmTrafficJamRouteAward.setText(String.valueOf(response.getJamPoints() > 999 ? 999 : response.getJamPoints
                ()));
        tvFmTrafficJamRouteMin.setText(TimeFormatter.getFormatTimeString(AppContext.getInstance()
                                                                                   .getApplicationContext(),
                false, response.getJamTime()));

        // 24 * 60 * 60 = 86400, so jam time is treated here as seconds and the first marker shows
        // past one day.
        if (response.getJamTime() > 24 * 60 * 60) {
            tvFmTrafficJamMaxThan1.setVisibility(View.VISIBLE);
        } else {
            tvFmTrafficJamMaxThan1.setVisibility(View.GONE);
        }
        tvFmTrafficJamMaxThan2.setVisibility(response.getJamMileage() > 999000 ? View.VISIBLE : View.GONE);
        tvFmTrafficJamMaxThan3.setVisibility(response.getJamPoints() > 999 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the service expiry tip: a date when more than 10 days are left, else a day count, and
     * stores the count so it can be shown when mJamData is null.
     */
    private void setExpiredDate() {
        int days = 0;
        long time = 0;
        if (mJamData == null) {
            days = (int) CommSharePreferenceUtil.getInstance()
                                                .getFloat("traffic_jam_service_left_day");
        } else {
            // Whole days left, truncated: e.g. a difference of 5.5 × 86400000 gives 5, which uses
            // the blue tip without a date.
            days =
                    (int) (1f * (mJamData.getExpiredTime() - mJamData.getCurrentTimeSecond()) / (24 * 60 * 60 *
                            1000));
            time = mJamData.getExpiredTime();
            CommSharePreferenceUtil.getInstance()
                                   .putFloat("traffic_jam_service_left_day",
                                           days);
        }
        // When mJamData is null, time stays 0, so this branch formats 0 as the date.
        if (days > 10) {
            tvFmTrafficJamTip.setText(getStringById(R.string.traffic_jam_warn_tip_expired_short));
            tvFmTrafficJamExpiredTime.setText(DateUtils.formatTime(time, "yyyy-MM-dd"));
        } else {
            String tip;
            if (days <= 3) {
                // One day or less, including a negative count, shows as 1 in the red tip; 2 and 3
                // show as is in red, 4 to 10 in blue.
                if (days <= 1) {
                    days = 1;
                }
                tip = getString(R.string.traffic_jam_service_tip_red, days);
            } else {
                tip = getString(R.string.traffic_jam_service_tip_blue, days);
            }
            tvFmTrafficJamTip.setText(Html.fromHtml(tip));
            tvFmTrafficJamExpiredTime.setText(null);
        }
    }

    /**
     * Updates the award tip and the trip start line, using the start time saved by the last
     * car-status reply.
     */
    public void loadJamDetail(int acquirePoints, int jamTime) {
        setPayDetail(acquirePoints, jamTime);
        tvFmTrafficJamRouteBegin.setText(getString(R.string.traffic_jam_route_start, driveStartTime));
    }

    /**
     * Stores the segments, sums their getTjTime into the current jam duration, and refreshes the
     * route list. A null response changes nothing, while a null segment list clears the stored
     * one.
     */
    public void loadJamSegment(TrafficJamSegmentResponse segmentList) {
        if (segmentList == null)
            return;
        mSegmentList = segmentList.getSegments();
        long currentJamDuration = 0;
        if (segmentList.getSegments() == null || segmentList.getSegments().isEmpty()) {
            flActTrafficJamDetailRoute.setVisibility(View.GONE);
            imgBtnFmTrafficJamDetail.setImageResource(R.drawable.ic_traffic_jam_btn_active);
        } else {
            for (TrafficJamGps gps : segmentList.getSegments()) {
                currentJamDuration += gps.getTjTime();
            }
        }
        // The flipper restarts only for a positive total that differs from the last: e.g. segments
        // of 30 and 45 give 75, which is skipped if lastJamDuration is already 75.
        if (currentJamDuration > 0) {
            if (lastJamDuration != currentJamDuration) {
                tfFmTrafficJamTimeFlipper.start(currentJamDuration);
                lastJamDuration = currentJamDuration;
            }
        }
        setJamData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with the view and unregistered in onDestroyView, so events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads event.obj as a long expiry, stores it divided by 1000 in mJamData, and redraws the
     * expiry tip; if mJamData is null the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DefaultEvent event) {
        long expiredTime = (long) event.obj;
        if (mJamData != null) {
            mJamData.setExpiredTime(expiredTime / 1000);
            setExpiredDate();
        }
    }

    /**
     * Shows the award overlay, inflating its stub on the first call and hooking its image to
     * onClick; false hides it.
     */
    public void showGiftBanner(boolean isShow) {
        if (isShow) {
            if (!vsFmTrafficJamAwardIsInflated) {
                View view = vsFmTrafficJamAward.inflate();
                ivFmTrafficJamAwardDialog = view.findViewById(R.id.ivFmTrafficJamAwardDialog);

                ivFmTrafficJamAwardDialog.setOnClickListener(this);
            }
            if (ivFmTrafficJamAwardDialog != null)
                ivFmTrafficJamAwardDialog.setVisibility(View.VISIBLE);
        } else {
            hideGiftBanner();
        }
    }

    /**
     * Level 0 or less hides the medal; 2, 3 and 4 pick blue, yellow and purple, and every other
     * positive level, 1 among them, shows green.
     */
    public void showLevelIcon(TrafficJamMilestoneResponse response) {
        if (response.level <= 0) {
            ivFmTrafficJamAward.setVisibility(View.GONE);
        } else {
            ivFmTrafficJamAward.setVisibility(View.VISIBLE);
            switch (response.level) {
                case 2:
                    ivFmTrafficJamAward.setImageResource(R.drawable.ic_traffic_jam_medal_blue);
                    break;
                case 3:
                    ivFmTrafficJamAward.setImageResource(R.drawable.ic_traffic_jam_medal_yellow);
                    break;
                case 4:
                    ivFmTrafficJamAward.setImageResource(R.drawable.ic_traffic_jam_medal_purple);
                    break;
                default:
                    ivFmTrafficJamAward.setImageResource(R.drawable.ic_traffic_jam_medal_green);
                    break;
            }
        }
    }

    public void showAwardDialog(TrafficJamAwardResponse response) {
        if (getActivity() == null)
            return;
        // Any earlier award dialog is dismissed first so only the newest one stays in mAwardDialog
        // and on screen.
        dismissDialog();
        TrafficJamAwardDialog dialog = new TrafficJamAwardDialog((BaseActivity) getActivity());
        dialog.setData(response);

        YmDialogBuilder builder = new YmDialogBuilder(getActivity());
        builder.setPriority(100);
        builder.setDialogComponent(dialog);
        builder.setOutSideTouchDismiss(false);
        builder.setEdgeMargin(0);
        builder.setDialogBackgroundColor(Color.TRANSPARENT);
        mAwardDialog = builder.create();
        mAwardDialog.show();
    }

    /**
     * Errors from dismissing, such as a window already gone, are caught and printed so they do not
     * break the caller.
     */
    private void dismissDialog() {
        try {
            if (mAwardDialog != null)
                mAwardDialog.disMiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideGiftBanner() {
        if (ivFmTrafficJamAwardDialog != null)
            ivFmTrafficJamAwardDialog.setVisibility(View.GONE);
    }

    /**
     * Only for a user with data and a jam count of 0 or less, and with no segments, this switches
     * the main activity to page 0 with mJamData.
     */
    public void checkUserJam() {
        if (mJamData == null || mJamData.getJamCnt() > 0)
            return;
        if (mSegmentList == null || mSegmentList.isEmpty()) {
            if (getActivity() == null)
                return;
            ((TrafficJamMainActivity) getActivity()).gotoPage(mJamData, 0);
        }
    }
}
