package com.ym.ecpark.obd.activity.sets;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandin;

/** The car settings: each item of the car list is edited on its own screen and shown back in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SetsCarJobsTest {

    private CarManagerActivity cars;

    @Before
    public void setUp() throws Exception {
        signIn();
        BackendStandin.answer("setting/get", "{\"plateNumber\":\"粤B12345\",\"currTotalMileage\":\"12000\",\"carModelName\":\"卡罗拉\","
                + "\"appSosCompanys\":[{\"rescueCompanyId\":\"9\",\"rescueCompanyName\":\"平安保险\"}]}");
        cars = open(CarManagerActivity.class);
        waitFor(() -> shows(cars, "粤B12345"));
    }

    @Test
    public void plateNumberIsChanged() throws Exception {
        Intent edit = row("车牌号");
        assertEquals("粤B12345", edit.getStringExtra("plateNum"));
        PlateNumberSetActivity plate = open(PlateNumberSetActivity.class, edit);
        type(plate, R.id.edt_set_platenumber, "C54321");
        click(plate, R.id.tvNavigationRightBtn);
        waitFor(plate::isFinishing);
        assertTrue(sent("setting/update/plate-number").contains("粤C54321"));
        back(edit, plate);
        assertTrue(shows(cars, "粤C54321"));
    }

    @Test
    public void vinEngineNumberAndLicenceNumberAreSaved() throws Exception {
        String[][] items = {{"车架号", "LVIN0000000000007", "setting/update/plate-vin"},
                {"发动机号", "E7788", "setting/update/plate-enginno"}, {"驾驶证号", "440100000000", "setting/update/driving-licence"}};
        for (String[] item : items) {
            Intent edit = row(item[0]);
            Activity screen = "发动机号".equals(item[0]) ? open(EnginNoSetActivity.class, edit) : open(PlateVinSetActivity.class, edit);
            type(screen, "发动机号".equals(item[0]) ? R.id.edt_set_enginno : R.id.edt_set_vin, item[1]);
            click(screen, R.id.tvNavigationRightBtn);
            waitFor(screen::isFinishing);
            assertTrue(item[0], sent(item[2]).contains(item[1]));
            back(edit, screen);
            assertTrue(item[0], shows(cars, item[1]));
        }
    }

    @Test
    public void insuranceTaxTicketAndReviewDatesAreSaved() throws Exception {
        Intent insurer = row("保险公司");
        BuyInsurerDateActivity insurance = open(BuyInsurerDateActivity.class, insurer);
        click(insurance, R.id.sets_buyinsurerdate_insurer_name_tv);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        click(insurance, R.id.sets_buyinsurerdate_insurer_buy_date_tv);
        pickDate(2024, 3, 5);
        click(insurance, R.id.tvNavigationRightBtn);
        waitFor(insurance::isFinishing);
        assertTrue(sent("setting/update/car/services").matches(".*\"type\":\"1\".*\"2024-03-05\".*|.*\"2024-03-05\".*\"type\":\"1\".*"));
        assertTrue(sent("setting/update/car/services").contains("平安保险"));
        back(insurer, insurance);
        assertTrue(shows(cars, "2024-03-05"));

        Object[][] dates = {{"车船税", BuyTaxFeeDateActivity.class, R.id.sets_buytaxfeedate_tax_fee_buy_date_tv, "2"},
                {"年票", BuyYearTicketDateActivity.class, R.id.sets_buyyearticketdate_year_ticket_buy_date_tv, "3"},
                {"年审", CarYearReviewActivity.class, R.id.sets_caryearreview_examined_date_tv, "4"}};
        for (Object[] date : dates) {
            Intent edit = row((String) date[0]);
            Activity screen = open((Class<? extends Activity>) date[1], edit);
            click(screen, (Integer) date[2]);
            pickDate(2024, 6, 1);
            click(screen, R.id.tvNavigationRightBtn);
            waitFor(screen::isFinishing);
            assertTrue((String) date[0], sent("setting/update/car/services").contains("\"type\":\"" + date[3] + "\""));
            assertEquals("2024-06-01", text(screen, (Integer) date[2]));
        }
    }

    @Test
    public void carModelIsChosenByBrandMakerSeriesAndModel() throws Exception {
        Intent chooser = row("车型");
        BackendStandin.answer("new-car/relation", "{\"brandList\":[{\"brandId\":1,\"brandName\":\"丰田\",\"firstLetter\":\"F\"}],"
                + "\"subBrandList\":[{\"manufacturersId\":11,\"manufacturersName\":\"一汽丰田\"}],"
                + "\"seriesList\":[{\"seriesId\":111,\"seriesName\":\"卡罗拉双擎\"}],"
                + "\"modelList\":[{\"modelId\":1111,\"modelName\":\"1.8L 舒适版\",\"year\":\"2021\",\"isCompatibility\":1}]}");
        CarBrandInfoActivity brands = open(CarBrandInfoActivity.class, chooser);
        waitFor(() -> shows(brands, "丰田"));
        clickRow(brands, "丰田");
        Intent makerIntent = shadowOf(brands).getNextStartedActivityForResult().intent;
        CarBrandSelectActivity makers = open(CarBrandSelectActivity.class, makerIntent);
        waitFor(() -> shows(makers, "一汽丰田"));
        clickRow(makers, "一汽丰田");
        Intent seriesIntent = shadowOf(makers).getNextStartedActivityForResult().intent;
        CarBrandSelectActivity series = open(CarBrandSelectActivity.class, seriesIntent);
        waitFor(() -> shows(series, "卡罗拉双擎"));
        clickRow(series, "卡罗拉双擎");
        Intent modelIntent = shadowOf(series).getNextStartedActivityForResult().intent;
        CarBrandSelectActivity models = open(CarBrandSelectActivity.class, modelIntent);
        waitFor(() -> shows(models, "1.8L 舒适版"));
        clickRow(models, "1.8L 舒适版");
        assertTrue(models.isFinishing());

        back(modelIntent, models, series);
        back(seriesIntent, series, makers);
        back(makerIntent, makers, brands);
        waitFor(brands::isFinishing);
        assertTrue(sent("setting/carmodel/set").contains("1111"));
        back(chooser, brands);
        assertTrue(shows(cars, "丰田 卡罗拉双擎"));
    }

    @Test
    public void aCarNotFoundInTheSearchIsReported() throws Exception {
        CarBrandSearchActivity search = open(CarBrandSearchActivity.class);
        BackendStandin.answer("new-car/series/search", "{\"brandList\":[],\"subBrandList\":[],\"seriesList\":[],\"modelList\":[]}");
        type(search, R.id.edtActCarSearch, "无名车");
        click(search, R.id.tvActCarSearchBtn);
        waitFor(() -> search.findViewById(R.id.flActCarBrandFeekback).isShown());
        assertTrue(sent("new-car/series/search").contains("无名车"));
        click(search, R.id.flActCarBrandFeekback);

        CarInfoFeedbackActivity feedback = open(CarInfoFeedbackActivity.class, started());
        int[] fields = {R.id.edtActCarBranFeedCarCode, R.id.edtActCarBrandName, R.id.edtActCarBrandSubBrand, R.id.edtActCarBrandSercies,
                R.id.edtActCarBrandYear, R.id.edtActCarBrandModel, R.id.edtCarBrandDisplacement};
        String[] values = {"LVIN0000000000009", "无名", "无名汽车", "无名一号", "2020", "豪华版", "1.5T"};
        for (int i = 0; i < fields.length; i++) {
            type(feedback, fields[i], values[i]);
        }
        click(feedback, R.id.btn_sets_carinfo_feedback);
        assertTrue(sent("feedback/save").contains("无名一号"));
        waitFor(() -> shows(feedback, feedback.getString(R.string.comm_dialog_i_know)));
        clickText(feedback, feedback.getString(R.string.comm_dialog_i_know));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aFeedbackAnsweredWhileAnotherScreenIsInFrontLeavesNoLoading() throws Exception {
        CarInfoFeedbackActivity feedback = open(CarInfoFeedbackActivity.class);
        for (int id : new int[]{R.id.edtActCarBranFeedCarCode, R.id.edtActCarBrandName, R.id.edtActCarBrandSubBrand,
                R.id.edtActCarBrandSercies, R.id.edtActCarBrandYear, R.id.edtActCarBrandModel, R.id.edtCarBrandDisplacement}) {
            type(feedback, id, "1");
        }
        feedback.findViewById(R.id.btn_sets_carinfo_feedback).performClick();
        assertTrue(SweetAlertDialogs.getInstance().isShowing());
        // another screen comes in front before the answer arrives
        open(IntervalActivity.class);
        sent("feedback/save");
        waitFor(() -> !SweetAlertDialogs.getInstance().isShowing());
        assertFalse(SweetAlertDialogs.getInstance().isShowing());
    }

    @Test
    public void oilTypeAndMileageAreSet() throws Exception {
        Intent oil = row("油品");
        OilTypeSetActivity oils = open(OilTypeSetActivity.class, oil);
        clickRow(oils, "95#");
        waitFor(oils::isFinishing);
        assertTrue(sent("setting/oilType/set").contains("\"95\""));
        back(oil, oils);
        assertTrue(shows(cars, "95#"));

        Intent mileage = row("当前里程");
        BackendStandin.answer("main/check", "{\"currTotalMileage\":12000}");
        TotalMileageNewActivity total = open(TotalMileageNewActivity.class, mileage);
        waitFor(() -> text(total, R.id.tvActMileageCurrentValue).equals("12000KM"));
        assertTrue(shows(total, "12000KM"));
        click(total, R.id.rlActMileageCurrent);
        typeInDialog(total, "15000");
        clickText(total, total.getString(R.string.comm_alert_btn));
        waitFor(() -> text(total, R.id.tvActMileageCurrentValue).equals("15000KM"));
        assertTrue(sent("setting/update/mileage").contains("15000"));
        back(mileage, total);
        assertTrue(shows(cars, "15000km"));
    }

    @Test
    public void aMileageTheServerRejectsIsNotTaken() throws Exception {
        Intent mileage = row("当前里程");
        BackendStandin.answer("main/check", "{\"currTotalMileage\":12000}");
        BackendStandin.answer("setting/update/mileage", "{\"code\":\"10001\",\"msg\":\"里程有误\"}");
        TotalMileageNewActivity total = open(TotalMileageNewActivity.class, mileage);
        waitFor(() -> text(total, R.id.tvActMileageCurrentValue).equals("12000KM"));
        click(total, R.id.rlActMileageCurrent);
        typeInDialog(total, "15000");
        clickText(total, total.getString(R.string.comm_alert_btn));
        assertTrue(sent("setting/update/mileage").contains("15000"));
        waitFor(() -> !SweetAlertDialogs.getInstance().isShowing());
        assertEquals("12000KM", text(total, R.id.tvActMileageCurrentValue));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(total).getResultCode());
    }

    @Test
    public void oilChangeIntervalIsSaved() throws Exception {
        IntervalActivity interval = open(IntervalActivity.class, new Intent(RuntimeEnvironment.getApplication(), IntervalActivity.class)
                .putExtra("cycle_mileage", "7000"));
        click(interval, R.id.tvNavigationRightBtn);
        waitFor(interval::isFinishing);
        assertTrue(sent("maintenance/setcycle").contains("7000"));
        assertEquals("7000", shadowOf(interval).getResultIntent().getStringExtra("cycle_mileage"));
    }

    /** Taps a row of the car list and gives the screen it opens. */
    private Intent row(String name) {
        clickRow(cars, name);
        return shadowOf(cars).getNextStartedActivityForResult().intent;
    }

    private void back(Intent request, Activity screen) {
        back(request, screen, cars);
    }

    private static void back(Intent request, Activity screen, Activity caller) {
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }
}
