/*
 * Keeps queues of media files from the connected remote device and downloads them to local paths
 * on background threads, recording each file through the service's image and video managers.
 * addToQueue filters incoming files against urlSet and the stored records. enqueue then sorts them
 * into videoQueue and imageQueue and calls startDownloadAfter, whose round thread keeps at most
 * one video worker and one image worker going while canAutoDownload holds. Each worker repeatedly
 * passes the head of its queue to downloadVideo or downloadImage, and the transfer callbacks call
 * cancelDownload to take a finished, already-present or thrice-failed file off its queue.
 * setDevice must run before queueing or downloading, since those paths read device and album
 * without null checks. Thumbnails are fetched separately by a single thread that drains
 * thumbNames.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.table.BaseTable;
import com.bririrex.app.sdk.bz.media.TransferTask;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.http.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 远程文件下载管理器
 *
 */
public class DownloadManager2 {
    private BgProcessService       service;
    private DeviceInfo             device;
    private VAlbum                 album;
    /**
     * Local paths already accepted by addToQueue; a path found here is not queued again until
     * deleteTask or reset removes it.
     */
    private HashSet<String>        urlSet      = new HashSet<String>();
    /**
     * True while the thumbnail thread is draining thumbNames; queueThumbDownload starts a new
     * thread only when it is false.
     */
    private boolean                thumbRunning= false;
    /**
     * Guards the queues, thumbNames and urlSet in addToQueue, reset, clearQueues, cancelDownload
     * and the workers' peek at the queue head.
     */
    private Object                 queueLock = new Object();
    /**
     * Set by startAutoDownload when it launches the video worker and cleared by that worker when
     * its loop ends, so only one video worker runs per flag.
     */
    private boolean                videoRunning= false;
    private boolean                imageRunning= false;
    /**
     * True from the moment startDownloadAfter schedules a round until that round's
     * startAutoDownload returns; onFileRemoved ignores removals while it is false.
     */
    private boolean                roundRunning= false;
    /**
     * First condition checked by canAutoDownload; every startDownloadAfter call sets it and reset
     * clears it.
     */
    private boolean                autoDownload= false;
    /**
     * Serializes startDownloadAfter so two callers cannot both see roundRunning false and start
     * two rounds.
     */
    private Object                 delayLock = new Object();
    /**
     * Returned by the image callback's isCancelled; set by setCancelled and cleared at the start
     * of each downloadImage.
     */
    private boolean                imageCancelled = false;
    private boolean                videoCancelled = false;
    /**
     * Let one video download and one image download run at the same time, but never two of the
     * same kind.
     */
    private Object                 videoLock = new Object();
    private Object                 imageLock = new Object();
    /**
     * Progress of the latest transfer of each kind, replaced when a download starts; getProgress
     * hands these out and onFileRemoved matches file names against their path.
     */
    private TransferTask           videoTask;
    private TransferTask           imageTask;
    /**
     * Receives transfer events: onOpen after onTotal, onCreate on each progress report, onUpgrade
     * on success or an already present file, onDowngrade on error and onClose when stopped.
     */
    public  BaseTable              listener;
    private ArrayList<VBaseFile>   imageQueue;
    private ArrayList<VBaseFile>   videoQueue;
    /**
     * Bare file names taken from local paths whose thumbnails still need fetching.
     */
    private ArrayList<String>      thumbNames;

    /**
     * Placeholder tasks mean getProgress never returns null before the first download; device and
     * album stay null until setDevice.
     */
    public DownloadManager2(BgProcessService service) {
        this.service = service;
        imageQueue = new ArrayList<VBaseFile>();
        videoQueue = new ArrayList<VBaseFile>();
        thumbNames = new ArrayList<String>();
        videoTask  = new TransferTask();
        imageTask  = new TransferTask();
    }

