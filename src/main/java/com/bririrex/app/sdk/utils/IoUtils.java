package com.bririrex.app.sdk.utils;

import java.io.Closeable;
import java.io.RandomAccessFile;
import java.net.Socket;

/**
 * IO关闭工具
 */
public class IoUtils {

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            // ignore
        }
    }

    public static void closeSocket(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (Exception e) {
            // ignore
        }
    }

    public static void closeRandomAccessFile(RandomAccessFile file) {
        closeSilently(file);
    }
}
