/*
 * Checks the server for a newer app version and takes the user from that check through download to
 * install. checkAppUpdate runs on a worker thread. It first skips the check while an earlier
 * DownloadManager download, whose id is kept in shared preferences, is still unfinished. It then
 * calls the check API synchronously and moves every UI step back through ThreadManager.post(2,
 * ...). A returned version fills the shared fields (URL, version name, remarks, force flag, local
 * APK path), which the dialog listeners read only when clicked. The force flag and update mode
 * then choose between DownloadManager, an in-app download dialog and the browser, and in-app files
 * pass an MD5 check before installApk opens the package installer.
 */
package com.ym.ecpark.commons.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCheckApp;
import com.ym.ecpark.httprequest.httpresponse.OkUpgradeResponse;
import com.ym.ecpark.model.VersionApk;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.dialog.VersionDownloadDialog;
import com.ym.ecpark.obd.dialog.VersionUpdateDialog;
import com.ym.ecpark.obd.interf.DownloadHandler;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

// 版本更新
public class AppUpdateUtil {
    /**
     * URL of the last returned version; its hashCode also keys a stored expected file length read
     * in startUpdate.
     */
    private String apkUrl = "";
    private String versionName = "";
    private String savePath = "";
    /**
     * Full local path set by getApkPath; read by the completeness check, the in-app download
     * target and installApk.
     */
    private String apkFilePath = "";
    /**
     * dialog holds the current update or install prompt, and downloadDialog the in-app progress
     * dialog that the download callbacks dismiss.
     */
    private ComponentDialog dialog, downloadDialog;
    private VersionApk mVersionApk;
    private String apkName, remarks = "";
    /**
     * Stays -1 until a version is returned, then holds the server's compulsion status (0 optional,
     * 1 forced, 2 prompt). It carries over between checks, so the download-in-progress guard only
     * applies after an earlier check found an optional update.
     */
    private int forceFlag = -1;
    /**
     * Context of the latest check; installApk casts it to Activity, so installation needs it to be
     * an Activity. clearReferences sets it to null.
     */
    private Context mContext;

    /**
     * Created on the first getInstance call and kept for the life of the process, so field values
     * persist across checks.
     */
    private static AppUpdateUtil instance;

    public static AppUpdateUtil getInstance() {
        if (instance == null) {
            instance = new AppUpdateUtil();
        }
        return instance;
    }

