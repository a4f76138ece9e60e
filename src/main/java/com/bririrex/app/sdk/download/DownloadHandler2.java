/*
 * Downloads photos, videos and thumbnail images from a connected device into local files, then
 * records each finished file in the photo or video DAO and reports its progress to a BaseTable
 * status listener and a DeviceDownloadManager listener. A photo or video download runs under its
 * own lock. Each builds a TransferCallback in which onProgress inserts or updates the database
 * record, onMessage checks the file size and finishes the record, and onError or onFileName
 * deletes the partial file. photoTask and videoTask describe the current transfer, and their
 * isPaused flag stays true while it runs, which is what isDownloading reads. downloadThumbs queues
 * names into pendingThumbs and starts a background worker only when none is already marked as
 * running.
 */
package com.bririrex.app.sdk.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.JpegGpsInfo;
import com.bririrex.app.sdk.bz.table.BaseTable;
import com.bririrex.app.sdk.bz.media.TransferTask;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.config.Constants;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.http.HttpDownloader;
import com.bririrex.app.sdk.download.parallel.ParallelDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 设备下载管理器
 */
public class DownloadHandler2 {
    /**
     * Supplies the photo and video DAOs, pairing and overlay helpers, file replacement and the
     * numeric messages sent after downloads.
     */
    private MediaCacheManager manager;
    /**
     * Told when a file finishes or fails too often, and asked to clear its queues when a type 1
     * device is locked.
     */
    private DeviceDownloadManager listener;
    private final DeviceInfo config;
    private final int mode;
    // 设备下载 状态回调
    private BaseTable statusListener;

    /**
     * Replaced by each downloadVideo call, so it always describes the most recent video transfer.
     * isDownloading compares against its path.
     */
    public TransferTask videoTask = new TransferTask();
    public TransferTask photoTask = new TransferTask();

    /**
     * Read by the callbacks' isCancelled. Each download call resets its own flag to false, so a
     * stop must be requested after the call has begun.
     */
    protected boolean photoStopped = false;
    protected boolean videoStopped = false;
    private Object videoLock = new Object();
    private Object photoLock = new Object();
    /**
     * Holds file names waiting for thumbnail download. The list is also the monitor that guards
     * thumbQueueEnabled and thumbWorkerRunning, so all three must be touched only inside
     * synchronized(pendingThumbs).
     */
    protected ArrayList<String> pendingThumbs = new ArrayList<>();
    /**
     * Set true whenever work is queued. The worker leaves its loop as soon as it sees this false.
     */
    protected boolean thumbQueueEnabled = false;
    /**
     * True from the moment downloadThumbs decides to start a worker until that worker finds
     * nothing left. It keeps a second worker from starting.
     */
    protected boolean thumbWorkerRunning = false;

    public DownloadHandler2(MediaCacheManager manager, DeviceDownloadManager listener, DeviceInfo config, int mode,BaseTable httpListener) {
        super();
        this.manager = manager;
        this.listener = listener;
        this.config = config;
        this.mode = mode;
        this.statusListener=httpListener;
    }

