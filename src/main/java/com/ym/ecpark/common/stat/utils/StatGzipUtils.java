/*
 * Compresses a string with GZIP and returns the compressed bytes as Base64 text, so the binary
 * result can be carried as a string; the GZIP stream is closed in the finally block before the
 * underlying byte buffer is read.
 */
package com.ym.ecpark.common.stat.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 *  @Des: Gzip Util
 */
public abstract class StatGzipUtils {

    // 字符串压缩
    public static String gzip(String str) {
        // Null or empty input is returned as is, not encoded, so the caller gets back exactly what
        // it passed.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The buffer is read only after close(), because GZIPOutputStream writes its last deflated
        // block and trailer on close; Base64.DEFAULT also inserts line breaks in long output.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

}
