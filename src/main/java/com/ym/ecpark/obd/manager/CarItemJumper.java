/*
 * Opens the car-settings screens on behalf of one Activity, each through startActivityForResult
 * with a fixed request code, and most of them pass the current value as an extra. Results come
 * back to that activity's onActivityResult, which can tell them apart by code: 0 car model, 1
 * mileage, 2 insurer, 3 tax, 4 ticket, 5 annual review, 12 plate, 13 VIN, 14 engine, 15 oil and 16
 * driving licence.
 */
package com.ym.ecpark.obd.manager;

import android.app.Activity;
import android.content.Intent;

import com.ym.ecpark.obd.activity.sets.BuyInsurerDateActivity;
import com.ym.ecpark.obd.activity.sets.BuyTaxFeeDateActivity;
import com.ym.ecpark.obd.activity.sets.BuyYearTicketDateActivity;
import com.ym.ecpark.obd.activity.sets.CarBrandInfoActivity;
import com.ym.ecpark.obd.activity.sets.CarYearReviewActivity;
import com.ym.ecpark.obd.activity.sets.EnginNoSetActivity;
import com.ym.ecpark.obd.activity.sets.OilTypeSetActivity;
import com.ym.ecpark.obd.activity.sets.PlateNumberSetActivity;
import com.ym.ecpark.obd.activity.sets.PlateVinSetActivity;
import com.ym.ecpark.obd.activity.sets.TotalMileageNewActivity;

import java.util.ArrayList;

public final class CarItemJumper {

    /**
     * Used both as the context that builds each Intent and as the activity that receives each
     * result.
     */
    private final Activity mActivity;

    public CarItemJumper(Activity activity) {
        mActivity = activity;
    }

    public void jumpToPlateNo(String plateNum) {
        Intent i = new Intent(mActivity, PlateNumberSetActivity.class);
        i.putExtra("plateNum", plateNum);
        mActivity.startActivityForResult(i, 12);
    }

    public void jumpToEngineNo(String egnNum) {
        Intent i = new Intent(mActivity, EnginNoSetActivity.class);
        i.putExtra("enginNo", egnNum);
        mActivity.startActivityForResult(i, 14);
    }

    public void jumpToPlateVin(String VINCode) {
        Intent i = new Intent(mActivity, PlateVinSetActivity.class);
        i.putExtra("plateVin", VINCode);
        mActivity.startActivityForResult(i, 13);
    }

    public void jumpToDrivingLicenceNo(String drivingLicenceNo) {
        // Opens the same screen as the VIN method, but passes a driving-licence extra and a
        // jumpType of 16 that matches its request code, so the screen and the result handler can
        // tell the two uses apart.
        Intent i = new Intent(mActivity, PlateVinSetActivity.class);
        i.putExtra("drivingLicenceNo", drivingLicenceNo);
        i.putExtra("jumpType", 16);
        mActivity.startActivityForResult(i, 16);
    }

    public void jumpToCarModel() {
        Intent i = new Intent(mActivity, CarBrandInfoActivity.class);
        // Passes no extra, because the model screen starts without a current value.
        mActivity.startActivityForResult(i, 0);
    }

    public void jumpToMileage(String totalMileage) {
        Intent i = new Intent(mActivity, TotalMileageNewActivity.class);
        i.putExtra("totalMileage", totalMileage);
        // The target extra names the calling screen as a plain string.
        i.putExtra("target", "CarManagerActivity");
        mActivity.startActivityForResult(i, 1);
    }

    public void jumpToInsurer(String insurerName, String insurerBuyDate, ArrayList sosCompanys) {
        Intent i = new Intent(mActivity, BuyInsurerDateActivity.class);
        i.putExtra("insurer_name", insurerName);
        i.putExtra("insurer_buy_date", insurerBuyDate);
        // The ArrayList goes in as a Serializable extra, so its elements must also be serializable
        // for the intent to be delivered.
        i.putExtra("sos_companys", sosCompanys);
        mActivity.startActivityForResult(i, 2);
    }

    public void jumpToTax(String taxBuyDate) {
        Intent i = new Intent(mActivity, BuyTaxFeeDateActivity.class);
        i.putExtra("tax_fee_buy_date", taxBuyDate);
        mActivity.startActivityForResult(i, 3);
    }

    public void jumpToTicket(String ticketBuyDate) {
        Intent i = new Intent(mActivity, BuyYearTicketDateActivity.class);
        i.putExtra("year_ticket_buy_date", ticketBuyDate);
        mActivity.startActivityForResult(i, 4);
    }

    public void jumpToAnnual(String annualBuyDate) {
        Intent i = new Intent(mActivity, CarYearReviewActivity.class);
        i.putExtra("car_year_review", annualBuyDate);
        mActivity.startActivityForResult(i, 5);
    }

    public void jumpToOil() {
        Intent intent = new Intent(mActivity, OilTypeSetActivity.class);
        // Passes no extra, like the car-model method.
        mActivity.startActivityForResult(intent, 15);
    }

}
