package com.ym.ecpark.commons.data.local;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;

/**
 * 按类型缓存接口返回，与 {@link SpLocalCache} 共用同一份数据。
 */
public class ResponseCache<T> extends SpLocalCache<T> {

    public interface ReadCacheCallback<T> extends SpLocalCache.LocalCacheCallBack<T> {
    }

    public ResponseCache(Class<T> clazz) {
        super(clazz);
    }

    public void readCache(ReadCacheCallback<T> callback) {
        read(callback);
    }

    public void saveCache(T data) {
        save(data);
    }
}
