package com.ym.ecpark.obd.activity.motorcade;

import static com.ym.ecpark.obd.activity.ListSteps.screen;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.backend.BackendStandin;

/** A fleet ride order: the route between the two places and its distance, then taking the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

    @After
    public void forgetRoutes() {
        RoutePlanSearch.setAnswers(null, null);
    }

    @Test
    public void orderShowsTheRouteAndIsTaken() throws Exception {
        UserSteps.signIn();
        DrivingRouteLine line = new DrivingRouteLine();
        line.setDistance(12600);
        line.setAllStep(Collections.emptyList());
        DrivingRouteResult route = new DrivingRouteResult();
        route.error = SearchResult.ERRORNO.NO_ERROR;
        route.setRouteLines(Collections.singletonList(line));
        RoutePlanSearch.setAnswers(route, null);
        OrderInfoActivity order = open(OrderInfoActivity.class, screen(OrderInfoActivity.class).putExtra("orderId", "G7")
                .putExtra("passengersPhone", "13900000000").putExtra("status", Integer.valueOf(0))
                .putExtra("startLongitude", "113.93").putExtra("startLatitude", "22.54").putExtra("startPosition", "科技园")
                .putExtra("endLongitude", "114.06").putExtra("endLatitude", "22.61").putExtra("endPosition", "深圳北站"));
        assertEquals("科技园", text(order, R.id.motorcade_tv_order_info_start_addr));
        assertEquals("12", text(order, R.id.motorcade_tv_distance));

        click(order, R.id.motorcade_btn_confirm_order);
        assertTrue(sent("gv/handle").contains("\"status\":\"1\""));
    }

    @Test
    public void anOrderTheServerWillNotGiveStaysUntaken() throws Exception {
        UserSteps.signIn();
        BackendStandin.answer("gv/handle", "{\"code\":\"20001\",\"msg\":\"订单已被接走\"}");
        OrderInfoActivity order = open(OrderInfoActivity.class, screen(OrderInfoActivity.class).putExtra("orderId", "G8")
                .putExtra("passengersPhone", "13900000000").putExtra("status", Integer.valueOf(1))
                .putExtra("startLongitude", "113.93").putExtra("startLatitude", "22.54").putExtra("startPosition", "科技园")
                .putExtra("endLongitude", "114.06").putExtra("endLatitude", "22.61").putExtra("endPosition", "深圳北站"));

        click(order, R.id.motorcade_btn_confirm_order);
        sent("gv/handle");
        waitFor(() -> "订单已被接走".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, order.findViewById(R.id.motorcade_ly_handle_order).getVisibility());
        assertFalse(order.findViewById(R.id.motorcade_btn_arrive_end_addr).isEnabled());
        assertEquals("订单已被接走", ShadowToast.getTextOfLatestToast());
    }
}
