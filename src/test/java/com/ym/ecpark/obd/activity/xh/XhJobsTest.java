package com.ym.ecpark.obd.activity.xh;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.zmx.ZMXXhHelperActivity;
import com.ym.ecpark.obd.zmx.ZMXXhSettingHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import stubs.backend.BackendStandin;

/** The travel helper ("小慧"): its address settings, feedback, and the route planner. */
@RunWith(RobolectricTestRunner.class)
public class XhJobsTest {

    @Before
    public void signedIn() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void forgetMapAnswers() {
        PoiSearch.setPoiAnswer(null);
        RoutePlanSearch.setAnswers(null, null);
    }

    private static <T extends Activity> T next(Class<T> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * The preference helper keeps one static editor that every getInstance() call replaces, so a write
     * can be lost while another thread reads preferences: writes until the city reads back.
     */
    private static void saveCity(String name, String code) {
        waitFor(() -> {
            CommSharePreferenceUtil.getInstance().setCityNameAndCityCode(name, code);
            return name.equals(CommSharePreferenceUtil.getInstance().getCityName());
        });
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void newHomeFoundOnTheMapIsSaved() throws Exception {
        BackendStandin.answer("zmx/obduserinfo/get", "{\"userDailyBehaviorDto\":{\"gtwTime\":\"08:30\",\"gowTime\":\"18:00\","
                + "\"workingDayType\":0},\"list\":[{\"address\":\"旧家\",\"locationType\":1,\"lng\":\"113.3\",\"lat\":\"23.1\"},"
                + "{\"address\":\"公司\",\"locationType\":2,\"lng\":\"113.4\",\"lat\":\"23.2\"}]}");
        ZMXXhHelperActivity helper = open(ZMXXhHelperActivity.class);
        click(helper, R.id.ivActXhAddressSetBtn);
        XHAddressSetActivity settings = next(XHAddressSetActivity.class);
        waitFor(() -> "旧家".equals(text(settings, R.id.tvActXhHelperHomeLocation)));
        assertEquals("公司", text(settings, R.id.tvActXhHelperCompany));

        // the home address is searched on the map in the user's city
        saveCity("广州市", "020");
        PoiInfo found = new PoiInfo();
        found.setName("新家小区");
        found.setAddress("天河路1号");
        found.setLocation(new LatLng(23.13, 113.32));
        PoiResult result = new PoiResult();
        result.setAllPoi(new ArrayList<>(Collections.singletonList(found)));
        PoiSearch.setPoiAnswer(result);
        click(settings, R.id.llActXhHelperGoHomeItem);
        Intent pickIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        ZMXXhSettingHomeActivity pick = open(ZMXXhSettingHomeActivity.class, pickIntent);
        type(pick, R.id.etActXhHelperSettingHome, "新家");
        RecyclerView places = pick.findViewById(R.id.rvActXhHelperSettingHome);
        waitFor(() -> places.getAdapter().getItemCount() > 1);
        // the list starts with the "current location" header
        row(places, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(settings).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("新家小区", text(settings, R.id.tvActXhHelperHomeLocation));

        click(settings, R.id.btnActXhAddressConfirm);
        JSONObject home = new JSONObject(new JSONObject(sent("assistant/address/set")).getString("home"));
        assertEquals("新家小区", home.getString("address"));
        assertEquals("18:00", home.getString("time"));
    }

    @Test
    public void aFixWithoutCityStillSearchesInTheSavedCity() {
        saveCity("广州市", "020");
        PoiInfo found = new PoiInfo();
        found.setName("新家小区");
        found.setAddress("天河路1号");
        PoiResult result = new PoiResult();
        result.setAllPoi(new ArrayList<>(Collections.singletonList(found)));
        PoiSearch.setPoiAnswer(result);
        // a position but no address parts, as a network-only fix gives
        System.setProperty("stub.location", "23.13,113.32");
        try {
            ZMXXhSettingHomeActivity pick = open(ZMXXhSettingHomeActivity.class);
            type(pick, R.id.etActXhHelperSettingHome, "新家");
            RecyclerView places = pick.findViewById(R.id.rvActXhHelperSettingHome);
            waitFor(() -> places.getAdapter().getItemCount() > 1);
            assertTrue(places.getAdapter().getItemCount() > 1);
        } finally {
            System.clearProperty("stub.location");
        }
    }

    @Test
    public void feedbackIsSent() throws Exception {
        XHFeedbackActivity feedback = open(XHFeedbackActivity.class);
        assertTrue(text(feedback, R.id.tvActXhHelperFeedbackContactTip).contains(feedback.getString(R.string.contact_text)));
        type(feedback, R.id.etActXhHelperFeedbackContent, "播报太早了");
        assertEquals("5/1000", text(feedback, R.id.tvActXhHelperFeedbackTextCount));
        click(feedback, R.id.btnActXhFeedbackConfirm);
        assertEquals("播报太早了", new JSONObject(sent("assistant/feedback")).getString("content"));
        waitFor(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void routeIsPlannedBetweenTheGivenPlaces() {
        DrivingRouteLine line = new DrivingRouteLine();
        line.setDistance(12000);
        line.setDuration(1800);
        line.setAllStep(new ArrayList<>());
        DrivingRouteResult routes = new DrivingRouteResult();
        routes.setRouteLines(new ArrayList<>(Collections.singletonList(line)));
        RoutePlanSearch.setAnswers(routes, null);
        // as the czh://my_navigate link carries its places
        RoutePlanActivity plan = open(RoutePlanActivity.class, new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class)
                .putExtra("startName", "天河城").putExtra("startLatitude", "23.13").putExtra("startLongitude", "113.32")
                .putExtra("endName", "白云机场").putExtra("endLatitude", "23.39").putExtra("endLongitude", "113.30"));
        assertEquals("天河城", text(plan, R.id.tvActRouteStart));
        ViewGroup choices = plan.findViewById(R.id.llActRouteContainer);
        waitFor(() -> choices.getChildCount() > 0);
        assertEquals(1, choices.getChildCount());
    }
}
