/*
 * Decides whether an ad must be blocked because the user disliked it, using timestamps kept in
 * JSON cache files, one per request id. shouldBlock opens or reuses the store for a request id and
 * blocks if any matching record is less than three days old. A single shared instance comes from
 * the singleton holder, and each store stays in memory after its first use.
 */
package com.ak.torch.core.dislike;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.storage.JsonCache;
import com.ak.base.utils.Singleton;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.config.DownloadConfig;

import java.util.HashMap;
import java.util.Map;

public final class DislikeFilter {
    private final static Singleton instanceHolder = new DislikeFilterHolder();

    public static DislikeFilter getInstance() {
        return (DislikeFilter) instanceHolder.get();
    }

    /**
     * Three days is 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms.
     */
    private static final Long expireMillis = 1000L * 60 * 60 * 24 * 3; // 3天的时间差

    DislikeFilter(byte unused) {
        this();
    }

    private DislikeFilter() {
        stores = new HashMap<>();
    }

    private Map stores;

    /**
     * 检查当前的广告是否需要屏蔽
     *
     * @return exist-表示dislike记录在本地存在，广告不应该去加载
     */
    public final boolean shouldBlock(String uniqueId, int level, String requestId, int l1Type) {
        DislikeStore store = getStore(requestId);
        // Checks run from broadest to narrowest: all placements, this level, download ads (only
        // when level is not 1 and l1Type is 1), then the ad id.
        if (!isExpired(store, "pl_all_switch")) {
            Logger2.debug("dislike level pl all");
            return true;
        }
        if (!isExpired(store, "pl_switch_" + level)) {
            Logger2.debug("dislike level pl(Industry)");
            return true;
        }
        if (level != 1 && l1Type == 1 && !isExpired(store, "down")) {
            Logger2.debug("dislike level download");
            return true;
        }
        if (!TextUtils.isEmpty(uniqueId) && !isExpired(store, "adid_" + uniqueId)) {
            Logger2.debug("dislike level adid");
            return true;
        }
        return false;
    }

    private static boolean isExpired(DislikeStore store, String uniqueId) {
        try {
            // A record is still live while its stored time plus three days is at least now, so a
            // record stored two days ago blocks. Any error while reading the key counts as expired
            // and never blocks.
            if (store.getLong(uniqueId) + expireMillis < TimeUtils.now()) {
                return true;
            }
        } catch (Throwable e) {
            Logger2.error(e);
            return true;
        }
        return false;
    }

    private DislikeStore getStore(String requestId) {
        if (!stores.containsKey(requestId)) {
            // Created once per request id and reused from the map afterwards.
            stores.put(requestId, new DislikeStore(DownloadConfig.getCacheDir(), "dislike_" + requestId));
        }
        return (DislikeStore) stores.get(requestId);
    }

    final class DislikeStore extends JsonCache {
        public DislikeStore(String filePath, String fileName) {
            super(filePath, fileName);
        }
    }
}
