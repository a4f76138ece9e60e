/*
 * Requests a route between two points from the Baidu route planner and hands a ready-made map
 * overlay of that route to a listener. The constructor stores its points and listener and starts
 * the search at once; the result arrives on getRoutePlanResultListener, which destroys the search
 * and stores the result. It then runs DrawLineTask, which builds and adds the overlay in the
 * background (runGetPoints) and reports it on the UI thread (runDrawLine), after which clearAll
 * drops every reference. The static isDraw flag is checked at each stage, so clearing it stops the
 * remaining stages of any instance.
 */
package com.ym.ecpark.commons.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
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
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class BDMapPaintingTrackUtil {

    /**
     * Shared by every instance. While false, failed searches skip clearAll, successful ones skip
     * clearClearOverlay, and DrawLineTask neither builds an overlay nor calls back.
     */
    public static boolean isDraw;

    public interface OnSearchRouteDidEndListener {

        /**
         * Called on the UI thread with a driving overlay already added to the map, just before
         * clearAll nulls this helper's own references.
         */
        void searchRouteDidEnd(MyDrivingOverlay overlay, BDMapPaintingTrackUtil util, LatLng startPoint, LatLng endPoint);

        void searchRouteWalkDidEnd(MyWalkingOverlay overlay, BDMapPaintingTrackUtil util, LatLng startPoint, LatLng endPoint);

        /**
         * Invoked before a new overlay is built, but only for a successful result while isDraw is
         * set.
         */
        void clearClearOverlay();
    }

    /**
     * Non-null only between a successful driving result and the clearAll that follows the listener
     * callback, so it is readable inside searchRouteDidEnd but null afterwards.
     */
    public DrivingRouteResult getResult() {
        return mResult;
    }

    public WalkingRouteResult getwResult() {
        return wResult;
    }

    private BaiduMap mBaiduMap;
    private MyDrivingOverlay mMyDrivingOverlay;
    private MyWalkingOverlay myWalkingOverlay;

    private LatLng startPoint;
    private LatLng endPoint;

    private OnSearchRouteDidEndListener onSearchRouteDidEndListener;

    private DrivingRouteResult mResult;
    private WalkingRouteResult wResult;

    private RoutePlanSearch mRoutePlanSearch;

    /**
     * Each instance runs exactly one search, started here. Results come back asynchronously
     * through getRoutePlanResultListener.
     */
    public BDMapPaintingTrackUtil(BaiduMap baiduMap,
                                  LatLng startPoint,
                                  LatLng endPoint,
                                  OnSearchRouteDidEndListener onSearchRouteDidEndListener) {
        mBaiduMap = baiduMap;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.onSearchRouteDidEndListener = onSearchRouteDidEndListener;
        this.getRoutePlan(startPoint, endPoint);
    }

    private void getRoutePlan(LatLng startPoint, LatLng endPoint) {
        RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        // Kept so releaseSearch can destroy this search when its result arrives.
        mRoutePlanSearch = routePlanSearch;
        routePlanSearch.setOnGetRoutePlanResultListener(getRoutePlanResultListener);
        PlanNode start = PlanNode.withLocation(startPoint);
        PlanNode end = PlanNode.withLocation(endPoint);
        // Straight-line distance in metres, used only to choose between driving and walking.
        double distance = DistanceUtil.getDistance(startPoint, endPoint);
        //默认按时间优先
        if (distance > 1000 &&
                Math.round(Math.round(distance / 100) / 10.0 * 10) / 10f
                        >= 2.0f) {
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
            DrivingRoutePlanOption drivingRoutePlanOption = option.from(start).to(end);
            routePlanSearch.drivingSearch(drivingRoutePlanOption);
        } else {
            WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
            walkingRoutePlanOption.from(start).to(end);
            routePlanSearch.walkingSearch(walkingRoutePlanOption);
        }
    }


    /**
     * Only the walking and driving callbacks do any work, because getRoutePlan requests only those
     * two route types.
     */
    private OnGetRoutePlanResultListener getRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            // The search has served its single request, so it is destroyed before the result is
            // handled, on success and on failure alike.
            releaseSearch();
            if (walkingRouteResult == null ||
                    walkingRouteResult.error !=
                            SearchResult.ERRORNO.NO_ERROR) {
                if (isDraw) {
                    // A null or failed result ends this instance. The listener is dropped and no
                    // callback is made.
                    clearAll();
                }
                return;
            } else {
                if (onSearchRouteDidEndListener != null && isDraw) {
                    onSearchRouteDidEndListener.clearClearOverlay();
                }
            }
            // Stored before the task starts because runGetPoints reads wResult on the background
            // thread.
            wResult = walkingRouteResult;
            new DrawLineTask(false).
                    execute(BDMapPaintingTrackUtil.this);
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            releaseSearch();
            // Same flow as the walking case, with the success test written the other way round.
            if (drivingRouteResult != null &&
                    drivingRouteResult.error ==
                            SearchResult.ERRORNO.NO_ERROR) {
                if (onSearchRouteDidEndListener != null && isDraw) {
                    onSearchRouteDidEndListener.clearClearOverlay();
                }
            } else {
                if (isDraw) {
                    clearAll();
                }
                return;
            }
            // Stored before the task starts because runGetPoints reads mResult on the background
            // thread.
            mResult = drivingRouteResult;
            new DrawLineTask(true).
                    execute(BDMapPaintingTrackUtil.this);
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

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
     * The util instance goes in as the task parameter and comes back as the result. isDriving
     * picks which stored result and overlay both stages use. isDraw is checked again in each
     * stage, so clearing it after the search has finished still stops the drawing.
     */
    private class DrawLineTask extends AsyncTask<BDMapPaintingTrackUtil, Integer, BDMapPaintingTrackUtil> {

        private boolean isDriving;

        public DrawLineTask(boolean value) {
            isDriving = value;
        }

        @Override
        protected BDMapPaintingTrackUtil doInBackground(BDMapPaintingTrackUtil... bdMapPaintingTrackUtils) {
            BDMapPaintingTrackUtil bdMapPaintingTrackUtil = bdMapPaintingTrackUtils[0];
            try {
                if (isDraw) {
                    bdMapPaintingTrackUtil.runGetPoints(isDriving);
                }
            } catch (Exception e) {
                // Any failure while building the overlay is only printed, and onPostExecute still
                // runs.
                e.printStackTrace();
            }
            return bdMapPaintingTrackUtil;
        }

        @Override
        protected void onPostExecute(BDMapPaintingTrackUtil bdMapPaintingTrackUtil) {
            // Runs on the UI thread, where the listener callback is made.
            super.onPostExecute(bdMapPaintingTrackUtil);
            if (isDraw) {
                bdMapPaintingTrackUtil.runDrawLine(isDriving);
            }
        }
    }

    /**
     * Leaves the instance unusable. With the listener null, runDrawLine makes no callback, and
     * with the map null, no further overlay can be built.
     */
    private void clearAll() {
        onSearchRouteDidEndListener = null;
        mBaiduMap = null;
        mMyDrivingOverlay = null;
        myWalkingOverlay = null;
        mResult = null;
        wResult = null;
    }

    /**
     * The null check makes a second call harmless.
     */
    private void releaseSearch() {
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
            mRoutePlanSearch = null;
        }
    }

    /**
     * Only the first route line of the stored result is drawn. The matching result field must
     * already be set, or this throws, and DrawLineTask catches it.
     */
    private void runGetPoints(boolean isDriving) {
        if (isDriving) {
            mMyDrivingOverlay = new MyDrivingOverlay(mBaiduMap);
            mMyDrivingOverlay.setData(mResult.getRouteLines().get(0));
            mMyDrivingOverlay.addToMap();
        } else {
            myWalkingOverlay = new MyWalkingOverlay(mBaiduMap);
            myWalkingOverlay.setData(wResult.getRouteLines().get(0));
            myWalkingOverlay.addToMap();
        }
    }

    /**
     * The overlay, this util and both points go to the listener first. clearAll then nulls this
     * object's own fields, so everything the listener needs has to come from the callback
     * arguments.
     */
    private void runDrawLine(boolean isDriving) {
        if (isDriving) {
            if (mMyDrivingOverlay != null &&
                    onSearchRouteDidEndListener != null) {
                onSearchRouteDidEndListener.
                        searchRouteDidEnd(mMyDrivingOverlay,
                                BDMapPaintingTrackUtil.this,
                                startPoint,
                                endPoint);
            }
        } else {
            if (myWalkingOverlay != null &&
                    onSearchRouteDidEndListener != null) {
                onSearchRouteDidEndListener.
                        searchRouteWalkDidEnd(myWalkingOverlay,
                                BDMapPaintingTrackUtil.this,
                                startPoint,
                                endPoint);
            }
        }
        clearAll();
    }

    /**
     * Turns one driving route line into a list of overlay items: one marker at the entrance of
     * each step, plus one polyline per step that has way points.
     */
    public class MyDrivingOverlay extends OverlayManager {

        private DrivingRouteLine routeLine = null;

        public MyDrivingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public final List<OverlayOptions> getOverlayOptions() {
            // setData has not been called yet, so no options are returned.
            if (routeLine == null) {
                return null;
            }
            List<OverlayOptions> overlayOptionList = new ArrayList<>();
            if (routeLine.getAllStep() != null &&
                    routeLine.getAllStep().size() > 0) {
                List<BitmapDescriptor> icons = new ArrayList<>();
                for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                    Bundle b = new Bundle();
                    // indexOf returns the first equal step, so the index stored in the marker's
                    // extras is the step's position in getAllStep.
                    b.putInt("index", routeLine.getAllStep().indexOf(step));
                    if (step.getEntrance() != null) {
                        // A 1x1 bitmap whose pixels start out transparent, so each marker carries
                        // its rotation and index without showing an icon. The icon is null if
                        // BaiduMapHelper failed to initialise.
                        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                        overlayOptionList.add(new MarkerOptions()
                                .position(step.getEntrance().getLocation()).
                                        anchor(0.5f, 0.5f).
                                        zIndex(0).
                                        rotate(360 - step.getDirection()).
                                        extraInfo(b).
                                        icon(BaiduMapHelper.
                                                getInstance().
                                                fromBitmap(bitmap)));
                    }
                }
            }
            if (routeLine.getAllStep() != null &&
                    routeLine.getAllStep().size() > 0) {
                List<DrivingRouteLine.DrivingStep> list = routeLine.getAllStep();
                // Holds the last point of the previous drawn step, so consecutive polylines join
                // up. If step A ends at P and step B has points Q and R, B is drawn as P, Q, R.
                LatLng temp = null;
                for (DrivingRouteLine.DrivingStep step : list) {
                    // Steps without way points add nothing and leave temp unchanged, so the next
                    // drawn step joins the last drawn point.
                    if (step.getWayPoints() != null &&
                            step.getWayPoints().size() > 0) {
                        List<LatLng> latLngList = new ArrayList<>();
                        if (temp != null) {
                            latLngList.add(temp);
                        }
                        List<LatLng> wayPoints = step.getWayPoints();
                        latLngList.addAll(wayPoints);
                        // zIndex 1 keeps the route lines above the step markers, which sit at 0.
                        overlayOptionList.add(
                                new PolylineOptions().
                                        points(latLngList).
                                        width(10).
                                        color(0xff00c2e6).
                                        zIndex(1));
                        temp = wayPoints.get(wayPoints.size() - 1);
                    }
                }
            }
            return overlayOptionList;
        }

        /**
         * Must be called before the overlay is added to the map, since getOverlayOptions reads
         * routeLine.
         */
        public void setData(DrivingRouteLine routeLine) {
            this.routeLine = routeLine;
        }

        @Override
        public final boolean onMarkerClick(Marker marker) {
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }

    /**
     * Walking counterpart of MyDrivingOverlay. It builds the same transparent step markers and
     * joined polylines from a WalkingRouteLine.
     */
    public class MyWalkingOverlay extends OverlayManager {

        private WalkingRouteLine routeLine = null;

        public MyWalkingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public final List<OverlayOptions> getOverlayOptions() {
            if (routeLine == null) {
                return null;
            }
            List<OverlayOptions> overlayOptionList = new ArrayList<>();
            if (routeLine.getAllStep() != null &&
                    routeLine.getAllStep().size() > 0) {
                List<BitmapDescriptor> icons = new ArrayList<>();
                for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {
                    Bundle b = new Bundle();
                    b.putInt("index", routeLine.getAllStep().indexOf(step));
                    if (step.getEntrance() != null) {
                        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                        overlayOptionList.add(new MarkerOptions()
                                .position(step.getEntrance().getLocation()).
                                        anchor(0.5f, 0.5f).
                                        zIndex(0).
                                        rotate(360 - step.getDirection()).
                                        extraInfo(b).
                                        icon(BaiduMapHelper.
                                                getInstance().
                                                fromBitmap(bitmap)));
                    }
                }
            }
            if (routeLine.getAllStep() != null &&
                    routeLine.getAllStep().size() > 0) {
                List<WalkingRouteLine.WalkingStep> list = routeLine.getAllStep();
                // Last point of the previous drawn step, prepended so each polyline starts where
                // the one before it ended.
                LatLng temp = null;
                for (WalkingRouteLine.WalkingStep step : list) {
                    if (step.getWayPoints() != null &&
                            step.getWayPoints().size() > 0) {
                        List<LatLng> latLngList = new ArrayList<>();
                        if (temp != null) {
                            latLngList.add(temp);
                        }
                        List<LatLng> wayPoints = step.getWayPoints();
                        latLngList.addAll(wayPoints);
                        overlayOptionList.add(
                                new PolylineOptions().
                                        points(latLngList).
                                        width(10).
                                        color(0xff00c2e6).
                                        zIndex(1));
                        temp = wayPoints.get(wayPoints.size() - 1);
                    }
                }
            }
            return overlayOptionList;
        }

        /**
         * Must be set before the overlay is added to the map.
         */
        public void setData(WalkingRouteLine routeLine) {
            this.routeLine = routeLine;
        }

        @Override
        public final boolean onMarkerClick(Marker marker) {
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }

}
