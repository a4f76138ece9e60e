/*
 * Draws a traffic-jam trip on a Baidu map for a fragment reached through get(), and fetches ads,
 * milestone level, reward state, jam segments and car traces from the jam API. getCarTrace sends
 * the segment and trace requests together. The segment callback stores the segments, trip id and
 * top score, which the trace callback later uses to colour red sections and to claim an award when
 * the car stops. onCreate has to run before any drawing because it creates the trace list and
 * icons, and onDestroy sets isDestroy so late callbacks return early. Live-drive and last-trip
 * drawing share the collected points, the bounds builder and the centering and touch flags.
 */
package com.ym.ecpark.obd.activity.trafficjam.controller;

import android.graphics.Point;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficDriveGps;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAdResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAwardResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamGps;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamMilestoneResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamSegmentResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamTraceDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamTraceDriveResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.trafficjam.TrafficJamTraceFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficJamTraceController extends BaseController {
    private BitmapDescriptor mStartIcon;// 开始图标
    private BitmapDescriptor mEndIcon;// 结束图标

    /**
     * Jam segments from the latest segment response, used to find the red sections of the live
     * trace; set to null when a response arrives unsuccessful or after destroy.
     */
    private List mJamGspList;
    /**
     * Trace points collected across polls. Each live poll appends its points and the whole list is
     * redrawn; resetData, or the first live poll after a last trip was drawn, empties it.
     */
    private List mTraceGspList;

    /**
     * True when the last finished map movement had start reason 1; while it is set, center()
     * leaves the camera alone.
     */
    private boolean isTouchMap;
    /**
     * Asks for one recenter after the next drawing; drawJamTrack clears it once it has centered.
     */
    private boolean needCenter = true;
    /**
     * Set after the last finished trip is drawn. It stops getLastTrace from fetching again and
     * makes the next live trace wipe the old trip first.
     */
    private boolean hasDrawStopTrace;
    /**
     * tripId and topScore come from the latest segment response and decide in onStopCar whether an
     * award is claimed.
     */
    private long tripId;
    private int topScore;
    /**
     * 0 is handled as stopped; 1 makes drawJamTrack ask for centering again.
     */
    private int driveStatus;

    /**
     * Width and height of the area that center() fits the bounds into; center() recomputes
     * mapHeight on each call.
     */
    private int mapWidth;
    private int mapHeight;

    // 显示中心
    private int displayW;
    /**
     * Screen point that center() moves the map target to, e.g. a 1080x1920 screen gives displayW
     * 540 and displayH 960 - 370 = 590.
     */
    private int displayH;

    // 线支持的颜色
    private int redColor;
    private int greenColor;

    // 地图 状态
    private BaiduMap mBaiduMap;
    /**
     * Reason code from the last onMapStatusChangeStart, read when that movement finishes.
     */
    private int mapReason;

    /**
     * Sent with every trace request; resetData sets it back to 0, and only polls that report
     * driving update it.
     */
    private long lastPointTime;
    /**
     * A 4dp line width converted to pixels once, for every polyline.
     */
    private final int lineWidth = DisplayUtils.dip2px(AppContext.getInstance(), 4);
    /**
     * Rebuilt on each drawJamTrack call from all drawn trace points; center() fits the camera to
     * it.
     */
    private LatLngBounds.Builder mLatLngBoundsBuilder;
    /**
     * Checked by every callback so that responses arriving after onDestroy change nothing.
     */
    private boolean isDestroy;

    private ApiTrafficJam mApi;

    /**
     * Kept so onDestroy can cancel the trace and segment requests while they are in flight.
     */
    private Call carTraceCall, jamCall;
    /**
     * Last successful segment response, passed to the fragment again after each live drawing.
     */
    private TrafficJamSegmentResponse mJamData;

    /**
     * The fragment is held through a SoftReference; api may be null, and getApi() then creates it
     * on first use.
     */
    public TrafficJamTraceController(TrafficJamTraceFragment fragment, ApiTrafficJam api) {
        this.reference = new SoftReference<>(fragment);
        mApi = api;
    }

    /**
     * Colours and icons are made before initMap, which needs the fragment's map view. The three
     * requests that follow do not depend on each other.
     */
    public void onCreate() {
        mTraceGspList = new ArrayList();
        mStartIcon = BaiduMapHelper.getInstance().fromResource(R.drawable.ic_traffic_jam_route_begin);
        mEndIcon = BaiduMapHelper.getInstance().fromResource(R.drawable.ic_traffic_jam_route_end);

        greenColor = ContextCompat.getColor(AppContext.getInstance(), R.color.color_00BF42);
        redColor = ContextCompat.getColor(AppContext.getInstance(), R.color.color_FF0024);

        initMap();
        getAdList();
        checkLevel();
    }

    /**
     * Any non-zero status selects the driving icon for the end marker; the new icon appears on the
     * next drawJamTrack.
     */
    public void setDriveStatus(int status) {
        driveStatus = status;
        mEndIcon = BaiduMapHelper.getInstance().fromResource(status == 0 ? R.drawable.ic_traffic_jam_route_end : R.drawable.ic_traffic_jam_driving);
    }

    public void onResume() {
        // Refreshes the gift banner every time the page resumes, then forwards resume to the map
        // view.
        checkHasReward();
        if (get() != null && ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam != null) {
            ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.onResume();
        }
    }

    public void onPause() {
        if (get() != null && ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam != null) {
            ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.onPause();
        }
    }

    public void onStop() {
    }

    /**
     * needCenter becomes true and lastPointTime 0, so the next drawing starts from an empty track
     * and recenters.
     */
    public void resetData() {
        needCenter = true;
        lastPointTime = 0;
        mTraceGspList.clear();
        clearOverlay();
    }

    public void onDestroy() {
        // Set first so callbacks already queued return early. Only the trace and segment calls are
        // cancelled; other requests rely on the isDestroy check.
        isDestroy = true;
        if (get() != null && ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam != null) {
            ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.onDestroy();
        }
        if (carTraceCall != null && !carTraceCall.isCanceled()) {
            carTraceCall.cancel();
        }
        if (jamCall != null && !jamCall.isCanceled()) {
            jamCall.cancel();
        }
        // Clearing mBaiduMap makes clearOverlay, drawJamTrace and center skip their map calls from
        // now on.
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if (mTraceGspList != null) {
            mTraceGspList.clear();
            mTraceGspList = null;
        }
        if (mStartIcon != null) {
            mStartIcon.recycle();
            mStartIcon = null;
        }
        if (mEndIcon != null) {
            mEndIcon.recycle();
            mEndIcon = null;
        }
    }

    private void initMap() {
        // When get() returns null or the map view is missing, nothing here runs and mBaiduMap
        // stays null.
        if (get() != null && ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam != null) {
            displayW = DisplayUtils.getScreenWidth(AppContext.getInstance()) / 2;
            displayH = DisplayUtils.getScreenHeight(AppContext.getInstance()) / 2 - 370;
            mapWidth = DisplayUtils.getScreenWidth(AppContext.getInstance()) - 100;
            mapHeight = ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.getHeight();
            mBaiduMap = ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.getMap();

            // 关闭定位图层
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationEnabled(false);
            }

            // 隐藏比例尺控件
            ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.showScaleControl(false);
            // 移除地图自带的部分子视图
            ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.removeViewAt(2);
            ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.removeViewAt(1);

            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                }

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                    mapReason = i;
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    // Reason 1 marks the map as moved by the user; any other reason clears the
                    // flag, so automatic centering works again.
                    isTouchMap = mapReason == 1;

                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                }
            });
        }
    }

    private void clearOverlay() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    /**
     * tripId and topScore hold whatever the latest finished segment response stored.
     */
    private void onStopCar() {
        //获取最后一次行程
        getLastTrace();

        if (topScore > 0 && tripId > 0) {
            takeAward(tripId);
        }

        if (get() != null) {
            ((TrafficJamTraceFragment) get()).checkUserJam();
        }
    }

    public void getAdList() {
        // On success the ad list goes to the fragment; failures are ignored.
        getApi().getAdList(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<TrafficJamAdResponse>() {
            @Override
            public void onResponse(Call<TrafficJamAdResponse> call, Response<TrafficJamAdResponse> response) {
                if (isDestroy) {
                    return;
                }
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    if (get() != null) {
                        ((TrafficJamTraceFragment) get()).loadAdList(response.body().getList());
                    }
                }
            }

            @Override
            public void onFailure(Call<TrafficJamAdResponse> call, Throwable t) {
            }
        });
    }

    public void getCarTrace() {
        // Both requests go out at once and may finish in any order. The trace callback draws with
        // whatever mJamGspList holds when it runs.
        getCarJamTrace();
        // e.g. lastPointTime 0 is sent as the string "0".
        carTraceCall = getApi().getCarTrace(new YmRequestParameters(new String[]{"lastPointTime"}, lastPointTime + "").toString(), InterfaceParameters.TRANS_PARAM_V);
        carTraceCall.enqueue(traceCallback);
    }

    private Callback lastTraceCallback = new Callback<TrafficJamTraceDetailResponse>() {
        @Override
        public void onResponse(Call<TrafficJamTraceDetailResponse> call, Response<TrafficJamTraceDetailResponse> response) {
            if (isDestroy) {
                return;
            }
            if (response != null && response.body() != null && response.body().isSuccess()) {
                TrafficJamTraceDetailResponse data = response.body();
                // The fragment gets the trip details first, then the trip is drawn, which sets
                // hasDrawStopTrace.
                if (get() != null) {
                    ((TrafficJamTraceFragment) get()).onLastTraceCallback(data);
                    //画出最后一次的行程
                    drawStopMapTrace(data);
                }
            }
        }

        @Override
        public void onFailure(Call<TrafficJamTraceDetailResponse> call, Throwable t) {
            ToastUtil.toastNetWorkError();
        }
    };

    private Callback traceCallback = new Callback<TrafficJamTraceDriveResponse>() {
        @Override
        public void onResponse(Call<TrafficJamTraceDriveResponse> call, Response<TrafficJamTraceDriveResponse> response) {
            if (isDestroy) {
                return;
            }
            if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                TrafficJamTraceDriveResponse jamResponse = response.body();
                if (jamResponse.isSuccess()) {
                    int status = jamResponse.getDriveStatus();
                    // The end icon is changed before drawing so the end marker matches the new
                    // status.
                    setDriveStatus(status);

                    if (get() != null) {
                        ((TrafficJamTraceFragment) get()).setDriveStatus(status);
                    }

                    // A stopped car returns before drawing, so lastPointTime keeps its old value
                    // and the track on screen stays.
                    if (status == 0 ) { // 停止了
                        //判断是否还有奖品
                        checkHasReward();
                        //停车后的操作
                        onStopCar();
                        return;
                    } else {
                        lastPointTime = jamResponse.getLastPointTime();
                    }

                    //画最新的轨迹
                    if (hasDrawStopTrace) {
                        // First live data after a last trip was shown: the old trip is removed so
                        // new points don't join onto it, and the map recenters.
                        needCenter = true;
                        hasDrawStopTrace = false;
                        //清除前一次的轨迹
                        mTraceGspList.clear();
                        clearOverlay();
                    }
                    drawDrivingMapTrace(jamResponse.getGps(), mJamGspList);
                    if (get() != null && mJamData != null) {
                        ((TrafficJamTraceFragment) get()).loadJamSegment(mJamData);
                    }

                } else {
                    ToastUtil.toastNetWorkError();
                }
            }
        }

        @Override
        public void onFailure(Call<TrafficJamTraceDriveResponse> call, Throwable t) {
            ToastUtil.toastNetWorkError();
        }
    };

    private void getCarJamTrace() {
        jamCall = getApi().getSegments(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V);
        jamCall.enqueue(jamCallback);
    }

    private Callback jamCallback = new Callback<TrafficJamSegmentResponse>() {
        @Override
        public void onResponse(Call<TrafficJamSegmentResponse> call, Response<TrafficJamSegmentResponse> response) {
            // All state is replaced only on a successful response while the controller is alive.
            if (!isDestroy && response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                mJamData = response.body();
                mJamGspList = mJamData.getSegments();
                tripId = mJamData.getTripId();
                topScore = mJamData.getTopScore();
                if (get() != null && mJamData != null) {
                    ((TrafficJamTraceFragment) get()).loadJamDetail(mJamData.getTopScore(), mJamData.getSegmentNotPayTime());
                }
                // Integer division means getSegmentNotPayTime must be at least 60: 59 gives 0 and
                // no check, 120 gives 2.
                if (topScore > 0 && mJamData != null && mJamData.getSegmentNotPayTime() / 60 > 0) {
                    checkHasReward();
                }
            } else {
                mJamGspList = null;
            }
        }

        @Override
        public void onFailure(Call<TrafficJamSegmentResponse> call, Throwable t) {

        }
    };

    public void getLastTrace() {        //获取最后一次行程
        // Once the last trip has been drawn, repeated stop polls do not fetch it again.
        if (!hasDrawStopTrace) {
            getApi().getLastTravel(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(lastTraceCallback);
        }
    }

    private void checkLevel() {
        getApi().getJamMilestone(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<TrafficJamMilestoneResponse>() {
            @Override
            public void onResponse(Call<TrafficJamMilestoneResponse> call, Response<TrafficJamMilestoneResponse> response) {
                if (isDestroy) {
                    return;
                }
                // The milestone body goes to the fragment so it can show the level icon.
                if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    if (get() != null) {
                        ((TrafficJamTraceFragment) get()).showLevelIcon(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<TrafficJamMilestoneResponse> call, Throwable t) {

            }
        });
    }

    public void checkHasReward() {
        // The data string is parsed as JSON; a missing hasReward key gives false through
        // optBoolean. A parse error is caught and the banner stays unchanged.
        mApi.hasReward(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isDestroy) {
                    return;
                }
                if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    if (get() != null) {
                        try {
                            JSONObject object = new JSONObject(response.body().getData());
                            boolean hasReward = object.optBoolean("hasReward");
                            ((TrafficJamTraceFragment) get()).showGiftBanner(hasReward);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    public void backToLastPosition() {
        // The touch flag is cleared first, because center() does nothing while it is set.
        isTouchMap = false;
        center();
    }

    private void drawStopMapTrace(TrafficJamTraceDetailResponse data) {
        // resetData empties the collected points so the last trip is drawn alone, with its own jam
        // list.
        resetData();
        drawDrivingMapTrace(data.getDriveTravelGps(), data.getJsmGps());
        hasDrawStopTrace = true;
    }

    private void drawDrivingMapTrace(List traceGpsList, List jamGpsList) {
        // An empty poll leaves the map as it is. Otherwise the new points are appended and the
        // whole collected track is redrawn.
        if (traceGpsList == null || traceGpsList.isEmpty()) {
            return;
        }
        //添加返回的轨迹点
        mTraceGspList.addAll(traceGpsList);
        drawJamTrack(jamGpsList == null ? new ArrayList() : jamGpsList, mTraceGspList);
    }

    private void drawJamTrack(List jamGpsList, List traceGpsList) {

        // At least two points are needed; each call redraws the map from nothing with markers,
        // polylines and possibly a recenter.
        if (traceGpsList == null || traceGpsList.size() < 2 || isDestroy) {
            return;
        }

        clearOverlay();
        mLatLngBoundsBuilder = new LatLngBounds.Builder();
        // Elements are cast to TrafficDriveGps; start and end markers use the first and last
        // collected point.
        LatLng originPoint = new LatLng(((TrafficDriveGps) traceGpsList.get(0)).latitude, ((TrafficDriveGps) traceGpsList.get(0)).longitude);
        LatLng endPoint = new LatLng(((TrafficDriveGps) traceGpsList.get(traceGpsList.size() -1)).latitude, ((TrafficDriveGps) traceGpsList.get(traceGpsList.size() -1)).longitude);
        List<LatLng> mLatLngList = new ArrayList<>();

        if (mStartIcon != null && mBaiduMap != null) {
            OverlayOptions overlayOptions = new MarkerOptions()
                    .position(originPoint)
                    .icon(mStartIcon)
                    .zIndex(9);
            mBaiduMap.addOverlay(overlayOptions);
        }

        // Every trace point goes into the bounds and into the LatLng list that is later cut into
        // coloured pieces.
        int jamGpsSize = jamGpsList == null ? 0 : jamGpsList.size();
        int traceGpsSize = traceGpsList.size();
        for (int i = 0; i < traceGpsSize; i++) {
            TrafficDriveGps gpsData = (TrafficDriveGps) traceGpsList.get(i);
            LatLng latLng = new LatLng(gpsData.latitude, gpsData.longitude);
            mLatLngBoundsBuilder.include(latLng);
            mLatLngList.add(latLng);
        }

        try {
            if (jamGpsSize > 0) {
                //jamGpsSize > 0 表示有拥堵路段
                //索引合集 以它为界限区分绿线红线
                List indexList =  getIndexList(jamGpsList, traceGpsList, jamGpsSize);

                int startIndex = 0;
                // Even positions close green pieces, odd positions close red ones. The end bound
                // is idx+1, so pieces next to each other share a point. Example: indices
                // [3,6,10,12] with 15 points give green 0-3, red 3-6, green 6-10, red 10-12, then
                // the final green 12-14.
                for (int index = 0; index < indexList.size(); index++) {
                    int color = index % 2 == 0 ? greenColor : redColor;
                    List startList = mLatLngList.subList(startIndex, ((int) indexList.get(index))+ 1);
                    drawJamTrace(startList, color);
                    startIndex = ((int) indexList.get(index));
                }
                List startList = mLatLngList.subList(startIndex, traceGpsSize);
                drawJamTrace(startList, greenColor);
            } else {
                drawJamTrace(mLatLngList, greenColor);
            }
        } catch (Exception e) {
            Logger.t("====Test").e("ex: " + e.getMessage());
        }
        if (driveStatus == 1) { //如果是行驶 在画一条新的轨迹之后重新设置为初始状态
            needCenter = true;
        }

        // 终点
        if (mEndIcon != null && mBaiduMap != null) {
            OverlayOptions overlayOptions = new MarkerOptions()
                    .position(endPoint)
                    .icon(mEndIcon)
                    .zIndex(9);
            mBaiduMap.addOverlay(overlayOptions);
        }

        //重置地图显示
        if (needCenter) {
            // Cleared before center() so only one recenter runs for each request.
            needCenter = false;
            center();
        }
    }

    /**
     * Turns each jam segment's start and end time into trace indices. A jam starting after the
     * last point or mapping to a single point is skipped, an end after the last point becomes the
     * last index, and a jam starting where the previous one ends is joined to it. drawJamTrack
     * colours by position in this list, so the list has to come out ascending and alternating
     * start, end.
     */
    private List getIndexList(List jamGpsList, List traceGpsList, int jamGpsSize) {
        List indexList = new ArrayList();
        for (int i = 0; i  < jamGpsSize; i++) {
            // Each time is turned into the index of the first trace point whose time is not
            // earlier.
            int startIndex = getIndex(traceGpsList, ((TrafficJamGps) jamGpsList.get(i)).getStartTime());
            int endIndex = getIndex(traceGpsList, ((TrafficJamGps) jamGpsList.get(i)).getEndTime());
            if (startIndex == -1) {
                continue;
            }
            if (endIndex == -1) {
                endIndex = traceGpsList.size() - 1;
            }
            if (endIndex <= startIndex) {
                continue;
            }
            int last = indexList.size() - 1;
            // Example: jams mapping to [3,6] and then [6,9] give [3,6]; the second start equals 6,
            // so 6 is removed and 9 added, giving [3,9] as one red run.
            if (last >= 0 && ((int) indexList.get(last)) == startIndex) {
                indexList.remove(last);
            } else {
                indexList.add(startIndex);
            }
            indexList.add(endIndex);
        }
        return indexList;
    }

    /**
     * Each piece becomes one polyline of lineWidth in the given colour; nothing is added while
     * mBaiduMap is null.
     */
    private void drawJamTrace(List list, int color) {
        // Pieces of fewer than two points are not added to the map.
        if (list != null && list.size() >= 2) {
            OverlayOptions mOverlayOptions = new PolylineOptions()
                    .width(lineWidth)
                    .color(color)
                    .points(list);
            if (mBaiduMap != null) {
                mBaiduMap.addOverlay(mOverlayOptions);
            }
        }
    }

    /**
     * Two steps: fit the bounds of all points into mapWidth by half the view height plus 200, then
     * move the target to (displayW, displayH). A view 1200 tall gives a height of 800. Errors are
     * caught and only printed.
     */
    private void center() {
        try {
            if (mBaiduMap != null) {
                if (isTouchMap) {
                    return;
                }
                MapStatus.Builder builder;
                if (mLatLngBoundsBuilder != null) {
                    mapHeight = ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.getHeight() / 2 + 200;
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(mLatLngBoundsBuilder.build(), mapWidth, mapHeight));
                    builder = new MapStatus.Builder();
                    builder.targetScreen(new Point(displayW, displayH));
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binary search over point times, which must be ascending. It returns an exact match, else the
     * first later point, else -1. With times [10,20,30]: 20 gives 1, 25 gives 2, 5 gives 0, 35
     * gives -1, and an empty list gives -1.
     */
    private int getIndex(List jamList, long time){
        final int size = jamList.size() - 1;
        int start = 0;
        int end = size;
        int current = (start + end) / 2;
        while (start <= end) {
            current = (start + end) / 2;
            if (time < ((TrafficDriveGps) jamList.get(current)).time) {
                end = current - 1;
            } else if (time > ((TrafficDriveGps) jamList.get(current)).time) {
                start = current + 1;
            } else {
                return current;
            }
        }
        return start >= jamList.size() ? -1 : start;
    }

    private void takeAward(long tripId) {
        // On success the banner is refreshed, since the award may change it, and the award dialog
        // is shown.
        getApi().takeAward(new YmRequestParameters(new String[]{"tripId"}, String.valueOf(tripId)).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<TrafficJamAwardResponse>() {
            @Override
            public void onResponse(Call<TrafficJamAwardResponse> call, Response<TrafficJamAwardResponse> response) {
                if (isDestroy) {
                    return;
                }
                if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    TrafficJamAwardResponse data = response.body();
                    checkHasReward();
                    if (get() != null) {
                        ((TrafficJamTraceFragment) get()).showAwardDialog(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<TrafficJamAwardResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    //设置定位数据并移动地图到当前位置
    public void setMyLocationData(BDLocation location, MyLocationData locData) {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationData(locData);
        }
        // Centres on the location at zoom 15.5 through the fragment's map view; unlike center(),
        // this ignores isTouchMap.
        LatLng ll = new LatLng(location.getLatitude(),
                location.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(15.5f);
        if (get() != null ) {
            if (((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.getMap() != null) {
                ((TrafficJamTraceFragment) get()).mapViewFmTrafficJam.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    private ApiTrafficJam getApi() {
        // Created on first use when the constructor got no API instance.
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiTrafficJam.class);
        }
        return mApi;
    }
}
