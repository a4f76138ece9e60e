package com.ym.ecpark.obd.activity.carwash;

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

/** The car-wash coupons: the list from the backend, and a coupon's details. */
@RunWith(RobolectricTestRunner.class)
public class CarWashJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void listShowsCouponsAndOpensTheDetails() throws Exception {
        BackendStandin.answer("washcoupon/get", "{\"total\":\"1\",\"coupons\":[{\"cpId\":\"7\",\"productName\":\"精洗一次\","
                + "\"serialNumber\":\"SN001\",\"vcode\":\"8866\",\"endDate\":\"2030-01-01\",\"consumeStatus\":\"0\"}]}");
        CarWashCouponActivity list = open(CarWashCouponActivity.class);
        waitFor(() -> shows(list, "精洗一次"));
        clickRow(list, "精洗一次");
        Intent details = started();
        assertEquals(CarWashCouponDetailsActivity.class.getName(), details.getComponent().getClassName());
        CarWashCouponDetailsActivity coupon = open(CarWashCouponDetailsActivity.class, details);
        assertTrue(text(coupon, R.id.serial_no_text).endsWith("SN001"));
        assertTrue(text(coupon, R.id.vcodeTv).endsWith("8866"));
    }

    @Test
    public void emptyListSaysSo() throws Exception {
        BackendStandin.answer("washcoupon/get", "{\"total\":\"0\",\"coupons\":[]}");
        CarWashCouponActivity list = open(CarWashCouponActivity.class);
        String none = list.getString(R.string.carwash_carwashcoupon_no_data);
        waitFor(() -> shows(list, none));
        assertEquals(none, text(list, R.id.carwash_carwashcoupon_message_tv));
    }
}
