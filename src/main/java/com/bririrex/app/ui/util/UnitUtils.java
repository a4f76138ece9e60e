/*
 * Converts distances to miles or feet and picks metric or imperial unit-label resources. It
 * switches to imperial only when the SDK config reports imperial units as both supported and
 * enabled.
 */
package com.bririrex.app.ui.util;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;

public class UnitUtils {
    private static double kilometersToMiles(double kilometers) {
        // For example, 10 km becomes 6.213712 mi.
        return kilometers * 0.6213712;
    }

    private static double metersToFeet(double meters) {
        // For example, 100 m becomes 328.08399 ft.
        return meters * 3.2808399;
    }


    public static double convertKilometers(double kilometers) {
        double result = kilometers;
        if (SdkConfig.isImperialUnitSupported() && SdkConfig.isImperialUnitEnabled()) {
            result = kilometersToMiles(result);
        }
        return result;
    }

    public static int getDistanceUnit() {
        return selectUnit(UnitType.METRIC_KM.resId, UnitType.ENGLISH_MILE.resId);
    }

    /**
     * Both flags are read on every call, so a config change takes effect on the next call.
     */
    public static int selectUnit(int metricRes, int englishRes) {
        return SdkConfig.isImperialUnitSupported() && SdkConfig.isImperialUnitEnabled() ? englishRes : metricRes;
    }

    public static double convertMeters(double meters) {
        double result = meters;
        if (SdkConfig.isImperialUnitSupported() && SdkConfig.isImperialUnitEnabled()) {
            result = metersToFeet(result);
        }
        return result;
    }

    public static int getSpeedUnit() {
        return selectUnit(UnitType.METRIC_KM_H.resId, UnitType.ENGLISH_MILE_H.resId);
    }

    public static int getLengthUnit() {
        return selectUnit(UnitType.METRIC_METER.resId, UnitType.ENGLISH_FOOT.resId);
    }

    /**
     * Each constant carries the string resource ID of a unit label; each getter pairs a metric
     * constant with an imperial one, and selectUnit picks between them.
     */
    public enum UnitType {
        METRIC_METER(R.string.length_unit_metric_meter),
        METRIC_KM(R.string.length_unit_metric_km),
        METRIC_KM_H(R.string.length_unit_metric_km_h),
        ENGLISH_FOOT(R.string.length_unit_english_foot),
        ENGLISH_MILE(R.string.length_unit_english_mile),
        ENGLISH_MILE_H(R.string.length_unit_english_mile_h);

        public int resId;
        UnitType(int resId) {
            this.resId = resId;
        }
    }
}