    /** 生成存储路径*/
    private String buildImgPath(String imageUrl){
        // Puts the output in the directory of the given path, named f_img_ plus the current
        // milliseconds plus .jpg. For /x/y/a.jpg this gives /x/y/f_img_<millis>.jpg. Two calls
        // within the same millisecond yield the same name.
        VLog.v("DownloadHandler", "imageUrl = " + imageUrl);
        File file = new File(imageUrl);
        String saveImgUrl = file.getParent() + File.separator + "f_img_" + System.currentTimeMillis() + ".jpg";
        VLog.v("DownloadHandler", "saveImgUrl = " + saveImgUrl);
        return saveImgUrl;
    }
    /** 关联配对的图片，并合成保存*/
    private void attachPairedImage(VImage vImage,JpegGpsInfo gpsInfo){
        // Pairing applies only to images of type 1 from models accepted by isVyApiModel. Every
        // other image returns at once.
        if (vImage.type != 1 || !DeviceFeatures.isVyApiModel(config.model2)) {
            return;
        }
        // The partner type is chosen from the text before the first underscore of the local file
        // name. For R_0001.jpg the prefix is R, so an N image is searched for. Any other prefix
        // searches for an R image.
        String type = FileUtils.getFileName(vImage.localUrl).split("_")[0].equals("R") ? "N" : "R";
        VImage attachImg = manager.findVideoNear(vImage.createTime, type);
        // Pairs only with a partner that has not already been paired, so one image is never linked
        // to two others.
        if (attachImg != null && attachImg.attachImage == null) {
            vImage.attachImage = attachImg.localUrl;
            VLog.v("DownloadHandler", "attachImgUrl=" + attachImg.localUrl);
            if (vImage.attachImage != null) {
                // Each record points at the other's local path, and both are saved before any
                // bitmap work. A later decode or memory failure therefore leaves the link in
                // place.
                attachImg.attachImage = vImage.localUrl;
                manager.photoDao.update(attachImg);
                manager.photoDao.update(vImage);
                String url = null, attachImgUrl = null;
                // When an R partner is sought, this image is the non-R one. Either way, url ends
                // up as the non-R image and attachImgUrl as the R image.
                if (type.equals("R")) {
                    url = vImage.localUrl;
                    attachImgUrl = attachImg.localUrl;
                } else {
                    url = attachImg.localUrl;
                    attachImgUrl = vImage.localUrl;
                }
                try {
                    Bitmap bp1 = BitmapFactory.decodeFile(url);
                    Bitmap bp2 = BitmapFactory.decodeFile(attachImgUrl);
                    // Passes the R bitmap first and the non-R bitmap second. The result is written
                    // next to the non-R file and replaces it through replaceFile, with the GPS
                    // data from the download passed along.
                    Bitmap newBitmap = manager.overlayBitmap(bp2, bp1);
                    if (newBitmap != null && !newBitmap.isRecycled()) {
                        String saveImgUrl = buildImgPath(url);
                        ImgUtils.saveBitmapToFile(newBitmap, saveImgUrl);
                        manager.replaceFile(url, saveImgUrl, gpsInfo);
                    }
                } catch (OutOfMemoryError e) {
                    VLog.e("DownloadHandler", "attachImgUrl error:" + e);
                    System.gc();
                    try {
                        Bitmap bp1 = BitmapFactory.decodeFile(url);
                        Bitmap bp2 = BitmapFactory.decodeFile(attachImgUrl);
                        Bitmap newBitmap = manager.overlayBitmap(bp2, bp1);
                        if (newBitmap != null && !newBitmap.isRecycled()) {
                            String saveImgUrl = buildImgPath(url);
                            ImgUtils.saveBitmapToFile(newBitmap, saveImgUrl);
                            manager.replaceFile(url, saveImgUrl, gpsInfo);
                        }
                    } catch (OutOfMemoryError e2) {
                        VLog.e("DownloadHandler", "attachImgUrl error2:" + e2);
                    }
                }
            }
        }

    }
    /** 判断下载前是否需要重新连接设备*/
    private boolean needsDownload(VVideo file){
        // A null file returns false. A file that is still processing, or any file when the app
        // type is Custom_NE, returns true, and downloadVideo then reconnects before transferring.
        if (file != null) {
            if(file.isProcessing)return true;
            if (SdkConfig.appType == SdkConfig.AppType.Custom_NE) {
                return true;
            }
        }
        return false;
    }
    /** 下载视频缩略图*/
    private void downloadThumbVideo(final VVideo file){
        // Fetches the small thumbnail video only for devices whose type is not 1 and that support
        // the small stream, and never for a file that is still processing.
        if (config.type != 1 && config.isSmallStreamSupported() && !file.isProcessing) {
            final File thumnailFile = new File(file.getThumbVideo());
            TransferCallback transferListener = new TransferCallback() {

                @Override
                public void onProgress(long downSize) {
                    // This callback only logs progress. The thumbnail's length is not recorded.
                    VLog.v("DownloadHandler", file.name + ":onStart thumnailVideo");
                }

                @Override
                public void onError(DownloadError errorType) {
                    VLog.w("DownloadHandler", file.getThumbVideoName() + " download thumnailVideo error, downSize = " + thumnailFile.length());
                    thumnailFile.delete();
                }

                @Override
                public void onMessage(String savePath) {
                    // A result under 1000 bytes is treated as a failure. When saveErrorFiles is
                    // set, it is first copied into errorFile/ under the external app directory,
                    // and then onError deletes it.
                    if (thumnailFile.length() < 1000) {
                        if (SdkConfig.saveErrorFiles) {
                            String mkdirPath = StoragePaths.externalAppDir + "errorFile/";
                            FileUtils.createIfNoExists(mkdirPath);
                            FileUtils.copyFile(savePath, mkdirPath + FileUtils.getFileName(savePath));
                        }
                        onError(null);
                    } else {
                        VLog.v("DownloadHandler", file.name + " download thumnailVideo finish, downSize = " + thumnailFile.length());
                    }
                }

                @Override
                public boolean isCancelled() {
                    // Shares the video stop flag, so stopping video downloads also cancels the
                    // thumbnail transfer.
                    return videoStopped;
                }

                @Override
                public void onTotal(long totalSize) {

                }

                @Override
                public void onFileName(String filePath) {
                    VLog.w("DownloadHandler", file.getThumbVideoName() + " download thumnailVideo stopped, downSize = " + thumnailFile.length());
                    thumnailFile.delete();
                }

            };

            // Allows up to three attempts. Once a file exists, the remaining passes only log and
            // skip. Because a failed attempt deletes the file, the next pass tries again.
            int thumDownIndex = 0;
            for (; thumDownIndex < 3; thumDownIndex++) {
                if (videoStopped) {
                    break;
                }
                if (thumnailFile.exists()) {
                    VLog.v("DownloadHandler", "file " + file.getThumbVideoName() + " has exist.");
                    continue;
                }

                try {
                        // Thrown exceptions go to onError, so the partial thumbnail is deleted and
                        // the loop moves on.
                        config.getConnection(DeviceInfo.TYPE_CAMERA).download(file.getThumbVideoName(), thumnailFile, transferListener, config.isCropSupported());
                }catch(Exception e){
                    VLog.e("DownloadHandler", e);
                    transferListener.onError(new DownloadError(e));
                }
            }
        }
    }

