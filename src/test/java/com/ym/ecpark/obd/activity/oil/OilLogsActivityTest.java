package com.ym.ecpark.obd.activity.oil;

import static com.ym.ecpark.obd.activity.ListSteps.linked;
import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static org.junit.Assert.assertTrue;

import com.ym.ecpark.obd.activity.UserSteps;
import com.ym.ecpark.router.DeepEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandin;

/** The oil-coin statement, opened by its link, lists the backend's entries. */
@RunWith(RobolectricTestRunner.class)
public class OilLogsActivityTest {

    @Test
    public void coinStatementIsListed() throws Exception {
        UserSteps.signIn();
        BackendStandin.answer("oilcoin/logs", "{\"logs\":[{\"time\":\"05-01 09:30\",\"desc\":\"签到奖励\",\"value\":\"5\"}]}");
        DeepEngine.getInstance().navigate(RuntimeEnvironment.getApplication(), "czh://oil_coin_logs");
        OilLogsActivity logs = open(OilLogsActivity.class, linked());
        play(() -> shows(logs, "签到奖励"));
        // the first page is asked for (a later one may follow as the list scrolls)
        assertTrue(BackendStandin.requests().stream().anyMatch(r -> "oilcoin/logs".equals(r.getProperty("path"))
                && r.getProperty("field.parameters").contains("\"page\":\"1\"")));
    }
}