    /**
     * Finds the first entry whose name matches, sets its isCheck to downloadable, removes it and
     * returns it; returns null for a null or empty queue or when nothing matches. Callers hold
     * queueLock.
     */
    private VBaseFile takeFromQueue(List<VBaseFile> queue, String name,
            boolean downloadable) {
        VBaseFile elem = null;
        if (queue != null && !queue.isEmpty()) {
            for (VBaseFile e : queue) {
                if (e.name.equals(name)) {
                    e.isCheck = downloadable;
                    elem = e;
                    break;
                }
            }
            queue.remove(elem);
        }
        return elem;
    }

    /**
     * Cancels a downloaded media's queue entry, drops its path from urlSet so a later addToQueue
     * accepts it again, and reports it to the device through notifyResDelete unless its type is 3.
     */
    private void deleteTask(final VBaseFile media) {
        if (media == null) {
            return ;
        }
        ArrayList<VBaseFile> medias = new ArrayList<VBaseFile>();
        medias.add(media);
        ArrayList<VBaseFile> delResFiles = new ArrayList<VBaseFile>();
        for (VBaseFile m : medias) {
            m.isCheck = false;
            cancelDownload(m.name);
            urlSet.remove(m.localUrl);
            // Type 3 files are unmarked and cancelled but not reported for remote deletion.
            if (m.type == 3) {
                continue;
            }
            delResFiles.add(m);
        }
        //已经下载下来的文件通知camera删除
        notifyResDelete(delResFiles);
    }

    /**
     * Called from addToQueue, which already holds queueLock, so appending names and testing
     * thumbRunning happen under the same lock the thread checks before it stops.
     */
    private void queueThumbDownload(ArrayList<VBaseFile> files) {
        for (VBaseFile m : files) {
            thumbNames.add(FileUtils.getUrlFileName(m.localUrl));
        }
        if (thumbRunning) {
            return ;
        }
        thumbRunning = true;
        VThreadPool.start(new VRunnable("downloadThumb") {
            // Last size reported by the connection, compared with the file length after the
            // download to detect an incomplete thumbnail.
            long lastProgress = 0;
            TransferCallback callback = new TransferCallback() {
                @Override
                public void onProgress(long progress) {
                    lastProgress = progress;
                }
                @Override
                public void onError(DownloadError error) {
                    VLog.e("DownloadMgr", error);
                }
                @Override
                public void onMessage(String path) {
                    VLog.v("DownloadMgr", "onFinish " + path);
                }
                @Override
                public void onTotal(long total) {}
                // Thumbnail fetches have no cancel flag; each runs until the connection returns.
                @Override
                public boolean isCancelled() {
                    return false;
                }
                @Override
                public void onFileName(String filename) {}
            };

            @Override
            public void vrun() {
                while (true) {
                    String filename;
                    // Clearing thumbRunning inside the same lock as the empty check means a name
                    // added later is either taken by this loop or starts a fresh thread.
                    synchronized (queueLock) {
                        if (thumbNames.isEmpty()) {
                            thumbRunning = false;
                            break;
                        }
                        filename = thumbNames.remove(0);
                    }
                    // A name such as IMG1 is stored locally as "<thumb dir>IMG1_thumb.JPG" and
                    // requested from the camera as "IMG1_T.jpg".
                    String path = StoragePaths.getThumbDirForCamera(device, 0) + filename
                            + "_thumb.JPG";
                    File file = new File(path);
                    String remoteUrl = filename + "_T.jpg";
                    // An existing thumbnail is skipped, so queueing the same name again costs no
                    // transfer.
                    if (file.exists()) {
                        continue;
                    }
                    try {
                        device.getConnection(DeviceInfo.TYPE_CAMERA).download(
                                remoteUrl, file, callback, device.isCropSupported());
                        // A file under 1000 bytes, or whose length differs from the last reported
                        // progress, is deleted so a later run can fetch it again.
                        if (file.length() < 1000 || file.length() != lastProgress) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        file.delete();
                        VLog.e("DownloadMgr", e);
                    }
                }
            }
        });
    }

