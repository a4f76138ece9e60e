/*
 * Declares native destinations as methods returning IntentWrapper; NativeCustomFilter obtains an
 * implementation through DeepEngine.getIntentService and starts the wrappers it returns. @PathName
 * gives a route URL and @ClassName gives a fully qualified activity class. Each @Key parameter
 * names a value given to the target, such as the plate number under plateNum.
 */
package com.ym.ecpark.router.ext;

import com.ym.ecpark.router.lite.ClassName;
import com.ym.ecpark.router.lite.IntentWrapper;
import com.ym.ecpark.router.lite.Key;
import com.ym.ecpark.router.lite.PathName;

import java.io.Serializable;

/**
 * 本界面所有的 android native 在这里收录
 */
public interface ServiceIntent {
    @PathName("czh://fuel_consumption")
    IntentWrapper oldFuel();

    @PathName(value = "czh://fuel_consumption_new")
    IntentWrapper newFuel();

    @PathName(value = "czh://fuel_consumption_new_empty")
    IntentWrapper emptyFuel();

    @PathName(value = "czh://invited_driving")
    IntentWrapper driveHome();

    @PathName(value = "czh://my_route")
    IntentWrapper newTrack();

    @PathName(value = "czh://mytrack_old")
    IntentWrapper oldTrack();

    @PathName(value = "czh://track_open")
    IntentWrapper trackOpen();

    @PathName(value = "czh://check_car")
    IntentWrapper checkCar();

    @PathName(value = "czh://start_device")
    IntentWrapper startDevice();

    @PathName(value = "czh://driving_license_check_grade")
    IntentWrapper licenseList();

    @PathName(value = "czh://driving_license_add")
    IntentWrapper addLicense();

    @PathName(value = "czh://invited_create_fleet")
    IntentWrapper invitedHome();

    @PathName(value = "czh://illegal_order")
    IntentWrapper violationOrderList();

    /**
     * NativeCustomFilter passes home as the tag when the user has no car info.
     */
    @PathName(value = "czh://car_manager_add")
    IntentWrapper addCar(@Key("tag") String tag);

    /**
     * The traffic-jam check response is passed whole under data.
     */
    @PathName(value = "czh://traffic_jam_main")
    IntentWrapper trafficJamMain(@Key("data") Serializable data);

    @PathName(value = "czh://account_register")
    IntentWrapper register();

    /**
     * Targets a class directly instead of a route; NativeCustomFilter also sets the same class
     * name on the returned wrapper.
     */
    @ClassName(value = "com.ym.ecpark.obd.zmx.ZMXUserAgreementActivity")
    IntentWrapper zmxUserAgreement();
    @PathName(value = "czh://wisdom_drive")
    IntentWrapper zmxMirror();

    @ClassName(value = "com.ym.ecpark.obd.zmx.ZMXPreviewActivity")
    IntentWrapper zmxPreview();



    /**
     * needJump is passed as true when the plate number or city is missing.
     */
    @ClassName(value = "com.ym.ecpark.obd.TrafficRestriction.TrafficRestrSettingActivity")
    IntentWrapper trafficRestrSetting(@Key("plateNum")String plateNumber,@Key("needJump") boolean needJump);

    @ClassName(value = "com.ym.ecpark.obd.TrafficRestriction.GZTrafficRestriActivity")
    IntentWrapper gzTrafficRestri(@Key("plateNum")String plateNumber);

    @ClassName(value = "com.ym.ecpark.obd.TrafficRestriction.NGZTrafficRestriActivity")
    IntentWrapper ngzTrafficRestri(@Key("plateNum")String plateNumber);


}