    /**
     * isAuto hides the loading spinner and the still-downloading toast; isPop decides whether the
     * server message is shown when no version comes back. The callback runs on the posted thread
     * and receives whether a version was returned.
     */
    public void checkAppUpdate(Context context, final boolean isAuto, final boolean isPop, final CheckUpdateCallback checkUpdateCallback) {
        mContext = context;

        ThreadManager.execute(() -> {
            // Only an earlier optional update leaves a tracked DownloadManager download; on the
            // first call forceFlag is -1, so this block is skipped.
            if (forceFlag == 0) { // 非强制更新
                // 获取下载状态
                long downLoadId = CommSharePreferenceUtil.getInstance().getLong("key_app_upgrade_apk_download_id");
                // An id of -1, a missing row or a failing query all yield STATUS_FAILED, so the id
                // is reset and the check goes ahead.
                int status = getDownloadStatus(context, downLoadId);

                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    // 下载已结束, 重置下载 id
                    CommSharePreferenceUtil.getInstance().putLong("key_app_upgrade_apk_download_id", -1);
                } else { // 正在下载中、等待下载或已暂停
                    if (!isAuto) {
                        ToastUtil.toastShow(R.string.version_downloading_tip);
                    }
                    // A pending, running or paused download ends the check here, before any
                    // spinner is shown or request sent.
                    return;
                }
            }

            // The spinner and every later dialog or toast are posted with ThreadManager.post(2,
            // ...), while the network call stays on this worker.
            ThreadManager.post(2, () -> {
                if (!isAuto) {
                    SweetAlertDialogs.getInstance().dialogShow(mContext);
                }
            });

            // The installed version name is the sole value placed into the check request
            // parameters.
            String versionCode = SystemUtil.getPackageInfo(mContext).versionName;
            ApiCheckApp apiCheckApp = YmApiRequest.getInstance().create(ApiCheckApp.class);
            final Call<OkUpgradeResponse> appUpgradeCall = apiCheckApp.check(
                    new YmRequestParameters(context, ApiCheckApp.CHECK_APP_PARAMETERS, new String[]{versionCode}).toString(),
                    InterfaceParameters.TRANS_PARAM_V);

            try {
                // execute() blocks this worker until the response arrives; an IOException goes to
                // the catch, which closes the spinner and shows the network error toast.
                Response<OkUpgradeResponse> response = appUpgradeCall.execute();

                ThreadManager.post(2, () -> {
                    // An unsuccessful HTTP response closes the spinner and shows the network error
                    // without invoking the callback.
                    if (response == null || !response.isSuccessful()) {
                        if (mContext != null) {
                            SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        }
                        ToastUtil.toastNetWorkError();
                        return;
                    }

                    final OkUpgradeResponse upgradeResponse = response.body();
                    if (mContext != null) {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                    }

                    if (upgradeResponse == null) {
                        ToastUtil.toastNetWorkError();
                        return;
                    }

                    // A null VersionApk means no newer version, so the callback gets false and
                    // nothing else is shown unless isPop and a message are present.
                    mVersionApk = upgradeResponse.getVersionApk();
                    if (checkUpdateCallback != null) {
                        checkUpdateCallback.hasUpdate(mVersionApk != null);
                    }

                    if (mVersionApk == null) {
                        if (isPop && StringUtil.isNotEmpty(upgradeResponse.getMsg())) {
                            ToastUtil.toastShow(upgradeResponse.getMsg());
                        }
                        return;
                    }

                    // These fields must be set before getApkPath and manualUpdate, because the
                    // dialog style, listeners and download paths read them.
                    forceFlag = mVersionApk.getIsCompulsionStatus(); // 0: 否; 1: 强制更新; 2: 提示升级;
                    apkUrl = mVersionApk.getUpgradeUrl();
                    versionName = mVersionApk.getVersionnostr();
                    remarks = mVersionApk.getRemarks();
                    // For example, os "android" and versionnostr "5.2.0" give "android-5.2.0.apk".
                    apkName = mVersionApk.getOs() + "-" + versionName + ".apk";
                    getApkPath(apkName);
                    manualUpdate(apkName);
                });
            } catch (IOException e) {
                e.printStackTrace();
                ThreadManager.post(2, () -> {
                    if (mContext != null) {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                    }
                    ToastUtil.toastNetWorkError();
                });
            }
        });
    }

    /**
     * Builds the close and start listeners and shows the update dialog; the listeners read the
     * shared fields at click time, not when built.
     */
    private void manualUpdate(String filename) {
        if (mContext == null) {
            return;
        }

        if (TextUtils.isEmpty(filename)) {
            return;
        }

        // Read now but consulted in startUpdate only when the update is not optional.
        int updateMode = mVersionApk.getUpdateMode(); // 更新方式： 1-应用内部下载； 2-第三方浏览器下载

        Activity activity = AppManager.getInstance().currentActivity();
        // Closing a forced update (flag 1) exits the whole app; other flags just dismiss the
        // dialog.
        View.OnClickListener closeUpdate = v -> {
            if (dialog != null) {
                dialog.disMiss();
            }
            if (forceFlag == 1) {
                AppManager.getInstance().exit();
            }
        };
        View.OnClickListener startUpdate = v -> {
            if (dialog != null) {
                dialog.disMiss();
            }

            // 当程序被设备管理器 直接安装或者其他原因杀死。然后又进来，看一下文件是否完整
            File file = new File(apkFilePath);
            // With no URL or no stored length, netLength stays 0, so any non-empty file counts as
            // complete.
            long netLength = 0;
            if (!TextUtils.isEmpty(apkUrl)) {
                String key = "" + apkUrl.hashCode();
                netLength = CommSharePreferenceUtil.getInstance().getLong(key);
            }
            if (file.exists()) {
                // Example: stored length 1000 and a 1000-byte file open the install dialog; a
                // 600-byte or empty file is deleted and downloaded anew.
                if (file.length() != 0 && file.length() >= netLength) {
                    /*文件完整则开始安装*/
                    showInstallDialog(apkFilePath, activity);
                    return;
                } else {
                    file.delete();
                }
            }

            // Off Wi-Fi this only warns; the download still proceeds on mobile data.
            if (!NetworkUtil.isWifiAvailable(activity)) {
                ToastUtil.toastShow(R.string.version_download_with_phone_tip);
            }

            // Optional updates always use DownloadManager with no Wi-Fi restriction, whatever the
            // update mode.
            if (forceFlag == 0) {
                /*非强制更新，默认使用 DownloadManager 下载*/
                downloadWithManager(activity, apkUrl, filename, false);
                return;
            }

            /*更新方式： 1-应用内部下载； 2-第三方浏览器下载*/
            if (updateMode == 2) {
                downloadFromOutside(activity, apkUrl);
            } else {
                /*强制更新，默认使用应用内部下载*/
                showDownloadDialog(activity);
            }
        };

        showVersionUpdateDialog(activity, forceFlag, remarks, closeUpdate, startUpdate);
    }

    /**
     * Sends a VIEW intent for the URL; an empty URL does nothing, and any exception, such as no
     * activity able to handle it, is printed and ignored.
     */
    private void downloadFromOutside(Activity activity, String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The forceFlag parameter only sets the dialog style, while cancelAble reads the field, so
     * when showInstallDialog passes style 2 a forced update still cannot be dismissed.
     */
    private void showVersionUpdateDialog(Activity activity, int forceFlag, String remarks,
                                         View.OnClickListener closeListener,
                                         View.OnClickListener updateListener) {
        // 是否可取消取决于当前的强制更新标记
        boolean cancelAble = this.forceFlag == 0;
        VersionUpdateDialog dialogComp = new VersionUpdateDialog(activity);
        dialogComp.setStyle(forceFlag, remarks, "V" + versionName);
        dialogComp.setOnClickListeners(closeListener, updateListener);
        dialog = new YmDialogBuilder(activity)
                .setPriority(125)
                .setDialogComponent(dialogComp)
                .setOutSideTouchDismiss(cancelAble)
                .setCanBackKeyDismiss(cancelAble)
                .setEdgeMargin(0)
                .setDialogBackgroundColor(Color.TRANSPARENT)
                .create();
        dialog.setOverrideDispatchKeyEvent(true);
        dialog.show();
    }

    /**
     * VersionDownloadDialog fetches apkUrl into apkFilePath; each callback switches to the UI
     * thread with runOnUiThread before touching dialogs.
     */
    private void showDownloadDialog(Activity activity) {
        if (activity == null) {
            return;
        }

        VersionDownloadDialog downloadDialogComp = new VersionDownloadDialog(activity);
        downloadDialogComp.start(apkUrl, apkFilePath, new DownloadHandler() {
            @Override
            public void onSuccess(Object obj) {
                // The interface passes an Object, which is forwarded to the String overload as the
                // saved file path; any other type would throw ClassCastException here.
                onSuccess((String) obj);
            }

            public void onSuccess(String obj) {
                activity.runOnUiThread(() -> {
                    // downloadDialog is assigned after start() below, so this relies on the
                    // success callback not running before that assignment.
                    downloadDialog.disMiss();
                    shouldInstallApk(obj, activity);
                });
            }

            @Override
            public void onProgress(final int progress) {
                activity.runOnUiThread(() -> downloadDialogComp.updateProgress(progress));
            }

            @Override
            public void onFailure() {
                activity.runOnUiThread(() -> {
                    downloadDialog.disMiss();
                    ToastUtil.toastShow(R.string.version_download_failed);
                });
            }

            @Override
            public boolean isDestroy() {
                // Lets the downloader see whether the host activity has been destroyed.
                return activity.isDestroyed();
            }

            @Override
            public int saveToAlbum() {
                return 0;
            }
        });

        // The progress dialog cannot be closed by touch or back key; only the success or failure
        // callbacks dismiss it.
        boolean cancelAble = false;
        downloadDialog = new YmDialogBuilder(activity)
                .setPriority(125)
                .setDialogComponent(downloadDialogComp)
                .setOutSideTouchDismiss(cancelAble)
                .setCanBackKeyDismiss(cancelAble)
                .create();
        downloadDialog.setOverrideDispatchKeyEvent(true);
        downloadDialog.show();
    }

    /**
     * Hashes the file on a worker, then compares it with the server hash on the posted thread. A
     * mismatch, or a null mVersionApk after clearReferences, deletes the file, logs, and falls
     * back to the browser download.
     */
    private void shouldInstallApk(String apkPath, Activity activity) {
        final File apkFile = new File(apkPath);
        ThreadManager.execute(() -> {
            String md5 = MD5Utils.getFileMd5(apkFile);
            ThreadManager.post(2, () -> {
                // Plain equals, so the server hash must match MD5Utils output exactly, including
                // letter case.
                if (mVersionApk != null && mVersionApk.getHash().equals(md5)) {
                    installApk();
                } else {
                    LogHelper.getInstance().writeLocalLog("***version update file download success, md5 check failed***");

                    ToastUtil.toastShow(R.string.version_download_md5_failed_tip);
                    apkFile.delete();
                    downloadFromOutside(activity, apkUrl);
                }
            });
        });
    }

    /**
     * Shown when a complete file already exists; it reuses the update dialog with style 2 and no
     * remarks, and its start button goes through the MD5 check before install.
     */
    private void showInstallDialog(final String apkPath, final Activity activity) {
        View.OnClickListener closeInstall = v -> {
            if (dialog != null) {
                dialog.disMiss();
            }

            if (forceFlag == 1) {
                AppManager.getInstance().exit();
            }
        };

        View.OnClickListener startInstall = v -> {
            if (dialog != null) {
                dialog.disMiss();
            }
            shouldInstallApk(apkPath, activity);
        };

        showVersionUpdateDialog(activity, 2, null, closeInstall, startInstall);
    }

    /**
     * @param context
     * @param url       下载链接
     * @param filename  文件名
     * @param wifiState 是否强制 wifi 下进行
     */
    private void downloadWithManager(final Context context, String url, String filename, boolean wifiState) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // An empty builder replaces the process-wide VM policy with one that enables no
                // checks, for API 24 and later.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            //限制在 Wifi 条件下下载
            if (wifiState) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            }
            request.setTitle(context.getResources().getString(com.vivo.push.R.string.app_name));
            request.setDescription(context.getResources().getString(R.string.app_upgrade_tip));
            request.setVisibleInDownloadsUi(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                request.setRequiresDeviceIdle(false);
                request.setRequiresCharging(false);
            }

            request.setMimeType("application/vnd.android.package-archive");
            // 下载时，通知栏显示途中
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

            //apk 下载路径
            request.setDestinationInExternalFilesDir(context, "iauto360", "/update/" + filename);

            //设置为可被媒体扫描器找到
            request.allowScanningByMediaScanner();

            // The returned id is stored under the key checkAppUpdate reads, so later checks stop
            // while this download is unfinished; if anything above throws, no id is stored.
            long id = downloadManager.enqueue(request);
            Log.i("upgrade:", "download Id:" + id);

            CommSharePreferenceUtil.getInstance().putLong("key_app_upgrade_apk_download_id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下载的状态
     *
     * @return 无法查询时返回 DownloadManager.STATUS_FAILED
     * DownloadManager.STATUS_FAILED —> 16:   The download has failed (and will not be retried).
     * DownloadManager.STATUS_PAUSED —> 4:   This download encountered some network error and is waiting before retrying the request.
     * DownloadManager.STATUS_PENDING——> 1:   This download is waiting to start.  May be paused due to network issues.
     * DownloadManager.STATUS_RUNNING -> 2:   This download has started
     * DownloadManager.STATUS_SUCCESSFUL -> 8:   The download finished successfully.
     */
    public int getDownloadStatus(Context context, long downLoadId) {
        // Defaulting to STATUS_FAILED makes an unknown or untracked download count as finished for
        // checkAppUpdate.
        int result = DownloadManager.STATUS_FAILED;
        if (context == null || downLoadId == -1) {
            return result;
        }

        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downLoadId);
            Cursor cursor = null;

            try {
                cursor = manager.query(query);
                // A query with no row, such as a download removed from DownloadManager, leaves
                // STATUS_FAILED.
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns silently if the file is gone or the context was cleared. It then requests
     * REQUEST_INSTALL_PACKAGES, and only a GRANT result launches the installer; onCancel does
     * nothing.
     */
    private void installApk() {
        final File apkFile = new File(apkFilePath);
        if (!apkFile.exists() || mContext == null) {
            return;
        }

        EasyPermission.with((Activity) mContext)
                .addPermission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map request) {
                        if (request.get(Manifest.permission.REQUEST_INSTALL_PACKAGES) != null && request.get(Manifest.permission.REQUEST_INSTALL_PACKAGES) == GrantResult.GRANT) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From API 24 the file is shared as a content URI through the
                            // FileProvider authority with a read grant; older versions pass a file
                            // URI directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri contentUri = FileProvider.getUriForFile(mContext, "com.ym.ecpark.obd.fileProvider", apkFile);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                            }
                            mContext.startActivity(intent);

                            // For a forced update the app exits right after handing the package to
                            // the installer.
                            if (forceFlag == 1) {
                                AppManager.getInstance().exit();
                            }
                        }
                    }

                    @Override
                    public void onCancel(String permissionType) {
                    }
                });
    }

    /**
     * Creates the update directory when absent and sets apkFilePath; checkAppUpdate relies on that
     * field, not on the return value.
     */
    private String getApkPath(String apkName) {
        savePath = AppConstant.FULL_NOTE_DIR + "/update/";
        File out = new File(savePath);
        if (!out.exists()) {
            out.mkdirs();
        }
        apkFilePath = savePath + apkName;
        return apkFilePath;
    }

    public interface CheckUpdateCallback {
        void hasUpdate(boolean update);
    }

    /**
     * After this, manualUpdate and installApk return early and canUpdate is false, while forceFlag
     * and the paths keep their last values.
     */
    public void clearReferences() {
        mContext = null;
        mVersionApk = null;
    }

    /**
     * True only after a check returned a version and before clearReferences runs.
     */
    public boolean canUpdate() {
        return mVersionApk != null;
    }
}
