package com.bririrex.app.sdk.utils;

import android.os.Environment;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 通用工具: 压缩包, 版本比较, 摘要
 */
public class CommonUtil {

    private static final String TAG = "CommonUtil";

    public static boolean isVYouApp() {
        return SdkConfig.appType == SdkConfig.AppType.DDPai;
    }

    public static boolean sdCardIsAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean IsToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    /** 比较 "a.b.c.d" 形式的版本号, v1大返回正数 */
    public static int versionCompare(String v1, String v2) {
        if (v1 == null) {
            v1 = "";
        }
        if (v2 == null) {
            v2 = "";
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? parseLeadingInt(a[i]) : 0;
            int y = i < b.length ? parseLeadingInt(b[i]) : 0;
            if (x != y) {
                return x - y;
            }
        }
        return 0;
    }

    private static int parseLeadingInt(String s) {
        int v = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            v = v * 10 + (s.charAt(i) - '0');
        }
        return v;
    }

    public static String getSHA256Str(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(str.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            VLog.e(TAG, e);
            return "";
        }
    }

    /** 打包为zip, 条目放在folderName目录下 */
    public static boolean zipFiles(List<File> files, File target, String folderName) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(target));
            byte[] buf = new byte[8192];
            for (File f : files) {
                if (!f.isFile()) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(folderName + "/" + f.getName()));
                InputStream in = new FileInputStream(f);
                try {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        zos.write(buf, 0, n);
                    }
                } finally {
                    IoUtils.closeSilently(in);
                }
                zos.closeEntry();
            }
            return true;
        } catch (IOException e) {
            VLog.e(TAG, e);
            return false;
        } finally {
            IoUtils.closeSilently(zos);
        }
    }

    public static boolean unZip(String zipPath, String destDir, boolean overwrite) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            File dest = new File(destDir);
            String destCanon = dest.getCanonicalPath();
            ZipEntry e;
            while ((e = zis.getNextEntry()) != null) {
                File out = new File(dest, e.getName());
                if (!out.getCanonicalPath().startsWith(destCanon + File.separator) && !out.getCanonicalPath().equals(destCanon)) {
                    continue;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                if (out.exists() && !overwrite) {
                    continue;
                }
                writeEntry(zis, out, e.getSize());
            }
            return true;
        } catch (IOException e) {
            VLog.e(TAG, e);
            return false;
        } finally {
            IoUtils.closeSilently(zis);
        }
    }

    public static boolean unTar(String tarPath, String destDir, boolean overwrite) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(tarPath));
            return extractTar(in, destDir, overwrite);
        } catch (IOException e) {
            VLog.e(TAG, e);
            return false;
        } finally {
            IoUtils.closeSilently(in);
        }
    }

    public static boolean doUnTarGz(DeviceInfo device, String tarGzPath, String destDir, boolean overwrite) {
        InputStream in = null;
        try {
            in = new GZIPInputStream(new BufferedInputStream(new FileInputStream(tarGzPath)));
            return extractTar(in, destDir, overwrite);
        } catch (IOException e) {
            VLog.e(TAG, e);
            return false;
        } finally {
            IoUtils.closeSilently(in);
        }
    }

    /** ustar格式: 512字节头, 内容按512字节对齐 */
    private static boolean extractTar(InputStream in, String destDir, boolean overwrite) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        String destCanon = dest.getCanonicalPath();
        byte[] header = new byte[512];
        boolean any = false;
        while (readFully(in, header)) {
            if (isZeroBlock(header)) {
                break;
            }
            String name = cString(header, 0, 100);
            String prefix = cString(header, 345, 155);
            if (prefix.length() > 0) {
                name = prefix + "/" + name;
            }
            long size = parseOctal(header, 124, 12);
            char type = (char) header[156];
            File out = new File(dest, name);
            boolean inside = out.getCanonicalPath().startsWith(destCanon + File.separator) || out.getCanonicalPath().equals(destCanon);
            if (type == '5') {
                if (inside) {
                    out.mkdirs();
                }
            } else if ((type == '0' || type == 0) && inside && (overwrite || !out.exists())) {
                writeEntry(in, out, size);
                any = true;
            } else {
                skipFully(in, size);
            }
            long pad = (512 - (size % 512)) % 512;
            skipFully(in, pad);
        }
        return any;
    }

    private static void writeEntry(InputStream in, File out, long size) throws IOException {
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[8192];
            long left = size < 0 ? Long.MAX_VALUE : size;
            while (left > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) {
                    break;
                }
                os.write(buf, 0, n);
                left -= n;
            }
        } finally {
            IoUtils.closeSilently(os);
        }
    }

    private static boolean readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            if (s <= 0) {
                if (in.read() < 0) {
                    return;
                }
                s = 1;
            }
            n -= s;
        }
    }

    private static boolean isZeroBlock(byte[] b) {
        for (byte x : b) {
            if (x != 0) {
                return false;
            }
        }
        return true;
    }

    private static String cString(byte[] b, int off, int len) {
        int end = off;
        while (end < off + len && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off).trim();
    }

    private static long parseOctal(byte[] b, int off, int len) {
        long v = 0;
        for (int i = off; i < off + len; i++) {
            if (b[i] >= '0' && b[i] <= '7') {
                v = v * 8 + (b[i] - '0');
            }
        }
        return v;
    }
}
