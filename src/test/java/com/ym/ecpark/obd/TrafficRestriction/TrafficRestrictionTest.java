package com.ym.ecpark.obd.TrafficRestriction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.obd.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

import stubs.backend.BackendStandin;

/** The restriction calendar of a plate outside Guangzhou, as the backend reports it. */
@RunWith(RobolectricTestRunner.class)
public class TrafficRestrictionTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void todaysRestrictionAndRuleAreShown() throws Exception {
        BackendStandin.reset();
        String today = DateUtil.getToday(DateUtil.COMMON_DATE_PATTERN);
        BackendStandin.answer("traffic-restriction/query-restriction-list", new JSONObject()
                .put("cityLimitRuleStatus", 1)
                .put("userLimitStatusList", new JSONArray().put(new JSONObject()
                        .put("date", today).put("limitType", 1).put("ruleIdList", new JSONArray().put("r1"))))
                .put("cityLimitRuleList", new JSONArray().put(new JSONObject()
                        .put("ruleId", "r1").put("limitTime", "7:00-20:00").put("limitRule", "尾号限行").put("area", "五环内")))
                .toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NGZTrafficRestriActivity.class)
                .putExtra("plateNum", "京A12345");
        NGZTrafficRestriActivity screen = Robolectric.buildActivity(NGZTrafficRestriActivity.class, intent).setup().get();
        // the query runs on a worker thread and posts its result to the main thread
        for (int i = 0; i < 100 && screen.mTvActTrafficRestLimitRuleDesc.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("尾号限行", screen.mTvActTrafficRestLimitRuleDesc.getText().toString());
        assertEquals(View.VISIBLE, screen.mLlActTrafficRestrCalendarContainer.getVisibility());
        assertEquals(R.drawable.ic_traffic_restr_limit,
                shadowOf(screen.mIvActTrafficRestrLimitState.getBackground()).getCreatedFromResId());
        Properties sent = BackendStandin.requests().get(0);
        assertEquals("traffic-restriction/query-restriction-list", sent.getProperty("path"));
        assertEquals("京A12345", new JSONObject(sent.getProperty("field.parameters")).getString("plateNumber"));
    }

    @Test
    public void ruleShowsWhenTodayHasNoStatus() throws Exception {
        BackendStandin.reset();
        // the city has rules, but the backend lists no restriction status for today
        BackendStandin.answer("traffic-restriction/query-restriction-list", new JSONObject()
                .put("cityLimitRuleStatus", 1)
                .put("cityLimitRuleList", new JSONArray().put(new JSONObject()
                        .put("ruleId", "r1").put("limitTime", "7:00-20:00").put("limitRule", "尾号限行").put("area", "五环内")))
                .toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NGZTrafficRestriActivity.class)
                .putExtra("plateNum", "京A12345");
        NGZTrafficRestriActivity screen = Robolectric.buildActivity(NGZTrafficRestriActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && screen.mTvActTrafficRestLimitRuleDesc.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("尾号限行", screen.mTvActTrafficRestLimitRuleDesc.getText().toString());
        assertEquals(View.VISIBLE, screen.mLlActTrafficRestrCalendarContainer.getVisibility());
    }
}
