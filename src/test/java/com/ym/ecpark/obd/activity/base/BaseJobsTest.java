package com.ym.ecpark.obd.activity.base;

import static com.ym.ecpark.obd.JobsSupport.click;
import static com.ym.ecpark.obd.JobsSupport.findText;
import static com.ym.ecpark.obd.JobsSupport.nextStarted;
import static com.ym.ecpark.obd.JobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.httprequest.httpresponse.ForceNoticeResponse;
import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.dlife.DLCoinDetailFragment;
import com.ym.ecpark.obd.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import stubs.backend.BackendStandin;

/** The shared screens of activity/base: a notice, picking a place on the map or by search, a list host. */
@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {

    private static PoiInfo place() {
        PoiInfo poi = new PoiInfo();
        poi.name = "科技园";
        poi.address = "科技园路1号";
        poi.uid = "p1";
        poi.city = "深圳市";
        poi.location = new LatLng(22.54, 113.95);
        return poi;
    }

    @Before
    public void setUp() throws Exception {
        JobsSupport.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        GeoCoder.setReverseGeoCodeAnswer(null);
        PoiSearch.setPoiAnswer(null);
        System.clearProperty("stub.location");
    }

    @Test
    public void forceNoticeClosesAfterItsCountdown() {
        ForceNoticeResponse notice = new com.google.gson.Gson().fromJson("{\"forceNoticeId\":\"n1\",\"adsName\":\"停服公告\","
                + "\"closeCountDown\":3,\"adUrl\":\"\"}", ForceNoticeResponse.class);
        ForceNoticeActivity screen = Robolectric.buildActivity(ForceNoticeActivity.class,
                new Intent().putExtra("force_notice", notice)).setup().get();
        assertNotNull(findText(screen, "停服公告"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(CommSharePreferenceUtil.getInstance().getString("force_notice_id").startsWith("n1"));
        click(screen, R.id.tvActForceNoticeCountdown);
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void pickingAPlaceOnTheMap() {
        System.setProperty("stub.location", "22.54,113.95");
        ReverseGeoCodeResult around = new ReverseGeoCodeResult();
        around.setLocation(new LatLng(22.54, 113.95));
        around.setPoiList(Collections.singletonList(place()));
        GeoCoder.setReverseGeoCodeAnswer(around);
        // the route planner asks for its start point with tag 88
        PoiActivity map = Robolectric.buildActivity(PoiActivity.class, new Intent().putExtra("tag", 88)).setup().get();
        waitFor(() -> findText(map, "科技园路1号") != null);
        assertNotNull(findText(map, "科技园路1号"));
        click(map, R.id.tvNavigationRightBtn);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("科技园", shadowOf(map).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void searchingForAPlace() {
        PoiResult found = new PoiResult();
        found.setAllPoi(new java.util.ArrayList<>(Collections.singletonList(place())));
        PoiSearch.setPoiAnswer(found);
        PoiSearchActivity search = Robolectric.buildActivity(PoiSearchActivity.class,
                new Intent().putExtra("city", "深圳市")).setup().get();
        ((EditText) search.findViewById(R.id.activity_poi_search_et)).setText("科技园");
        waitFor(() -> findText(search, "科技园路1号") != null);
        click(JobsSupport.row(findText(search, "科技园路1号")));
        assertEquals(1052688, shadowOf(search).getResultCode());
        assertEquals("科技园", ((PoiInfo) shadowOf(search).getResultIntent().getParcelableExtra("poiInfo")).name);
    }

    @Test
    public void customListHostsTheCoinDetails() throws Exception {
        BackendStandin.answer("driver/life/drivingcoin/get-detail", "[{\"description\":\"每日驾驶\",\"change\":5}]");
        // as the driving-coin screen opens it (CustomListActivity.start)
        CustomListActivity list = Robolectric.buildActivity(CustomListActivity.class,
                new Intent().putExtra("fragmentName", DLCoinDetailFragment.class.getName())).setup().get();
        assertNotNull(findText(list, "获取明细"));
        waitFor(() -> findText(list, "每日驾驶") != null);
        assertNotNull(findText(list, "每日驾驶"));
    }
}