    /**
     * 远程设备文件删除通知
     * @param media             要删除的文件
     */
    private void notifyResDelete(final List<VBaseFile> media) {
        // The background thread reads this copy, so later changes to the caller's list do not
        // reach it.
        final List<VBaseFile> medias = new ArrayList<VBaseFile>();
        medias.addAll(media);
        VThreadPool.start(new VRunnable("res_event_del") {
            @Override
            public void vrun() {
                // Link mode 0 sends one command with the whole list, mode 1 one command per file,
                // and any other mode sends nothing.
                if (device.linkMode == 0) {
                    RemoteOperator.sendCommand(device, CommandType.RES_EVENT_DEL, medias);
                } else if (device.linkMode == 1) {
                    for (VBaseFile e : medias) {
                        RemoteOperator.sendCommand(device, CommandType.RES_EVENT_DEL, e);
                    }
                }
            }
        });
    }

    //将新来的数据加入队列里
    private boolean enqueue(Collection<VBaseFile> files) {
        // Marks each file checked and appends it to its kind's queue unless an equal entry is
        // already there; returns false only for null. Runs under queueLock from addToQueue.
        if (files == null) {
            return false;
        }
        for (VBaseFile f : files) {
            f.isCheck = true;
            if (f.isVideo()) {
                if (videoQueue.contains(f)) {
                    continue;
                }
                videoQueue.add(f);
            } else {
                if (imageQueue.contains(f)) {
                    continue;
                }
                imageQueue.add(f);
            }
        }

        // Workers always take index 0, so sorting after each batch makes them follow VBaseFile's
        // natural order rather than arrival order.
        Collections.sort(videoQueue);
        Collections.sort(imageQueue);
        // Zero delay: the round starts at once unless one is already running, in which case that
        // round's loop picks up the new entries.
        startDownloadAfter(0);
        return true;
    }

    //加载下载相关的记录(所在的相册)
    private void loadRecord(DeviceInfo device) {
        // Finds the album for the device's bssid, creating and storing one if none exists;
        // addToQueue later stamps album.id on every newly queued file.
        if (device == null) {
            return ;
        }
        List<VAlbum> albums = service.imageMgr.queryByDevice(device.bssid);
        if (albums.isEmpty()) {
            album = new VAlbum();
            album.name = DeviceFeatures.stripModelPrefix(device.ssid, device);
            album.devName = device.bssid;
            album.createTime = System.currentTimeMillis();
            service.imageMgr.insertAlbum(album);
            // Re-reads after the insert so album is the stored record; if the query is still
            // empty, album keeps the unsaved new object.
            albums = service.imageMgr.queryByDevice(device.bssid);
            if (albums.isEmpty()) {
                return;
            }
            album = albums.get(0);
        } else {
            album = albums.get(0);
        }
    }

    /**
     * 文件是否可下载
     * @param media             要判断的文件
     * @return                  返回判断结果
     */
    private boolean isDownloadable(VBaseFile media) {
        // Decides after a successful download whether deleteTask runs: false for null, type 3 or
        // 0, or the Custom_NE app type, true otherwise.
        if (media == null) {
            return false;
        }

        if (media.type == 3 || media.type == 0
                || SdkConfig.appType == SdkConfig.AppType.Custom_NE) {
            return false;
        }

        return true;
    }

    //重置队列及状态
    private void reset() {
        // Unlike clearQueues, entries keep their isCheck flag; workers already running stop once
        // canAutoDownload sees autoDownload false or empty queues.
        synchronized (queueLock) {
            setAutoDownload(false);
            thumbNames.clear();
            imageQueue.clear();
            videoQueue.clear();
            urlSet .clear();
        }
    }

    /**
     * Unmarks every queued file, then empties both queues. Called from isCancelled when a mode 1
     * device stops downloads, which also ends the round because canAutoDownload needs a non-empty
     * queue.
     */
    private void clearQueues() {
        synchronized (queueLock) {
            for (VBaseFile media : videoQueue) {
                media.isCheck = false;
            }
            for (VBaseFile media : imageQueue) {
                media.isCheck = false;
            }
            videoQueue.clear();
            imageQueue.clear();
        }
    }