    public void downloadPhoto(final VImage file) {
        // Serializes photo downloads on this handler, so photoTask and photoStopped belong to one
        // transfer at a time.
        synchronized (photoLock) {
            // Returns before photoTask is replaced, so isDownloading keeps describing the previous
            // transfer.
            if (config.type == 1 && config.isLocked) {//设备已锁定
                return;
            }
            photoStopped = false;
            final File photoFile = new File(file.localUrl);
            photoTask = new TransferTask(file.localUrl, file.name);
            // isPaused set to true marks the transfer as in progress for isDownloading. It is
            // cleared at the end of this block on every path after this point.
            photoTask.isPaused = true;
            TransferCallback transferListener = new TransferCallback() {
                VImage tmpFile = null;
                @Override
                public void onProgress(long contentLength) {
                    file.fileSize =  contentLength;
                    photoTask.totalSize = contentLength;
                    // Looks up an existing record for the local path. The new file is inserted
                    // only if none exists; otherwise the stored record gets the new size. tmpFile
                    // is kept for onMessage to finish.
                    tmpFile = manager.photoDao.findByPathChecked(file.localUrl,false);
                    if (tmpFile == null) {
                        tmpFile = file;
                        manager.photoDao.insert(file);
                    }else {
                        tmpFile.fileSize =  contentLength;
                        manager.photoDao.update(tmpFile);
                    }
                    statusListener.onCreate(photoTask);//连接
                }

                @Override
                public void onTotal(long totalSize) {
                    // The value passed here is stored as the task's doneSize before the listener
                    // is told the transfer is open.
                    photoTask.doneSize = totalSize;
                    statusListener.onOpen(photoTask);//打开
                }

                @Override
                public void onError(DownloadError errorType) {
                    // Each failure increments rotation on the file before it is handed to
                    // removeIfRetriedTooOften. The partial file is then removed.
                    file.rotation ++;
                    listener.removeIfRetriedTooOften(file);
                    VLog.w("DownloadHandler", file.name + " download error, downSize = " + photoFile.length());
                    photoFile.delete();
                    statusListener.onDowngrade(photoTask);//降级
                }

                @Override
                public void onMessage(String savePath) {
                    // Rejects a file shorter than 1000 bytes or shorter than the length reported
                    // in onProgress. For example, a reported 5,000,000 with 4,990,000 bytes on
                    // disk goes to onError.
                    if (photoFile.length() < 1000 || photoFile.length() < file.fileSize) {
                        if (SdkConfig.saveErrorFiles) {
                            String mkdirPath = StoragePaths.externalAppDir + "errorFile/";
                            FileUtils.createIfNoExists(mkdirPath);
                            FileUtils.copyFile(savePath, mkdirPath + FileUtils.getFileName(savePath));
                        }
                        onError(null);

                    } else {
                        //文件下载完成，更新表记录信息
                        JpegGpsInfo gpsInfo = MapUtils.readGpsByJpegFile(photoFile.getAbsolutePath());
                        // Coordinates are copied before pairing, so the record that
                        // attachPairedImage saves already carries them.
                        if (gpsInfo != null) {
                            tmpFile.latitude = gpsInfo.latitude;
                            tmpFile.longitude = gpsInfo.longitude;
                        }
                        attachPairedImage(tmpFile,gpsInfo);
                        // Marks the record as synced and saves it. The file is then scanned, and
                        // both listeners are told it succeeded.
                        tmpFile.isSynced = true;
                        manager.photoDao.updateImageFields(tmpFile);
                        manager.photoDao.scanFiles(new String[]{tmpFile.localUrl});
                        VLog.w("DownloadHandler", file.name + " download finish, downSize = " + photoFile.length() +" "+tmpFile.createTime+" "+tmpFile.albumsId);
                        listener.onDownloadOk(file);
                        statusListener.onUpgrade(photoTask); //升级
                    }
                }

                @Override
                public boolean isCancelled() {
                    // A locked type 1 device clears the manager's queues and cancels the transfer,
                    // whatever photoStopped holds.
                    if (config.type == 1 && config.isLocked) {
                        listener.clearQueues();
                        return true;
                    }
                    return photoStopped;
                }

                @Override
                public void onFileName(String filePath) {
                    VLog.w("DownloadHandler", file.name + " download stopped, downSize = " + photoFile.length());
                    photoFile.delete();
                    statusListener.onClose(photoTask);//关闭
                }

            };

            // An existing local file counts as already downloaded. Its length becomes both
            // totalSize and doneSize, and success is reported without any transfer.
            if (!photoFile.exists()) {
                try {
                    // Type 0 devices fetch the file by name over the camera connection. Type 1
                    // devices fetch it over HTTP from the remote path with backslashes turned into
                    // slashes. Any other type downloads nothing.
                    if(config.type == 0){
                        config.getConnection(DeviceInfo.TYPE_CAMERA).download(file.name, photoFile, transferListener, config.isCropSupported());
                    }
                    else if( config.type == 1){
                        String url = "http://"+config.ipAddrStr+ FileUtils.getFilePathNoDriver(file.remoteUrl.replace("\\","/"));
                        new HttpDownloader().download(url, photoFile, transferListener, false);
                    }
                }catch(Exception e){
                    VLog.e("DownloadHandler", e);
                    transferListener.onError(new DownloadError(e));
                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                }

            } else {
                photoTask.totalSize = photoTask.doneSize = photoFile.length();
                listener.onDownloadOk(file);
                statusListener.onUpgrade(photoTask); //升级
                VLog.v("DownloadHandler", "file " + file.name + " has exist.");
            }
            // The two messages are sent only when a local file exists after the attempt.
            if (photoFile.exists()) {
                manager.sendMessage(198145, file.localUrl);
                manager.sendMessage(196611, null);
            }
            photoTask.isPaused = false;
        }
    }

