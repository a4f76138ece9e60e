package com.ym.ecpark.commons.storage.preference;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;

/**
 * 登录会话：登录状态、账号与用户 id、登录时间、请求 token 以及头像昵称，
 * 读写 {@link UserSharePreferenceUtil} / {@link CommSharePreferenceUtil} 中的同一份数据。
 */
public class UserSessionManager {

    private static final UserSessionManager sInstance = new UserSessionManager();

    private UserSessionManager() {
    }

    public static UserSessionManager getInstance() {
        return sInstance;
    }

    private static UserSharePreferenceUtil user() {
        return UserSharePreferenceUtil.getInstance();
    }

    public void setLoggedIn(boolean loggedIn) {
        CommSharePreferenceUtil.getInstance().setIsLogin(loggedIn);
    }

    /** 保存账号（手机号）与用户 id。 */
    public void saveUser(String account, String userId) {
        user().setNameAndUserId(account, userId);
    }

    public String getUserId() {
        return user().getUserId();
    }

    public void setLastLoginTime(String lastLoginTime) {
        user().setLastLoginTime(lastLoginTime);
    }

    public String getLastLoginTime() {
        return user().getLastLoginTime();
    }

    public void setToken(String token) {
        user().setRequestToken(token);
    }

    public String getAvatar() {
        return user().getHead();
    }

    public String getNickName() {
        return user().getNickname();
    }

    /** 绑定微信可得的油点数。 */
    public String getWxBindPoints() {
        return user().getBindWxOilAward();
    }
}