    //可以进行自动下载后，真正开始自动下载
    private boolean startAutoDownload() {
        // Runs on the round thread and always returns false; the loop ends once canAutoDownload
        // fails, for example when both queues are empty. It sleeps one second while a worker is
        // busy and relaunches a worker only for an idle kind with queued files.
        while (canAutoDownload()) {
            if (videoRunning || imageRunning) {
                //休眠下
                TimeUtils.sleep(1 * 1000);
            }
            if (!videoRunning && !videoQueue.isEmpty()) {
                videoRunning = true;
                VThreadPool.start(new VRunnable("doAutoDownload_video_thread") {
                    @Override
                    public void vrun() {
                        // The worker only peeks at the head; the entry leaves the queue through
                        // cancelDownload on success, on an existing file or on the third error, so
                        // a failing file is retried until then.
                        while (!videoQueue.isEmpty() && canAutoDownload()) {
                            VVideo  media = null;
                            synchronized (queueLock) {
                                if (!videoQueue.isEmpty()) {
                                    // The queue may have emptied between the loop test and the
                                    // lock; media then stays null and downloadVideo returns null
                                    // at once.
                                    media = (VVideo) videoQueue.get(0);
                                }
                            }
                            downloadVideo(media);
                        }
                        videoRunning = false;
                    }
                });
            }
            if (!imageRunning && !imageQueue.isEmpty()) {
                imageRunning = true;
                VThreadPool.start(new VRunnable("doAutoDownload_img_thread") {
                    @Override
                    public void vrun() {
                        while (!imageQueue.isEmpty() && canAutoDownload()) {
                            VImage media = null;
                            synchronized (queueLock) {
                                if (!imageQueue.isEmpty()) {
                                    media = (VImage) imageQueue.get(0);
                                }
                            }
                            downloadImage(media);
                        }
                        imageRunning = false;
                    }
                });
            }
        }
        return false;
    }

