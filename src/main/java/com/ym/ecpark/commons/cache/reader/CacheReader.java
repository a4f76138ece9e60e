package com.ym.ecpark.commons.cache.reader;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;

/**
 * 按类型读取缓存对象，与 {@link SpLocalCache} 共用同一份数据。
 */
public class CacheReader<T> extends SpLocalCache<T> {

    public interface ReadCacheListener<T> extends SpLocalCache.LocalCacheCallBack<T> {
    }

    public CacheReader(Class<T> clazz) {
        super(clazz);
    }

    public void readCache(ReadCacheListener<T> listener) {
        read(listener);
    }
}
