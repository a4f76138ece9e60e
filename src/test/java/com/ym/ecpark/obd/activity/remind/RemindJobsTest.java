package com.ym.ecpark.obd.activity.remind;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.ym.ecpark.obd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** The car's security reminders: vibration monitoring, its sensitivity, and the warning before switching it on. */
@RunWith(RobolectricTestRunner.class)
public class RemindJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void sensitivityIsShownAndChangedOnItsOwnScreen() throws Exception {
        BackendStandin.answer("alarm/get/status", "{\"appAlarm\":{\"vibrationMonitoringStatus\":\"1\",\"vibrationSensitivity\":\"5\"}}");
        SafeActivity safe = open(SafeActivity.class);
        waitFor(() -> text(safe, R.id.tv_remind_shake_sensitivity).equals(safe.getString(R.string.comm_mid)));
        assertEquals(safe.getString(R.string.comm_mid), text(safe, R.id.tv_remind_shake_sensitivity));

        click(safe, R.id.item_remind_safe_shake_sensitivity);
        Intent pick = shadowOf(safe).getNextStartedActivityForResult().intent;
        assertEquals("5", pick.getStringExtra("sensitivity"));
        ShakeSensitivityActivity sensitivity = open(ShakeSensitivityActivity.class, pick);
        click(sensitivity, R.id.item_remind_safe_shake_sensitivity_high);
        waitFor(sensitivity::isFinishing);
        assertTrue(sent("alarm/update/status/vs").contains("\"status\":\"1\""));
        assertEquals(Activity.RESULT_OK, shadowOf(sensitivity).getResultCode());

        shadowOf(safe).receiveResult(pick, Activity.RESULT_OK, shadowOf(sensitivity).getResultIntent());
        idle();
        assertEquals(safe.getString(R.string.remind_safe_shake_sensitivity_high_setting),
                text(safe, R.id.tv_remind_shake_sensitivity));
    }

    @Test
    public void switchingMonitoringOnNeedsTheWarningAccepted() throws Exception {
        BackendStandin.answer("alarm/get/status", "{\"appAlarm\":{\"vibrationMonitoringStatus\":\"0\"}}");
        SafeActivity safe = open(SafeActivity.class);
        waitFor(() -> request("alarm/get/status") != null);
        CheckBox monitor = safe.findViewById(R.id.cb_remind_safe_shake_monitor);
        click(safe, R.id.cb_remind_safe_shake_monitor);
        assertTrue(!monitor.isChecked());
        Intent warningIntent = shadowOf(safe).getNextStartedActivityForResult().intent;

        ShakeSensWarningActivity warning = open(ShakeSensWarningActivity.class, warningIntent);
        assertFalse(warning.findViewById(R.id.btn_remind_safe_shakesens_warning_open).isEnabled());
        click(warning, R.id.cb_remind_safe_sensitivity_warning);
        click(warning, R.id.btn_remind_safe_shakesens_warning_open);
        assertEquals(Activity.RESULT_OK, shadowOf(warning).getResultCode());

        shadowOf(safe).receiveResult(warningIntent, Activity.RESULT_OK, null);
        waitFor(monitor::isChecked);
        assertTrue(sent("alarm/update/status/vms").contains("\"status\":\"1\""));
        assertEquals(safe.getString(R.string.remind_safe_shake_setting), text(safe, R.id.tv_remind_safe_shake_cue));
    }
}
