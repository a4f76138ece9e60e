/*
 * Keeps a single in-memory copy of the logged-in user's info and mirrors it into the user
 * shared-preference store. The copy is loaded from that store once, when the singleton is first
 * built. setUserInfo replaces the copy and then writes the whole object plus several individual
 * fields to the store; passing null goes to clearUserInfo instead. getUserId reads the store
 * directly rather than the cached object.
 */
package com.ym.ecpark.obd.logic.user.manager;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.obd.manager.CrashManager;

public class UserManager {

    private UserInfoResponse mUserInfoResponse;

    /**
     * Runs only once, on the first getInstance, so the cached value starts as whatever the store
     * held at that moment.
     */
    private UserManager() {
        mUserInfoResponse = UserSharePreferenceUtil.getInstance().getUserInfo();
    }

    public static UserManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * The nested holder class is initialised by the JVM on first access to sInstance, which gives
     * lazy, thread-safe creation of the one instance without locking.
     */
    private static abstract class Holder {
        private static final UserManager sInstance = new UserManager();
    }

    public void setUserInfo(UserInfoResponse userInfo) {
        if (userInfo == null) {
            clearUserInfo();
            return;
        }
        // The cached copy is set before any store write, so if a write throws, getUserInfo already
        // returns the new object.
        mUserInfoResponse = userInfo;
        try {
            UserSharePreferenceUtil.getInstance().setUserInfo(userInfo);
            UserSharePreferenceUtil.getInstance().setNickname(userInfo.getNickname());
            UserSharePreferenceUtil.getInstance().setHead(userInfo.getAvatar());
            UserSharePreferenceUtil.getInstance().setTerminalIds(userInfo.getTerminalId());
            // Only a status of exactly 1 is stored as bound; 0, 2 or any other value is stored as
            // false.
            UserSharePreferenceUtil.getInstance().setIsBindObd(userInfo.getObdBindStatus() == 1 ? true : false);
            UserSharePreferenceUtil.getInstance().setDeviceType(userInfo.getBindDevices());
            UserSharePreferenceUtil.getInstance().setActiveCode(userInfo.getActiveCode());
            UserSharePreferenceUtil.getInstance().setDeviceModules(NumberUtils.parseInt(userInfo.getDeviceModules()));
            UserSharePreferenceUtil.getInstance().setFeedBackUrl(userInfo.getFeedBackUrl());
            // When wxStatus is not 1 the stored credit is left untouched, so an earlier value
            // survives.
            if (userInfo.getWxStatus() == 1) {
                UserSharePreferenceUtil.getInstance().setBindWxOilAward(userInfo.getWxCredit());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Store failures are printed and uploaded but not rethrown, so callers cannot tell
            // that persistence failed.
            CrashManager.getInstance().uploadThrowable(e);
        }
    }

    public UserInfoResponse getUserInfo() {
        return mUserInfoResponse;
    }

    public String getUserId() {
        return UserSharePreferenceUtil.getInstance().getUserId();
    }

    /**
     * Only the stored whole object is cleared; nickname, head, terminal ids and the other
     * individually saved fields stay in the store.
     */
    public void clearUserInfo() {
        mUserInfoResponse = null;
        UserSharePreferenceUtil.getInstance().setUserInfo(null);
    }

}
