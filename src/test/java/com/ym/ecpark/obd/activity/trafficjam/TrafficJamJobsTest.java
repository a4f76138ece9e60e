package com.ym.ecpark.obd.activity.trafficjam;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.clickText;
import static com.ym.ecpark.obd.activity.UserSteps.clickRow;
import static com.ym.ecpark.obd.activity.UserSteps.idle;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCheckResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.DeepEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import stubs.backend.BackendStandin;

/** The traffic-jam club ("堵车党"): its home from the czh://traffic_jam_main link, milestones and jam trips. */
@RunWith(RobolectricTestRunner.class)
public class TrafficJamJobsTest {

    @Before
    public void signedIn() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens the screen the app started last (an explicit intent, or a czh:// link the manifest resolves). */
    private static <T extends Activity> T next(Class<T> screen) {
        Intent intent = started();
        String target = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(screen.getName(), target);
        return open(screen, intent);
    }

    @Test
    public void linkOpensTheClubHomeThenMilestonesAndLevels() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        BackendStandin.answer("jam/getUserInfo", "{\"isJoin\":true,\"jamCnt\":3,\"currentTimeSecond\":" + now
                + ",\"expiredTime\":" + (now + 86400 * 30) + "}");
        BackendStandin.answer("jam/milestone", "{\"level\":2,\"jamMileage\":12000,\"jamTime\":3600,\"title\":\"堵车先锋\",\"tips\":\"再接再厉\"}");
        BackendStandin.answer("jam/levels", "[{\"title\":\"堵车新人\",\"level\":1,\"condition\":\"10公里\"},"
                + "{\"title\":\"堵车先锋\",\"level\":2,\"condition\":\"100公里\"}]");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepEngine.getInstance().navigate(host, "czh://traffic_jam_main");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        TrafficJamMainActivity home = next(TrafficJamMainActivity.class);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.flActTrafficJamContainer) != null);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flActTrafficJamContainer) instanceof TrafficJamTraceFragment);

        click(home, R.id.ivFmTrafficJamAward);
        TrafficJamMilestoneActivity milestone = next(TrafficJamMilestoneActivity.class);
        waitFor(() -> "堵车先锋".equals(text(milestone, R.id.tvActJamMileStoneNickname)));
        assertEquals("再接再厉", text(milestone, R.id.tvActJamMileStoneSign));

        // the record entry, as the screen's @OnClick names it
        click(milestone, R.id.tvActJamMileStoneRecord);
        TrafficJamMilestoneRecordActivity levels = next(TrafficJamMilestoneRecordActivity.class);
        assertEquals(2, levels.getIntent().getIntExtra("level", 0));
        RecyclerView list = levels.findViewById(R.id.rvActTrafficJamMileStoneRecord);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void grantingLocationInTheSettingsLoadsTheClubHome() throws Exception {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        long now = System.currentTimeMillis() / 1000;
        TrafficJamCheckResponse data = new Gson().fromJson("{\"isJoin\":true,\"jamCnt\":3,\"currentTimeSecond\":" + now
                + ",\"expiredTime\":" + (now + 86400 * 30) + "}", TrafficJamCheckResponse.class);
        ActivityController<TrafficJamMainActivity> controller = Robolectric.buildActivity(TrafficJamMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrafficJamMainActivity.class).putExtra("data", data)).setup().visible();
        TrafficJamMainActivity home = controller.get();
        idle();
        // Android's prompt is refused; the reminder's confirm sends the user to the settings, where location is granted
        home.getFragmentManager().findFragmentByTag("com.easypermission.request").onRequestPermissionsResult(1, location,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        clickText(home, home.getString(R.string.dialog_ok_btn));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        controller.pause().resume();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.flActTrafficJamContainer) != null);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flActTrafficJamContainer) instanceof TrafficJamTraceFragment);
    }

    @Test
    public void theEmptyPageKeepsPollingAfterAFailedCarStatus() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        TrafficJamCheckResponse data = new Gson().fromJson("{\"isJoin\":true,\"jamCnt\":0,\"currentTimeSecond\":" + now
                + ",\"expiredTime\":" + (now + 86400 * 30) + "}", TrafficJamCheckResponse.class);
        BackendStandin.answer("jam/getCarStatus", "{\"code\":\"10001\",\"msg\":\"稍后再试\"}");
        TrafficJamMainActivity home = open(TrafficJamMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrafficJamMainActivity.class).putExtra("data", data));
        // the screen's own status request and the empty page's first poll both fail
        waitFor(() -> carStatusRequests() >= 2);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flActTrafficJamContainer) instanceof TrafficJamEmptyFragment);
        // the page asks again 5 s later (each wait lets up to 5 s of the screen's clock pass)
        waitFor(() -> carStatusRequests() >= 3);
        waitFor(() -> carStatusRequests() >= 3);
        assertTrue(carStatusRequests() >= 3);
    }

    @Test
    public void theEmptyPageStopsPollingWhilePaused() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        TrafficJamCheckResponse data = new Gson().fromJson("{\"isJoin\":true,\"jamCnt\":0,\"currentTimeSecond\":" + now
                + ",\"expiredTime\":" + (now + 86400 * 30) + "}", TrafficJamCheckResponse.class);
        BackendStandin.answer("jam/getCarStatus", "{\"driveStatus\":0}");
        ActivityController<TrafficJamMainActivity> controller = Robolectric.buildActivity(TrafficJamMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrafficJamMainActivity.class).putExtra("data", data)).setup();
        // the screen's own status request, then the empty page's first poll
        waitFor(() -> carStatusRequests() >= 2);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.flActTrafficJamContainer) instanceof TrafficJamEmptyFragment);
        // the user comes back to the screen, which polls at once, and leaves while that poll is on its way
        controller.pause();
        long before = carStatusRequests();
        controller.resume();
        idle();
        controller.pause();
        waitFor(() -> carStatusRequests() > before + 1);
        waitFor(() -> carStatusRequests() > before + 1);
        assertTrue(carStatusRequests() <= before + 1);
        // and comes back again: the page polls again
        long paused = carStatusRequests();
        controller.resume();
        waitFor(() -> carStatusRequests() > paused);
        assertTrue(carStatusRequests() > paused);
    }

    private static long carStatusRequests() {
        try {
            return BackendStandin.requests().stream().filter(r -> "jam/getCarStatus".equals(r.getProperty("path"))).count();
        } catch (IOException e) {
            return 0;
        }
    }

    @Test
    public void jamTripsListOpensATripsDetail() throws Exception {
        BackendStandin.answer("jam/getTravelList", "{\"list\":[{\"tripId\":77,\"startTime\":1700000000000,\"endTime\":1700003600000,"
                + "\"startAddr\":\"天河立交\",\"endAddr\":\"广州南站\",\"jamTime\":600,\"jamMileage\":3000}]}");
        BackendStandin.answer("jam/detail", "{\"startAddr\":\"天河立交\",\"endAddr\":\"广州南站\",\"driveTime\":3600,\"jamTime\":600,\"jamGps\":[]}");
        BackendStandin.answer("jam/month", "[{\"date\":\"" + DateUtil.getToday(DateUtil.COMMON_DATE_PATTERN)
                + "\",\"jamStatus\":1,\"rewardStatus\":0}]");
        TrafficJamRouteActivity trips = open(TrafficJamRouteActivity.class);
        waitFor(() -> shows(trips, "天河立交"));
        clickRow(trips, "天河立交");
        TrafficJamRouteDetailActivity detail = next(TrafficJamRouteDetailActivity.class);
        waitFor(() -> "天河立交".equals(text(detail, R.id.tvActJamRouteStart)));
        assertEquals("广州南站", text(detail, R.id.tvActJamRouteEnd));
        assertEquals("77", new JSONObject(sent("jam/detail")).getString("tripId"));
    }
}
