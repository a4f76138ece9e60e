package com.ym.ecpark.obd.activity.illegal;

import static com.ym.ecpark.obd.activity.ListSteps.clickRow;
import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.ListSteps.screen;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.BackendStandin;

/** Violations: the car's details and city for violation reminders, paying a ticket by its number, the ticket orders. */
@RunWith(RobolectricTestRunner.class)
public class IllegalJobsTest {

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
    }

    @Test
    public void reminderIsOpenedForTheCarInTheChosenCity() throws Exception {
        BackendStandin.answer("setting/get", "{\"plateNumber\":\"粤B12345\",\"plateVin\":\"LVIN0000000000001\","
                + "\"plateEnginno\":\"E123456\",\"plateType\":\"02\"}");
        BackendStandin.answer("plate/region/province/get", "[{\"provinceId\":\"44\",\"provinceName\":\"广东\"}]");
        BackendStandin.answer("plate/region/city/get", "[{\"cityCode\":\"SZ\",\"cityName\":\"深圳\",\"plateSuffix\":\"粤B\",\"cityStatus\":\"1\"}]");
        IllegalCarInfoActivity car = open(IllegalCarInfoActivity.class);
        play(() -> "12345".equals(text(car, R.id.illegal_remindcarinfo_platenumber_et)));
        assertEquals("粤B", text(car, R.id.illegal_remindcarinfo_provincecode_tv));
        assertEquals("小型汽车", text(car, R.id.illegal_remindcarinfo_platetype_tv));

        click(car, R.id.illegal_remindcarinfo_inquire_city_tv);
        Intent pick = started();
        IllegalCityActivity city = open(IllegalCityActivity.class, pick);
        play(() -> shows(city, "广东"));
        clickRow(city, "广东");
        play(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ListView cities = ShadowAlertDialog.getLatestAlertDialog().getListView();
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        shadowOf(car).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("深圳", text(car, R.id.illegal_remindcarinfo_inquire_city_tv));

        click(car, R.id.illegal_remindcarinfo_open_illegal_btn);
        ConfirmPromptActivity confirm = open(ConfirmPromptActivity.class, started());
        assertTrue(shows(confirm, "粤B12345"));
        click(confirm, R.id.illegal_confimprompt_submit_btn);
        String opened = sent("illegal/remind/open");
        assertTrue(opened.contains("\"cityCode\":\"SZ\"") && opened.contains("粤B12345"));
    }

    @Test
    public void reminderIsOpenedWithTheCarsPlateType() throws Exception {
        BackendStandin.answer("setting/get", "{\"plateNumber\":\"粤B12345\",\"plateVin\":\"LVIN0000000000001\","
                + "\"plateEnginno\":\"E123456\",\"plateType\":\"01\"}");
        IllegalCarInfoActivity car = open(IllegalCarInfoActivity.class);
        play(() -> "大型汽车".equals(text(car, R.id.illegal_remindcarinfo_platetype_tv)));

        click(car, R.id.illegal_remindcarinfo_open_illegal_btn);
        ConfirmPromptActivity confirm = open(ConfirmPromptActivity.class, started());
        click(confirm, R.id.illegal_confimprompt_submit_btn);
        assertTrue(sent("illegal/remind/open").contains("\"plateType\":\"01\""));
    }

    @Test
    public void ticketIsFoundAndPaidPartlyWithOilCoins() throws Exception {
        BackendStandin.answer("violation/ticket/search", TICKET);
        BackendStandin.answer("violation/ticket/take-order", "{\"cashierUrl\":\"czh://cashier?order=9\"}");
        IllegalOrderPayActivity pay = open(IllegalOrderPayActivity.class,
                screen(IllegalOrderPayActivity.class).putExtra("infoNo", "440300123456789012"));
        click(pay, R.id.btnActIllegalPayConfirm);
        assertTrue(sent("violation/ticket/search").contains("440300123456789012"));
        play(() -> shadowOf(pay).peekNextStartedActivity() != null);

        IllegalOrderActivity order = open(IllegalOrderActivity.class, started());
        assertEquals("210.00", text(order, R.id.tvActIllegalOrderPayReal));
        type(order, R.id.etActIllegalOrderInput, "1000");
        assertEquals("200.00", text(order, R.id.tvActIllegalOrderPayReal));
        click(order, R.id.tvActIllegalOrderPayBtn);
        String taken = sent("violation/ticket/take-order");
        assertTrue(taken.contains("\"oil\":\"1000\"") && taken.contains("\"totalFine\":\"200"));
        play(order::isFinishing);
    }

    @Test
    public void ticketOrdersAreListed() throws Exception {
        BackendStandin.answer("violation/ticket/query-order-list", "[{\"orderNo\":\"A1\",\"orderTime\":\"2024-05-01 10:00\","
                + "\"totalPay\":210,\"orderStatus\":1}]");
        IllegalOrderListActivity orders = open(IllegalOrderListActivity.class);
        play(() -> shows(orders, "2024-05-01 10:00"));
    }

    private static final String TICKET = "{\"resultType\":1,\"ticketInfo\":{\"plateNumber\":\"粤B12345\",\"violationTime\":\"2024-04-30\","
            + "\"violationAddress\":\"深南大道\",\"vioidOrderId\":\"V1\",\"payInfo\":{\"ticketFine\":200,\"overdueFine\":0,"
            + "\"serviceFine\":10,\"memberDiscounts\":0,\"userOil\":5000,\"rankName\":\"黄金会员\"}}}";
}
