/*
 * Tracks APK downloads started for ad tasks and turns download-engine records and system
 * broadcasts into callbacks, notifications and stat reports. The singleton registers with
 * BroadcastRegistry for package-added, connectivity and notification-action intents, and with
 * DownloadManagerBridge for download records. onEvent routes each event to the callbacks list,
 * where the NotifyCallback entry is skipped while notifications are switched off. startTask uses
 * the state DownloadStateResolver reports for a task to start or restart a download, adopt an
 * existing one, install a verified file, or open an installed app. The maps tasksByKey,
 * pendingInstalls and downloadedApks are shared with FinishCallback and InstallTask, which read
 * and fill them after asynchronous checks.
 */
package com.ak.torch.download.extend;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ak.task.Task2;
import com.ak.base.context.AppContext2;
import com.ak.base.broadcast.api.BroadcastEvent;
import com.ak.base.broadcast.api.BroadcastReceiver2;
import com.ak.base.broadcast.api.BroadcastSource;
import com.ak.base.broadcast.impl.BroadcastRegistry;
import com.ak.base.crypto.Md5Utils;
import com.ak.base.io.FileUtils2;
import com.ak.base.log.Logger2;
import com.ak.base.utils.DeviceUtils2;
import com.ak.base.utils.PackageUtils;
import com.ak.downloader.DownloadConstants;
import com.ak.downloader.DownloadManagerBridge;
import com.ak.downloader.DownloadRecord;
import com.ak.downloader.DownloadStateResolver;
import com.ak.downloader.entity.DownloadInfo;
import com.ak.torch.base.config.DownloadConfig;
import com.ak.torch.base.config.DownloadSwitch;
import com.ak.torch.base.model.BaseAdModel;
import com.ak.torch.base.model.TaskConfig;
import com.ak.torch.base.notify.NotifyAction;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.report.ErrorEvent;
import com.ak.torch.core.report.StatEvent;
import com.ak.torch.core.repository.TaskRepository;
import com.ak.torch.core.store.KeyValueStore;
import com.ak.torch.core.task.cloud.CloudSwitchConfig;
import com.ak.torch.core.tracker.ConnectivityTracker;
import com.ak.torch.core.uninstall.PendingNotice;
import com.ak.torch.core.uninstall.UninstallApkCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * apk下载管理
 */
