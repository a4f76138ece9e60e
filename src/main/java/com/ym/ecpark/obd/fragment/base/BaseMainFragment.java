/*
 * Base for main-screen fragments that read login state and OBD binding state from the shared
 * preference singletons on each call. It keeps no fields of its own.
 */
package com.ym.ecpark.obd.fragment.base;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;

public abstract class BaseMainFragment extends BaseFragment {

    public boolean isLogin() {
        return CommSharePreferenceUtil.getInstance().getIsLogin();
    }

    public boolean isBindObd() {
        return UserSharePreferenceUtil.getInstance().getIsBindObd();
    }

    public int getBindDeviceType() {
        return UserSharePreferenceUtil.getInstance().getDeviceType();
    }

    /**
     * Returns true and opens the one-key login flow when no user is logged in, so the caller can
     * stop its own action. Returns false when a user is already logged in.
     */
    public boolean needToLogin() {
        if (!CommSharePreferenceUtil.getInstance().getIsLogin()) {
            OneKeyLoginController.getInstance().gotoLogin(null);
            return true;
        }
        return false;
    }

}
