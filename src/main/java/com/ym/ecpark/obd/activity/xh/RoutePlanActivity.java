/*
 * Shows a Baidu map where the user sets a start and an end point, runs a driving route search
 * between them and lists up to three resulting routes below the map. init asks for location
 * permission, and once it is granted initTrue loads the marker icons, reads names and coordinates
 * from the launching Intent and sets up the map and search object. It then either plans at once or
 * starts a location fix that fills the start field. startLat and endLat hold the two coordinates;
 * the swap button, the PoiActivity results and the location listener write them, and onPlan reads
 * them. The search answer arrives in listener, which builds the route cards, draws the first route
 * and keeps its bounds for later recentering.
 */
package com.ym.ecpark.obd.activity.xh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.PoiActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.dialog.MapDialogManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 路径规划
 */
public class RoutePlanActivity extends CommonActivity {

    @BindView(R.id.mvActRoute)
    MapView mvActRoute;//地图容器
    @BindView(R.id.tvActRouteStart)
    TextView tvActRouteStart;//起点地址
    @BindView(R.id.tvActRouteEnd)
    TextView tvActRouteEnd;//终点地址
    @BindView(R.id.ivActRouteErr)
    ImageView ivActRouteErr;//错误提示图标
    @BindView(R.id.tvActRouteErrText)
    TextView tvActRouteErrText;//错误提示信息
    @BindView(R.id.tvActRouteLocationAddress)
    TextView tvActRouteLocationAddress;//底部显示当前位置标题下的内容
    @BindView(R.id.tvActRouteLocationTitle)
    TextView tvActRouteLocationTitle;//底部显示当前位置标题
    @BindView(R.id.llActRouteBottom)
    LinearLayout llActRouteBottom;//底部布局容器
    @BindView(R.id.llActRouteContainer)
    LinearLayout llActRouteContainer;//路线布局容器
    @BindView(R.id.btnActRouteOpen)
    Button btnActRouteOpen;//打开地图应用

    /**
     * Set in initTrue to half the screen width and half the screen height less 370. moveToLocation
     * and moveToCenter use this as the screen point where the map target is drawn. Both stay 0
     * until initTrue runs.
     */
    private int displayWidth;
    private int displayHeight;

    /**
     * Created in initMap with listener attached, and destroyed in onDestroy.
     */
    private RoutePlanSearch mSearch = null;
    /**
     * Route lines from the latest successful driving search. Each card's click listener indexes
     * into it by the card's position.
     */
    private List mRouteLines;
    private BaiduMap bdMap = null;
    private BitmapDescriptor startBitmap;
    private BitmapDescriptor endBitmap;
    /**
     * Bounding box of the last drawn route overlay. While it is null, moveToCenter only applies
     * the screen target point.
     */
    private LatLngBounds bounds;
    /**
     * Created lazily on the first call to location() and reused afterwards, so its listener is
     * registered only once.
     */
    private LocationClient mLocationClient = null;
    /**
     * Last address built by the location listener. The swap branch compares it with the start text
     * to decide whether the current-location panel may be shown.
     */
    private String locationAddr;
    private String addressStart;
    private String addressEnd;
    /**
     * Set just before location() when the fix should also move the camera. The listener clears it
     * after moving once, so later fixes leave the camera alone.
     */
    private boolean locationClick;
    /**
     * Set when the user picks a start from the search screen. Nothing shown here resets it.
     */
    private boolean hasEditStart;

    private LatLng startLat;//起点经纬度
    private LatLng endLat;//终点经纬度

