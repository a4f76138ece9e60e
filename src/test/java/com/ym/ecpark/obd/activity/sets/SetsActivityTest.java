package com.ym.ecpark.obd.activity.sets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.obd.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandin;

/** The "sets" screens: a personal setting saved on the backend, and the car info form. */
@RunWith(RobolectricTestRunner.class)
public class SetsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void choosingSexSavesItOnceTheBackendAccepts() throws Exception {
        BackendStandin.reset();
        SexActivity sex = Robolectric.buildActivity(SexActivity.class).setup().get();
        sex.findViewById(R.id.sets_sex_male_ly).performClick();

        waitFor(sex::isFinishing);
        assertEquals("男", UserSharePreferenceUtil.getInstance().getSex());
        assertEquals(Activity.RESULT_OK, shadowOf(sex).getResultCode());
        assertEquals("setting/set/sex", lastRequest().getProperty("path"));
    }

    @Test
    public void addCarShowsTheStoredCarAndSavesIt() throws Exception {
        BackendStandin.reset();
        BackendStandin.answer("main/getCarInfo", "{\"plateNumber\":\"粤B12345\",\"curPlateType\":\"02\","
                + "\"plateEnginno\":\"E123456\",\"plateVin\":\"LVIN0000000000001\"}");
        BackendStandin.answer("main/getCarTypeInfo", "{\"curPlateType\":\"02\",\"plateTypeList\":"
                + "[{\"typeName\":\"小型汽车\",\"typeCode\":\"02\"},{\"typeName\":\"大型汽车\",\"typeCode\":\"01\"}]}");
        AddCarActivity addCar = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        TextView vin = addCar.findViewById(R.id.activity_add_car_vinNum);
        waitFor(() -> vin.getText().length() > 0);
        assertEquals("粤B", ((TextView) addCar.findViewById(R.id.activity_add_car_provinceCode)).getText().toString());
        assertEquals("12345", ((TextView) addCar.findViewById(R.id.activity_add_car_provinceNum)).getText().toString());
        assertEquals("E123456", ((TextView) addCar.findViewById(R.id.activity_add_car_engineNum)).getText().toString());

        // "查看" opens the licence sample
        addCar.findViewById(R.id.activity_add_car_tv_check).performClick();
        Intent remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
        assertTrue(remind.getBooleanExtra("isSecond", false));
        Robolectric.buildActivity(RemindActivity.class, remind).setup();

        addCar.findViewById(R.id.tvNavigationRightBtn).performClick();
        waitFor(addCar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addCar).getResultCode());
        Properties save = lastRequest();
        assertEquals("main/setCarInfo", save.getProperty("path"));
        assertTrue(save.getProperty("field.parameters").contains("LVIN0000000000001"));
    }

    private static Properties lastRequest() throws Exception {
        List<Properties> requests = BackendStandin.requests();
        return requests.get(requests.size() - 1);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
