/*
 * Keeps one persisted SplashConfig per key. Each is a JsonCache file in the config directory
 * holding the polling interval, the daily start offset and the last preload request time.
 * OfflineSplashController reads getPollingInterval and getNextDelay to schedule preloads, and
 * OfflineSplashTask calls markRequested after each run. Both setters save immediately.
 */
package com.ak.torch.plak.splashcache;

import com.ak.base.log.Logger2;
import com.ak.base.storage.JsonCache;
import com.ak.base.utils.DateUtils;
import com.ak.torch.base.config.DownloadConfig;
import com.ak.torch.core.task.cloud.CloudSwitchConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏配置管理
 */
public final class SplashConfigStore {
    /**
     * Created eagerly, so getInstance needs no locking; the configs map itself is a plain HashMap.
     */
    private static SplashConfigStore instance = new SplashConfigStore();

    public static SplashConfigStore getInstance() {
        return instance;
    }

    private SplashConfigStore() {
    }

    private Map<String, SplashConfig> configs = new HashMap<>();

    /**
     * Creates and stores a config on the first use of a key, so every caller with the same key
     * shares one object.
     */
    public final SplashConfig getConfig(String adSpaceId) {
        if (configs.containsKey(adSpaceId)) {
            return configs.get(adSpaceId);
        } else {
            SplashConfig config = new SplashConfig(adSpaceId);
            configs.put(adSpaceId, config);
            return config;
        }
    }

    public final class SplashConfig extends JsonCache {
        private String adSpaceId;

        public SplashConfig(String adSpaceId) {
            // The file name is splash_conf_ plus the key, and every stored entry also carries the
            // key as a suffix.
            super(DownloadConfig.getConfigDir(), "splash_conf_" + adSpaceId);
            this.adSpaceId = adSpaceId;
        }

        /**
         * 设置预缓存轮询间隔
         *
         * @param value
         */
        public final void setPollingInterval(int value) {
            putInt("polling_interval_" + adSpaceId, value);
            save();
        }

        /**
         * 设置预缓存轮询从几点开始
         *
         * @param value
         */
        public final void setPollingStart(int value) {
            putInt("polling_start_" + adSpaceId, value);
            save();
        }

        /**
         * 获取预缓存轮询间隔时间
         */
        public final long getPollingInterval() {
            // 未设置时以云控配置的小时数为间隔（默认4小时），设置过后以设置的秒数为准
            int interval = getInt("polling_interval_" + adSpaceId, -1);
            Logger2.debug("getPollingInterval:" + interval + "    polling_interval_" + adSpaceId);
            long value = 0;
            long s = 0;
            // An unset or non-positive stored value falls back to the cloud offline_interval,
            // measured in hours.
            if (interval <= 0) {
                value = CloudSwitchConfig.getInt("offline_interval", 4);
                // A non-positive cloud value falls back to 4 hours.
                value = value > 0 ? value : 4;
                s = 60 * 60 * 1000;
            } else {
                value = interval;
                // A stored value is measured in seconds.
                s = 1000;
            }

            // For example, no stored value and a cloud value of 4 gives 4 × 3600000 = 14400000 ms,
            // while a stored 600 gives 600000 ms.
            return value * s;
        }

        /**
         * 当前时间距离下次预缓存时间剩余的毫秒数
         */
        public final long getNextDelay() {
            // The last preload request time in milliseconds, as written by markRequested.
            long t = getLong("last_req_time_" + adSpaceId); // 上次请求时间
            // Start of today in local time, parsed back from today's yyyyMMdd string.
            long todays = DateUtils.parseDate("yyyyMMdd", DateUtils.formatDate("yyyyMMdd", 0)); // 今天的开始时间（本地）
            long now = DateUtils.currentTime();
            // No request has been made yet today, so wait for today's start offset, or 30 seconds
            // if that offset has passed.
            if (t < todays) { // 上次时间在今天之前
                if (now > todays + getPollingStartDelay()) { // 当前时刻在今天预缓存之后，30秒后开始发起加载
                    return 30 * 1000;
                } else { // 当前时刻在今天预缓存开始时刻前，今天预缓存开始时刻开始发起加载
                    // For example, with the default 30 second offset and now 10 seconds after
                    // midnight, this returns 20000 ms.
                    return todays + getPollingStartDelay() - now; // 返回今天加载开始时间距离现在的间隔
                }
            }

            // 返回剩余的毫秒数
            long next = t + getPollingInterval();
            // For example, a last request at 22:00 with a 4 hour interval gives 02:00 the next
            // day, so the wait runs until tomorrow's start offset, 00:00:30 by default.
            long tomorrows = DateUtils.parseDate("yyyyMMdd", DateUtils.formatDate("yyyyMMdd", 1)); // 明天的开始（本地）
            if (next > tomorrows) { // 如果下次时间在明天之后，则延到明天的预缓存开始之时
                return tomorrows + getPollingStartDelay() - now;
            } else if (next < now) { // 如果下次时间在当前时间之前，则30秒后继续发起轮询
                // An overdue cycle retries after 30 seconds.
                return 30 * 1000;
            } else {
                // For example, a last request at 10:00, a 4 hour interval and now 12:00 give
                // 7200000 ms.
                return next - now;
            }
        }

        private long getPollingStartDelay() {
            // polling_start is in seconds after local midnight, with a default of 30.
            return 1000L * (getInt("polling_start_" + adSpaceId, 30));
        }

        /**
         * 设置最近一次的预缓存请求时间为当前
         */
        public final void markRequested() {
            // Saved immediately, so getNextDelay measures the next interval from this time.
            putLong("last_req_time_" + adSpaceId, DateUtils.currentTime());
            save();
        }
    }
}
