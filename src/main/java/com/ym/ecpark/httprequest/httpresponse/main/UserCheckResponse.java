/*
 * Holds a user-profile check result, and can also build one locally from stored preferences.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 个人信息判断
 *
 */

public class UserCheckResponse extends BaseResponse {
    /**
     * 用户信息状态
     */
    public int infoStatus;

    public String nickName;

    public String avatar;
    //0保密，1：male，2：female
    public int gender;

    /**
     * Reads from UserSharePreferenceUtil rather than the network, and leaves infoStatus at 0. A
     * stored nickname of "未设置" becomes "". Sex "男" maps to 1, an empty value or "未设置" maps to 0,
     * and any other text maps to 2; for example, "女" gives 2.
     */
    public static UserCheckResponse getInfo() {
        UserCheckResponse response = new UserCheckResponse();
        response.nickName = "未设置".equals(UserSharePreferenceUtil.getInstance().getNickname()) ? "" : UserSharePreferenceUtil.getInstance().getNickname();
        response.avatar = UserSharePreferenceUtil.getInstance().getHead();
        response.gender = TextUtils.isEmpty(UserSharePreferenceUtil.getInstance().getSex()) || "未设置".equals(UserSharePreferenceUtil.getInstance().getSex()) ? 0 : (UserSharePreferenceUtil.getInstance().getSex().equals("男") ? 1 : 2);
        return response;
    }
}
