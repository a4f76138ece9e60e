/*
 * Lazily created singleton that reads and updates the coolant-temperature alarm setting on the
 * server through the ApiDetect service. Each method builds a YmRequestParameters, sends its string
 * form with InterfaceParameters.TRANS_PARAM_V, and enqueues the call so the caller's Retrofit
 * callback gets the result asynchronously.
 */
package com.ym.ecpark.obd.check;

import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDetect;
import com.ym.ecpark.obd.check.bean.CoolantTempAlarmBean;

import retrofit2.Callback;

@SuppressWarnings("unused")
public class CheckManager {

    /**
     * Holder idiom: the instance is built the first time getInstance touches Holder, and class
     * initialization guarantees it is built once.
     */
    private abstract static class Holder {
        private static final CheckManager instance = new CheckManager();
    }

    public static CheckManager getInstance() {
        return Holder.instance;
    }

    /**
     * 获取冷却液温度预警设置
     */
    public void getCoolantTempAlarm(Callback callback) {
        // The parameters are built with no arguments, so no bean or user data goes with this read
        // request.
        YmApiRequest.getInstance().create(ApiDetect.class)
                .getCoolantTempAlarm(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(callback);
    }

    public void updateCoolantTempAlarm(CoolantTempAlarmBean bean, Callback callback) {
        // A null bean or a null callback makes the method return silently, so the caller receives
        // no callback at all.
        if (bean == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        YmRequestParameters parameters = new YmRequestParameters(bean, CoolantTempAlarmBean.class);
        YmApiRequest.getInstance().create(ApiDetect.class)
                .updateCoolantTempAlarm(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(callback);
    }
}
