package com.ym.ecpark.common.log.utils;

import java.io.File;

public abstract class LogFileUtil {

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    /** 文件长度；读取失败时为 -1。 */
    public static long getFileLength(File file) {
        try {
            return file.length();
        } catch (Exception e) {
            return -1;
        }
    }

    /** 在 dirPath 下创建文件（目录不存在时一并创建）；失败为 null。 */
    public static File createFile(String dirPath, String fileName) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, fileName);
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /** 递归删除文件或目录。 */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }
}
