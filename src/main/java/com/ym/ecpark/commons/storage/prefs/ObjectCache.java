package com.ym.ecpark.commons.storage.prefs;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;

/**
 * 按类型缓存一个对象，与 {@link SpLocalCache} 共用同一份数据。
 */
public class ObjectCache<T> extends SpLocalCache<T> {

    public ObjectCache(Class<T> clazz) {
        super(clazz);
    }

    /** 同步读取；没有缓存时为 null。 */
    public T get() {
        return read();
    }
}
