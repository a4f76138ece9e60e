/*
 * Sets up the app's shared caches once and publishes them through static fields that stay null
 * until init runs. init configures the file cache library with the application context first,
 * because the file cache manager and the image loader are read from that configured library
 * afterwards.
 */
package com.bririrex.app.ui.util;

import com.android.volley.toolbox.ImageLoader;
import com.ddpai.filecache.BoundedDiskCache;
import com.ddpai.filecache.DiskCache;
import com.ddpai.filecache.FileCacheConfig;
import com.ddpai.filecache.FileCacheManager;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.network.StoragePaths;

import java.util.HashMap;

public class CacheHolder {
    private static boolean initialized;

    public static FileCacheManager fileCache;
    public static DiskCache thumbCache;
    public static BoundedDiskCache videoCache;
    public static ImageLoader imageLoader;

    private static HashMap<String, Object> objectValues = new HashMap<>();
    private static HashMap<String, Double> doubleValues = new HashMap<>();

    public static void init() {
        // A static flag makes every call after the first return at once.
        if (initialized) return;
        initialized = true;
        FileCacheConfig.init(VApplication.getAppContext());
        fileCache = FileCacheManager.getInstance();
        // Video files go to the track temp directory with a bound of 100, while thumbnails go to
        // the general cache directory with no bound.
        videoCache = new BoundedDiskCache(StoragePaths.trackTmpDir, 100);
        thumbCache = new DiskCache(StoragePaths.cacheDir);
        imageLoader = FileCacheConfig.imageLoader;
    }

}
