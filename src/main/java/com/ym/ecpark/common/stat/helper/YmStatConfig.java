/*
 * Holds the settings the stat code reads: application context, initiator id, city and province
 * names, upload interval and base server URL. Objects are built through the nested builder. Its
 * setters write straight into one instance, and build() returns that same instance, so a setter
 * called after build() also changes the config already handed out. YmStatImpl reads the URL,
 * interval, names and initiator id through YmStatHelper.getConfig() each time it needs them.
 */
package com.ym.ecpark.common.stat.helper;

import android.content.Context;

public class YmStatConfig {

    private Context mContext;
    private int appId;
    private String channel;
    private String deviceId;
    private String imei;
    private String initiatorId;
    private String cityName;
    private String provinceName;
    /**
     * Minimum gap in milliseconds between automatic uploads: 60 * 1000 = 60 000 ms, one minute.
     * The builder has no setter for it, so it differs from this only when copied from another
     * config.
     */
    private long mUploadIntervalTime = 60 * 1000;
    // The system property "ym.stat.server" points stat uploads at another server (e.g. a local stand-in).
    private String mBaseStatUrl = System.getProperty("ym.stat.server", "https://collector-api.example");

    YmStatConfig() {

    }

    public Context getContext() {
        return mContext;
    }

    public String getInitiatorId() {
        return initiatorId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public long getUploadIntervalTime() {
        return mUploadIntervalTime;
    }

    public String getBaseStatUrl() {
        return mBaseStatUrl;
    }

    public static class StatConfigBuilder {

        /**
         * build() returns this object itself, not a copy, so setter calls made after build() also
         * change the returned config.
         */
        private YmStatConfig mConfig = new YmStatConfig();

        public StatConfigBuilder setInitiatorId(String initiatorId) {
            mConfig.initiatorId = initiatorId;
            return this;
        }

        /**
         * "/region/codes" and "/gw-collector" are appended to this value as they are, so the URL
         * given here should not end with a slash.
         */
        public StatConfigBuilder setBaseStatUrl(String baseStatUrl) {
            mConfig.mBaseStatUrl = baseStatUrl;
            return this;
        }

        /**
         * Starts a config for the given context; events are recorded once a config with a context
         * is passed to YmStatHelper.init.
         */
        public StatConfigBuilder(Context context) {
            // Only the application context is kept. A null context leaves mContext null, and
            // YmStatHelper.isInit() then stays false, so every event is dropped.
            mConfig.mContext = context == null ? null : context.getApplicationContext();
        }

        /**
         * Copies every field of the given config. A null source leaves all fields at their
         * defaults, including a null context.
         */
        public StatConfigBuilder(YmStatConfig config) {
            if (config == null) {
                return;
            }
            mConfig.mContext = config.mContext;
            mConfig.appId = config.appId;
            mConfig.channel = config.channel;
            mConfig.deviceId = config.deviceId;
            mConfig.imei = config.imei;
            mConfig.initiatorId = config.initiatorId;
            mConfig.cityName = config.cityName;
            mConfig.provinceName = config.provinceName;
            mConfig.mBaseStatUrl = config.mBaseStatUrl;
            mConfig.mUploadIntervalTime = config.mUploadIntervalTime;

        }

        public YmStatConfig build() {
            return mConfig;
        }
    }
}
