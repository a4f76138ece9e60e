/*
 * Shows a motorcade order. It reads the order id, passenger phone, addresses, coordinates and
 * status from the launching intent and fills the views. It then asks the route search for a
 * driving route between the two points and draws that route on the map with start and end markers.
 * The buttons call the passenger, accept or refuse the order, or report arrival. The last three
 * post requests through a lazily created ApiMotorcade, then update the buttons or close the screen
 * on success. init must run readIntentExtras, bindViews and initMap in that order, because each
 * step reads what the one before it set. The map and search objects follow the activity lifecycle
 * and are released in onDestroy.
 */
package com.ym.ecpark.obd.activity.motorcade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMotorcade;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.UserManager;
import com.ym.ecpark.obd.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单详情
 */
@NBSInstrumented
public class OrderInfoActivity extends CommonActivity implements TraceFieldInterface {

    /**
     * Created on the first accept, refuse or arrival request and reused by every later one.
     */
    private ApiMotorcade motorcadeApi;
    private TextView startAddrView;// 起始地点
    private TextView endAddrView;// 目的地点
    private TextView distanceView;// 距离
    private MapView mapView;//地图
    private BaiduMap baiduMap;//百度地图对象
    private RoundImageView callCustomView;// 拨打乘客电话
    private Button confirmOrderButton;// 去接单
    private Button refuseOrderButton;// 拒绝接单
    private Button arriveEndAddrButton;// 已到达目的地
    private RoutePlanSearch routeSearch;//路径规划检索实例
    /**
     * Filled only by a successful driving result: the start location, then every step's waypoints
     * in order, then the end location. drawRoute receives the whole list.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    /**
     * Built from the parsed start coordinates in readIntentExtras. It stays null when the intent
     * has no extras.
     */
    private PlanNode startNode;//定位起始位置
    private PlanNode endNode;
    //地图标记
    BitmapDescriptor startIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.driver_route_start_ic);
    /**
     * Both marker icons are loaded once per activity instance and reused by addRouteMarkers for
     * each route it draws.
     */
    BitmapDescriptor endIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.driver_route_end_ic);
    /**
     * Route length divided by 1000 with integer division. It is set by the driving result and
     * shown in distanceView.
     */
    private int distance;//起点到终点的距离
    /**
     * Raw string extras. The four coordinate strings are parsed into the double fields below.
     */
    public String startPosition = "";
    public String endPosition = "";
    public String startLongitude = "";
    public String startLatitude = "";
    public String endLongitude = "";
    public String endLatitude = "";
    public String passengersPhone = "";
    /**
     * A value of 1 shows the accept and refuse buttons, and 2 hides them and enables arrival. Any
     * other value leaves the layout's defaults.
     */
    public int status = 0; // 订单状态
    public double startLngValue =0.0;
    public double startLatValue =0.0;
    public double endLngValue =0.0;
    public double endLatValue =0.0;
    public String orderId;
    private LinearLayout handleOrderLayout;

    /**
     * Only driving results are handled. searchRoute never requests the other route kinds, and
     * their callbacks do nothing.
     */
    private OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            //获取公交换成路线规划结果
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            //获取跨城综合公共交通路线规划结果
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            //获取驾车线路规划结果
            //显示规划驾车路线
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showToast("路线规划失败！");
            }
            if (result == null) {
                return;
            }
            // An ambiguous start or end stops here. Any other error code also draws nothing,
            // because the next branch needs NO_ERROR.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {//起点或终点有歧义，需要选择具体的城市列表或地址列表
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                //如果无错误  对结果进行处理
                if (result.getRouteLines().size() < 1) {
                    System.out.println("路线规划失败！");
                    return;
                }
                // Only the first route line is used. Integer division truncates, so a line length
                // of 12345 shows as 12.
                distance = result.getRouteLines().get(0).getDistance() / 1000;
                distanceView.setText(distance + "");
                //绘制路线
                routePoints.add(startNode.getLocation());
                //第一条驾车路线的路段集合
                List<DrivingRouteLine.DrivingStep> steps = result.getRouteLines().get(0).getAllStep();
                // The waypoints of every step are gathered in step order, so the polyline follows
                // the road between the two plan nodes.
                List<LatLng> steps_latLngs = new ArrayList<>();
                if (steps != null && steps.size() > 0) {
                    for (int i = 0; i < steps.size(); i++) {
                        // 驾乘节点路径
                        steps_latLngs.addAll(steps.get(i).getWayPoints());
                    }
                }
                if (steps_latLngs.size() > 0) {
                    for (int i = 0; i < steps_latLngs.size(); i++) {
                        routePoints.add(steps_latLngs.get(i));
                    }
                }
                // The exact end location closes the list, so drawRoute gets at least two points
                // whenever this path is reached.
                routePoints.add(endNode.getLocation());
                drawRoute(routePoints);
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            //获取室内规划结果
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            //获取骑乘路线规划结果
        }
    };

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_motorcade_order_info;
    }

    protected boolean needsLogin() {
        return true;
    }

    @Override
    protected void init() {
        // Order matters here. bindViews writes the addresses and status read by readIntentExtras
        // into the views. initMap needs mapView from bindViews and the plan nodes from
        // readIntentExtras.
        readIntentExtras();
        bindViews();
        initMap();
    }

    //获取intent传递的参数
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, every field keeps its default and both plan nodes stay null, yet initMap
        // still passes them to searchRoute.
        if (null != bundle) {
            orderId = (String) bundle.getSerializable("orderId");
            passengersPhone = (String) bundle.getSerializable("passengersPhone");
            startLongitude = (String) bundle.getSerializable("startLongitude");
            startLatitude = (String) bundle.getSerializable("startLatitude");
            endLongitude = (String) bundle.getSerializable("endLongitude");
            endLatitude = (String) bundle.getSerializable("endLatitude");
            startPosition = (String) bundle.getSerializable("startPosition");
            endPosition = (String) bundle.getSerializable("endPosition");
            // Each coordinate extra must be a numeric string, since Double.valueOf throws on
            // anything else. A missing status fails the Integer unboxing.
            status = (Integer) bundle.getSerializable("status");
            startLngValue = Double.valueOf(startLongitude);
            startLatValue = Double.valueOf(startLatitude);
            endLngValue = Double.valueOf(endLongitude);
            endLatValue = Double.valueOf(endLatitude);
            // LatLng takes latitude first, so the latitude value goes before the longitude.
            startNode = PlanNode.withLocation(new LatLng(startLatValue, startLngValue));//定位起始位置
            endNode = PlanNode.withLocation(new LatLng(endLatValue, endLngValue));
        }
    }

    private void bindViews() {
        startAddrView = (TextView) findViewById(R.id.motorcade_tv_order_info_start_addr);
        endAddrView = (TextView) findViewById(R.id.motorcade_tv_order_info_end_addr);
        distanceView = (TextView) findViewById(R.id.motorcade_tv_distance);
        callCustomView = (RoundImageView) findViewById(R.id.motorcade_riv_call_custom);
        confirmOrderButton = (Button) findViewById(R.id.motorcade_btn_confirm_order);
        refuseOrderButton = (Button) findViewById(R.id.motorcade_btn_refuse_order);
        arriveEndAddrButton = (Button) findViewById(R.id.motorcade_btn_arrive_end_addr);
        handleOrderLayout = (LinearLayout) findViewById(R.id.motorcade_ly_handle_order);
        mapView = (MapView) findViewById(R.id.motorcade_map_addr);
        startAddrView.setText(startPosition);
        endAddrView.setText(endPosition);

        // Long addresses stay on one line. Selecting the views is what starts a marquee if the
        // layout enables one.
        startAddrView.setHorizontallyScrolling(true);
        endAddrView.setHorizontallyScrolling(true);
        startAddrView.setSelected(true);
        endAddrView.setSelected(true);

        // Placeholder until the driving result sets the real distance.
        distanceView.setText("- -");
        callCustomView.setOnClickListener(clickListener);
        confirmOrderButton.setOnClickListener(clickListener);
        refuseOrderButton.setOnClickListener(clickListener);
        arriveEndAddrButton.setOnClickListener(clickListener);
        // Runs after the buttons are bound, because it changes their visibility and enabled state.
        updateHandleOrderVisibility();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tracing engine is entered before the dispatch and exited after it, so every
            // click is bracketed.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            int id = v.getId();
            switch (id) {
                case R.id.motorcade_riv_call_custom://拨打乘客电话
                    callPhone(passengersPhone);
                    break;
                case R.id.motorcade_btn_arrive_end_addr:
                    finishOrder(orderId);
                    break;
                case R.id.motorcade_btn_confirm_order:
                    // Handle code "1" accepts the order and "2" refuses it. The callback in
                    // handleOrder branches on the same codes.
                    handleOrder(orderId,"1");
                    break;
                case R.id.motorcade_btn_refuse_order:
                    handleOrder(orderId,"2");
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private void initMap() {
        baiduMap = mapView.getMap();
        mapView.removeViewAt(1);

        //初始化路径检索对象
        routeSearch = RoutePlanSearch.newInstance();
        //设置检索监听器
        routeSearch.setOnGetRoutePlanResultListener(routePlanListener);

        //设置地图
        UiSettings settings = baiduMap.getUiSettings();
        settings.setZoomGesturesEnabled(true);
        settings.setScrollGesturesEnabled(true);
        settings.setRotateGesturesEnabled(true);
        settings.setOverlookingGesturesEnabled(true);
        settings.setCompassEnabled(true);
        // A fixed zoom of 15 is applied first, and addRouteMarkers replaces it with a
        // distance-based zoom when a route is drawn. The route search starts last, because its
        // listener uses startNode, endNode and distanceView, which are all set by then.
        MapStatusUpdate status_zoomTo = MapStatusUpdateFactory.zoomTo(15f);
        baiduMap.setMapStatus(status_zoomTo);
        //设置路线
        searchRoute(startNode, endNode);
    }

    /**
     * 地图路线规划
     */
    public void searchRoute(PlanNode sNode, PlanNode eNode) {
        // Clearing removes earlier markers and polylines before a new search. The result arrives
        // later through routePlanListener.
        baiduMap.clear();
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption().from(sNode).to(eNode);
        routeSearch.drivingSearch(drivingRoutePlanOption);
    }

    /**
     * 绘制路线
     */
    private void drawRoute(List<LatLng> routePoints) {
        // 判断线路规划点集合大小是否合理
        if (routePoints == null)
            return;
        // Only lists of 2 to 1000 points are drawn. A shorter or longer list leaves the map
        // untouched.
        int size = routePoints.size();
        if (size > 0) {
            if (size < 2)
                return;
            if (size > 1000)
                return;
            // 动态添加起始标记和终点标记
            addRouteMarkers(routePoints);
            // 添加路线
            PolylineOptions polylineOptions = new PolylineOptions().width(11)
                    .color(0xFF00C2E6).points(routePoints);
            baiduMap.addOverlay(polylineOptions);
        }
    }

    /**
     * 设置路线规划中开始和终点marker
     */
    private void addRouteMarkers(List<LatLng> routePoints) {
        if (routePoints != null && routePoints.size() > 0) {
            // 开始点
            LatLng startPoint = routePoints.get(0);
            // The first and last list entries are the plan nodes' locations, so the markers sit
            // exactly on the start and end.
            LatLng endPoint = routePoints.get(routePoints.size() - 1);
            MarkerOptions startOptions = new MarkerOptions().position(startPoint)
                    .icon(startIcon).zIndex(9);
            baiduMap.addOverlay(startOptions);
            // 结束点
            MarkerOptions endOptions = new MarkerOptions().position(endPoint)
                    .icon(endIcon).zIndex(9);
            baiduMap.addOverlay(endOptions);
            // 自适应调整地图缩放
            double lenth = DistanceUtil.getDistance(startPoint, endPoint);
            // The straight-line distance picks the zoom. For points 5000 apart, zoomForDistance
            // returns 14.
            float zoom = zoomForDistance(lenth);
            MapStatusUpdate status_zoomTo = MapStatusUpdateFactory.zoomTo(zoom);
            baiduMap.setMapStatus(status_zoomTo);
            // 向地图添加驾车路线覆盖物
            OverlayManager overlayManager = new DrivingRouteOverlay(baiduMap);
            overlayManager.addToMap();
            overlayManager.zoomToSpan();
            // 地图以开始、结束点为中心点
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The final status update only moves the center to the midpoint of start and end,
            // after the zoom chosen above.
            LatLngBounds bounds = builder.include(startPoint).include(endPoint)
                    .build();
            MapStatusUpdate status_newLatLng = MapStatusUpdateFactory
                    .newLatLng(bounds.getCenter());
            baiduMap.setMapStatus(status_newLatLng);
        }
    }

    /**
     * 清除地图覆盖物信息
     */
    public void clearMap() {
        // Guarded because baiduMap is set only in initMap.
        if (baiduMap != null) {
            baiduMap.clear();
        }
    }

    /**
     * 拨打乘客电话
     */
    private void callPhone(String passengersPhone) {
        // ACTION_CALL dials directly rather than opening the dialer, and it needs the CALL_PHONE
        // permission granted at run time on newer Android.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + passengersPhone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 处理订单
     */
    private void handleOrder(final String order_id, final String handel) {
        // The parameter string combines the user context, the HANDLE_ORDER action, the order id
        // and the handle code.
        String urlParameters = new YmRequestParameters(UserManager.getInstance()
                .getContext(), ApiMotorcade.HANDLE_ORDER,order_id,handel).toString();
        // The API proxy is created once and shared with finishOrder.
        if (motorcadeApi == null) {
            motorcadeApi = YmApiRequest.getInstance().create(
                    ApiMotorcade.class);
        }
        Call<BaseResponse> call = motorcadeApi.handleOrder(
                urlParameters, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call,
                                   Response<BaseResponse> response) {
                BaseResponse result = response.body();
                // Any body shows its message. The buttons update only when isSuccess holds, so a
                // refused accept or refusal leaves the screen as it was.
                if (result != null) {
                    ToastUtils.showToast(result.getMessage());
                    if (result.isSuccess()) {
                        // After an accept, the accept and refuse buttons disappear and arrival
                        // becomes possible. After a refusal, arrival is disabled and the current
                        // screen is closed.
                        if (handel.equals("1")){
                            handleOrderLayout.setVisibility(View.GONE);
                            arriveEndAddrButton.setEnabled(true);
                        }else if (handel.equals("2")){
                            arriveEndAddrButton.setEnabled(false);
                            UserManager.getInstance().finishCurrent();
                        }
                    }
                } else {
                    // A response with no body, such as a non-2xx reply, counts as a failed
                    // request.
                    ToastUtils.showRequestFailed();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure shows a toast only when canShowError allows it for this
                // activity.
                if (UserManager.getInstance().canShowError(OrderInfoActivity.this)) {
                    ToastUtils.showRequestFailed();
                }
            }
        });
    }

    /**
     * 已到达终点
     */
    private void finishOrder(String order_id) {
        String urlParameters = new YmRequestParameters(UserManager.getInstance()
                .getContext(), ApiMotorcade.FINISH_ORDER,order_id).toString();
        if (motorcadeApi == null) {
            motorcadeApi = YmApiRequest.getInstance().create(
                    ApiMotorcade.class);
        }
        Call<BaseResponse> call = motorcadeApi.finishOrder(
                urlParameters, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call,
                                   Response<BaseResponse> response) {
                BaseResponse result = response.body();
                // Unlike handleOrder, the message is shown only on success, and an unsuccessful
                // body gives no feedback.
                if (result != null) {
                    if (result.isSuccess()) {
                        ToastUtils.showToast(result.getMessage());
                        try {
                            // Waits 1000 ms before closing the screen. An interrupt skips
                            // finishCurrent and only prints the stack trace.
                            Thread.sleep(1000);
                            UserManager.getInstance().finishCurrent();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    ToastUtils.showRequestFailed();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (UserManager.getInstance().canShowError(OrderInfoActivity.this)) {
                    ToastUtils.showRequestFailed();
                }
            }
        });
    }
    //根据订单状态更新状态
    private void updateHandleOrderVisibility() {
        // Reflects only the status extra. After a successful accept, the callback changes the same
        // views directly instead of updating status.
        if (status == 1){
            // 未接单状态
            handleOrderLayout.setVisibility(View.VISIBLE);
            arriveEndAddrButton.setEnabled(false);
        }else if (status == 2){
            // 已接单状态
            handleOrderLayout.setVisibility(View.GONE);
            arriveEndAddrButton.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity and resumed after it, which matches the map's
        // lifecycle pairing.
        mapView.onPause();//地图生命周期管理
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();//地图生命周期管理
    }

    @Override
    protected void onDestroy() {
        // Overlays are cleared and the route search destroyed before the map view itself, and all
        // of this happens before super.onDestroy.
        clearMap();
        if (routeSearch != null) {
            //释放检索对象
            routeSearch.destroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Maps a distance to a zoom level using strict thresholds. A distance of exactly 1400 is not
     * above 1400, so it falls to the next band and gets 16. A distance of 70 or less matches no
     * band and returns 0.
     */
    private float zoomForDistance(double lenth) {
        float zoom = 0;
        if (lenth > 7000000) {
            zoom = 3;
        } else if (lenth > 3500000) {
            zoom = 4;
        } else if (lenth > 1400000) {
            zoom = 5;
        } else if (lenth > 700000) {
            zoom = 6;
        } else if (lenth > 350000) {
            zoom = 7;
        } else if (lenth > 175000) {
            zoom = 8;
        } else if (lenth > 140000) {
            zoom = 9;
        } else if (lenth > 70000) {
            zoom = 10;
        } else if (lenth > 35000) {
            zoom = 11;
        } else if (lenth > 14000) {
            zoom = 12;
        } else if (lenth > 7000) {
            zoom = 13;
        } else if (lenth > 3500) {
            zoom = 14;
        } else if (lenth > 1400) {
            zoom = 15;
        } else if (lenth > 700) {
            zoom = 16;
        } else if (lenth > 350) {
            zoom = 17;
        } else if (lenth > 70) {
            zoom = 18;
        }
        return zoom;
    }

    @Override
    public void onPostCreate(Bundle saved) {
        // Each tracing hook reports the class name before calling the superclass method.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(saved);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor under this class name
        // before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
