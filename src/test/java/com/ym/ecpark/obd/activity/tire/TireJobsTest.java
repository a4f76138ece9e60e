package com.ym.ecpark.obd.activity.tire;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.ym.ecpark.obd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** A tyre's details from the monitor, and the tyre alarm settings. */
@RunWith(RobolectricTestRunner.class)
public class TireJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    private static long reloads() {
        try {
            return BackendStandin.requests().stream().filter(r -> "tpms/settingIndex".equals(r.getProperty("path"))).count();
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void tappingATyreShowsItsDetails() throws Exception {
        BackendStandin.answer("tpms/glance", "{\"bindStatus\":3,\"lastActiveTime\":\"1700000000000\",\"frontLeft\":\"2.4,30,0\",\"frontRight\":\"2.5,31,0\","
                + "\"rearLeft\":\"1.8,29,12\",\"rearRight\":\"2.4,28,0\"}");
        TireMonitorActivity monitor = open(TireMonitorActivity.class);
        waitFor(() -> monitor.findViewById(R.id.fragment_tire_matching_succeed_left_bottom) != null);
        click(monitor, R.id.fragment_tire_matching_succeed_left_bottom);
        Intent details = shadowOf(monitor).getNextStartedActivityForResult().intent;
        assertEquals("H3", details.getStringExtra("code"));

        BackendStandin.answer("tpms/detail", "{\"presList\":\"2.4,2.1,1.8\",\"tempList\":\"28,29\",\"status\":\"12\",\"bindStatus\":0}");
        TireMonitorDetailsActivity tyre = open(TireMonitorDetailsActivity.class, details);
        waitFor(() -> text(tyre, R.id.activity_tire_monitor_details_barometric).equals("1.8"));
        assertEquals("1.8", text(tyre, R.id.activity_tire_monitor_details_barometric));
        assertEquals("胎压过低", text(tyre, R.id.activity_tire_monitor_details_status_desc1));
        assertTrue(sent("tpms/detail").contains("H3"));
    }

    @Test
    public void switchingAnAlarmOnSavesTheSettings() throws Exception {
        BackendStandin.answer("tpms/settingIndex", "{\"tirePressLowRemind\":{\"app\":0},\"tirePressOverLowRemind\":{\"app\":1},"
                + "\"tirePressOverHighRemind\":{},\"tireTempOverHighRemind\":{},\"sensorLowPower\":{}}");
        TireSettingActivity settings = open(TireSettingActivity.class);
        CheckBox overLow = settings.findViewById(R.id.activity_tire_setting_over_low);
        waitFor(overLow::isChecked);
        BackendStandin.answer("tpms/setting", "{\"status\":1}");
        click(settings, R.id.activity_tire_setting_low);
        assertTrue(sent("tpms/setting").contains("\"tirePressLowRemindApp\":\"1\""));

        // the screen reloads after a saved change; a refused change puts the switch back
        waitFor(() -> reloads() == 2);
        // the stand-in still answers app 0, so the box goes off once the reload has landed
        CheckBox low = settings.findViewById(R.id.activity_tire_setting_low);
        waitFor(() -> !low.isChecked());
        BackendStandin.answer("tpms/setting", "{\"status\":0}");
        CheckBox sms = settings.findViewById(R.id.activity_tire_setting_over_low_sms);
        click(settings, R.id.activity_tire_setting_over_low_sms);
        assertTrue(sms.isChecked());
        waitFor(() -> !sms.isChecked());
        assertTrue(!sms.isChecked());
    }
}
