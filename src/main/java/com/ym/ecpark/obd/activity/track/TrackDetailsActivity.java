/*
 * Shows the details of one recorded drive and lets the user delete it. `init` reads the evaluation
 * id and the optional start and end addresses from the bundle, sets up the Baidu map and checks
 * the location permission before `startLogic` requests the detail. `updateDetailView` then fills
 * the score, event counts and statistics, `drawTrack` draws the route with start and end markers,
 * and each driving exception gets its own reverse-geocode request whose callback adds a marker.
 * Every marker carries a Bundle whose "marker_type" (1 start, 2 end, 3 exception) tells the shared
 * marker click listener whether to open a navigation dialog or an info window. `mGpsList` holds
 * the drawn points for later clicks, and `mIsShowing` tracks the slide-up panel of extra
 * statistics.
 */
package com.ym.ecpark.obd.activity.track;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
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
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.dialog.GoLocationDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.ShareUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMyTrack;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.TrackDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.tracks.TrackDetailResponse.ExceptionGps;
import com.ym.ecpark.model.CZHLatLng;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.DinTextView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.TrackDetailView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackDetailsActivity extends CommonActivity {

    /**
     * Retrofit service for the detail and delete requests; it is created in init, so it is null
     * before that.
     */
    private ApiMyTrack mApiMyTrack;

    /**
     * Bottom panel that slides; while collapsed its translationY equals the height of the
     * extra-data section, which pushes that section off screen.
     */
    @BindView(R.id.llActTrackDetail) LinearLayout mLlActTrackDetail;
    @BindView(R.id.ivActTrackDetailsScore) ImageView mIvActTrackDetailsScore;
    @BindView(R.id.tvActTrackDetailsStartAdd) TextView mTvActTrackDetailsStartAdd;
    @BindView(R.id.tvActTrackDetailsEndAdd) TextView mTvActTrackDetailsEndAdd;

    @BindView(R.id.tvActTrackDetailsSpeeding) DinTextView mTvActTrackDetailsSpeeding;
    @BindView(R.id.tvActTrackDetailsSharpTurn) DinTextView mTvActTrackDetailsSharpTurn;
    @BindView(R.id.tvActTrackDetailsRapidAcceleration) DinTextView mTvActTrackDetailsRapidAcceleration;
    @BindView(R.id.tvActTrackDetailsRapidDeceleration) DinTextView mTvActTrackDetailsRapidDeceleration;

    /**
     * Toggle icon for the extra-data section; showMore and hideMore swap its drawable.
     */
    @BindView(R.id.ivActTrackDetailsMore) ImageView mIvActTrackDetailsMore;
    @BindView(R.id.llActTrackDetailsMoreDate) LinearLayout mLlActTrackDetailsMoreDate;
    @BindView(R.id.tvActTrackDetailsDriveTime) TextView mTvActTrackDetailsDriveTime;
    @BindView(R.id.tvActTrackDetailsMaxSpeed) TextView mTvActTrackDetailsMaxSpeed;
    @BindView(R.id.tvActTrackDetailsAvgFuel) TextView mTvActTrackDetailsAvgFuel;
    @BindView(R.id.tvActTrackDetailsOil) TextView mTvActTrackDetailsOil;
    @BindView(R.id.tvActTrackDetailsCo2) TextView mTvActTrackDetailsCo2;
    @BindView(R.id.tvActTrackDetailsHotCar) TextView mTvActTrackDetailsHotCar;
    @BindView(R.id.tvActTrackDetailsMileage) TextView mTvActTrackDetailsMileage;
    @BindView(R.id.tvActTrackDetailsAvgSpeed) TextView mTvActTrackDetailsAvgSpeed;
    @BindView(R.id.tvActTrackDetailsFuelBills) TextView mTvActTrackDetailsFuelBills;
    @BindView(R.id.tvActTrackDetailsFatigueDriving) TextView mTvActTrackDetailsFatigueDriving;

    /**
     * Dimming mask shown behind the expanded panel; a tap on it collapses the panel.
     */
    @BindView(R.id.viewActTrackDetailMark) View mViewActTrackDetailMark;

    @BindView(R.id.mapActTrackDetails) MapView mMapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    /**
     * Built from the helper at construction and replaced by GeoCoder.newInstance in initMap if the
     * helper returned null. Exception lookups use their own geocoders, but they only start while
     * this one is non-null. onDestroy destroys it.
     */
    private GeoCoder mSearch = BaiduMapHelper.getInstance().newGeoCoder();
    /**
     * One geocoder per exception point, so each result reaches its own listener.
     */
    private final List<GeoCoder> mExceptionSearches = new ArrayList<>();

    /**
     * Key of the drive, taken from the "evaluationId" extra and sent in both the detail and the
     * delete request.
     */
    private String mEvaluationId;
    /**
     * Optional addresses passed by the caller; when non-empty they take precedence over the server
     * addresses and are also the ones given to the navigation dialog.
     */
    private String mStartAdd;
    private String mEndAdd;
    /**
     * Baidu LatLng points exactly as drawn, which may be capped or duplicated. It is null until a
     * track with at least one point is drawn, and it is read by show-all and the start and end
     * address clicks.
     */
    private List mGpsList;

    private boolean mIsShowing;//是否显示更多

    /**
     * Zoom level applied in initMap before the route is known; moveToCenter later replaces it when
     * the track has two or more points.
     */
    private final float MAX_ZOOM = 19;
    /**
     * Upper bound on drawn points; for 12000 points only indices 0..9999 are kept, so the end
     * marker sits at index 9999 rather than at the last recorded point.
     */
    private final int MAX_POINT = 10000;

    @Override
    protected int getLayout() {
        return R.layout.activity_track_details;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        //设置右边图片按钮
        setNavBarRightImgButtons(R.drawable.ic_navbar_share, R.drawable.ic_navbar_delete, mOnClickListener);
        // The extra-data section has no height until the first layout pass, so the initial
        // collapse waits for it. The listener removes itself after one run; otherwise every later
        // layout would reset the translation and close an open panel.
        mLlActTrackDetailsMoreDate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlActTrackDetail.setTranslationY(mLlActTrackDetailsMoreDate.getHeight());
                mLlActTrackDetailsMoreDate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        //拦截点击事件
        mLlActTrackDetail.setOnClickListener(null);

        // Must run before startLogic, because getDetail uses this service.
        mApiMyTrack = YmApiRequest.getInstance().create(ApiMyTrack.class);

        // A missing extra gives null; a null evaluation id is passed into the request parameters
        // unchanged.
        mEvaluationId = getBundle().getString("evaluationId");
        mStartAdd = getBundle().getString("startAdd");
        mEndAdd = getBundle().getString("endAdd");

        // The map is set up before the permission check, so the overlays always have a BaiduMap to
        // draw on when the detail arrives.
        initMap();

        // 检查定位权限
        if (!YmPermissionUtils.checkLocationPermission(mContext)) {
            // Without permission, the detail is loaded only if the re-check inside onGrant passes;
            // a denial or cancel shows the permission dialog instead and loads nothing.
            EasyPermission.with(this)
                    .addPermissions(Permission.Group.LOCATION)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map result) {
                            if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                                startLogic();
                            } else {
                                showPermissionDialog(R.string.remind_location_tip);
                            }
                        }

                        @Override
                        public void onCancel(String type) {
                            showPermissionDialog(R.string.remind_location_tip);
                        }
                    });
        } else {
            startLogic();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only on a resume that follows the permission-settings screen, and clears the flag
        // first so later resumes do not reload. If permission is still missing, the screen shows a
        // toast and closes.
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            // 检查定位权限
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
                return;
            } else {
                startLogic();
            }
        }
    }

    /**
     * Single entry point for both the init path and the onResume path; each call sends a new
     * detail request, and its response adds overlays to the map again.
     */
    private void startLogic() {
        getDetail(mEvaluationId);
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // Guarantees a non-null geocoder, because showExceptionLocation skips all exception
        // markers while mSearch is null.
        if (mSearch == null) {
            mSearch = GeoCoder.newInstance();
        }
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false);//关闭3D手势

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Listeners are installed here, before any marker exists, so markers added later by
        // drawTrack and by the geocode callbacks all go through them.
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
        mBaiduMap.setOnMapClickListener(mOnMapClickListener);
        mMapView.showZoomControls(false);
        mMapView.removeViewAt(1);
        // Initial zoom only; a track with two or more points overrides it through moveToCenter.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(MAX_ZOOM);
        mBaiduMap.animateMapStatus(update);
    }

    /**
     * Fills the whole screen from one successful response; a null detail leaves the screen
     * untouched.
     */
    private void updateDetailView(TrackDetailResponse detail) {
        if (detail == null) return;
        // A non-empty caller address wins; otherwise the server address is shown, even if it is
        // null.
        if (StringUtil.isNotEmpty(mStartAdd)) {
            mTvActTrackDetailsStartAdd.setText(mStartAdd);
        } else {
            mTvActTrackDetailsStartAdd.setText(detail.getStartAddress());
        }
        if (StringUtil.isNotEmpty(mEndAdd)) {
            mTvActTrackDetailsEndAdd.setText(mEndAdd);
        } else {
            mTvActTrackDetailsEndAdd.setText(detail.getEndAddress());
        }
        // Score levels 1 to 5 map to poor through great; any other value, such as 0 or 6, shows
        // the no-score icon.
        switch (detail.getTotalDes()) {
            case 1:
                mIvActTrackDetailsScore.setImageDrawable(getResources().getDrawable(R.drawable.ic_track_score_poor));
                break;
            case 2:
                mIvActTrackDetailsScore.setImageDrawable(getResources().getDrawable(R.drawable.ic_track_score_bad));
                break;
            case 3:
                mIvActTrackDetailsScore.setImageDrawable(getResources().getDrawable(R.drawable.ic_track_score_normal));
                break;
            case 4:
                mIvActTrackDetailsScore.setImageDrawable(getResources().getDrawable(R.drawable.ic_track_score_good));
                break;
            case 5:
                mIvActTrackDetailsScore.setImageDrawable(getResources().getDrawable(R.drawable.ic_track_score_great));
                break;
            default:
                mIvActTrackDetailsScore.setImageDrawable(getResources().getDrawable(R.drawable.ic_track_score_none));
                break;
        }

        mTvActTrackDetailsSpeeding.setText(detail.getSpeedingCount());
        mTvActTrackDetailsSharpTurn.setText(detail.getSharpTurnCount());
        mTvActTrackDetailsRapidAcceleration.setText(detail.getRapidAccelerationCount());
        mTvActTrackDetailsRapidDeceleration.setText(detail.getRapidDecelerationCount());

        // Statistics go through getValue, so a null or empty field appears as "-".
        mTvActTrackDetailsMileage.setText(getValue(detail.getTotalMileage()));
        mTvActTrackDetailsHotCar.setText(getValue(detail.getHotTime()));
        mTvActTrackDetailsDriveTime.setText(getValue(detail.getDrivingTime()));
        mTvActTrackDetailsOil.setText(getValue(detail.getOilType()));
        mTvActTrackDetailsMaxSpeed.setText(getValue(detail.getFastestSpeed()));
        mTvActTrackDetailsAvgFuel.setText(getValue(detail.getFuelConsumption()));
        mTvActTrackDetailsAvgSpeed.setText(getValue(detail.getAvgSpeed()));
        mTvActTrackDetailsFuelBills.setText(getValue(detail.getOilCost()));
        mTvActTrackDetailsFatigueDriving.setText(getValue(detail.getFatigueDrivingTimes()));
        mTvActTrackDetailsCo2.setText(getValue(detail.getCarbonEmissions()));

        // The track arrives as a JSON string of [longitude, latitude] pairs. For example,
        // "[[120.1,30.2]]" gives one point with longitude 120.1 and latitude 30.2.
        String gpsStr = detail.getGps();
        if (StringUtil.isNotEmpty(gpsStr)) {
            JSONArray jsonGps = null;
            // On a parse failure jsonGps stays null, the list stays empty, and drawTrack returns
            // without drawing anything.
            try {
                jsonGps = new JSONArray(gpsStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<CZHLatLng> list = new ArrayList<>();
            if (jsonGps != null && jsonGps.length() > 0) {
                JSONArray jsonLatLng;
                CZHLatLng latLng;
                for (int i = 0; i < jsonGps.length(); i++) {
                    jsonLatLng = jsonGps.optJSONArray(i);
                    latLng = new CZHLatLng();
                    // An entry that is not an array is still added, with CZHLatLng's default
                    // coordinates; an array missing an index yields NaN from optDouble.
                    if (jsonLatLng != null) {
                        latLng.setLongitude(jsonLatLng.optDouble(0));
                        latLng.setLatitude(jsonLatLng.optDouble(1));
                    }
                    list.add(latLng);
                }
            }
            drawTrack(list);
        }

        // Each exception starts its own asynchronous geocode, so its marker appears only when that
        // lookup returns.
        List<ExceptionGps> exceptions = detail.getExceptions();
        if (exceptions != null && exceptions.size() != 0) {
            for (int i = 0; i < exceptions.size(); i++) {
                showExceptionLocation(exceptions.get(i));
            }
        }
    }

    /**
     * Maps null or "" to "-" and returns any other string unchanged, so "12.5" stays "12.5".
     */
    private String getValue(String s) {
        return !StringUtil.isNotEmpty(s) ? "-" : s;
    }

    /**
     * Converts the parsed points to Baidu LatLng, draws the polyline and the start and end
     * markers, and fits the camera to the route; an empty or null list draws nothing.
     */
    private void drawTrack(List gps) {
        if (gps == null || gps.size() <= 0) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        // A single point is added twice, giving the polyline two points and letting moveToCenter
        // and the end-address click accept the list.
        if (gps.size() == 1) {
            LatLng latLng = new LatLng(((CZHLatLng) gps.get(0)).getLatitude(),
                    ((CZHLatLng) gps.get(0)).getLongitude());
            points.add(latLng);
            points.add(latLng);
        } else if (gps.size() > MAX_POINT) {
            for (int i = 0; i < MAX_POINT; i++) {
                points.add(new LatLng(((CZHLatLng) gps.get(i)).getLatitude(),
                        ((CZHLatLng) gps.get(i)).getLongitude()));
            }
        } else {
            for (Object latLng2 : gps) {
                points.add(new LatLng(((CZHLatLng) latLng2).getLatitude(),
                        ((CZHLatLng) latLng2).getLongitude()));
            }
        }
        // Stored before drawing, so the show-all and address clicks use the same capped or
        // duplicated list that is on the map.
        mGpsList = points;
        OverlayOptions option = new PolylineOptions().width(11).color(getResources().getColor(R.color.my_track)).points(points);
        // An NPE while adding the polyline is only printed; the markers and the camera move still
        // run.
        try {
            mBaiduMap.addOverlay(option);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // For a single-point track both references are the same point, so the start and end
        // markers overlap.
        LatLng startPoint = points.get(0);
        LatLng endPoint = points.get(points.size() - 1);
        //要展示的icon
        BitmapDescriptor start = BaiduMapHelper.getInstance().fromResource(R.drawable.ic_track_detail_start_add);
        BitmapDescriptor end = BaiduMapHelper.getInstance().fromResource(R.drawable.ic_track_detail_end_add);
        //在地图上添加Marker，并显示
        if (start != null) {
            MarkerOptions oStart = new MarkerOptions().position(startPoint).icon(start);

            Marker mStartMarker = (Marker) mBaiduMap.addOverlay(oStart);
            if (mStartMarker != null) {
                Bundle bundleInfo = new Bundle();
                bundleInfo.putInt("marker_type", 1);
                bundleInfo.putParcelable("marker_point", startPoint);
                bundleInfo.putString("marker_address", mStartAdd);
                mStartMarker.setExtraInfo(bundleInfo);
            }
        }
        if (end != null) {
            MarkerOptions oEnd = new MarkerOptions().position(endPoint).icon(end);
            Marker mEndMarker = (Marker) mBaiduMap.addOverlay(oEnd);
            if (mEndMarker != null) {
                Bundle bundleInfo = new Bundle();
                bundleInfo.putInt("marker_type", 2);
                bundleInfo.putParcelable("marker_point", endPoint);
                bundleInfo.putString("marker_address", mEndAdd);
                mEndMarker.setExtraInfo(bundleInfo);
            }
        }
        //显示所有路径
        moveToCenter(points);
    }

    /**
     * Fits the camera to every point. With fewer than two points it does nothing, so a null
     * mGpsList makes show-all a no-op.
     */
    private void moveToCenter(List points) {
        if (points == null || points.size() < 2) {
            return;
        }
        LatLngBounds.Builder boundsBuild = new LatLngBounds.Builder();
        for (Object p : points) {
            boundsBuild = boundsBuild.include((LatLng) p);
        }

        // The bounds are fitted into the map size minus 100 px per axis; on a 1080x1600 map the
        // route must fit within 980x1500.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(boundsBuild.build(),
                mMapView.getWidth() - 100, mMapView.getHeight() - 100);

        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Picks an icon by exception type and reverse-geocodes the point; the marker itself is added
     * only in the geocode callback.
     */
    private void showExceptionLocation(ExceptionGps exceptionGps) {
        if (exceptionGps == null) return;
        int type = exceptionGps.getType();
        // Exception coordinates use the same [longitude, latitude] order as the track, and both
        // entries must be Double.
        LatLng latLng =
                new LatLng(exceptionGps.getExceptionGps().get(1), exceptionGps.getExceptionGps().get(0));
        //要展示的icon
        BitmapDescriptor bd = BaiduMapHelper.getInstance().fromResource(R.drawable.ic_track_detail_start_add);
        switch (type) {
            case 1:
                bd = BaiduMapHelper.getInstance().fromResource(R.drawable.ic_track_detail_rapid_acceleration);
                break;
            case 2:
                bd = BaiduMapHelper.getInstance().fromResource(R.drawable.ic_track_detail_rapid_deceleration);
                break;
            case 3:
                bd = BaiduMapHelper.getInstance().fromResource(R.drawable.ic_track_detail_sharp_turn);
                break;
            case 5:
                bd = BaiduMapHelper.getInstance().fromResource(R.drawable.ic_track_detail_speeding);
                break;
        }
        // With no icon, the point gets no marker and no geocode request is made.
        if (bd == null) return;

        if (mSearch != null) {
            // A new geocoder per exception is kept in mExceptionSearches, so onDestroy can destroy
            // each one.
            GeoCoder search = GeoCoder.newInstance();
            mExceptionSearches.add(search);
            search.setOnGetGeoCodeResultListener(new OnGetAddressListener(exceptionGps, latLng, bd));
            search.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    /**
     * Rebuilds the info window for a tapped exception marker. The address shown is the one the
     * geocode callback stored on the object before it was put into the marker extras.
     */
    private void showBaiduPop(ExceptionGps exceptionGps) {
        if (exceptionGps == null) return;
        LatLng latLng =
                new LatLng(exceptionGps.getExceptionGps().get(1), exceptionGps.getExceptionGps().get(0));
        // Hiding first keeps at most one info window open at a time.
        mBaiduMap.hideInfoWindow();
        TrackDetailView trackDetailView = new TrackDetailView(this);
        trackDetailView.initData(exceptionGps.getType(), exceptionGps.getExceptionContent(), exceptionGps.getSpeed(),
                exceptionGps.getAddress());
        View view = trackDetailView.getView();
        // The window is anchored at the exception point, shifted -70 px on the y axis.
        InfoWindow infoWindow = new InfoWindow(view, latLng, -70);
        mBaiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Holds the exception, point and icon for one request, so each asynchronous result adds its
     * marker at the right spot with the right data.
     */
    private class OnGetAddressListener implements OnGetGeoCoderResultListener {

        private ExceptionGps mExceptionGps;
        private LatLng mLatLng;
        private BitmapDescriptor mBitmapDescriptor;

        public OnGetAddressListener(ExceptionGps exceptionGps, LatLng latLng, BitmapDescriptor bdlatlng) {
            mExceptionGps = exceptionGps;
            mLatLng = latLng;
            mBitmapDescriptor = bdlatlng;
        }

        @Override public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

            // A result arriving after the screen closes is dropped without touching the map.
            if (isActivityFinishOrDestroyed()) {
                return;
            }

            String address = null;
            // The country, province and city names are stripped from the full address by plain
            // text replacement; for example, "ProvinceA CityB DistrictC Road" with province
            // "ProvinceA" and city "CityB" leaves " DistrictC Road".
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                address = result.getAddress()
                        .replace(result.getAddressDetail().countryName, "")
                        .replace(result.getAddressDetail().province, "")
                        .replace(result.getAddressDetail().city, "");
            }

            // A failed lookup, or an address made empty by the stripping, falls back to a fixed
            // placeholder text, so the info window always has an address.
            if (StringUtil.isEmpty(address)) {
                address = "未知位置";
            }
            mExceptionGps.setAddress(address);
            Bundle bundleInfo = new Bundle();
            // Type 3 extras carry the whole ExceptionGps object, which the marker click listener
            // reads back and passes to showBaiduPop.
            bundleInfo.putInt("marker_type", 3);
            bundleInfo.putSerializable("exceptionGps", mExceptionGps);
            MarkerOptions option = new MarkerOptions().position(mLatLng).
                    icon(mBitmapDescriptor);
            Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
            if (mMarker != null) {
                mMarker.setExtraInfo(bundleInfo);
            }
        }
    }

    private BaiduMap.OnMarkerClickListener mOnMarkerClickListener =
            new BaiduMap.OnMarkerClickListener() {
                // A marker without extras returns false and is left to the map's default handling;
                // every other marker is consumed, including unknown types that do nothing.
                @Override public boolean onMarkerClick(Marker marker) {
                    Bundle extraInfo = marker.getExtraInfo();
                    if (extraInfo == null) {
                        return false;
                    }
                    int type = extraInfo.getInt("marker_type");
                    if (type == 1 || type == 2) {
                        LatLng point = extraInfo.getParcelable("marker_point");
                        String address = extraInfo.getString("marker_address");
                        // Start and end markers open the navigation dialog with the point and the
                        // address stored on the marker.
                        new GoLocationDialog(TrackDetailsActivity.this, point, address).show();
                    } else if (type == 3) {
                        TrackDetailResponse.ExceptionGps exceptionGps =
                                (TrackDetailResponse.ExceptionGps) extraInfo.getSerializable(
                                        "exceptionGps");
                        showBaiduPop(exceptionGps);
                    }
                    return true;
                }
            };

    private BaiduMap.OnMapClickListener mOnMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override public void onMapClick(LatLng latLng) {
            // Any tap on empty map space closes the exception info window.
            mBaiduMap.hideInfoWindow();
        }

        @Override public void onMapPoiClick(MapPoi mapPoi) {

        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the two right-hand navigation bar buttons registered in init: the first
            // opens sharing, and the second asks for confirmation before deleting.
            switch (v.getId()) {
                case R.id.ivNavigationRightFirst:
                    //分享
                    ShareUtils.getInstance().showShareDialog(AppManager.getInstance().currentActivity(), "", "", null, "20181218",
                            null);
                    break;
                case R.id.ivNavigationRightSecond:
                    //删除
                    showDeleteTrackDialog();
                    break;
            }
        }
    };

    /**
     * Shows a loading dialog, then fetches the detail asynchronously. A successful response fills
     * the screen, a failed one shows the server message, and a missing body shows the
     * network-error toast.
     */
    private void getDetail(String evaluationId) {
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        String param = new YmRequestParameters(ApiMyTrack.PARAM_EVALUATION, evaluationId).toString();
        mApiMyTrack.trackDetail(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<TrackDetailResponse>() {
            @Override
            public void onResponse(Call<TrackDetailResponse> call, Response<TrackDetailResponse> response) {
                // The finished-screen check comes first, so a late response never touches the
                // views.
                if (isActivityFinishOrDestroyed()) {
                    return;
                }
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                // Retrofit yields a null body for non-2xx replies, which lands in the
                // network-error branch.
                TrackDetailResponse detail = response.body();
                if (detail != null) {
                    if (detail.isSuccess()) {
                        updateDetailView(detail);
                    } else {
                        ToastUtil.toastShow(detail.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<TrackDetailResponse> call, Throwable t) {
                // Transport failures only close the loading dialog and show a toast; the screen
                // stays empty.
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    @OnClick({
            R.id.ivActTrackDetailsMore, R.id.viewActTrackDetailMark, R.id.ivActTrackDetailShowAll,
            R.id.tvActTrackDetailsStartAdd, R.id.tvActTrackDetailsEndAdd
    }) void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActTrackDetailsMore:
                if (mIsShowing) {
                    hideMore();
                } else {
                    showMore();
                }
                break;
            case R.id.ivActTrackDetailShowAll:
                // Refits the camera to the drawn route; this does nothing before a route of two or
                // more points exists.
                moveToCenter(mGpsList);
                break;
            case R.id.viewActTrackDetailMark:
                hideMore();
                break;
            case R.id.tvActTrackDetailsStartAdd:
                // Needs at least one drawn point; the dialog gets the caller's address, which may
                // be null.
                if (mGpsList != null && !mGpsList.isEmpty()) {
                    LatLng startLatLng = (LatLng) mGpsList.get(0);
                    new GoLocationDialog(TrackDetailsActivity.this, startLatLng, mStartAdd).show();
                }
                break;
            case R.id.tvActTrackDetailsEndAdd:
                // Needs more than one point. A single-point track still passes, because drawTrack
                // stored that point twice.
                if (mGpsList != null && mGpsList.size() > 1) {
                    LatLng endLatLng = (LatLng) mGpsList.get(mGpsList.size() - 1);
                    new GoLocationDialog(TrackDetailsActivity.this, endLatLng, mEndAdd).show();
                }
                break;
        }
    }

    /**
     * Fades in the mask and slides the panel from its collapsed offset up to 0 over 300 ms. The
     * mask becomes visible immediately, and mIsShowing flips at once rather than when the
     * animation ends.
     */
    private void showMore() {
        mIvActTrackDetailsMore.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_track_details_hide));
        ObjectAnimator anim01;
        anim01 = ObjectAnimator.ofFloat(mViewActTrackDetailMark, "alpha", 0.0f, 1.0f);
        anim01.setDuration(300);
        anim01.start();
        mViewActTrackDetailMark.setVisibility(View.VISIBLE);

        ObjectAnimator anim;
        // The start value is read from the current section height, so a section whose height
        // changed still slides by the right amount.
        anim = ObjectAnimator.ofFloat(mLlActTrackDetail, "translationY", mLlActTrackDetailsMoreDate.getHeight(), 0.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(300);
        anim.start();
        mIsShowing = true;
    }

    /**
     * Reverses showMore. The mask is set to GONE only when its fade ends, so it stays visible
     * during the 300 ms fade-out.
     */
    private void hideMore() {
        mIvActTrackDetailsMore.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_track_details_open));
        ObjectAnimator anim01;
        anim01 = ObjectAnimator.ofFloat(mViewActTrackDetailMark, "alpha", 1.0f, 0.0f);
        anim01.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }

            @Override public void onAnimationEnd(Animator animation) {
                mViewActTrackDetailMark.setVisibility(View.GONE);
            }

            @Override public void onAnimationCancel(Animator animation) { }

            @Override public void onAnimationRepeat(Animator animation) { }
        });
        anim01.setDuration(300);
        anim01.start();

        ObjectAnimator anim;
        // Slides the panel back down by exactly the section height, matching the offset set by the
        // first-layout listener.
        anim = ObjectAnimator.ofFloat(mLlActTrackDetail, "translationY", 0.0f, mLlActTrackDetailsMoreDate.getHeight());
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(300);
        anim.start();
        mIsShowing = false;
    }

    /**
     * Deletion runs only on confirm; cancel just closes the dialog. The OK button is colored red.
     */
    private void showDeleteTrackDialog() {
        String content = getResources().getString(R.string.delete_track_state);
        String title = getResources().getString(R.string.comm_remind);
        YmDialogBuilder builder = YmDialogBuilder.builder(this).setTitle(title).
                setContent(content).
                setOkColor(getResources().getColor(R.color.red));
        builder.setButtonListener(new ButtonComponent.OnButtonClickListener() {
            @Override public void onCancelClick(ComponentDialog dialog, View view) {
                dialog.disMiss();
            }

            @Override public void onConfirmClick(ComponentDialog dialog, View view) {
                dialog.disMiss();
                // The dialog is dismissed first, so it is gone before the loading dialog appears.
                deleteTrack(mEvaluationId);
            }
        }).create().show();
    }

    /**
     * The parameter shadows the field of the same name; the value used is the one passed from the
     * dialog, which is the field.
     */
    private void deleteTrack(String mEvaluationId) {
        SweetAlertDialogs.getInstance().dialogShow(TrackDetailsActivity.this);
        String param =
                new YmRequestParameters(ApiMyTrack.PARAM_EVALUATION, mEvaluationId).toString();
        mApiMyTrack.evaluationDelete(param, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        SweetAlertDialogs.getInstance().dialogCancel(TrackDetailsActivity.this);
                        BaseResponse detail = response.body();
                        // On success the screen shows the server message, sets RESULT_OK for the
                        // screen that launched it, and closes. A reply with success false gets the
                        // generic network-error toast, not the server message.
                        if (detail != null && detail.isSuccess()) {
                            ToastUtil.toastShow(detail.getMsg());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        SweetAlertDialogs.getInstance().dialogCancel(TrackDetailsActivity.this);
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * Releases the screen-level geocoder and every per-exception geocoder, empties the list,
     * removes the map overlays and ends the MapView lifecycle. Geocode results that arrive later
     * are dropped by the finished-screen check in the listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
        for (GeoCoder search : mExceptionSearches) {
            search.destroy();
        }
        mExceptionSearches.clear();
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
