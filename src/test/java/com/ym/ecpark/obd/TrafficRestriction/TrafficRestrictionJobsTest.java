package com.ym.ecpark.obd.TrafficRestriction;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.request;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.DeepEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandin;

/** A Guangzhou user without a plate: the restriction link asks for the plate first, then shows the Guangzhou page. */
@RunWith(RobolectricTestRunner.class)
public class TrafficRestrictionJobsTest {

    @Test
    public void plateIsAskedForThenGuangzhouRulesShow() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BackendStandin.answer("traffic-restriction/user-info/get", "{\"cityName\":\"广州市\",\"cityCode\":\"020\",\"plateNumber\":\"\"}");
        BackendStandin.answer("traffic-restriction/gz/query-drive-record", "{\"userSyncStatus\":0,"
                + "\"cityLimitRuleList\":[{\"ruleId\":\"r1\",\"limitTime\":\"全天\",\"limitRule\":\"开四停四\",\"area\":\"广州市区\"}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepEngine.getInstance().navigate(host, "czh://traffic_restriction");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent settingsIntent = started();
        assertEquals(TrafficRestrSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());

        TrafficRestrSettingActivity settings = open(TrafficRestrSettingActivity.class, settingsIntent);
        assertEquals("广州市", text(settings, R.id.tvActTrfficRestSelectCity));
        type(settings, R.id.edtActTrfficRestPlate, "a12345");
        click(settings, R.id.tvNavigationRightBtn);
        JSONObject saved = new JSONObject(sent("traffic-restriction/user-info/save"));
        assertEquals("京A12345", saved.getString("plateNumber"));
        assertEquals("020", saved.getString("cityCode"));

        waitFor(settings::isFinishing);
        Intent gzIntent = started();
        assertEquals(GZTrafficRestriActivity.class.getName(), gzIntent.getComponent().getClassName());
        GZTrafficRestriActivity gz = open(GZTrafficRestriActivity.class, gzIntent);
        waitFor(() -> "开四停四".equals(text(gz, R.id.tvActTrafficRestLimitRuleDesc)));
        assertEquals("开四停四", text(gz, R.id.tvActTrafficRestLimitRuleDesc));
        assertEquals(View.VISIBLE, gz.mLlActTrafficRestrCalendarContainer.getVisibility());
        assertEquals("京A12345", new JSONObject(sent("traffic-restriction/gz/query-drive-record")).getString("plateNumber"));
    }

    @Test
    public void thePagesPlateIsKeptWhenTheServerHasNone() throws Exception {
        signIn();
        CommSharePreferenceUtil.getInstance().putString("key_traffic_restriction_city_name", "北京市");
        CommSharePreferenceUtil.getInstance().putString("key_traffic_restriction_city_code", "010");
        BackendStandin.answer("traffic-restriction/user-info/get", "{\"cityName\":\"北京市\",\"cityCode\":\"010\",\"plateNumber\":\"\"}");
        // the restriction page opens the settings with the plate it shows
        TrafficRestrSettingActivity settings = open(TrafficRestrSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrafficRestrSettingActivity.class)
                        .putExtra("plateNum", "京A12345").putExtra("needJump", true));
        waitFor(() -> request("traffic-restriction/user-info/get") != null);
        JobsSupport.settle();
        assertEquals("京A12345", text(settings, R.id.edtActTrfficRestPlate));

        click(settings, R.id.tvNavigationRightBtn); // nothing changed: the screen just closes
        waitFor(settings::isFinishing);
        assertTrue(settings.isFinishing());
    }
}
