/*
 * Shows one recorded trip. It reads the trip id from the launching intent and makes sure location
 * permission is held. It then requests the trip detail from the server and fills a statistics
 * grid, address labels, a time summary and a Baidu map with the driven route. The reply reaches
 * the main thread through a posted ShowDataRunnable, and showData stores the server addresses that
 * the reverse-geocode listeners check before writing their own. Start and end points are looked up
 * one after the other through a single shared GeoCoder. A navigation-bar button fetches share
 * content for WeChat or link copying, and a delete button removes the trip and returns its id to
 * the caller.
 */
package com.ym.ecpark.obd.activity.track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.dialog.GoLocationDialog;
import com.ym.ecpark.commons.dialog.ShareDialog;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.commons.weixin.WeChatShareUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDriverEvaluate;
import com.ym.ecpark.httprequest.api.ApiShare;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.DriverDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;
import com.ym.ecpark.model.CZHLatLng;
import com.ym.ecpark.model.DriverDetail;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.driver.DriverLocusActivity;
import com.ym.ecpark.obd.adapter.DriverDetailsGridViewAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.MyGridView;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 行程详情
 */

public class TrackDetailActivity extends CommonActivity {

    /**
     * Last trip detail from the server, set only when the detail request succeeds. The map cover
     * passes it as a Serializable to DriverLocusActivity, and onDestroy clears it.
     */
    private DriverDetail detail;
    /**
     * Kept in a field so onDestroy can remove the post if it has not run yet.
     */
    private ShowDataRunnable showDataRunnable;
    private boolean isTourist = false;

    private RelativeLayout mapBgRl;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageView mapBgImg;

    /**
     * One GeoCoder serves both the start and end lookups. onDestroy releases it and sets it to
     * null, and the start listener tests for null before issuing the end lookup.
     */
    private GeoCoder mSearch = null; // 搜索模块
    private ProgressBar startaddrPb, endaddrPb;
    private TextView startAddr, endAddr;
    private FrameLayout startAddrLy, endAddrLy;
    private DriverDetailsGridViewAdapter adapter;
    /**
     * Raw list of display strings for the grid. It is created in init, handed to the adapter in
     * findView and filled by showData, so all three must keep working on this same instance.
     */
    private List list;

    private TextView carbonEmissionsTv;
    private TextView totalDesTimeTv;
    private TextView totalDesTv;

    /**
     * Both marker icons are built when the activity object is constructed, before init runs.
     * moveToCenter skips a marker whose icon is null.
     */
    BitmapDescriptor startIcon = BaiduMapHelper.getInstance().fromResource(R.drawable.driver_route_start_ic);
    BitmapDescriptor endIcon = BaiduMapHelper.getInstance().fromResource(R.drawable.driver_route_end_ic);

    // 起始地址
    private String startAddressStr = "";
    // 目的地址
    private String endAddressStr = "";
    /**
     * 行程id
     */
    private long evaluationId;
    /**
     * Replaced by a new dialog on every share-button tap; the share callbacks dismiss whichever
     * instance is current at that moment.
     */
    private ShareDialog mShareDialog;

    /**
     * Each tap builds a fresh ShareDialog, lets it be closed by back or an outside touch, wires it
     * to onShareBtnClick and shows it.
     */
    private NavigationBarBuilder.OnButtonClickListener mOnButtonClickListener = new NavigationBarBuilder.OnButtonClickListener() {

        @Override
        public void onClick(View v) {
            mShareDialog = new ShareDialog(TrackDetailActivity.this);
            mShareDialog.setCancelable(true);
            mShareDialog.setCanceledOnTouchOutside(true);
            mShareDialog.setOnShareBtnClickListener(onShareBtnClick);
            mShareDialog.show();
        }
    };


