package com.bririrex.app.sdk.utils;

import java.io.File;
import java.io.FileWriter;

/**
 * 网络请求统计(调试版本写入统计目录)
 */
public class Statistical {

    private static String storagePath;

    public static class CollectInfo {
        public int collectType;
        public int isNetMatch;
        public String requestUrl;
        public long requestStart;
        public long requestTime;
        public int requestCode;
        public int isSuccess;

        @Override
        public String toString() {
            return collectType + "," + isNetMatch + "," + requestUrl + "," + requestStart + ","
                    + requestTime + "," + requestCode + "," + isSuccess;
        }
    }

    public static void udateStoragePath(String path) {
        storagePath = path;
    }

    public static synchronized void collect(CollectInfo info) {
        if (info == null || storagePath == null) {
            return;
        }
        FileWriter w = null;
        try {
            File dir = new File(storagePath);
            dir.mkdirs();
            w = new FileWriter(new File(dir, "collect.csv"), true);
            w.write(info + "\n");
        } catch (Exception e) {
            VLog.e("Statistical", e);
        } finally {
            IoUtils.closeSilently(w);
        }
    }
}
