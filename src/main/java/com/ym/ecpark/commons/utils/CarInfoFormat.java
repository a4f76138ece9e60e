package com.ym.ecpark.commons.utils;

import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

/**
 * 车辆信息校验，不通过时提示原因并返回 false。
 */
public abstract class CarInfoFormat {

    public static boolean plateFormat(String plate) {
        if (StringUtil.isEmpty(plate)) {
            ToastUtil.toastShow(AppContext.getInstance().getString(R.string.comm_check_platenum_complete));
            return false;
        }
        if (!StringUtil.isVehicleNo(plate)) {
            ToastUtil.toastShow(AppContext.getInstance().getString(R.string.comm_check_platenum_correct));
            return false;
        }
        return true;
    }

    public static boolean engineFormat(String engine) {
        if (StringUtil.isEmpty(engine)) {
            ToastUtil.toastShow(AppContext.getInstance().getString(R.string.comm_check_enginno_complete));
            return false;
        }
        return true;
    }

    public static boolean carVinFormat(String vin) {
        if (StringUtil.isEmpty(vin)) {
            ToastUtil.toastShow(AppContext.getInstance().getString(R.string.comm_check_platevin_complete));
            return false;
        }
        return true;
    }
}
