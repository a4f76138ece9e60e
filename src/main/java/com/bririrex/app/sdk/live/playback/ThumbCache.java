/*
 * Downloads thumbnail images for a camera's recorded playback video in a background thread, stores
 * them under a per-device folder, and keeps an in-memory list of them, sorted by time, for
 * listeners. createThumbFolder sets the shared rootPath that every path in the class is built
 * from, so it runs before downloads, scans and deletions. startDownload picks one of two loops:
 * per-file jpg requests walked along the device file list, or tar packs chosen by how near they
 * are to maxTime and unpacked into rootPath. Both loops pass downloaded folder names to
 * scanThumbFolders in batches. updateThumbs rebuilds the list from disk for a given playback list,
 * and the time lookups rely on notifyListeners having sorted it. thumbInfos is guarded by lock,
 * and the downloading and stopRequested flags keep a second loop from starting and let a running
 * one be stopped.
 */
package com.bririrex.app.sdk.live.playback;

import android.annotation.SuppressLint;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.playback.file.DevFileInfo;
import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.transport.Connector;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * @ClassName: ThumbCache
 * @Description: 缩略图管理器
 *
 */
@SuppressLint("SimpleDateFormat")
public class ThumbCache {
    private static final String           LOG_TAG       = "PlaybackMgr";
    /**
     * Filter passed to FileUtils.DeleteFolder when thumbnail folders are deleted, so the .nomedia
     * marker that the media scanner reads is spared.
     */
    private static final String[]         noMediaFilter = { ".nomedia" };

    // 缓存根目录，由createThumbFolder按设备赋值
    public String                         rootPath      = StoragePaths.pbDir+"temp";

    /**
     * Known thumbnails, each a jpg path with the time parsed from its file name in milliseconds.
     * Guarded by lock, sorted ascending by notifyListeners, and handed to listeners as this same
     * list object.
     */
    public List<ThumbInfo>                thumbInfos    = new LinkedList<>();
    private ArrayList<ThumbListener>      listeners     = new ArrayList<ThumbListener>();
    /**
     * Monitor for thumbInfos. notifyListeners takes it before the listeners monitor, so that is
     * the nesting order used in this class.
     */
    public Object                         lock          = new Object();
    // 正在更新缩略图，导致列表不可靠。
    public boolean                        updating      = false;
    private List<PlaybackFileInfo>        downloadQueue = new LinkedList<PlaybackFileInfo>();
    /**
     * Groups given to deleteThumbGroup while updating is set and sync is false are queued here
     * instead of being deleted.
     */
    private List<PlaybackFileInfo>        pendingDeletes= new LinkedList<PlaybackFileInfo>();
    /**
     * Play time in seconds that the tar download loop searches outward from. Long.MAX_VALUE, the
     * default, makes the search start at the newest playback group. It is re-read before every
     * pick, so setMaxTime redirects a loop that is already running.
     */
    private long                          maxTime       = Long.MAX_VALUE;
    /**
     * Set by startDownload and cleared when a download thread exits, including when no connection
     * can be had, so a second startDownload call returns without starting another loop.
     */
    boolean downloading = false;
    /**
     * Starts true and is cleared by startDownload. Both loops and the transfer callbacks'
     * isCancelled read it, so stopDownload ends the current transfer as well as the loop.
     */
    public boolean stopRequested = true;


    /**
     * 从文件名构造时间
     */
    @SuppressLint("SimpleDateFormat")
    private long parseFileTime(String fileName) {
        // Strips the extension and parses the rest as yyyyMMddHHmmss in UTC, returning epoch
        // milliseconds. Any name that does not parse yields -1, which callers use to skip the
        // file.
        try {
            DateFormat    df = new SimpleDateFormat("yyyyMMddHHmmss");
            df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            Date time = df.parse(FileUtils.getFileNameNoEx(fileName));
            return time.getTime();
        }
        catch (Exception e) {
            return -1;
        }
    }

    /**
     * 将时间转换成文件名
     */
    public static String formatTime(long time) {
        // Takes seconds, not milliseconds: the value is multiplied by 1000 before formatting in
        // UTC, so formatTime(0) gives 19700101000000. Folder and tar names are built this way, and
        // parseFileTime reads them back in milliseconds, hence the divisions by 1000 elsewhere.
        DateFormat    df = new SimpleDateFormat("yyyyMMddHHmmss");
        df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return df.format(new Date(time * 1000L));
    }

