package com.ym.ecpark.obd.activity.violation;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.request;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ym.ecpark.obd.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** The violation page: the car's violations, handling them online, and the handling orders by state. */
@RunWith(RobolectricTestRunner.class)
public class ViolationJobsTest {

    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    @Test
    public void selectedViolationsAreHandledOnline() throws Exception {
        BackendStandin.answer("illegal/optimizing/index", "{\"listStatus\":0,\"plateNumber\":\"粤A12345\",\"illegalNum\":2,\"fineAmountCount\":300,"
                + "\"penaltyPointCount\":6,\"violationList\":["
                + "{\"violationId\":\"v1\",\"fineAmount\":\"200\",\"canProcess\":1,\"behaviorDes\":\"闯红灯\"},"
                + "{\"violationId\":\"v2\",\"fineAmount\":\"100\",\"canProcess\":1,\"behaviorDes\":\"超速\"}]}");
        ViolationActivity screen = open(ViolationActivity.class);
        waitFor(() -> "2".equals(text(screen, R.id.tvVioMainNotHandle)));
        assertEquals("粤A12345", text(screen, R.id.tvVioMainCarNum));
        assertEquals("300", text(screen, R.id.tvVioMainAmercement));
        click(screen, R.id.cbActVioMainAllselect);
        assertTrue(text(screen, R.id.tvActViolationTotalAmercement).contains("300"));
        click(screen, R.id.tvVioMainOnlineHandle);
        assertEquals("v1,v2", new JSONObject(sent("illegal/illegalProcess")).getString("violationIds"));
    }

    @Test
    public void aPreselectedViolationThatCannotBeHandledIsNotSubmitted() throws Exception {
        BackendStandin.answer("illegal/optimizing/index", "{\"listStatus\":0,\"plateNumber\":\"粤A12345\",\"illegalNum\":2,\"violationList\":["
                + "{\"violationId\":\"v1\",\"fineAmount\":\"200\",\"canProcess\":0,\"isSelect\":1,\"behaviorDes\":\"闯红灯\"},"
                + "{\"violationId\":\"v2\",\"fineAmount\":\"100\",\"canProcess\":1,\"behaviorDes\":\"超速\"}]}");
        ViolationActivity screen = open(ViolationActivity.class);
        waitFor(() -> "2".equals(text(screen, R.id.tvVioMainNotHandle)));
        click(screen, R.id.tvVioMainOnlineHandle);
        assertNull(request("illegal/illegalProcess"));
    }

    @Test
    public void ordersAreListedByState() throws Exception {
        BackendStandin.answer("illegal/processOrderList", "{\"processOrderList\":["
                + "{\"processNum\":\"P1\",\"orderStatus\":0,\"orderPay\":\"50\",\"realPay\":\"50\",\"orderDetailViews\":[]},"
                + "{\"processNum\":\"P2\",\"orderStatus\":1,\"orderPay\":\"80\",\"realPay\":\"80\",\"orderDetailViews\":[]}]}");
        ViolationActivity main = open(ViolationActivity.class);
        click(main, R.id.rtvOrderListJump);
        Intent intent = started();
        assertEquals(ViolationOrderListActivity.class.getName(), intent.getComponent().getClassName());
        ViolationOrderListActivity orders = open(ViolationOrderListActivity.class, intent);
        waitFor(() -> shows(orders, "P1"));
        assertTrue(shows(orders, "P1"));
        click(orders, R.id.rtlDoneContainer);
        assertTrue(shows(orders, "P2"));
        assertFalse(shows(orders, "P1"));
    }
}
