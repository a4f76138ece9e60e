/*
 * Keeps per-device download queues of remote media (photos, regular videos, and a priority queue
 * for type-3 videos) and drives their transfer to the phone through a DownloadHandler2.
 * updateFileList, syncFileList and enqueue fill the shared allFiles set and the queues under
 * listLock. startDownloadThread2 claims the round thread under startLock, and that thread's loop
 * starts an image worker and a video worker, each of which repeatedly hands the head of a queue to
 * the handler. Files leave the queues through removeFiles, on success, after repeated retries, on
 * discard or on stop, and finished files may then be deleted from the device. Network, connection
 * and config events arriving through the listener interfaces pause, stop, reload or restart this
 * process.
 */
package com.bririrex.app.sdk.download;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.table.BaseTable;
import com.bririrex.app.sdk.bz.media.TransferTask;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.connect.ConnectListener;
import com.bririrex.app.sdk.cache.NetworkInfo2;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Sibling instances held in manager.mediaNotifier.deviceMgrs are read by isOtherDeviceDownloading,
 * so that among devices whose parent is online only one runs a video worker at a time.
 */
public class DeviceDownloadManager implements ConnectListener, MsgArrivalListener {

    /**
     * Receives state reports. It is set by setCallback and dropped by clearCallback, unregister
     * and resetAll; null is allowed and each use checks it for null first.
     */
    private DownloadCallback callback;
    /**
     * Master gate read by needsDownload. startDownloadThread2 sets it; pauseDownload, stop and
     * onStateChanged clear it, and workers exit at their next loop check once it drops.
     */
    private boolean needDownload = false;
    /**
     * True while the round thread from startDownloadThread2 runs. It is set under startLock and
     * cleared in that thread's onEnd, and syncFileList does nothing while it is set.
     */
    protected boolean downloading = false;
    /**
     * Set only through claimVideoWorker and cleared in a video worker's onEnd, so each manager
     * runs at most one video worker.
     */
    private boolean videoDownloading = false;
    /**
     * Set by the round thread just before it starts an image worker, and cleared in that worker's
     * onEnd.
     */
    private boolean imageDownloading = false;
    /**
     * While true, updateFileList still tracks and queues files but starts no round. setCallback
     * sets it; onDeviceInfo, resetAll and onStateChanged clear it. reloadQueues starts a round
     * regardless of it.
     */
    private boolean videoLocked = false;
    /**
     * Guards allFiles and the three queues. Workers hold it only to read a queue head and release
     * it before calling the handler, so a transfer never runs under this lock.
     */
    private Object listLock = new Object();
    /**
     * Makes the check-and-set of downloading in startDownloadThread2 and of videoDownloading in
     * claimVideoWorker atomic.
     */
    private Object startLock = new Object();
    /**
     * Every file known for the device, queued or not; membership relies on VBaseFile equality and
     * hashing. reloadQueues rebuilds the queues from it, so a file removed from the queues but
     * kept here can be queued again.
     */
    private HashSet<VBaseFile> allFiles = new HashSet<>();
    /**
     * Queues are sorted with Collections.sort and read at index 0. An entry stays at the head
     * until removeFiles or a queue reset drops it, so a file whose transfer does not end in
     * removal is offered to the handler again on the next pass.
     */
    private ArrayList<VBaseFile> imageQueue = new ArrayList<>();
    private ArrayList<VBaseFile> videoQueue = new ArrayList<>();
    /**
     * Holds type-3 videos; the video worker drains this queue before videoQueue.
     */
    private ArrayList<VBaseFile> priorityVideoQueue = new ArrayList<>();
    private TransferTask helper = new TransferTask();
    protected final DeviceInfo device;
    protected final int deviceId;
    private MediaCacheManager manager;
    /**
     * Performs the actual photo, video and thumbnail transfers. This class steers it through its
     * videoStopped, photoStopped and thumbQueueEnabled flags and its pendingThumbs collection.
     */
    protected DownloadHandler2 handler;
    /**
     * Files the user excluded. updateFileList and reloadQueues skip them and clear their isCheck
     * flag, and onStateChanged empties the set.
     */
    private HashSet<VBaseFile> excludedFiles = new HashSet<>();

    /**
     * Methods are called from worker threads in their onEnd hooks, and synchronously from
     * setCallback.
     */
    public interface DownloadCallback {
        /**
         * Invoked by setCallback and by ending threads when the round thread is not running. At
         * the video worker's own end this is the only condition; the other call sites also require
         * that no video worker runs.
         */
        void onDownloadStart();

        /**
         * Invoked each time a video worker ends, and by setCallback when no video worker runs.
         */
        void onVideoDone();

        /**
         * Invoked each time an image worker ends, and by setCallback when no image worker runs.
         */
        void onImageDone();
    }