    /**
     * 查找没有下载过的时间片段名称
     * @param time 回放时间
     * @param excludes 等待从下载列表中排除
     */
    private String findNoDownThumbByTime(DeviceInfo device, long time, Set<String> excludes) {

        // Playback groups with start and end times in seconds and optional split times; each start
        // or split time names one thumbnail pack.
        List<PlaybackFileInfo> allInfos = SdkManager.getInstance().liveVideoService.getPlaybackList(device);
        if (null == allInfos || allInfos.isEmpty()) {
            return null;
        }
        try {
            int total = allInfos.size();
            // Defaults to the last group. It stays the last group when time is Long.MAX_VALUE, and
            // also when no group spans time, since the scan below then leaves thumbGroup at the
            // last element while group stays total - 1.
            PlaybackFileInfo thumbGroup = allInfos.get(total - 1);
            int group = total - 1;
            // 如果播放时间不为最大值，就要在所有列表中先定位到时间所属的组
            if (time != Long.MAX_VALUE) {
                group = total - 1;
                for (int i = 0; i < total; ++i) {
                    thumbGroup = allInfos.get(i);
                    if ((time >= thumbGroup.startTime && time <= thumbGroup.endTime)) {
                        group = i;
                        break;
                    }
                }
            }
            // 查找所属的组
            String downName = findThumbInGroup(device, thumbGroup, time, excludes);
            if (null != downName) {
                return downName;
            }
            int before = group;
            int after = before;
            // Widens ring by ring around the chosen group. Offset 0 checks that group again, from
            // its end for the earlier side and from its start for the later side. Each ring
            // returns as soon as either side has a missing pack, and the loop ends only once both
            // ends of the list are passed.
            for (int offset = 0; before - offset > -1 || after + offset < total; offset++) {
                //向前查找
                String before_downName = null;
                if(before - offset > -1){
                    thumbGroup = allInfos.get((before - offset));
                    before_downName = findThumbInGroup(device, thumbGroup, thumbGroup.endTime, excludes);
                }

                //向后查找
                String after_downName = null;
                if(after + offset < total){
                    thumbGroup = allInfos.get((after + offset));
                    after_downName = findThumbInGroup(device, thumbGroup, thumbGroup.startTime, excludes);
                }

                // 当前时间后的未下载的最小名字，与当前时间前，未下载的最大名字比较，使时间值最小的名字先下载
                if (before_downName == null && after_downName == null) {
                    continue;
                }
                else if (before_downName == null) {
                    return after_downName;
                }
                else if (after_downName == null) {
                    return before_downName;
                }
                // _A is removed so that an integrated-device name parses like a plain one.
                // parseFileTime gives milliseconds, so dividing by 1000 matches time in seconds.
                // For time 1000 with candidates at 900 s and 1150 s, the diffs are 100 and 150, so
                // the earlier one is returned.
                long beforeDiff = Math.abs(time - parseFileTime(before_downName.replace("_A", "")) / 1000);
                long afterDiff = Math.abs(parseFileTime(after_downName.replace("_A", "")) / 1000 - time);
                // Both names are read back as times, and the one nearer the play time in seconds
                // wins; a tie goes to the before name.
                if (afterDiff < beforeDiff) {
                    return after_downName;
                }
                else {
                    return before_downName;
                }

            }

        }
        catch (Exception e) {
            // A failure during the search is logged and treated as nothing left to download.
            VLog.e(LOG_TAG, "getNoDownThumbPackeNameByPlayTime()", e);
        }
        return null;
    }

    /**
     * 查找组某个时间的下载名
     * @param group 分组信息
     * @param time 时间
     * @return 最接近的下载名
     */
    private String findThumbInGroup(DeviceInfo deviceInfo, PlaybackFileInfo group, long time, Set<String> excludes) {
        // Without split times, only the group start below is tried.
        if (null != group.splitTimeList && !group.splitTimeList.isEmpty()) {
            int total = group.splitTimeList.size();
            // The loop finds the first split time later than time, or the last split if none is
            // later. Example: with splits 100, 200 and 300 and a time of 250, the search starts at
            // index 2 (300).
            int split = total - 1;
            long splitTime = group.splitTimeList.get(split);
            // 遍历分段，找到查找的起始分段
            for (int i = 0; i < total; ++i) {
                splitTime = group.splitTimeList.get(i);
                split = i;
                if (time < splitTime) {
                    break;
                }
            }

            int before = split;
            int after = before;
            // Walks outward from that split, checking the earlier side before the later one at
            // each distance; at distance 0 both sides are the same split. A split counts as not
            // downloaded when rootPath plus its formatted name is absent. The request name is then
            // that folder name plus .tar, passed through toTarName, unless it is in excludes.
            for (int offset = 0; before - offset > -1 || after + offset < total; offset++) {
                //向前查找
                if (before - offset > -1) {
                    String thumb = rootPath + formatTime(group.splitTimeList.get((before - offset)));
                    File beforeFile = new File(thumb);
                    if (!beforeFile.exists()) {
                        thumb = beforeFile.getName() + ".tar";
                        thumb = toTarName(deviceInfo, thumb);
                        if (!excludes.contains(thumb)) {
                            return thumb;
                        }
                    }
                }
                //向后查找
                if (after + offset < total) {
                    String thumb = rootPath + formatTime(group.splitTimeList.get((after + offset)));
                    File afterFile = new File(thumb);
                    if (!afterFile.exists()) {
                        thumb = afterFile.getName() + ".tar";
                        thumb = toTarName(deviceInfo, thumb);
                        if (!excludes.contains(thumb)) {
                            return thumb;
                        }
                    }
                }
            }
        }
        // 再查找组的开始时间
        String downName = rootPath + formatTime(group.startTime);
        // Falls back to the pack named by the group start time. Null means every pack of this
        // group is present or excluded.
        File file = new File(downName);
        if (!file.exists()) {
            downName = file.getName() + ".tar";
            downName = toTarName(deviceInfo, downName);
            if (!excludes.contains(downName)) {
                return downName;
            }
        }
        return null;
    }

