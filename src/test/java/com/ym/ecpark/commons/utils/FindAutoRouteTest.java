package com.ym.ecpark.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Find-my-car route: the route from the user to the car is searched and drawn as step markers and joined lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FindAutoRouteTest {
    // about 3.3 km apart, so the app asks for a driving route
    private final LatLng user = new LatLng(22.5400, 113.9300);
    private final LatLng car = new LatLng(22.5400, 113.9620);
    private final List<Object> drawn = new ArrayList<>();
    private BaiduMap map;

    private final BDMapPaintingTrackUtil.OnSearchRouteDidEndListener listener = new BDMapPaintingTrackUtil.OnSearchRouteDidEndListener() {
        @Override
        public void searchRouteDidEnd(BDMapPaintingTrackUtil.MyDrivingOverlay overlay, BDMapPaintingTrackUtil util, LatLng startPoint, LatLng endPoint) {
            drawn.add(overlay);
        }

        @Override
        public void searchRouteWalkDidEnd(BDMapPaintingTrackUtil.MyWalkingOverlay overlay, BDMapPaintingTrackUtil util, LatLng startPoint, LatLng endPoint) {
            drawn.add(overlay);
        }

        @Override
        public void clearClearOverlay() {
        }
    };

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        BDMapPaintingTrackUtil.isDraw = true;
    }

    @After
    public void tearDown() {
        RoutePlanSearch.setAnswers(null, null);
        BDMapPaintingTrackUtil.isDraw = false;
    }

    @Test
    public void drivingRouteIsDrawnAsStepMarkersAndJoinedLines() {
        LatLng a = new LatLng(22.5400, 113.9400);
        LatLng b = new LatLng(22.5410, 113.9500);
        RoutePlanSearch.setAnswers(route(step(user, Arrays.asList(user, a), 90), step(a, Arrays.asList(b, car), 0)), null);

        new BDMapPaintingTrackUtil(map, user, car, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, drawn.size());
        List<OverlayOptions> options = ((BDMapPaintingTrackUtil.MyDrivingOverlay) drawn.get(0)).getOverlayOptions();
        assertEquals(4, options.size());
        MarkerOptions second = (MarkerOptions) options.get(1);
        assertEquals(1, second.getExtraInfo().getInt("index"));
        assertSame(a, second.getPosition());
        // the second line starts where the first ended, so the route has no gap
        assertEquals(Arrays.asList(a, b, car), ((PolylineOptions) options.get(3)).getPoints());
    }

    @Test
    public void noRouteFoundDrawsNothing() {
        BDMapPaintingTrackUtil util = new BDMapPaintingTrackUtil(map, user, car, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(drawn.isEmpty());
        assertNull(util.getResult());
    }

    private static DrivingRouteLine.DrivingStep step(LatLng entrance, List<LatLng> wayPoints, int direction) {
        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
        step.setEntrance(RouteNode.location(entrance));
        step.setWayPoints(wayPoints);
        step.setDirection(direction);
        return step;
    }

    private static DrivingRouteResult route(DrivingRouteLine.DrivingStep... steps) {
        DrivingRouteLine line = new DrivingRouteLine();
        line.setAllStep(Arrays.asList(steps));
        DrivingRouteResult result = new DrivingRouteResult();
        result.error = SearchResult.ERRORNO.NO_ERROR;
        result.setRouteLines(Arrays.asList(line));
        return result;
    }
}