    /**
     * Under imageLock, fetches one image to media.localUrl over the camera connection (mode 0) or
     * HTTP (mode 1). Returns the stored or new VImage with its thumbnail generated when the local
     * file exists afterwards, else null, and returns null at once when a mode 1 device has stopped
     * downloads.
     */
    public VImage downloadImage(final VImage media) {
        if (media == null) {
            return null;
        }
        synchronized (imageLock) {
            if (device.linkMode == 1
                    && device.downloadStopped) {
                return null;
            }
            // Any setCancelled call made before this point is discarded; only one made during this
            // transfer stops it.
            this.imageCancelled = false;
            final File localFile = new File(media.localUrl);
            // Replaced before the transfer so getProgress(false) and onFileRemoved refer to this
            // file.
            imageTask = new TransferTask(media.localUrl, media.name);
            TransferCallback callback = new TransferCallback() {
                VImage vImage = null;
                @Override
                public void onProgress(long size) {
                    // Each report stores the size and inserts or updates the record; vImage kept
                    // here is the record onMessage later marks synced, so completion depends on at
                    // least one progress report.
                    media.fileSize    = size;
                    imageTask.totalSize = size;
                    vImage = service.eventMgr.findByPathChecked(media.localUrl, false);
                    if (vImage == null) {
                        vImage = media;
                        service.eventMgr.insertImage(vImage);
                    } else {
                        vImage.fileSize = size;
                        service.eventMgr.updateImage(vImage);
                    }
                    if (listener != null) {
                        listener.onCreate(imageTask);
                    }
                }
                @Override
                public void onError(DownloadError error) {
                    //下载失败3次后放弃下载
                    if (++media.rotation >= 3) {
                        cancelDownload(media.name);
                    }
                    VLog.w("DownloadMgr", media.name
                            + " download error, downSize = " + localFile.length());
                    localFile.delete();
                    if (listener != null) {
                        listener.onDowngrade(imageTask);
                    }
                }
                @Override
                public void onMessage(String path) {
                    // A result under 1000 bytes or shorter than the last reported size is treated
                    // as failed and routed through onError, so it counts toward the three tries.
                    if (localFile.length() < 1000 || localFile.length() < media.fileSize) {
                        if (SdkConfig.saveErrorFiles) {
                            //不完整或错误的文件拷贝出去
                            String errLogPath = StoragePaths.externalAppDir + "/errorFile/";
                            FileUtils.createIfNoExists(errLogPath);
                            FileUtils.copyFile(path, errLogPath + FileUtils.getFileName(path));
                        }
                        onError(null);
                    } else {
                        // Removing the entry first lets the worker advance; the record is then
                        // marked synced and the file rescanned.
                        cancelDownload(media.name);
                        vImage.isSynced = true;
                        service.eventMgr.updateImageFields(vImage);
                        service.eventMgr.scanFiles(new String[]{vImage.localUrl});
                        VLog.w("DownloadMgr", media.name
                                + " download finish, downSize = " + localFile.length());
                        // Downloadable files are also reported to the device for deletion through
                        // deleteTask.
                        if (isDownloadable(media)) {
                            deleteTask(media);
                        }
                        if (listener != null) {
                            listener.onUpgrade(imageTask);
                        }
                    }
                }
                @Override
                public boolean isCancelled() {
                    // A mode 1 device that stopped downloads drops both queues as well as this
                    // transfer.
                    if (device.linkMode == 1
                            && device.downloadStopped) {
                        clearQueues();
                        return true;
                    } else {
                        return imageCancelled;
                    }
                }
                @Override
                public void onTotal(long total) {
                    imageTask.doneSize = total;
                    if (listener != null) {
                        listener.onOpen(imageTask);
                    }
                }
                @Override
                public void onFileName(String filename) {
                    // Treated as the stopped signal: the partial file is deleted and the listener
                    // gets onClose.
                    VLog.w("DownloadMgr", media.name + " download stopped"
                            + ", downSize = " + localFile.length());
                    localFile.delete();
                    if (listener != null) {
                        listener.onClose(imageTask);
                    }
                }
            };

            // An existing local file counts as already downloaded and skips the transfer.
            if (!localFile.exists()) {
                // If onError ran during the transfer, rotation is already one higher than this
                // snapshot, so the catch does not count the same failure twice.
                final int tries = media.rotation;
                try {
                    if (device.linkMode == 0) {
                        device.getConnection(DeviceInfo.TYPE_CAMERA).download(
                                media.name, localFile, callback, device.isCropSupported());
                    } else if (device.linkMode == 1) {
                        HttpDownloader downloader = new HttpDownloader();
                        // Backslashes become slashes and FileUtils strips the drive part before
                        // the path is appended to the device address.
                        String fileUrl = FileUtils.getFilePathNoDriver(media.remoteUrl.replace("\\", "/"));
                        downloader.download("http://" + device.ipAddrStr + fileUrl,
                                localFile, callback, false);
                    }
                } catch (Exception e) {
                    // Errors thrown by the transfer count as one failed try, unless the transfer
                    // already reported them. The partial file is deleted so the next try starts
                    // from an empty file.
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    if (media.rotation == tries) {
                        callback.onError(null);
                    }
                }
            } else {
                // Removes the entry so the worker advances and reports completion with both sizes
                // set to the file's length.
                cancelDownload(media.name);
                if (listener != null) {
                    imageTask.totalSize = imageTask.doneSize = localFile.length();
                    listener.onUpgrade(imageTask);
                }
                VLog.v("DownloadMgr", "file " + media.name + " has exist.");
            }
            VImage newImg = null;
            // Failed or stopped transfers delete the file, so null is returned for them.
            if (localFile.exists()) {
                newImg = service.eventMgr.findByPathChecked(media.localUrl, false);
                if (newImg == null) {
                    newImg = new VImage(localFile);
                }
                newImg.generateThumb();
            }
            return newImg;
        }
    }

