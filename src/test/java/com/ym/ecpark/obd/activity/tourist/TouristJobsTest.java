package com.ym.ecpark.obd.activity.tourist;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.request;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ym.ecpark.obd.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandin;

/** The violation reminder screens: the reminder summary, the violation list to commission, and the commissioned orders. */
@RunWith(RobolectricTestRunner.class)
public class TouristJobsTest {

    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    @Test
    public void reminderShowsTheCarsViolations() throws Exception {
        BackendStandin.answer("illegal/illegalIndex", "{\"carInfoStatus\":1,\"plateNumber\":\"粤A12345\",\"illegalNum\":2,"
                + "\"canProcessNum\":\"1\",\"lastUpdateTime\":\"2024-01-01\"}");
        IllegalRemindActivity screen = open(IllegalRemindActivity.class);
        waitFor(() -> text(screen, R.id.activity_illegal_remind_plateNum).length() > 0);
        assertEquals("粤A12345", text(screen, R.id.activity_illegal_remind_plateNum));
        assertEquals("2", text(screen, R.id.activity_illegal_remind_illegalNum));
        assertEquals("最后更新时间：2024-01-01", text(screen, R.id.activity_illegal_lastUpdateTime));
    }

    @Test
    public void selectingAllViolationsSumsTheFinesAndCommissionsThem() throws Exception {
        BackendStandin.answer("violation/illegalQuery", "{\"violationList\":["
                + "{\"violationId\":\"v1\",\"fineAmount\":\"200\",\"canProcess\":1,\"address\":\"天河路\",\"behaviorDes\":\"闯红灯\"},"
                + "{\"violationId\":\"v2\",\"fineAmount\":\"100\",\"canProcess\":1,\"address\":\"中山路\",\"behaviorDes\":\"超速\"}]}");
        IllegalRemindListActivity screen = open(IllegalRemindListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IllegalRemindListActivity.class).putExtra("plate", "粤A12345"));
        waitFor(() -> shows(screen, "闯红灯"));
        assertEquals("粤A12345", new JSONObject(sent("violation/illegalQuery")).getString("plateNum"));
        click(screen, R.id.activity_illegal_remind_query_cb);
        assertEquals("¥ 300", text(screen, R.id.activity_illegal_remind_query_fine));
        click(screen, R.id.activity_illegal_remind_query_next);
        assertEquals("v1,v2", new JSONObject(sent("illegal/illegalProcess")).getString("violationIds"));
    }

    @Test
    public void commissionedOrdersAreListed() throws Exception {
        BackendStandin.answer("illegal/processOrderList", "{\"processOrderList\":[{\"processNum\":\"P20240101\","
                + "\"createTime\":\"2024-01-01 10:00\",\"orderPay\":\"250\",\"realPay\":\"250\",\"orderStatus\":1,\"orderDetailViews\":[]}]}");
        CommissionListActivity screen = open(CommissionListActivity.class);
        waitFor(() -> shows(screen, "P20240101"));
        assertTrue(shows(screen, "P20240101"));
        assertTrue(request("illegal/processOrderList") != null);
    }
}
