package com.bririrex.app.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    private static final String[] VIDEO_EXTS = {"mp4", "mov", "3gp", "avi", "mkv", "ts", "h264", "h265"};
    private static final String[] AUDIO_EXTS = {"mp3", "aac", "wav", "m4a", "amr", "ogg"};

    /** 路径的最后一段 */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String p = path.replace('\\', '/');
        int idx = p.lastIndexOf('/');
        return idx >= 0 ? p.substring(idx + 1) : p;
    }

    /** url的文件名(去掉查询参数和扩展名) */
    public static String getUrlFileName(String url) {
        if (url == null) {
            return null;
        }
        String name = getFileName(url);
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        return getFileNameNoEx(name);
    }

    /** 去掉扩展名 */
    public static String getFileNameNoEx(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** 扩展名(不含点), 无扩展名时返回"" */
    public static String getFileExtension(String name) {
        if (name == null) {
            return "";
        }
        String fn = getFileName(name);
        int dot = fn.lastIndexOf('.');
        return dot >= 0 ? fn.substring(dot + 1) : "";
    }

    public static String getFileExtension(File file) {
        return file == null ? "" : getFileExtension(file.getName());
    }

    /** 去掉文件名后的目录部分(不含末尾的/) */
    public static String getFileUrlNoName(String path) {
        if (path == null) {
            return null;
        }
        String p = path.replace('\\', '/');
        int idx = p.lastIndexOf('/');
        return idx >= 0 ? p.substring(0, idx) : "";
    }

    /** 去掉 "C:" 这样的盘符前缀 */
    public static String getFilePathNoDriver(String path) {
        if (path == null) {
            return null;
        }
        int idx = path.indexOf(':');
        return idx >= 0 && idx < 3 ? path.substring(idx + 1) : path;
    }

    /** 去掉不能作为文件名的字符 */
    public static String forceTrimFileName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[:\\\\/*?\"<>|\\s]", "");
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** 目录不存在时创建 */
    public static boolean createIfNoExists(String dir) {
        if (dir == null) {
            return false;
        }
        File f = new File(dir);
        return f.exists() || f.mkdirs();
    }

    public static boolean isWriteable(String dir) {
        if (dir == null) {
            return false;
        }
        File f = new File(dir);
        createIfNoExists(dir);
        return f.isDirectory() && f.canWrite();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        // 手机上没有的文件算作已删除
        File f = new File(path);
        return !f.exists() || f.delete();
    }

    /**
     * 删除目录(或文件), 名称在keepNames中的文件保留
     */
    public static boolean DeleteFolder(String path, String[] keepNames) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        if (f.isFile()) {
            return f.delete();
        }
        boolean kept = false;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                if (keepNames != null && contains(keepNames, c.getName())) {
                    kept = true;
                    continue;
                }
                if (c.isDirectory()) {
                    DeleteFolder(c.getAbsolutePath(), keepNames);
                    if (c.exists()) {
                        kept = true;
                    }
                } else {
                    c.delete();
                }
            }
        }
        return kept || f.delete();
    }

    private static boolean contains(String[] arr, String s) {
        for (String a : arr) {
            if (a != null && a.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean copyFile(String src, String dest) {
        if (src == null || dest == null || !new File(src).isFile()) {
            return false;
        }
        File out = new File(dest);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream os = null;
        try {
            in = new FileInputStream(src);
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            VLog.e("FileUtils", e);
            return false;
        } finally {
            IoUtils.closeSilently(in);
            IoUtils.closeSilently(os);
        }
    }

    /** 文件或目录的总大小 */
    public static long getFileSize(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                size += getFileSize(c);
            }
        }
        return size;
    }

    /** 字节数 -> 可读的大小 */
    public static String showFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024d / 1024d) + "MB";
        }
        return df.format(size / 1024d / 1024d / 1024d) + "GB";
    }

    /** 存储空间(KB) -> 可读的大小 */
    public static String showFileSizeForStorage(long sizeKb) {
        return showFileSize(sizeKb * 1024);
    }

    public static boolean isVideo(String path) {
        return hasExt(path, VIDEO_EXTS);
    }

    public static boolean isAudio(String path) {
        return hasExt(path, AUDIO_EXTS);
    }

    private static boolean hasExt(String path, String[] exts) {
        String ext = getFileExtension(path).toLowerCase();
        for (String e : exts) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打包文件. java.util.zip 不能加密, pwd 不生效(见报告).
     */
    public static boolean zipFiles(List<File> files, File zipFile, String pwd) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            byte[] buf = new byte[8192];
            for (File f : files) {
                if (!f.isFile()) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(f.getName()));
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
        } catch (Exception e) {
            VLog.e("FileUtils", e);
            return false;
        } finally {
            IoUtils.closeSilently(zos);
        }
    }
}
