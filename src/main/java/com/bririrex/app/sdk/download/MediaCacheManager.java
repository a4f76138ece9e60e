/*
 * Keeps photo and video records, album rows and the media folders on disk in step, and reports
 * changes as numeric messages through the MessageService base. onCreate builds the DAOs, the two
 * path-keyed maps and three workers, hands stored albums to VAlbum, and registers for message
 * 196611 and a device-connection event. msgArrival then reloads the workers or sends a device
 * change to onConnected or onDisconnected. onDestroy runs the heavy pass: copy the demo video,
 * move rows into per-camera folders, rescan disk against the database, refresh bundled assets,
 * clear temp folders and queue thumbnails. The public add, replace, hide and delete methods change
 * DAO rows and, for adds and deletes, send 196611 or the pending-set messages.
 */
package com.bririrex.app.sdk.download;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.JpegGpsInfo;
import com.bririrex.app.sdk.bz.table.album.AlbumTable;
import com.bririrex.app.sdk.bz.table.album.VImageDao;
import com.bririrex.app.sdk.bz.table.album.VideoDao;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.bz.event.handler.EventListLoader;
import com.bririrex.app.sdk.bz.event.handler.EventWorker;
import com.bririrex.app.sdk.bz.event.handler.NoopDeleteWorker;
import com.bririrex.app.sdk.bz.event.handler.NoopEventWorker;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.thumb.ThumbnailerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Keeps the album table, the VVideo rows in videoDao and the VImage rows in photoDao in line with
 * files on disk. videoMap holds VVideo and photoMap holds VImage, both keyed by absolute file path
 * (localUrl).
 */
public class MediaCacheManager extends MessageService implements EventListener2, MsgArrivalListener {
    /**
     * Photo rows come back from this DAO as VImage, as the casts in scanFiles and setItemsHidden
     * require.
     */
    public VImageDao photoDao;
    /**
     * Video rows come back as VVideo; several lookups below go to this DAO even where the method
     * name says photo.
     */
    public VideoDao videoDao;

    /**
     * Album rows. onCreate copies them into VAlbum, and reorganizeStorage reads them again to
     * choose each album's folder.
     */
    public AlbumTable recordDao;
    /**
     * Stays null until reorganizeStorage or redoThumbnails creates it. addFile calls addJob on it
     * without a null check, so a video addFile needs one of those to have run first.
     */
    public ThumbnailerUtils thumbnailer;

    /**
     * Items waiting to be handled. markPending and markAllPending add to it, clearPending removes
     * from it, and each change is followed by message 198913.
     */
    private HashSet<VBaseFile> pendingItems;
    /**
     * Only scanFiles fills these maps; reorganizeStorage clears them first. addFile and the delete
     * methods change DAO rows but not these maps, and redoThumbnails reads videoMap as left by the
     * last scan.
     */
    private HashMap<String, VBaseFile> videoMap, photoMap;
    /**
     * Holds the index, file and delete workers in that order. A 196611 message calls reload on
     * each, and onStart2 calls refresh on each.
     */
    public List<EventWorker> workers;

    public NoopEventWorker fileWorker;
    /**
     * Also supplies the fileNames lookup that getMediaInfoById uses to turn an album id into a
     * device.
     */
    public EventListLoader indexWorker;
    public NoopDeleteWorker deleteWorker;
    /**
     * onDisconnected creates a per-device entry here and onConnected removes it.
     * deleteItemsWithProgress passes it the files for connected devices.
     */
    public DownloadMgr mediaNotifier;

    public Object lock = new Object();

    /**
     * Only passes the context on; every field other than lock stays null until onCreate runs.
     */
    public MediaCacheManager(Context ctx) {
        super(ctx);
    }

    /**
     * Sets up storage objects and listeners. Albums must be in VAlbum before any VAlbum lookup
     * elsewhere in this class is used.
     */
    @Override
    public void onCreate() {
        mediaNotifier = new DownloadMgr();

        recordDao = new AlbumTable(context);
        videoDao = new VideoDao(context);
        photoDao = new VImageDao(context);
        videoMap = new HashMap<>();
        photoMap = new HashMap<>();
        pendingItems = new HashSet<>();
        workers = new ArrayList<>();
        indexWorker = new EventListLoader(this);
        workers.add(indexWorker);
        fileWorker = new NoopEventWorker(this);
        workers.add(fileWorker);
        deleteWorker = new NoopDeleteWorker(this);
        workers.add(deleteWorker);

        // 获取所有相册
        List<VAlbum> albums = recordDao.queryAll();
        // Hands every stored album to VAlbum.addAlbum; the later album lookups in this class go
        // through VAlbum's static methods rather than recordDao.
        for (VAlbum album : albums) {
            VAlbum.addAlbum(album);
        }
        // doBackground walks the folder names from StoragePaths.getAllFileExtensions and inserts
        // an album row, plus camera directories, for each name that no stored album matches;
        // doPost does nothing.
        new VTask() {
            @Override
            protected Integer doBackground(Object param) {
                // 按规范的目录名创建相册
                for (String devName : StoragePaths.getAllFileExtensions()) {
                    VAlbum album = null;
                    for (VAlbum ad : albums) {
                        // The stored devName is trimmed with forceTrimFileName before comparing,
                        // the same way reorganizeStorage derives folder names from devName.
                        if (FileUtils.forceTrimFileName(ad.devName).equals(devName)) {
                            album = ad;
                            break;
                        }
                    }
                    if (album == null) {
                        album = new VAlbum();
                        album.name = devName;
                        // A folder name that converts to a Wi-Fi BSSID is stored in BSSID form in
                        // devName, while name keeps the folder name as it was. onDisconnected also
                        // puts di.bssid into devName.
                        if (StringUtils.isAbleToWifiBssid(devName)) {
                            album.devName = StringUtils.toWifiBssid(devName);
                        } else {
                            album.devName = devName;
                        }
                        album.createTime = System.currentTimeMillis();
                        recordDao.insertAlbum(album);
                        StoragePaths.createDirsForCamera(devName);
                    }
                }
                return null;
            }

            @Override
            protected void doPost(Object result) {
            }
        };

        // Subscribes to 196611, the same code this class sends after adds, deletes and scans, so
        // its own sendMessage calls come back through msgArrival and reload the workers.
        registerListener(196611, 1000, this);
        // Device events with code 265220 arrive in msgArrival. onStart2 removes this listener
        // again.
        SdkManager.getInstance().deviceConnectManager.registerListener(265220, this);
    }

