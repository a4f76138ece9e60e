package com.ym.ecpark.obd.activity.tire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.tire.TireMatchingFragment;
import com.ym.ecpark.obd.fragment.tire.TireMatchingSucceedFragment;
import com.ym.ecpark.obd.fragment.tire.TireNoMatchingFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandin;

/** The tire-pressure monitor shows the page that the backend's matching state asks for. */
@RunWith(RobolectricTestRunner.class)
public class TireMonitorActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void matchedSensorsShowEachTiresPressureAndTemperature() throws Exception {
        BackendStandin.reset();
        BackendStandin.answer("tpms/glance", "{\"bindStatus\":3,\"lastActiveTime\":\"1700000000000\","
                + "\"frontLeft\":\"2.4,30,0\",\"frontRight\":\"2.5,31,0\",\"rearLeft\":\"1.8,29,12\",\"rearRight\":\"2.4,28,-1\"}");
        TireMonitorActivity monitor = Robolectric.buildActivity(TireMonitorActivity.class).setup().get();
        waitFor(() -> current(monitor) instanceof TireMatchingSucceedFragment);

        TireMonitorView rearLeft = monitor.findViewById(R.id.fragment_tire_matching_succeed_left_bottom);
        assertEquals("1.8", ((TextView) rearLeft.findViewById(R.id.view_tire_monitor_left_barometric)).getText().toString());
        assertEquals("29", ((TextView) rearLeft.findViewById(R.id.view_tire_monitor_left_temperature)).getText().toString());
        assertEquals("胎压过低", ((TextView) rearLeft.findViewById(R.id.view_tire_monitor_left_warning_state1)).getText().toString());
        assertEquals(12, rearLeft.getStatus());
        assertTrue(((TextView) monitor.findViewById(R.id.fragment_tire_matching_succeed_update_time)).getText().length() > 0);
    }

    @Test
    public void noSensorsShowTheMatchingGuide() throws Exception {
        BackendStandin.reset();
        BackendStandin.answer("tpms/glance", "{\"bindStatus\":0}");
        TireMonitorActivity monitor = Robolectric.buildActivity(TireMonitorActivity.class).setup().get();
        waitFor(() -> current(monitor) instanceof TireNoMatchingFragment);
        assertTrue(current(monitor) instanceof TireNoMatchingFragment);
    }

    @Test
    public void aFailedMatchOffersTheReadBindCodeAgain() throws Exception {
        BackendStandin.reset();
        BackendStandin.answer("tpms/glance", "{\"bindStatus\":4,\"frontLeft\":\"2.4,30,H1A001\",\"frontRight\":\"2.5,31,0\","
                + "\"rearLeft\":\"1.8,29,0\",\"rearRight\":\"2.4,28,0\"}");
        TireMonitorActivity monitor = Robolectric.buildActivity(TireMonitorActivity.class).setup().get();
        waitFor(() -> current(monitor) instanceof TireMatchingFragment);
        monitor.findViewById(R.id.fragment_tire_matching_failure).performClick();
        EditText frontLeft = ShadowDialog.getLatestDialog().findViewById(R.id.view_tire_change_dialog_h1);
        assertEquals("H1A001", frontLeft.getText().toString());
    }

    private static Fragment current(TireMonitorActivity monitor) {
        return monitor.getSupportFragmentManager().findFragmentById(R.id.activity_tire_monitor_content);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
