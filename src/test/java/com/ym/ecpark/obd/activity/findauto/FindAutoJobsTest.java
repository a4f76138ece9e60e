package com.ym.ecpark.obd.activity.findauto;

import static com.ym.ecpark.obd.activity.ListSteps.clickRow;
import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandin;

/** Find my car: where the parked car stands, and sharing the car's trace for a chosen time. */
@RunWith(RobolectricTestRunner.class)
public class FindAutoJobsTest {

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void forgetAnswers() {
        GeoCoder.setReverseGeoCodeAnswer(null);
    }

    @Test
    public void parkedCarShowsWhereAndSinceWhenThenTheTraceIsShared() throws Exception {
        ReverseGeoCodeResult address = new ReverseGeoCodeResult();
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.city = "深圳市";
        detail.district = "南山区";
        detail.street = "科苑路";
        detail.streetNumber = "8号";
        address.setAddressDetail(detail);
        address.error = SearchResult.ERRORNO.NO_ERROR;
        GeoCoder.setReverseGeoCodeAnswer(address);
        BackendStandin.answer("findcar/get", "{\"driveStatus\":0,\"lastGps\":[113.93,22.54],\"driveEndTime\":93780000,"
                + "\"lastUpdateTime\":\"1714540000000\",\"isInserted\":1}");
        BackendStandin.answer("main/check", "{\"driveHabitStatus\":1}");
        BackendStandin.answer("drive/trace/time", "{\"list\":[{\"effectivityTime\":2,\"content\":\"2小时\"},"
                + "{\"effectivityTime\":24,\"content\":\"1天\"}]}");
        FindAutoActivity find = open(FindAutoActivity.class);
        play(() -> text(find, R.id.findauto_findauto_locate_parking_address_tv).contains("科苑路"));
        assertEquals("深圳市南山区科苑路8号...附近", text(find, R.id.findauto_findauto_locate_parking_address_tv));
        assertEquals("1天2小时3分钟", text(find, R.id.findauto_findauto_auto_stop_time_tv));

        click(find, R.id.tvNavigationRightBtn);
        sent("main/check");
        play(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        FindAutoTraceShareActivity share = open(FindAutoTraceShareActivity.class, started());
        play(() -> shows(share, "1天"));
        clickRow(share, "1天");
        click(share, R.id.btnActFindAutoShare);
        assertTrue(sent("drive/trace/share").contains("\"effectivityTime\":\"24\""));
    }
}