    /**
     * True until the first location fix that carries an address arrives. It gates the one-time
     * fill of the start field.
     */
    private boolean isInit = true;
    /**
     * 定位结果监听
     */
    private BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, or one without address text, only shows a toast. isInit stays true, so a
            // later successful fix can still fill the start.
            if (location == null || TextUtils.isEmpty(location.getAddrStr())) {
                ToastUtil.toastShow(getString(R.string.zmx_xh_helper_location_failed_tip));
                return;
            }
            //详细省市区位置
            String locationAddr = location.getCity()
                    + location.getDistrict()
                    + location.getStreet()
                    + location.getStreetNumber();
            // Writes the field; the local variable of the same name shadows it inside this method.
            RoutePlanActivity.this.locationAddr = locationAddr;
            if (isInit) {
                //只在首次定位时填充起点
                isInit = false;
                // The start is filled only if the field is still empty, so a start passed in the
                // Intent or already chosen is not overwritten.
                if (TextUtils.isEmpty(tvActRouteStart.getText().toString())) {
                    onLocationResult(locationAddr);
                    // The coordinate is taken from the fix itself. drawMarker clears every overlay
                    // before adding this start marker.
                    startLat = new LatLng(location.getLatitude(), location.getLongitude());
                    drawMarker(startLat, startBitmap);
                }
            }
            // Moves the camera only when the fix was requested by initTrue or center(), not on
            // every location update.
            if (locationClick) {
                locationClick = false;
                moveToLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_route_plan;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statInfo = new StatPageInfo();
        statInfo.setCurModel("czh://my_navigate");
        statInfo.setTargetId("200100001");
        return statInfo;
    }

    @Override
    protected boolean isNeedInitMapSdk() {
        return true;
    }

    @Override
    protected void init() {
        // If permission is already held, setup runs at once. Otherwise onGrant rechecks before
        // running it, and a failed recheck or a cancel shows the permission dialog. onResume
        // retries after the user returns from the settings screen.
        if (YmPermissionUtils.checkLocationPermission(mContext)) {
            initTrue();
        } else {
            EasyPermission.with(this)
                    .addPermissions(Permission.Group.LOCATION)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map permissions) {
                            // 允许权限
                            if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                                initTrue();
                            } else {
                                showPermissionDialog(R.string.remind_location_tip);
                            }
                        }

