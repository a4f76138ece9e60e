package com.ym.ecpark.commons.storage.local;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;

/**
 * 按类型缓存一个对象，与 {@link SpLocalCache} 共用同一份数据。
 */
public class CacheLoader<T> extends SpLocalCache<T> {

    public interface CacheCallback<T> extends SpLocalCache.LocalCacheCallBack<T> {
    }

    public CacheLoader(Class<T> clazz) {
        super(clazz);
    }

    public void loadCache(CacheCallback<T> callback) {
        read(callback);
    }
}
