package com.ym.ecpark.obd.activity.FLowQuery;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ym.ecpark.obd.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandin;

/** The data-plan screens of the car's Wi-Fi: what is left, buying a package, the flow coupons. */
@RunWith(RobolectricTestRunner.class)
public class FlowQueryJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void queryShowsWhatIsLeftAndBuysTheChosenPacket() throws Exception {
        BackendStandin.answer("new-traffic/get-index", "{\"couponCount\":2,\"userFlowDataInfo\":{\"residualData\":1536,"
                + "\"totalData\":2048,\"comboStatus\":0},\"packageList\":[{\"id\":\"p9\",\"actualPrice\":1000,\"quota\":1,\"quotaUnit\":2}]}");
        FlowQueryActivity query = open(FlowQueryActivity.class);
        waitFor(() -> text(query, R.id.tvActFlowQueryTotalDesc).equals("2G"));
        assertEquals("1.5G", text(query, R.id.tvActFlowQueryRemainingTotal));

        click(query, R.id.btnActFlowQueryBugBtn);
        clickText(query, query.getString(R.string.flow_info_confirm_buy));
        click(query, R.id.tvFlowQueryConfirmBtn);
        assertTrue(sent("new-traffic/take-package-order").contains("p9"));
    }

    @Test
    public void packageScreenSendsTheOrderOfTheChosenDuration() throws Exception {
        BackendStandin.answer("new-traffic/get-combo", "{\"coin\":0,\"endTime\":\"2030-01-01\",\"comboList\":[{\"type\":\"年卡\","
                + "\"list\":[{\"id\":\"c3\",\"actualPrice\":\"99\",\"originalPrice\":\"120\",\"duration\":12,\"durationUnit\":2}]}]}");
        FlowPackageActivity packages = open(FlowPackageActivity.class);
        waitFor(() -> shows(packages, "¥99"));
        click(packages, R.id.btnActFlowQueryBugBtn);
        clickText(packages, packages.getString(R.string.flow_info_confirm_buy));
        click(packages, R.id.tvFlowQueryConfirmBtn);
        assertTrue(sent("new-traffic/take-order").contains("c3"));
    }

    @Test
    public void couponScreenListsTheUnusedCoupons() throws Exception {
        BackendStandin.answer("new-traffic/get-coupon", "{\"couponList\":[{\"id\":\"1\",\"couponId\":\"k1\",\"couponName\":\"5G流量券\","
                + "\"couponUnit\":\"5G\",\"couponExpireTime\":\"2030-01-01 00:00:00\",\"status\":1}]}");
        FlowCouponActivity coupons = open(FlowCouponActivity.class);
        // the first page shown loads once a tab is chosen: the user taps "all"
        coupons.mCouponTabLayout.getTabAt(0).select();
        waitFor(() -> shows(coupons, "5G流量券"));
        assertTrue(shows(coupons, "5G流量券"));
    }

    @Test
    public void coinsCanCoverTheWholePrice() throws Exception {
        BackendStandin.answer("new-traffic/get-combo", "{\"coin\":5000,\"discount\":10,\"endTime\":\"2030-01-01\",\"comboList\":[{\"type\":\"月卡\","
                + "\"list\":[{\"id\":\"c4\",\"actualPrice\":\"1990\",\"originalPrice\":\"2500\",\"duration\":1,\"durationUnit\":2}]}]}");
        FlowPackageActivity packages = open(FlowPackageActivity.class);
        waitFor(() -> shows(packages, "¥19.9"));
        click(packages, R.id.btnActFlowQueryBugBtn);
        clickText(packages, packages.getString(R.string.flow_info_confirm_buy));
        click(packages, R.id.cbDialogFlowPackageUseCoin);
        type(packages, R.id.edtDialogFlowPackageCoin, "5000"); // more than the price: the field keeps what can be used
        assertEquals("1990", text(packages, R.id.edtDialogFlowPackageCoin));
        click(packages, R.id.tvFlowQueryConfirmBtn);
        JSONObject order = new JSONObject(sent("new-traffic/take-order"));
        assertEquals("1990", order.getString("coin"));
    }
}
