/*
 * Parses a coolant temperature alarm payload into a bean after the base class has handled the
 * result. The bean is then stamped with the user id kept in shared preferences, and callers read
 * it back through the getter.
 */
package com.ym.ecpark.httprequest.httpresponse.check;

import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.check.bean.CoolantTempAlarmBean;

public class CoolantTempAlarmResponse extends BaseResponse {

    private CoolantTempAlarmBean mCoolantTempAlarmBean;

    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);
        // A null or empty result leaves the bean unchanged, which means it stays null unless the
        // setter was called.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mCoolantTempAlarmBean = JsonUtil.fromJson(result, CoolantTempAlarmBean.class);
        if (mCoolantTempAlarmBean != null) {
            mCoolantTempAlarmBean.setUserId(UserSharePreferenceUtil.getInstance().getUserId());
        }
    }

    public CoolantTempAlarmBean getCoolantTempAlarmBean() {
        return mCoolantTempAlarmBean;
    }

    public void setCoolantTempAlarmBean(CoolantTempAlarmBean coolantTempAlarmBean) {
        mCoolantTempAlarmBean = coolantTempAlarmBean;
    }
}
