/*
 * Bounded map that evicts its least recently used entry once an insert pushes the size past limit.
 */
package com.qiniu.android.dns.c;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V> extends LinkedHashMap<K, V> {
    private int limit;

    public LruCache() {
        this(256);
    }

    public LruCache(int capacity) {
        // With accessOrder true, reads also move entries to the newest end.
        super(capacity, 1.0f, true);
        this.limit = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > limit;
    }
}
