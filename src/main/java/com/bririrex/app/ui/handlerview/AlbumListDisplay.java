/*
 * Shows a device album's photos and videos in a three-column grid under sticky day headers, with a
 * select mode whose bottom menu shares, filters, crops, deletes or downloads the chosen files.
 * applyIntent reads the mode flags and calls init, which resolves the device, builds the adapter
 * and starts the loaders. Each loader queries the media DAOs in the background, stamps every file
 * with a day label and group number through assignDateGroups, and replaces fileList when it
 * completes. DownloadMgr events reach a BaseTable listener, are re-posted to uiHandler, and update
 * the matching GridItemHolder progress bars and the batch counters. A batch download switches
 * auto-download off, waits for the resulting cancels, runs the pending list, and hands control
 * back to startAutoDownload once that list is empty.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.table.BaseTable;
import com.bririrex.app.sdk.bz.media.TransferTask;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.download.DownloadMgr;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.live.playback.ThumbCache;
import com.bririrex.app.sdk.playback.file.DevFileInfo;
import com.bririrex.app.sdk.bz.callback.VideoProcessor;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.config.FormatConfig;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.sdk.utils.thumb.ThumbnailerUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.activity.ImgFilterActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.PlaybackDownOneFileActivity;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.util.DeviceNetUtils;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ShareUtils2;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.weaktool.WeakTaskRunner;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersSimpleAdapter;
import com.bririrex.app.ui.widget.progresswheel.SimpleDownProgress;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 相册分组列表-显示列表
 */
public class AlbumListDisplay extends AbsHandlerView implements MsgArrivalListener {
    /**
     * Row cap for each query in RecentFilesLoader, and the limit that loader passes to
     * loadPlaybackFiles; AllFilesLoader passes 0 there, which means no cap.
     */
    private static final int COUNT_NUM = 40;
    private static final String TAG = "AlbumListDisplay";
    /**
     * Message codes for uiHandler. registerDownloadListener maps the four DownloadMgr callbacks
     * onto the first four, and handleMessage sends each one to its onDownload method; MSG_REFRESH
     * reloads the full list.
     */
    private static final int MSG_DOWNLOAD_BEGIN = 1;
    private static final int MSG_DOWNLOAD_CANCEL = 2;
    private static final int MSG_DOWNLOAD_ERROR = 3;
    private static final int MSG_DOWNLOAD_FINISH = 4;
    private static final int MSG_REFRESH = 5;
    protected OnFileSelectListener fileSelectListener;
    protected OnFileSelectTypeListener fileSelectTypeListener;
    private StickyGridHeadersGridView gridView;
    private BottomDialog bottomMenuDialog;
    private View bottomMenuView;
    /**
     * Written by updateDownMenu together with the download button label: 0 goes with the down-all
     * label, 2 with the single-down label, 1 with the un-down-all label and 3 with the cancel
     * label. startDownload starts a batch only for 0 and 2 and otherwise stops the selected files.
     */
    private int downMenuState;
    private View bottomMenuLayout;
    private TextView emptyView;
    private ProgressDialog downloadProgressDialog;
    private DeviceInfo device;
    private View remindTitleLayout;
    private TextView intoAlbumButton;
    private RecentFilesLoader recentFilesLoader;
    private AllFilesLoader allFilesLoader;
    private int gridItemWidth;
    private int gridItemHeight;
    private long todayStartTime;
    /**
     * Handshake between DownloadWaitTask and onDownloadCancelled. The task sets the size to the
     * number of files it stops, each cancel callback raises the count, and waitForDownloadStop
     * polls until the count reaches the size.
     */
    private int cancelDownloadSize;
    private int cancelDownloadCount;
    /**
     * True from startBatchDownload until resetBatchDownload. While it is set, finish and error
     * callbacks drain pendingDownloadList and drive the batch progress dialog.
     */
    private boolean batchDownloading;
    /**
     * startAutoDownload restarts auto-download only while this is true.
     */
    private boolean superDownloadOn;
    /**
     * Thumbnail root taken from the device's ThumbCache in loadPlaybackFiles. buildCoverPath
     * returns null until it is set.
     */
    private String rootPath;
    /**
     * Files picked in select mode. Because it is a HashSet, duplicates and removal follow
     * VBaseFile's equals and hashCode. The click handler and selectAll keep selectedImageCount and
     * selectedVideoCount in step with it.
     */
    HashSet<VBaseFile> selectedFiles;
    private String selectedCountFormat;
    /**
     * The list the adapter shows; adapter positions are indexes into it. Loaders swap in a new
     * list rather than editing this one.
     */
    List<VBaseFile> fileList;
    private boolean deleteMode = false;
    private int deleteModeType;
    private boolean selectMode = false;
    private boolean fromCamerasFragment = false;
    private boolean specialConfigCam = false;
    private boolean fromEvent = false;
    private boolean snapshotEvent = false;
    private boolean urgentEvent = false;
    private boolean fromLocalAlbum = false;
    private String uuid;
    private String bssid;
    /**
     * Stays -1000 until init finds an associated root device. Every query for that second album is
     * gated by VAlbum.hasAlbumId.
     */
    private int associatedAlbumId = -1000;
    /**
     * Album id from the intent, or one of the pseudo-ids -10, -20 and -30, which pick special
     * photo, video and type-0 queries in the loaders and special texts in showEmptyHint.
     */
    private int fileType = -1000;
    /**
     * Per-type selection counts. The share and crop buttons and the menu icons read
     * selectedVideoCount, and onSelectionChanged zeroes both counts whenever the selection is
     * empty.
     */
    private int selectedImageCount = 0;
    private int selectedVideoCount = 0;
    /**
     * Set first thing in onDestroy. showRecent checks it so that a loader finishing late leaves
     * the views alone.
     */
    private boolean destroyed = false;
    /** 列表正在快速滑动(fling) */
    private boolean scrolling = false;
    MediaCacheManager mediaCacheManager;
    private DownloadMgr downloadMgr;
    protected NetworkMgr networkMgr;
    /**
     * One task group shared by the VItemTasks of every GridItemHolder, so onDestroy can tear them
     * all down with one call.
     */
    private String taskGroupName = VItemTask.obtainGroupName();
    /**
     * Size of pendingDownloadList when the batch started. Progress shows the total minus what
     * remains, so 5 queued with 2 left reads as item 3 of 5.
     */
    private int pendingDownloadTotal;
    /**
     * Files still expected to finish in the current batch. startDownload replaces it with a new
     * list, and finish and error callbacks remove files from it.
     */
    private List<VBaseFile> pendingDownloadList;
    DayListAdapter dayListAdapter;
    /**
     * Files that finished downloading while this view was alive, keyed by VBaseFile.type. The
     * event-album loaders merge keys 1 and 0 back into their lists, and getDownloadedList flattens
     * both keys of both arrays.
     */
    protected SparseArray<List<VBaseFile>> downloadedImages;
    protected SparseArray<List<VBaseFile>> downloadedVideos;
    /**
     * Kept so that onDestroy unregisters the same instance it registered.
     */
    private BaseTable downloadListener;

    /**
     * All three constructors inflate the same content layout into this view. init looks up its
     * children later, so init must run before any list or menu work.
     */
    public AlbumListDisplay(Context context) {
        super(context);
        View.inflate(context, R.layout.album_day_list_view_content_layout, this);
    }