    /**
     * 转成一体机下载路径
     */
    private String toTarName(DeviceInfo deviceInfo, String fileName) {
        // 其他设备下载路径不变
        if (deviceInfo == null || !deviceInfo.isIntegratedDevice()) {
            return fileName;
        }
        if (StringUtils.isEmpty(fileName)) {
            return fileName;
        }
        String fileNameNoEx = FileUtils.getFileNameNoEx(fileName);
        if (StringUtils.isEmpty(fileNameNoEx)) {
            return fileName;
        }
        // Example: X.tar becomes X_A.tar. The tar loop removes _A again when it reads the unpacked
        // folder name.
        String newName = fileNameNoEx + "_" + "A" + ".tar";
        VLog.v(LOG_TAG, "fileName:" + fileName + "--->" + newName);
        return newName;
    }

    /**
     * 查找下一个需要下载缩略图的文件
     */
    private String findNextThumbToDownload(String lastDownName, DeviceInfo deviceInfo, HashMap<String, Integer> errRecords) {
        // An empty previous name ends the walk.
        if (StringUtils.isEmpty(lastDownName)) {
            return null;
        }
        // Device video files in list order. From the previous file, the walk below moves toward
        // index 0 first and only then toward the end.
        List<DevFileInfo> downFileNames = SdkManager.getInstance().liveVideoService.getDevVideoFiles(deviceInfo); 
        // fist is the starting marker used by startThumbThread. It returns the last file in the
        // list without checking whether its thumbnail exists; with an empty list it falls through
        // to null.
        if ("fist".equals(lastDownName) && downFileNames.size() > 0) {
            return downFileNames.get(downFileNames.size() - 1).name;
        }
        // Scans from the end for a name equal to lastDownName ignoring case. If the walk from one
        // match finds nothing, any earlier match is tried too.
        for (int i = downFileNames.size() - 1; i >= 0; i--) {
            int lastDowI = -1;
            if (downFileNames.get(i) != null && downFileNames.get(i).name.equalsIgnoreCase(lastDownName)) {
                lastDowI = i;
            }
            if (lastDowI == -1) {
                continue;
            }
            // lastDownName索引的前面找缩略图
            for (int j = lastDowI - 1; j >= 0; j--) {
                String fileName = downFileNames.get(j).name;
                // A file qualifies when its jpg at getThumbPath is missing, it has fewer than
                // three failures in errRecords, and its start and end times differ. Example: a
                // file with two recorded failures is retried, but one with three is skipped.
                if (!(new File(getThumbPath(fileName, false))).exists() && (!errRecords.containsKey(fileName) || errRecords.get(fileName) < 3)) {
                    if (downFileNames.get(j).startTime != downFileNames.get(j).endTime) {
                        return fileName;
                    }
                }
            }
            // lastDownName索引的后面找缩略图
            for (int j = lastDowI + 1; j < downFileNames.size(); j++) {
                String fileName = downFileNames.get(j).name;
                if (!(new File(getThumbPath(fileName, false))).exists() && (!errRecords.containsKey(fileName) || errRecords.get(fileName) < 3)) {
                    if (downFileNames.get(j).startTime != downFileNames.get(j).endTime) {
                        return fileName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 查找保存的缩略图路径
     * @param fileName 视频名称
     * @param createDir 是否创建目录
     * @return 缩略图文件路径
     */
    private String getThumbPath(String fileName, boolean createDir) {
        // Folder and file share the name from SportUtils.formatFileTime, so a video maps to
        // rootPath/name/name.jpg. The download loop passes true to create the folder before
        // saving; lookups pass false.
        String name = SportUtils.formatFileTime(fileName);
        String dirName = rootPath + name;
        if (createDir) {
            FileUtils.createIfNoExists(dirName);
        }
        return dirName + "/" + name + ".jpg";
    }
    
    /***
     * 输出异常包的内容
     */
    private void logErrorTar(String filePath){
        // Dumps a rejected download line by line to the verbose log before it is deleted; read
        // errors are only printed.
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(filePath)))) {
            String line = null;
            while((line = reader.readLine()) != null){
                VLog.v(ThumbCache.LOG_TAG, "contentErrorTar = " + line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 启动线程下载缩略图(按文件下载)
     */
    private void startThumbThread(final DeviceInfo deviceInfo) {
        // 下载缩略图
        VThreadPool.start(new VRunnable("download_thumb_thread:" + deviceInfo.macAddr) {
            // Each call gets its own state. downloadedNames collects folder names awaiting a scan.
            // currentKey is the name being fetched, so onError charges the failure to it.
            // failCounts holds failures per name, which findNextThumbToDownload reads to skip
            // names with three.
            ArrayList<String>        downloadedNames = new ArrayList<String>();
            String currentKey;
            HashMap<String, Integer> failCounts      = new HashMap<String, Integer>();
            @Override
            public void vrun() {
                // 稍作延时再开始请求
                TimeUtils.sleep(100L);
                Connector c = null;
                // rootPath must point at this device before any path is built. If no camera
                // connection can be had, downloading is cleared so that a later startDownload can
                // retry.
                try {
                	createThumbFolder(deviceInfo);
                    c = deviceInfo.getConnection(DeviceInfo.TYPE_CAMERA);

                }catch (TransportException e){
                    VLog.e(LOG_TAG,e);
                    downloading = false;
                    return;
                }
                TransferCallback listener = new TransferCallback() {
                    @Override
                    public void onTotal(long total) {
                    }

                    @Override
                    public void onMessage(String filePath) {
                        // Files under 100 bytes are treated as failed transfers: they are logged,
                        // deleted and counted against currentKey through onError.
                        boolean isValid = (new File(filePath)).length() >= 100;
                        VLog.v(LOG_TAG, "is Valid = " + isValid + ", file name = " + filePath);
                        if (!isValid) {
                            logErrorTar(filePath);
                            FileUtils.deleteFile(filePath);
                            onError(null);
                            VLog.i(LOG_TAG, filePath + "  error, please check.");
                        }else{
                            // Success is recorded only when rootPath plus the name taken from the
                            // path is an existing directory; otherwise the transfer counts as a
                            // failure.
                            String fileName = FileUtils.getUrlFileName(filePath);
                            File thumbFile = new File(rootPath + fileName);
                            if(thumbFile.exists() && thumbFile.isDirectory()){
                                downloadedNames.add(fileName);
                                VLog.v(LOG_TAG, "thumb  download name = " + fileName + downloadedNames.size() + " filePath = " + filePath);
                            }else{
                                onError(null);
                            }
                        }
                    }

                    @Override
                    public boolean isCancelled() {
                        // Lets stopDownload cancel a transfer in progress.
                        return stopRequested;
                    }

                    @Override
                    public void onProgress(long progress) {

                    }

                    @Override
                    public void onError(DownloadError error) {
                        // Adds one failure for the name in flight, starting at 1, then pauses 333
                        // ms before the loop continues.
                        Integer current = failCounts.containsKey(currentKey) ? failCounts.get(currentKey) + 1 : 1;
                        failCounts.put(currentKey, current);
                        TimeUtils.sleep(333L); // 失败后等待333毫秒再继续
                    }

                    @Override
                    public void onFileName(String name) {

                    }
                };
                // Starts at the last device file and follows the device list from there.
                String downName = findNextThumbToDownload("fist", deviceInfo, failCounts);
                // Ends when no file is left, on stopDownload, or when the device disconnects.
                while ((currentKey = downName) != null && !stopRequested) {
                    if (!deviceInfo.isConnected) {
                        break;
                    }
                    
                    // The device is asked for the name stem plus _T.jpg, and the result is saved
                    // at the per-video path from getThumbPath, whose folder is created here.
                    String socketTarName = FileUtils.getFileNameNoEx(downName) + "_" + "T"+ ".jpg";
                    String thumbPath = getThumbPath(downName, true);
                    VLog.v(LOG_TAG, " miniOne 1111 download downName:" + downName + " savePath:" + thumbPath);
                    
                    // 满足条件的设备在请求前等待100毫秒
                    if (DeviceFeatures.isUnnamedDevice(deviceInfo)) {
                        TimeUtils.sleep(100);
                    }
                    c.download(socketTarName, new File(thumbPath), listener, deviceInfo.isCropSupported());
                    // 准备下一个包
                    downName = findNextThumbToDownload(downName, deviceInfo, failCounts);
                    // Scans in batches of three, at the end of the walk, or on stop. When no
                    // thumbnails are listed yet, it scans after just two so a fresh view fills
                    // quickly. The batch is cleared after each scan.
                    if (downloadedNames.size() >= 3 || downName == null || stopRequested || (thumbInfos.size() == 0 && downloadedNames.size() >= 2)) {
                        scanThumbFolders(downloadedNames);
                        downloadedNames.clear();
                    }
                }
                // Clearing this on exit lets startDownload run again.
                downloading = false;
            }
        });

    }

    /**
     * 删除设备列表之外的设备多余目录
     */
    public static void clearInexistentDeviceFolders(final List<DeviceInfo> deviceInfos){
        VThreadPool.start(new VRunnable("clear_inexistent_device_folder") {
            @Override
            public void vrun() {
        // 删除缩略图根目录中, 删除残留的临时文件夹名称
        ArrayList<String> forceRemoveNames = new ArrayList<String>();
        forceRemoveNames.add(".nomedia");
        forceRemoveNames.add("temp");
        // First empties the shared temp folder under pbDir, with .nomedia and temp as the filter.
        FileUtils.DeleteFolder(StoragePaths.pbDir+"temp", forceRemoveNames.toArray(new String[forceRemoveNames.size()]));
        if(deviceInfos != null && (!deviceInfos.isEmpty())){
            for(DeviceInfo devInfo:deviceInfos){
                // Each known device's bssid is trimmed the same way createThumbFolder does to name
                // its folder, then added to the filter for the pass over pbDir.
                forceRemoveNames.add(FileUtils.forceTrimFileName(devInfo.bssid));
            }
        }

        // 删除播放目录中,无效的设备缓存目录
            FileUtils.DeleteFolder(StoragePaths.pbDir, forceRemoveNames.toArray(new String[forceRemoveNames.size()]));
            }
        });

    }

    /**
     * 停止线程下载
     */
    public void stopDownload() {
        // Only sets the flag. The loop and the current transfer's isCancelled pick it up, and
        // downloading is cleared when the thread exits.
        stopRequested = true;
    }

    /**
     * 启动线程下载缩略图(按tar包下载)
     */
    public void startDownload(final DeviceInfo deviceInfo) {

        // Does nothing unless the device is connected and reports thumbnail support.
        if (deviceInfo == null || !deviceInfo.isConnected || !deviceInfo.capacity.supportThumb) {
            return;
        }
        // A running loop is left alone, even if this call is for a different device.
        if (downloading) {
            return;
        }
        // Both flags are set before the thread starts, so a second call right after this one
        // returns early.
        stopRequested = false;
        downloading = true;

        // protocolType为1的设备按文件下载缩略图
        if (deviceInfo.params.protocolType == 1) {
            // protocolType 1 fetches one jpg per video file; every other type fetches tar packs by
            // play time, below.
            startThumbThread(deviceInfo);
            return;
        }

        VThreadPool.start(new VRunnable("download_thumb_thread:" + deviceInfo.macAddr) {
            ArrayList<String> downloadedNames = new ArrayList<String>();
            String currentKey;
            HashMap<String, Integer> failCounts = new HashMap<String, Integer>();

            // Names that failed three or more times. They are passed as excludes, so the search
            // stops offering them and the loop can end.
            private Set<String> getFailedNames() {
                Set<String> result = new HashSet<String>();
                for (Map.Entry<String, Integer> entry : failCounts.entrySet()) {
                    if (entry.getValue() >= 3) {
                        result.add(entry.getKey());
                    }
                }

                return result;
            }

            @Override
            public void vrun() {
                // 稍作延时再开始请求
                TimeUtils.sleep(100L);
                Connector c = null;
                // Same setup as the per-file loop: point rootPath at this device and get the
                // camera connection, or clear downloading and quit.
                try {
					createThumbFolder(deviceInfo);
                    c = deviceInfo.getConnection(DeviceInfo.TYPE_CAMERA);
                }catch (TransportException e){
                    VLog.e(LOG_TAG,e);
                    downloading = false;
                    return;
                }
                TransferCallback listener = new TransferCallback() {
                    @Override
                    public void onTotal(long total) {
                    }

                    @Override
                    public void onMessage(String path) {
                        // A pack counts only if it is at least 100 bytes and unpacks into
                        // rootPath.
                        boolean isValid = (new File(path)).length() >= 100;
                        if (isValid) {
                            isValid = CommonUtil.unTar(path, rootPath, true);
                        }
                        if (!isValid) {
                            logErrorTar(path);
                            FileUtils.deleteFile(path);
                            onError(null);
                            VLog.i(LOG_TAG, path + " untar error, please check.");
                        }else{
                            // The unpacked folder is named after the pack without _A, so
                            // integrated devices map to the same folder names that
                            // findThumbInGroup checks. A missing folder counts as a failure.
                            String fileName = FileUtils.getUrlFileName(path).replace("_A", "");
                            File thumbFile = new File(rootPath + fileName);
                            if(thumbFile.exists() && thumbFile.isDirectory()){
                                downloadedNames.add(fileName);
                            }else{
                                onError(null);
                            }
                            VLog.v(LOG_TAG, "thumb tar download  untar ok:" + path + "===" + downloadedNames.size());
                        }
                    }

                    @Override
                    public boolean isCancelled() {
                        return stopRequested;
                    }

                    @Override
                    public void onProgress(long progress) {

                    }

                    @Override
                    public void onError(DownloadError error) {
                        // Same counting as the per-file loop. Here the counts feed getFailedNames,
                        // so a pack is excluded after its third failure.
                        Integer current = failCounts.containsKey(currentKey) ? failCounts.get(currentKey) + 1 : 1;
                        failCounts.put(currentKey, current);
                        TimeUtils.sleep(333L); // 失败后等待333毫秒再继续
                    }

                    @Override
                    public void onFileName(String name) {

                    }
                };
                // Each pick re-reads maxTime and the failed set, so the search centres on the
                // current play time.
                String downName = findNoDownThumbByTime(deviceInfo, getMaxTime(), getFailedNames());
                while ((currentKey = downName) != null && !stopRequested) {
                    if (!deviceInfo.isConnected) {
                        break;
                    }
                    // The pack is saved under its request name in rootPath, beside the folders
                    // unpacked from it.
                    c.download(downName, new File(rootPath + downName), listener, deviceInfo.isCropSupported());
                    // 准备下一个包
                    downName = findNoDownThumbByTime(deviceInfo, getMaxTime(), getFailedNames());
                    // Batches of ten here, with the same early flush as the per-file loop when the
                    // list is empty.
                    if (downloadedNames.size() >= 10 || downName == null || stopRequested
                            || (thumbInfos.size() == 0 && downloadedNames.size() >= 2)) {
                        scanThumbFolders(downloadedNames);
                        downloadedNames.clear();
                    }
                }
                downloading = false;

            }
        });
    }

    /**
     * 更新缩略图
     */
    @SuppressLint("SimpleDateFormat")
    public void updateThumbs(DeviceInfo device, List<PlaybackFileInfo> videoList) {

        //创建和本设备相关的根目录
        createThumbFolder(device);

        long start = System.currentTimeMillis();

        // Under lock, the list is rebuilt from scratch. Every group start and split time becomes a
        // folder name, and each such folder on disk adds one entry per file whose name parses as a
        // time.
        synchronized (lock) {
        	thumbInfos.clear();
            // 正在根据PlaybackFileInfo更新缩略图列表
            List<String> allTimeFileNames = new ArrayList<String>();
            for (PlaybackFileInfo t : videoList) {
                allTimeFileNames.add(formatTime(t.startTime));
                if (null != t.splitTimeList && !t.splitTimeList.isEmpty()) {
                    for (Long tt : t.splitTimeList) {
                        allTimeFileNames.add(formatTime(tt));
                    }
                }
            }
            // deleteOldThumbFolders later treats the last entry of this sorted list as the
            // smallest name to keep.
            StringUtils.sort(allTimeFileNames, true);

            try {
                // Listeners are notified at the 51st folder found and every 51 after that, then
                // once more for any remainder. Example: 60 folders give one notification at the
                // 51st and a final one for the last 9. With no folders, nothing is sent.
                int should_notify = 0;
                for (int i = allTimeFileNames.size()-1; i >= 0 ; i--) {
                    String thumbDirName = allTimeFileNames.get(i);
                    File file = new File(rootPath + thumbDirName);
                    
                    if (file.exists() && file.isDirectory()) {
                        File[] childeFiles = file.listFiles();
                        if (childeFiles != null) {
                            for (File childeFile : childeFiles) {
                                if (childeFile.isFile()) {
                                    long time = parseFileTime(childeFile.getName());
                                    if (-1 != time) {
                                        thumbInfos.add(new ThumbInfo(childeFile.getCanonicalPath(), time));
                                    }
                                }
                            }
                        } 
                        if(should_notify >= 50){
                            should_notify = 0;
                            notifyListeners(thumbInfos);
                        } else {
                            should_notify++;
                        }
                    } 
                }
                
                if(should_notify >0){
                    notifyListeners(thumbInfos);
                }
                // Old folders are removed on a separate thread using the full name list, so this
                // call does not wait for the deletions.
                VThreadPool.start(new VRunnable("delete_old_thumb_folder_thread") {
                    public void vrun() {
                        // 在后台删除过期的缩略图目录
                    	deleteOldThumbFolders(device, allTimeFileNames);
                    };
                });
            }catch (Exception e) {
                VLog.e(LOG_TAG,e);
            }finally {
                // updating is cleared even if the scan throws.
                updating = false;
            }

        }
        long end = System.currentTimeMillis();
        VLog.v(LOG_TAG, "update thumb time cost:" + (end - start));
    }

    /**
     * 删除文件片段组
     * @param item 文件
     */
    public synchronized void deleteThumbGroup(PlaybackFileInfo item, boolean sync) {
        // While an update is marked in progress, calls without sync only queue the group in
        // pendingDeletes.
        if (updating && !sync) {
            pendingDeletes.add(item);
            return;
        }
        // 删除目录
        deleteThumbFolder(item.startTime);
        // The folder named by the group start is deleted first. Then listed thumbnails whose
        // millisecond time falls within the group, bounds included, are dropped; group times are
        // in seconds, hence the * 1000.
        synchronized (lock) {
            Iterator<ThumbInfo> i = thumbInfos.iterator();
            while (i.hasNext()) {
                long t = i.next().time;
                if (t >= item.startTime * 1000 && t <= item.endTime * 1000) {
                    i.remove();
                }
            }
            notifyListeners(thumbInfos);
        }
    }

    /**
     * 注销监听器
     */
    public void unregisterListener(ThumbListener listener) {
       
        // listeners has its own monitor, so registering does not wait on lock.
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 注册监听器
     */
    public void registerListener(ThumbListener listener, boolean isNeedNotify) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // A listener already registered is not added twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        // 这里先不通知最新的缩略图列表给UI线程
        if (!isNeedNotify) {
            return;
        }
        // 启动一个 线程，延迟等待通知回调
        VThreadPool.start(new VRunnable("register_responese_thread") {
            // With isNeedNotify, the current list is pushed to all listeners from a background
            // thread after 500 ms.
            public void vrun() {
                // 延迟500毫秒
                TimeUtils.sleep(500);
                notifyListeners(thumbInfos);
            };
        });
    }

    /**
     * 扫描文件夹并通知
     * @param thumbDirNames 指定扫描的名称
     */
    public void scanThumbFolders(List<String> thumbDirNames) {
        
        // Adds entries for every parsable name in the given folders without checking for entries
        // already listed, then notifies listeners, which also re-sorts the list.
        synchronized (lock) {
            // 正在根据文件夹 更新缩略图列表

            for (String thumbDirName : thumbDirNames) {
                File file = new File(rootPath + thumbDirName);
                if (file.exists() && file.isDirectory()) {
                    File[] childeFiles = file.listFiles();
                    if (childeFiles != null) {
                        try {
                            // An exception, for example from getCanonicalPath, is logged and ends
                            // the scan of this folder only.
                            for (int i = 0; i < childeFiles.length; i++) {
                                long time = parseFileTime(childeFiles[i].getName());
                                if (-1 != time) {                                   
                                    thumbInfos.add(new ThumbInfo(childeFiles[i].getCanonicalPath(), time));
                                }
                            }
                        }catch (Exception e) {
                            VLog.e(LOG_TAG, e);
                        }
                    }
                } 
            }
            notifyListeners(thumbInfos);
            }
    }

    /**
     * 清空缩略图
     */
    public void clearThumbs(boolean removeThumbs) {
       
        synchronized (lock) {
            // With removeThumbs, the device folder is emptied with .nomedia spared. Either way the
            // list is cleared and listeners receive it empty.
            if (removeThumbs) {
                FileUtils.DeleteFolder(rootPath, noMediaFilter);
            }
            thumbInfos.clear();
            notifyListeners(thumbInfos);
        }
    }

    /**
     * 获得最大时间
     */
    public long getMaxTime() {
        return maxTime;
    }

    /**
     * 根据时间获取最接近的缩略图路径
     */
    public String getThumbPathByTime(long time) {
        // time is in milliseconds like ThumbInfo.time, and the walk assumes thumbInfos is sorted
        // ascending.
        ThumbInfo before = null;
        ThumbInfo after = null;

        synchronized (lock) {
            if (thumbInfos == null || thumbInfos.isEmpty()) {
                return null;
            }
            // after becomes the first thumbnail at or past time, and before becomes the one just
            // ahead of it.
            for (ThumbInfo pt : thumbInfos) {
                if (time <= pt.time) {
                    after = pt;
                    break;
                } else {
                    before = pt;
                }
            }

        }
        // Past the last thumbnail, the last one is returned; before the first, the first.
        if (after == null) {
            return before.fullPath;
        }
        if (before == null) {
            return after.fullPath;
        }
        // The names are crossed: beforeDiff measures the later thumbnail. The nearer one wins and
        // ties go to the earlier. With thumbnails at 1000 and 5000, a time of 3000 returns the one
        // at 1000 and 4000 returns the one at 5000.
        long beforeDiff = Math.abs(after.time - time);
        long afterDiff = Math.abs(before.time - time);
        if (beforeDiff < afterDiff) {
            return after.fullPath;
        } else {
            return before.fullPath;
        }
    }

    /**
     * 按时间排序缩略图信息的比较器
     */
    private Comparator<ThumbInfo> timeComparator = new Comparator<ThumbInfo>() {
        // Orders by time ascending using comparisons rather than subtraction, so large millisecond
        // values cannot overflow the result.
        private int compareTimes(ThumbInfo b1, ThumbInfo b2) {
            if (b1.time > b2.time) {
                return 1;
            }
            if (b1.time < b2.time) {
                return -1;
            } else {
                return 0;
            }
        }

        @Override
        public int compare(ThumbInfo b1, ThumbInfo b2) {
            return compareTimes(b1, b2);
        }
    };
    
    /**
     * 如果不存在相关路径则新建之
     */ 
    public void createThumbFolder(DeviceInfo deviceInfo) {
    	 // rootPath is shared state: every path built afterwards, including by a running download
    	 // thread, uses the device passed last.
    	 rootPath = StoragePaths.pbDir + FileUtils.forceTrimFileName(deviceInfo.bssid) + "/";
        // 如果不存在该文件夹就直接新建
        FileUtils.createIfNoExists(rootPath);    
        
    }
    
    /**
     * 删除过期的缩略图目录
     * @param existFolder 需要存在的文件夹
     */
    public void deleteOldThumbFolders(DeviceInfo device, List<String> existFolder) {

        VLog.v(LOG_TAG, "delete old thumb group begin. need exist list: " + (existFolder == null ? "null" : "" + existFolder.size() + ""));
        // Resets rootPath to this device before listing its folders.
        createThumbFolder(device);
        
        File[] childFiles = new File(rootPath).listFiles();
        if (childFiles == null) {
            return;
        }

        // Folder names are yyyyMMddHHmmss strings, so string order matches time order.
        if (existFolder != null && !existFolder.isEmpty()) {
            // The last entry is taken as the smallest name to keep. Only folders that order below
            // it and are absent from the list are deleted; newer unknown folders stay.
            String min = existFolder.get(existFolder.size() - 1);
            for (File child : childFiles) {
                String itemName = child.getName();
                if (child.exists() && child.isDirectory()) {
                    // 不要删除"." 的特殊文件夹, 它记录媒体扫描跳过目录标志
                    if (".nomedia".equals(itemName)) {
                        continue;
                    }
                    // 删除比最小值要小的
                    if (itemName.compareTo(min) < 0) {
                        if (!existFolder.contains(itemName)) {
                            FileUtils.DeleteFolder(child.getAbsolutePath(), noMediaFilter);
                        }
                        // Pauses 1 ms after each older folder, whether or not it was deleted.
                        TimeUtils.sleep(1);
                    }
                } 
            }

        } else {
            // With no list at all, every folder except .nomedia is deleted, with no filter.
            for (File child : childFiles) {
                if (child.exists() && child.isDirectory()) {
                    if (".nomedia".equals(child.getName())) {
                        continue;
                    }
                    FileUtils.DeleteFolder(child.getAbsolutePath(), null);
                }
            }
        }

    }
    

    /**
     * 通知缩略图更新
     */
    public void notifyListeners(List<ThumbInfo> thumbInfos) {
        // Sorts the list in place under lock, then calls each listener on this thread while
        // holding both lock and listeners. Each listener receives the shared list itself, so one
        // that keeps it sees later changes.
        synchronized (lock) {
            Collections.sort(thumbInfos, timeComparator);
            VLog.v(LOG_TAG, "notify updateThumb ,size:" + thumbInfos.size());
            synchronized (listeners) {
                for (ThumbListener listener : listeners) {
                    listener.onThumbsUpdated(thumbInfos);
                }
            }
        }
    }

    
    /**
     * 根据时间查找最接近的缩略图索引
     */
    public int getThumbIndexByTime(long time) {
       
        ThumbInfo before = null;
        ThumbInfo after = null;
        // index counts positions during the walk, and retIndex is the position of the first
        // thumbnail at or past time.
        int index = -1;
        int retIndex = -1;
        synchronized (lock) {
            for (ThumbInfo pt : thumbInfos) {
                ++index;
                if (time <= pt.time) {
                    after = pt;
                    retIndex = index;
                    break;
                } else {
                    before = pt;
                }
            }
        }
        // Integer.MAX_VALUE, not -1, means time is past the last thumbnail or the list is empty.
        if (after == null) {
            return Integer.MAX_VALUE;
        }
        if (before == null) {
            return retIndex;
        }
        // Same crossed names and tie rule as getThumbPathByTime. With thumbnails at 1000 and 5000
        // (indices 0 and 1), a time of 3000 gives 0 and 4000 gives 1.
        long beforeDiff = Math.abs(after.time - time);
        long afterDiff = Math.abs(before.time - time);
        if (beforeDiff < afterDiff) {
            return retIndex;
        } else {
            return retIndex - 1;
        }
    }

    /**
     * 删除缩略图目录
     * @param time 时间
     */
    @SuppressLint("SimpleDateFormat")
    public void deleteThumbFolder(long time) {
        // time is in seconds, matching the folder names that formatTime builds for group starts
        // and splits.
        String dir = rootPath + formatTime(time);
        FileUtils.DeleteFolder(dir, noMediaFilter);
    }
    
    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }
    
    /**
     * 缩略图信息
     *
     */
    public static class ThumbInfo{
        /**
         * Canonical path of the jpg file.
         */
        public String fullPath;
        /**
         * Epoch milliseconds parsed from the file name; the key used for sorting and lookups.
         */
        public long time;
        /**
         * Defaults to false, and nothing in this class sets it.
         */
        public boolean isLive=false;
        
        public ThumbInfo(String fullPath, long time) {
            this.fullPath = fullPath;
            this.time = time;
        }

        @Override
        public String toString() {
            return "ThumbInfo [fullPath=" + fullPath + ", time=" + time + ", isLive=" + isLive + "]";
        }
    }
    /**
     * 缩略图更新监听器
     */
    public interface ThumbListener{
        /**
         * Called from notifyListeners with the shared sorted list while lock is held.
         */
        public void onThumbsUpdated(List<ThumbInfo> newThumbs);
    }
}
