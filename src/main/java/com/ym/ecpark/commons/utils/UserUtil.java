/*
 * Reads the stored user's type, terminal ids and device-module bitmask from
 * UserSharePreferenceUtil, and wraps the device-check request behind a callback.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class UserUtil {

    /**
     * 是否是游客模式
     */
    public static boolean isTourist(Context context) {
        return UserSharePreferenceUtil.getInstance().getUserType() == 3;
    }

    /**
     * 是否有物理id
     */
    public static boolean hasTerminalIds(Context context) {
        String ids = UserSharePreferenceUtil.getInstance().getTerminalId();
        return ids != null && StringUtil.isNotEmpty(ids);
    }

    /**
     * 用户升级情况
     *
     * @param mode 模式对应的位
     */
    public static boolean isHaveMode(int mode) {
        int modes = UserSharePreferenceUtil.getInstance().getDeviceModules();
        // -1 has every bit set, so it is ruled out first. Otherwise the bit at position mode is
        // tested: modes 10 (binary 1010) with mode 3 gives (10>>3)&1 = 1, true; with mode 2 it
        // gives (10>>2)&1 = 0, false.
        return !(modes == -1) && (modes >> mode & 1) == 1;// 有该模式权限
    }

    /**
     * 获取OBD状态
     */
    public static void getObdStatus(String[] types, final UserDeviceCallback userDeviceCallback) {
        // types is sent as a JSON array, e.g. {"a","b"} becomes ["a","b"].
        String params = new Gson().toJson(types);
        YmApiRequest.getInstance().create(ApiMain.class)
                .getCheck(new YmRequestParameters(ApiMain.CHECK_TYPE, params).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<CheckResponse>() {
                    @Override
                    public void onResponse(Call<CheckResponse> call, Response<CheckResponse> response) {
                        CheckResponse obdResponse = response.body();
                        // A null body or a non-success reply never reaches the callback; only a
                        // transport failure reports null, so a caller is not always called back.
                        if (obdResponse != null && obdResponse.isSuccess()) {
                            userDeviceCallback.getStatus(obdResponse);
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckResponse> call, Throwable t) {
                        userDeviceCallback.getStatus(null);
                    }
                });
    }

    /**
     * Receives the check response on success, or null on network failure; the callback passed in
     * must be non-null.
     */
    public interface UserDeviceCallback {
        void getStatus(CheckResponse response);
    }
}
