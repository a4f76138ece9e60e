/*
 * Keeps the APKs still waiting to be installed in a map from package name to the notice's JSON,
 * mirrored to a JSON array file under the download file directory. Each add or remove changes the
 * map and then rewrites the whole file. getAll loads the file only while the map is empty and
 * returns the live map. The changers and file helpers synchronize on the class, and errors are
 * caught and dropped or logged, so a failed write leaves only the in-memory change.
 */
package com.ak.torch.core.uninstall;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtils2;
import com.ak.torch.base.config.DownloadConfig;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 未安装apk列表的本地缓存管理
 */
public abstract class UninstallApkCache {

    private static final String filePath = DownloadConfig.getFileDir() + "uninstall_apk_list";
    private static ConcurrentHashMap<String, JSONObject> pendingApks = new ConcurrentHashMap<>();

    /**
     * 添加等待安装的apk到本地缓存
     *
     * @param pendingApk 等待安装的apk
     */
    public static synchronized void add(PendingNotice pendingApk) {
        try {
            // A second notice for the same package replaces the first one.
            pendingApks.put(pendingApk.packageName, pendingApk.toJson());
            save();
        } catch (Throwable t) {
        }

    }

    /**
     * 从本地缓存移除apk
     *
     * @param pkgName 安装包名
     */
    public static synchronized void remove(String pkgName) {
        try {
            pendingApks.remove(pkgName);
            save();
        } catch (Throwable t) {
        }
    }

    /**
     * 从本地缓存批量移除apk
     *
     * @param pkgNames 要移除的包名列表
     */
    public static synchronized void removeAll(HashSet<String> pkgNames) {
        try {
            Iterator<String> ite = pkgNames.iterator();
            while (ite.hasNext()) {
                pendingApks.remove(ite.next());
            }
            save();
        } catch (Throwable t) {
        }
    }

    private static synchronized void load() {
        try {
            File file = getStorageFile();
            if (file != null) {
                String json = FileUtils2.readString(file);
                // A new or empty file gives an empty string, so nothing is loaded.
                if (!TextUtils.isEmpty(json)) {
                    JSONArray arr = new JSONArray(json);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        PendingNotice n = PendingNotice.fromJson(obj);
                        // Entries already in memory take precedence over the file's copies for the
                        // same package.
                        if (!pendingApks.containsKey(n.packageName)) {
                            pendingApks.put(n.packageName, n.toJson());
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    private static File getStorageFile() {
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            // Creates missing parent folders and an empty file on first use; any failure returns
            // null, and callers then skip reading or writing.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Throwable t) {
            return null;
        }
    }

    private static synchronized void save() {
        try {
            File file = getStorageFile();
            if (file != null) {
                // Writes only the map values; load rebuilds the keys from each notice's
                // packageName.
                JSONArray arr = new JSONArray(pendingApks.values());
                FileUtils2.writeString(file, arr.toString());
            }
        } catch (Throwable t) {
            Logger2.error(t);
        }

    }

    public static ConcurrentHashMap getAll() {
        if (pendingApks.isEmpty()) {
            load();
        }
        return pendingApks;
    }
}
