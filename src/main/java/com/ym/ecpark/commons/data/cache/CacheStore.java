package com.ym.ecpark.commons.data.cache;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;

/**
 * 按类型缓存一个对象，与 {@link SpLocalCache} 共用同一份数据。
 */
public class CacheStore<T> extends SpLocalCache<T> {

    public interface CacheReadListener<T> extends SpLocalCache.LocalCacheCallBack<T> {
    }

    public CacheStore(Class<T> clazz) {
        super(clazz);
    }

    /** 设置监听即读取一次缓存并回调。 */
    public void setReadListener(CacheReadListener<T> listener) {
        read(listener);
    }
}