    public AlbumListDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.album_day_list_view_content_layout, this);
    }

    public AlbumListDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.album_day_list_view_content_layout, this);
    }

    /**
     * 完成下载批量下载文件
     */
    private void finishBatchDownload() {
        // The order matters here: resetBatchDownload empties pendingDownloadList and clears
        // batchDownloading, and startAutoDownload restarts auto-download only when both are clear.
        resetBatchDownload();
        startAutoDownload();
        updateDownloadDialog(true, getText(R.string.dialog_download_finish_des));
    }

    /**
     * 开始批量下载
     */
    private void startBatchDownload() {
        // The preference flag silences the per-file cancel and error toasts while a batch stops
        // and restarts many files; resetBatchDownload clears it again.
        batchDownloading = true;
        cancelDownloadSize = 0;
        cancelDownloadCount = 0;
        PreferenceHelper.putValue("non_toast_cancel_download_tagboolean", true);
    }

    /**
     * Returns the batch to idle: counters go to 0, the pending list is cleared in place and toasts
     * come back on.
     */
    private void resetBatchDownload() {
        pendingDownloadTotal = 0;
        cancelDownloadSize = 0;
        cancelDownloadCount = 0;
        batchDownloading = false;
        pendingDownloadList.clear();
        PreferenceHelper.putValue("non_toast_cancel_download_tagboolean", false);
    }

    /**
     * True when every selected file has isCheck set, which updateDownloadState and the click
     * handler use for queued or downloading. An empty selection gives true.
     */
    private boolean isAllSelectedChecked() {
        for (VBaseFile file : selectedFiles) {
            if (!file.isCheck) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one selected file is not yet on the phone. updateDownMenu uses it to tell an
     * all-local selection apart from one that still needs downloading.
     */
    private boolean hasUnsyncedSelected() {
        for (VBaseFile file : selectedFiles) {
            if (!file.isSynced) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts files in place by ascending createTime, rebuilds issFiles as their localUrls in that
     * order, and returns the index whose localUrl equals name. If several match it returns the
     * last one, and if none match it returns 0. For example, times 30, 10 and 20 with name on the
     * 20 entry become 10, 20, 30 and the method returns 1.
     */
    private int sortByTime(List<VBaseFile> files, final List<String> issFiles, String name) {
        List<VBaseFile> dataList = files;
        Collections.sort(dataList, new Comparator<VBaseFile>() {   //按时间排序
            int compareByTime(VBaseFile f1, VBaseFile f2) {
                if (f1 == null || f2 == null) {
                    return 0;
                }

                if (f1.createTime < f2.createTime) {
                    return -1;
                } else if (f1.createTime > f2.createTime) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public int compare(VBaseFile lhs, VBaseFile rhs) {
                return compareByTime(lhs, rhs);
            }
        });
        int index = 0;
        issFiles.clear();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).localUrl.equals(name)) {
                index = i;
            }
            issFiles.add(dataList.get(i).localUrl);
        }
        return index;
    }

    private String formatTime(long time) {
        return TimeUtils.format(time, "HH:mm:ss", true);
    }

    /**
     * Times in the range (0, todayStartTime] are formatted with the given pattern. Anything later,
     * and any time of 0 or less, gets the today string. With todayStartTime at midnight, a file
     * stamped 09:00 today shows the today label and one from yesterday shows its date.
     */
    private String formatDayLabel(VBaseFile file, String dateFormat) {
        if (file == null) {
            return "";
        }
        long mTime = file.createTime;
        if (mTime <= todayStartTime && mTime > 0) {
            return TimeUtils.format(mTime, dateFormat, true);
        }
        return context.getString(R.string.date_today);
    }

    /**
     * 回放文件封面图路径
     */
    private String buildCoverPath(String resName, boolean createIfNeeded) {
        // Covers live at rootPath + base + "/" + base + ".jpg", where base is
        // SportUtils.formatFileTime of the resource name. With createIfNeeded the folder is
        // created first.
        if (rootPath == null) {
            return null;
        }
        String baseName = SportUtils.formatFileTime(resName);
        String folderPath = rootPath + baseName;
        if (createIfNeeded) {
            FileUtils.createIfNoExists(folderPath);
        }
        return folderPath + "/" + baseName + ".jpg";
    }

    /**
     * Builds VVideo entries for the device's recorded files, newest first. The list is sorted in
     * its natural order and walked from the end, and a positive limit keeps only the last limit
     * entries: 100 files with limit 40 visit indexes 99 down to 60.
     */
    private Collection<? extends VBaseFile> loadPlaybackFiles(DeviceInfo camera, int limit) {
        List recordFileInfos = new ArrayList();
        recordFileInfos.addAll(SdkManager.getInstance().liveVideoService.getDevVideoFiles(camera));
        Collections.sort(recordFileInfos);
        List<VBaseFile> fileList = new ArrayList<VBaseFile>();
        ThumbCache thumbCache = SdkManager.getInstance().liveVideoService.getSession(camera);
        if (thumbCache != null) {
            // Side effect: rootPath is set here, and buildCoverPath relies on it for both this
            // method and coverTask.
            rootPath = thumbCache.rootPath;
        }
        if (recordFileInfos.isEmpty()) {
            return fileList;
        }
        int startIndex = 0;
        if (limit > 0 && recordFileInfos.size() > limit) {
            startIndex = recordFileInfos.size() - limit;
        }
        for (int i = recordFileInfos.size() - 1; i >= startIndex; i--) {
            DevFileInfo data = (DevFileInfo) recordFileInfos.get(i);
            // Length in the device's units divided by ratio; a result of 0 or less skips the
            // entry. For example, start 0, end 120 and ratio 2 give 60, which is stored below as a
            // duration of 60000.
            long recordTime = (long) ((data.endTime - data.startTime) / data.ratio);
            if (recordTime <= 0) {
                continue;
            }
            VVideo vVideo = null;
            // Names containing S are split on "S_". Only a name with exactly one "S_" makes a
            // video, named by the part after it and recorded in srFileNames so the prefix can be
            // restored later. A name with an S but no "S_" splits into one part and is dropped.
            if (data.name.contains("S")) {
                String[] results = data.name.split("S_");
                if (results.length > 0) {
                    if (results.length == 2) {
                        vVideo = new VVideo(results[1], camera);
                        srFileNames.put(results[1], true);
                    }
                }
            } else {
                vVideo = new VVideo(data.name, camera);
            }
            if (vVideo == null) {
                continue;
            }
            vVideo.startTime = data.startTime;
            vVideo.endTime = data.endTime;
            String pbImgName = buildCoverPath(data.name, false);
            vVideo.cacheImgUrl = pbImgName;
            // isSynced depends only on whether a file of the same device name already exists in
            // the camera's local directory of type 1.
            final String filePath = StoragePaths.buildCameraTypedDir(camera, 1) + data.name;
            if (new File(filePath).exists()) {
                vVideo.isSynced = true;
            }
            if (recordTime > 0) {
                vVideo.duration = recordTime * 1000;
            }
            fileList.add(vVideo);
        }
        return fileList;
    }

    /**
     * Goes through postToUi and writes to the dialog only while it is showing, so updates that
     * arrive after it closes are dropped. The title formats index and count into the batch string.
     */
    private void updateDownloadProgress(final int progress, final int index, final int count) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                    downloadProgressDialog.updateProgress(progress, MessageFormat.format(getText(R.string.dialog_file_download_batch_title), index, count));
                }
            }
        });
    }

    /**
     * Scans a copy of every holder the adapter has created, because rows are recycled and any one
     * of them may now show the task's file. A holder matches when its current file's localUrl
     * equals the task path. Tasks on locked files are ignored.
     */
    private void onDownloadProgress(TransferTask task) {
        if (task.isLockFile()) {
            return ;
        }
        List<GridItemHolder> holderList = dayListAdapter.copyHolders();
        for (int i = 0; i < holderList.size(); i++) {
            GridItemHolder holder = holderList.get(i);
            if (holder.file == null) {
                continue;
            }
            if (task.path.equals(holder.file.localUrl)) {
                if (batchDownloading) {
                    updateDownloadProgress(task.getProgress(), pendingDownloadTotal - pendingDownloadList.size(), pendingDownloadTotal);
                }
                holder.downProgress.setProgress(task.getProgress());
            }
        }
    }

    /**
     * For the row showing the finished file, this drains the file from the batch, fills its
     * progress bar, marks it synced and no longer queued, and records it once by name under its
     * type in downloadedVideos or downloadedImages. Tasks on locked files skip all of this.
     */
    private void onDownloadFinished(TransferTask task) {
        List<GridItemHolder> holderList = dayListAdapter.copyHolders();
        for (int i = 0; i < holderList.size(); i++) {
            GridItemHolder holder = holderList.get(i);
            if (holder.file == null) {
                continue;
            }
            if (task.path.equals(holder.file.localUrl)) {
                if (task.isLockFile()) {
                    continue;
                }
                if (batchDownloading) {
                    VLog.v(TAG, "tempUnDownFileList size = " + pendingDownloadList.size());
                    pendingDownloadList.remove(holder.file);
                    VLog.v(TAG, "remove after tempUnDownFileList size = " + pendingDownloadList.size());
                    // When the last pending file lands the batch closes; otherwise the dialog
                    // restarts at 0 percent on the next index.
                    if (pendingDownloadList.isEmpty()) {
                        finishBatchDownload();
                    } else {
                        updateDownloadProgress(0, pendingDownloadTotal - pendingDownloadList.size(), pendingDownloadTotal);
                    }
                }
                holder.downProgress.setProgress(100);
                holder.file.isCheck = false;
                holder.file.isSynced = true;
                List<VBaseFile> tempDownList = null;
                if (holder.file.isVideo()) {
                    tempDownList = downloadedVideos.get(holder.file.type);
                    if (tempDownList == null) {
                        tempDownList = new ArrayList<VBaseFile>();
                    }
                    // Deduplicated by name, not by equals, so a second callback for the same file
                    // does not add it twice.
                    boolean isExist = false;
                    for (VBaseFile file : tempDownList) {
                        if (file.name.equals(holder.file.name)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        tempDownList.add(holder.file);
                        // The put is needed for the case where the list was just created above;
                        // for an existing list it simply stores the same list again.
                        downloadedVideos.put(holder.file.type, tempDownList);
                    }
                } else {
                    tempDownList = downloadedImages.get(holder.file.type);
                    if (tempDownList == null) {
                        tempDownList = new ArrayList<VBaseFile>();
                    }
                    boolean isExist = false;
                    for (VBaseFile file : tempDownList) {
                        if (file.name.equals(holder.file.name)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        tempDownList.add(holder.file);
                        downloadedImages.put(holder.file.type, tempDownList);
                    }
                }
                // Sends the code this view registers for in registerDownloadListener, and
                // msgArrival answers that code with refreshFiles(false).
                SdkManager.getInstance().mediaCacheManager.sendMessage(197892, null);
            }
        }
    }

    /**
     * While a batch is starting with auto-download on, each cancel also counts toward the
     * DownloadWaitTask handshake before the row itself is updated.
     */
    private void onDownloadCancelled(TransferTask task) {
        if(device != null && device.autoDownEnabled){
            if(batchDownloading) {
                int currentCancelDownloadSize = cancelDownloadSize;
                // With a size of 10, the tenth cancel resets both counters to 0. That makes the
                // count-below-size test in waitForDownloadStop fail and ends its wait.
                if(currentCancelDownloadSize != 0) {
                    cancelDownloadCount++;
                    if(cancelDownloadCount >= currentCancelDownloadSize) {
                        cancelDownloadCount = 0;
                        cancelDownloadSize = 0;
                    }
                    VLog.v(TAG, "currentCancelDownloadSize = " + cancelDownloadCount + ", cancelDownloadSize = " +cancelDownloadSize);
                }
            }
        }

        List<GridItemHolder> holderList = dayListAdapter.copyHolders();
        for (int i = 0; i < holderList.size(); i++) {
            GridItemHolder holder = holderList.get(i);

            if (holder.file == null) {
                continue;
            }
            if (task.path.equals(holder.file.localUrl)) {//相同任务
                // -1 is the value updateDownloadState uses for a file that is neither synced nor
                // downloading.
                holder.downProgress.setProgress(-1);
                holder.file.isCheck = false;
                VLog.v(TAG, "download cancel");
            }
        }

        // Suppressed while the batch flag from startBatchDownload is set, so stopping many files
        // at once does not flood the screen with toasts.
        boolean isNotToast = (Boolean)PreferenceHelper.getValue("non_toast_cancel_download_tagboolean", false);
        if(!isNotToast) {
            ToastUtils.showShort(MessageFormat.format(context.getString(R.string.download_msg_cancel_down_success), FileUtils.getFileName(task.path)));
        }
    }

    /**
     * A failed file leaves the batch in the same way as a finished one, so the batch can still
     * empty and close; the file itself stays unsynced.
     */
    private void onDownloadError(TransferTask task) {
        List<GridItemHolder> holderList = dayListAdapter.copyHolders();
        for (int i = 0; i < holderList.size(); i++) {
            GridItemHolder holder = holderList.get(i);
            if (holder.file == null) {
                continue;
            }
            if (task.path.equals(holder.file.localUrl)) {
                if (batchDownloading) {
                    pendingDownloadList.remove(holder.file);
                    if (pendingDownloadList.isEmpty()) {
                        finishBatchDownload();
                    } else {
                        updateDownloadProgress(0, pendingDownloadTotal - pendingDownloadList.size(), pendingDownloadTotal);
                    }
                }
                holder.downProgress.setProgress(-1);
            }
        }

        boolean isNotToast = (Boolean)PreferenceHelper.getValue("non_toast_cancel_download_tagboolean", false);
        if(!isNotToast) {
            ToastUtils.showShort(MessageFormat.format(context.getString(R.string.download_msg_fiel_down_error), FileUtils.getFileName(task.path)));
        }
    }

    /**
     * Only synced files go to the viewers. Videos go to LocalPlayerActivity as local paths sorted
     * by createTime, together with the tapped file's index. Images go to ImagePagerActivity in
     * fileList order and are started for result.
     */
    private void openFile(VBaseFile file) {
        List<String> iFilesList = new ArrayList<String>();
        List<String> vFilesList = new ArrayList<String>();
        List<VBaseFile> vFiles = new ArrayList<VBaseFile>();

        int imgPos = 0, videoPos = 0;
        // Images and videos are collected separately, so each viewer gets an index within its own
        // type.
        for (VBaseFile file1 : fileList) {
            if (!file1.isSynced) {
                continue;
            }

            if (file1.isVideo()) {
                vFilesList.add(file1.localUrl);
                if (file1.equals(file)) {
                    videoPos = vFilesList.size() - 1;
                }
                vFiles.add(file1);
            } else {
                iFilesList.add(file1.localUrl);
                if (file1.equals(file)) {
                    imgPos = iFilesList.size() - 1;
                }
            }
        }

        if (file.isVideo()) {
            // The position found in the loop is replaced here because sorting moves entries;
            // sortByTime also rewrites vFilesList in the sorted order.
            videoPos = sortByTime(vFiles, vFilesList, file.localUrl);
            if (vFilesList.isEmpty()) {
                return;
            }

            String[] urls = vFilesList.toArray(new String[vFilesList.size()]);
            Intent intent = new Intent(context, LocalPlayerActivity.class);
            intent.putExtra("extra", urls);
            intent.putExtra("position", videoPos);
            context.startActivity(intent);
        } else {
            if (iFilesList.isEmpty()) {
                return;
            }
            String[] urls = iFilesList.toArray(new String[iFilesList.size()]);
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("imgs_extr", urls);
            intent.putExtra("img_pos", imgPos);
            ((Activity) context).startActivityForResult(intent, 0);
        }
    }


    /**
     * Bare names of playback files whose device name carried the "S_" prefix. loadPlaybackFiles
     * fills it, and openPlayback and coverTask read it to put the prefix back.
     */
    private Map<String, Boolean> srFileNames = new HashMap<String, Boolean>();

    /**
     * Opens remote playback of one device file. The device name has its "S_" prefix restored, and
     * adapter position 0 is reported as the newest file.
     */
    private void openPlayback(VBaseFile file, int position) {
        Intent intent = new Intent(context, PlaybackDownOneFileActivity.class);
        intent.putExtra("extra_uuid", device.devUuid);
        intent.putExtra("extra_bssid", device.bssid);
        intent.putExtra("key_video_cover_url", file.cacheImgUrl);
        String fileName = file.name;
        if (srFileNames.get(fileName) != null) {
            fileName = "S_" + fileName;
        }
        intent.putExtra("key_playback_name", fileName);
        if (position == 0) {
            intent.putExtra("key_newest_playback_file", true);
        } else {
            intent.putExtra("key_newest_playback_file", false);
        }
        context.startActivity(intent);
        VLog.v(TAG, "playback file name = " + file.name + ", position = " + position);
    }

    /**
     * The cancel callback and the back key both stop the batch and hand control back to
     * auto-download. onKey returns false, so the dialog still handles the key itself. The dialog
     * is stored in the same field the delete progress uses.
     */
    private void showDownloadDialog(String title) {
        downloadProgressDialog = new ProgressDialog(context);
        downloadProgressDialog.cancelOutside = true;
        downloadProgressDialog.setMaxProgress(100);
        downloadProgressDialog.setTitle(title);
        downloadProgressDialog.setCallback(new VCallBack() {
            @Override
            public Object callBack(Object param) {
                stopDownloadAndRestart();
                return null;
            }
        });
        downloadProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    stopDownloadAndRestart();
                }
                return false;
            }
        });
        downloadProgressDialog.show();
    }

    /**
     * Day key to header group number, cleared and rebuilt by every assignDateGroups call.
     */
    private HashMap<String, Integer> dateIndexMap = new HashMap<String, Integer>();
    /**
     * localUrl to true for videos already found to have track data. srCheckTask reads it to show a
     * cached marker at once and writes only positive results, under the map's own lock.
     */
    private HashMap<String, Boolean> sportDataMap = new HashMap<String, Boolean>();//检查运动文件
    /**
     * Single entry point for download events sent by the BaseTable listener and for MSG_REFRESH.
     * Only the event album reacts; in every other mode the messages are dropped, so row progress
     * there changes only when rows rebind in updateDownloadState.
     */
    public WeakHandler<AlbumListDisplay> uiHandler = new WeakHandler<AlbumListDisplay>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Exceptions from any handler are logged and swallowed, so one bad message does not
            // escape handleMessage.
            if(!AlbumListDisplay.this.fromEvent) { //仅事件相册响应
                return ;
            }

            try {
                switch (msg.what) {
                    case MSG_DOWNLOAD_BEGIN:
                        onDownloadProgress((TransferTask) msg.obj);
                        break;
                    case MSG_DOWNLOAD_FINISH:
                        onDownloadFinished((TransferTask) msg.obj);
                        break;
                    case MSG_DOWNLOAD_CANCEL:
                        onDownloadCancelled((TransferTask) msg.obj);
                        break;
                    case MSG_DOWNLOAD_ERROR:
                        onDownloadError((TransferTask) msg.obj);
                        break;
                    case MSG_REFRESH:
                        refreshFiles(false);
                        break;
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    };

    /**
     * Stores each file's display label in sourceUrl and its group number in orientation; the
     * adapter reads these as header text and header id. Numbers follow the first appearance of
     * each yyyy/MM/dd key, so days D1, D2, D1 get 1, 2, 1. It is synchronized because both loaders
     * call it from background threads and share dateIndexMap.
     */
    private synchronized void assignDateGroups(List<VBaseFile> fileList) {
        dateIndexMap.clear();
        int sequence = 1;
        for (VBaseFile file : fileList) {
            file.sourceUrl = getDateGroupLabel(file);
            String key = getDateKey(file);
            Integer idx = dateIndexMap.get(key);
            if (idx == null) {
                file.orientation = sequence;
                dateIndexMap.put(key, sequence++);
            } else {
                file.orientation = idx.intValue();
            }
        }
        Collections.sort(fileList, new GroupDateComparator());
    }

    private String getDateGroupLabel(VBaseFile file) {
        // Keeps only the part of the configured pattern before the first space, so "yyyy-MM-dd
        // HH:mm" becomes "yyyy-MM-dd". It falls back to yyyy/MM/dd when that part is empty.
        String datePattern = FormatConfig.getDateTimePattern();
        String[] datePatterns = datePattern.split(" ");
        if (datePatterns.length > 0) {
            datePattern = datePatterns[0];
        }
        if (StringUtils.isEmpty(datePattern)) {
            datePattern = "yyyy/MM/dd";
        }
        return formatDayLabel(file, datePattern);
    }

    /**
     * A fixed pattern keeps grouping independent of the display format the user has set.
     */
    private String getDateKey(VBaseFile file) {
        return formatDayLabel(file, "yyyy/MM/dd");
    }

    /**
     * Orders files by their day label strings in descending string order, with nulls treated as
     * equal. Collections.sort is stable, so files with the same label keep their loader order.
     */
    private class GroupDateComparator implements Comparator<VBaseFile> {
        int compareByDate(VBaseFile f1, VBaseFile f2) {
            if (f1 == null || f2 == null)
                return 0;

            // 新日期的排名在前
            if (f1.sourceUrl != null && f2.sourceUrl != null) {
                return f2.sourceUrl.compareTo(f1.sourceUrl);
            } else {
                return 0;
            }
        }

        @Override
        public int compare(VBaseFile lhs, VBaseFile rhs) {
            return compareByDate(lhs, rhs);
        }
    }

    /**
     * The OnLongClickListener attached to all grid item views
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        // Blocked for the special-config camera. Otherwise it enters select mode with this item
        // and returns true, which consumes the press so no ordinary click follows.
        @Override
        public boolean onLongClick(View v) {
            if (specialConfigCam) {
                return false;
            }

            enterSelectMode(v);
            return true;
        }
    };

    /**
     * The OnClickListener attached to all grid item views
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // In select mode a tap toggles the file in selectedFiles and keeps the per-type counts
            // in step. The event album shows only the tag, while other modes also show the mask.
            GridItemHolder holder = (GridItemHolder) v.getTag();
            if (selectMode) {
                if (selectedFiles.contains(holder.file)) {
                    selectedFiles.remove(holder.file);
                    holder.selectTag.setBackgroundResource(R.drawable.ic_file_unselected);
                    holder.selectedMask.setVisibility(View.GONE);
                    if (holder.file.isVideo()) {
                        selectedVideoCount--;
                    } else {
                        selectedImageCount--;
                    }
                } else {
                    selectedFiles.add(holder.file);
                    if (fromEvent) {//事件相册
                        holder.selectTag.setBackgroundResource(R.drawable.ic_file_selected);
                    } else {
                        holder.selectTag.setBackgroundResource(R.drawable.ic_file_selected);
                        holder.selectedMask.setVisibility(View.VISIBLE);
                    }
                    if (holder.file.isVideo()) {
                        selectedVideoCount++;
                    } else {
                        selectedImageCount++;
                    }
                }
                onSelectionChanged();
            } else {
                // Outside select mode the first matching rule wins. A synced file opens locally;
                // with no device nothing happens; a connected special-config camera opens remote
                // playback; a connected event album toggles the file's download. Any other case
                // asks the user to connect.
                final VBaseFile file = holder.file;

                if (file.isSynced) {
                    openFile(file);
                } else if(device == null){
                    return;
                } else if (specialConfigCam && device.isConnected) {
                    openPlayback(holder.file, holder.position);
                } else if (fromEvent && device.isConnected) {
                    // isCheck marks the file as requested, and flipping it decides whether to
                    // start or stop. The progress bar is set here at once, without waiting for a
                    // DownloadMgr callback.
                    file.isCheck = !file.isCheck;
                    ArrayList<VBaseFile> downloadList = new ArrayList<VBaseFile>();
                    downloadList.add(holder.file);
                    if (file.isCheck) {
                        downloadMgr.startFiles(downloadList);
                        holder.downProgress.setProgress(0);

                        // If the phone is not on the camera's Wi-Fi, activateNetwork is asked to
                        // bring the link up after the download has been queued.
                        if (!networkMgr.isCameraWifiConnected(device)) {
                            DeviceNetUtils.activateNetwork(getContext(), device, null, true);
                        }
                    } else {
                        downloadMgr.stopFiles(downloadList);
                        holder.downProgress.setProgress(-1);
                    }
                } else {
                    ToastUtils.showShortRes(R.string.comm_msg_device_connect);
                }
            }
        }
    };

    @Override
    public void onHide() {
        // Hiding and showing both reload the full list without the capped recent pass.
        refreshFiles(false);
    }

    /** 页面切换到前台时刷新文件 */
    public void onShow() {
        refreshFiles(false);
    }

    /**
     * Flags from the extras must be in place before init, because init, initBottomMenu and both
     * loaders branch on them. A missing file_list_key reads as 0.
     */
    public void applyIntent(Intent arguments) {
        if (arguments == null) {
            return;
        }

        Bundle extras = arguments.getExtras();
        if (extras != null) {
            fileType = extras.getInt("file_list_key");

            // Delete mode depends only on the key being present; its value is not read.
            deleteMode = extras.containsKey("key_delete_mode_id");
            deleteModeType = extras.getInt("key_delete_mode_type", 0);
            specialConfigCam = extras.getBoolean("is_special_config_cam", false);
            fromCamerasFragment = extras.getBoolean("is_from_camerasfragment", false);
            fromEvent = extras.getBoolean("is_from_event", false);
            snapshotEvent = extras.getBoolean("is_snapshot_event", false);
            urgentEvent = extras.getBoolean("is_urgent_event", false);
            fromLocalAlbum = extras.getBoolean("is_from_local_album", false);
            uuid = extras.getString("extra_uuid");
            bssid = extras.getString("extra_bssid");
        }

        init(fileType);
    }

    @Override
    public void restoreState(Bundle savedState) {
    }

    /**
     * selectMode is set before performClick, so the click on the long-pressed item goes through
     * the select-mode branch of itemClickListener and that item becomes the first selection.
     * Thumbnail work is stopped, and the host activity is told through onMsg; exitSelectMode sends
     * the same code with false.
     */
    public void enterSelectMode(View itemView) {
        if (selectMode) {
            return;
        }

        selectMode = true;
        MediaCacheManager mediaCacheManager = this.mediaCacheManager;
        if (mediaCacheManager != null) {
            ThumbnailerUtils thumbnailer = mediaCacheManager.thumbnailer;
            if (thumbnailer != null) {
                // Thumbnail work is stopped while selecting. exitSelectMode calls redoThumbnails
                // in return.
                thumbnailer.stop();
            }
        }
        bottomMenuDialog.scheduleShow();
        onSelectionChanged();
        ((AbsActionbarActivity) context).onMsg(16908802, true);
        if (itemView != null) {
            itemView.performClick();
        }

        // Rebinds every row so that updateSelectState shows the select tags.
        dayListAdapter.notifyDataSetChanged();
    }

    /**
     * With loadRecent, a capped query also runs so that a first page can appear early. Each loader
     * replaces fileList with its own result when it completes. Both loaders are created once and
     * reused on later calls.
     */
    public void refreshFiles(boolean loadRecent) {
        if (loadRecent) {
            if (recentFilesLoader == null) {
                recentFilesLoader = new RecentFilesLoader(this);
            }
            recentFilesLoader.execute();
        }

        if (allFilesLoader == null) {
            allFilesLoader = new AllFilesLoader(this);
        }
        allFilesLoader.execute();
    }

    @Override
    public void onDestroy() {
        // destroyed is set first so that a loader finishing during teardown skips its UI work in
        // showRecent. The unregistrations match what registerDownloadListener set up.
        destroyed = true;
        VItemTask.destroyTaskGroup(taskGroupName);
        uiHandler.destroy();
        DownloadMgr downloadMgr = this.downloadMgr;
        if (downloadMgr != null) {
            downloadMgr.unregisterListener(downloadListener);
        }
        SdkManager.getInstance().mediaCacheManager.unregisterListener(this);
    }

    @Override
    public void onPause() {
        // Thumbnail generation is restarted only when the activity is actually finishing, not on
        // every pause.
        if (((Activity) context).isFinishing()) {
            SdkManager.getInstance().mediaCacheManager.redoThumbnails();
        }
    }

    /**
     * Feeds fileList to the sticky-header grid: getHeaderId groups rows by the orientation number
     * from assignDateGroups, and getHeaderView shows sourceUrl. It remembers every holder it
     * creates so that download callbacks can find the row showing a given file.
     */
    class DayListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

        /**
         * One entry per inflated row view. Recycled views keep their holder, so the set grows only
         * as new row views are created.
         */
        private HashSet<GridItemHolder> holders = new HashSet<AlbumListDisplay.GridItemHolder>();
        private int headerHeight;
        /**
         * Offsets in dp converted to pixels once, when the adapter is built.
         */
        private int headerTopOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 25, AlbumListDisplay.this.getResources()
                        .getDisplayMetrics());
        private int headerBottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, AlbumListDisplay.this.getResources()
                        .getDisplayMetrics());

        /**
         * A snapshot, so callers iterate over a list that getView cannot grow while they loop.
         */
        private List<GridItemHolder> copyHolders() {
            List<GridItemHolder> list = new ArrayList<AlbumListDisplay.GridItemHolder>();
            list.addAll(holders);
            return list;
        }

        /**
         * Sizes the item layout and the cover to the square cell computed in initFields.
         */
        private void layoutItem(View view, GridItemHolder holder) {
            ViewGroup.LayoutParams param = holder.itemLayout.getLayoutParams();
            param.width = gridItemWidth;
            param.height = gridItemHeight;
            holder.itemLayout.setLayoutParams(param);

            param = holder.coverImage.getLayoutParams();
            param.width = gridItemWidth;
            param.height = gridItemHeight;
            holder.coverImage.setLayoutParams(param);

            /*
             * StickyHeaderView 中的 item 与 GridView 中的 item 大小一样，item 固定为正方形，
             * 记录其高度并调整时间文本的上下边距，避免固定 headerview 时时间文本超出边界
             */
            if (holder.timeText != null) {
                // headerHeight is measured once, from the first item laid out, with unspecified
                // measure specs, and is then reused for every row.
                if (headerHeight == 0) {
                    view.measure(0, 0);
                    headerHeight = view.getMeasuredHeight();
                }
                LinearLayout.LayoutParams timeLp = (android.widget.LinearLayout.LayoutParams) holder.timeText
                        .getLayoutParams();
                // For example, a 1080 px screen gives 360 px cells; a measured height of 400 gives
                // a top margin of -40 px plus the 25 dp offset. The time text moves up by the
                // amount the item is taller than the cell.
                timeLp.topMargin = -(headerHeight - gridItemHeight) + headerTopOffset;
                timeLp.bottomMargin = headerBottomMargin;
                holder.timeText.setLayoutParams(timeLp);
            }
        }

        /**
         * Select mode shows the tag and, for selected files outside the event album, the mask.
         * Outside select mode the special-config camera shows the download icon only on synced
         * files. The event album sets that icon from isSynced in both modes.
         */
        private void updateSelectState(GridItemHolder holder, VBaseFile file) {
            if (selectMode) {
                holder.selectTag.setVisibility(View.VISIBLE);
                if (selectedFiles.contains(file)) {
                    if (fromEvent) {//事件相册
                        holder.selectTag.setBackgroundResource(R.drawable.ic_file_selected);
                    } else {
                        holder.selectTag.setBackgroundResource(R.drawable.ic_file_selected);
                        holder.selectedMask.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.selectTag.setBackgroundResource(R.drawable.ic_file_unselected);
                    holder.selectedMask.setVisibility(View.GONE);
                }
            } else {
                if (specialConfigCam && holder.file.isSynced) {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                } else if (specialConfigCam) {//车机回放
                    holder.downloadIcon.setVisibility(View.GONE);
                }
                holder.selectTag.setVisibility(View.GONE);
            }
            if (fromEvent) {
                if (file.isSynced) {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.downloadIcon.setVisibility(View.GONE);
                }
            }
        }

        /**
         * isCheck is worked out again from DownloadMgr on every bind, so it follows the real
         * queue. Progress is 100 for a synced file, the task's progress (or 0 with no task) while
         * queued, and -1 otherwise.
         */
        private void updateDownloadState(GridItemHolder holder, VBaseFile file) {
            if (file.isSynced) {
                holder.downProgress.setProgress(100);
            } else {
                file.isCheck = downloadMgr.isDownloading(file);
                if (file.isCheck) {
                    int progress = 0;
                    TransferTask task = downloadMgr.findTask(file);
                    if (task != null) {
                        progress = task.getProgress();
                    }
                    holder.downProgress.setProgress(progress);
                } else {
                    holder.downProgress.setProgress(-1);
                }
            }
        }

        /**
         * Rows with the same orientation number share one header.
         */
        @Override
        public long getHeaderId(int position) {
            return fileList.get(position).orientation;// 根据item orientation 计算
        }

        @Override
        public View getHeaderView(int position, View layout, ViewGroup arr0) {
            HeaderHolder holder;
            if (layout == null) {
                holder = new HeaderHolder();
                layout = View.inflate(context, R.layout.album_day_list_view_head_layout, null);
                holder.dateText = (TextView) layout.findViewById(R.id.date_tv);
                layout.setTag(holder);
            } else {
                holder = (HeaderHolder) layout.getTag();
            }
            holder.dateText.setText(fileList.get(position).sourceUrl);
            return layout;
        }

        public VBaseFile getFile(int index) {
            return fileList.get(index);
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return getFile(arg0);
        }

        @Override
        public long getItemId(int index) {
            return getFile(index).id;
        }

        /**
         * A new row view gets a holder added to holders, the fixed cell size and the shared
         * listeners, while a recycled view reuses its holder. holder.file and position are set
         * before any task starts, so callbacks and clicks see the file now bound to the row.
         */
        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            GridItemHolder holder;
            if (view == null) {
                holder = new GridItemHolder(taskGroupName);
                holders.add(holder);
                view = View.inflate(context, R.layout.album_grid_list_item, null);
                holder.timeText = (TextView) view.findViewById(R.id.tv_time);
                holder.downloadIcon = view.findViewById(R.id.iv_file_item_download);
                holder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_image_layout);
                holder.coverImage = (ImageView) view.findViewById(R.id.file_cover_img);
                holder.downProgress = (SimpleDownProgress) view.findViewById(R.id.down_progress);
                holder.selectedMask = view.findViewById(R.id.file_selected_mask);
                holder.selectTag = (ImageView) view.findViewById(R.id.select_tag_img_new);
                holder.durationText = (TextView) view.findViewById(R.id.video_durationg_txt);
                holder.srCoverImage = (ImageView) view.findViewById(R.id.file_sr_cover);
                holder.videoTagImage = (ImageView) view.findViewById(R.id.video_tag_img);

                layoutItem(view, holder);

                view.setOnLongClickListener(itemLongClickListener);
                view.setOnClickListener(itemClickListener);
                view.setTag(holder);
            } else {
                holder = (GridItemHolder) view.getTag();
            }
            VBaseFile file = getFile(position);
            holder.position = position;
            holder.file = file;

            // The special-config camera hides the select tag and the progress bar and skips the
            // download-state lookup.
            if (specialConfigCam) {//回放界面文件下载不做操作
                holder.selectTag.setVisibility(View.GONE);
                holder.downProgress.setVisibility(View.GONE);
            } else {//未开启回放模式，增加后台下载状态更新
                updateDownloadState(holder, file);
            }
            //具体的时间
            long tiem = SportUtils.parseFileTime(SportUtils.getSportBaseName(file.name));
            // The time shown comes from the time parsed out of the file name, not from createTime.
            holder.timeText.setText(formatTime(tiem));
            updateSelectState(holder, file);
            // The cover loads through the holder's task; showCover clears the image when no cover
            // is found, so a recycled row does not keep the previous file's cover.
            holder.coverTask.start(file);
            if (file.isVideo()) {
                // In Java && binds tighter than ||. The sport check therefore runs outside the
                // cameras fragment and special config, or under special config when snapshot or
                // urgent events are shown. The extra cover shows for names starting with f_sport_.
                if (!fromCamerasFragment && !specialConfigCam || specialConfigCam && (snapshotEvent || urgentEvent)) {
                    holder.srCheckTask.start((VVideo) file);
                    holder.srCoverImage.setVisibility(file.name.startsWith("f_sport_") ? View.VISIBLE: View.GONE);
                } else {
                    holder.videoTagImage.setVisibility(View.GONE);
                }
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationTask.start((VVideo) file);
            } else {
                holder.durationText.setVisibility(View.GONE);
            }
            return view;
        }
        /**
         * Each change also runs showEmptyHint, so a list that becomes empty switches to the empty
         * view. A non-empty list does not turn the grid back on here; the loaders do that.
         */
        @Override
        public void notifyDataSetChanged() {
            VLog.v(TAG, "dayList notifyDataSetChanged size = "+fileList.size());
            super.notifyDataSetChanged();
            showEmptyHint(fileList, AlbumListDisplay.this);
        }
    }

    /**
     * One per row view. It holds the row's child views, the file currently bound to it, and three
     * VItemTasks in the shared group, which load the duration, the cover and the sport marker in
     * their background step and apply them in doPost.
     */
    public class GridItemHolder {
        public ImageView srCoverImage;
        public ImageView videoTagImage;
        RelativeLayout itemLayout;
        ImageView coverImage;
        View downloadIcon;
        ImageView selectTag;
        SimpleDownProgress downProgress;
        TextView timeText;
        View selectedMask;
        TextView durationText;
        VBaseFile file;
        int position;
        String groupName;

        public GridItemHolder(String groupName) {
            this.groupName = groupName;
        }

        /**
         * Reads the real duration from the local file. A failure is logged and recorded as -1.
         */
        private VItemTask<VVideo, String> durationTask = new VItemTask(taskGroupName) {

            protected String loadDuration(VVideo vVideo) {
                long duration;
                try {
                    duration = VideoProcessor.getVideoDuration(vVideo.localUrl);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    duration = -1;
                }
                // Only a positive reading replaces the stored duration; otherwise getShowDuration
                // formats what the video already had, such as the value loadPlaybackFiles derived.
                if (duration > 0) {
                    vVideo.duration = duration;
                }
                return vVideo.getShowDuration();
            }

            protected void showDuration(String duration) {
                AlbumListDisplay.GridItemHolder.this.durationText.setText(duration);
            }

            @Override
            protected Object doBackground(Object object) {
                return loadDuration((VVideo) object);
            }

            @Override
            protected void doPost(Object object) {
                showDuration((String) object);
            }
        };

        /**
         * Finds a local image to show for the file, or null. Under special config it uses a cover
         * file that already exists and never generates one; in other modes the file builds its own
         * thumbnail.
         */
        private VItemTask<VBaseFile, String> coverTask = new VItemTask(taskGroupName) {

            protected String loadCover(VBaseFile file) {
                if (file == null || file.localUrl == null) {
                    return null;
                }
                // An existing cacheImgUrl wins. Otherwise the cover path is rebuilt from the
                // device name and stored back on the file when it exists.
                if (specialConfigCam) {
                    if (file.cacheImgUrl != null && new File(file.cacheImgUrl).exists()) {
                        return file.cacheImgUrl;
                    }

                    String pbFilename = file.name;
                    // Restores the "S_" prefix removed in loadPlaybackFiles, so the path matches
                    // the cover folder built from the device name.
                    if (srFileNames.get(pbFilename) != null) {
                        pbFilename = "S_" + pbFilename;
                    }
                    String localCoverUrl = buildCoverPath(pbFilename, false);
                    if (localCoverUrl != null && new File(localCoverUrl).exists()) {
                        file.cacheImgUrl = localCoverUrl;
                        return localCoverUrl;
                    }
                    return null;
                }

                // Only a cacheImgUrl that exists on disk after generateThumb is returned.
                file.generateThumb();
                if (new File(file.cacheImgUrl).exists()) {
                    return file.cacheImgUrl;
                }
                return null;
            }

            // Skips Glide when the host activity is finishing. A null cover clears the image
            // instead.
            protected void showCover(String cover) {
                if(cover != null) {
                    if(context instanceof Activity) {
                        if(((Activity)context).isFinishing()) {
                            return;
                        }
                    }
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                    Glide.with(context).load(cover).apply(options).into(coverImage);
                } else {
                    try {
                        VLog.v(TAG, "fileCoverImg is null");
                        coverImage.setImageDrawable(null);
                    } catch (Exception e) {
                        VLog.e(TAG, e);
                    }
                }
            }

            @Override
            protected Object doBackground(Object object) {
                return loadCover((VBaseFile) object);
            }

            @Override
            protected void doPost(Object object) {
                showCover((String)object);
            }
        };

        /**
         * Shows the sport-track marker for a video. doPre shows a cached positive at once, the
         * background step checks the cache or asks SportHandHelper, and doPost stores positive
         * results and sets the marker.
         */
        private VItemTask<VVideo, VVideo> srCheckTask = new VItemTask(taskGroupName) {
            protected void showSrMark(VVideo vVideo) {
                if(vVideo == null) {
                    return;
                }
                if (sportDataMap.containsKey(vVideo.localUrl) && sportDataMap.get(vVideo.localUrl)) {
                    videoTagImage.setVisibility(View.VISIBLE);
                    vVideo.isUploaded = true;
                } else {
                    videoTagImage.setVisibility(View.INVISIBLE);
                }
            }

            protected VVideo checkSrFile(VVideo video) {
                if(video == null) {
                    return null;
                }
                boolean cached;
                // Locked because applySrMark writes the same map.
                synchronized (sportDataMap) {
                    cached = Boolean.TRUE.equals(sportDataMap.get(video.localUrl));
                }
                if (cached) {
                    video.isUploaded = true;
                } else {
                    // A track-data status of 0 or more counts as present.
                    video.isUploaded = SportHandHelper.getTrackDataStatus(video) >= 0;
                }
                return video;
            }

            protected void applySrMark(VVideo vVideo) {
                if(vVideo == null) {
                    videoTagImage.setVisibility(View.INVISIBLE);
                    return;
                }
                // Only positive results are cached, so a video without track data is checked again
                // on every bind.
                if (vVideo.isUploaded) {
                    synchronized (sportDataMap) {
                        sportDataMap.put(vVideo.localUrl, true);
                    }
                }
                videoTagImage.setVisibility(vVideo.isUploaded ? View.VISIBLE : View.INVISIBLE);
            }
            @Override
            protected Object doBackground(Object object) {
                return checkSrFile((VVideo) object);
            }
            @Override
            protected void doPre(Object object) { showSrMark((VVideo) object);
            }
            @Override
            protected void doPost(Object object) {
                applySrMark((VVideo)object);
            }
        };
    }

    private static class HeaderHolder {
        TextView dateText;
    }

    /**
     * Can be called from any thread; the adapter refresh is posted to the application's main
     * handler.
     */
    public void notifyFileDataChanged() {
        VApplication.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dayListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The null check covers calls that arrive before init has built the adapter.
     */
    public void notifyThumbUpdated() {
        VLog.v(TAG, "notifyUpdateThumb dayListAdapter = " + dayListAdapter);
        if (dayListAdapter != null) {
            dayListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Equal sizes are taken to mean everything is already selected. add returns false for files
     * already in the set, so each file is counted once.
     */
    public void selectAll() {
        if (selectedFiles.size() == fileList.size()) {
            return;
        }

        for (VBaseFile f : fileList) {
            if (!selectedFiles.add(f)) {
                continue;
            }
            if (f.isVideo()) {
                selectedVideoCount++;
            } else {
                selectedImageCount++;
            }
        }
        onSelectionChanged();
        dayListAdapter.notifyDataSetChanged();
        // The event album refreshes the download label a second time here; onSelectionChanged
        // above has already done this once.
        if (fromEvent) {//事件相册
            if (isSelectMode()) {
                updateDownMenu();
            }
        }
    }

    /**
     * The per-type counts are not touched here; onSelectionChanged zeroes them because the
     * selection is now empty. Select mode stays on.
     */
    public void clearSelection() {
        if (selectedFiles.size() == 0) {
            return;
        }
        selectedFiles.clear();
        onSelectionChanged();
        dayListAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the selection, hides the bottom menu, tells the host activity, and rebinds rows so
     * the tags disappear.
     */
    public void exitSelectMode() {
        if (!selectMode) {
            return;
        }

        selectMode = false;
        selectedFiles.clear();
        bottomMenuDialog.dismiss();
        // Resumes the thumbnail work that enterSelectMode stopped.
        mediaCacheManager.redoThumbnails();
        onSelectionChanged();
        ((AbsActionbarActivity) context).onMsg(16908802, false);
        dayListAdapter.notifyDataSetChanged();
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isSelectMode() {
        return selectMode;
    }
    
    /**
     * Entering through here passes no item view, so select mode starts with nothing selected.
     */
    public void setSelectMode(boolean selectMode){
        if(selectMode){
            enterSelectMode(null);
        }else{
            exitSelectMode();
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Returns false, so msgArrival never reports the message as consumed.
     */
    @Override
    public boolean msgArrival(int code, Object msg) {
        if (code == 197892) {
            refreshFiles(false);
        }
        return false;
    }

    /**
     * Writes the auto-download flag on every device the connect manager lists and, when a device
     * has a related device, on its first child.
     */
    private void setAutoDownload(boolean down) {
        superDownloadOn = !superDownloadOn;
        DeviceConnectManager deviceConnectManager = SdkManager.getInstance().deviceConnectManager;
        if (deviceConnectManager.getDeviceList() != null && deviceConnectManager.getDeviceList().size() > 0) {
            for (DeviceInfo deviceInfo : deviceConnectManager.getDeviceList()) {
                deviceInfo.autoDownEnabled = down;

                if (deviceInfo.hasRelatedDevice()) {
                    deviceInfo.childDevices.get(0).autoDownEnabled = down;
                }
            }
        }
    }

    public void setOnFileSelectListener(OnFileSelectListener listener) {
        this.fileSelectListener = listener;
    }

    public void setOnFileSelectTypeListener(OnFileSelectTypeListener listener) {
        this.fileSelectTypeListener = listener;
    }

    /**
     * Full-list loader. It holds the view weakly through WeakTaskRunner; loadAll runs in
     * runInBackground and showList in onComplete.
     */
    private static class AllFilesLoader extends WeakTaskRunner {
        AllFilesLoader(AlbumListDisplay owner) {
            super(owner);
        }

        @Override
        protected Object runInBackground(Object pre) {
            return loadAll(pre);
        }

        @Override
        protected void onComplete(Object result) {
            showList((List<VBaseFile>) result);
        }

        /**
         * The branch order sets precedence: delete mode, then the event album, then special-config
         * playback, then the pseudo-ids, then a plain album. In the event album both the snapshot
         * and urgent blocks run when both flags are set. Rows from a valid associated album are
         * appended after the main album's rows.
         */
        protected List<VBaseFile> loadAll(Object pre) {
            AlbumListDisplay owner = (AlbumListDisplay) ownerRef.get();
            List<VBaseFile> fileList = new ArrayList<VBaseFile>();
            if (owner.deleteMode) {
                fileList.addAll(owner.deleteModeType == 0 ? owner.mediaCacheManager.photoDao.listFinishedVisible()
                        : owner.mediaCacheManager.videoDao.listCompleted());
            } else if (owner.fromEvent) {
                // 重大事件
                if (owner.snapshotEvent) {
                    // Type codes 1 and 0 are also the keys downloadedImages and downloadedVideos
                    // use, so files downloaded in this session are listed before the DAO rows.
                    int[] eventType = new int[]{1};
                    //已下载文件
                    List<VBaseFile> imgList = owner.downloadedImages.get(1);
                    if (imgList != null && !imgList.isEmpty()) {
                        fileList.addAll(imgList);
                    }
                    fileList.addAll(owner.mediaCacheManager.photoDao.listByAlbumAndTypesFinished(owner.fileType, eventType));
                    if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                        fileList.addAll(owner.mediaCacheManager.photoDao
                                .listByAlbumAndTypesFinished(owner.associatedAlbumId, eventType));
                    }
                    List<VBaseFile> videoList = owner.downloadedVideos.get(1);
                    if (videoList != null && !videoList.isEmpty()) {
                        fileList.addAll(videoList);
                    }
                    fileList.addAll(owner.mediaCacheManager.videoDao.listByAlbumTypes(owner.fileType, eventType));
                    if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                        fileList.addAll(owner.mediaCacheManager.videoDao.listByAlbumTypes(owner.associatedAlbumId,
                                eventType));
                    }
                }
                if (owner.urgentEvent) {
                    int[] eventType = new int[]{0};
                    //已下载文件
                    List<VBaseFile> imgList = owner.downloadedImages.get(0);
                    if (imgList != null && !imgList.isEmpty()) {
                        fileList.addAll(imgList);
                    }
                    fileList.addAll(owner.mediaCacheManager.photoDao.listByAlbumAndTypesFinished(owner.fileType, eventType));
                    if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                        fileList.addAll(owner.mediaCacheManager.photoDao
                                .listByAlbumAndTypesFinished(owner.associatedAlbumId, eventType));
                    }
                    List<VBaseFile> videoList = owner.downloadedVideos.get(0);
                    if (videoList != null && !videoList.isEmpty()) {
                        fileList.addAll(videoList);
                    }
                    fileList.addAll(owner.mediaCacheManager.videoDao.listByAlbumTypes(owner.fileType, eventType));
                    if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                        fileList.addAll(owner.mediaCacheManager.videoDao.listByAlbumTypes(owner.associatedAlbumId,
                                eventType));
                    }
                }
            } else if (owner.specialConfigCam) {
                // A limit of 0 means every recorded file is loaded.
                fileList.addAll(owner.loadPlaybackFiles(owner.device, 0));
            } else if (owner.fileType == -10) {
                // The pseudo-ids query across albums: -10 loads photos outside type 0, -20 loads
                // videos through listByTypesAll with type 0, and -30 loads photos and videos of
                // type 0.
                fileList.addAll(owner.mediaCacheManager.photoDao.listNotOfTypes(new int[]{0}));
            } else if (owner.fileType == -20) {
                fileList.addAll(owner.mediaCacheManager.videoDao.listByTypesAll(new int[]{0}));
            } else if (owner.fileType == -30) {
                fileList.addAll(owner.mediaCacheManager.photoDao.listFinishedOfType(0));
                fileList.addAll(owner.mediaCacheManager.videoDao.listByType(0));
            } else {
                fileList.addAll(owner.mediaCacheManager.photoDao.listByAlbumVisible(owner.fileType));
                if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                    VLog.v(TAG, "imageDao.queryAllByAlbumId associateDev");
                    fileList.addAll(owner.mediaCacheManager.photoDao.listByAlbumVisible(owner.associatedAlbumId));
                }
                fileList.addAll(owner.mediaCacheManager.videoDao.listByAlbumId(owner.fileType));
                if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                    VLog.v(TAG, "photoDao.queryAllByAlbumId associateDev");
                    fileList.addAll(owner.mediaCacheManager.videoDao.listByAlbumId(owner.associatedAlbumId));
                }
            }
            // Labels and group numbers must be assigned before the list reaches the adapter,
            // because getHeaderId and getHeaderView read them.
            owner.assignDateGroups(fileList);
            return fileList;
        }
        /**
         * An empty result only shows the empty view, and fileList keeps its previous contents.
         */
        protected void showList(List<VBaseFile> fileList) {
            AlbumListDisplay owner = (AlbumListDisplay) ownerRef.get();
            if (showEmptyHint(fileList, owner)) {
                return;
            }
            owner.emptyView.setVisibility(View.GONE);
            owner.gridView.setVisibility(View.VISIBLE);

            // The adapter is invalidated before fileList is swapped and notified afterwards.
            owner.dayListAdapter.notifyDataSetInvalidated();
            owner.fileList = fileList;
            owner.dayListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true and shows the empty view for an empty list. The text comes from the first
     * matching mode; modes without a case keep the text already on the view.
     */
    private static boolean showEmptyHint(List<VBaseFile> fileList, AlbumListDisplay owner) {
        if (!fileList.isEmpty()) {
            return false;
        }

        if (owner.fileType == -10) {
            owner.emptyView.setText("暂无照片");
        } else if (owner.fileType == -20) {
            owner.emptyView.setText("暂无视频");
        } else if (owner.fileType == -30) {
            owner.emptyView.setText("暂无碰撞事件");
        } else if (owner.snapshotEvent) {
            owner.emptyView.setText("暂无抓拍事件");
        } else if (owner.urgentEvent) {
            owner.emptyView.setText("暂无碰撞事件");
        } else if (owner.specialConfigCam) {
            owner.emptyView.setText("暂无回放视频");
        }
        owner.emptyView.setVisibility(View.VISIBLE);
        owner.gridView.setVisibility(View.GONE);
        return true;
    }

    /**
     * Capped first-page loader with the same structure and weak ownership as AllFilesLoader.
     */
    private static class RecentFilesLoader extends WeakTaskRunner {
        RecentFilesLoader(AlbumListDisplay owner) {
            super(owner);
        }

        @Override
        protected Object runInBackground(Object pre) {
            return loadRecent(pre);
        }

        @Override
        protected void onComplete(Object result) {
            showRecent((List<VBaseFile>) result);
        }
        /**
         * Mirrors AllFilesLoader's branches, but each query is capped at COUNT_NUM. A branch that
         * runs several queries can therefore return several times 40 rows, e.g. up to 160 for a
         * plain album with an associated album.
         */
        protected List<VBaseFile> loadRecent(Object pre) {
            AlbumListDisplay owner = (AlbumListDisplay) ownerRef.get();
            List<VBaseFile> fileList = new ArrayList<VBaseFile>();
            if (owner.deleteMode) {
                fileList.addAll(owner.deleteModeType == 0 ? owner.mediaCacheManager.photoDao.listFinishedNotDeleted(COUNT_NUM)
                        : owner.mediaCacheManager.videoDao.listRecent(COUNT_NUM));
            } else if (owner.fromEvent) {
                // 重大事件
                if (owner.snapshotEvent) {
                    // The recent event queries use wider type sets than the full loader, which
                    // uses only 1 or 0, and they do not merge in session downloads.
                    int[] eventType = new int[]{1, 7};
                    fileList.addAll(owner.mediaCacheManager.photoDao.listByAlbumAndTypes(owner.fileType, COUNT_NUM, eventType));
                    if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                        fileList.addAll(owner.mediaCacheManager.photoDao.listByAlbumAndTypes(owner.associatedAlbumId, COUNT_NUM, eventType));
                    }
                    fileList.addAll(owner.mediaCacheManager.videoDao.listByAlbumAndTypes(owner.fileType, COUNT_NUM, eventType));
                    if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                        fileList.addAll(owner.mediaCacheManager.videoDao.listByAlbumAndTypes(owner.associatedAlbumId, COUNT_NUM, eventType));
                    }
                }
                if (owner.urgentEvent) {

                    int[] eventType = new int[]{0, 8};
                    fileList.addAll(owner.mediaCacheManager.photoDao.listByAlbumAndTypes(owner.fileType, COUNT_NUM, eventType));
                    if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                        fileList.addAll(owner.mediaCacheManager.photoDao
                                .listByAlbumAndTypes(owner.associatedAlbumId, COUNT_NUM, eventType));
                    }
                    fileList.addAll(owner.mediaCacheManager.videoDao
                            .listByAlbumAndTypes(owner.fileType, COUNT_NUM, eventType));
                    if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                        fileList.addAll(owner.mediaCacheManager.videoDao.listByAlbumAndTypes(owner.associatedAlbumId,
                                COUNT_NUM, eventType));
                    }
                }
            } else if (owner.specialConfigCam) {
                // Before reading the cached list, the live service is asked to query the device's
                // playback files.
                SdkManager.getInstance().liveVideoService.queryPlaybackFileList(owner.device);
                fileList.addAll(owner.loadPlaybackFiles(owner.device, COUNT_NUM));
            } else if (owner.fileType == -10) {
                fileList.addAll(owner.mediaCacheManager.photoDao.listByTypesExcluded(COUNT_NUM, new int[]{0}));
            } else if (owner.fileType == -20) {
                fileList.addAll(owner.mediaCacheManager.videoDao.listByTypes(COUNT_NUM, new int[]{0}));
            } else if (owner.fileType == -30) {
                fileList.addAll(owner.mediaCacheManager.photoDao.listVisibleOfTypeLimited(0, COUNT_NUM));
                fileList.addAll(owner.mediaCacheManager.videoDao.listByTypeLimit(0, COUNT_NUM));
            } else {
                fileList.addAll(owner.mediaCacheManager.photoDao.listByAlbumVisibleLimited(owner.fileType, COUNT_NUM));
                if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                    VLog.v(TAG, "imageDao.queryTopSizeByAlbumId associateDev");
                    fileList.addAll(owner.mediaCacheManager.photoDao
                            .listByAlbumVisibleLimited(owner.associatedAlbumId, COUNT_NUM));
                }
                fileList.addAll(owner.mediaCacheManager.videoDao.listByAlbumDeleted(owner.fileType, COUNT_NUM));
                if (VAlbum.hasAlbumId(owner.associatedAlbumId, true)) {
                    VLog.v(TAG, "photoDao.queryTopSizeByAlbumId associateDev");
                    fileList.addAll(owner.mediaCacheManager.videoDao
                            .listByAlbumDeleted(owner.associatedAlbumId, COUNT_NUM));
                }
            }
            owner.assignDateGroups(fileList);
            return fileList;
        }

        /**
         * Unlike showList, this also checks for a destroyed view, and on an empty result it shows
         * the empty view without changing its text.
         */
        protected void showRecent(List<VBaseFile> fileList) {
            VLog.v(TAG, "init mList size=" + fileList.size());
            AlbumListDisplay owner = (AlbumListDisplay) ownerRef.get();
            if (owner == null || owner.destroyed) {
                return;
            }
            if (fileList.isEmpty()) {
                owner.emptyView.setVisibility(View.VISIBLE);
                owner.gridView.setVisibility(View.GONE);
                return;
            }
            owner.emptyView.setVisibility(View.GONE);
            owner.gridView.setVisibility(View.VISIBLE);

            owner.dayListAdapter.notifyDataSetInvalidated();
            owner.fileList = fileList;
            owner.dayListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the total selection count along with the image and video counts; onSelectionChanged
     * calls it only in select mode.
     */
    public static interface OnFileSelectTypeListener {
        void onCountChanged(int selectCount, int selectCountImage, int selectCountVideo);
    }

    /**
     * Receives the selection count, whether select mode is on, and whether every listed file is
     * selected.
     */
    public static interface OnFileSelectListener {
        void onSelectChanged(int selectCount, boolean isSelectMode, boolean isAllFilesSelected);
    }

    /**
     * Single refresh point after any change to the selection or mode. It updates the menu icons
     * (skipped in delete mode), the download label and the bottom layout, then notifies the
     * listeners.
     */
    private void onSelectionChanged() {
        int selectCount = selectedFiles.size();
        // An empty selection forces both per-type counts to 0; this is how clearSelection and
        // exitSelectMode reset them.
        selectedImageCount = selectCount != 0 ? selectedImageCount : 0;
        selectedVideoCount = selectCount != 0 ? selectedVideoCount : 0;
        if (!deleteMode) {
            updateBottomMenuIcons();
        }
        updateDownMenu();
        updateBottomMenuVisibility();

        // All-selected is reported only for a non-empty list whose size equals the selection, e.g.
        // 12 of 12. An empty list reports false.
        if (fileSelectListener != null) {
            fileSelectListener.onSelectChanged(selectCount, selectMode,
                    fileList.size() == 0 ? false : selectCount == fileList.size());
        }
        if(isSelectMode()) {
            if (fileSelectTypeListener != null) {
                fileSelectTypeListener.onCountChanged(selectCount, selectedImageCount, selectedVideoCount);
            }
        }
    }

    /**
     * Switches super download on or off for the device's root online device on a pool thread,
     * logging the result.
     */
    private static final class SuperDownloadTask extends VRunnable {
        DeviceInfo device;
        boolean enable;

        SuperDownloadTask(String tag, DeviceInfo device, boolean enable) {
            super(tag);
            this.device = device;
            this.enable = enable;
        }

        @Override
        public void vrun() {
            // Goes through getRootOnlineDevice, so a child device's setting is applied through its
            // root.
            boolean result = SdkManager.getInstance().deviceConnectManager.setSuperDownload(device.getRootOnlineDevice(), enable);

            VLog.v(TAG, "isOpenSuperDownload = " + enable + ", result = " + result);
        }
    }

    /**
     * Maps DownloadMgr callbacks to uiHandler messages: onOpen to progress, onClose to cancel,
     * onDowngrade to error and onUpgrade to finish. onCreate is ignored.
     */
    private void registerDownloadListener() {
        downloadListener = new BaseTable() {

            @Override
            public void onCreate(TransferTask task) {
            }

            @Override
            public void onOpen(TransferTask task) {
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_DOWNLOAD_BEGIN, task));
            }

            @Override
            public void onClose(TransferTask task) {
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_DOWNLOAD_CANCEL, task));
            }

            @Override
            public void onDowngrade(TransferTask task) {
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_DOWNLOAD_ERROR, task));
            }

            @Override
            public void onUpgrade(TransferTask task) {
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_DOWNLOAD_FINISH, task));
            }
        };

        downloadMgr.registerListener(downloadListener);
        // Registers for the code that onDownloadFinished sends, so msgArrival reloads the list.
        SdkManager.getInstance().mediaCacheManager.registerListener(197892, this);
    }

    /**
     * Always switches super download off first. Auto-download is turned back on only when no batch
     * is running, nothing is pending and superDownloadOn is set.
     */
    private void startAutoDownload() {
        VThreadPool.start(new SuperDownloadTask("super_download", device, false));
        if (!pendingDownloadList.isEmpty() || batchDownloading || !superDownloadOn) {
            return;
        }

        setAutoDownload(true);
        VApplication.getInstance().mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a 1 s delay, every listed file not already recorded as downloaded in this
                // session is restarted; removeAll relies on VBaseFile equality.
                List<VBaseFile> downList = new ArrayList<VBaseFile>(fileList.size());
                downList.addAll(fileList);
                downList.removeAll(getDownloadedList());
                if (!downList.isEmpty()) {
                    VLog.v(TAG, "restart auto download, downList = " + downList);
                    downloadMgr.startFiles(downList);
                }
            }
        }, 1000);
    }

    /**
     * Runs a batch download in three steps: set up the dialog and stop auto-download, wait for the
     * cancels, then start the pending files.
     */
    private static class DownloadWaitTask extends AsyncTask{
        private AlbumListDisplay display;
        DownloadWaitTask(AlbumListDisplay display) {
            this.display = new WeakReference<AlbumListDisplay>(display).get();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return waitForDownloadStop(objects);
        }
        @Override
        protected void onPostExecute(Object o) {
            handleResult((Void) o);
        }
        /**
         * Opens the progress dialog and marks the batch. If auto-download is on, it turns it off,
         * stops every listed file, and sets cancelDownloadSize to the number of cancels it now
         * expects.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            display.showDownloadDialog(MessageFormat.format(display.getText(R.string.dialog_operate_file_des), display.getText(R.string.dialog_operate_file_download)));
            display.startBatchDownload();
            if(display.device != null && display.device.autoDownEnabled) {
                display.setAutoDownload(false);
                display.cancelDownloadSize = display.fileList.size();
                display.downloadMgr.stopFiles(display.fileList);
            }
        }

        /**
         * Polls every 500 ms while the device still reports auto-download and fewer cancels have
         * arrived than expected. With no device, or auto-download off, it returns at once.
         */
        protected Void waitForDownloadStop(Object... params) {
            while(display.device != null && display.device.autoDownEnabled && display.cancelDownloadCount < display.cancelDownloadSize) {
                VThreadUtil.sleep(500);
            }
            return null;
        }

        /**
         * Drops files already downloaded in this session. If nothing remains, the batch finishes
         * and the dialog closes; otherwise the total is fixed, progress starts at item 0, super
         * download is switched on and the files are queued.
         */
        protected void handleResult(Void param) {
            super.onPostExecute(param);

            display.pendingDownloadList.removeAll(display.getDownloadedList());
            if (display.pendingDownloadList == null || display.pendingDownloadList.isEmpty()) {
                VLog.v(TAG, "all file is downloaded, close operate dialog");
                display.finishBatchDownload();
                display.updateDownloadDialog(false, "");
                return;
            }

            display.pendingDownloadTotal = display.pendingDownloadList.size();
            display.updateDownloadProgress(0, 0, display.pendingDownloadList.size());
            VThreadPool.start(new SuperDownloadTask("super_download", display.device, true));
            display.downloadMgr.startFiles(display.pendingDownloadList);
        }
    }

    /**
     * finish shows the finished message in the dialog and dismiss closes it at once; either way
     * the field is cleared, so later updates are ignored.
     */
    private void updateDownloadDialog(final boolean finish, final String toastMsg) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                    if (finish) {
                        downloadProgressDialog.showFinished(toastMsg);
                    } else {
                        downloadProgressDialog.dismiss();
                    }
                    // Clearing the field is what stops updateDownloadProgress and updateProgress
                    // from writing to this dialog again.
                    downloadProgressDialog = null;
                }
            }
        });
    }

    /**
     * Flattens the session's downloaded files of types 1 and 0, images before videos. Startup code
     * uses it to skip files that need no download.
     */
    private List<VBaseFile> getDownloadedList() {
        List<VBaseFile> list = new ArrayList<VBaseFile>();
        List<VBaseFile> images_1 = downloadedImages.get(1);
        List<VBaseFile> images_0 = downloadedImages.get(0);
        List<VBaseFile> videos_1 = downloadedVideos.get(1);
        List<VBaseFile> videos_0 = downloadedVideos.get(0);
        if(images_1 != null && !images_1.isEmpty()) {
            list.addAll(images_1);
        }
        if(images_0 != null && !images_0.isEmpty()) {
            list.addAll(images_0);
        }
        if(videos_1 != null && !videos_1.isEmpty()) {
            list.addAll(videos_1);
        }
        if(videos_0 != null && !videos_0.isEmpty()) {
            list.addAll(videos_0);
        }
        VLog.v(TAG, "downloaded list size = "+list.size());
        return list;
    }

    /**
     * 停止下载，重启服务
     */
    private void stopDownloadAndRestart() {
        // Stops only the files still pending, then clears the batch and hands over to
        // startAutoDownload.
        downloadMgr.stopFiles(pendingDownloadList);
        resetBatchDownload();
        startAutoDownload();
    }

    /**
     * Order matters: initFields must set mediaCacheManager before the device lookup, the views
     * must exist before refreshFiles, and the bottom menu and listener are set up afterwards.
     */
    public void init(int fileType) {
        VLog.v(TAG, "AlbumListDisplay init fileType=" + fileType);
        this.fileType = fileType;
        initFields();

        // The device is looked up by album id first, then by the uuid and bssid from the intent.
        device = mediaCacheManager.getMediaInfoById(this.fileType);
        if (device == null) {
            VLog.v(TAG, "getDeviceByAlbumId mDev = null");
            device = SdkManager.getInstance().deviceConnectManager.getDeviceByUuidAndBssid(uuid, bssid);
        }
        VLog.v(TAG, "init mDev = " + device);
        if ((specialConfigCam || fromEvent) && device != null && device.isAssociateSupported() && device.hasRelatedDevice()) {
            //关联设备的相册
            DeviceInfo rootDevice = device.getRootOnlineDevice();
            // Only the special-config and event modes with an associated root device get a second
            // album id; all later queries for it are gated by VAlbum.hasAlbumId.
            if (rootDevice != null) {
                associatedAlbumId = VAlbum.getAlbumIdByFile(rootDevice);
            }
        }

        emptyView = (TextView) findViewById(R.id.folder_layout_girdView_emptyview);
        remindTitleLayout = findViewById(R.id.ll_remind_title);
        intoAlbumButton = (TextView) findViewById(R.id.btn_into_album);
        bottomMenuLayout = findViewById(R.id.bottom_menu_layout);
        gridView = (StickyGridHeadersGridView) findViewById(R.id.gridview);
        dayListAdapter = new DayListAdapter();
        gridView.setAdapter(dayListAdapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // true only during a fling; touch scrolling and idle both reset it.
                scrolling = scrollState == SCROLL_STATE_FLING;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        selectedCountFormat = context.getString(R.string.comm_title_choice_nums);
        // Adds the underline flag on top of the paint's existing flags.
        intoAlbumButton.getPaint().setFlags(intoAlbumButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        intoAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jac_is_show_album", 1);
                // The album index sent back to MainActivity depends on the event kind; when both
                // flags are set, urgent overrides snapshot.
                if (snapshotEvent) {
                    intent.putExtra("jac_show_album_index", 0);
                }
                if (urgentEvent) {
                    intent.putExtra("jac_show_album_index", 2);
                }
                context.startActivity(intent);
            }

        });

        // Starts both the capped and the full load.
        refreshFiles(true);
        initBottomMenu();
        registerDownloadListener();
    }

    /**
     * Places the grid below the remind title whatever visibility is passed in.
     */
    public void setRemindTitleVisibility(int showType) {
        remindTitleLayout.setVisibility(showType);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        if (params != null) {
            params.addRule(RelativeLayout.BELOW, R.id.ll_remind_title);
            gridView.setLayoutParams(params);
        }
    }

    /**
     * Creates fresh lists for the file list, selection, pending batch and session downloads, and
     * fixes todayStartTime at today's start for formatDayLabel.
     */
    private void initFields() {
        mediaCacheManager = SdkManager.getInstance().mediaCacheManager;
        networkMgr = SdkManager.getInstance().phoneAbilityManager.netChecker;
        downloadMgr = mediaCacheManager.mediaNotifier;

        fileList = new ArrayList<VBaseFile>();
        selectedFiles = new HashSet<VBaseFile>();
        pendingDownloadList = new ArrayList<VBaseFile>();
        downloadedImages = new SparseArray<List<VBaseFile>>();
        downloadedVideos = new SparseArray<List<VBaseFile>>();
        Date date = new Date();
        todayStartTime = TimeUtils.weeHours(date, 0).getTime();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Three square columns: on a 1080 px wide screen each cell is 360 by 360.
        gridItemWidth = displayMetrics.widthPixels / 3;
        gridItemHeight = displayMetrics.widthPixels / 3;
    }

    private void initBottomMenu() {

        // An empty selection is allowed only for the download buttons, because startDownload then
        // selects every listed file.
        View.OnClickListener bottomMenuItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFiles.isEmpty()
                        && (v.getId() != R.id.file_down_btn_lay_txt && v.getId() != R.id.file_down_btn_lay)) {
                    ToastUtils.showShortRes(R.string.album_msg_select_zero);
                    return;
                }

                //分享
                if (v.getId() == R.id.file_share_btn_lay) {
                    // Outside the -10 photo album, sharing is blocked when more than one video is
                    // selected, in line with the greyed icon in updateBottomMenuIcons.
                    if (fileType != -10 && selectedVideoCount  > 1) {
                        return;
                    }
                    // A locked account shows the lock-time text when there is one, or a generic
                    // message, and leaves select mode.
                    if (SdkManager.getInstance().accountService.isAccountLocked()) {
                        if (!StringUtils.isEmpty(SdkManager.getInstance().accountService.getLockTimeText())) {
                            ToastUtils.showLong(MessageFormat.format(getText(R.string.limt_error_tip), SdkManager.getInstance().accountService.getLockTimeText()));
                        } else {
                            ToastUtils.showLongRes(R.string.account_share_commit_limt_error);
                        }
                        exitSelectMode();
                        return;
                    }
                    shareSelected();
                }

                //下载
                if (v.getId() == R.id.file_down_btn_lay || v.getId() == R.id.file_down_btn_lay_txt) {
                    startDownload();
                }

                //删除
                if (v.getId() == R.id.file_delete_btn_lay || v.getId() == R.id.file_delete_btn_lay_txt) {
                    confirmDeleteDialog();
                }

                //滤镜
                if (v.getId() == R.id.file_filter_btn_lay) {
                    filterSelected();
                }

                //视频剪切
                if (v.getId() == R.id.video_filter_btn_lay) {
                    if (fileType != -10 && selectedVideoCount > 1) {
                        return;
                    }
                    openVideoCrop();
                }
            }
        };

        bottomMenuView = View.inflate(context, R.layout.album_file_bottom_layout_2new,null);
        bottomMenuView.findViewById(R.id.file_share_btn_lay).setOnClickListener(bottomMenuItemClickListener);
        bottomMenuView.findViewById(R.id.file_down_btn_lay).setOnClickListener(bottomMenuItemClickListener);
        bottomMenuView.findViewById(R.id.file_delete_btn_lay).setOnClickListener(bottomMenuItemClickListener);
        bottomMenuView.findViewById(R.id.file_filter_btn_lay).setOnClickListener(bottomMenuItemClickListener);

        bottomMenuView.findViewById(R.id.file_down_btn_lay_txt).setOnClickListener(bottomMenuItemClickListener);
        bottomMenuView.findViewById(R.id.file_delete_btn_lay_txt).setOnClickListener(bottomMenuItemClickListener);
        bottomMenuView.findViewById(R.id.video_filter_btn_lay).setOnClickListener(bottomMenuItemClickListener);

        // The event album shows download and delete. Other modes show share and delete, with the
        // filter only for the -10 album, while delete mode shows only delete.
        if(fromEvent) {
            bottomMenuView.findViewById(R.id.download_btn_line).setVisibility(View.VISIBLE);
            bottomMenuView.findViewById(R.id.file_down_btn_lay).setVisibility(View.VISIBLE);
            bottomMenuView.findViewById(R.id.file_delete_btn_lay).setVisibility(View.VISIBLE);
        } else {
            if (!deleteMode) {
                bottomMenuView.findViewById(R.id.file_share_btn_lay).setVisibility(View.VISIBLE);
                bottomMenuView.findViewById(R.id.file_share_line).setVisibility(View.VISIBLE);
                bottomMenuView.findViewById(R.id.file_delete_btn_lay).setVisibility(View.VISIBLE);
                if (fileType != -10) {
                    bottomMenuView.findViewById(R.id.file_filter_btn_lay).setVisibility(View.GONE);
                    bottomMenuView.findViewById(R.id.file_filter_btn_line).setVisibility(View.GONE);
                } else {
                    bottomMenuView.findViewById(R.id.file_filter_btn_lay).setVisibility(View.VISIBLE);
                    bottomMenuView.findViewById(R.id.file_filter_btn_line).setVisibility(View.VISIBLE);
                }
            } else {
                bottomMenuView.findViewById(R.id.file_filter_btn_lay).setVisibility(View.GONE);
                bottomMenuView.findViewById(R.id.file_filter_btn_line).setVisibility(View.GONE);
                bottomMenuView.findViewById(R.id.file_share_btn_lay).setVisibility(View.GONE);
                bottomMenuView.findViewById(R.id.file_share_line).setVisibility(View.GONE);
                bottomMenuView.findViewById(R.id.file_delete_btn_lay).setVisibility(View.VISIBLE);
            }
        }
        // The dialog is created here but shown only by enterSelectMode.
        bottomMenuDialog = new BottomDialog((Activity)context, bottomMenuView);
        int navBarHeight = ScreenUtils.getNavBarHeight(SdkManager.getInstance().context, false);
        bottomMenuDialog.setNavBarHeight(navBarHeight);
    }

    /**
     * The event album enables the download and delete icons once anything is selected. Other modes
     * grey out share and filter when more than one video is selected.
     */
    private void updateBottomMenuIcons() {
        if(bottomMenuView == null || specialConfigCam){
            return;
        }
        if(fromEvent) {
            if(selectedVideoCount < 1 && selectedImageCount < 1) {
                bottomMenuView.findViewById(R.id.iv_file_down_icon).setBackgroundResource(R.drawable.file_down_unclick_img);
                bottomMenuView.findViewById(R.id.iv_file_delete_icon).setBackgroundResource(R.drawable.ic_file_delete_nor);
            } else {
                bottomMenuView.findViewById(R.id.iv_file_down_icon).setBackgroundResource(R.drawable.file_down_click_img);
                bottomMenuView.findViewById(R.id.iv_file_delete_icon).setBackgroundResource(R.drawable.ic_file_delete_sel);
            }
        } else {
            if(selectedVideoCount > 1) {
                ((ImageView) bottomMenuView.findViewById(R.id.file_share_img)).setImageResource(R.drawable.mine_unshare_img);
                ((TextView) bottomMenuView.findViewById(R.id.file_share_text)).setTextColor(getResources().getColor(R.color.gray_c4c4c4));

                ((ImageView) bottomMenuView.findViewById(R.id.file_filter_img)).setImageResource(R.drawable.menu_video_filter_unable);
                ((TextView) bottomMenuView.findViewById(R.id.file_filter_text)).setTextColor(getResources().getColor(R.color.gray_c4c4c4));
            } else {
                ((ImageView) bottomMenuView.findViewById(R.id.file_share_img)).setImageResource(R.drawable.mine_share_img);
                ((TextView) bottomMenuView.findViewById(R.id.file_share_text)).setTextColor(getResources().getColor(R.color.gray_80));

                ((ImageView) bottomMenuView.findViewById(R.id.file_filter_img)).setImageResource(R.drawable.menu_video_filter_able);
                ((TextView) bottomMenuView.findViewById(R.id.file_filter_text)).setTextColor(getResources().getColor(R.color.gray_80));
            }
        }
    }

    /**
     * Listed files not yet on the phone; updateDownMenu compares counts against it.
     */
    private List<VBaseFile> getAllUnDownFinishList(){
        List<VBaseFile> netfiles = new ArrayList<>();
        for(VBaseFile fils:fileList){
            if(!fils.isSynced){
                netfiles.add(fils);
            }
        }
        return netfiles;
    }

    /**
     * Counts listed files flagged isCheck, meaning queued or downloading.
     */
    private int getAllfileDownloadingSize() {
        int size = 0;
        for (VBaseFile f : fileList) {
            if (f.isCheck) {
                size++;
            }
        }

        return size;
    }

    private List<VBaseFile> getSelectUnDownFinishList() {
        List<VBaseFile> netfiles = new ArrayList<>();
        for (VBaseFile fils : selectedFiles) {
            if (!fils.isSynced) {
                netfiles.add(fils);
            }
        }
        return netfiles;
    }

    /*获取下载或等待下载照片数量*/
    private int getDownloadingSize(){
        // The same count restricted to the selection.
        int size = 0;
        for(VBaseFile f :selectedFiles){
            if(f.isCheck){
                size++;
            }
        }

        return size;
    }

    /**
     * Files the device reports, plus its root online device's count when there is one. 0 disables
     * the download button and makes startDownload leave select mode.
     */
    private int getRemoteFileNum(){
        if(device == null){
            return 0;
        }

        int remoteFileNum = 0;
        DeviceInfo rootDevice = device.getRootOnlineDevice();
        if(rootDevice != null) {
            remoteFileNum = device.remoteFileNum + rootDevice.remoteFileNum;
        } else {
            remoteFileNum = device.remoteFileNum;
        }
        return remoteFileNum;
    }

    /**
     * Acts only in select mode with a device, for the special-config event list; in every other
     * mode the download button keeps its label.
     */
    private void updateDownMenu(){
        if(bottomMenuView == null || device == null || !isSelectMode()){
            return;
        }

        if(specialConfigCam){
            if(fromEvent){//事件文件列表

                // With nothing on the device or nothing left to fetch, the button shows the
                // un-down-all label and stops taking clicks.
                if(getRemoteFileNum() == 0 || getAllUnDownFinishList().size() == 0){
                    ((TextView)bottomMenuView.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_un_down_all);
                    ((TextView)bottomMenuView.findViewById(R.id.file_down_btn_tex)).setTextColor(getResources().getColor(R.color.gray_c4c4c4));
                    bottomMenuView.findViewById(R.id.file_down_btn_lay_txt).setClickable(false);
                }else{
                    //下载按钮激活
                    bottomMenuView.findViewById(R.id.file_down_btn_lay_txt).setVisibility(View.VISIBLE);
                    ((TextView)bottomMenuView.findViewById(R.id.file_down_btn_tex)).setTextColor(getResources().getColor(R.color.black_2f));
                    bottomMenuView.findViewById(R.id.file_down_btn_lay_txt).setClickable(true);

                    //全部文件全选下载|未下载的列表
                    VLog.v(TAG, "updateDownMenu  isSelectDowning="+isAllSelectedChecked()+" UnDownFinish="+getAllUnDownFinishList().size()+" Downloading="+getDownloadingSize()+" AllFileDownloading="+getAllfileDownloadingSize()+ " isNeedDown="+hasUnsyncedSelected());
                    // With nothing selected, the label depends on whether every unsynced file, or
                    // every file, is already queued. A selection that is entirely on the phone
                    // leaves the label and state as they were. Otherwise a fully queued selection
                    // with more unsynced files in the list gets the cancel label (state 3), a
                    // fully queued list gets state 1, and the rest get down (2) or down-all (0).
                    if (selectedFiles.size() == 0) {//无选中文件
                        if(getAllfileDownloadingSize() == getAllUnDownFinishList().size() || getAllfileDownloadingSize() == fileList.size()) {
                            ((TextView)bottomMenuView.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_un_down_all);
                            downMenuState = 1;
                        } else {
                            ((TextView)bottomMenuView.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_down_all);
                            downMenuState = 0;
                        }
                    }else if(!hasUnsyncedSelected()){
                        //所有选中文件为已下载文件
                    }  else {
                        //全选状态
                        if(isAllSelectedChecked() && getDownloadingSize() < getAllUnDownFinishList().size()){//全选的照片正在下载
                            ((TextView)bottomMenuView.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_down_cancel);
                            downMenuState = 3;

                        }else if(getDownloadingSize() == fileList.size() || getDownloadingSize() == getAllUnDownFinishList().size()){//有多选单选但多选和单选的为未下载列表
                            ((TextView)bottomMenuView.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_un_down_all);
                            downMenuState = 1;
                        } else {//非全选状态
                            if(!isAllSelectedChecked() && getSelectUnDownFinishList().size() < getAllUnDownFinishList().size()) {
                                ((TextView)bottomMenuView.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_down);
                                downMenuState = 2;
                            } else {
                                ((TextView)bottomMenuView.findViewById(R.id.file_down_btn_tex)).setText(R.string.album_fragment_select_file_down_all);
                                downMenuState = 0;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE in select mode keeps the layout's space reserved while the bottom dialog shows;
     * otherwise it is removed.
     */
    private void updateBottomMenuVisibility () {
        if (isSelectMode()) {
            bottomMenuLayout.setVisibility(View.INVISIBLE);
        } else {
            bottomMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves select mode in every branch, so the user always returns to the plain grid.
     */
    private void startDownload() {
        if(getRemoteFileNum() == 0){//可下载数量为0
            exitSelectMode();
            return;
        }

        //校验设备
        DeviceInfo parent = device.getRootOnlineDevice();
        // With a root online device, either that device or this one being connected is enough.
        if(parent != null) {
            if(!parent.isConnected && !device.isConnected) { //关联设备和当前设备都未连接
                ToastUtils.showShortRes(R.string.comm_msg_device_connect);
                exitSelectMode();
                return;
            }
        } else {
            if(!device.isConnected) {//设备未连接
                ToastUtils.showShortRes(R.string.comm_msg_device_connect);
                exitSelectMode();
                return;
            }
        }

        // An empty selection means download all; every listed file is selected first.
        if(selectedFiles.size() == 0){
            for(VBaseFile f :fileList){//全选操作
                selectedFiles.add(f);
            }
        }

        // A new list is assigned here, so pending state from an earlier batch is dropped.
        pendingDownloadList = new ArrayList<>(selectedFiles.size());
        pendingDownloadList.addAll(selectedFiles);
        // States 1 and 3 stop the selected files instead of starting them.
        if(downMenuState !=0 && downMenuState != 2){//取消下载
            batchDownloading = false;
            downloadMgr.stopFiles(pendingDownloadList);
        } else {
            SystemUtils.asyncTaskExec(new DownloadWaitTask(this));
        }

        exitSelectMode();
    }

    /**
     * Shares only synced files, sorted in VBaseFile's natural order. Images take priority: when
     * any image is shared, videos only produce a toast.
     */
    private void shareSelected() {
        ArrayList<Uri> iUris = new ArrayList<Uri>();
        ArrayList<Uri> vUris = new ArrayList<Uri>();
        ArrayList<Long> vdurations = new ArrayList<Long>();
        ArrayList<VBaseFile> files = new ArrayList<VBaseFile>(selectedFiles.size());
        files.addAll(selectedFiles);
        Collections.sort(files);

        for (VBaseFile file : files) {
            if (!file.isSynced) {
                continue;
            }

            if (file.isVideo()) {
                vUris.add(Uri.parse(VVideo.toFileUrl(file.localUrl)));
                vdurations.add(((VVideo) file).duration);
            } else {
                iUris.add(Uri.parse(VImage.toFileUrl(file.localUrl)));
            }
        }

        long[] durations = new long[vdurations.size()];
        for (int i = 0; i < vdurations.size(); i++) {
            durations[i] = vdurations.get(i);
        }

        // One image uses shareMedia and several use shareMultiple.
        boolean imageShared = false;
        if (!iUris.isEmpty()) {
            if (iUris.size() == 1)
                ShareUtils2.getInstance().shareMedia(context, false, "", iUris.get(0), ShareUtils2.TYPE_IMAGE);
            else
                ShareUtils2.getInstance().shareMultiple(context, false, "", iUris, ShareUtils2.TYPE_IMAGE);
            imageShared = true;
        }

        if (!vUris.isEmpty()) {

            if (imageShared) {
                ToastUtils.showShortRes(R.string.album_msg_not_support_share_img_video);
            } else if (vUris.size() == 1) {
                // Shares a single video together with its duration.
                ShareUtils2.getInstance().shareWithDuration(context, false, "", vUris.get(0), durations[0], ShareUtils2.TYPE_VIDEO);
            } else {
                // With several videos, only the first in sorted order is shared, after a toast.
                ToastUtils.showLongRes(R.string.share_video_only_one_video_support);
                ShareUtils2.getInstance().shareWithDuration(context, false, "", vUris.get(0), durations[0], ShareUtils2.TYPE_VIDEO);
            }
        }
        exitSelectMode();
    }

    /**
     * Opens the filter screen on the first synced image of the sorted selection, with a toast when
     * there are more. Select mode ends only when an image was found.
     */
    private void filterSelected() {
        ArrayList<String> iFiles = new ArrayList<String>();
        ArrayList<VBaseFile> files = new ArrayList<VBaseFile>(selectedFiles.size());
        files.addAll(selectedFiles);
        Collections.sort(files);

        boolean notSynced = false;
        for (VBaseFile file : files) {
            if (!file.isSynced) {
                notSynced = true;
                continue;
            }

            if (!file.isVideo()) {
                iFiles.add(file.localUrl);
            }
        }


        if (!iFiles.isEmpty()) {
            if (iFiles.size() > 1)
                ToastUtils.showShortRes(R.string.album_msg_not_support_share_multi_file);

            Intent intent = new Intent(context, ImgFilterActivity.class);
            intent.putExtra("img_url", iFiles.get(0));
            context.startActivity(intent);
        }

        // With no image, the toast explains whether the selection held unsynced files or no usable
        // image.
        if (iFiles.isEmpty())
            ToastUtils.showShortRes(notSynced ? R.string.album_msg_not_support_filter_incomplete_file
                    : R.string.album_msg_not_support_filter_no);
        else
            exitSelectMode();
    }

    /**
     * Deletion runs only after the user confirms.
     */
    private void confirmDeleteDialog(){
        final TwoButtonDialog dialog = DialogFactory.createMessageDialog(context, context.getString(R.string.album_con_confirm_delete_file));
        dialog.cancelOutside = true;
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteSelected();
            }
        });
        dialog.show();
    }

    /**
     * Passes the synced videos of the sorted selection, with their durations, to the crop screen
     * and leaves select mode.
     */
    private void openVideoCrop() {
        ArrayList<Long> durationList = new ArrayList<>();
        ArrayList<VBaseFile> files = new ArrayList<VBaseFile>(selectedFiles.size());
        List<String> vUris = new ArrayList<String>();

        files.addAll(selectedFiles);
        Collections.sort(files);

        for (VBaseFile file : files) {
            if (!file.isSynced) {
                continue;
            }
            if (!file.isVideo()) {
                continue;
            }
            vUris.add(VVideo.toFileUrl(file.localUrl).replace("file://", ""));
            durationList.add(((VVideo) file).duration);
        }

        long[] durations = new long[durationList.size()];
        for(int i = 0; i < durationList.size(); i++) {
            durations[i] = durationList.get(i);
        }
        String [] values = vUris.toArray(new String[vUris.size()]);
        Intent intent = new Intent(context, ShareVideoCropActivity.class);
        intent.putExtra("all_res_list", values);
        intent.putExtra("all_duration_list", durations);
        context.startActivity(intent);
        exitSelectMode();
    }

    /**
     * Hands the delete work to AlbumDeleteTask with this view.
     */
    private void deleteSelected() {
        new AlbumDeleteTask(this);
    }

    /** 删除进度框; 与下载进度框共用一个对话框字段 */
    void showProgress(String title) {
        // Uses the same field as the download dialog, so only one of the two can be tracked at a
        // time; this one has no cancel callback.
        downloadProgressDialog = new ProgressDialog(context);
        downloadProgressDialog.setMaxProgress(100);
        downloadProgressDialog.setTitle(title);
        downloadProgressDialog.show();
    }

    /**
     * The text shows count and total, e.g. "3/10", and is written only while the dialog is
     * showing.
     */
    void updateProgress(final int percent, final int count, final int total) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                    downloadProgressDialog.updateProgress(percent, count + "/" + total);
                }
            }
        });
    }

    /** finished时显示完成文字后关闭, 否则直接关闭 */
    void hideProgress(boolean finished, String msg) {
        // Reuses the download dialog's close logic: show the finished message, or dismiss at once.
        updateDownloadDialog(finished, msg);
    }

    /**
     * Leaves select mode and switches to the empty view when fileList is now empty.
     */
    void onDeleteFinished() {
        exitSelectMode();
        showEmptyHint(fileList, this);
    }
}
