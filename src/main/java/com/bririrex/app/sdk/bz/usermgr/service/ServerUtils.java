/*
 * Reads error_code from a server error body and, for two codes, repairs account state through the
 * SdkManager's AccountService: 65545 reloads and saves a logged-on, unlocked user, and 629144 logs
 * on again under a per-user retry counter.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class ServerUtils {

    public static int checkError(String json) {
        return checkError(json, false);
    }

    public static int checkError(String json, boolean doNotRepair) {
        // Empty input, bad JSON or a missing error_code all give 7340032.
        int error = 7340032;
        if (StringUtils.isEmpty(json))
            return 7340032;
        try {
            JSONObject jo = new JSONObject(json);
            error = jo.getInt("error_code");
            VLog.v("ServerUtils", "[ERR]" + jo.toString());

            User user = SdkManager.getInstance().accountService.getCurrentUser();
            if (65545 == error && null != user && user.isLogon
                && user.status != 4) {
                // Throws from here are caught below, so the parsed error is still returned.
                SdkManager.getInstance().accountService.queryUserInfo(user);
                SdkManager.getInstance().accountService.userDao.update(user);
            }

            if (629144 == error && !doNotRepair && null != user
                && !user.isManualLogout) {
                // Post-increment: from 0, logon runs while the counter reads 0 to 5; at 6 it
                // resets to 0 and returns 7340032 without logging on.
                if (user.sessionOutNum++ > 5) {
                    user.sessionOutNum = 0;
                    VLog.e("ServerUtils", "------Must repair---------");
                    VLog.e("ServerUtils",
                            "userMgr.logonServer() continuous sessionOutNum "
                                + user.sessionOutNum + ", please check server some wrong!");
                    return 7340032;
                }
                SdkManager.getInstance().accountService.logonServer(user);
            }
        } catch (Exception ex) {
            VLog.e("ServerUtils", ex);
        }
        return error;
    }
}