    /**
     * Both steps run on the caller's thread. reorganizeStorage moves files, rescans every media
     * folder and copies assets, so this call can take a long time.
     */
    @Override
    public void onDestroy() {
        copyDefaultVideo();
        reorganizeStorage();
    }

    public void init() {
        // Rebuilds thumbnails on a pool thread. Any exception is logged here so it does not escape
        // the runnable.
        VThreadPool.start(new VRunnable("redothumbUtil") {
            @Override
            public void vrun() {
                try {
                    redoThumbnails();
                } catch (Exception e) {
                    VLog.e(tag, e);
                }
            }
        });
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
            // Reloads every worker, whatever obj carries.
            case 196611:
                for (EventWorker worker : workers) {
                    worker.reload();
                }
                break;
            case 265220:
                // For 265220, obj must be a DeviceInfo or null; null, or a device with no first
                // child, is ignored.
                DeviceInfo device = (DeviceInfo) obj;
                if (device != null) {
                    device = device.getFirstChildDevice();
                    if (null != device) {
                        // Only the first child's isConnected flag is checked. A child with
                        // isConnected true goes to onDisconnected, which ensures an album,
                        // directories and a manager entry; otherwise it goes to onConnected, which
                        // drops the manager entry.
                        if (device.isConnected) {
                            onDisconnected(device);
                        } else {
                            onConnected(device);
                        }
                    }
                }
                break;
        }

