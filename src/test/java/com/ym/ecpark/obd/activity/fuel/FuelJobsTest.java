package com.ym.ecpark.obd.activity.fuel;

import static com.ym.ecpark.obd.activity.ListSteps.linked;
import static com.ym.ecpark.obd.activity.ListSteps.play;
import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.idle;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.shows;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.UserSteps;
import com.ym.ecpark.router.DeepEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendStandin;

/** Fuel: the entry without a car type and setting it, the refuelling records and adding one, the old analysis and a reason. */
@RunWith(RobolectricTestRunner.class)
public class FuelJobsTest {
    private static final String TANK = "{\"modelId\":\"m1\",\"modelName\":\"大众朗逸\",\"oilType\":\"92\",\"oilSize\":\"55\",\"status\":\"1\"}";

    @Before
    public void signIn() throws Exception {
        UserSteps.signIn();
    }

    private static Intent fuelEntry() {
        DeepEngine.getInstance().navigate(RuntimeEnvironment.getApplication(), "czh://fuel_consumption_new?newVersion=1");
        return linked();
    }

    @Test
    public void withoutCarTypeTheUserSetsIt() throws Exception {
        BackendStandin.answer("fuelexpert/get/tank", "{\"code\":\"50001\",\"msg\":\"未设置车型\"}");
        FuelEmptyActivity empty = open(FuelEmptyActivity.class, fuelEntry());
        click(empty, R.id.ivNavigationRightSecond);
        click(empty, R.id.tvPopFuelOld);
        assertEquals(FuelActivity.class.getName(), started().getComponent().getClassName());

        BackendStandin.answer("fuelexpert/get/tank", TANK);
        click(empty, R.id.btnActFuelEmptySet);
        FuelSetCarActivity setCar = open(FuelSetCarActivity.class, started());
        play(() -> "大众朗逸".equals(text(setCar, R.id.tvActFuelSetCarType)));
        assertEquals("55 L", text(setCar, R.id.tvActFuelSetCarOilNum));
        click(setCar, R.id.cbActFuelSetCar);
        assertTrue(sent("fuelexpert/set/reminderstatus").contains("\"status\":\"0\""));
    }

    @Test
    public void refuellingIsListedAndAdded() throws Exception {
        BackendStandin.answer("fuelexpert/get/tank", TANK);
        BackendStandin.answer("fuelexpert/get/residualoil", "{\"isFlag\":0,\"oil\":20,\"oilSize\":\"55\",\"mileage\":\"300\",\"updateTime\":1714540000000}");
        BackendStandin.answer("fuelexpert/get/refueling", "[{\"addOilId\":\"r1\",\"addTime\":1714540000000,\"isManual\":1,"
                + "\"rise\":40,\"unitPrice\":7.5,\"totalPrice\":300}]");
        FuelNewActivity fuel = open(FuelNewActivity.class, fuelEntry());
        play(() -> shows(fuel, "300"));

        click(fuel, R.id.fabActFuelAdd);
        FuelAddRecordActivity add = open(FuelAddRecordActivity.class, started());
        type(add, R.id.etActFuelAddUnit, "7.5");
        type(add, R.id.etActFuelAddAmount, "40");
        add.findViewById(R.id.etActFuelAddYuan).requestFocus();
        assertEquals("300", text(add, R.id.etActFuelAddYuan));
        click(add, R.id.btnActFuelAddSave);
        assertTrue(sent("fuelexpert/add/refueling").contains("\"totalPrice\":\"300\""));
        play(add::isFinishing);
    }

    @Test
    public void aRefusedRecordCanBeSavedAgain() throws Exception {
        BackendStandin.answer("fuelexpert/add/refueling", "{\"code\":\"50001\",\"msg\":\"加油量有误\"}");
        FuelAddRecordActivity add = open(FuelAddRecordActivity.class);
        type(add, R.id.etActFuelAddUnit, "7.5");
        type(add, R.id.etActFuelAddAmount, "40");
        add.findViewById(R.id.etActFuelAddYuan).requestFocus();
        click(add, R.id.btnActFuelAddSave);
        sent("fuelexpert/add/refueling");
        play(() -> add.findViewById(R.id.btnActFuelAddSave).isClickable());
        assertFalse(add.isFinishing());

        BackendStandin.answer("fuelexpert/add/refueling", "{}");
        click(add, R.id.btnActFuelAddSave);
        play(add::isFinishing);
    }

    @Test
    public void analysisExplainsAReason() throws Exception {
        BackendStandin.answer("fuelexpert/get/analysis", "{\"hasData\":\"1\",\"userFuelAnalysis\":{\"mileage\":\"120\",\"cost\":\"80\","
                + "\"primeCost\":\"90\",\"avgOilConsume\":7.2,\"goodWaterPercent\":60},\"modelFuelAnalysis\":{\"avgOilConsume\":8.1,\"goodWaterPercent\":80}}");
        BackendStandin.answer("fuelexpert/get/result", "{\"fuelResult\":\"水温偏低时油耗升高\"}");
        FuelActivity analysis = open(FuelActivity.class);
        play(() -> "7.2".equals(text(analysis, R.id.fuel_fuelanalysis_my_average_fuel_tv)));
        assertEquals("120", text(analysis, R.id.fuel_fuelanalysis_seven_day_mileage_value_tv));

        click(analysis, R.id.fuel_fuelanalysis_water_temperature_tv);
        FuelConsumpReasonActivity reason = open(FuelConsumpReasonActivity.class, started());
        play(() -> shows(reason, "水温偏低时油耗升高"));
        assertTrue(sent("fuelexpert/get/result").contains("\"type\":\"5\""));
    }

    @Test
    public void shareWorksAgainAfterLeavingBeforeTheFirstOneAnswered() throws Exception {
        ActivityController<FuelActivity> first = Robolectric.buildActivity(FuelActivity.class).setup().visible();
        idle();
        // the user taps share and leaves the screen before the answer arrives
        first.get().findViewById(R.id.tvNavigationRightBtn).performClick();
        first.pause().stop().destroy();
        waitFor(() -> shareRequests() == 1);

        FuelActivity again = open(FuelActivity.class);
        click(again, R.id.tvNavigationRightBtn);
        waitFor(() -> shareRequests() == 2);
        assertEquals(2, shareRequests());
    }

    private static long shareRequests() {
        try {
            return BackendStandin.requests().stream().filter(r -> "share/get".equals(r.getProperty("path"))).count();
        } catch (Exception e) {
            return -1;
        }
    }
}