    /**
     * Same flow as downloadImage under videoLock, using the video manager's records; the two kinds
     * can run concurrently.
     */
    public VVideo downloadVideo(final VVideo media) {
        if (media == null) {
            return null;
        }
        synchronized (videoLock) {
            if (device.linkMode == 1
                    && device.downloadStopped) {
                return null;
            }
            this.videoCancelled = false;
            final File localFile = new File(media.localUrl);
            videoTask = new TransferTask(media.localUrl, media.name);
            TransferCallback callback = new TransferCallback() {
                VVideo vVideo = null;
                @Override
                public void onProgress(long size) {
                    videoTask.totalSize = size;
                    media.fileSize    = size;
                    // vVideo kept here is the record onMessage marks synced, so completion needs
                    // at least one progress report first.
                    vVideo = service.videoMgr.findByPath(media.localUrl, false);
                    if (vVideo == null) {
                        vVideo = media;
                        service.videoMgr.insertVideo(vVideo);
                    } else {
                        vVideo.fileSize = size;
                        service.videoMgr.updateVideo(vVideo);
                    }
                    if (listener != null) {
                        listener.onCreate(videoTask);
                    }
                }
                @Override
                public void onError(DownloadError error) {
                    //下载失败3次后放弃下载
                    if (++media.rotation >= 3) {
                        cancelDownload(media.name);
                    }
                    VLog.w("DownloadMgr", media.name
                            + " download error, downSize = " + localFile.length());
                    localFile.delete();
                    if (listener != null) {
                        listener.onDowngrade(videoTask);
                    }
                }
                @Override
                public void onMessage(String path) {
                    // Under 1000 bytes or shorter than the reported size counts as a failed try
                    // through onError.
                    if (localFile.length() < 1000 || localFile.length() < media.fileSize) {
                        if (SdkConfig.saveErrorFiles) {
                            //不完整或错误的文件拷贝出去
                            String errLogPath = StoragePaths.externalAppDir + "/errorFile/";
                            FileUtils.createIfNoExists(errLogPath);
                            FileUtils.copyFile(path, errLogPath + FileUtils.getFileName(path));
                        }
                        onError(null);
                    } else {
                        cancelDownload(media.name);
                        vVideo.isSynced = true;
                        // Records are updated by path here, unlike the image path's field update.
                        service.videoMgr.updateVideoByPath(vVideo);
                        service.videoMgr.scanFiles(new String[]{vVideo.localUrl});
                        VLog.v("DownloadMgr", media.name
                                + " download finish, downSize = " + localFile.length());
                        if (isDownloadable(media)) {
                            deleteTask(media);
                        }
                        if (listener != null) {
                            listener.onUpgrade(videoTask);
                        }
                    }
                }
                @Override
                public boolean isCancelled() {
                    // A mode 1 device that stopped downloads empties both queues and cancels this
                    // transfer.
                    if (device.linkMode == 1
                            && device.downloadStopped) {
                        clearQueues();
                        return true;
                    } else {
                        return videoCancelled;
                    }
                }
                @Override
                public void onTotal(long total) {
                    videoTask.doneSize = total;
                    if (listener != null) {
                        listener.onOpen(videoTask);
                    }
                }
                @Override
                public void onFileName(String filename) {
                    VLog.w("DownloadMgr", media.name + " download stopped"
                            + ", downSize = " + localFile.length());
                    localFile.delete();
                    if (listener != null) {
                        listener.onClose(videoTask);
                    }
                }
            };

            // An existing local file is reported as finished without a transfer.
            if (!localFile.exists()) {
                // Snapshot used by the catch to avoid counting a failure onError already counted.
                final int tries = media.rotation;
                try {
                    if (device.linkMode == 0) {
                        device.getConnection(DeviceInfo.TYPE_CAMERA).download(
                                media.name, localFile, callback, device.isCropSupported());
                    } else if (device.linkMode == 1) {
                        HttpDownloader downloader = new HttpDownloader();
                        String fileUrl = FileUtils.getFilePathNoDriver(media.remoteUrl.replace("\\", "/"));
                        downloader.download("http://" + device.ipAddrStr + fileUrl,
                                localFile, callback, false);
                    }
                } catch (Exception e) {
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    if (media.rotation == tries) {
                        callback.onError(null);
                    }
                }
            } else {
                cancelDownload(media.name);
                if (listener != null) {
                    videoTask.totalSize = videoTask.doneSize = localFile.length();
                    listener.onUpgrade(videoTask);
                }
                VLog.v("DownloadMgr", "file " + media.name + " has exist.");
            }
            VVideo newVideo = null;
            // Only a file still on disk yields a result; error and stop handlers delete it.
            if (localFile.exists()) {
                newVideo = service.videoMgr.findByPath(media.localUrl, false);
                if (newVideo == null) {
                    newVideo = new VVideo(localFile);
                }
                newVideo.generateThumb();
            }
            return newVideo;
        }
    }