    /**
     * 下载视频文件
     *
     * @param file 要下载的视频
     */
    public void downloadVideo(VVideo file) {
        // Serializes video downloads separately from photos, so one photo and one video can
        // download at the same time.
        synchronized (videoLock) {
            if (config.type == 1 && config.isLocked) {//设备已锁定
                return;
            }
            // Reconnects to the device before the download whenever needsDownload returns true.
            if(needsDownload(file)){
                SdkManager.getInstance().deviceConnectManager.connect(config, 0, true);
            }
            videoStopped = false;
            final File videoFile = new File(file.localUrl);
            videoTask = new TransferTask(file.localUrl, file.name);
            videoTask.isPaused = true;
            TransferCallback transferListener = new TransferCallback() {
                VVideo tmpFile = null;
                @Override
                public void onProgress(long contentLength) {
                    videoTask.totalSize = contentLength;
                    file.fileSize =  contentLength;
                    // Same insert-or-update step as for photos, but through the video DAO's
                    // findByPath.
                    tmpFile = manager.videoDao.findByPath(file.localUrl,false);
                    if (tmpFile == null) {
                        tmpFile = file;
                        manager.videoDao.insert(file);
                    }else {
                        tmpFile.fileSize = contentLength;
                        manager.videoDao.update(tmpFile);
                    }
                    statusListener.onCreate(videoTask);//连接
                }

                @Override
                public void onTotal(long totalSize) {
                    videoTask.doneSize = totalSize;
                    statusListener.onOpen(videoTask);//打开
                }

                @Override
                public void onError(DownloadError errorType) {
                    file.rotation ++;
                    VLog.w("DownloadHandler", file.name + " download error, downSize = " + videoFile.length());
                    videoFile.delete();
                    listener.removeIfRetriedTooOften(file);
                    statusListener.onDowngrade(videoTask);//降级
                }

                @Override
                public void onMessage(String savePath) {
                    // Applies the same size check as photos: under 1000 bytes, or shorter than the
                    // reported length, counts as an error.
                    if (videoFile.length() < 1000 || videoFile.length() < file.fileSize) {
                        if (SdkConfig.saveErrorFiles) {
                            String mkdirPath = StoragePaths.externalAppDir + "errorFile/";
                            FileUtils.createIfNoExists(mkdirPath);
                            FileUtils.copyFile(savePath, mkdirPath + FileUtils.getFileName(savePath));
                        }
                        onError(null);
                    } else {
                        // The first entry of the returned array becomes latitude and the second
                        // longitude.
                        String[] gps = MapUtils.readGpsByVideoFile(tmpFile.localUrl);
                        if (gps != null) {
                            tmpFile.latitude = gps[0];
                            tmpFile.longitude = gps[1];
                        }
                        tmpFile.isSynced = true;
                        // Queries the record again at finish time. It is inserted if it is now
                        // missing, otherwise updated by path, so the finished record is stored
                        // either way.
                        VVideo tmpVideo = manager.videoDao.findByPath(tmpFile.localUrl);
                        VLog.v("DownloadHandler","onFinish tmpVideo = " +tmpVideo );
                        if(tmpVideo == null){
                            //插入视频
                            manager.videoDao.insert(tmpFile);
                        }else{
                            manager.videoDao.updateVideoByPath(tmpFile);
                        }
                        manager.videoDao.scanFiles(new String[]{tmpFile.localUrl});
                        // Queues a thumbnail job for the finished video only when a thumbnailer
                        // exists.
                        if (SdkManager.getInstance().mediaCacheManager.thumbnailer != null) {
                            SdkManager.getInstance().mediaCacheManager.thumbnailer.addJob(tmpFile);
                        }
                        VLog.v("DownloadHandler", file.name + " download finish, downSize = " + videoFile.length());
                        listener.onDownloadOk(file);
                        statusListener.onUpgrade(videoTask);//下载成功
                        SdkManager.getInstance().mediaCacheManager.sendMessage(196611, null);
                    }

                }

                @Override
                public boolean isCancelled() {
                    if (config.type == 1 && config.isLocked) {
                        listener.clearQueues();
                        return true;
                    }
                    return videoStopped;
                }

                @Override
                public void onFileName(String videoPath) {
                    VLog.w("DownloadHandler", file.name + " download stopped, downSize = " + videoFile.length());
                    videoFile.delete();
                    statusListener.onClose(videoTask);//关闭
                }

            };

            // The thumbnail video is fetched first, and it shares videoStopped. A stop during that
            // step closes the task and returns before the main file is downloaded.
            downloadThumbVideo(file);
            if (videoStopped) {
                statusListener.onClose(videoTask);
                videoTask.isPaused = false;
                return;
            }

            if (!videoFile.exists()) {
                try {
                    if(config.type == 0){
                        // On type 0 devices, files of type 3 go over plain HTTP by display name.
                        // They use the parallel downloader with Constants.SEGMENT_THREADS when the
                        // device supports it, and otherwise one HttpDownloader with
                        // bufferSizeLevel 1. Other file types use the camera connection.
                        if (file.type == 3) {
                            if(DeviceFeatures.supportsMultiDownload(config)){
                                String url = "http://" + config.ipAddrStr + "/"+ file.getDisplayName();
                                VLog.v("DownloadHandler", "Multi tread Download: " + url);
                                new ParallelDownloader(url, videoFile, Constants.SEGMENT_THREADS).download(transferListener);
                            }else{
                                StringBuilder httpUrl = new StringBuilder();
                                httpUrl.append("http://").append(config.ipAddrStr).append("/").append(file.getDisplayName());
                                VLog.v("DownloadHandler", "Single tread download: " + httpUrl);
                                HttpDownloader downloader = new HttpDownloader();
                                downloader.bufferSizeLevel = 1;
                                downloader.download(httpUrl.toString(), videoFile, transferListener,config.isCropSupported());
                            }
                        } else {
                            config.getConnection(DeviceInfo.TYPE_CAMERA).download(file.getDisplayName(), videoFile, transferListener, config.isCropSupported());
                        }
                    }
                    else if(config.type == 1){
                        String url = "http://"+config.ipAddrStr+ FileUtils.getFilePathNoDriver(file.remoteUrl.replace("\\","/"));
                        new HttpDownloader().download(url, videoFile, transferListener, false);
                    }
                }catch(Exception e){
                    VLog.e("DownloadHandler", e);
                    // The exception goes to onError, which increments rotation and deletes the
                    // partial video.
                    transferListener.onError(new DownloadError(e));
                }
            } else {
                // An existing local video is reported as downloaded without any transfer, just as
                // for photos.
                videoTask.totalSize = videoTask.doneSize = videoFile.length();
                VLog.v("DownloadHandler", "file " + file.name + " has exist.");
                listener.onDownloadOk(file);
                statusListener.onUpgrade(videoTask); //升级
            }
            if (videoFile.exists()) {
                manager.sendMessage(196611, null);
            }
            videoTask.isPaused = false;
        }
    }

