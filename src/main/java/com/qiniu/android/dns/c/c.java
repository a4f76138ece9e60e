package com.qiniu.android.dns.c;

import java.util.LinkedHashMap;
import java.util.Map;

public final class c<K, V> extends LinkedHashMap<K, V> {
    private int a;

    public c() {
        this(256);
    }

    public c(int capacity) {
        super(capacity, 1.0f, true);
        this.a = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Access order makes this LRU: the 257th key at the default 256 evicts the least recently
        // used entry.
        return size() > a;
    }
}
