/*
 * Shows one trip's traffic-jam summary and draws its GPS track on a Baidu map, with jam stretches
 * in red and the rest in green. onCreate binds the views, prepares the map and reads tripId, then
 * fetches the trip detail only once location permission is held; onResume repeats that check when
 * the user comes back from the settings screen. The response flows through loadData into the text
 * rows, the award area and drawJamTrack, which maps each jam's time window onto track indices
 * through getIndexList and getIndex. The stored response and the bounds builder are kept so the
 * award and recentre buttons can act on them later.
 */
package com.ym.ecpark.obd.activity.trafficjam;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.commons.utils.ShareUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficDriveGps;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamAwardResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamGps;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamTraceDetailResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.trafficjam.controller.TimeFormatter;
import com.ym.ecpark.obd.widget.MyTypefaceSpan;
import com.ym.ecpark.obd.widget.TrafficJamAwardDialog;
import com.ym.ecpark.obd.widget.TripleTextLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrafficJamRouteDetailActivity extends BaseActivity {

    @BindView(R.id.ttlActTrafficJamRouteDurationSum)
    TripleTextLayout ttlActTrafficJamRouteDurationSum;
    @BindView(R.id.ttlActTrafficJamRouteDurationJamSum)
    TripleTextLayout ttlActTrafficJamRouteDurationJamSum;
    @BindView(R.id.ttlActTrafficJamRouteDurationRatio)
    TripleTextLayout ttlActTrafficJamRouteDurationRatio;
    @BindView(R.id.ttlActTrafficJamRouteDistanceSum)
    TripleTextLayout ttlActTrafficJamRouteDistanceSum;
    @BindView(R.id.ttlActTrafficJamRouteDistanceJamSum)
    TripleTextLayout ttlActTrafficJamRouteDistanceJamSum;
    @BindView(R.id.ttlActTrafficJamRouteDistanceRatio)
    TripleTextLayout ttlActTrafficJamRouteDistanceRatio;

    @BindView(R.id.tvActTrafficJamRouteAwardTip)
    TextView tvActTrafficJamRouteAwardTip;
    @BindView(R.id.imgBtnActTrafficJamRouteAward)
    ImageButton imgBtnActTrafficJamRouteAward;
    @BindView(R.id.mvActTrafficJamRoute)
    MapView mvActTrafficJamRoute;
    @BindView(R.id.tvActJamRouteStart)
    TextView tvActJamRouteStart;
    @BindView(R.id.tvActJamRouteEnd)
    TextView tvActJamRouteEnd;
    @BindView(R.id.tvActJamRouteTime)
    TextView tvActJamRouteTime;
    @BindView(R.id.ivActJamRouteTag)
    ImageView ivActJamRouteTag;

    /**
     * Every use below is guarded by a null check, so a map view without a map simply draws
     * nothing.
     */
    private BaiduMap mBaiduMap;
    /**
     * Marker icons created in initMap and recycled and nulled in onDestroy.
     */
    private BitmapDescriptor startBitmap, endBitmap;
    /**
     * Bounds of the most recently drawn track; it stays null until drawJamTrack passes its early
     * checks, which makes center a no-op before then.
     */
    private LatLngBounds.Builder builder;
    private ComponentDialog mAwardDialog;

    /**
     * Last loaded detail, kept so a successful award claim can update its award state and redraw
     * the award area without fetching again.
     */
    private TrafficJamTraceDetailResponse trafficJamTraceDetailResponse;

    private int greenColor;
    private int redColor;

    /**
     * Polyline width of 4dp in pixels; field initialisers run at construction, before onCreate, so
     * the application context is used for the conversion.
     */
    private int lineWidth = DisplayUtils.dip2px(AppContext.getInstance(), 4);

    /**
     * Read from the intent with a default of 0; takeAward sends nothing for values of 0 or below.
     */
    private long tripId;

    /**
     * Set while a share-code request is in flight so repeated taps send only one request; both
     * callbacks clear it.
     */
    private boolean isRunning;
    /**
     * Cached after the first successful share-code request so later taps open the share dialog
     * without another request.
     */
    private String shareKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_jam_route_detail);
        // Binding must follow setContentView, since it looks up the ids in the inflated layout.
        ButterKnife.bind(this);

        setupImmersive(findViewById(R.id.flActTrafficJamParentTop));

        findViewById(R.id.imgBtnActTrafficJamNavBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        greenColor = ContextCompat.getColor(this, R.color.color_00BF42);
        redColor = ContextCompat.getColor(this, R.color.color_FF0024);

        // The map and marker icons are prepared before any request, so they exist when the
        // response reaches drawJamTrack.
        initMap();
        tripId = getIntent().getLongExtra("tripId", 0);

        // The detail is only fetched with location permission; otherwise permission is requested
        // and the outcome decides between fetching and the reminder dialog.
        if (YmPermissionUtils.checkLocationPermission(mContext)) {
            getJamDetail();
        } else {
            EasyPermission.with(this)
                    .addPermissions(Permission.Group.LOCATION)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map map) {
                            // The grant callback checks again and shows the reminder dialog
                            // instead of fetching if the permission is still missing.
                            if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                                getJamDetail();
                            } else {
                                showPermissionDialog(R.string.remind_location_tip);
                            }
                        }

                        @Override
                        public void onCancel(String permission) {
                            // 权限弹窗中：拒绝
                            showPermissionDialog(R.string.remind_location_tip);
                        }
                    });

        }
    }

    /**
     * Turns off the my-location layer and scale control, removes two child views of the map view
     * and loads the start and end marker icons.
     */
    private void initMap() {
        mBaiduMap = mvActTrafficJamRoute.getMap();
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        mvActTrafficJamRoute.showScaleControl(false);
        // Index 2 is removed before index 1: removing 1 first would shift the child at 2 down to
        // 1, and the second call would then remove a different view.
        mvActTrafficJamRoute.removeViewAt(2);
        mvActTrafficJamRoute.removeViewAt(1);
        startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_jam_route_begin);
        endBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_jam_route_end);
    }

    /**
     * Renders a points value as one styled span: the number large in a condensed bold font loaded
     * from assets, the unit text small, with values above 999 capped to ">999".
     */
    private void setText(TextView tv, int points) {
        if (points > 999) {
            String finalText = ">" + 999 + " " + getString(R.string.str_oil_point);
            // Example: 1500 points gives ">999 " plus the unit and len 4, so ">" is 16sp (0..1),
            // "999" is 32sp (1..4), and the space and unit are 10sp.
            int len = String.valueOf(999).length() + 1;
            SpannableStringBuilder typeText = new SpannableStringBuilder(finalText);
            typeText.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics())), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            typeText.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getResources().getDisplayMetrics())), 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            typeText.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics())), len, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/DIN Condensed Bold.ttf");
            typeText.setSpan(new MyTypefaceSpan(tf), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(typeText);
        } else {
            String finalText = points + " " + getString(R.string.str_oil_point);
            // Example: 52 points gives "52 " plus the unit and len 3, so the digits and the
            // following space get 32sp and the font, and the unit text gets 10sp.
            int len = String.valueOf(points).length() + 1;
            SpannableStringBuilder typeText = new SpannableStringBuilder(finalText);
            typeText.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getResources().getDisplayMetrics())), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            typeText.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics())), len, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/DIN Condensed Bold.ttf");
            typeText.setSpan(new MyTypefaceSpan(tf), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(typeText);
        }
    }

    private void setStartAddress(String startAddr, String endAddr) {
        tvActJamRouteEnd.setText(endAddr);

        tvActJamRouteStart.setText(startAddr);
        // Line count is only known after layout, so the tag image is chosen in a posted runnable:
        // exactly two lines picks the tag2 image, any other count the default one.
        tvActJamRouteStart.post(new Runnable() {
            @Override
            public void run() {
                ivActJamRouteTag.setImageResource(tvActJamRouteStart.getLineCount() == 2 ? R.drawable.img_traffic_jam_route_tag2 : R.drawable.img_traffic_jam_route_tag);
            }
        });
    }

    private void loadData(TrafficJamTraceDetailResponse trafficJamTraceDetailResponse) {
        // Stored before anything else so a later award claim can update this same object.
        this.trafficJamTraceDetailResponse = trafficJamTraceDetailResponse;

        // Start and end times formatted as "MM-dd HH:mm" and joined with " - ".
        String tripTime = DateUtils.formatTime(trafficJamTraceDetailResponse.getStartTime(), "MM-dd HH:mm")
                + " - " + DateUtils.formatTime(trafficJamTraceDetailResponse.getEndTime(), "MM-dd HH:mm");
        tvActJamRouteTime.setText(tripTime);
        setStartAddress(trafficJamTraceDetailResponse.getStartAddr(), trafficJamTraceDetailResponse.getEndAddr());

        ttlActTrafficJamRouteDurationSum.text1(TimeFormatter.getFormatTimeString(this, false, trafficJamTraceDetailResponse.getDriveTime()));
        ttlActTrafficJamRouteDurationJamSum.text1(TimeFormatter.getFormatTimeString(this, false, trafficJamTraceDetailResponse.getJamTime()));

        // Totals above 24*60*60 = 86400 switch on the row's max indicator; the formatted text is
        // set either way.
        if (trafficJamTraceDetailResponse.getDriveTime() > 24 * 60 * 60) {
            ttlActTrafficJamRouteDurationSum.maxVisible(true);
        } else {
            ttlActTrafficJamRouteDurationSum.maxVisible(false);
        }

        if (trafficJamTraceDetailResponse.getJamTime() > 24 * 60 * 60) {
            ttlActTrafficJamRouteDurationJamSum.maxVisible(true);
        } else {
            ttlActTrafficJamRouteDurationJamSum.maxVisible(false);
        }

        // Multiplying by 1d forces floating-point division: jamTime 600 and driveTime 2400 give
        // 600/2400*100 = 25.0, which formatValue2 then formats.
        double jamTime = trafficJamTraceDetailResponse.getJamTime() * 1d / trafficJamTraceDetailResponse.getDriveTime() * 100;
        ttlActTrafficJamRouteDurationRatio.text1(DoubleUtil.formatValue2(jamTime));

        // Mileage above 999*1000 = 999000 shows the capped text "999" and passes the unit_km
        // string to max; smaller values are shown divided by 1000.
        if (trafficJamTraceDetailResponse.getDriveMileage() > 999 * 1000) {
            ttlActTrafficJamRouteDistanceSum.text1(String.valueOf(999));
            ttlActTrafficJamRouteDistanceSum.max(getString(R.string.unit_km));
        } else {
            ttlActTrafficJamRouteDistanceSum.text1(DoubleUtil.formatValue(trafficJamTraceDetailResponse.getDriveMileage() / 1000));
        }

        if (trafficJamTraceDetailResponse.getJamMileage() > 999 * 1000) {
            ttlActTrafficJamRouteDistanceJamSum.text1(String.valueOf(999));
            ttlActTrafficJamRouteDistanceJamSum.max(getString(R.string.unit_km));
        } else {
            ttlActTrafficJamRouteDistanceJamSum.text1(DoubleUtil.formatValue(trafficJamTraceDetailResponse.getJamMileage() / 1000));
        }

        double distanceRation = trafficJamTraceDetailResponse.getJamMileage() / trafficJamTraceDetailResponse.getDriveMileage() * 100;
        ttlActTrafficJamRouteDistanceRatio.text1(DoubleUtil.formatValue2(distanceRation));

        // The award area and map come last; drawJamTrack returns without drawing when the track
        // has fewer than two points.
        setAward(trafficJamTraceDetailResponse);
        drawJamTrack(trafficJamTraceDetailResponse.getJsmGps(), trafficJamTraceDetailResponse.getDriveTravelGps());
    }

    /**
     * Chooses one of three award states: unclaimed and expired, unclaimed and still claimable, or
     * already claimed.
     */
    private void setAward(TrafficJamTraceDetailResponse trafficJamTraceDetailResponse) {
        if (!trafficJamTraceDetailResponse.isAwardStatus()) {
            // Expiry is compared in seconds against currentTimeMillis/1000; the claimable branch
            // multiplies it by 1000 so DateUtils formats milliseconds.
            if (System.currentTimeMillis() / 1000 >= trafficJamTraceDetailResponse.getAwardExpiredTime()) {
                imgBtnActTrafficJamRouteAward.setVisibility(View.GONE);
                tvActTrafficJamRouteAwardTip.setText(getString(R.string.traffic_jam_award_expired_tip));
            } else {
                imgBtnActTrafficJamRouteAward.setVisibility(View.VISIBLE);
                tvActTrafficJamRouteAwardTip.setText(getString(R.string.traffic_jam_award_get_tip, DateUtils.formatTime(trafficJamTraceDetailResponse.getAwardExpiredTime() * 1000L, "MM-dd HH:mm")));
            }
        } else {
            imgBtnActTrafficJamRouteAward.setVisibility(View.GONE);
            // A claimed trip with no points shows the award limit through formatSecondsInLocal;
            // otherwise the points go through the styled setText.
            if (trafficJamTraceDetailResponse.getJamPoints() <= 0) {
                tvActTrafficJamRouteAwardTip.setText(getString(R.string.traffic_jam_award_none_tip, DateUtils.formatSecondsInLocal(trafficJamTraceDetailResponse.getJamAwardLimit())));
            } else {
                setText(tvActTrafficJamRouteAwardTip, trafficJamTraceDetailResponse.getJamPoints());
            }
        }
    }

    /**
     * Draws the start marker, the coloured polylines and the end marker, then recentres; it needs
     * at least two track points and an activity that is not finishing or destroyed.
     */
    private void drawJamTrack(List<TrafficJamGps> jsmGps, List<TrafficDriveGps> driveTravelGps) {
        if (driveTravelGps == null || driveTravelGps.size() < 2 || isActivityFinishOrDestroyed()) {
            return;
        }
        if (mBaiduMap != null) {
            // Clearing first keeps a repeat call, such as a fetch after returning from settings,
            // from stacking a second set of overlays.
            mBaiduMap.clear();
        }
        // A fresh builder so the bounds cover only this track, with every point included in the
        // loop below.
        builder = new LatLngBounds.Builder();
        LatLng startPoint = new LatLng(driveTravelGps.get(0).latitude, driveTravelGps.get(0).longitude);
        LatLng endPoint = new LatLng(driveTravelGps.get(driveTravelGps.size() - 1).latitude, driveTravelGps.get(driveTravelGps.size() - 1).longitude);
        final List<LatLng> llList = new ArrayList<>();
        if (startBitmap != null && mBaiduMap != null) {
            OverlayOptions options = new MarkerOptions().position(startPoint).icon(startBitmap).zIndex(9);
            mBaiduMap.addOverlay(options);
        }

        int jamSize = jsmGps == null ? 0 : jsmGps.size();
        int gpsSize = driveTravelGps.size();
        // llList keeps the same indices as driveTravelGps, so the indices from getIndexList
        // address llList directly.
        for (int i = 0; i < gpsSize; i++) {
            TrafficDriveGps travelGps = driveTravelGps.get(i);
            LatLng latLng = new LatLng(travelGps.latitude, travelGps.longitude);
            builder.include(latLng);
            llList.add(latLng);
        }

        try {
            if (jamSize > 0) {
                // Example: 10 points and indices [3,6] draw green 0..3, red 3..6, then the tail
                // green 6..9.
                List<Integer> indexList = getIndexList(jsmGps, driveTravelGps, jamSize);
                int start = 0;
                for (int i = 0; i < indexList.size(); i++) {
                    int color;
                    // Even positions in indexList are jam starts, so the run ending there is
                    // green; odd positions are jam ends, so the run ending there is red.
                    if (i % 2 == 0) {
                        //绿色
                        color = greenColor;
                    } else {
                        //红色
                        color = redColor;
                    }

                    // The end is index + 1 because subList excludes it, and start is set to that
                    // same boundary, so neighbouring segments share a point and the line stays
                    // unbroken.
                    List<LatLng> latLngList = llList.subList(start, indexList.get(i) + 1);
                    drawJamTrace(latLngList, color);
                    start = indexList.get(i);
                }
                // The remainder from the last boundary to the final point is always green.
                List<LatLng> latLngList = llList.subList(start, gpsSize);
                drawJamTrace(latLngList, greenColor);
            } else {
                // With no jams the whole track is one green line.
                drawJamTrace(llList, greenColor);
            }
        } catch (Exception e) {
            Logger.t("====Test").e("ex: " + e.getMessage());
        }

        if (endBitmap != null && mBaiduMap != null) {
            OverlayOptions options = new MarkerOptions().position(endPoint).icon(endBitmap).zIndex(9);
            mBaiduMap.addOverlay(options);
        }

        center();
    }

    /**
     * 绘制
     *
     * @param llList
     * @param color
     */
    private void drawJamTrace(List<LatLng> llList, int color) {
        // Only lists with 2 or more points are drawn. A segment of a single point leaves no
        // polyline.
        if (llList != null && llList.size() >= 2) {
            // Width comes from lineWidth in pixels; the overlay is only added when the map exists.
            OverlayOptions polylineOption = new PolylineOptions()
                    .width(lineWidth)
                    .color(color)
                    .points(llList);
            if (mBaiduMap != null) {
                mBaiduMap.addOverlay(polylineOption);
            }
        }
    }

    /**
     * Turns each jam's start and end time into track indices, in jam order. A jam starting after
     * the last point or mapping to a single point is skipped, an end after the last point becomes
     * the last index, and a jam starting where the previous one ends is joined to it. The caller
     * colours segments by position in this list: even is green, odd is red, so the list comes out
     * alternating start, end.
     */
    private List<Integer> getIndexList(List<TrafficJamGps> jsmGps, List<TrafficDriveGps> driveTravelGps, int jamSize) {
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < jamSize; i++) {
            // Each time maps to the first track point at or after it, or -1 if it lies after the
            // last point.
            int startIndex = getIndex(driveTravelGps, jsmGps.get(i).getStartTime());
            int endIndex = getIndex(driveTravelGps, jsmGps.get(i).getEndTime());
            if (startIndex == -1) {
                continue;
            }
            if (endIndex == -1) {
                endIndex = driveTravelGps.size() - 1;
            }
            // Example: a jam whose start and end both map to point 5 is skipped, since a single
            // point would draw no line.
            if (endIndex <= startIndex) {
                continue;
            }
            int last = indexList.size() - 1;
            // Example: after a jam at [2,5], a jam spanning points 5 to 8 removes the 5 and
            // appends 8, giving [2,8] and one continuous red run.
            if (last >= 0 && indexList.get(last) == startIndex) {
                indexList.remove(last);
            } else {
                indexList.add(startIndex);
            }
            indexList.add(endIndex);
        }
        return indexList;
    }


    /**
     * Binary search over the track by time, which needs the points in ascending time order; it
     * returns the matching index, otherwise low, the first point with a later time.
     */
    private int getIndex(List<TrafficDriveGps> driveTravelGps, long time) {
        int low = 0;
        int high = driveTravelGps.size() - 1;
        while (low <= high) {
            int middle = (low + high) / 2;
            // Example: with times 10, 20, 30, time 20 returns 1, 25 returns 2, 5 returns 0, and 35
            // ends with low 3.
            if (time < driveTravelGps.get(middle).time) {
                high = middle - 1;
            } else if (time > driveTravelGps.get(middle).time) {
                low = middle + 1;
            } else {
                // 跳出循环
                return middle;
            }
        }
        // low equal to size means the time is after every point; an empty list also lands here
        // with low 0 and returns -1.
        return low == driveTravelGps.size() ? -1 : low;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag marks a return from the permission settings screen and is cleared first so
        // later resumes skip this; still no permission shows a toast and closes the page,
        // otherwise the detail is fetched.
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            //在从系统设置界面返回，再次检查该权限
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                getJamDetail();
            }
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Page statistics: model "home", a fixed target id and the route-detail title string as
        // entry id.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("home");
        statPageInfo.setTargetId("200010005");
        statPageInfo.setCurrEntryBizId(getString(R.string.traffic_jam_route_detail));
        return statPageInfo;
    }

    @Override
    protected void onDestroy() {
        // Overlays are cleared and the map view destroyed only when a map was obtained; the marker
        // bitmaps are recycled and nulled before super.onDestroy.
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mvActTrafficJamRoute.onDestroy();
        }
        if (startBitmap != null) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (endBitmap != null) {
            endBitmap.recycle();
            endBitmap = null;
        }
        super.onDestroy();
    }

    private void getJamDetail() {
        // Any unsuccessful HTTP status, missing body or body not marked success shows the network
        // error toast and draws nothing; only a success reaches loadData.
        YmRequestParameters params = new YmRequestParameters(new String[]{"tripId"}, String.valueOf(tripId));
        YmApiRequest.getInstance().create(ApiTrafficJam.class)
                .getJamDetail(params.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<TrafficJamTraceDetailResponse>() {
                    @Override
                    public void onResponse(Call<TrafficJamTraceDetailResponse> call, Response<TrafficJamTraceDetailResponse> response) {
                        if (null == response || !response.isSuccessful() || null == response.body() || !response.body().isSuccess()) {
                            ToastUtil.toastNetWorkError();
                            return;
                        }

                        loadData(response.body());
                    }

                    @Override
                    public void onFailure(Call<TrafficJamTraceDetailResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * One handler for three buttons: recentre the map, claim the award, and share the trip.
     */
    @OnClick({R.id.imgBtnActTrafficJamDetailScale, R.id.imgBtnActTrafficJamRouteAward, R.id.imgBtnActTrafficJamNavShare})
    public void onClick(View v) {
        if (v.getId() == R.id.imgBtnActTrafficJamDetailScale) {
            center();
        } else if (v.getId() == R.id.imgBtnActTrafficJamRouteAward) {
            takeAward(tripId);
        } else if (v.getId() == R.id.imgBtnActTrafficJamNavShare) {
            share(tripId);
        }
    }

    /**
     * Fits the map to the track bounds using the view width less 100 pixels and the full height;
     * before the first track is drawn the builder is null and nothing happens.
     */
    private void center() {
        if (mBaiduMap != null && builder != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mvActTrafficJamRoute.getWidth() - 100, mvActTrafficJamRoute.getHeight()));
        }
    }

    private void share(long tripId) {
        // A cached key opens the share dialog at once without a request.
        if (!TextUtils.isEmpty(shareKey)) {
            ShareUtils.getInstance().showShareDialog(this, "", "", "", shareKey, null);
            return;
        }
        // A request already in flight makes further taps return until a callback clears the flag.
        if (isRunning) {
            return;
        }
        isRunning = true;
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"tripId"}, tripId + "");
        YmApiRequest.getInstance().create(ApiTrafficJam.class)
                .getJamShareCode(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        isRunning = false;
                        // A missing or unsuccessful body returns silently; isRunning is already
                        // cleared, so the next tap tries again.
                        if (null == response.body() || !response.body().isSuccess()) {
                            return;
                        }

                        try {
                            JSONObject obj = new JSONObject(response.body().getData());
                            // optString yields "" when "key" is missing, so isEmpty stays true and
                            // the next tap requests again; after a JSONException shareKey is
                            // likewise left unset.
                            shareKey = obj.optString("key");
                            ShareUtils.getInstance().showShareDialog(TrafficJamRouteDetailActivity.this, "", "", "", shareKey, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                        isRunning = false;
                    }
                });
    }

    /**
     * 领取奖励
     */
    private void takeAward(long tripId) {
        // tripId is 0 when the intent had no extra, and then no request is sent.
        if (tripId <= 0) {
            return;
        }
        YmRequestParameters parameters = new YmRequestParameters(new String[]{"tripId"}, String.valueOf(tripId));
        YmApiRequest.getInstance().create(ApiTrafficJam.class)
                .takeAward(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<TrafficJamAwardResponse>() {
                    @Override
                    public void onResponse(Call<TrafficJamAwardResponse> call, Response<TrafficJamAwardResponse> response) {
                        // An unsuccessful response returns silently; only onFailure shows the
                        // network error toast.
                        if (null == response || !response.isSuccessful() || null == response.body() || !response.body().isSuccess()) {
                            return;
                        }
                        TrafficJamAwardResponse body = response.body();
                        showAwardDialog(body);
                        // Local state changes only when a detail was loaded: it is marked claimed,
                        // points are taken from the award response only if the stored value is 0
                        // or less, setAward redraws the area, and RESULT_OK tells the caller a
                        // claim happened.
                        if (trafficJamTraceDetailResponse != null) {
                            trafficJamTraceDetailResponse.setAwardStatus(true);
                            if (trafficJamTraceDetailResponse.getJamPoints() <= 0) {
                                trafficJamTraceDetailResponse.setJamPoints(body.jamPoints);
                            }
                            setAward(trafficJamTraceDetailResponse);
                            setResult(RESULT_OK);
                        }
                    }

                    @Override
                    public void onFailure(Call<TrafficJamAwardResponse> call, Throwable throwable) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }


    private void showAwardDialog(TrafficJamAwardResponse data) {
        // Wraps the award component in a YmDialogBuilder dialog with priority 100, no dismissal on
        // outside touch, zero edge margin and background colour 0, kept in mAwardDialog and shown
        // at once.
        TrafficJamAwardDialog component = new TrafficJamAwardDialog(this);
        component.setData(data);

        YmDialogBuilder builder = new YmDialogBuilder(this);
        builder.setPriority(100);
        builder.setDialogComponent(component);
        builder.setOutSideTouchDismiss(false);
        builder.setEdgeMargin(0);
        builder.setDialogBackgroundColor(0);

        mAwardDialog = builder.create();

        mAwardDialog.show();
    }
}