    /**
     *  资源文件 下载 缩略图
     *    在后台线程中异步下载
     * @param newlyAddFiles 新增的文件
     */
    public void downloadThumbs(Collection<VBaseFile> newlyAddFiles){

        // Appends names and decides under the list's lock whether to start a worker. A null
        // collection simply re-checks what is already pending.
        synchronized (pendingThumbs) {
            if(newlyAddFiles != null){
                for (VBaseFile tmpFile : newlyAddFiles) {
                    pendingThumbs.add(FileUtils.getUrlFileName(tmpFile.localUrl));
                }
            }

            if(pendingThumbs.isEmpty()){
                return;
            }

            thumbQueueEnabled = true;
            // If a worker is already running, it will pick up the names just added, because it
            // only stops after finding the list empty under this same lock.
            if(thumbWorkerRunning){
                return;
            }

            thumbWorkerRunning = true;
        }
        VRunnable runnable = new VRunnable("res_down_thumb") {
            // Set by onProgress to the reported length, then compared with the file on disk after
            // each download.
            long thumbSize;
            TransferCallback transCallback = new TransferCallback() {
                @Override
                public void onProgress(long contentLength) {
                    thumbSize = contentLength;
                }

                @Override
                public void onTotal(long totalSize) {

                }

                @Override
                public void onError(DownloadError errorType) {
                    VLog.e("DownloadHandler", errorType);
                }

                @Override
                public void onMessage(String savePath) {
                    VLog.v("DownloadHandler","onFinish "+savePath);
                }

                @Override
                public void onFileName(String savePath) {

                }

                @Override
                public boolean isCancelled() {
                    return false;
                }

            };
            @Override
            public void vrun() {
                while (true) {
                    String tmpFileName;
                    synchronized (pendingThumbs) {
                        // Clearing thumbWorkerRunning inside the lock that checks for emptiness
                        // means that any name added afterwards makes downloadThumbs start a new
                        // worker.
                        if (pendingThumbs.isEmpty() || !thumbQueueEnabled) {
                            thumbWorkerRunning = false;
                            break;
                        }
                        tmpFileName = pendingThumbs.remove(0);
                    }
                        // For a queued name abc, the local file is abc_thumb.JPG in the camera's
                        // thumbnail directory, and the remote name is abc_T.jpg. Names whose local
                        // file already exists are skipped.
                        String fileName = StoragePaths.getThumbDirForCamera(config, 0) + tmpFileName + "_thumb.JPG";
                        File tmpFile = new File(fileName);
                        String remotePath = tmpFileName+"_T.jpg";
                        if (tmpFile.exists()) {
                            continue;
                        }
                        try {
                            // Devices for which isUnnamedDevice returns true get a 200 ms pause
                            // before each thumbnail request.
                            if(DeviceFeatures.isUnnamedDevice(config)){
                                VLog.v("DownloadHandler","miniOne down res thumb.  sleep 200");
                                TimeUtils.sleep(200);
                            }
                            config.getConnection(DeviceInfo.TYPE_CAMERA).download(remotePath, tmpFile, transCallback, config.isCropSupported());
                            // Keeps the thumbnail only if it is at least 1000 bytes and exactly
                            // the reported length. Anything else is deleted and not retried,
                            // because its name has already left the queue.
                            if(tmpFile.length() >= 1000 && tmpFile.length() == thumbSize){
                                continue;
                            }
                            tmpFile.delete();
                        } catch (Exception e) {
                            tmpFile.delete();
                            VLog.e("DownloadHandler", e);
                        }
                }
                // Sent once the worker leaves its loop, after the whole queue has been handled.
                manager.sendMessage(197635, null);
            }
        };
        runnable.start();

    }

    /** 判断当前文件是否处于下载状态*/
    public boolean isDownloading(VBaseFile file) {
        // A null file is never reported as downloading. Videos are matched against videoTask and
        // everything else against photoTask. The result is true only while that task's isPaused
        // flag marks a transfer in progress and its path equals the file's local path.
        if (file == null) {
            return false;
        }
        if (file.isVideo()) {
            return videoTask.isPaused && videoTask.path.equals(file.localUrl) ? true : false;
        } else {
            return photoTask.isPaused && photoTask.path.equals(file.localUrl) ? true : false;
        }
    }
}
