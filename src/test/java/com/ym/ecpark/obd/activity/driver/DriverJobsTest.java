package com.ym.ecpark.obd.activity.driver;

import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.ListSteps.screen;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.clickText;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.ym.ecpark.httprequest.httpresponse.DriverLogResponse;
import com.ym.ecpark.model.DriverDetail;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandin;

/** Driver centre: the month's evaluation with its tips, records and medals, a trip without evaluation, a trip's track. */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest {

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
    }

    @Test
    public void evaluationShowsTheMonthAndLeadsToTipsAndRecords() throws Exception {
        BackendStandin.answer("evaluation/index", "{\"evaluationFrontPageView\":{\"userExtendAttr\":{\"evaluationTotalRecord\":12,"
                + "\"totalDriveMilege\":3456},\"evaluationOfMonth\":{\"startHotTime\":5,\"idlePercent\":\"9\",\"totalRank\":\"4\"}}}");
        BackendStandin.answer("evaluation/eject", "{\"medalList\":[{\"type\":2,\"content\":\"你创造了新纪录\"}]}");
        BackendStandin.answer("evaluation/record", "[{\"code\":\"RECORD_MILEAGE\",\"name\":\"远行者\",\"maxValue\":\"321\",\"gainTime\":\"2024-05-01\"}]");
        DriverEvaluateActivity evaluate = open(DriverEvaluateActivity.class);
        play(() -> "12".equals(text(evaluate, R.id.driver_evaluating_record_value_tv)));
        assertEquals("9", text(evaluate, R.id.driver_evaluating_idle_value_tv));

        DriverTipsActivity tips = open(DriverTipsActivity.class, started());
        assertTrue(shows(tips, "你创造了新纪录"));
        click(tips, R.id.driver_drivertips_detail_btn);
        DriverRecordActivity records = open(DriverRecordActivity.class, started());
        play(() -> shows(records, "321公里"));
        assertTrue(shows(records, "远行者"));

        click(evaluate, R.id.driver_evaluating_hot_car_imgbtn);
        assertEquals("1", started().getStringExtra("itemType"));
    }

    @Test
    public void medalsShowHowOftenEachWasWon() throws Exception {
        BackendStandin.answer("evaluation/medal", "[{\"code\":\"MEDAL_X\",\"name\":\"省油达人\",\"detail\":\"百公里油耗低于6升\","
                + "\"exp\":\"10\",\"number\":\"3\",\"isNew\":\"false\"}]");
        DriverMedalActivity medals = open(DriverMedalActivity.class);
        play(() -> shows(medals, "百公里油耗低于6升"));
        assertTrue(shows(medals, "X 3"));
    }

    @Test
    public void tripWithoutEvaluationShowsItsFiguresAndIsDeleted() throws Exception {
        DriverLogResponse.Evaluation trip = new Gson().fromJson("{\"evoluationList\":[{\"evaluationId\":\"77\",\"totalMileage\":\"18.6\","
                + "\"avgSpeed\":\"40\",\"drivingTime\":1800}]}", DriverLogResponse.class).getEvaluationList().get(0);
        DriverDetailNoEvaluateActivity detail = open(DriverDetailNoEvaluateActivity.class,
                screen(DriverDetailNoEvaluateActivity.class).putExtra("DriverLog", trip));
        assertTrue(text(detail, R.id.driver_driverdetailnoevaluate_mileage_tv).contains("18.6"));
        assertTrue(text(detail, R.id.driver_driverdetailnoevaluate_speed_tv).contains("40"));

        click(detail, R.id.driver_driverdetailnoevaluate_delete_track_tv);
        clickText(detail, detail.getString(R.string.btn_yes));
        assertTrue(sent("evaluation/delete").contains("77"));
        play(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void aRefusedDeleteClosesTheLoadingDialog() throws Exception {
        DriverLogResponse.Evaluation trip = new Gson().fromJson("{\"evoluationList\":[{\"evaluationId\":\"77\"}]}",
                DriverLogResponse.class).getEvaluationList().get(0);
        BackendStandin.answer("evaluation/delete", "{\"code\":\"20001\",\"msg\":\"删除失败\"}");
        DriverDetailNoEvaluateActivity detail = open(DriverDetailNoEvaluateActivity.class,
                screen(DriverDetailNoEvaluateActivity.class).putExtra("DriverLog", trip));

        click(detail, R.id.driver_driverdetailnoevaluate_delete_track_tv);
        clickText(detail, detail.getString(R.string.btn_yes));
        play(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SweetAlertDialogs.getInstance().isShowing());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void trackIsDrawnAndCentredOnTheMap() {
        DriverDetail trip = new Gson().fromJson("{\"gps\":[{\"latitude\":22.50,\"longitude\":113.90},"
                + "{\"latitude\":22.52,\"longitude\":113.94}]}", DriverDetail.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DriverLocusActivity locus = open(DriverLocusActivity.class, screen(DriverLocusActivity.class).putExtra("DriverDetail", trip));
        MapView map = locus.findViewById(R.id.driver_driverlocus_mv);
        assertEquals(22.51, map.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(113.92, map.getMap().getMapStatus().target.longitude, 1e-6);
    }
}