    /**
     * Maps the dialog's target code to an action. Code 4 only closes the dialog and sends no
     * request. Any other code first fetches share content, then acts on the reply: 0 shares to the
     * WeChat friend circle, 1 to a WeChat chat, 2 copies the link, and anything else only
     * dismisses the dialog. A null reply body does nothing, and a failed call shows a
     * network-error toast.
     */
    private ShareDialog.OnShareBtnClick onShareBtnClick = new ShareDialog.OnShareBtnClick() {

        @Override
        public void onShareBtnClick(final int target) {
            // 4: 取消
            if (target == 4) {
                mShareDialog.dismiss();
                return;
            }
            YmApiRequest.getInstance().create(ApiShare.class)
                    .share(new YmRequestParameters(TrackDetailActivity.this, ApiShare.PARAMETER, "222").toString(),
                            InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    YmShareResponse ymShareResponse = (YmShareResponse) response.body();
                    if (ymShareResponse != null) {
                        // The switch runs inside the asynchronous reply, which is why target is a
                        // final parameter. The dialog stays open after targets 0, 1 and 2.
                        switch (target) {
                            case 0: {
                                doShareToFriendCircle(TrackDetailActivity.this, ymShareResponse);
                                break;
                            }
                            case 1: {
                                doShareToWechat(TrackDetailActivity.this, ymShareResponse);
                                break;
                            }
                            case 2: {
                                doCopyLink(TrackDetailActivity.this, ymShareResponse);
                                break;
                            }
                            default: {
                                mShareDialog.dismiss();
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    ToastUtil.toastNetWorkError();
                }
            });
        }
    };
    /**
     * Built while the activity object is constructed on the main thread, so runnables posted to it
     * run there and may touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * Entry point called by the base class. It reads the trip id, defaulting to 0 when the extra
     * is missing, records tourist status and binds the views. Data loads only once location
     * permission is held. Without it, the location group is requested; a cancel, or a grant that
     * still fails the check, shows the permission dialog instead of loading.
     */
    @Override
    protected void init() {
        evaluationId = getIntent().getLongExtra("evaluation_id", 0L);
        list = new ArrayList();
        isTourist = UserUtil.isTourist(this);
        // Must run before startLogic, because getDriverDetail shows the address progress bars that
        // findView looks up.
        findView();
        if (YmPermissionUtils.checkLocationPermission(mContext)) {
            startLogic();
        } else {
            //动态申请定位权限
            EasyPermission.with(this).addPermissions(Permission.Group.LOCATION)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map map) {

                            // The grant callback alone is not taken as proof. Permission is
                            // checked again, with false as the extra argument, before anything
                            // loads.
                            if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                                startLogic();
                            } else {
                                showPermissionDialog(R.string.remind_location_tip);
                            }
                        }

                        @Override
                        public void onCancel(String permission) {
                            showPermissionDialog(R.string.remind_location_tip);
                        }
                    });
        }
    }

    /**
     * 初始化
     */
    private void startLogic() {
        // Called from init and again from onResume after the user returns from settings. Each call
        // sends a new detail request.
        getDriverDetail(evaluationId);
    }

    /**
     * Binds every view and sets the map up as a fixed preview at zoom 15. It also wires the map
     * cover, the statistics grid and the delete button.
     */
    private void findView() {
        setNavBarRightTextBtn(getString(R.string.btn_share), mOnButtonClickListener);
        mMapView = (MapView) findViewById(R.id.driver_driverdetail_mv);
        carbonEmissionsTv = (TextView) findViewById(R.id.driver_driverdetail_carbon_emissions_tv);

        mBaiduMap = mMapView.getMap();
        mSearch = GeoCoder.newInstance();

        // Children are removed from the highest index down. Removing index 2 first leaves index 1
        // on the same child; the reverse order would shift the third child into slot 1 and remove
        // it instead.
        mMapView.removeViewAt(2);
        mMapView.removeViewAt(1);

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(msu);

        UiSettings settings = mBaiduMap.getUiSettings();
        // With every gesture and the compass off, the map only displays the track. Taps land on
        // the image laid over it, which opens DriverLocusActivity.
        settings.setZoomGesturesEnabled(false);
        settings.setScrollGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        settings.setCompassEnabled(false);

        mapBgRl = (RelativeLayout) findViewById(R.id.driver_driverdetail_map_bg_rl);
        mapBgImg = (ImageView) findViewById(R.id.driver_driverdetail_map_bg_img);

        mapBgImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("DriverDetail", detail);
                launch(DriverLocusActivity.class, bundle);
            }
        });

        startAddr = (TextView) findViewById(R.id.driver_driverdetail_startaddr_tv);
        endAddr = (TextView) findViewById(R.id.driver_driverdetail_endaddr_tv);

        startaddrPb = (ProgressBar) findViewById(R.id.driver_driverdetail_startaddr_pb);
        endaddrPb = (ProgressBar) findViewById(R.id.driver_driverdetail_endaddr_pb);

        startAddrLy = (FrameLayout) findViewById(R.id.driver_driverdetail_startaddr_ly);
        endAddrLy = (FrameLayout) findViewById(R.id.driver_driverdetail_endaddr_ly);

        totalDesTimeTv = (TextView) findViewById(R.id.driver_driverdetail_totaldes_time_tv);
        totalDesTv = (TextView) findViewById(R.id.driver_driverdetail_totaldes_tv);

        MyGridView gv = (MyGridView) findViewById(R.id.driver_driverdetail_gv);
        gv.setSelector(R.color.gray);
        // The adapter shares the list instance that showData fills later, and showData refreshes
        // it through notifyData.
        adapter = new DriverDetailsGridViewAdapter(this, list);
        gv.setAdapter(adapter);

        TextView deleteTv = (TextView) findViewById(R.id.driver_driverdetail_delete_track_tv);
        // Deletion takes two steps: the tap only opens a confirm dialog, and deleteEvaluation runs
        // from that dialog's listener.
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteEvaluation(evaluationId);
                    }
                };
                AlertDialogs.alertDeleteTrack(TrackDetailActivity.this, listener);
            }
        });
    }

    /**
     * 删除行程
     *
     * @param evaluationId 行程id
     */
    private void deleteEvaluation(long evaluationId) {
        // Sends the delete request under a loading dialog that both callbacks close. On success
        // the id goes back to the caller as a String extra named id with RESULT_OK, then
        // AppManager is asked to finish. A refused delete shows the server message only when it is
        // not empty; a null body shows a system-error toast.
        Call call = YmApiRequest.getInstance().create(ApiDriverEvaluate.class).deleteEvaluation(new YmRequestParameters(
                        ApiDriverEvaluate.EVALUATION_DELETE, String.valueOf(evaluationId)).toString(),
                InterfaceParameters.TRANS_PARAM_V);
        String msg = getResources().getString(R.string.dialog_loading_submit);
        SweetAlertDialogs.getInstance().dialogShow(msg, mContext);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                SweetAlertDialogs.getInstance().dialogCancel(TrackDetailActivity.this);
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        Intent intent = new Intent();
                        intent.putExtra("id", String.valueOf(evaluationId));
                        // The result is set before the finish call so that the caller receives the
                        // deleted id.
                        setResult(Activity.RESULT_OK, intent);
                        AppManager.getInstance().finishActivity();
                    } else {
                        if (StringUtil.isNotEmpty(baseResponse.getMsg())) {
                            ToastUtil.toastShow(baseResponse.getMsg());
                        }
                    }
                } else {
                    ToastUtil.toastSystemError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(TrackDetailActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * 分享到微信
     */
    private void doShareToWechat(Context context, YmShareResponse ymShareResponse) {
        // All three share helpers run the same checks. A null reply shows a network error, and a
        // reply that did not succeed shows the server's message instead of sharing.
        if (ymShareResponse == null) {
            ToastUtil.toastNetWorkError();
            return;
        }
        if (!ymShareResponse.isSuccess()) {
            ToastUtil.toastShow(ymShareResponse.getMsg());
            return;
        }
        // The last argument picks the destination: 0 here for a chat, 1 in doShareToFriendCircle
        // for the friend circle. Title, content, image and link all come from the reply.
        WeChatShareUtil.shareBtnClick(context, getWechatApi(context), ymShareResponse.title,
                ymShareResponse.content, ymShareResponse.imgUrl, ymShareResponse.shareUrl, 0);
    }

    /**
     * 分享到朋友圈
     */
    private void doShareToFriendCircle(Context context, YmShareResponse ymShareResponse) {
        if (ymShareResponse == null) {
            ToastUtil.toastNetWorkError();
            return;
        }
        if (!ymShareResponse.isSuccess()) {
            ToastUtil.toastShow(ymShareResponse.getMsg());
            return;
        }
        WeChatShareUtil.shareBtnClick(context, getWechatApi(context), ymShareResponse.title,
                ymShareResponse.content, ymShareResponse.imgUrl, ymShareResponse.shareUrl,
                1);
    }

    /**
     * 复制链接
     */
    private void doCopyLink(Context context, YmShareResponse ymShareResponse) {
        if (ymShareResponse == null) {
            ToastUtil.toastNetWorkError();
            return;
        }
        if (!ymShareResponse.isSuccess()) {
            ToastUtil.toastShow(ymShareResponse.getMsg());
            return;
        }
        // Only the share URL goes to the clipboard. Title, content and image are not used for this
        // target.
        AndroidUtils.copy(context, ymShareResponse.shareUrl);
        ToastUtil.toastShow(context.getResources().getString(R.string.toast_copy_success));
    }

    /**
     * 获取微信api
     */
    private IWXAPI getWechatApi(Context context) {
        // A new API object is created for every share rather than kept in a field.
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }


    /**
     * 获取驾驶行为详情
     *
     * @param id 驾驶行为记录id
     */
    private void getDriverDetail(long id) {
        // 请求驾驶行为详情接口
        Call call = YmApiRequest.getInstance().create(ApiDriverEvaluate.class).getDriverEvaluationDetail(
                new YmRequestParameters(ApiDriverEvaluate.EVALUATION_DETAIL, String.valueOf(id)).toString(),
                InterfaceParameters.TRANS_PARAM_V);

        // The loading dialog and both address spinners are shown before the request. The spinners
        // stay until showData or a geocode listener hides them.
        String msg = this.getApplication().getString(R.string.dialog_loading_request_info);
        SweetAlertDialogs.getInstance().dialogShow(msg, this);
        startaddrPb.setVisibility(View.VISIBLE);
        endaddrPb.setVisibility(View.VISIBLE);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // When this activity is no longer the current one, the reply is dropped before any
                // view is touched.
                if (!AppManager.getInstance().isCurrent(TrackDetailActivity.this)) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(TrackDetailActivity.this);

                DriverDetailResponse driverDetailResponse = (DriverDetailResponse) response.body();
                if (driverDetailResponse != null) {
                    if (driverDetailResponse.isSuccess()) {
                        detail = driverDetailResponse.getDetail();

                        // Display is posted to the handler instead of running inline. The runnable
                        // is kept in a field so onDestroy can cancel it if it has not run yet.
                        showDataRunnable = new ShowDataRunnable(detail);
                        mHandler.post(showDataRunnable);
                    } else {
                        if (StringUtil.isNotEmpty(driverDetailResponse.getMsg())) {
                            ToastUtil.toastShow(driverDetailResponse.getMsg());
                        }
                    }
                } else {
                    // A null body counts as a network error here, while deleteEvaluation reports
                    // the same case as a system error.
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(TrackDetailActivity.this);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Fills the screen from one detail. Twelve grid values go into the list in a fixed order, each
     * passed through getValue. Server addresses fill the labels and are kept for the geocode
     * listeners. The map shows a route, a placeholder or nothing, and then emissions, rating and
     * time range are set. A null detail sets only the spinners, address dashes and ten dash
     * entries.
     */
    private void showData(DriverDetail detail) {
        if (detail != null) {
            // Values are added by position; changing this order changes which list position holds
            // which statistic.
            list.add(getValue(detail.getTotalMileage()));
            list.add(getValue(detail.getFuelConsumption()));
            list.add(getValue(detail.getAvgSpeed()));
            list.add(getValue(detail.getFastestSpeed()));
            list.add(getValue(detail.getAccelerateTimes()));
            list.add(getValue(detail.getBreakTimes()));
            list.add(getValue(detail.getFatigueDrivingTimes()));
            list.add(getValue(detail.getSpeedingSpeeds()));
            list.add(getValue(detail.getHotTime()));
            list.add(getValue(detail.getTotalExp()));
            list.add(getValue(detail.getOilType()));
            list.add(getValue(detail.getOilCost()));
            // Kept in fields because the geocode listeners write their own address only when these
            // are empty, so a server address always wins over a geocoded one.
            startAddressStr = detail.getStartAddress();
            endAddressStr = detail.getEndAddress();
            startaddrPb.setVisibility(View.GONE);
            endaddrPb.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(startAddressStr)) {
                startAddr.setText(startAddressStr);
            } else {
                startAddr.setText("--");
            }
            if (!TextUtils.isEmpty(endAddressStr)) {
                endAddr.setText(endAddressStr);
            } else {
                endAddr.setText("--");
            }
            // Three map states. A flag other than 1 hides the whole map area. Flag 1 with points
            // shows the live map under a transparent, clickable cover. Flag 1 without points shows
            // the driver_map image and disables the cover.
            if (detail.getHasRecordWheelPath() == 1) {
                List<CZHLatLng> latlngs = detail.getGps();
                if (latlngs != null && latlngs.size() > 0) {
                    List<LatLng> pts = new ArrayList<LatLng>();
                    // A polyline needs at least two points, so a single fix is added twice. This
                    // gives a zero-length line, and the start and end markers sit on the same
                    // spot.
                    if (latlngs.size() == 1) {
                        LatLng pt = new LatLng(latlngs.get(0).getLatitude(), latlngs.get(0).getLongitude());
                        pts.add(pt);
                        pts.add(pt);
                    } else if (latlngs.size() > 10000) {
                        for (int i = 0; i < 10000; i++) {
                            pts.add(new LatLng(latlngs.get(i).getLatitude(), latlngs.get(i).getLongitude()));
                        }
                    } else {
                        for (CZHLatLng latLng : latlngs) {
                            pts.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
                        }
                    }
                    if (pts.size() > 0) {
                        // Markers, zoom and the start lookup are set up before the polyline is
                        // added.
                        moveToCenter(pts);
                        //增加折线
                        OverlayOptions ooPolyline = new PolylineOptions().width(11).color(0xff00c2e6).points(pts);
                        try {
                            mBaiduMap.addOverlay(ooPolyline);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (latlngs != null && latlngs.size() > 0) {
                    mapBgRl.setVisibility(View.VISIBLE);
                    mMapView.setVisibility(View.VISIBLE);
                    mapBgImg.setBackgroundResource(R.drawable.transparent);
                    mapBgImg.setEnabled(true);
                } else {
                    mapBgRl.setVisibility(View.VISIBLE);
                    mMapView.setVisibility(View.GONE);
                    mapBgImg.setBackgroundResource(R.drawable.driver_map);
                    mapBgImg.setEnabled(false);
                }
            } else {
                mapBgRl.setVisibility(View.GONE);
                mMapView.setVisibility(View.GONE);
                mapBgImg.setVisibility(View.GONE);
            }
            // Runs for every non-null detail, whatever the map state, so the grid always picks up
            // the twelve values.
            adapter.notifyData(list);

            // An empty emission value shows 0, unlike the grid cells, which show --.
            if (StringUtil.isEmpty(detail.getCarbonEmissions())) {
                carbonEmissionsTv.setText("0");
            } else {
                carbonEmissionsTv.setText(detail.getCarbonEmissions());
            }

            String configName = detail.getTotalDes();
            if (StringUtil.isNotEmpty(configName)) {
                totalDesTv.setText("总评 " + configName);
            } else {
                totalDesTv.setText("总评 --");
            }

            // Each end of the time range falls back to -- on its own, so a missing end time still
            // shows the formatted start time.
            String startTime = "--";
            String endTime = "--";
            if (StringUtil.isNotEmpty(detail.getStartTime())) {
                startTime = DateUtil.formatStrDateMMddHHmm(detail.getStartTime());
            }

            if (StringUtil.isNotEmpty(detail.getEndTime())) {
                endTime = DateUtil.formatStrDateMMddHHmm(detail.getEndTime());
            }

            // The 1000L factor turns the product into a long before it is passed on; for example,
            // a driving time of 3600 becomes 3600000.
            String value = DateUtil.hasStopTime(detail.getDrivingTime() * 1000L);
            totalDesTimeTv.setText(startTime + " ~ " + endTime + " 全程约" + value);

        } else {
            startaddrPb.setVisibility(View.GONE);
            endaddrPb.setVisibility(View.GONE);
            startAddr.setText("--");
            endAddr.setText("--");
            for (int i = 0; i < 10; i++) {
                list.add("--");
            }
        }

    }

    /**
     * Turns an empty value into the -- placeholder and returns any other text unchanged, so "0"
     * stays "0".
     */
    private String getValue(String value) {
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        return "--";
    }

    /**
     * 地图特定区域显示
     *
     * @param pts 轨迹点
     */
    private void moveToCenter(List<LatLng> pts) {
        // Only the first and last points matter here. It starts the start-point lookup, puts start
        // and end markers at z-index 9, zooms by the straight distance between the two, and
        // centres on the middle of their bounding box. The route in between plays no part, so a
        // round trip ending where it began gives distance 0 and zoom 19.
        try {
            if (null != pts && pts.size() > 0) {
                LatLng startLatlng = pts.get(0);
                LatLng endLatlng = pts.get(pts.size() - 1);
                if (startLatlng == null || endLatlng == null) {
                    return;
                }

                if (mSearch == null) {
                    return;
                }

                // The start listener carries the end point and issues the end lookup itself, since
                // the shared GeoCoder holds one listener at a time. Starting both lookups here
                // would let the second listener replace the first.
                mSearch.setOnGetGeoCodeResultListener(new OnGetAddrGeoCoderResultListener(startLatlng, endLatlng));
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(startLatlng));

                if (startIcon != null) {
                    OverlayOptions startOptions = new MarkerOptions().position(startLatlng).icon(startIcon).zIndex(9);
                    mBaiduMap.addOverlay(startOptions);
                }
                if (endIcon != null) {
                    OverlayOptions endOptions = new MarkerOptions().position(endLatlng).icon(endIcon).zIndex(9);
                    mBaiduMap.addOverlay(endOptions);
                }

                /*
                 * 设置地图显示范围
                 */
                double distance = DistanceUtil.getDistance(startLatlng, endLatlng);
                // Zoom is set first, and the second update moves only the centre, so the zoom
                // chosen here is kept. Endpoints 5000 apart give 13.
                MapStatusUpdate mapStateUpdate = MapStatusUpdateFactory.zoomTo(getZoom(distance));
                mBaiduMap.setMapStatus(mapStateUpdate);

                // 创建provinceBounds
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(startLatlng);
                builder.include(endLatlng);
                LatLngBounds provinceBounds = builder.build();
                mapStateUpdate = MapStatusUpdateFactory.newLatLng(provinceBounds.getCenter());
                mBaiduMap.setMapStatus(mapStateUpdate);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_track_driverdetail;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * The Baidu MapView must receive the activity's pause, resume and destroy calls. onPause,
     * onResume and onDestroy forward them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 从系统设置get回来
         */
        if (isOpenPermissionSetting()) {
            // The flag is cleared before the check so later resumes do not repeat it. If
            // permission is still missing, a toast is shown and the screen closes; otherwise the
            // data is loaded.
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                startLogic();
            }
        }
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The pending display is cancelled first so showData cannot run after teardown. The
        // GeoCoder is then destroyed and nulled, which stops a late start result from issuing the
        // end lookup.
        mHandler.removeCallbacks(showDataRunnable);
        showDataRunnable = null;
        mSearch.destroy();
        mSearch = null;
        mMapView.onDestroy();
        detail = null;
        super.onDestroy();
    }

    /**
     * Maps a distance to a zoom level through descending thresholds, each a strict greater-than.
     * Wider gaps get smaller levels, from 3 above 3000000 down to 19 at 60 or less. For example,
     * 700 passes the test against 600 and returns 15, while exactly 600 fails it and returns 16 at
     * the next test.
     */
    private float getZoom(double distance) {
        if (distance > 3000000) {
            return 3;
        }
        if (distance > 1500000) {
            return 4;
        }
        if (distance > 600000) {
            return 5;
        }
        if (distance > 300000) {
            return 6;
        }
        if (distance > 150000) {
            return 7;
        }
        if (distance > 75000) {
            return 8;
        }
        if (distance > 60000) {
            return 9;
        }

        if (distance > 30000) {
            return 10;
        }
        if (distance > 15000) {
            return 11;
        }
        if (distance > 6000) {
            return 12;
        }
        if (distance > 3000) {
            return 13;
        }
        if (distance > 1500) {
            return 14;
        }
        if (distance > 600) {
            return 15;
        }
        if (distance > 300) {
            return 16;
        }
        if (distance > 150) {
            return 17;
        }

        if (distance > 60) {
            return 18;
        }
        return 19;
    }

    /**
     * Handles the start-point lookup, then always issues the end-point lookup, whether or not the
     * start succeeded, unless the GeoCoder has already been destroyed.
     */
    private class OnGetAddrGeoCoderResultListener implements OnGetGeoCoderResultListener {

        LatLng startLatlng;

        LatLng endLatlng;

        OnGetAddrGeoCoderResultListener(LatLng s, LatLng e) {
            super();
            this.startLatlng = s;
            this.endLatlng = e;
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On an error the spinner is hidden, and -- is shown only when the server gave no
            // start address. An error result that still carries address detail is also handled by
            // the block below.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                startaddrPb.setVisibility(View.GONE);
                if (TextUtils.isEmpty(startAddressStr)) {
                    startAddr.setText("--");
                }
            }
            if (result != null && result.getAddressDetail() != null) {
                String city = result.getAddressDetail().city; // 城市
                String district = result.getAddressDetail().district; // 区县
                String street = result.getAddressDetail().street; // 街道
                String streetNumber = result.getAddressDetail().streetNumber; // 门牌号码
                // Street plus number is used first; when that is empty, city plus district is
                // used. A street "Main" with number "8" gives "Main8".
                String address = street + streetNumber;

                if (StringUtil.isEmpty(address)) {
                    address = city + district;
                }

                startaddrPb.setVisibility(View.GONE);
                if (TextUtils.isEmpty(startAddressStr)) {
                    startAddr.setText(address);
                }
                // The start block becomes clickable only when address detail exists. It opens the
                // location dialog with the geocoded address, even when the label shows the
                // server's address.
                startAddrLy.setOnClickListener(new ShowToMapClickListener(startLatlng, address));
            }
            // 起点解析完成后再解析终点
            if (mSearch == null) {
                return;
            }
            mSearch.setOnGetGeoCodeResultListener(new OnGetEndGeoCoderResultListener(endLatlng));
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(endLatlng));
        }
    }

    /**
     * Last link of the lookup chain. It mirrors the start listener for the end point and issues no
     * further lookup.
     */
    private class OnGetEndGeoCoderResultListener implements OnGetGeoCoderResultListener {

        LatLng endLatlng;

        OnGetEndGeoCoderResultListener(LatLng e) {
            super();
            this.endLatlng = e;
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                endaddrPb.setVisibility(View.GONE);
                if (TextUtils.isEmpty(endAddressStr)) {
                    endAddr.setText("--");
                }
            }
            if (result != null && result.getAddressDetail() != null) {
                String city = result.getAddressDetail().city; // 城市
                String district = result.getAddressDetail().district; // 区县
                String street = result.getAddressDetail().street; // 街道
                String streetNumber = result.getAddressDetail().streetNumber; // 门牌号码
                String address = street + streetNumber;

                if (StringUtil.isEmpty(address)) {
                    address = city + district;
                }

                endaddrPb.setVisibility(View.GONE);
                if (TextUtils.isEmpty(endAddressStr)) {
                    endAddr.setText(address);
                }
                endAddrLy.setOnClickListener(new ShowToMapClickListener(endLatlng, address));
            }

        }
    }

    /**
     * Opens a GoLocationDialog for one point and the address found for it.
     */
    private class ShowToMapClickListener implements View.OnClickListener {
        LatLng point;
        String addr;

        ShowToMapClickListener(LatLng p, String a) {
            super();
            this.point = p;
            this.addr = a;
        }

        @Override
        public void onClick(View v) {
            GoLocationDialog goLocationDialog = new GoLocationDialog(TrackDetailActivity.this, point, addr);
            goLocationDialog.show();
        }
    }

    /**
     * Holds the detail it was built with, so the display uses the reply it was posted for even if
     * the activity's field changes or is cleared later.
     */
    private class ShowDataRunnable implements Runnable {
        DriverDetail detail;

        ShowDataRunnable(DriverDetail detail) {
            super();
            this.detail = detail;
        }

        @Override
        public void run() {
            showData(detail);
        }
    }
}
