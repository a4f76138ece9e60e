/*
 * Gzips a string's bytes and inflates gzip bytes back into a string. The charset comes from one
 * static field unless a charset is passed in. Failures are printed and end in null or partial
 * output rather than an exception.
 */
package com.ym.ecpark.httprequest.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIP {
    /**
     * Because this field is static, setEncode on any instance changes the default charset for
     * every caller of the one-argument methods.
     */
    private static String encode = "utf-8";

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        // A null or blank name is ignored, and the old charset stays.
        if (encode == null || "".equals(encode.trim())) {
            return;
        }
        GZIP.encode = encode;
    }

    public static byte[] compressToByte(String str) {
        return compressToByte(str, encode);
    }

    public static byte[] compressToByte(String str, String encode) {
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it lands in this catch.
            gzip.write(str.getBytes(encode));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    // Closing finishes the stream and writes the gzip trailer into out, which is
                    // why toByteArray runs only after this finally block.
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out.toByteArray();
    }

    public static String unCompressToString(byte[] bytes) {
        return unCompressToString(bytes, encode);
    }

    public static String unCompressToString(byte[] bytes, String encode) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        GZIPInputStream ungzip = null;
        try {
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // Reads 256 bytes at a time until read returns -1 at the end of the data.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // toString()使用平台默认编码，也可以显式的指定如下
            return out.toString(encode);
        } catch (IOException e) {
            // Input that is not gzip data, or a bad charset name, ends here, and the method
            // returns null.
            e.printStackTrace();
        } finally {
            if (ungzip != null) {
                try {
                    ungzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
