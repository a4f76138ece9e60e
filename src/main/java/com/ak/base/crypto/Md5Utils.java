/*
 * Computes MD5 digests of strings and files as lowercase hexadecimal text, 32 characters for the
 * 16-byte digest.
 */
package com.ak.base.crypto;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public abstract class Md5Utils {

    public static String md5(String string) {
        // Null or empty input, and any digest or encoding failure, yields an empty string rather
        // than a hash.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = digester.digest(string.getBytes("UTF-8"));
            return toHex(bytes);
        } catch (Exception e) {
            return "";
        }
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String toHex(byte[] bytes) {

        // Two hex characters per byte; e.g. byte 0x0A gives "0a" and byte -1 (0xFF) gives "ff",
        // the mask after the shift removing sign-extended bits.
        StringBuilder ret = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    public static String md5File(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            DigestInputStream dis = new DigestInputStream(fis, md5);
            //256k
            byte[] buffer = new byte[256 * 1024];
            // Reading through the DigestInputStream feeds every byte into the digest, so the loop
            // body is empty; read returns -1 at end of file.
            while (dis.read(buffer) > 0) {
            }
            md5 = dis.getMessageDigest();
            dis.close();
            fis.close();
            return toHex(md5.digest());
        } catch (Throwable ignore) {
            // Rethrows the original exception unwrapped, including checked ones such as a missing
            // file, because sneakyThrow hides it from the compiler; the finally block still closes
            // the stream.
            throw sneakyThrow(ignore);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
