package com.ym.ecpark.obd.activity.draw;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ym.ecpark.obd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** The limited-time prize draw and its past draws. */
@RunWith(RobolectricTestRunner.class)
public class DrawJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void drawShowsThePrizeAndOpensThePastDraws() throws Exception {
        BackendStandin.answer("draw/index", "{\"url\":\"http://127.0.0.1/rule\",\"appDrawActivityList\":[{\"appDrawActivityDetail\":"
                + "{\"id\":\"d1\",\"prizeName\":\"行车记录仪\",\"status\":1,\"openPriceTime\":4102444800}}]}");
        LimitedTimePrizeActivity draw = open(LimitedTimePrizeActivity.class);
        waitFor(() -> text(draw, R.id.tvPrizeName).length() > 0);
        assertEquals("行车记录仪", text(draw, R.id.tvPrizeName));

        click(draw, R.id.tvCheckPreviousLottery);
        Intent past = started();
        assertEquals("http://127.0.0.1/rule", past.getStringExtra("rule_url"));
        BackendStandin.answer("draw/draw-history-list", "{\"list\":[{\"id\":\"d0\",\"activityEventName\":\"第一期抽奖\","
                + "\"openPriceTime\":1700000000,\"status\":3,\"isHit\":0,\"luckyNum\":\"123\"}]}");
        PrizePastActivity pastDraws = open(PrizePastActivity.class, past);
        waitFor(() -> shows(pastDraws, "第一期抽奖"));
        assertTrue(shows(pastDraws, "第一期抽奖"));
    }
}
