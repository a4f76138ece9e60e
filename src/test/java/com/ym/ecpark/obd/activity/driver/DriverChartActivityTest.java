package com.ym.ecpark.obd.activity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ym.ecpark.obd.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.backend.BackendStandin;

/** A driving-evaluation item opens its chart, drawn from the backend's statistics. */
@RunWith(RobolectricTestRunner.class)
public class DriverChartActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void emergencyBrakesChartShowsTheBackendsAverage() throws Exception {
        BackendStandin.reset();
        BackendStandin.answer("evaluation/statistic", "{\"avg\":\"2.5\",\"content\":\"少急刹\",\"dateRange\":\"05.01-05.30\","
                + "\"dateList\":\"['05.01','05.02']\",\"valueList\":\"[2,3]\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverChartActivity.class).putExtra("itemType", "3");
        DriverChartActivity chart = Robolectric.buildActivity(DriverChartActivity.class, intent).setup().get();
        assertEquals("急刹车", ((TextView) chart.findViewById(R.id.tvNavigationTitle)).getText().toString());

        ShadowWebView web = shadowOf((WebView) chart.findViewById(R.id.driver_evaluating_chart_wb));
        for (int i = 0; i < 200 && web.getLastLoadDataWithBaseURL() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(web.getLastLoadDataWithBaseURL());
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("平均值 2.5"));
        assertTrue(html.contains("少急刹"));
    }
}
