/*
 * Process-wide holder of run-state flags plus a persisted Maa status. The flags live only in
 * memory and reset when the process restarts, while the Maa status is stored through
 * CommSharePreferenceUtil.
 */
package com.ym.ecpark.obd.status.manager;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;

public class StatusManager {

    private boolean mFirstRun = false;
    private boolean mVersionFirstRun = false;

    private boolean mIsLockSuccess = false;

    private StatusManager() {
    }

    public static StatusManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created lazily
     * and once, with thread safety from class initialization.
     */
    private abstract static class Holder {
        private static final StatusManager sInstance = new StatusManager();
    }

    public void setFirstRun(boolean isFirstRun) {
        mFirstRun = isFirstRun;
    }

    public boolean isVersionFirstRun() {
        return mVersionFirstRun;
    }

    public void setVersionFirstRun(boolean isVersionFirstRun) {
        mVersionFirstRun = isVersionFirstRun;
    }

    public boolean isLockSuccess() {
        return mIsLockSuccess;
    }

    public void setLockSuccess(boolean lockSuccess) {
        mIsLockSuccess = lockSuccess;
    }

    // 设置马劳拉是否可用状态
    public void setMaaStatus(int statusable) {
        CommSharePreferenceUtil.getInstance().putInt("maa_status", statusable);
    }

    // 获取马劳拉是否可用状态
    public boolean isMaaEnable() {
        // Only a stored value of exactly 1 counts as enabled.
        return CommSharePreferenceUtil.getInstance().getInt("maa_status") == 1;
    }

}