    //当前远程设备对象信息更新接口
    public void setDevice(DeviceInfo device) {
        // Clears everything queued for the previous device, then loads or creates the album before
        // anything is queued, since addToQueue reads album.id, and finally asks the service to
        // query the device's events.
        this.device = device;
        reset();
        loadRecord(this.device);
        service.queryEvents(this.device);
    }

    public void onFileRemoved(String filename) {
        // Only a running round has transfers to stop; cancelDownload calls this for every
        // cancelled name.
        if (!isRoundRunning()) {
            return;
        }
        if (filename == null) {
            return;
        }
        // The name is compared with the file name FileUtils takes from each current task path; a
        // match sets that kind's cancel flag, stopping the transfer through isCancelled.
        boolean isVideo = (filename.equals(FileUtils.getFileName(getProgress(true).path)));
        if (isVideo || filename.equals(FileUtils.getFileName(getProgress(false).path))) {
            setCancelled(isVideo);
        }
    }

    /**
     * 直接添加文件下载到下载队列
     * @param files 要添加的文件列表
     * @param downloadThumb 是否下载缩略图
     */
    public void addToQueue(List<VBaseFile> files, boolean downloadThumb, boolean now) {
        // Sorts the caller's list in place. Paths already in urlSet are not queued again, though
        // an image whose attachVideoUrl changed gets its stored record updated. New paths get a
        // record if none exists and are skipped when the stored one is deleted or synced.
        synchronized (queueLock) {
            Collections.sort(files);
            ArrayList<VBaseFile> needDownList  = new ArrayList<VBaseFile>();
            //去掉已经下载的
            for (VBaseFile m : files) {
                // urlSet.add runs before the deleted or synced check, so a skipped path also stays
                // in urlSet and is ignored by later calls until reset or deleteTask.
                if (!urlSet.add(m.localUrl)) {
                    if (!m.isVideo()) {
                        VImage image = (VImage) m;
                        if (!StringUtils.isEmpty(image.attachVideoUrl)) {
                            VImage vEvent = service.eventMgr.findByPathChecked(m.localUrl, false);
                            if (vEvent != null && !image.attachVideoUrl.equals(vEvent.attachVideoUrl)) {
                                vEvent.attachVideoUrl = image.attachVideoUrl;
                                service.eventMgr.updateImage(vEvent);
                            }
                        }
                    }
                } else {
                    // album must already be set by setDevice through loadRecord.
                    m.albumsId = album.id;
                    m.isCheck = true;
                    if (m.isVideo()) {
                        VVideo vVideo = (VVideo) m;
                        VBaseFile oldVideo = service.videoMgr.findByPath(m.localUrl, false);
                        if (oldVideo == null) {
                            service.videoMgr.insertVideo(vVideo);
                        } else {
                            //已经标记删除，或者已经标记同步的，都不要求下载
                            if (oldVideo.isDeleted || oldVideo.isSynced) {
                                continue;
                            }
                        }
                    } else {
                        VImage vEvent = (VImage) m;
                        VBaseFile oldEvent = service.eventMgr.findByPathChecked(m.localUrl, false);
                        if (oldEvent == null) {
                            service.eventMgr.insertImage(vEvent);
                        } else {
                            //已经标记删除，或者已经标记同步的，都不要求下载
                            if (oldEvent.isDeleted || oldEvent.isSynced) {
                                continue;
                            }
                        }
                    }
                    needDownList.add(m);
                }
            }
            //更新待下载数量
            service.connectMgr.updateNeedDownNum(device.bssid, needDownList.size());
            VLog.v("DownloadMgr", "new need Down size: " + needDownList.size());
            if (!needDownList.isEmpty()) {
                //加入下载列表
                enqueue(needDownList);
                if (downloadThumb) {
                    queueThumbDownload(needDownList);
                }
            }
        }
    }

