/*
 * Watches for a finished download of an app update and installs it. On each broadcast, a worker
 * thread reads the download id stored under "key_app_upgrade_apk_download_id" and asks
 * AppUpdateUtil for its status. Only a successful download has its APK path resolved and passed to
 * callback through ThreadManager.post. callback clears the stored id and checks that the file
 * exists. From Android O it first asks the current activity for REQUEST_INSTALL_PACKAGES. install
 * opens the system installer only after isSignedLikeInstalledApp confirms the APK's package name
 * and signing certificates match this app.
 */
package com.ym.ecpark.obd.broadcast;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.ActivityUtils;
import com.ym.ecpark.commons.utils.AppUpdateUtil;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.router.ext.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/**
 * App更新广播接收器
 */
public class AppUpgradeBroadcastReceiver extends BroadcastReceiver {
    /**
     * The intent itself is never inspected; the stored id alone decides what happens, so pending,
     * running or failed downloads do nothing and leave the id in place for a later broadcast.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i("upgrade:", "AppUpgradeBroadcastReceiver onReceive currentDownloadId is:" + CommSharePreferenceUtil.getInstance().getLong("key_app_upgrade_apk_download_id"));
        ThreadManager.execute(() -> {
            int status = AppUpdateUtil.getInstance().getDownloadStatus(context, CommSharePreferenceUtil.getInstance().getLong("key_app_upgrade_apk_download_id"));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                final String downloadApkPath = getDownloadApkPath(context, CommSharePreferenceUtil.getInstance().getLong("key_app_upgrade_apk_download_id"));
                // The path may be null here; callback handles that case after clearing the stored
                // id.
                ThreadManager.post(2, () -> callback(context, downloadApkPath));
            }
        });
    }


    private void callback(final Context context, String apkFilePath) {
        // The id is reset to -1 before any check, so an empty path or missing file still ends this
        // download's handling; getDownloadApkPath returns null for -1 on any later call.
        CommSharePreferenceUtil.getInstance().putLong("key_app_upgrade_apk_download_id", -1L);

        if (TextUtils.isEmpty(apkFilePath)) {
            Log.i("upgrade:", "apkFilePath:null");
            return;
        }
        Log.i("upgrade:", "apkFilePath:" + apkFilePath);
        final File apkFile = new File(apkFilePath);
        if (!apkFile.exists()) {
            Log.i("upgrade:", "文件不存在");
            return;
        }
        // Below O the installer is opened directly; from O a usable foreground activity is needed
        // to ask for the permission, and if there is none the APK stays on disk without being
        // offered again by this receiver.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            install(context, apkFile);
        } else {
            if (AppManager.getInstance().currentActivity() == null || ActivityUtils.isActivityUnavailable(AppManager.getInstance().currentActivity())) {
                Log.i("upgrade:", "app 当前没有启动");
                return;
            }
            EasyPermission.with(AppManager.getInstance().currentActivity()).addPermission(Manifest.permission.REQUEST_INSTALL_PACKAGES).request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map map) {
                    // Install runs only when the result map reports GRANT for this permission; a
                    // denial or onCancel leaves the file uninstalled.
                    if (map.get(Manifest.permission.REQUEST_INSTALL_PACKAGES) != null && map.get(Manifest.permission.REQUEST_INSTALL_PACKAGES) == GrantResult.GRANT) {
                        install(context, apkFile);
                    }
                }

                @Override
                public void onCancel(String s) {

                }
            });
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context comes from a receiver rather than an
     * Activity.
     */
    private void install(final Context context, File file) {
        if (!isSignedLikeInstalledApp(context, file)) {
            Log.i("upgrade:", "apk signature mismatch");
            return;
        }
        Log.i("upgrade:", "开始安装");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileUtil.createUriFromPrivateFile(context, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Signatures are compared as sets, so order and duplicates do not matter: archive [A] against
     * installed [A] passes, while [A, B] against [A] fails. Any exception returns false, which
     * blocks installation.
     */
    private boolean isSignedLikeInstalledApp(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<>(Arrays.asList(archiveInfo.signatures)).equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Looks up the download row by id, takes COLUMN_LOCAL_URI and keeps only the text after its
     * last '/', then rebuilds the path under AppConstant.FULL_NOTE_DIR + "/update/". For example,
     * a URI ending in "/x.apk" gives FULL_NOTE_DIR/update/x.apk. The result is null for a null
     * context, an id of -1, no matching row, no slash, or any exception.
     */
    private String getDownloadApkPath(Context context, long currentDownloadId) {
        String valueApkPath = null;
        DownloadManager.Query query;
        Cursor cursor = null;
        if (context != null && currentDownloadId != -1L) {
            try {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                query = new DownloadManager.Query().setFilterById(currentDownloadId);
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    String uriPath = cursor.getString(columnIndex);
                    Log.i("upgrade:", "uriPath:" + uriPath);

                    int position = uriPath.lastIndexOf("/");
                    if (position == -1)
                        return null;

                    String apkName = uriPath.substring(position + 1);
                    valueApkPath = AppConstant.FULL_NOTE_DIR + "/update/" + apkName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit from the try, including the early return when the URI has no
                // slash.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Log.i("upgrade:", "context == null || downloadId == -1:");
        }
        return valueApkPath;
    }

}
