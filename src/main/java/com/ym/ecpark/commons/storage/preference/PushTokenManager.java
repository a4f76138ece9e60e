package com.ym.ecpark.commons.storage.preference;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.push.PushUtil;
import com.ym.ecpark.commons.utils.SystemUtil;

/**
 * 推送 token 与推送相关的本地状态，token 由 {@link PushUtil} 保存并上传。
 */
public class PushTokenManager {

    /** 华为推送通道。 */
    private static final int SYSTEM_CODE_HUAWEI = 1003;

    private static final PushTokenManager sInstance = new PushTokenManager();

    private PushTokenManager() {
    }

    public static PushTokenManager getInstance() {
        return sInstance;
    }

    /** 记下某推送通道的 token 并上传。 */
    public static void saveToken(int systemCode, String token) {
        PushUtil.sendPushMessage(systemCode, token);
    }

    /** 华为推送的 token。 */
    public void saveToken(String token) {
        saveToken(SYSTEM_CODE_HUAWEI, token);
    }

    /** 最先注册的推送通道的 token。 */
    public String getPushToken() {
        return PushUtil.getFirstPushToken();
    }

    /** 当前使用的推送通道（启动时存下的 system_code，没存时按本机判断）。 */
    public int getState() {
        return CommSharePreferenceUtil.getInstance().getInt("system_code", SystemUtil.getSystemCode());
    }

    /** 记下登录账号，登录页据此自动填入。 */
    public void saveUserName(String phone) {
        CommSharePreferenceUtil.getInstance().putString("mobile_number", phone);
    }

    public void setRegisterSuccess(boolean success) {
        CommSharePreferenceUtil.getInstance().putBoolean("register_success", success);
    }

    /** 被踢下线时置位，此后不再弹普通提示。 */
    public void setExitState(boolean exit) {
        CommSharePreferenceUtil.getInstance().putBoolean("is_show_kick_out_dialog", exit);
    }
}