    /**
     * 设置是否自动下载
     * @param doit 设置结果
     */
    public void setAutoDownload(boolean doit) {
        autoDownload = doit;
    }

    public boolean isRoundRunning() {
        return roundRunning;
    }

    /**
     * 多少毫秒以后开始自动下载
     * @param delay 延时毫秒数
     * @return      true，条件满足启动下载过程，否则，不满足不启动下载
     */
    public boolean startDownloadAfter(final int delay) {
        // Auto download stays enabled even when the checks below refuse to start a round.
        setAutoDownload(true);//需要下载才调用，要求设置自动下载
        synchronized (delayLock) {
            // Returns false with no device, with a round already running or when canAutoDownload
            // fails, for example with empty queues.
            if (device == null || isRoundRunning() || !canAutoDownload()) {
                return false;
            }
            VLog.i("DownloadMgr", "start download remote file after delay " + delay + " millisecond.");
            roundRunning = true;
            String threadName = device.deviceName + "_download_thread";
            VThreadPool.start(new VRunnable(threadName) {
                @Override
                public void vrun() {
                    // The delay runs on the pool thread, so the caller is not blocked; enqueue
                    // passes 0 for an immediate start.
                    TimeUtils.sleep(delay);
                    startAutoDownload();
                    roundRunning = false;
                    VLog.i("DownloadMgr", "one round download is finish.");
                }
            });
            return true;
        }
    }

    public TransferTask getProgress(boolean isVideo) {
        // Returns the live task field, which the next download of that kind replaces.
        return isVideo ? videoTask : imageTask;
    }

    /**
     * 取消下载
     * @param name 要取消的文件名
     */
    public void cancelDownload(String name) {
        // Empty or null names are ignored; otherwise the active transfer of that file is flagged
        // cancelled first, then the entry is removed from the video queue or, failing that, the
        // image queue with isCheck cleared.
        if (StringUtils.isEmpty(name)) {
            return ;
        }
        onFileRemoved(name);
        synchronized (queueLock) {
            boolean isRemove = (null != takeFromQueue(videoQueue, name, false));
            if (!isRemove) {
                takeFromQueue(imageQueue, name, false);
            }
        }
        // The remaining count is read after the lock is released.
        service.connectMgr.updateNeedDownNum(device.bssid, videoQueue.size() + imageQueue.size());
    }

    public boolean canAutoDownload() {
        // Shared gate for starting a round, keeping its loop and keeping each worker's loop: auto
        // download on, connected to the device and the device connected.
        if (!autoDownload || !service.syncManager.netChecker.isConnectedToDevice() || !device.isConnected) {
            return false;
        }

        // Empty queues end the round and both workers.
        if (imageQueue.isEmpty() && videoQueue.isEmpty()) {
            return false;
        }

        //设备端已停止下载时不进行自动下载
        if (device.linkMode == 1 && device.downloadStopped) {
            return false;
        }

        return true;
    }

    /**
     * Only sets the flag; the next downloadImage or downloadVideo clears it again.
     */
    public void setCancelled(boolean isVideo) {
        if (isVideo) {
            videoCancelled = true;
        } else {
            imageCancelled = true;
        }
    }

}
