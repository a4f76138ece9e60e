package com.ym.ecpark.obd.activity.main;

import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** "All services" (from the Me tab): the city's service groups and their modules. */
@RunWith(RobolectricTestRunner.class)
public class MoreCoreServerTest {

    @Test
    public void servicesOfTheCityAreListedByGroup() throws Exception {
        signIn();
        CommSharePreferenceUtil.getInstance().setCityNameAndCityCode("广州市", "020");
        BackendStandin.answer("yame-apps/main-module/more", "{\"list\":[{\"classifyName\":\"车主服务\","
                + "\"moduleView\":[{\"title\":\"违章查询\"},{\"title\":\"限行提醒\"}]}]}");
        MoreCoreServerActivity screen = open(MoreCoreServerActivity.class);
        waitFor(() -> shows(screen, "违章查询"));
        assertTrue(shows(screen, "车主服务"));
        assertTrue(shows(screen, "限行提醒"));
        assertEquals("020", new JSONObject(sent("yame-apps/main-module/more")).getString("cityCode"));
    }
}