                        @Override
                        public void onCancel(String permission) {
                            // 取消权限申请
                            showPermissionDialog(R.string.remind_location_tip);
                        }
                    });
        }
    }

    private void initTrue() {
        // A failure to load either icon is only printed. The icon then stays null and drawMarker
        // silently skips drawing with it.
        try {
            //初始化起点和终点的坐标图标
            startBitmap = BitmapDescriptorFactory.fromAssetWithDpi("Icon_start.png");
            endBitmap = BitmapDescriptorFactory.fromAssetWithDpi("Icon_end.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        displayWidth = DisplayUtils.getScreenWidth(this) / 2;//计算路径规划以地图中点为中心的x坐标
        // Example: a screen 1920 high gives 1920 / 2 - 370 = 590 as the target y coordinate.
        displayHeight = DisplayUtils.getScreenHeight(this) / 2 - 370;//计算路径规划以地图中点为中心的y坐标
        //地址信息传递
        addressStart = getIntent().getStringExtra("startName");
        addressEnd = getIntent().getStringExtra("endName");
        btnActRouteOpen.setBackground(new DrawableBuilder(this).radius(2).solid(R.color.store_evaluate_type_bg2).build());
        //起点地址显示
        if (!TextUtils.isEmpty(addressStart)) {
            tvActRouteStart.setText(addressStart);
        }
        //终点地址显示
        if (!TextUtils.isEmpty(addressEnd)) {
            tvActRouteEnd.setText(addressEnd);
        }
        //初始化地图
        initMap(this, getBundle());
        // With both names present, planFromStart parses the coordinate extras. Otherwise a
        // location fix is started with locationClick set, so the camera follows the fix.
        if (!TextUtils.isEmpty(addressStart) && !TextUtils.isEmpty(addressEnd)) {
            //使用传入的起终点进行路线规划
            planFromStart();
        } else {
            //获取当前位置
            locationClick = true;
            location();
        }
    }

    /**
     * Parses four coordinate extras as doubles. A missing extra or non-numeric text throws inside
     * the try and is only printed, so no search runs; startLat may already be set while endLat is
     * still null.
     */
    private void planFromStart() {
        //使用传入的起终点坐标进行路线规划
        try {
            //起点获取经纬度
            startLat = new LatLng(
                    Double.parseDouble(getIntent().getStringExtra("startLatitude")),
                    Double.parseDouble(getIntent().getStringExtra("startLongitude"))
            );
            //终点获取经纬度
            endLat = new LatLng(
                    Double.parseDouble(getIntent().getStringExtra("endLatitude")),
                    Double.parseDouble(getIntent().getStringExtra("endLongitude"))
            );
            // Reached only when all four values parsed. onPlan re-reads both names from the text
            // fields.
            onPlan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化地图
     */
    private void initMap(Context context, Bundle savedInstanceState) {
        //创建 地图容器
        mvActRoute.onCreate(context, savedInstanceState);
        //隐藏缩放控件
        mvActRoute.showZoomControls(false);
        //隐藏比例尺控件
        mvActRoute.showScaleControl(false);
        //实例化 BaiduMap
        bdMap = mvActRoute.getMap();
        //创建路径规划实例对象
        mSearch = RoutePlanSearch.newInstance();
        //设置驾车路径规划结果监听者
        mSearch.setOnGetRoutePlanResultListener(listener);

    }

    /**
     * Dispatches taps from the bound views. The enlarge button passes false, which zooms in, and
     * the shrink button passes true, which zooms out.
     */
    @OnClick({R.id.btnActRouteOpen, R.id.ibtActRouteReset, R.id.ibtActRouteScaleEnlarge,
            R.id.ibtActRouteScaleShrink, R.id.ivActRouteRightImage,
            R.id.tvActRouteEnd, R.id.tvActRouteStart})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnActRouteOpen://打开地图应用
                openMapApp();
                break;
            case R.id.ibtActRouteReset://定位当前位置按钮
                center();
                break;
            case R.id.ibtActRouteScaleEnlarge://放大按钮
                zoom(false);
                break;
            case R.id.ibtActRouteScaleShrink://缩小按钮
                zoom(true);
                break;
            case R.id.ivActRouteRightImage://反转起点和终点的地址名和坐标
                // Both texts are read before either is written, so the two fields really exchange
                // their values.
                addressStart = tvActRouteEnd.getText().toString();
                addressEnd = tvActRouteStart.getText().toString();
                tvActRouteStart.setText(addressStart);
                tvActRouteEnd.setText(addressEnd);
                // An empty start after the swap hides the bottom panel, since no current location
                // or route applies.
                if (TextUtils.isEmpty(tvActRouteStart.getText())) {
                    //如果起点地址为空，隐藏底部布局栏
                    llActRouteBottom.setVisibility(View.GONE);
                }
                //反转起点终点坐标
                LatLng latLng = startLat;
                startLat = endLat;
                endLat = latLng;
                // Re-read after the swap, so these now match the fields shown on screen.
                addressStart = tvActRouteStart.getText().toString();
                addressEnd = tvActRouteEnd.getText().toString();
                //如果起点地址为空，终点地址不为空
                if (TextUtils.isEmpty(addressStart) && !TextUtils.isEmpty(addressEnd)) {
                    //将终点地址的坐标在地图中定位出来
                    drawMarker(endLat, endBitmap);
                    //隐藏底部布局栏
                    llActRouteBottom.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(addressStart) && TextUtils.isEmpty(addressEnd)) {
                    //如果起点地址不为空，终点地址为空
                    //将起点地址 位置标注出来
                    drawMarker(startLat, startBitmap);
                    //如果用户没有手动编辑起点地址，并且起点地址是当前定位地址，显示当前位置布局
                    if (!hasEditStart && addressStart.equals(locationAddr)) {
                        //显示定位布局
                        showLocationLayout(true);
                    } else {
                        //隐藏底部布局
                        llActRouteBottom.setVisibility(View.GONE);
                    }
                } else {
                    onPlan();//进行线路规划
                }
                break;
            case R.id.tvActRouteStart://起点地址
            case R.id.tvActRouteEnd://终点地址
                //进行地址搜索
                int requestCode = v.getId() == R.id.tvActRouteStart ? 88 : 99;
                Bundle bundle = new Bundle();
                bundle.putInt("tag", requestCode);
                launch(PoiActivity.class, bundle, requestCode);
                break;
            default:
                break;
        }
    }

    /**
     * 地图缩放
     *
     * @param isOut true 缩小，false 放大
     */
    private void zoom(boolean isOut) {
        // Each tap animates a single zoom step out of or into the current level.
        if (isOut) {
            //每次缩小1级
            bdMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        } else {
            //每次放大1级
            bdMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    /**
     * 打开地图应用
     */
    private void openMapApp() {
        // Without an end point nothing opens. startLat may be null when passed to the dialog.
        if (endLat != null) {
            //弹出地图应用选择列表框
            MapDialogManager.getInstance().show(this, startLat, endLat, addressStart, addressEnd);
        }
    }

    /**
     * 显示当前位置布局
     *
     * @param isLocation true 显示当前位置，false 显示路线列表
     */
    private void showLocationLayout(boolean isLocation) {
        // Both modes make the panel visible and hide the error icon and text. They differ only in
        // showing either the location texts or the route cards with the open button.
        llActRouteBottom.setVisibility(View.VISIBLE);
        ivActRouteErr.setVisibility(View.GONE);
        tvActRouteErrText.setVisibility(View.GONE);
        if (isLocation) {
            //显示当前位置布局
            tvActRouteLocationAddress.setVisibility(View.VISIBLE);
            tvActRouteLocationTitle.setVisibility(View.VISIBLE);
            //隐藏路径容器布局
            llActRouteContainer.setVisibility(View.GONE);
            //隐藏打开地图应用布局
            btnActRouteOpen.setVisibility(View.GONE);
        } else {
            //隐藏当前位置布局
            tvActRouteLocationAddress.setVisibility(View.GONE);
            tvActRouteLocationTitle.setVisibility(View.GONE);
            //显示路径容器布局
            llActRouteContainer.setVisibility(View.VISIBLE);
            //显示打开地图应用布局
            btnActRouteOpen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示错误布局
     */
    private void showErrView() {
        // Shows the bottom panel so the error can be seen even after it was hidden.
        llActRouteBottom.setVisibility(View.VISIBLE);
        // The same fixed error text is shown for every failed search.
        tvActRouteErrText.setText(R.string.route_result_err);
        //显示错误图标、文本
        ivActRouteErr.setVisibility(View.VISIBLE);
        tvActRouteErrText.setVisibility(View.VISIBLE);
        //隐藏当前位置布局
        tvActRouteLocationAddress.setVisibility(View.GONE);
        tvActRouteLocationTitle.setVisibility(View.GONE);
        //隐藏路径容器布局
        llActRouteContainer.setVisibility(View.GONE);
        //隐藏打开地图应用布局
        btnActRouteOpen.setVisibility(View.GONE);
    }

    /**
     * 返回结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a missing result Intent leaves the current state unchanged.
        if (resultCode == RESULT_OK && data != null) {
            // If the extra is absent the coordinate becomes null, and onPlan then skips the search
            // for lack of that node.
            LatLng latLng = (LatLng) data.getParcelableExtra("latLng");
            String formatted_address = data.getStringExtra("address");
            if (requestCode == 88) {//如果是起点地点搜索
                startLat = latLng;//设置起点坐标
                tvActRouteStart.setText(formatted_address);
                // Marks the start as user-chosen, which stops the swap branch from later showing
                // the current-location panel.
                hasEditStart = true;//记录用户编辑了起点地址
                // The location panel is hidden because the start no longer comes from the location
                // fix.
                llActRouteBottom.setVisibility(View.GONE);
                onPlan();//进行地址规划
            } else if (requestCode == 99) {//如果是终点地址搜索
                endLat = latLng;//设置终点坐标
                tvActRouteEnd.setText(formatted_address);
                onPlan();//进行地址规划
            }
        }
    }

    /**
     * 地址规划
     */
    private void onPlan() {
        // The texts in the fields, not the fields of this class, decide whether both points are
        // present.
        addressStart = tvActRouteStart.getText().toString();//起点地址
        addressEnd = tvActRouteEnd.getText().toString();//终点地址
        if (!TextUtils.isEmpty(addressStart) && !TextUtils.isEmpty(addressEnd)) {//起、终点地址都已输入
            // The click statistic is recorded whenever both names are present, even if the search
            // below is then skipped.
            YmStatWrapper.addClickEvent("czh://my_navigate", "300100001", "规划线路");
            llActRouteBottom.setVisibility(View.GONE);
            PlanNode sLatLng = null;
            if (startLat != null) {//有起点坐标
                sLatLng = PlanNode.withLocation(startLat);
            }
            PlanNode eLatLng = null;
            if (endLat != null) {//有终点坐标
                eLatLng = PlanNode.withLocation(endLat);
            }
            // If both names are present but a coordinate is missing, no search runs and no dialog
            // shows, while the bottom panel stays hidden.
            if (sLatLng != null && eLatLng != null) {//起、终点坐标都有
                // The loading dialog is dismissed in onGetDrivingRouteResult.
                SweetAlertDialogs.getInstance().dialogShow(mContext);//加载对话框
                // Asks for driving routes that take traffic into account. The answer arrives
                // asynchronously in listener.
                mSearch.drivingSearch(new DrivingRoutePlanOption().
                        trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC)
                        .from(sLatLng).to(eLatLng));
            }
        } else {//起终点某一个地址没有输入
            // The start is preferred: when both coordinates exist but a name is empty, only the
            // start is marked.
            if (startLat != null) {//如果起点坐标不为空
                drawMarker(startLat, startBitmap);//在对应位置上绘图
                moveToLocation(startLat);//将绘图区域作为地图中心，进行视角缩放
            } else if (endLat != null) {//如果终点坐标不为空
                drawMarker(endLat, endBitmap);//在对应位置上绘图
                moveToLocation(endLat);//将绘图区域作为地图中心，进行视角缩放
            }
        }
    }

    /**
     * 百度地图定位点回到屏幕中心
     */
    private void center() {
        // With only one point, the camera moves to that point. With both points it refits the
        // stored route bounds. With neither, a new location fix is requested and the camera
        // follows it.
        if (startLat != null && endLat == null) {//起点不为空，终点为空
            moveToLocation(startLat);
        } else if (endLat != null && startLat == null) {//终点不为空，起点为空
            moveToLocation(endLat);
        } else if (startLat != null) {
            moveToCenter();
        } else {
            //获取当前位置
            locationClick = true;
            location();
        }
    }

    /**
     * 定位当前位置
     */
    private void location() {
        //为空时，初始化定位SDK
        if (mLocationClient == null) {
            // An initialisation failure is logged and rethrown as a RuntimeException, which
            // propagates out of location() to the caller.
            try {
                //实例化定位SDK
                mLocationClient = new LocationClient(getApplicationContext());
                //在定位SDK中注册监听
                mLocationClient.registerLocationListener(mLocationListener);
            } catch (Exception e) {
                LogHelper.getInstance().e("RoutePlanActivity", "百度地图初始化定位失败");
                throw new RuntimeException(e);
            }
        }
        //开始定位
        LocationUtil.getInstance().startLocation(mLocationClient);
    }

    /**
     * 将坐标点作为地图视图的中心，并进行视角缩放
     *
     * @param latLng 中心点经纬度
     */
    private void moveToLocation(LatLng latLng) {
        //把屏幕的某个点作目标中心点
        Point point = new Point(displayWidth, displayHeight);
        // Uses a fixed zoom of 15, and draws the target at (displayWidth, displayHeight) rather
        // than at the view centre.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(15.0f);
        builder.targetScreen(point);
        //改变地图状态
        bdMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 绘制覆盖物
     *
     * @param latLng 经纬度
     * @param icon   覆盖物图标
     */
    private void drawMarker(LatLng latLng, BitmapDescriptor icon) {
        // A null icon returns before the clear, so any existing overlays stay on the map.
        if (icon == null) {
            return;
        }
        //清除所有覆盖物
        bdMap.clear();
        //设置覆盖物属性
        MarkerOptions option = new MarkerOptions()
                .position(latLng)//覆盖物位置
                .icon(icon)//覆盖物图标
                .zIndex(10);//设置覆盖物Index
        //在地图上添加覆盖物
        bdMap.addOverlay(option);
    }

    /**
     * 定位成功返回结果
     */
    private void onLocationResult(String addressName) {
        // Switches the panel to location mode, then writes the address both into the start field
        // and into the panel.
        showLocationLayout(true);//底部显示当前位置布局
        addressStart = addressName;
        tvActRouteStart.setText(addressStart);//显示地址名称
        if (!TextUtils.isEmpty(addressStart)) {//有地址名称
            tvActRouteLocationAddress.setText(addressName);
        }
    }

    /**
     * 驾车结果监听
     */
    private OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        /**
         * 路线规划结果
         */
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // The loading dialog is dismissed first, for success and for error alike.
            SweetAlertDialogs.getInstance().dialogCancel(mContext);
            // A null result, a missing list or an empty list shows the error view. Any result
            // carrying at least one line is handled as a success.
            if (drivingRouteResult == null || drivingRouteResult.getRouteLines() == null
                    || drivingRouteResult.getRouteLines().isEmpty()) {
                showErrView();
            } else {
                // Kept so that the card click listeners can redraw the route they represent.
                mRouteLines = drivingRouteResult.getRouteLines();
                // Old cards are removed first, so repeated searches do not stack their cards.
                llActRouteContainer.removeAllViews();
                showLocationLayout(false);
                DrivingRouteLine line;
                // 遍历、获取所有的线路结果数据
                // 一个线路结果（line对象） = 一个覆盖物
                for (int j = 0; j < mRouteLines.size(); j++) {
                    // 保证只获取3个线路结果数据
                    if (j >= 3) {
                        // At most three cards are built. Card 0 starts highlighted, which matches
                        // the first route being drawn below.
                        break;
                    }
                    line = drivingRouteResult.getRouteLines().get(j);
                    LinearLayout view = getContentView(j, line);
                    llActRouteContainer.addView(view);
                }

                // 画地图路线
                addRouteOverlay(drivingRouteResult.getRouteLines().get(0));
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }

        @Override
        public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

        }
    };

    /**
     * Builds one route card with a title, a duration and a distance, stacked vertically with equal
     * weight. A tap on the card recolours every card so only this one is highlighted, then redraws
     * this card's route.
     */
    private LinearLayout getContentView(int which, DrivingRouteLine line) {
        LinearLayout view = new LinearLayout(mContext);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);

        TextView tvLineName = new TextView(mContext);
        TextView tvTime = new TextView(mContext);
        TextView tvDist = new TextView(mContext);

        String distText;
        int dist = line.getDistance();
        String unit;
        // Integer division drops the remainder: 1500 m shows as 1 km, while exactly 1000 m stays
        // in metres as 1000.
        if (dist > 1000) {
            dist = dist / 1000;
            unit = getString(R.string.unit_km);
        } else {
            unit = getString(R.string.unit_meter);
        }
        int selectColor = 0;
        int unSelectColorDark = 0;
        // The first card gets the highlight colour for both its title and its values. The other
        // cards get normal colours.
        selectColor = ContextCompat.getColor(mContext, which == 0 ? R.color.store_evaluate_type_bg2 : R.color.comm_text);
        unSelectColorDark = ContextCompat.getColor(mContext, which == 0 ? R.color.store_evaluate_type_bg2 : R.color.main_home_text_dark);
        tvLineName.setGravity(Gravity.CENTER);
        tvTime.setGravity(Gravity.CENTER);
        tvDist.setGravity(Gravity.CENTER);
        tvLineName.setTextSize(12);
        tvTime.setTextSize(18);
        tvTime.setTypeface(null, Typeface.BOLD);
        tvDist.setTextSize(14);
        // Index 0 gets the recommended title, index 1 the second plan title, and any later index
        // the third plan title.
        if (which == 0) {
            tvLineName.setText(R.string.route_recommend_title);
        } else if (which == 1) {
            tvLineName.setText(R.string.route_plan2_title);
        } else {
            tvLineName.setText(R.string.route_plan3_title);
        }

        int time = line.getDuration();
        String timeShow;
        // Durations are in seconds. Example: 1800 gives 30 plus the minute unit.
        if (time < 3600) {
            time = time / 60;
            timeShow = time + getString(R.string.unit_min);
        } else if (time < 24 * 3600) {
            // Example: 5400 gives 5400 % 3600 / 60 = 30 minutes, shown as 1 hour 30 minutes. For
            // 7200 the minutes are 0, so only 2 hours is shown.
            time = time % 3600 / 60;
            if (time == 0) {
                timeShow = String.format(Locale.getDefault(), "%01d小时", (line.getDuration() / 3600));
            } else {
                timeShow = String.format(Locale.getDefault(), "%01d小时%01d分", (line.getDuration() / 3600), time);
            }
        } else {
            // Example: 90000 gives day = 1 and h = 25 % 24 = 1, shown as 1 day 1 hour. Any
            // leftover minutes are dropped.
            int day = line.getDuration() / (24 * 3600);
            int h = line.getDuration() / 3600 % 24;
            if (h == 0) {
                timeShow = String.format(Locale.getDefault(), "%01d天", day);
            } else {
                timeShow = String.format(Locale.getDefault(), "%01d天%01d小时", day, h);
            }
        }

        distText = dist + unit;
        tvTime.setText(timeShow);
        tvDist.setText(distText);

        tvLineName.setTextColor(selectColor);
        tvTime.setTextColor(unSelectColorDark);
        tvTime.setPadding(0, DisplayUtils.dip2px(mContext, 5), 0, 0);
        tvDist.setTextColor(unSelectColorDark);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        view.addView(tvLineName, lp);
        view.addView(tvTime, lp);
        view.addView(tvDist, lp);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.weight = 1;
        lp1.gravity = Gravity.CENTER;

        view.setLayoutParams(lp1);
        // which is captured from the card's creation index, so the listener always refers to the
        // same position in the container and in mRouteLines.
        view.setOnClickListener(v -> {
            int cSelectColor;
            int cUnSelectColor;
            ViewGroup tempView;
            // Walks every card in the container, giving the tapped index the highlight colour and
            // the others the normal pair.
            for (int n = 0; n < llActRouteContainer.getChildCount(); n++) {
                if (n == which) {
                    cSelectColor = ContextCompat.getColor(mContext, R.color.store_evaluate_type_bg2);
                    cUnSelectColor = ContextCompat.getColor(mContext, R.color.store_evaluate_type_bg2);
                } else {
                    cSelectColor = ContextCompat.getColor(mContext, R.color.comm_text);
                    cUnSelectColor = ContextCompat.getColor(mContext, R.color.main_home_text_dark);
                }
                tempView = (LinearLayout) llActRouteContainer.getChildAt(n);
                for (int m = 0; m < tempView.getChildCount(); m++) {
                    // The child at position 0 is the title and gets the first colour. The time and
                    // distance texts get the second.
                    if (tempView.getChildAt(m) instanceof TextView) {
                        ((TextView) tempView.getChildAt(m)).setTextColor(m == 0 ? cSelectColor : cUnSelectColor);
                    }
                }
            }
            // The bounds check keeps a stale card from indexing past the current route list.
            if (mRouteLines != null && which < mRouteLines.size()) {
                addRouteOverlay((DrivingRouteLine) mRouteLines.get(which));
            }
        });
        return view;
    }


    /**
     * Clears every overlay, including start and end markers, then draws the route. Its bounds are
     * stored for moveToCenter and center().
     */
    private void addRouteOverlay(DrivingRouteLine line) {
        bdMap.clear();
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(bdMap);
        overlay.setData(line);
        overlay.addToMap();
        bounds = overlay.getLatLngBoundsBuilder().build();

        moveToCenter();
    }

    private void moveToCenter() {
        if (bounds != null) {
            // Fits the route into the full width and half the height of the map view. The next
            // status update only moves the target screen point.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds, mvActRoute.getWidth(), mvActRoute.getHeight() / 2);
            bdMap.setMapStatus(u);
        }

        //把屏幕的某个点作目标中心点
        Point point = new Point(displayWidth, displayHeight);
        // This update sets only targetScreen, so the zoom and target from the bounds fit above are
        // kept.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.targetScreen(point);
        //改变地图状态
        bdMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after returning from the permission settings screen. If location is still
        // denied the page closes; otherwise setup runs now.
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                initTrue();
            }
        }
        // The map view must follow the activity lifecycle, so onResume is forwarded to it on every
        // resume.
        mvActRoute.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mvActRoute.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and detaches the listener before the activity goes away, so no
        // fix reaches a destroyed view.
        if (mLocationClient != null && mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (bdMap != null) {
            bdMap.clear();
        }
        // The marker icons are released here and are not used after this point.
        if (startBitmap != null) {
            startBitmap.recycle();
        }
        if (endBitmap != null) {
            endBitmap.recycle();
        }
        // The map view is destroyed before super.onDestroy, after its overlays have been cleared.
        mvActRoute.onDestroy();
        super.onDestroy();

    }
}
