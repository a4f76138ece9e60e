package com.zebra.location.commons.utils;

import android.content.Context;

import java.io.File;

/**
 * sdk 文件存储目录
 */
public class StorageManager {
    private static StorageManager instance;

    public static synchronized StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    private StorageManager() {
    }

    /**
     * 在应用私有目录下建立 sdk 的存储目录
     */
    public void init(Context context, String dirName) {
        new File(context.getFilesDir(), dirName).mkdirs();
    }
}
