package com.ym.ecpark.obd.activity.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ym.ecpark.obd.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** The car-check settings screen shows the coolant temperature alarm the backend keeps. */
@RunWith(RobolectricTestRunner.class)
public class CheckSettingActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void showsTheStoredCoolantAlarm() throws Exception {
        BackendStandin.reset();
        BackendStandin.answer("alarm/coolantTempAlarm/get", "{\"coolantTempAlarmStatus\":1,\"coolantTempAlarmThreshold\":110}");
        CheckSettingActivity setting = Robolectric.buildActivity(CheckSettingActivity.class).setup().get();
        View content = setting.findViewById(R.id.ll_content_wrapper);
        for (int i = 0; i < 200 && content.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(((CheckBox) setting.findViewById(R.id.cb_warn_temperature_monitor)).isChecked());
        assertTrue(((TextView) setting.findViewById(R.id.tv_warn_temperature)).getText().toString().startsWith("110"));
    }
}