public class DownloadManager2 implements BroadcastReceiver2 {
    /**
     * Download records keyed by download id. They are filled from engine events, notification
     * lookups and restoreNotifications, and handed to callbacks on network and package events.
     */
    private ConcurrentHashMap downloadedApks;
    /**
     * Ad tasks keyed by the ad key of their download record. onEvent reports a record to callbacks
     * only when its key is found here.
     */
    ConcurrentHashMap tasksByKey;
    /**
     * Tasks registered for install, stored under their strategy task key. handleNotificationIntent
     * and FinishCallback look them up by a record's ad key.
     */
    ConcurrentHashMap pendingInstalls;
    /**
     * Holds the two callbacks added in the constructor, notification callback first. This class
     * iterates it without locking and never changes it afterwards.
     */
    private ArrayList callbacks;
    /**
     * Maps a task key either to an ad key (from createDownloadTask) or to an ad id (from
     * startTask's state-1 branch). It is exposed through getStatusStore and cleared for a task in
     * registerTask.
     */
    private final StateStore statusStore;
    private final Map extraMap;
    /**
     * Maps a task key to an ad id for tasks handled by startTask in states 0 to 5. It is cleared
     * together with statusStore in registerTask.
     */
    private final StateStore queueStore;
    /**
     * Marked volatile so the double-checked lazy init in getInstance cannot publish a partly built
     * instance to another thread.
     */
    private static volatile DownloadManager2 instance = null;
    /**
     * Unit for the notification_time cloud setting in restoreNotifications. With the default of 6,
     * a notice must be older than 6 × 3,600,000 = 21,600,000 ms to be restored.
     */
    private static long expireMillis = 60 * 60 * 1000;// 1小时
    /**
     * Package-visible because FinishCallback and InstallTask call it directly.
     */
    final ApkListenerHolder apkListenerHolder;
    private final NotifyCallback notificationCallback;

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }


    /**
     * Both callbacks are added before either registration, since registering is what lets the
     * registries deliver events to onEvent.
     */
    private DownloadManager2() {
        downloadedApks = new ConcurrentHashMap<>();
        tasksByKey = new ConcurrentHashMap<>();
        pendingInstalls = new ConcurrentHashMap();
        callbacks = new ArrayList<>();
        statusStore = new StateStore();
        extraMap = new ConcurrentHashMap<>();
        queueStore = new StateStore();
        notificationCallback = new NotifyCallback(this);
        apkListenerHolder = new ApkListenerHolder(new NoopListener());
        callbacks.add(notificationCallback);
        callbacks.add(apkListenerHolder);
        BroadcastRegistry.getInstance().register(this);
        // Caps the engine at five concurrent downloads. This is a static setting on
        // DownloadConstants, so it applies to every user of that class.
        DownloadConstants.maxConcurrentDownloads = 5;
        DownloadManagerBridge.getInstance().register(this, DownloadConstants.tag);
    }

    /**
     * 设置下载过程监听器
     *
     * @param listener
     */
    public final void setApkListener(ApkListener listener) {
        apkListenerHolder.setListener(listener);
    }


    public final ApkListener getApkListener() {
        return apkListenerHolder.getListener();
    }

    /**
     * Handles two sources: intents from BroadcastRegistry and download records from
     * DownloadManagerBridge. Events from any other source are ignored.
     */
    @Override
    public final void onEvent(BroadcastSource source, BroadcastEvent action) {
        if (source instanceof BroadcastRegistry) {
            Intent intent = (Intent) action.data;
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // The package name is the scheme-specific part of the package URI; for example,
                // "package:com.example.app" yields "com.example.app".
                String pkgName = intent.getData().getSchemeSpecificPart();
                Iterator localIterator = this.callbacks.iterator();
                String pn = pkgName;

                while (localIterator.hasNext()) {
                    DownloadCallback callback = (DownloadCallback) localIterator.next();
                    // NotifyCallback receives the event only while
                    // DownloadSwitch.notificationEnabled is true; the listener holder always
                    // receives it.
                    if (callback != null && (DownloadSwitch.notificationEnabled || !(callback instanceof NotifyCallback))) {
                        callback.onPackageAdded(pn, this.downloadedApks);
                    }
                }
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo activeNetwork = AppContext2.getConnectivityManager()
                        .getActiveNetworkInfo();
                // No callback fires when there is no active network, when the network is
                // unavailable, or when the network type is neither Wi-Fi nor mobile.
                if ((activeNetwork != null) && (activeNetwork.isAvailable())) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        this.notifyNetworkChanged(true);
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        this.notifyNetworkChanged(false);
                    }
                }
                return;
            }

            // All five notification actions go to one handler, which passes the action string on
            // to the callbacks. Any other action is dropped.
            if (intent.getAction().equals(NotifyAction.ACTION_CLICK)) {
                this.handleNotificationIntent(intent);
            } else if (intent.getAction().equals(NotifyAction.ACTION_CANCEL)) {
                this.handleNotificationIntent(intent);
            } else if (intent.getAction().equals(NotifyAction.ACTION_RESUME)) {
                this.handleNotificationIntent(intent);
            } else if (intent.getAction().equals(NotifyAction.ACTION_PAUSE)) {
                this.handleNotificationIntent(intent);
            } else if (intent.getAction().equals(NotifyAction.ACTION_INSTALL)) {
                this.handleNotificationIntent(intent);
            }
            return;
        }
        if (source instanceof DownloadManagerBridge) {
            DownloadRecord download = (DownloadRecord) action.data;
            DownloadInfo downloadInfo = download.info;
            if (downloadInfo == null)
                return;

            // The record is cached before branching, so a later notification click with this id
            // resolves without asking the engine.
            this.downloadedApks.put(downloadInfo.getId(), downloadInfo);
            // Any status other than 6 is reported to callbacks at once, provided the task is
            // tracked. Status 6 first has the file's MD5 checked.
            if (download.status != 6) {
                BaseAdModel task = (BaseAdModel) this.tasksByKey.get(downloadInfo.getAdKey());
                if (task != null) {
                    notifyDownloaded(download, task);
                }
            } else {
                // The path joins save dir and file name without adding a separator, so the save
                // dir is expected to end with one.
                File file = new File(downloadInfo.getSaveDir() + downloadInfo.getFileName());
                BaseAdModel task = (BaseAdModel) this.tasksByKey.get(downloadInfo.getAdKey());

                // The MD5 check runs as a FileCheckTask through Task2.call, and FinishCallback
                // receives the result on Task2.UI_EXECUTOR. The task here may be null;
                // FinishCallback then falls back to pendingInstalls.
                Task2.call(new FileCheckTask("download_finish_1", file, downloadInfo))
                        .continueWith(new FinishCallback(this, download, task, downloadInfo, file, action, source), Task2.UI_EXECUTOR);
            }
        }
    }

    /**
     * Sends a record to each callback, skipping NotifyCallback while notifications are off. It is
     * called from onEvent and from FinishCallback.
     */
    void notifyDownloaded(DownloadRecord paramDownload, BaseAdModel downloadingapk) {
        ArrayList localArrayList = this.callbacks;

        for (DownloadCallback localDownloadCallback : (ArrayList<DownloadCallback>) localArrayList) {
            if (localDownloadCallback != null && (DownloadSwitch.notificationEnabled || !(localDownloadCallback instanceof NotifyCallback)))
                localDownloadCallback.onDownloadFinished(paramDownload, downloadingapk);
        }
    }

    /**
     * 通知栏响应
     *
     * @param intent
     */
    private void handleNotificationIntent(Intent intent) {
        // Only intents addressed to this app's own package are handled. An intent with no package
        // fails the equals check and is ignored.
        if (AppContext2.getContext().getPackageName().equals(intent.getPackage())) {
            // A missing id defaults to 0, which is then looked up like any other id.
            int id = intent.getIntExtra("notificationId", 0);
            String reporttxt = "";
            if (intent.hasExtra("name"))
                reporttxt = intent.getStringExtra("name");
            DownloadInfo info = (DownloadInfo) this.downloadedApks.get(id);
            // On a cache miss the engine's record is used and cached, so the next action on this
            // notification skips the engine lookup.
            if (info == null) {
                info = DownloadManagerBridge.getInstance().findById(id);
                if (info != null) {
                    this.downloadedApks.put(id, info);
                }
            }
            if (info != null) {
                // Tasks tracked for download are tried first. Tasks only registered for install
                // are then found in pendingInstalls by the record's ad key. With neither, the
                // action is dropped.
                BaseAdModel foundTask = this.findTask(info.getAdKey());
                if (foundTask != null)
                    this.notifyDownloadEvent(intent.getAction(), id, reporttxt, info, foundTask);
                else if (this.pendingInstalls != null && this.pendingInstalls.size() > 0) {
                    BaseAdModel adModel = (BaseAdModel) this.pendingInstalls.get(info.getAdKey());
                    if (adModel != null) {
                        this.notifyDownloadEvent(intent.getAction(), id, reporttxt, info, adModel);
                    }
                }

            }
        }
    }

    /**
     * Read-through lookup. A tracked task is returned first; otherwise the repository copy is
     * fetched and tracked under the same key, so repeat lookups skip the repository. A key unknown
     * to both returns null and is not cached.
     */
    final BaseAdModel findTask(String pkgId) {
        BaseAdModel task = (BaseAdModel) this.tasksByKey.get(pkgId);
        if (task == null) {
            task = TaskRepository.getTask(pkgId);
            if (task != null) {
                this.tasksByKey.put(pkgId, task);
            }
        }
        return task;
    }

    /**
     * 通知栏操作回调
     *
     * @param action
     * @param notifyId
     * @param reporttxt
     * @param downloadInfo
     * @param adTask
     */
    private void notifyDownloadEvent(String action, int notifyId, String reporttxt, DownloadInfo downloadInfo, BaseAdModel adTask) {
        ArrayList localArrayList = this.callbacks;

        for (DownloadCallback localDownloadCallback : (ArrayList<DownloadCallback>) localArrayList) {
            // Unlike the other actions, install actions still reach NotifyCallback when
            // notifications are switched off.
            if (localDownloadCallback != null && (DownloadSwitch.notificationEnabled || !(localDownloadCallback instanceof NotifyCallback) || NotifyAction.ACTION_INSTALL.equals(action)))
                localDownloadCallback.onNotificationAction(action, notifyId, reporttxt, downloadInfo, adTask);
        }
    }

    /**
     * 网络变化
     *
     * @param isWifi
     */
    private void notifyNetworkChanged(boolean isWifi) {
        ArrayList localArrayList = this.callbacks;
        for (DownloadCallback localDownloadCallback : (ArrayList<DownloadCallback>) localArrayList) {
            if (localDownloadCallback != null && (DownloadSwitch.notificationEnabled || !(localDownloadCallback instanceof NotifyCallback))) {
                localDownloadCallback.onNetworkChanged(isWifi, this.downloadedApks);
            }
        }
    }

    /**
     * 暂停下载
     *
     * @param task
     */
    public final synchronized void pauseTask(BaseAdModel task) {
        // Does nothing when the engine has no record for the task key. Otherwise it pauses the
        // record, then reports stat event 44 with operate type 2.
        DownloadInfo downInfo = DownloadManagerBridge.getInstance().findByKey(task.getStrategy().getTaskKey());
        if (downInfo != null) {
            DownloadManagerBridge.getInstance().pause(downInfo);
            new StatEvent(task.getConfig(), 44, 0, 0).withAdData(task.getAdBean().getReportData()).withOperateType(2).report();
        }
    }

    /**
     * 取消下载
     *
     * @param task
     */
    public final synchronized void cancelTask(BaseAdModel task) {
        // Unlike pauseTask, a cancel sends no stat report.
        DownloadInfo downInfo = DownloadManagerBridge.getInstance().findByKey(task.getStrategy().getTaskKey());
        if (downInfo != null) {
            DownloadManagerBridge.getInstance().cancel(downInfo);
        }
    }

    /**
     * 下载app apk
     *
     * @param adId   广告id
     * @param url    apk url
     * @param opType 操作类型
     */
    public final synchronized void startTask(String adId, String url, int opType) {
        // An ad id unknown to the repository returns without any effect.
        BaseAdModel downloadingapk = TaskRepository.getTask(adId);
        if (downloadingapk == null)
            return;
        TaskConfig downloadingItem = downloadingapk.getStrategy();
        String downloadurl;
        // An empty url argument falls back to the download URL configured on the task.
        if (TextUtils.isEmpty(url))
            downloadurl = downloadingItem.getAppInfo().downloadUrl;
        else {
            downloadurl = url;
        }
        String appPackageName = downloadingItem.getAppInfo().packageName;
        String appName = downloadingItem.getAppInfo().appName;
        String iconUrl = downloadingItem.getAppInfo().iconUrl;
        String taskKey = downloadingItem.getTaskKey();

        // The branch depends on the state resolved from task key and package name. Values outside
        // the listed cases do nothing.
        switch (DownloadStateResolver.resolve(taskKey, appPackageName)) {
            case 0:
            case 4:
            case 5:
                // States 0, 4 and 5 start a fresh download and queue the task.
                prepareDownload(downloadingapk, downloadurl, appPackageName, appName, iconUrl, opType);
                queueStore.put(taskKey, adId);
                break;
            case 1:
                DownloadInfo info = DownloadManagerBridge.getInstance().findByKey(taskKey);
                // In state 1, an engine record that carries an install mark but is not yet tracked
                // gets adopted. Events 41 and 42 are reported only once per task key, via
                // NotifyState. The task is then tracked, and a downloading notification is shown.
                if (info != null && !TextUtils.isEmpty(info.getInstallMark()) && !this.tasksByKey.containsKey(info.getAdKey())) {
                    if (!NotifyState.hasReported(AppContext2.getContext(), downloadingapk.getStrategy().getTaskKey())) {
                        new StatEvent(downloadingapk.getConfig(), 41, 0, 0).withAdData(downloadingapk.getAdBean().getReportData()).report();
                        new StatEvent(downloadingapk.getConfig(), 42, 0, 0).withAdData(downloadingapk.getAdBean().getReportData()).report();
                        NotifyState.markReported(AppContext2.getContext(), downloadingapk.getStrategy().getTaskKey());
                    }
                    tasksByKey.put(info.getAdKey(), downloadingapk);
                    if (info.getId() != -1 && DownloadSwitch.notificationEnabled)
                        notificationCallback.showDownloading(info.getId(), info.getAppName());
                }
                // With or without adoption, state 1 shows a toast and records the task in both
                // stores.
                AppContext2.showToast("" + (TextUtils.isEmpty(appName) ? "" : ":" + appName));
                statusStore.put(taskKey, adId);
                queueStore.put(taskKey, adId);
                break;
            case 2:
                // State 2 reports event 45 with operate type 4 before downloading again.
                new StatEvent(downloadingapk.getConfig(), 45, 0, 0).withOperateType(4).withAdData(downloadingapk.getAdBean().getReportData()).report();
                prepareDownload(downloadingapk, downloadurl, appPackageName, appName, iconUrl, opType);
                queueStore.put(taskKey, adId);
                break;
            case 3://安装前准备apk下载完成
                try {
                    // State 3 does nothing when there is no engine record. Any exception in this
                    // branch is logged and swallowed.
                    DownloadInfo downloadInfo = DownloadManagerBridge.getInstance().findByKey(taskKey);
                    if (downloadInfo != null) {
                        // The package name from the record replaces the task's name before
                        // install, and the change is persisted.
                        updateTaskPackage(appPackageName, downloadInfo.getPackageName(), downloadingapk);
                        File file = new File(downloadInfo.getSaveDir() + downloadInfo.getFileName());
                        // The task is queued before the MD5 check, so it stays queued even when
                        // the check fails and a new download starts.
                        queueStore.put(taskKey, adId);
                        // Only a file matching the record's MD5 is installed. A mismatch reports
                        // error 13060012 and downloads the file again.
                        if (FileUtils2.checkMd5(file, downloadInfo.getMd5())) {
                            if (!TextUtils.isEmpty(downloadInfo.getInstallMark())) {
                                // The first time a marked task with ad status 0 reaches this
                                // point, events 41 and 42 are reported and the task key is marked
                                // as reported. Later calls, or tasks with any other ad status, go
                                // straight to notifyInstall.
                                if (!NotifyState.hasReported(AppContext2.getContext(), downloadingapk.getStrategy().getTaskKey()) && downloadingapk.getAdBean().getStatus() == 0) {
                                    new StatEvent(downloadingapk.getConfig(), 41, 0, 0).withAdData(downloadingapk.getAdBean().getReportData()).report();
                                    new StatEvent(downloadingapk.getConfig(), 42, 0, 0).withAdData(downloadingapk.getAdBean().getReportData()).report();
                                    NotifyState.markReported(AppContext2.getContext(), downloadingapk.getStrategy().getTaskKey());
                                    if (DownloadSwitch.notificationEnabled) {
                                        int notifyId = downloadInfo.getId();
                                        Installer taskPending = new InstallTask(this, downloadingapk, downloadInfo, file);
                                        // With a network and PackageUtils.canDelayInstall both
                                        // true, a notification is posted and a timer object is
                                        // started with the installer. Otherwise the InstallTask
                                        // installs at once.
                                        boolean canReduce = DeviceUtils2.isNetworkAvailable() && PackageUtils.canDelayInstall();
                                        if (canReduce) {
                                            NotificationManager notifyManger = (NotificationManager) AppContext2.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            NotifyAction notifyAction = new NotifyAction(notifyId, appName);
                                            notifyManger.notify(notifyAction.getId(), notifyAction.getBuilder().build());
                                            (new ApkDownloadManager$4(this, 1050L, 100L, notifyAction, notifyManger, taskPending)).start();
                                        } else {
                                            taskPending.install();
                                        }
                                    } else {
                                        // With notifications off, the listener is told directly
                                        // and event 43 is reported. Unlike InstallTask.install,
                                        // this path does not add the task to tasksByKey.
                                        this.apkListenerHolder.notifyInstall(downloadingapk, downloadInfo, file, 1);
                                        new StatEvent(downloadingapk.getConfig(), 43, 0, 0).withAdData(downloadingapk.getAdBean().getReportData()).report();
                                    }
                                } else {
                                    this.apkListenerHolder.notifyInstall(downloadingapk, downloadInfo, file, 1);
                                }

                                // Each marked install is stored in UninstallApkCache with the
                                // current time. restoreNotifications later compares against that
                                // time when deciding whether to re-show a reminder.
                                UninstallApkCache.add(new PendingNotice(downloadInfo.getPackageName(), downloadingapk.getStrategy().getAdKey(), downloadInfo.getTaskKey(), downloadInfo.getId(), System.currentTimeMillis()));
                            } else {
                                // A record with no install mark only reaches the listener; nothing
                                // is reported or cached.
                                this.apkListenerHolder.notifyInstall(downloadingapk, downloadInfo, file, 1);
                            }
                        } else {
                            new ErrorEvent(13060012, "").withStrategyId(downloadingItem.getStrategyId())
                                    .withAdId(downloadingapk.getAdBean().getAdId())
                                    .report();
                            prepareDownload(downloadingapk, downloadurl, appPackageName, appName, iconUrl, opType);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(e);
                }
                break;
            case 6:
                // In state 6, if the package named by the engine record or by the task is
                // installed, the app is opened and ConnectivityTracker is refreshed. A
                // launch-blocked package only gets a toast. In any other case the task downloads
                // again, without a queueStore entry.
                DownloadInfo info1 = DownloadManagerBridge.getInstance().findByKey(taskKey);
                if (info1 != null && PackageUtils.isInstalled(info1.getPackageName())) {
                    // The record's package name is synced into the task before the app is opened.
                    updateTaskPackage(appPackageName, info1.getPackageName(), downloadingapk);
                    openInstalledApp(adId, downloadingapk, opType);
                    ConnectivityTracker.getInstance().refresh();
                    return;
                } else if (PackageUtils.isInstalled(appPackageName)) {
                    openInstalledApp(adId, downloadingapk, opType);
                    ConnectivityTracker.getInstance().refresh();
                    return;
                } else if ((info1 != null && PackageUtils.isLaunchBlocked(info1.getPackageName())) || PackageUtils.isLaunchBlocked(appPackageName)) {
                    AppContext2.showToast("应用已被禁止启动");
                    return;
                }
                prepareDownload(downloadingapk, downloadurl, appPackageName, appName, iconUrl, opType);
                break;
        }
    }

    /**
     * 更新真实包名
     *
     * @param actual
     * @param regular
     * @param downloadingapk
     */
    private static void updateTaskPackage(String actual, String regular, BaseAdModel downloadingapk) {
        // Overwrites the task's package name with the record's whenever the record's name is
        // non-empty and differs. For example, actual "" and regular "com.a" gives "com.a", while
        // equal names cause no write. Both the strategy copy and the config copy change, and the
        // task is saved.
        if (!TextUtils.isEmpty(regular) && downloadingapk != null && (TextUtils.isEmpty(actual) || !regular.equals(actual))) {
            downloadingapk.getStrategy().getAppInfo().packageName = regular;
            downloadingapk.getConfig().getAppInfo().packageName = regular;
            TaskRepository.saveTask(downloadingapk);
        }
    }

    /**
     * When the first argument is a key in KeyValueStore, event 61 is reported, the strategy is
     * marked opened, and the key is deleted, so a second call takes the other branch. Otherwise
     * the strategy is marked activated and event 65 is reported. startTask passes its adId here.
     */
    private static void openInstalledApp(String packageName, BaseAdModel downloadingapk, int opType) {
        if (KeyValueStore.contains(packageName)) {
            Logger2.info("" + downloadingapk.getAdBean().getAdId() + "" + downloadingapk.getAdBean().getAdName());
            new StatEvent(downloadingapk.getConfig(), 61, 0, opType).withAdData(downloadingapk.getAdBean().getReportData()).withStatus(downloadingapk.getAdBean().getStatus()).report();
            downloadingapk.getStrategy().markOpened();
            KeyValueStore.delete(packageName);
        } else {
            downloadingapk.getStrategy().markActivated();
            new StatEvent(downloadingapk.getConfig(), 65, 0, opType).withAdData(downloadingapk.getAdBean().getReportData()).withStatus(downloadingapk.getAdBean().getStatus()).report();
        }
    }

    /**
     * 下载app apk
     *
     * @param adTask
     * @param url
     * @param appPackageName
     * @param appName
     * @param iconUrl
     */
    private void prepareDownload(BaseAdModel adTask, String url, String appPackageName, String appName, String iconUrl, int opType) {
        // A null task returns before anything is reported.
        if (adTask == null) {
            return;
        }
        new StatEvent(adTask.getConfig(), 41, 0, opType).withAdData(adTask.getAdBean().getReportData()).report();
        // Download status is reset to 0 before the network check, so an offline attempt still
        // resets it.
        adTask.getStrategy().setDownloadStatus(0);
        if (DeviceUtils2.isNetworkAvailable()) {
            AppContext2.showToast("应用开始下载");
            // The engine receives the URL that the strategy builds from url, not url as given.
            this.createDownloadTask(adTask, adTask.getStrategy().buildDownloadUrl(url), appPackageName, appName, adTask.getStrategy().getTaskKey(), iconUrl);
        } else {
            // Offline, nothing is queued and only a toast with empty text is shown.
            AppContext2.showToast("");
        }
    }

    /**
     * 创建下载请求
     *
     * @param adTask     广告任务
     * @param url        应用下载地址
     * @param appName    应用包名
     * @param iconUrl    应用名称
     * @param pkgId      任务key
     * @param mConfigStr 应用icon
     */
    private synchronized void createDownloadTask(BaseAdModel adTask, String url, String appName, String iconUrl, String pkgId, String mConfigStr) {
        // An empty URL is reported as error 13060008, and nothing is queued or tracked.
        if (TextUtils.isEmpty(url)) {
            new ErrorEvent(13060008, "download url empty").withAdId(adTask.getAdBean().getAdId()).withStrategyId(adTask.getStrategy().getStrategyId()).report();
            return;
        }
        // 下载开始
        DownloadInfo downloadInfo = DownloadManagerBridge.getInstance().addTask(url, adTask.getStrategy().getAdKey(), DownloadConfig.getDownloadDir(), "", appName, iconUrl, DownloadConstants.tag, pkgId, mConfigStr, null);

        // The task is tracked under the record's ad key, so engine events for this record find it
        // in onEvent.
        this.tasksByKey.put(downloadInfo.getAdKey(), adTask);
        this.statusStore.put(adTask.getStrategy().getTaskKey(), adTask.getStrategy().getAdKey());
        // A record with id -1, or notifications switched off, gets no started notification.
        if (downloadInfo.getId() != -1 && DownloadSwitch.notificationEnabled) {
            notificationCallback.showStarted(downloadInfo.getId(), downloadInfo.getAppName());
        }
    }

    /**
     * 登记待安装的广告任务
     *
     * @param task 广告task
     */
    public final void registerTask(BaseAdModel task) {
        // Moves a task onto the install path: its download is queued or resumed with install mark
        // "true", and it is kept in pendingInstalls.
        String downloadUrl = task.getStrategy().getAppInfo().downloadUrl;
        String packageName = task.getStrategy().getAppInfo().packageName;
        String appName = task.getStrategy().getAppInfo().appName;
        String iconUrl = task.getStrategy().getAppInfo().iconUrl;
        String taskKey = task.getStrategy().getTaskKey();

        DownloadInfo downloadInfo = DownloadManagerBridge.getInstance().findByKey(taskKey);

        // With no engine record, a new download is queued into the cache dir with install mark
        // "true".
        if (downloadInfo == null) {
            DownloadManagerBridge.getInstance().addTask(downloadUrl, taskKey, DownloadConfig.getCacheDir(), "", packageName, appName, DownloadConstants.tag, taskKey, iconUrl, "true");
            if (!this.pendingInstalls.containsKey(taskKey)) {
                this.pendingInstalls.put(taskKey, task);
            }
        } else if (downloadInfo.getState() != 3) {
            downloadInfo.setInstallMark("true");
            DownloadManagerBridge.getInstance().update(downloadInfo);
            DownloadManagerBridge.getInstance().resume(downloadInfo);
            // A task tracked from a normal download is handed over to the install path. It is
            // untracked, removed from both stores, and its notification is cancelled.
            if (this.tasksByKey.containsKey(downloadInfo.getAdKey())) {
                this.tasksByKey.remove(downloadInfo.getAdKey());
                this.statusStore.remove(task.getStrategy().getTaskKey());
                this.queueStore.remove(task.getStrategy().getTaskKey());
                if (downloadInfo.getId() != -1 && DownloadSwitch.notificationEnabled) {
                    this.notificationCallback.cancel(downloadInfo.getId());
                }
            }
            // A repeated registration keeps the task that was stored first.
            if (!this.pendingInstalls.containsKey(taskKey)) {
                this.pendingInstalls.put(taskKey, task);
            }
        }
    }

    /**
     * 恢复通知
     * 该通知栏为已下载完成文件，尚未安装时显示
     */
    public final void restoreNotifications() {
        // Re-shows install reminders for cached notices older than notification_time hours whose
        // APK still exists with a matching MD5. Each notice restored this way is then dropped from
        // UninstallApkCache.
        try {
            Map uninstalledApks = UninstallApkCache.getAll();
            HashSet md5Set = new HashSet();

            Iterator localIterator2 = uninstalledApks.values().iterator();
            while (localIterator2.hasNext()) {
                JSONObject map = (JSONObject) localIterator2.next();
                PendingNotice uninstallApkCache = PendingNotice.fromJson(map);
                CloudSwitchConfig.getInt("notification_time", 6);
                int defaultValue = CloudSwitchConfig.getInt("notification_time", 6);
                // The int setting times the long unit gives a long product, so large settings do
                // not overflow.
                if (System.currentTimeMillis() - uninstallApkCache.createdAt > defaultValue * expireMillis) {
                    DownloadInfo downInfo = DownloadManagerBridge.getInstance().findByKey(uninstallApkCache.taskKey);
                    if (downInfo != null) {
                        File apkfile = new File(downInfo.getSaveDir() + downInfo.getFileName());
                        if (apkfile.exists() && FileUtils2.checkMd5(apkfile, downInfo.getMd5())) {
                            this.downloadedApks.put(downInfo.getId(), downInfo);

                            String apkmd5 = "";
                            try {
                                // If hashing fails, apkmd5 stays as the empty string and the
                                // restore continues.
                                apkmd5 = Md5Utils.md5File(apkfile);
                            } catch (Throwable ignored) {
                            }

                            // The task may be null when the repository no longer holds it; it is
                            // still passed to notifyRestored.
                            BaseAdModel task = TaskRepository.getTask(uninstallApkCache.adKey);
                            DownloadResult download = DownloadResult.create(3, task, apkmd5);
                            this.apkListenerHolder.notifyRestored(uninstallApkCache.packageName, task, download);

                            // Only a record with an install mark and a task found in the
                            // repository is re-registered for install.
                            if (!TextUtils.isEmpty(downInfo.getInstallMark()) && task != null) {
                                if (!this.pendingInstalls.containsKey(task.getStrategy().getTaskKey())) {
                                    this.pendingInstalls.put(task.getStrategy().getTaskKey(), task);
                                }
                            }

                            String notifyTxt = (TextUtils.isEmpty(downInfo.getAppName()) ? "" : downInfo.getAppName()) + "未安装，已下载完成，点击安装";
                            NotifyCallback notifyCallback = this.notificationCallback;
                            int notificationId = uninstallApkCache.notificationId;
                            notifyCallback.showInstallReminder(notificationId, notifyTxt);
                            // Restored notices are collected by package name and removed in one
                            // call after the loop. A Throwable anywhere skips that removal, so
                            // every notice stays for the next call.
                            md5Set.add(uninstallApkCache.packageName);
                        }
                    }
                }
            }

            UninstallApkCache.removeAll(md5Set);
        } catch (Throwable ignored) {
        }
    }

    public final StateStore getStatusStore() {
        return this.statusStore;
    }

    public final Map getExtraMap() {
        return this.extraMap;
    }

    @Override
    public final boolean isOneShot() {
        return false;
    }

    /**
     * Placeholder given to ApkListenerHolder at construction. Every method does nothing, and
     * getListener returns null.
     */
    final class NoopListener {
        private DownloadManager2 manager;

        NoopListener() {
            this.manager = DownloadManager2.this;
        }

        public final void setListener(ApkListener listener) {
        }

        public final void onStart(String pkg) {
        }

        public final void onFailed(String pkg, String name) {
        }

        public final void onProgress(String pkg, int key) {
        }

        public final void onPaused(String pkg) {
        }

        public final void onResumed(String pkg) {
        }

        public final void onCanceled(String pkg) {
        }

        public final ApkListener getListener() {
            return null;
        }

        public final void onCompleted(String pkg) {
        }

        public final void onInstalled(String pkg) {
        }
    }
}
