package com.bririrex.app.sdk.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 日志辅助
 */
public class LogcatUtils {

    public static String getThreadTrace(Thread thread) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : thread.getStackTrace()) {
            sb.append("\tat ").append(e).append('\n');
        }
        return sb.toString();
    }

    public static void printStack(String tag, String msg) {
        VLog.v(tag, msg + "\n" + getThreadTrace(Thread.currentThread()));
    }

    /** 只保留最新的keepCount个日志文件 */
    public static void cleanLogcatFile(String folder, int keepCount) {
        if (folder == null) {
            return;
        }
        File[] files = new File(folder).listFiles();
        if (files == null || files.length <= keepCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = keepCount; i < files.length; i++) {
            if (files[i].isFile()) {
                files[i].delete();
            }
        }
    }
}
