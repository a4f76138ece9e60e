package com.ym.ecpark.obd.activity.track;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.clickRow;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.obd.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandin;

/** Driving tracks: switching scoring on, the day's tracks (new list) and the track list (old), each with its detail. */
@RunWith(RobolectricTestRunner.class)
public class TrackJobsTest {

    @Before
    public void signedIn() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void agreeingSwitchesScoringOnAndOpensTheDaysTracksAndADetail() throws Exception {
        // as the "my_route" link opens it for a user who has not switched scoring on
        TrackOpenActivity intro = open(TrackOpenActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TrackOpenActivity.class).putExtra("dst_page", 101).putExtra("trace_records_version", 1));
        click(intro, R.id.tvActTrackOpenAgree);
        assertEquals("1", new JSONObject(sent("evaluation/switch")).getString("switchStatus"));
        waitFor(intro::isFinishing);
        Intent tracks = started();
        assertEquals(MyTracksActivity.class.getName(), tracks.getComponent().getClassName());

        BackendStandin.answer("evaluation/tralist", "{\"totalinfo\":{\"todaySC\":\"2\",\"todayTotalMileage\":\"35\"},"
                + "\"trajectories\":[{\"driveId\":\"d1\",\"startAddress\":\"天河\",\"endAddress\":\"番禺\",\"totalDes\":3}]}");
        MyTracksActivity list = open(MyTracksActivity.class, tracks);
        RecyclerView rows = list.findViewById(R.id.rvActMyTracks);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("2", text(list, R.id.tvActMyTrackSpeeding));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent detailIntent = started();
        assertEquals("d1", detailIntent.getStringExtra("evaluationId"));
        BackendStandin.answer("evaluation/newdetail", "{\"speedingCount\":\"4\",\"totalMileage\":\"35\",\"gps\":\"\"}");
        TrackDetailsActivity detail = open(TrackDetailsActivity.class, detailIntent);
        waitFor(() -> "4".equals(text(detail, R.id.tvActTrackDetailsSpeeding)));
        assertEquals("4", text(detail, R.id.tvActTrackDetailsSpeeding));
        assertEquals("天河", text(detail, R.id.tvActTrackDetailsStartAdd));
    }

    @Test
    public void oldTrackListOpensALongDrivesDetail() throws Exception {
        BackendStandin.answer("evaluation/list", "{\"switchStatus\":1,\"evoluationList\":[{\"evaluationId\":\"42\","
                + "\"startTime\":\"2024-01-02 08:00:00\",\"endTime\":\"2024-01-02 09:00:00\",\"isLongDrving\":1,"
                + "\"totalMileage\":\"50\",\"startTimeUnix\":\"1704153600\"}]}");
        MyTrackActivity list = open(MyTrackActivity.class);
        waitFor(() -> shows(list, "行驶里程  50公里"));
        clickRow(list, "行驶里程  50公里");
        Intent detailIntent = started();
        assertEquals(TrackDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(42L, detailIntent.getLongExtra("evaluation_id", 0));

        BackendStandin.answer("evaluation/detail", "{\"startAddress\":\"天河\",\"endAddress\":\"番禺\",\"totalMileage\":\"50\"}");
        TrackDetailActivity detail = open(TrackDetailActivity.class, detailIntent);
        waitFor(() -> "天河".equals(text(detail, R.id.driver_driverdetail_startaddr_tv)));
        assertEquals("天河", text(detail, R.id.driver_driverdetail_startaddr_tv));
        assertEquals("42", new JSONObject(sent("evaluation/detail")).getString("evaluationId"));
    }

    @Test
    public void aOneMinuteDriveReadsSixtySeconds() throws Exception {
        BackendStandin.answer("evaluation/detail", "{\"startAddress\":\"天河\",\"endAddress\":\"番禺\",\"drivingTime\":60}");
        TrackDetailActivity detail = open(TrackDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TrackDetailActivity.class).putExtra("evaluation_id", 43L));
        waitFor(() -> "天河".equals(text(detail, R.id.driver_driverdetail_startaddr_tv)));
        assertEquals("-- ~ -- 全程约60秒", text(detail, R.id.driver_driverdetail_totaldes_time_tv));
    }
}
