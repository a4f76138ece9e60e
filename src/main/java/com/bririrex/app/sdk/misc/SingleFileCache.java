package com.bririrex.app.sdk.misc;

import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

/**
 * 单文件缓存目录(缓存目录下的 single/)
 */
public class SingleFileCache {

    private static String dir;

    public static void initDir() {
        dir = StoragePaths.cacheDir + "single/";
        FileUtils.createIfNoExists(dir);
    }

    public static String getDir() {
        return dir;
    }

    /**
     * @param all true 删除整个目录, false 只删除一天前的文件
     */
    public static void clearCache(boolean all) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        long expire = System.currentTimeMillis() - 24L * 3600 * 1000;
        for (File f : files) {
            if (all || f.lastModified() < expire) {
                FileUtils.DeleteFolder(f.getAbsolutePath(), null);
            }
        }
    }
}
