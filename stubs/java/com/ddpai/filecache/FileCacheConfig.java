// Stand-in for the vendor file-cache library (not served): sets up the cache: a Volley request queue (with its disk cache) and an image loader over the memory cache.
package com.ddpai.filecache;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public final class FileCacheConfig {
    public static ImageLoader imageLoader;

    private FileCacheConfig() {
    }

    public static void init(Context context) {
        final FileCacheManager manager = FileCacheManager.getInstance();
        manager.queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(manager.queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return manager.memory.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                manager.memory.put(url, bitmap);
            }
        });
    }
}
