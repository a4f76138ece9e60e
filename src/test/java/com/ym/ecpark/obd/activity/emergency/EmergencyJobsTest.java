package com.ym.ecpark.obd.activity.emergency;

import static com.ym.ecpark.obd.activity.ListSteps.clickRow;
import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.ListSteps.screen;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.clickText;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import stubs.backend.BackendStandin;

/** Roadside rescue: opening the service, asking for help at a place picked on the map or searched, the records and their rating. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyJobsTest {

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void forgetAnswers() {
        GeoCoder.setReverseGeoCodeAnswer(null);
        PoiSearch.setPoiAnswer(null);
        System.clearProperty("stub.location");
    }

    @Test
    public void boundUserOpensTheRescueService() throws Exception {
        UserSharePreferenceUtil.getInstance().setIsBindObd(true);
        BackendStandin.answer("soscode/index", "{\"userServiceStatus\":0,\"isExistObdServiceTime\":1,\"plateNo\":\"粤B12345\","
                + "\"plateVinFull\":\"LVIN0000000000001\",\"rescuedUserNumber\":100}");
        EmergencyActivity home = open(EmergencyActivity.class);
        play(() -> home.findViewById(R.id.btnFmEmergencyRegister) != null);
        click(home, R.id.btnFmEmergencyRegister);

        EmergencyCarInfoActivity car = open(EmergencyCarInfoActivity.class, started());
        assertEquals("粤B", text(car, R.id.tvActEmergencyInfoPlate));
        assertEquals("12345", text(car, R.id.etActEmergencyInfoNo));
        click(car, R.id.btnActEmergencyInfoNext);

        EmergencyExplainActivity explain = open(EmergencyExplainActivity.class, started());
        assertEquals("粤B12345", text(explain, R.id.tvActEmergencyExplainNo));
        click(explain, R.id.cbActEmergencyExplain);
        click(explain, R.id.btnActEmergencyDredge);
        assertTrue(sent("soscode/open/service").contains("LVIN0000000000001"));
        play(() -> shows(explain, "开通救援服务成功!"));
        clickText(explain, explain.getString(R.string.dialog_ok_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(explain).getResultCode());
    }

    @Test
    public void helpIsAskedAtAPlacePickedOnTheMap() throws Exception {
        BackendStandin.answer("soscode/get-order-id", "{\"workOrderId\":\"W1\"}");
        EmergencyApplyActivity apply = open(EmergencyApplyActivity.class, screen(EmergencyApplyActivity.class)
                .putExtra("phone", "13800000000").putExtra("plate", "粤B12345").putExtra("vin", "LVIN0000000000001"));
        play(() -> "粤B12345".equals(text(apply, R.id.activity_apply_word_order_plate)));
        click(apply, R.id.activity_apply_word_order_location);

        System.setProperty("stub.location", "22.54,113.93");
        ReverseGeoCodeResult here = new ReverseGeoCodeResult();
        here.setAddress("广东省深圳市南山区科技园");
        here.setLocation(new LatLng(22.54, 113.93));
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = "广东省";
        detail.city = "深圳市";
        detail.district = "南山区";
        detail.street = "科苑路";
        detail.streetNumber = "8号";
        here.setAddressDetail(detail);
        here.setPoiList(Collections.singletonList(poi("腾讯大厦")));
        GeoCoder.setReverseGeoCodeAnswer(here);
        EmergencyPoiActivity map = open(EmergencyPoiActivity.class, started());
        play(() -> shows(map, "腾讯大厦"));
        clickRow(map, "腾讯大厦");
        click(map, R.id.tvNavigationRightBtn);
        Intent place = shadowOf(map).getResultIntent();
        assertEquals("南山区", place.getStringExtra("district"));

        shadowOf(apply).receiveResult(screen(EmergencyPoiActivity.class), Activity.RESULT_OK, place);
        type(apply, R.id.activity_apply_word_order_userName, "王五");
        click(apply, R.id.activity_apply_word_order_submit);
        String order = sent("soscode/post_work_order");
        assertTrue(order.contains("王五") && order.contains("W1") && order.contains("南山区"));
        play(apply::isFinishing);
    }

    @Test
    public void searchedPlaceIsReturned() {
        PoiResult found = new PoiResult();
        found.setAllPoi(new ArrayList<>(Collections.singletonList(poi("深圳北站"))));
        PoiSearch.setPoiAnswer(found);
        ReverseGeoCodeResult station = new ReverseGeoCodeResult();
        station.setAddress("深圳北站");
        GeoCoder.setReverseGeoCodeAnswer(station);
        EmergencyPoiSearchActivity search = open(EmergencyPoiSearchActivity.class,
                screen(EmergencyPoiSearchActivity.class).putExtra("city", "深圳市"));
        type(search, R.id.activity_emergency_poi_search_et, "北站");
        play(() -> shows(search, "深圳北站"));
        clickRow(search, "深圳北站");
        click(search, R.id.tvNavigationRightBtn);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("深圳北站", ((ReverseGeoCodeResult) shadowOf(search).getResultIntent().getParcelableExtra("data")).getAddress());
    }

    @Test
    public void finishedRescueIsRated() throws Exception {
        BackendStandin.answer("soscode/get_sos_record", "{\"sosRecords\":[{\"rescueItem\":\"搭电\",\"assistanceNo\":\"A9\","
                + "\"time\":\"05-01 09:00\",\"commented\":false}]}");
        EmergencyRecordActivity records = open(EmergencyRecordActivity.class);
        play(() -> shows(records, "搭电"));
        click(records, R.id.tvItemEmergencyRecordEvaluation);

        EmergencyEvaluateActivity rate = open(EmergencyEvaluateActivity.class, started());
        assertEquals("搭电", text(rate, R.id.tvActEvaluateItem));
        View stars = rate.findViewById(R.id.sbActEvaluateRating);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 1, 0));
        assertEquals(rate.getString(R.string.emergency_evaluate_star_4), text(rate, R.id.tvActEvaluateContent));
        type(rate, R.id.etActEvaluateContent, "很快");
        click(rate, R.id.btnActEvaluateSubmit);
        assertTrue(sent("soscode/make-comments").contains("\"star\":\"4\""));
        play(rate::isFinishing);
    }

    private static PoiInfo poi(String name) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.uid = name;
        info.address = name + "地址";
        info.location = new LatLng(22.54, 113.93);
        return info;
    }
}
