/*
 * Single process-wide entry point that forwards to one YmStatImpl once it is set up. init stores
 * the config, then asks the implementation to start its worker thread and look up area codes.
 * Event and upload calls return silently until both the config and its context are non-null.
 * Upload listeners passed in here are called back on the main thread.
 */
package com.ym.ecpark.common.stat.helper;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class YmStatHelper {

    private Context mContext;
    private YmStatConfig mConfig;
    /**
     * volatile, so that under the double-checked locking in getInstance another thread never sees
     * a partly built instance.
     */
    private static volatile YmStatHelper sInstance;
    private YmStatImpl mImpl = new YmStatImpl();

    private YmStatHelper() {

    }

    public static YmStatHelper getInstance() {
        if (sInstance == null) {
            synchronized (YmStatHelper.class) {
                if (sInstance == null) {
                    sInstance = new YmStatHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * A second call replaces the config. Passing null clears mConfig but leaves mContext as it
     * was, so isInit() turns false because of mConfig alone.
     */
    public void init(YmStatConfig config) {
        mConfig = config;
        if (config == null) {
            return;
        }
        mContext = config.getContext();
        // 初始化调用。请求城市/省级代码，后续上报数据的时候使用
        mImpl.requestAreaCode();
    }

    public YmStatConfig getConfig() {
        return mConfig;
    }

    public boolean isInit() {
        return mConfig != null && mContext != null;
    }

    public void addCommonEvent(String targetId, String targetType, String action, Map extra) {
        if (!isInit()) {
            return;
        }
        mImpl.addCommonEvent(targetId, targetType, action, extra);
    }

    public void addActionEvent(String action) {
        if (!isInit()) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Hands on with no extra map. The overload repeats both checks.
        addActionEvent(action, null);
    }

    public void addActionEvent(String action, Map extra) {
        if (!isInit()) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            return;
        }
        mImpl.addCommonEvent(null, null, action, extra);
    }

    public void startUpload() {
        startUpload(null);
    }

    public void startUpload(IStatUploadListener listener) {
        if (!isInit()) {
            return;
        }
        mImpl.startUpload(listener);
    }

}