        // Returns false for every message code.
        return false;
    }

    /**
     * Moves each album's photo and video files into that album's own folders and updates the
     * stored paths. It then rebuilds the maps from a disk scan, refreshes bundled assets and
     * queues thumbnails. Finally it removes motion-track thumbnails that match no photo or video
     * row.
     */
    private void reorganizeStorage() {
        List<VAlbum> albums = recordDao.queryAll();
        for (VAlbum album : albums) {
            // The trimmed devName doubles as the album's folder name, and the directories are
            // created before any file is moved into them.
            String devName = FileUtils.forceTrimFileName(album.devName);
            StoragePaths.createDirsForCamera(devName);

            // 转换照片路径
            List<String> vi = photoDao.getPathsExcludingName(album.id, devName);
            // Works through this album's photo paths as returned by getPathsExcludingName.
            for (String oldPath : vi) {
                String srcPath;

                // 非规范路径的文件，认为在其他目录中
                if (!oldPath.contains(StoragePaths.imageDir)) {
                    // A stored path outside imageDir is treated as a file with the same name in
                    // the shared photo folder. For example, the stored path a/b/IMG1.JPG is looked
                    // up as buildTypedDir(null, 0) + "IMG1.JPG".
                    srcPath = StoragePaths.buildTypedDir(null, 0) + FileUtils.getFileName(oldPath);
                } else {
                    srcPath = oldPath;
                }
                // Type 0 gives the photo folder of this camera and type 1, below, the video
                // folder; only the file name of the old path is kept.
                String newPath = StoragePaths.buildTypedDir(devName, 0) + FileUtils.getFileName(oldPath);

                File dest = new File(srcPath);
                File target = new File(newPath);

                // The stored path changes only when the rename succeeds. renameTo returns false
                // when the source is missing or the move crosses filesystems, and the row then
                // keeps its old path.
                if (dest.renameTo(target)) {
                    photoDao.updateFilePath(oldPath, newPath);
                }
            }

            // 转换视频路径
            vi = videoDao.listPathsByAlbum(album.id, devName);
            // Same move for video rows, using videoDir and typed folder 1.
            for (String oldPath : vi) {
                String srcPath;
                // 非规范路径的文件，认为在其他目录中
                if (!oldPath.contains(StoragePaths.videoDir)) {
                    srcPath = StoragePaths.buildTypedDir(null, 1) + FileUtils.getFileName(oldPath);
                } else {
                    srcPath = oldPath;
                }
                String newPath = StoragePaths.buildTypedDir(devName, 1) + FileUtils.getFileName(oldPath);

                File dest = new File(srcPath);
                File target = new File(newPath);

                if (dest.renameTo(target)) {
                    videoDao.updateFilePath(oldPath, newPath);
                }
            }
        }

        // A new thumbnailer is started before the scan so that the jobs added below have a running
        // consumer.
        thumbnailer = new ThumbnailerUtils(context);
        thumbnailer.start();

        // Track files are listed before the scan changes anything on disk; they are checked
        // against the DAOs at the end.
        List<File> trackList = StoragePaths.listMotionTrackFiles(false);
        // Clearing first lets scanFiles rebuild both maps from database rows plus what is on disk
        // now.
        videoMap.clear();
        photoMap.clear();
        scanFiles();
        copyMusicAssets();
        copyWaterAssets();
        cleanTempFolders();

        List<VBaseFile> thumbnailList = new ArrayList<VBaseFile>();

        // Queues every video that is not deleted, plus deleted ones kept as favourites. isDeleted
        // true with isFave true is queued; isDeleted true with isFave false is not.
        for (Map.Entry<String, VBaseFile> e : videoMap.entrySet()) {
            VVideo i = (VVideo) e.getValue();
            if (!i.isDeleted || i.isFave) {
                thumbnailList.add(i);
            }
        }
        thumbnailer.addJobs(thumbnailList);
        // Sent after the scan and the asset copies so the workers reload from the updated DAOs.
        sendMessage(196611, null);

        String path = "";
        for (File delFile : trackList) {
            try {
                if (delFile.getName().endsWith("_thumb.JPG")) {
                    // The key is the parent folder plus the file name without its suffix. For
                    // CAM1/V1.MP4_thumb.JPG that is "CAM1/V1.MP4"; the _thumb_phone.JPG form is
                    // cut the same way.
                    path = delFile.getParentFile().getName() + "/" + delFile.getName().replace("_thumb.JPG", "");
                } else if (delFile.getName().endsWith("_thumb_phone.JPG")) {
                    path = delFile.getParentFile().getName() + "/" + delFile.getName().replace("_thumb_phone.JPG", "");
                }
                // The thumbnail is deleted only when neither DAO knows the key. An exception is
                // logged per file so the loop goes on to the next file.
                if (!videoDao.existsPath(path) && !photoDao.hasPath(path)) {
                    delFile.delete();
                }
            } catch (Exception e) {
                VLog.e(tag, "", e);
            }
        }
    }

    /**
     * Reconciles DAO rows with files on disk. It adds rows for new files, deletes files that are
     * too small or no longer valid, marks rows whose files are gone, and rebuilds videoMap and
     * photoMap from what remains.
     */
    private void scanFiles() {
        // Database snapshots keyed by localUrl. They share their objects with the maps, so a flag
        // set on a cache entry below is seen by the map entry too.
        HashMap<String, VBaseFile> dbVideos = new HashMap<String, VBaseFile>();
        HashMap<String, VBaseFile> dbPhotos = new HashMap<String, VBaseFile>();

        List<VVideo> list = videoDao.listAll(false);
        for (VVideo item : list) {
            dbVideos.put(item.localUrl, item);
        }
        List<VImage> list1 = photoDao.listAll(false);
        for (VImage item : list1) {
            dbPhotos.put(item.localUrl, item);
        }
        videoMap.putAll(dbVideos);
        photoMap.putAll(dbPhotos);

        // Paths that are on disk and kept; anything in the snapshots but not in these sets counts
        // as gone in the final pass.
        HashSet<String> activeVideos = new HashSet<String>();
        HashSet<String> activePhotos = new HashSet<String>();
        // Files from listVideoFiles pair with videoDao, VVideo and the video* sets. Files from
        // listImageFiles further down pair with photoDao, VImage and the photo* sets.
        List<File> photoList = StoragePaths.listVideoFiles();
        // Names in the camera cache folder; an entry whose name is not in the kept list below is
        // deleted after the video pass.
        List<String> mediaRetrieverList  = StoragePaths.listCameraCacheNames();
        List<String> tustMediaRetriverList = new ArrayList<String>();
        if (photoList != null) {
            for (File file : photoList) {
                if (!file.isFile()) {
                    continue;
                }
                String path = file.getAbsolutePath();
                activeVideos.add(path);
                if (!dbVideos.containsKey(path)) {
                    // 过小的文件直接删除
                    if (file.length() < 1000) {
                        FileUtils.deleteFile(path);
                        activeVideos.remove(path);
                    } else {
                        // A new file gets a thumbnail, the album found from its path, and isSynced
                        // true. It is then put in both the map and the database.
                        VVideo newVideo = new VVideo(file);
                        newVideo.generateThumb();
                        newVideo.albumsId = VAlbum.getAlbumIdByPath(newVideo.localUrl);
                        newVideo.isSynced = true;
                        videoMap.put(newVideo.localUrl, newVideo);
                        videoDao.insert(newVideo);
                        tustMediaRetriverList.add(FileUtils.getFileName(newVideo.getThumbVideo()));
                    }
                } else {
                    VVideo cache = (VVideo) dbVideos.get(path);
                    // A known file that is shorter than its recorded size, or whose row is not
                    // synced, is deleted and its row reset. For example, fileSize 5,000,000 with
                    // 3,000,000 on disk is deleted. In the final pass, isSynced is now false, so
                    // the entry leaves videoMap but is not marked deleted.
                    if (file.length() < cache.fileSize || !cache.isSynced) {
                        FileUtils.deleteFile(path);
                        activeVideos.remove(path);
                        cache.isSynced = false;
                        cache.isDeleted = false;
                        cache.isFave = false;
                        videoDao.update(cache);
                    } else {
                        // The thumbnail-video name of an intact file is kept, so its cache entry
                        // is not removed below.
                        tustMediaRetriverList.add(FileUtils.getFileName(cache.getThumbVideo()));
                    }
                }
            }
        }
        //清除压缩缩略图
        for (int i = 0; i < mediaRetrieverList.size(); i++) {
            if (!tustMediaRetriverList.contains(mediaRetrieverList.get(i))) {
                FileUtils.deleteFile(mediaRetrieverList.get(i));
            }
        }

        // The same variable now holds image files; this pass builds photo rows.
        photoList = StoragePaths.listImageFiles();
        if (photoList != null) {
            for (File file : photoList) {
                if (!file.isFile()) {
                    continue;
                }
                String path = file.getAbsolutePath();
                activePhotos.add(path);
                if (!dbPhotos.containsKey(path)) {
                    if (file.length() < 1000) {
                        FileUtils.deleteFile(path);
                        activePhotos.remove(path);
                    } else {
                        VImage newCache = new VImage(file);
                        newCache.generateThumb();
                        newCache.albumsId = VAlbum.getAlbumIdByPath(newCache.localUrl);
                        File videoDir = new File(file.getParent());
                        // The folder name of the photo chooses which video folder to search for a
                        // video that goes with it.
                        String videoOtherDir = StoragePaths.getVideoOtherDirFor(videoDir.getName());
                        // 跟视频相关联
                        newCache.attachVideoUrl = videoDao.findPathByDate(newCache.createTime - 5000, newCache.createTime + 5000, videoOtherDir);
                        newCache.isSynced = true;
                        photoMap.put(newCache.localUrl, newCache);
                        photoDao.insert(newCache);
                    }
                } else {
                    VImage cache = (VImage) dbPhotos.get(path);
                    // Same size and sync check as for videos, but without any thumbnail
                    // bookkeeping.
                    if (file.length() < cache.fileSize || !cache.isSynced) {
                        FileUtils.deleteFile(path);
                        activePhotos.remove(path);
                        cache.isSynced = false;
                        cache.isDeleted = false;
                        cache.isFave = false;
                        photoDao.update(cache);
                    }
                }
            }
        }

        Set<String> dbVideoKey = dbVideos.keySet();
        Set<String> dbPhotoKey = dbPhotos.keySet();

        for (String key : dbVideoKey) {
            // A row whose file was not kept leaves the map. If it is still synced, it is marked
            // deleted and un-faved, so a synced video that is gone from disk stays in the DAO with
            // isDeleted true.
            if (!activeVideos.contains(key)) {
                VVideo deadVideo = (VVideo) videoMap.remove(key);
                if (deadVideo.isSynced) {
                    deadVideo.isDeleted = true;
                    deadVideo.isFave = false;
                    videoDao.update(deadVideo);
                }
            }
        }
        for (String key : dbPhotoKey) {
            if (!activePhotos.contains(key)) {
                VImage deadPhoto = (VImage) photoMap.remove(key);
                // Unlike videos, a missing photo keeps its isFave flag when it is marked deleted.
                if (deadPhoto.isSynced) {
                    deadPhoto.isDeleted = true;
                    photoDao.update(deadPhoto);
                }
            }
        }

        // Sent once the maps match the disk. Every remaining item is then marked pending, which
        // sends 198913 twice with a null payload.
        sendMessage(196609, null);
        markAllPending(photoMap.values());
        markAllPending(videoMap.values());
    }

    /**
     * Makes musicDir match the music folder in the assets. A missing asset, or one whose local
     * size differs, is copied in; a local audio file with no asset of the same name is deleted.
     */
    private void copyMusicAssets() {
        VLog.v(tag, "scanMusicFile: ");
        try {
            File dir = new File(StoragePaths.musicDir);
            String[] files = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // Only names that FileUtils.isAudio accepts are counted, so other files in
                    // musicDir are neither compared nor deleted.
                    if (FileUtils.isAudio(filename)) {
                        return true;
                    }
                    return false;
                }
            });
            AssetManager assetManager = context.getAssets();
            String[] assetsFiles = assetManager.list("music");
            for (int i = 0; i < assetsFiles.length; i++) {
                VLog.v(tag, ": " + assetsFiles[i]);
                boolean exist = false;
                for (int j = 0; j < files.length; j++) {
                    if (assetsFiles[i].equals(files[j])) {
                        exist = true;
                        break;
                    }
                }
                boolean needWrite = !exist;
                // 当本地存在时候比较一下文件大小，不一致也需要重新拷贝
                if (!needWrite) {
                    // Android's openFd throws for an asset stored compressed in the APK; that
                    // IOException ends the whole method in the catch below.
                    AssetFileDescriptor fd = assetManager.openFd("music/" + assetsFiles[i]);
                    File file = new File(StoragePaths.musicDir + assetsFiles[i]);
                    // Size is the only check: a local file of 0 bytes against a 2048-byte asset is
                    // copied again, while a file of equal size with different content is left as
                    // it is.
                    if (file.length() != fd.getLength()) {
                        needWrite = true;
                    }
                    fd.close();
                }
                if (needWrite) {
                    VLog.v(tag, "copy: " + assetsFiles[i]);
                    // The old file is removed first, and the new one is written in 1024-byte
                    // chunks until read returns -1. Both streams are closed in finally, even when
                    // the write fails.
                    FileUtils.deleteFile(StoragePaths.musicDir + assetsFiles[i]);
                    InputStream inputStream = assetManager.open("music/" + assetsFiles[i]);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(new File(StoragePaths.musicDir + assetsFiles[i]));
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int len = inputStream.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, len);
                        }
                    } finally {
                        inputStream.close();
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                }
            }
            // Reverse pass: a local file such as old.mp3 with no asset named old.mp3 is deleted.
            for (int i = 0; i < files.length; i++) {
                boolean exist = false;
                for (int j = 0; j < assetsFiles.length; j++) {
                    if (files[i].equals(assetsFiles[j])) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    VLog.v(tag, "deleteFile: " + files[i]);
                    FileUtils.deleteFile(StoragePaths.musicDir + files[i]);
                }
            }
        } catch (IOException e) {
            VLog.e(tag, e);
        }
    }

    /**
     * Same sync as copyMusicAssets, for the waterdefault assets and waterDefaultDir.
     */
    private void copyWaterAssets() {
        VLog.v(tag, "scanDefWaterFile: ");
        try {
            File dir = new File(StoragePaths.waterDefaultDir);
            String[] files = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // Counts only regular files whose names do not start with a dot, so folders
                    // and hidden files are never compared or deleted.
                    if (new File(dir, filename).isFile() && !filename.startsWith(".")) {
                        return true;
                    }
                    return false;
                }
            });
            AssetManager assetManager = context.getAssets();
            String[] assetsFiles = assetManager.list("waterdefault");
            for (int i = 0; i < assetsFiles.length; i++) {
                VLog.v(tag, ": " + assetsFiles[i]);
                boolean exist = false;
                for (int j = 0; j < files.length; j++) {
                    if (assetsFiles[i].equals(files[j])) {
                        exist = true;
                        break;
                    }
                }
                boolean needWrite = !exist;
                // 当本地存在时候比较一下文件大小，不一致也需要重新拷贝
                if (!needWrite) {
                    AssetFileDescriptor fd = assetManager.openFd("waterdefault/" + assetsFiles[i]);
                    File file = new File(StoragePaths.waterDefaultDir + assetsFiles[i]);
                    if (file.length() != fd.getLength()) {
                        needWrite = true;
                    }
                    fd.close();
                }
                if (needWrite) {
                    VLog.v(tag, "copy: " + assetsFiles[i]);
                    FileUtils.deleteFile(StoragePaths.waterDefaultDir + assetsFiles[i]);
                    InputStream inputStream = assetManager.open("waterdefault/" + assetsFiles[i]);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(new File(StoragePaths.waterDefaultDir + assetsFiles[i]));
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int len = inputStream.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, len);
                        }
                    } finally {
                        inputStream.close();
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                }
            }

            for (int i = 0; i < files.length; i++) {
                boolean exist = false;
                for (int j = 0; j < assetsFiles.length; j++) {
                    if (files[i].equals(assetsFiles[j])) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    VLog.v(tag, "deleteFile: " + files[i]);
                    FileUtils.deleteFile(StoragePaths.waterDefaultDir + files[i]);
                }
            }
        } catch (IOException e) {
            VLog.e(tag, e);
        }
    }

    //将demo视频拷贝到手机中
    private void copyDefaultVideo() {
        // Copied only when the file is absent; unlike the asset syncs, an existing file is never
        // checked for size.
        String destFile = StoragePaths.videoDefaultDir + "h265.mp4";
        try {
            if (!new File(destFile).exists()) {
                VLog.v(tag, "scanDefVideoFile :" + destFile);
                // 从assets目录把文件输出到存储中
                InputStream is = context.getResources().getAssets().open("h265.mp4");

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(destFile);
                    byte[] buffer = new byte[7168];

                    int count = 0;
                    // Writes in chunks of up to 7168 bytes until read returns no more data. A
                    // failure is printed and the partial file removed.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new File(destFile).delete();
        }
    }

    /**
     * Deletes every folder in tmpDir whose name contains "_vyoucrop_temp", then empties
     * compressDir but keeps .nomedia.
     */
    private void cleanTempFolders() {
        // 清理视频裁剪的垃圾文件夹
        String[] dirs = new File(StoragePaths.tmpDir).list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                if (filename.contains("_vyoucrop_temp")) {
                    return true;
                }
                return false;
            }
        });
        // list returns null when tmpDir does not exist, and then no crop folders are touched.
        if (dirs != null) {
            for (String orDir : dirs) {
                try {
                    // A failure on one folder is logged and the next folder is still tried.
                    FileUtils.DeleteFolder(StoragePaths.tmpDir + orDir, null);
                } catch (Exception e) {
                    VLog.e(tag, "DeleteFolder error:" + StoragePaths.tmpDir + orDir + "-" + e);
                }
            }
        }
        // 清理压缩生成的目录
        FileUtils.DeleteFolder(StoragePaths.compressDir, new String[]{".nomedia"});
    }

    /**
     * Synchronized so two calls cannot both replace the thumbnailer. When there is no thumbnailer
     * or it is stopping, a new one is started. All live videos are queued, and then the jobs still
     * pending in the old queue are added after them.
     */
    public synchronized void redoThumbnails() {
        Queue<VVideo> thumbnailList = null;
        // Starts as true so that a null thumbnailer also leads to creating a new one.
        boolean stopping = true;
        if (thumbnailer != null) {
            thumbnailList = thumbnailer.getQueue();
            stopping = thumbnailer.isStopping;
        }
        if (stopping) {
            thumbnailer = new ThumbnailerUtils(context);
            thumbnailer.start();
        }
        List<VBaseFile> newThumbnailList = new ArrayList<VBaseFile>();
        for (Map.Entry<String, VBaseFile> e : videoMap.entrySet()) {
            VVideo i = (VVideo) e.getValue();
            if (!i.isDeleted || i.isFave) {
                newThumbnailList.add(i);
            }
        }
        if (thumbnailer != null) {
            thumbnailer.addJobs(newThumbnailList);
            if (thumbnailList != null) {
                // Old pending jobs go in after the current list, so the videos from the last scan
                // are queued first.
                thumbnailer.addJobs(thumbnailList);
            }
        }
    }

    public Bitmap overlayBitmap(Bitmap source, Bitmap bitmap) {
        return null;
    }

    /**
     * Looks up a photo at the exact time, then one 1000 later, then one 1000 earlier; the first
     * hit wins. For time 50000 the order is 50000, 51000, 49000.
     */
    public VImage findVideoNear(long time, String videoOtherDir) {
        VImage v = photoDao.findByTimeAndName(time, videoOtherDir);

        if (v == null) {
            v = photoDao.findByTimeAndName(time + 1000, videoOtherDir);
            if (v == null) {
                v = photoDao.findByTimeAndName(time - 1000, videoOtherDir);
            }
        }
        return v;
    }

    /**
     * Returns the name of the first album with this id, or null when there is none.
     */
    public String getFirstPath(int albumId) {
        List<VAlbum> l = recordDao.queryById(albumId);

        if (!l.isEmpty()) {
            return l.get(0).name;
        }

        return null;
    }

    /**
     * Makes sure the device has an album. A new one takes the SSID with its model prefix stripped
     * and the BSSID as devName. Camera directories and the manager entry are created every time,
     * whether or not the album already existed.
     */
    @Override
    public void onDisconnected(DeviceInfo di) {
        VAlbum album = VAlbum.findByFile(di);
        // 当前设备无此相册，创建相册
        if (album == null) {
            album = new VAlbum();
            album.name = DeviceFeatures.stripModelPrefix(di.ssid, di);
            album.devName = di.bssid;
            album.createTime = System.currentTimeMillis();
            recordDao.insertAlbum(album);
        }
        StoragePaths.createDirsForCameraInfo(di);
        mediaNotifier.createDeviceMgr(di);
    }

    /**
     * Only removes the manager entry; the album and folders stay.
     */
    @Override
    public void onConnected(DeviceInfo di) {
        mediaNotifier.removeDeviceMgr(di);
    }

    /**
     * 添加媒体文件，同时更新到数据库中。
     */
    public void addFile(File file, boolean isVideo, DeviceInfo di) {
        // Without device info, the file goes to the default album.
        int albumsId = VAlbum.getDefaultAlbumId();

        // 如果关联了设备信息，查询此设备关联相册
        if (di != null) {
            VAlbum album = VAlbum.findByFile(di);
            // 当前设备无此相册，在SD卡中相应创建
            // 只创建相册，没有要需创建目录，由录像操作创建
            if (album == null) {
                album = new VAlbum();
                album.name = DeviceFeatures.stripModelPrefix(di.ssid, di);
                album.devName = di.bssid;
                album.createTime = System.currentTimeMillis();
                recordDao.insertAlbum(album);
            }
            albumsId = album.id;
        }

        if (isVideo) {
            // An existing row is revived: not deleted, synced, with the current size. It moves to
            // the device's album only when that album is not the default.
            VVideo pi = videoDao.findByPath(file.getAbsolutePath());
            if (pi != null) {
                pi.isDeleted = false;
                // 关联到新的设备上
                if (albumsId != VAlbum.getDefaultAlbumId()) {
                    pi.albumsId = albumsId;
                }
                pi.isSynced = true;
                pi.fileSize = file.length();
                videoDao.update(pi);
            } else {
                // Only a new row is marked pending, which sends 198913 with the item.
                pi = new VVideo(file);
                pi.isSynced = true;
                pi.fileSize = file.length();
                pi.albumsId = albumsId;
                videoDao.insert(pi);
                markPending(pi);
            }
            videoDao.scanFiles(new String[]{pi.localUrl});
            // Needs a non-null thumbnailer; the photo branch below queues no thumbnail.
            thumbnailer.addJob(pi);
        } else {
            VImage pi = photoDao.findByPath(file.getAbsolutePath());
            if (pi != null) {
                pi.isDeleted = false;
                if (albumsId != VAlbum.getDefaultAlbumId()) {
                    pi.albumsId = albumsId;
                }
                pi.isSynced = true;
                pi.fileSize = file.length();
                photoDao.update(pi);
            } else {
                pi = new VImage(file);
                pi.isSynced = true;
                pi.fileSize = file.length();
                pi.albumsId = albumsId;
                photoDao.insert(pi);
                markPending(pi);
            }
            photoDao.scanFiles(new String[]{pi.localUrl});

        }
        // Sent for both branches so the workers reload after every add.
        sendMessage(196611, null);
    }

    /**
     * When oldPath has a row, a new row is added for newPath. It copies album, group and position
     * from the old row, with GPS from jpegGpsInfo when one is given, and records oldPath as
     * attachImage. The old row is left as it is.
     */
    public void replaceFile(String oldPath, String newPath, JpegGpsInfo jpegGpsInfo) {

        VBaseFile oldImage = photoDao.findByPath(oldPath);

        File newFile = new File(newPath);
        if (oldImage != null) {
            VImage image = new VImage(newFile);
            image.isSynced = true;
            image.fileSize = newFile.length();
            image.albumsId = oldImage.albumsId;
            image.groupId = oldImage.groupId;
            image.attachImage = oldPath;
            image.latitude = (jpegGpsInfo == null ? oldImage.latitude : jpegGpsInfo.latitude);
            image.longitude = (jpegGpsInfo == null ? oldImage.longitude : jpegGpsInfo.longitude);

            photoDao.insert(image);
            sendMessage(196611, null);
        }

        // Runs even when oldPath had no row; in that case no row is inserted and no 196611 is
        // sent.
        photoDao.scanFiles(new String[]{newPath});
    }

    /**
     * Looks the path up in videoDao. A null result goes into the list, and setItemsHidden skips
     * null items.
     */
    public void deletePhotoByPath(String path, boolean fave) {
        List<VBaseFile> l = new ArrayList<>();
        l.add(videoDao.findByPath(path));
        setItemsHidden(l, fave);
    }

    /**
     * Looks the path up in photoDao; otherwise the same as deletePhotoByPath.
     */
    public void deleteByPath(String path, boolean fave) {
        List<VBaseFile> l = new ArrayList<>();
        l.add(photoDao.findByPath(path));
        setItemsHidden(l, fave);
    }

    /**
     * Clears isNew and saves it to whichever DAO matches the item's type; null is ignored.
     */
    public void unregisterListener(VBaseFile item) {
        if (item == null) {
            return;
        }
        item.isNew = false;
        if (item.isVideo()) {
            videoDao.update((VVideo) item);
        } else {
            photoDao.update((VImage) item);
        }
    }

    public synchronized void deleteItems(Collection<VBaseFile> list) {
        deleteItemsWithProgress(list, null);
    }

    /**
     * For each item, a favourite is marked deleted without touching its file, and any other item
     * only after deleteFile succeeds. Unsynced items are then reported to their devices. Finally,
     * every item in the input list leaves the pending set.
     */
    public synchronized void deleteItemsWithProgress(Collection<VBaseFile> list, ResultCallback progress) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // 需要通知设备的文件列表
        ArrayList<VBaseFile> needToSyncFiles = new ArrayList<>();
        int countFiles = 0;
        for (VBaseFile item : list) {
            // 收藏文件或删除成功的文件标记删除
            if (item.isFave || item.deleteFile()) {
                // 未同步的文件需要通知设备删除
                if (!item.isSynced) {
                    needToSyncFiles.add(item);
                }
                VLog.v(tag, "delete file: " + item.localUrl);
                item.isDeleted = true;
                // 删除视频
                if (item.isVideo()) {
                    // The row is removed only when synced, not a favourite and type is not 0;
                    // otherwise it is kept with isDeleted true. A synced favourite video of type 2
                    // keeps its row.
                    if (item.isSynced && !item.isFave && item.type != 0) {
                        videoDao.deleteByPath(item.localUrl);
                    } else {
                        videoDao.update((VVideo) item);
                    }
                    SportUtils.deleteSportFile(item.localUrl);
                } else {
                    if (item.isSynced && !item.isFave && item.type != 0) {
                        photoDao.deleteByPath(item.localUrl);
                    } else {
                        photoDao.update((VImage) item);
                    }
                }
                countFiles++;
                // The reload message is sent every 20 successes. With 45 deletions it goes out at
                // 20 and 40, while progress sees every count from 1 to 45.
                if (countFiles % 20 == 0) {
                    sendMessage(196611, null);
                }
                if (null != progress) {
                    progress.onProgress(countFiles);
                }
            }
        }
        // 通知设备删除文件
        if (!needToSyncFiles.isEmpty()) {
            HashMap<DeviceInfo, ArrayList<VBaseFile>> deviceNotifyMap = new HashMap<>();
            for (VBaseFile mi : needToSyncFiles) {
                // Items are grouped by device; an item whose album resolves to no device is
                // dropped from the notice.
                DeviceInfo di = getMediaInfoById(mi.albumsId);
                if (null == di) {
                    continue;
                }
                if (!deviceNotifyMap.containsKey(di)) {
                    ArrayList<VBaseFile> theseFiles = new ArrayList<>();
                    theseFiles.add(mi);
                    deviceNotifyMap.put(di, theseFiles);
                } else {
                    deviceNotifyMap.get(di).add(mi);
                }
            }

            // 遍历通知设备
            for (Map.Entry<DeviceInfo, ArrayList<VBaseFile>> en : deviceNotifyMap.entrySet()) {
                DeviceInfo di = en.getKey();
                // 连接状态的设备才需要通知设备删除文件
                if (di.isConnected) {
                    mediaNotifier.resumeFiles(en.getValue());
                }
                // 通知设备信息更新
                di.remoteFileNum = photoDao.countByAlbumVisible(VAlbum.getAlbumIdByFile(di)) + videoDao.countByAlbum(VAlbum.getAlbumIdByFile(di));
                sendMessage(197892, di);
            }
        }

        // Clears the whole input list, including items skipped because deleteFile failed.
        clearPending(list);
    }

    @Override
    public void onStart2() {
        for (EventWorker worker : workers) {
            worker.refresh();
        }
        SdkManager.getInstance().deviceConnectManager.unregisterListener((EventListener2) this);
    }

    /**
     * Sets isFave on each synced, non-null item; unsynced items are left alone. Un-faving an item
     * already marked deleted removes its file. Its row is then dropped when type is not 0, and
     * otherwise kept with isFave false. No message is sent.
     */
    public void setItemsHidden(Collection<VBaseFile> list, boolean fave) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (VBaseFile item : list) {
            if (item != null && item.isSynced) {
                item.isFave = fave;
                if(item.isVideo()) {
                    if (!fave && item.isDeleted) {
                        FileUtils.deleteFile(item.localUrl);
                        if (item.type != 0) {
                            videoDao.deleteByPath(item.localUrl);
                            continue;
                        }
                    }
                    videoDao.update((VVideo) item);
                }else {
                    if (!fave && item.isDeleted) {
                        FileUtils.deleteFile(item.localUrl);
                        if (item.type != 0) {
                            photoDao.deleteByPath(item.localUrl);
                            continue;
                        }
                    }
                    photoDao.update((VImage) item);
                }
            }
        }
    }

    /**
     * Looks the path up in videoDao and returns false when there is no row. deleteItems is also
     * synchronized, and Java locks are reentrant, so the nested call does not block.
     */
    public synchronized boolean deleteFileByPath(String path) {
        VVideo dp = videoDao.findByPath(path);
        if (dp == null) {
            return false;
        }
        ArrayList<VBaseFile> list = new ArrayList<>(1);
        list.add(dp);
        deleteItems(list);
        return true;
    }

    /**
     * Same as deleteFileByPath, but the lookup goes to photoDao.
     */
    public synchronized boolean deleteVideoByPath(String path) {
        VImage dp = photoDao.findByPath(path);
        if (dp == null) {
            return false;
        }
        ArrayList<VBaseFile> list = new ArrayList<>(1);
        list.add(dp);
        deleteItems(list);
        return true;
    }

    /**
     * Album id maps to the album's name (the camera's SSID) through indexWorker.fileNames. The result feeds
     * deleteItemsWithProgress, which skips a null device.
     */
    public DeviceInfo getMediaInfoById(int albumId) {
        String devKey = indexWorker.fileNames.get(albumId);
        return SdkManager.getInstance().deviceConnectManager.getDeviceBySsid(devKey);
    }

    /**
     * A null item is ignored; otherwise 198913 carries the item itself.
     */
    public void markPending(VBaseFile item) {
        if (item == null) {
            return;
        }
        pendingItems.add(item);
        sendMessage(198913, item);
    }

    /**
     * A null collection is ignored; otherwise 198913 is sent with a null payload instead of the
     * items.
     */
    public void markAllPending(Collection<VBaseFile> items) {
        if (items == null) {
            return;
        }
        pendingItems.addAll(items);
        sendMessage(198913, null);
    }

    /**
     * Sends 198913 and then 197894, both with the removed collection as payload.
     */
    public void clearPending(Collection<VBaseFile> items) {
        if (items == null) {
            return;
        }
        pendingItems.removeAll(items);
        sendMessage(198913, items);
        sendMessage(197894, items);
    }

    /**
     * Returns the first visible photo row of the device's album, or null when the device has no
     * album or the album has no visible photo.
     */
    public VImage findFirstVideo(DeviceInfo di) {
        VAlbum album = VAlbum.findByFile(di);
        if (album == null) {
            return null;
        }
        List<VImage> videos = photoDao.listByAlbumVisible(album.id);
        if (videos.size() != 0) {
            return videos.get(0);
        }
        return null;
    }

}
