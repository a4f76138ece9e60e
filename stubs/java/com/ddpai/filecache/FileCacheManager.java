// Stand-in for the vendor file-cache library (not served): the app-wide image cache: bitmaps in memory (an LRU of an eighth of the heap) over Volley's disk cache.
package com.ddpai.filecache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;

public class FileCacheManager {
    private static FileCacheManager instance;
    final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    RequestQueue queue;

    public static synchronized FileCacheManager getInstance() {
        if (instance == null) {
            instance = new FileCacheManager();
        }
        return instance;
    }

    /** Frees the bitmaps held in memory. */
    public void clear() {
        memory.evictAll();
    }

    /** Frees the bitmaps held in memory and empties the disk cache. */
    public void clearCache() {
        clear();
        if (queue != null) {
            queue.getCache().clear();
        }
    }
}