    /**
     * Creates the handler with a back reference to this manager and subscribes to network,
     * connection and config events right away; unregister drops these subscriptions. The config id
     * is the one msgArrival answers by reading autoDownFileOnWifi, and the three connection ids
     * are the ones msgArrival handles.
     */
    public DeviceDownloadManager(MediaCacheManager manager, DeviceInfo device, final int deviceId, BaseTable table) {
        this.manager = manager;
        this.device = device;
        this.deviceId = deviceId;
        handler = new DownloadHandler2(manager, this, device, deviceId, table);
        SdkManager.getInstance().phoneAbilityManager.netChecker.addListener(this);
        SdkManager.getInstance().deviceConnectManager.registerListener(263169, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(263170, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(263171, this);
        VLog.v("DeviceDownloadMgr", "configMgr.register(GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_FILE");
        SdkManager.getInstance().configMgr.registerListener(393473, this);
    }

    /**
     * Deletes files from the device on a background thread, working on a copy so the caller may
     * change its list afterwards. Device type 0 gets one batch command. On success the files leave
     * allFiles and the queues, a message carries the list and, if asked, their database rows are
     * deleted by localUrl; on failure a different message carries the list. Type 1 is deleted file
     * by file, and only files whose command succeeds are removed, with no message or database
     * change. Other device types are left untouched.
     */
    private void deleteFiles(List<VBaseFile> files, boolean deleteFromDb) {
        if (files == null || files.isEmpty()) {
            return;
        }
        final List<VBaseFile> files2 = new ArrayList<VBaseFile>();
        files2.addAll(files);
        new VRunnable("deleteDeviceFiles") {
            @Override
            public void vrun() {
                if (0 == device.type) {
                    if (RemoteOperator.sendCommand(device, CommandType.RES_EVENT_DEL, files2).faultNo == 0) {
                        removeFiles(files2, true);
                        manager.sendMessage(198401, files2);
                        if (deleteFromDb) {
                            for (VBaseFile f : files2) {
                                if (f.isVideo()) {
                                    manager.videoDao.deleteByPath(f.localUrl);
                                } else {
                                    manager.photoDao.deleteByPath(f.localUrl);
                                }
                            }
                        }
                    } else {
                        manager.sendMessage(198402, files2);
                    }
                } else if (1 == device.type) {
                    // delete one by one
                    for (VBaseFile f : files2) {
                        if (RemoteOperator.sendCommand(device, CommandType.RES_EVENT_DEL, f).faultNo == 0) {
                            removeFiles(Collections.singletonList(f), true);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Adds files to allFiles and the queues under listLock, marking each as selected and resetting
     * its rotation count to 0. Null or empty input does nothing, and the contains checks keep each
     * queue free of duplicates.
     */
    private void enqueue(List<VBaseFile> fileList) {
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        synchronized (listLock) {
            // Only the first file is tested. A list that starts with a type-3 video replaces every
            // queue with that single video, and the rest of the list is only tracked. For [type-3
            // video A, image B], priorityVideoQueue becomes [A], the other queues are empty and B
            // waits in allFiles until reloadQueues. isCheck and rotation are not touched on this
            // path.
            if (fileList.get(0).isVideo() && fileList.get(0).type == 3) {
                allFiles.addAll(fileList);
                videoQueue.clear();
                priorityVideoQueue.clear();
                imageQueue.clear();
                priorityVideoQueue.add(fileList.get(0));
                Collections.sort(videoQueue);
                return;
            }
            // allFiles is a set, so the contains check only skips a redundant add.
            for (VBaseFile file : fileList) {
                if (!allFiles.contains(file)) {
                    allFiles.add(file);
                }
                file.isCheck = true;
                file.rotation = 0;
                if (file.isVideo()) {
                    if (file.type == 3) {
                        if (!priorityVideoQueue.contains(file)) {
                            priorityVideoQueue.add(file);
                        }
                    } else {
                        if (!videoQueue.contains(file)) {
                            videoQueue.add(file);
                        }
                    }
                } else {
                    if (!imageQueue.contains(file)) {
                        imageQueue.add(file);
                    }
                }
            }
            // Sorting after all inserts puts the first file in VBaseFile's natural order at index
            // 0, where the workers read.
            Collections.sort(videoQueue);
            Collections.sort(imageQueue);
            Collections.sort(priorityVideoQueue);
        }
    }

    /**
     * Decides whether a file on the phone may also be deleted from the device: onDownloadOk,
     * syncFileList and discardFiles pass only files that pass this test to deleteFiles. Null,
     * types 3, 0 and 8, and the Custom_NE app type never qualify.
     */
    private boolean isDownloadable(VBaseFile file) {
        return file != null && file.type != 3 && file.type != 0 && file.type != 8
                && SdkConfig.appType != SdkConfig.AppType.Custom_NE;
    }

    /**
     * Body of the round thread. While needsDownload holds, it waits for the thumbnail worker, then
     * starts an image worker or a video worker in the background and loops again. Workers outlive
     * a pass, so it sleeps 500 ms while one is busy or another device is downloading video. It
     * returns false once needsDownload fails.
     */
    private boolean autoDownloadLoop() {
        VLog.d("DeviceDownloadMgr", "doAutoDownload():" + System.currentTimeMillis());

        while (needsDownload()) {
            // Milliseconds spent waiting for thumbnails in this pass, used only in the log line;
            // it grows by 300 per poll, so 900 after three polls.
            int waitDownThumbTime = 0;

            if (videoDownloading || imageDownloading || isOtherDeviceDownloading()) {
                TimeUtils.sleep(500);
            }

            // The two branches differ in when video may start. Here a video worker may start while
            // an image worker is still running; the other branch waits until no image worker runs
            // and the image queue is empty.
            if (DeviceFeatures.isUnnamedDevice(device)) {
                // wait until the thumbnail download has finished
                String message = "miniOne start download img, isImageDowning = " + imageDownloading + ", imageList.isEmpty() = " + imageQueue.isEmpty() + ", handler.isDownThumbing = " + handler.thumbWorkerRunning;
                // Polls every 300 ms until the handler's thumbnail worker is idle, so a worker is
                // started only after that worker was seen idle.
                while (true) {
                    VLog.v("DeviceDownloadMgr", message);
                    if (handler == null || handler.thumbWorkerRunning == false) {
                        break;
                    }
                    TimeUtils.sleep(300);
                    waitDownThumbTime = waitDownThumbTime + 300;
                    message = "waitDownThumbTime = " + waitDownThumbTime;
                }

                // Images come first: when no image worker runs and photos are queued, an image
                // worker is started; otherwise a video worker is tried.
                if (imageDownloading || imageQueue.isEmpty()) {
                    VLog.v("DeviceDownloadMgr", "miniOne start download video 22222");
                    /*-判断若当前已经在下载视频中，则不再出发视频下载，若未在下载，则开启下载线程--*/
                    if (!claimVideoWorker()) {
                        continue;
                    }
                    new VRunnable("doAutoDownload_video_thread") {
                        @Override
                        protected void onEnd() {
                            // Cleared before the callbacks, so they and any later claimVideoWorker
                            // see the worker as gone.
                            videoDownloading = false;
                            super.onEnd();
                            if (!downloading && callback != null) {
                                callback.onDownloadStart();
                            }
                            if (callback != null) {
                                callback.onVideoDone();
                            }
                        }

                        @Override
                        public void vrun() {
                            /*----视频不为空且需要下载的情况下-----*/
                            while ((!videoQueue.isEmpty() || !priorityVideoQueue.isEmpty()) && needsDownload()) {
                                VVideo video = null;
                                synchronized (listLock) {
                                    /*-----优先级队列不为空-----*/
                                    if (!priorityVideoQueue.isEmpty()) {
                                        // The priority head is dropped without a transfer when the
                                        // connection check is enabled and keepAlive returns that
                                        // one fault number. The continue leaves the synchronized
                                        // block and restarts the loop with no sleep.
                                        video = (VVideo) priorityVideoQueue.get(0);
                                        // drop the file when the connection check fails
                                        if (SdkConfig.isConnCheckEnabled()
                                                && SdkManager.getInstance().deviceConnectManager.keepAlive(device).faultNo == 1996488797) {
                                            SdkManager.getInstance().mediaCacheManager.sendMessage(265478, null);
                                            priorityVideoQueue.remove(video);
                                            continue;
                                        }
                                    }
                                    /*-----常规队列不为空-----*/
                                    if (video == null && !videoQueue.isEmpty()) {
                                        video = (VVideo) videoQueue.get(0);
                                    }
                                }
                                // video is null only when both queues emptied between the loop
                                // test and taking the lock.
                                if (video != null) {
                                    handler.downloadVideo(video);
                                }
                                // Spaces passes 300 ms apart.
                                TimeUtils.sleep(300);
                            }
                        }
                    }.start();
                } else {
                    /*-------后台异步下载图片------------*/
                    imageDownloading = true;
                    // imageDownloading was raised before this thread starts, so the next pass of
                    // the round loop does not start a second image worker.
                    new VRunnable("doAutoDownload_img_thread") {
                        @Override
                        protected void onEnd() {
                            imageDownloading = false;
                            super.onEnd();
                            if (!downloading && !videoDownloading && callback != null) {
                                callback.onDownloadStart();
                            }
                            if (callback != null) {
                                callback.onImageDone();
                            }

                            /*-----图片下载完成触发视频下载线程-----*/
                            VLog.v("DeviceDownloadMgr", "miniOne start download video 11111");
                            // When images finish, a video worker is chained here, so queued videos
                            // do not have to wait for another pass of the round loop.
                            if (claimVideoWorker()) {
                                // Same video worker as above: priority head first, then the
                                // regular head, 300 ms between passes.
                                new VRunnable("doAutoDownload_video_thread") {
                                    @Override
                                    protected void onEnd() {
                                        videoDownloading = false;
                                        super.onEnd();
                                        if (!downloading && callback != null) {
                                            callback.onDownloadStart();
                                        }
                                        if (callback != null) {
                                            callback.onVideoDone();
                                        }
                                    }

                                    @Override
                                    public void vrun() {
                                        /*----视频不为空且需要下载的情况下-----*/
                                        while ((!videoQueue.isEmpty() || !priorityVideoQueue.isEmpty()) && needsDownload()) {
                                            VVideo video = null;
                                            synchronized (listLock) {
                                                /*-----优先级队列不为空-----*/
                                                if (!priorityVideoQueue.isEmpty()) {
                                                    video = (VVideo) priorityVideoQueue.get(0);
                                                    // drop the file when the connection check fails
                                                    if (SdkConfig.isConnCheckEnabled()
                                                            && SdkManager.getInstance().deviceConnectManager.keepAlive(device).faultNo == 1996488797) {
                                                        SdkManager.getInstance().mediaCacheManager.sendMessage(265478, null);
                                                        priorityVideoQueue.remove(video);
                                                        continue;
                                                    }
                                                }
                                                /*-----常规队列不为空-----*/
                                                if (video == null && !videoQueue.isEmpty()) {
                                                    video = (VVideo) videoQueue.get(0);
                                                }
                                            }
                                            if (video != null) {
                                                handler.downloadVideo(video);
                                            }
                                            TimeUtils.sleep(300);
                                        }
                                    }
                                }.start();
                            }
                        }

                        @Override
                        public void vrun() {
                            // Photos are taken one at a time from the head, read under listLock
                            // and transferred outside it, with 100 ms between passes; a photo
                            // stays at the head until removeFiles drops it.
                            while (!imageQueue.isEmpty() && needsDownload()) {
                                VImage image = null;
                                synchronized (listLock) {
                                    if (!imageQueue.isEmpty()) {
                                        image = (VImage) imageQueue.get(0);
                                    }
                                }
                                if (image != null) {
                                    handler.downloadPhoto(image);
                                }
                                TimeUtils.sleep(100);
                            }
                        }
                    }.start();
                }
            } else {
                // wait until the thumbnail download has finished
                String message = "start download img, isImageDowning = " + imageDownloading + ", imageList.isEmpty() = " + imageQueue.isEmpty() + ", handler.isDownThumbing = " + handler.thumbWorkerRunning + "------->>>>>";
                // Same 300 ms thumbnail wait as in the other branch.
                while (true) {
                    VLog.v("DeviceDownloadMgr", message);
                    if (handler == null || handler.thumbWorkerRunning == false) {
                        break;
                    }
                    TimeUtils.sleep(300);
                    waitDownThumbTime = waitDownThumbTime + 300;
                    message = "waitDownThumbTime = " + waitDownThumbTime;
                }

                if (imageDownloading || imageQueue.isEmpty()) {
                    // Unlike the other branch, video starts only when no image worker runs and the
                    // image queue is empty; a running image worker sends the loop round again.
                    if (imageDownloading || !imageQueue.isEmpty()) {
                        continue;
                    }
                    VLog.v("DeviceDownloadMgr", "start download video 22222------->>>>>");
                    /*--判断若当前已经在下载视频中，则不再出发视频下载，若未在下载，则开启下载线程--*/
                    if (!claimVideoWorker()) {
                        continue;
                    }
                    // Same video worker as in the other branch.
                    new VRunnable("doAutoDownload_video_thread") {
                        @Override
                        protected void onEnd() {
                            videoDownloading = false;
                            super.onEnd();
                            if (!downloading && callback != null) {
                                callback.onDownloadStart();
                            }
                            if (callback != null) {
                                callback.onVideoDone();
                            }
                        }

                        @Override
                        public void vrun() {
                            /*----视频不为空且需要下载的情况下-----*/
                            while ((!videoQueue.isEmpty() || !priorityVideoQueue.isEmpty()) && needsDownload()) {
                                VVideo video = null;
                                synchronized (listLock) {
                                    /*-----优先级队列不为空-----*/
                                    if (!priorityVideoQueue.isEmpty()) {
                                        video = (VVideo) priorityVideoQueue.get(0);
                                        // drop the file when the connection check fails
                                        if (SdkConfig.isConnCheckEnabled()
                                                && SdkManager.getInstance().deviceConnectManager.keepAlive(device).faultNo == 1996488797) {
                                            SdkManager.getInstance().mediaCacheManager.sendMessage(265478, null);
                                            priorityVideoQueue.remove(video);
                                            continue;
                                        }
                                    }
                                    /*-----常规队列不为空-----*/
                                    if (video == null && !videoQueue.isEmpty()) {
                                        video = (VVideo) videoQueue.get(0);
                                    }
                                }
                                if (video != null) {
                                    handler.downloadVideo(video);
                                }
                                TimeUtils.sleep(300);
                            }
                        }
                    }.start();
                } else {
                    /*-------后台异步下载图片------------*/
                    imageDownloading = true;
                    // Same image worker as in the other branch, also chaining a video worker when
                    // it ends.
                    new VRunnable("doAutoDownload_img_thread") {
                        @Override
                        protected void onEnd() {
                            imageDownloading = false;
                            super.onEnd();
                            if (!downloading && !videoDownloading && callback != null) {
                                callback.onDownloadStart();
                            }
                            if (callback != null) {
                                callback.onImageDone();
                            }

                            /*-----图片下载完成触发视频下载线程-----*/
                            VLog.v("DeviceDownloadMgr", "start download video------->>>>>");
                            if (claimVideoWorker()) {
                                new VRunnable("doAutoDownload_video_thread") {
                                    @Override
                                    protected void onEnd() {
                                        videoDownloading = false;
                                        super.onEnd();
                                        if (!downloading && callback != null) {
                                            callback.onDownloadStart();
                                        }
                                        if (callback != null) {
                                            callback.onVideoDone();
                                        }
                                    }

                                    @Override
                                    public void vrun() {
                                        /*----视频不为空且需要下载的情况下-----*/
                                        while ((!videoQueue.isEmpty() || !priorityVideoQueue.isEmpty()) && needsDownload()) {
                                            VVideo video = null;
                                            synchronized (listLock) {
                                                /*-----优先级队列不为空-----*/
                                                if (!priorityVideoQueue.isEmpty()) {
                                                    video = (VVideo) priorityVideoQueue.get(0);
                                                    // drop the file when the connection check fails
                                                    if (SdkConfig.isConnCheckEnabled()
                                                            && SdkManager.getInstance().deviceConnectManager.keepAlive(device).faultNo == 1996488797) {
                                                        SdkManager.getInstance().mediaCacheManager.sendMessage(265478, null);
                                                        priorityVideoQueue.remove(video);
                                                        continue;
                                                    }
                                                }
                                                /*-----常规队列不为空-----*/
                                                if (video == null && !videoQueue.isEmpty()) {
                                                    video = (VVideo) videoQueue.get(0);
                                                }
                                            }
                                            if (video != null) {
                                                handler.downloadVideo(video);
                                            }
                                            TimeUtils.sleep(300);
                                        }
                                    }
                                }.start();
                            }
                        }

                        @Override
                        public void vrun() {
                            while (!imageQueue.isEmpty() && needsDownload()) {
                                VImage image = null;
                                synchronized (listLock) {
                                    if (!imageQueue.isEmpty()) {
                                        image = (VImage) imageQueue.get(0);
                                    }
                                }
                                if (image != null) {
                                    handler.downloadPhoto(image);
                                }
                                TimeUtils.sleep(100);
                            }
                        }
                    }.start();
                }
            }
        }
        return false;
    }

    /**
     * True only when the gate is set, the phone has network, the device is connected, at least one
     * queue holds a file, and the device is not a busy type-1 device. Any exception while reading
     * this state counts as false, so the round and the workers stop at their next check.
     */
    private boolean needsDownload() {
        try {
            return needDownload && SdkManager.getInstance().phoneAbilityManager.netChecker.isNetworkConnected() && device.isConnected
                    && !(imageQueue.isEmpty() && videoQueue.isEmpty() && priorityVideoQueue.isEmpty())
                    && !(device.type == 1 && device.busy);
        } catch (Exception e) {
            VLog.e("DeviceDownloadMgr", e);
            return false;
        }
    }

    /**
     * True when this device's parent is online and another manager, for a different device whose
     * parent is also online, has a video worker running. The round loop and claimVideoWorker use
     * it to keep such devices from downloading videos at the same time.
     */
    private boolean isOtherDeviceDownloading() {
        if (device != null && device.isParentOnline() && manager != null && manager.mediaNotifier != null) {
            for (DeviceDownloadManager otherDevice : manager.mediaNotifier.deviceMgrs.values()) {
                if (otherDevice != this && otherDevice != null && !device.equals(otherDevice.device) && otherDevice.device != null && otherDevice.device.isParentOnline() && otherDevice.videoDownloading) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Atomically claims the video-worker slot under startLock. It returns false when another
     * parent-online device downloads video, when this manager already has a video worker, or when
     * both video queues are empty. A true result obliges the caller to start a worker whose onEnd
     * clears videoDownloading.
     */
    private boolean claimVideoWorker() {
        synchronized (startLock) {
            if (isOtherDeviceDownloading() || videoDownloading || (videoQueue.isEmpty() && priorityVideoQueue.isEmpty())) {
                return false;
            }
            videoDownloading = true;
            return true;
        }
    }

    /**
     * Undoes the constructor's subscriptions, drops the callback and pauses, so running workers
     * stop at their next check.
     */
    public void unregister() {
        SdkManager.getInstance().phoneAbilityManager.netChecker.removeListener(this);
        SdkManager.getInstance().deviceConnectManager.unregisterListener(this);
        SdkManager.getInstance().configMgr.unregisterListener(this);
        clearCallback();
        pauseDownload();
    }

    /**
     * Handles a finished transfer: it deselects the file, removes it from allFiles and every
     * queue, and deletes it from the device when isDownloadable allows it and SdkConfig does not
     * keep remote files.
     */
    public void onDownloadOk(VBaseFile file) {
        file.isCheck = false;
        List<VBaseFile> files = new ArrayList<VBaseFile>();
        files.add(file);
        removeFiles(files, true);

        if (isDownloadable(file)) {
            if (!SdkConfig.keepRemoteFiles()) {
                deleteFiles(files, false);
            }
        }

        /*-----无视频下载则恢复下载状态-----*/
        if (file.isVideo() && videoQueue.isEmpty() && priorityVideoQueue.isEmpty()
                && !"DDPai miniONE".equals(DeviceFeatures.getModelName(device))
                && !"DDPai mix3".equals(DeviceFeatures.getModelName(device))) {
            // Reached for a finished video when both video queues are now empty and the model name
            // matches neither name tested, so the device's super download mode is switched off
            // after the last video.
            VLog.v("DeviceDownloadMgr", "onDownOk video down finish, setSuperDownloadEnable false.");
            SdkManager.getInstance().deviceConnectManager.setSuperDownload(device, false);
        }
        SdkManager.getInstance().phoneAbilityManager.netChecker.isConnectedToDevice();
    }

    /**
     * Drops a file from the queues once its rotation count reaches 3, keeping it in allFiles so
     * reloadQueues can queue it again with the count reset to 0. Below 3 it stays at its queue
     * head and is offered again. The count itself is not raised here.
     */
    public void removeIfRetriedTooOften(VBaseFile file) {
        if (file.rotation >= 3) {
            file.isCheck = false;
            List<VBaseFile> list = new ArrayList<VBaseFile>();
            list.add(file);
            removeFiles(list, false);
        }
    }

    /**
     * Sets videoLocked, reports the current idle states to the new callback at once, then pauses.
     * The queues are cleared, and updateFileList starts no rounds until onDeviceInfo, resetAll or
     * onStateChanged unlock.
     */
    public void setCallback(DownloadCallback callback) {
        videoLocked = true;
        this.callback = callback;

        if (!downloading && !videoDownloading && this.callback != null) {
            this.callback.onDownloadStart();
        }
        if (!videoDownloading && this.callback != null) {
            this.callback.onVideoDone();
        }
        if (!imageDownloading && this.callback != null) {
            this.callback.onImageDone();
        }

        pauseDownload();
    }

    @Override
    public void onDeviceInfo(DeviceInfo device) {
        videoLocked = false;
        if (device != null && device.isConnected) {
            startDownloadThread2(null, 1000);
            handler.downloadThumbs(null);
        }
    }

    @Override
    public void onConnectInfo(NetworkInfo2 connectting) {
    }

    /**
     * Reconciles the phone's database with the list the device reported; skipped while a round
     * runs.
     */
    public void syncFileList(Collection<VBaseFile> files) {
        if (downloading) {
            return;
        }

        // A database file counts as present if it was reported by the device now or is already
        // tracked. Files found in neither place lose their local file and their row. In the first
        // pass (the files already on the phone), files still present and downloadable are instead
        // deleted from the device.
        HashSet<VBaseFile> allFileSet = new HashSet<>();
        synchronized (listLock) {
            allFileSet.addAll(allFiles);
            allFileSet.addAll(files);
        }
        List<VBaseFile> deleteList = new ArrayList<VBaseFile>();

        boolean found = false;
        List<VBaseFile> allDbFiles = new ArrayList<VBaseFile>();
        // First pass: every database row for the device, photos and then videos.
        allDbFiles.addAll(manager.photoDao.queryFiles(deviceId));
        allDbFiles.addAll(manager.videoDao.queryFiles((long) deviceId));
        for (VBaseFile dbFile : allDbFiles) {
            if (!allFileSet.contains(dbFile)) {
                dbFile.deleteFile();
                if (dbFile.isVideo()) {
                    manager.videoDao.deleteByPath(dbFile.localUrl);
                } else {
                    manager.photoDao.deleteByPath(dbFile.localUrl);
                }
            } else {
                if (isDownloadable(dbFile)) {
                    deleteList.add(dbFile);
                }
            }
        }

        // Second pass re-reads finished, not-deleted photos and active videos after the first
        // pass's deletions. Only removals here set found, so only they trigger the refresh and
        // recount.
        allDbFiles = new ArrayList<VBaseFile>();
        allDbFiles.addAll(manager.photoDao.listByAlbumFinishedNotDeleted(deviceId));
        allDbFiles.addAll(manager.videoDao.listByAlbumActive(deviceId));
        for (VBaseFile dbFile : allDbFiles) {
            if (!allFileSet.contains(dbFile)) {
                dbFile.deleteFile();
                if (dbFile.isVideo()) {
                    manager.videoDao.deleteByPath(dbFile.localUrl);
                } else {
                    manager.photoDao.deleteByPath(dbFile.localUrl);
                }
                found = true;
            }
        }

        if (found == true) {
            manager.indexWorker.refresh();
            manager.sendMessage(197893, null);
            // remoteFileNum becomes the count of finished photos plus the count of videos for the
            // device.
            device.remoteFileNum = manager.photoDao.countByAlbumFinished(deviceId) + manager.videoDao.countByAlbum(deviceId);
            manager.sendMessage(197892, device);
        }

        // Device-side deletion runs last and asynchronously, with deleteFromDb true, so those rows
        // go once the device confirms.
        deleteFiles(deleteList, true);
    }

    /**
     * Takes files out of the queues and, if asked, out of allFiles, clearing isCheck on each. A
     * file the handler is transferring right now raises the handler's videoStopped or photoStopped
     * flag. Null does nothing, but an empty collection still recounts remoteFileNum and sends the
     * update message.
     */
    public void removeFiles(Collection<VBaseFile> files, boolean removeFromAllFiles) {
        if (files == null) {
            return;
        }
        synchronized (listLock) {
            for (VBaseFile f : files) {
                f.isCheck = false;
                if (handler.isDownloading(f)) {
                    if (f.isVideo()) {
                        handler.videoStopped = true;
                    } else {
                        handler.photoStopped = true;
                    }
                }
            }
            // With false, files stay in allFiles and reloadQueues can queue them again; with true
            // they are forgotten.
            if (removeFromAllFiles) {
                allFiles.removeAll(files);
            }
            imageQueue.removeAll(files);
            videoQueue.removeAll(files);
            priorityVideoQueue.removeAll(files);
        }

        // The count is read outside listLock and uses the album id derived from the device.
        device.remoteFileNum = manager.photoDao.countByAlbumFinished(VAlbum.getAlbumIdByFile(device)) + manager.videoDao.countByAlbum(VAlbum.getAlbumIdByFile(device));
        manager.sendMessage(197634, device);
    }

    /**
     * Forgets files entirely. It removes them from the queues and allFiles, raises the stop flag
     * for any file in transfer, and deletes their database rows, except for type 0. It then
     * deletes the qualifying files from the device. removeFiles takes listLock again inside this
     * block, which Java's reentrant monitors allow.
     */
    public void discardFiles(List<VBaseFile> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        List<VBaseFile> deleteList = new ArrayList<>();
        synchronized (listLock) {
            removeFiles(files, true);
            for (VBaseFile f : files) {
                if (isDownloadable(f)) {
                    deleteList.add(f);
                }

                if (f.isVideo()) {
                    // this file is being downloading
                    if (handler.isDownloading(f)) {
                        handler.videoStopped = true;
                    }

                    if (f.type != 0)
                        manager.videoDao.deleteByPath(f.localUrl);
                } else {
                    // this file is being downloading
                    if (handler.isDownloading(f)) {
                        handler.photoStopped = true;
                    }

                    if (f.type != 0)
                        manager.photoDao.deleteByPath(f.localUrl);
                }
            }
        }

        // Runs after the lock is released, with deleteFromDb false because the rows were already
        // deleted above.
        deleteFiles(deleteList, false);
    }

    /**
     * 启动当前设备下载线程
     */
    public void startDownloadThread2(final List<VBaseFile> newFiles, final long delay) {
        // Queues any new files and turns the gate on before the start check, so that check sees
        // them. Null or an empty list only restarts.
        enqueue(newFiles);
        setNeedDownload(true);

        // A new type-3 video raises videoStopped, the same flag removeFiles raises for a file in
        // transfer. enqueue has already made that video the only queued file.
        if (newFiles != null && !newFiles.isEmpty() && newFiles.get(0).isVideo() && newFiles.get(0).type == 3) {
            VLog.v("DeviceDownloadMgr", "handler.isStopVideoDown = true");
            handler.videoStopped = true;
        }

        VLog.d("DeviceDownloadMgr", "startDownloadThread(final int delay):" + System.currentTimeMillis());
        // Check-and-set under startLock, so concurrent callers start at most one round thread. A
        // caller that finds one running has still queued its files, and the running loop picks
        // them up.
        synchronized (startLock) {
            if (downloading || !needsDownload()) {
                VLog.v("DeviceDownloadMgr", "isDownloading = " + downloading + ", isNeedDownload() = " + needsDownload());
                return;
            }
            downloading = true;
        }

        VLog.i("DeviceDownloadMgr", "start download remote file after delay " + delay + " millisecond.");
        // The thread is named after the device bssid. It waits delay ms, announces the round and
        // runs autoDownloadLoop. onEnd clears downloading, announces the end and reports idle when
        // no video worker runs. Workers it started may still be running when it ends.
        new VRunnable(device.bssid + "_download_thread") {
            @Override
            protected void onEnd() {
                downloading = false;
                manager.sendMessage(197634, device);
                VLog.i("DeviceDownloadMgr", "one round download is finish.");
                if (!videoDownloading && callback != null) {
                    callback.onDownloadStart();
                }
            }

            @Override
            public void vrun() {
                TimeUtils.sleep(delay);
                manager.sendMessage(197633, device);
                autoDownloadLoop();
            }
        }.start();
    }


    /**
     * Merges a list reported by the device into allFiles and the database, queues the selected
     * files and starts a round. New files are selected only when the device's auto-download flag
     * is on and the phone is connected to the device.
     */
    public void updateFileList(List<VBaseFile> files, boolean deleteWantedOnly, boolean startNow) {
        VLog.v("DeviceDownloadMgr", "updateFiles mDev.autoDownEnabled = " + device.autoDownEnabled);
        boolean autoDownOpen = device.autoDownEnabled && SdkManager.getInstance().phoneAbilityManager.netChecker.isConnectedToDevice();
        synchronized (listLock) {
            // add file
            VImage photo = null;
            VVideo video;
            VBaseFile dbFile;
            HashSet<VBaseFile> fileSet = null;
            for (VBaseFile f : files) {
                // already added.
                if (allFiles.contains(f)) {
                    if (!f.isVideo()) {
                        photo = (VImage) f;
                        if (!StringUtils.isEmpty(photo.attachVideoUrl)) {
                            VImage temp = manager.photoDao.findByPathChecked(f.localUrl, false);
                            if (temp != null && !photo.attachVideoUrl.equals(temp.attachVideoUrl)) {
                                temp.attachVideoUrl = photo.attachVideoUrl;
                                manager.photoDao.update(temp);
                            }
                        }
                    }
                    continue;
                }

                if (f.isVideo()) {
                    video = (VVideo) f;
                    // A file missing from the database is inserted and tracked. A stored one is
                    // tracked only if its row is neither deleted nor synced, so files already
                    // handled are not offered again.
                    dbFile = manager.videoDao.findByPath(f.localUrl, false);
                    if (dbFile == null) {
                        // save the latest file to DB.
                        manager.videoDao.insert(video);
                        video.isCheck = autoDownOpen;
                        fileSet = allFiles;
                        fileSet.add(video);
                    } else if (!dbFile.isDeleted && !dbFile.isSynced) {
                        f.isCheck = autoDownOpen;
                        fileSet = allFiles;
                        fileSet.add(f);
                    }
                } else {
                    photo = (VImage) f;
                    dbFile = manager.photoDao.findByPathChecked(f.localUrl, false);
                    if (dbFile == null) {
                        // save the latest file to DB.
                        manager.photoDao.insert(photo);
                        photo.isCheck = autoDownOpen;
                        fileSet = allFiles;
                        fileSet.add(photo);
                    } else {
                        // The stored row takes the reported attachVideoUrl whenever it is
                        // non-empty and differs.
                        if (!StringUtils.isEmpty(photo.attachVideoUrl) && !photo.attachVideoUrl.equals(((VImage) dbFile).attachVideoUrl)) {
                            ((VImage) dbFile).attachVideoUrl = photo.attachVideoUrl;
                            manager.photoDao.update((VImage) dbFile);
                        }

                        if (!((VImage) dbFile).isDeleted && !((VImage) dbFile).isSynced) {
                            f.isCheck = autoDownOpen;
                            fileSet = allFiles;
                            fileSet.add(f);
                        }
                    }
                }
            }

            // For Custom_NE every tracked photo is selected and appended to imageQueue, whatever
            // its isCheck flag or exclusion; videos are not queued here.
            if (SdkConfig.appType == SdkConfig.AppType.Custom_NE) {
                for (VBaseFile file : allFiles) {
                    if (!file.isVideo()) {
                        file.isCheck = true;
                        imageQueue.add(file);
                    }
                }

                // When unlocked, a round starts here and again at the end of this method. The
                // second call sets the gate again and returns at its downloading check while the
                // first round is still running.
                if (!videoLocked) {
                    startDownloadThread2(null, startNow ? 0 : 5000);
                }
            } else {
                // processOrder.
                for (VBaseFile file : allFiles) {
                    // Excluded files are deselected first. Each selected file is removed and
                    // re-added, so it appears once, and type-3 videos go to videoQueue here, not
                    // to the priority queue.
                    if (excludedFiles.contains(file)) {
                        file.isCheck = false;
                    }

                    if (!file.isCheck) {
                        continue;
                    }
                    if (file.isVideo()) {
                        videoQueue.remove(file);
                        videoQueue.add(file);
                    } else {
                        imageQueue.remove(file);
                        imageQueue.add(file);
                    }
                }
                Collections.sort(videoQueue);
                Collections.sort(imageQueue);
            }

            // Thumbnails are requested for every tracked file, selected or not.
            handler.downloadThumbs(allFiles);
            if (videoLocked) {
                VLog.v("DeviceDownloadMgr", " don't download when isLockVideoDowning");
            } else {
                // Waits 5000 ms unless startNow asks for an immediate start.
                startDownloadThread2(null, startNow ? 0 : 5000);
            }
        }

        // Refresh, recount and notify outside the lock, then hand the reported list to
        // markAllPending.
        manager.indexWorker.refresh();
        manager.sendMessage(197893, null);
        device.remoteFileNum = manager.photoDao.countByAlbumFinished(VAlbum.getAlbumIdByFile(device)) + manager.videoDao.countByAlbum(VAlbum.getAlbumIdByFile(device));
        manager.sendMessage(197892, device);

        manager.markAllPending(files);
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    /**
     * Adds files to the exclusion set or removes them from it; null does nothing. Exclusion takes
     * effect only at the next updateFileList or reloadQueues, since queued files are not removed
     * here.
     */
    public void setFilesExcluded(boolean excluded, List<VBaseFile> files) {
        if (files == null) {
            return;
        }
        for (VBaseFile f : files) {
            if (excluded && !excludedFiles.contains(f)) {
                excludedFiles.add(f);
            } else if (!excluded && excludedFiles.contains(f)) {
                excludedFiles.remove(f);
            }
        }
    }

    /**
     * Clears all queues, deselecting their files, turns the gate off and raises both stop flags,
     * so workers exit at their next needsDownload check. allFiles is kept, so reloadQueues can
     * resume.
     */
    public void pauseDownload() {
        clearQueues();
        setNeedDownload(false);
        handler.photoStopped = true;
        handler.videoStopped = true;
    }

    /**
     * Checks the priority, image and video queues under listLock; returns false for null.
     */
    public boolean isQueued(VBaseFile file) {
        if (file == null) {
            return false;
        }
        synchronized (listLock) {
            if (priorityVideoQueue.contains(file)) {
                return true;
            }
            if (imageQueue.contains(file)) {
                return true;
            }
            if (videoQueue.contains(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds all three queues from allFiles, deselecting and skipping excluded files and
     * resetting each queued file's rotation count, then starts a round at once. Unlike
     * updateFileList it ignores videoLocked, and type-3 videos go to the priority queue.
     */
    public void reloadQueues() {
        synchronized (listLock) {
            videoQueue.clear();
            priorityVideoQueue.clear();
            imageQueue.clear();
            for (VBaseFile file : allFiles) {
                if (excludedFiles.contains(file)) {
                    file.isCheck = false;
                    continue;
                }
                file.isCheck = true;
                file.rotation = 0;
                if (file.isVideo()) {
                    if (file.type == 3) {
                        priorityVideoQueue.add(file);
                    } else {
                        videoQueue.add(file);
                    }
                } else {
                    imageQueue.add(file);
                }
            }

            Collections.sort(videoQueue);
            Collections.sort(imageQueue);
            Collections.sort(priorityVideoQueue);
        }

        // An empty list makes enqueue return at once, so this only turns the gate on and starts
        // the round.
        startDownloadThread2(new ArrayList<VBaseFile>(), 0);
    }

    /**
     * Deselects every queued file before clearing, so isCheck matches queue membership; allFiles
     * is untouched.
     */
    public void clearQueues() {
        synchronized (listLock) {
            for (VBaseFile file : priorityVideoQueue) {
                file.isCheck = false;
            }
            for (VBaseFile file : videoQueue) {
                file.isCheck = false;
            }
            for (VBaseFile file : imageQueue) {
                file.isCheck = false;
            }
            priorityVideoQueue.clear();
            videoQueue.clear();
            imageQueue.clear();
        }
    }

    /**
     * Drops the callback, unlocks, requests a thumbnail pass with a null list and reloads the
     * queues, which restarts downloading.
     */
    public void resetAll() {
        clearCallback();
        videoLocked = false;
        handler.downloadThumbs(null);
        reloadQueues();
    }

    public void clearCallback() {
        callback = null;
    }

    @Override
    public boolean msgArrival(int msgId, Object msgData) {
        switch (msgId) {
            case 393473:
                VLog.v("DeviceDownloadMgr", "isAutoDownFileOnWifi = " + SdkManager.getInstance().configMgr.config.autoDownFileOnWifi);
                if (SdkManager.getInstance().configMgr.config.autoDownFileOnWifi) {
                    VLog.v("DeviceDownloadMgr", "start download.");
                    reloadQueues();
                } else {
                    VLog.v("DeviceDownloadMgr", "stop download.");
                    pauseDownload();
                }
                break;
            case 263169:
                stop();
                device.remoteFileNum = manager.photoDao.countByAlbumFinished(VAlbum.getAlbumIdByFile(device)) + manager.videoDao.countByAlbum(VAlbum.getAlbumIdByFile(device));
                manager.sendMessage(197892, device);
                break;
            case 263170:
            case 263171:
                new VRunnable("updateDownloadList") {
                    @Override
                    public void vrun() {
                        if (device.isChildOfParent()) {
                            RemoteOperator.sendCommand(device, CommandType.RES_EVENT_QUERY_REAR, null);
                        } else {
                            RemoteOperator.sendCommand(device, CommandType.RES_EVENT_QUERY, null);
                        }
                    }
                }.start();
                break;
        }
        return false;
    }

    /**
     * Removes files from the queues but keeps them in allFiles, so reloadQueues can queue them
     * again.
     */
    public void discardFileList(List<VBaseFile> files) {
        removeFiles(files, false);
    }

    /**
     * Forgets every tracked file, turns the gate off and disables the thumbnail queue. A copy of
     * allFiles is passed because removeFiles removes those same elements from allFiles. Both stop
     * flags are then lowered, undoing any that removeFiles raised, and pendingThumbs is cleared
     * under its own lock.
     */
    public void stop() {
        synchronized (listLock) {
            removeFiles(new ArrayList<VBaseFile>(allFiles), true);
            setNeedDownload(false);
            handler.thumbQueueEnabled = false;
            handler.photoStopped = false;
            handler.videoStopped = false;
            synchronized (handler.pendingThumbs) {
                handler.pendingThumbs.clear();
            }
        }
    }

    @Override
    public void onStateChanged(boolean connecting) {
        videoLocked = false;
        setNeedDownload(false);
        handler.thumbQueueEnabled = false;
        excludedFiles.clear();
    }
}
