package com.ym.ecpark.commons.storage.prefs;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;

/**
 * 当前登录用户的本地信息，存于 {@link UserSharePreferenceUtil} 的同一文件。
 * 账号名即手机号（setPhoneNum 写的就是账号名），所以 getUserName 与 getPhone 读同一项。
 */
public class UserInfoStore {

    private static final UserInfoStore sInstance = new UserInfoStore();

    private UserInfoStore() {
    }

    public static UserInfoStore getInstance() {
        return sInstance;
    }

    private static UserSharePreferenceUtil sp() {
        return UserSharePreferenceUtil.getInstance();
    }

    public String getUserId() {
        return sp().getUserId();
    }

    public String getUserName() {
        return sp().getUserName();
    }

    public String getPhone() {
        return sp().getUserName();
    }

    /** 请求用户信息时的 userId 参数。 */
    public String getUserParam() {
        return sp().getUserId();
    }

    /** 本地是否存有用户信息。 */
    public boolean isDataCached() {
        return StringUtil.isNotEmpty(sp().getUserId()) || StringUtil.isNotEmpty(sp().getUserName());
    }

    public void clearData() {
        sp().clearData();
    }

    public void putBoolean(String key, boolean value) {
        sp().putBoolean(key, value);
    }

    public void setDeviceModules(int modules) {
        sp().setDeviceModules(modules);
    }

    public void setFeedbackUrl(String url) {
        sp().setFeedBackUrl(url);
    }
}
