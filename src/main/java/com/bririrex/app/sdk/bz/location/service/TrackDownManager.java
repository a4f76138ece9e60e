/*
 * Downloads GPS track files from a connected camera, merges the newly covered time span of each
 * track into that track's single track file, thins the file when it grows too large, and then
 * notifies the track service. The constructor registers this object for three message codes, which
 * msgArrival handles. onDeviceInfo calls downloadAllTracks. That method splits the service's
 * tracks into one live track, downloaded by its own background runnable, and the rest, processed
 * one after another on a second runnable. Both runnables use downloadTrackFiles, which fetches the
 * pending files through a TrackFileDownloadListener and then calls processDownloadedTrack. That
 * step calls mergeNewDownloadFiles and then compressTrackFile. The volatile flags keep each
 * background task from starting twice, and clearing active stops the running download loops at
 * their next check.
 */
package com.bririrex.app.sdk.bz.location.service;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.connect.ConnectListener;
import com.bririrex.app.sdk.cache.NetworkInfo2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.bz.gps.TrackFile;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.track.TrackManager;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 轨迹文件下载管理
 *
 */
public class TrackDownManager implements ConnectListener, MsgArrivalListener {
    /**
     * Line terminator appended after every sentence written into a track file; it falls back to
     * "\n" when the named system property is not set.
     */
    public  static final String LINE_SEPARATOR = System.getProperty("line.seperator", "\n");
    /**
     * Set while the background pass over the non-live tracks runs; it is checked and set inside
     * synchronized(this) so only one pass starts, and it is cleared in that runnable's onEnd.
     */
    private volatile boolean tracksDownloading = false;
    /**
     * Same start-once guard for the live-track runnable started by downloadLiveTrack.
     */
    private volatile boolean liveDownloading = false;
    /**
     * Download loops continue only while this is true; each background runnable sets it when it
     * starts, while onStateChanged and message 263169 clear it.
     */
    private volatile boolean active = false;
    private Object lock = new Object();
    private Context context;
    private TrackService trackStore;
    private int downloadCount = 0;
    /**
     * Start-once guard for the current.gpx download in downloadCurrentGpx.
     */
    private volatile boolean liveCacheActive = false;

    public TrackDownManager(Context context, TrackService trackDownCallBack) {
        this.context = context;
        this.trackStore = trackDownCallBack;

        // The three codes registered here are the ones msgArrival switches on.
        SdkManager.getInstance().deviceConnectManager.registerListener(263169, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(263170, this);
        SdkManager.getInstance().deviceConnectManager.registerListener(263171, this);
    }

    /**
     * 本地轨迹文件不存在时，在上级目录中按时间戳查找其实际所在的目录
     */
    String resolveTrackPath(String trackPath) {
        String realPath = trackPath;
        if (FileUtils.isFileExist(realPath)) {
            return trackPath;
        }
        // Directory part of the path, which is what splitTrackPath splits into a parent prefix and
        // a timestamp.
        String dirStr = FileUtils.getFileUrlNoName(realPath);
        File fileDir = new File(realPath);
        if (!fileDir.exists()) {
            // Example: for the missing file "/sd/tracks/12345678901234_60/GPS_x.txt" this gives
            // ["/sd/tracks/", "12345678901234"]; a null result means no usable timestamp
            // directory, so the path is returned unchanged.
            String[] dirNames = splitTrackPath(dirStr);
            if (dirNames == null) {
                return trackPath;
            }
            VLog.v("TrackDownMgr", dirNames[0] + " ---- " + dirNames[1]);

            File dirFile = new File(dirNames[0]);

            if (dirFile.exists() && dirFile.isDirectory()) {
                boolean isFind = false;
                File[] pathes = dirFile.listFiles();
                String targetDirName = "";
                // Takes the first entry in the parent directory whose name contains the timestamp,
                // so a folder renamed to "12345678901234_75" is still found.
                for (int i = 0; i < pathes.length; i++) {
                    String pathName = pathes[i].getName();
                    if (pathName.contains(dirNames[1])) {
                        isFind = true;
                        targetDirName = pathName;
                        break;
                    }
                }
                if (isFind) {
                    // dirNames[0] already ends with "/", so only the separator before the file
                    // name is added, giving "/sd/tracks/12345678901234_75/GPS_x.txt".
                    realPath = dirNames[0] + targetDirName + "/" + FileUtils.getFileName(trackPath);
                    VLog.v("TrackDownMgr", "isFind:" + trackPath + " ---- " + realPath);
                }
            } else {
                VLog.v("TrackDownMgr", "find folde unexists");
            }
        }
        return realPath;
    }

    /**
     * Thins a track's points until no more than limitSize remain, then rewrites the track file.
     * Each recursion level keeps every other point plus the last one, and times counts the levels
     * for logging. Example: the file GPS_12345678901234_60_100_12000.txt holds 12000 points and
     * limitSize is 9999. Level 2 keeps indices 0, 2, …, 11998 plus index 11999, which is 6001
     * points. Those points are written to GPS_12345678901234_60_100_6001.txt.
     */
    private void compressTrackFile(DeviceInfo deviceInfo, GpsTrack gpsTrack, List<GpsRmcInfo> allPoints, int limitSize, int times) {
        // Limits outside 2..9999 do nothing; processDownloadedTrack passes 9999.
        if (limitSize < 2 || limitSize > 9999) return;

        File writeFile = null;
        FileWriter fileWriter = null;
        try {
            // Group 1 is the 14-digit stamp and group 2 the first number; groups 4 and 5 come from
            // the optional suffix, and group 5 is the point-count tag.
            Pattern pattern = Pattern.compile("GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt");
            Matcher matcher = pattern.matcher(gpsTrack.trackFileName);
            if (!matcher.matches()) {
                VLog.v("TrackDownMgr", "can not filter compres, because gps track file name no matches. " + gpsTrack);
                return;
            }
            String lineNumTag = matcher.group(5);
            // Files without the suffix, or whose tag is already below the limit, are left
            // untouched. The tag comes from the current file name, which stays the same across
            // recursion levels until the final write.
            if (StringUtils.isEmpty(lineNumTag) || (Integer.parseInt(lineNumTag) < limitSize)) {
                VLog.v("TrackDownMgr", "not need filter compres, gps line num tag condition down. " + gpsTrack);
                return;
            }
            if (allPoints == null) return;
            // Final level: alreadyTake becomes the kept count, and the new file name reuses groups
            // 1, 2 and 4 with that count as its last number.
            if (allPoints.size() <= limitSize) {
                gpsTrack.alreadyTake = allPoints.size();
                String trackFileName = gpsTrack.getFolderPath() + "GPS_" + matcher.group(1) + "_" + matcher.group(2) + "_" + matcher.group(4) + "_" + allPoints.size() + ".txt";
                // The source file is deleted before the thinned points are written to the new
                // name.
                new File(gpsTrack.getTrackFilePath()).delete();
                writeFile = new File(trackFileName);
                fileWriter = new FileWriter(writeFile, true);
            } else {
                times++;
                // 再次筛选
                List<GpsRmcInfo> resultPoints = new ArrayList<>();
                GpsRmcInfo lastInfo = null;
                for (GpsRmcInfo info : allPoints) {
                    if (lastInfo == null) {
                        resultPoints.add(info);
                        lastInfo = info;
                        continue;
                    }
                    lastInfo = null;
                }
                // Keeps the last point so the track end survives thinning; with an odd count, the
                // last point was already added by the loop and is not added twice.
                if (lastInfo != allPoints.get(allPoints.size() - 1)) {
                    resultPoints.add(allPoints.get(allPoints.size() - 1));
                }
                VLog.i("TrackDownMgr", "compres level:" + times + " result:" + resultPoints.size() + " " + gpsTrack);
                compressTrackFile(deviceInfo, gpsTrack, resultPoints, limitSize, times);
                return;
            }
            // Each point is written as its event lines, then the RMC sentence, then the optional
            // GGA sentence and sensor line, in the same layout mergeNewDownloadFiles writes.
            for (GpsRmcInfo info : allPoints) {
                if (info.trackPoints != null) {
                    String msg;
                    for (TrackPointData pointData : info.trackPoints) {
                        msg = pointData.originalFlag + LINE_SEPARATOR;
                        fileWriter.append(msg);
                    }
                }
                fileWriter.append(info.getRmcSentence() + LINE_SEPARATOR);
                if (info.getGgaSentence() != null) {
                    fileWriter.append(info.getGgaSentence() + LINE_SEPARATOR);
                }
                if (info.sensor != null && info.sensor.raw != null) {
                    fileWriter.append(info.sensor.raw + LINE_SEPARATOR);
                }
            }
            // Pointing trackFileName at the new file makes getTrackFilePath resolve to it from now
            // on.
            gpsTrack.trackFileName = writeFile.getName();

            VLog.i("TrackDownMgr", "result ok end with compres level:" + times + " size:" + allPoints.size() + " " + gpsTrack);
        } catch (Exception e) {
            // On failure the error is only logged, and trackFileName keeps its previous value.
            VLog.e("TrackDownMgr", "compres level:" + times + "　" + gpsTrack, e);
        } finally {
            IoUtils.closeSilently(fileWriter);
        }
    }

    private void downloadLiveTrack(GpsTrack liveTrack, DeviceInfo deviceInfo) {
        // Check-and-set under the monitor, so concurrent calls start at most one live download.
        synchronized (this) {
            if (liveDownloading) {
                return;
            }
            liveDownloading = true;
        }
        VRunnable downThread = new VRunnable("do_clean_and_download_live") {

            @Override
            public void vrun() {
                // Setting active here also lets a running non-live pass continue, even after
                // active was cleared earlier.
                active = true;
                // A disconnected device, no live track, or no pending file ends the task without
                // downloading.
                if (!deviceInfo.isConnected || liveTrack == null || liveTrack.hasNoPendingFile()) {
                    return;
                }
                try {
                    downloadTrackFiles(liveTrack, deviceInfo);
                } catch (Exception e) {
                    VLog.e("TrackDownMgr", e);
                }
            }

            @Override
            protected void onEnd() {
                liveDownloading = false;
            }
        };
        downThread.start();
    }

    /**
     * 拆分路径：[0] 为时间戳目录之外的各级目录，[1] 为目录名中的时间戳；找不到时返回 null
     */
    private String[] splitTrackPath(String str) {
        // Segments shorter than 14 characters always go into the prefix. A longer segment counts
        // as the timestamp when its text before the first "_" is numeric; otherwise it also goes
        // into the prefix.
        String[] strs = str.split("/");
        int findTimeIndex = -1;

        String[] pathTrack = new String[] { "", "" };

        for (int i = 0; i < strs.length; i++) {
            if (strs[i].length() < 14) {
                pathTrack[0] += strs[i] + "/";
                continue;
            }
            String[] tt = strs[i].split("_");
            if (StringUtils.isNumeric(tt[0])) {
                // If several segments qualify, the last one becomes the timestamp; none of the
                // qualifying segments is added to the prefix.
                findTimeIndex = i;
                pathTrack[1] = tt[0];
            } else {
                pathTrack[0] += strs[i] + "/";
            }
        }
        VLog.v("TrackDownMgr", "findTimeIndex:" + findTimeIndex);

        // The prefix must be longer than 10 characters, so short paths such as "/sd/" give null.
        if (findTimeIndex != -1 && pathTrack[0].length() > 10) {
            return pathTrack;
        }
        return null;
    }

    private void downloadTrackFiles(GpsTrack gpsTrack, DeviceInfo deviceInfo) {
        // A single listener is shared by every file of this track; setItem retargets it before
        // each download.
        TrackDownloadCallback downloadCallback = new TrackFileDownloadListener(this, deviceInfo, gpsTrack);
        TrackFile item = null;
        // The loop ends when no file is pending, when active is cleared, or when the device
        // disconnects.
        while ((item = gpsTrack.nextPendingFile()) != null && active && deviceInfo.isConnected) {
            File savePath = new File(gpsTrack.getFolderPath() + item.name);
            try {
                downloadCallback.setItem(item);
                // The outcome arrives through the listener: onMessage sets item.downloaded, and
                // onError increments item.downloadNum.
                deviceInfo.getConnection(DeviceInfo.TYPE_CAMERA).download(item.name, savePath, downloadCallback, deviceInfo.isCropSupported());
            } catch (TransportException e) {
                VLog.v("TrackDownMgr", "download file transport error:" + savePath.getAbsolutePath());
                return;
            }
            // The partial file is removed. At three or more failures the item is marked downloaded
            // so it is not fetched again, and the method returns without merging. Otherwise it
            // waits 2 s before the next loop pass.
            if (!item.downloaded) {
                savePath.delete();
                VLog.v("TrackDownMgr", item.downloadNum + " num downlown failed. " + savePath.getName());
                if (item.downloadNum >= 3) {
                    item.downloaded = true;
                    return;
                }
                TimeUtils.sleep(2000);
            }
        }
        // Also reached when the loop stopped because active was cleared or the device
        // disconnected, so whatever was downloaded still gets merged.
        processDownloadedTrack(gpsTrack, deviceInfo);
    }

    private void processDownloadedTrack(GpsTrack gpsTrack, DeviceInfo deviceInfo) {
        gpsTrack.scanFiles();

        ArrayList<TrackPointData> trackPoints = new ArrayList<>();
        MotionTrack track = mergeNewDownloadFiles(deviceInfo, gpsTrack, trackPoints);
        // Null means there were no new files, the merge failed, or no usable points were found;
        // nothing is reported in that case.
        if (track == null) {
            return;
        }
        // A positive alreadyTime means the track file now covers some time after the track start.
        if (gpsTrack.alreadyTime > 0) {
            // 合并新下载文件后，重新压缩轨迹文件
            compressTrackFile(deviceInfo, gpsTrack, MapUtils.getRoutesByFlie(null, new File(gpsTrack.getTrackFilePath()), null), 9999, 1);

            TrackManager.init().traceManager.updateTrack2(track, gpsTrack, deviceInfo, trackPoints);

            trackStore.sendMessage(721153, gpsTrack);

            if (gpsTrack.isActive()) {
                // Only for the live track. startPoint is the latest merged point, and its time is
                // the track start plus alreadyTime.
                trackStore.getStats().addPointLimited(gpsTrack.startPoint, gpsTrack.start + gpsTrack.alreadyTime);
                // The long multiplication gives 2147483647000 without int overflow.
                trackStore.findTrackByTime(Integer.MAX_VALUE * 1000L);
                trackStore.sendMessage(721155, trackStore.getStats());
            }
        }
    }

    /**
     * 过滤已下载部分轨迹，合并到现有轨迹文件中
     *
     * @param alreadyTrackPoints 收集新合并的轨迹点
     */
    public MotionTrack mergeNewDownloadFiles(DeviceInfo deviceInfo, GpsTrack gpsTrack, ArrayList<TrackPointData> alreadyTrackPoints) {
        // 过滤需要下载的文件
        List<TrackFile> needFilterFiles = gpsTrack.getFilesAfterAlreadyTime();
        // The files to merge are those getFilesAfterAlreadyTime returns for the time after the
        // already merged span.
        VLog.v("TrackDownMgr", "filterNewDownloadFiles() " + gpsTrack.trackFolderName + " needFilterFiles " + needFilterFiles.size());
        // With no such files the track and its counters are left unchanged.
        if (needFilterFiles.isEmpty()) {
            return null;
        }

        // Working copies of the counters; they are written back to gpsTrack only once the rename
        // below succeeds.
        int tempTake = gpsTrack.alreadyTake;
        int tempEvt = gpsTrack.alreadyEvt;

        String loadedTrackFilePath = gpsTrack.getTrackFilePath();
        // The temporary file is the folder path plus "GPS_" with no extension. The old track is
        // copied there so new lines are appended after the existing content.
        String trackFilePath = gpsTrack.getFolderPath() + "GPS_";
        // A failed copy aborts with nothing changed; when no old file exists, the FileWriter below
        // creates an empty temporary file.
        if (new File(loadedTrackFilePath).exists()) {
            // 原轨迹文件复制到临时文件
            if (!FileUtils.copyFile(loadedTrackFilePath, trackFilePath)) {
                VLog.e("TrackDownMgr", "filterNewDownloadFiles() cache old track failed.");
                return null;
            }
        }

        File newTrackFile = new File(trackFilePath);
        FileWriter fileWriter = null;
        try {
            boolean hasValidGPS = false;
            double topElevation = 0;
            double totalElevation = 0;
            int totalElevationNum = 0;
            double addElevation = 0;
            float tempSpeed = 0;
            GpsRmcInfo lastInfo = null;
            fileWriter = new FileWriter(newTrackFile, true);
            // 最近一个已写入文件的点
            GpsRmcInfo lastWrittenInfo = null;
            GpsRmcInfo startPoint = null;
            for (TrackFile trackFile : needFilterFiles) {
                List<GpsRmcInfo> tempInfos = MapUtils.getRoutesByFlie(null, new File(gpsTrack.getFolderPath() + trackFile.name), null);
                if (tempInfos.isEmpty()) {
                    continue;
                }
                // The first point of the first non-empty file is written once, even if its time
                // lies outside that file's window. It becomes startPoint and the first reference
                // for the elevation gain.
                if (lastWrittenInfo == null) {
                    lastInfo = tempInfos.get(0);

                    tempTake++;
                    fileWriter.append(lastInfo.getRmcSentence() + LINE_SEPARATOR);
                    if (lastInfo.getGgaSentence() != null) {
                        fileWriter.append(lastInfo.getGgaSentence() + LINE_SEPARATOR);
                    }
                    if (lastInfo.sensor != null && lastInfo.sensor.raw != null) {
                        fileWriter.append(lastInfo.sensor.raw + LINE_SEPARATOR);
                    }
                    lastWrittenInfo = lastInfo;
                    startPoint = lastWrittenInfo;
                }
                for (GpsRmcInfo info : tempInfos) {
                    // Only points inside [startTime, startTime + duration] are written; for
                    // startTime 1000 and duration 60000, times 1000 through 61000 are kept.
                    if ((info.time < trackFile.startTime) || (info.time > trackFile.startTime + trackFile.duration)) {
                        continue;
                    }
                    if (info.trackPoints != null) {
                        // Event points are handed to the caller and written before their RMC line,
                        // and each one is counted in tempEvt.
                        alreadyTrackPoints.addAll(info.trackPoints);
                        String msg;
                        for (TrackPointData pointData : info.trackPoints) {
                            tempEvt++;
                            msg = pointData.originalFlag + LINE_SEPARATOR;
                            fileWriter.append(msg);
                        }
                    }
                    tempTake++;
                    fileWriter.append(info.getRmcSentence() + LINE_SEPARATOR);
                    if (info.getGgaSentence() != null) {
                        fileWriter.append(info.getGgaSentence() + LINE_SEPARATOR);
                    }
                    if (info.sensor != null && info.sensor.raw != null) {
                        fileWriter.append(info.sensor.raw + LINE_SEPARATOR);
                    }

                    // The peak is kept in knots and converted once after the loop.
                    tempSpeed = Math.max(tempSpeed, info.speed);
                    // sensorStatus becomes 1 once any point carries a valid sensor reading.
                    if (gpsTrack.sensorStatus != 1 && info.sensor != null && info.sensor.valid) {
                        gpsTrack.sensorStatus = 1;
                    }

                    // Only points with a GGA sentence count toward the altitude stats.
                    // addElevation sums only rises over the previous point, so altitudes 10, 15,
                    // 12 and 20 give 5 + 8 = 13.
                    if (info.getGgaSentence() != null) {
                        gpsTrack.containElevation = true;
                        topElevation = Math.max(topElevation, info.altitude);
                        totalElevation += info.altitude;
                        totalElevationNum++;

                        if (info.getGgaSentence() != null && info.altitude > lastInfo.altitude) {
                            addElevation += info.altitude - lastInfo.altitude;
                        }
                    }

                    lastInfo = info;
                    lastWrittenInfo = lastInfo;
                }
                // Set for every file that yielded at least one point, even when none of its points
                // fell inside the time window.
                hasValidGPS = true;
            }

            if (lastInfo != null && !lastInfo.equals(lastWrittenInfo)) {
                String msg;
                if (lastInfo.trackPoints != null) {
                    for (TrackPointData pointData : lastInfo.trackPoints) {
                        tempEvt++;
                        msg = pointData.originalFlag + LINE_SEPARATOR;
                        fileWriter.append(msg);
                    }
                }
                tempTake++;
                fileWriter.append(lastInfo.getRmcSentence() + LINE_SEPARATOR);
                if (lastInfo.getGgaSentence() != null) {
                    fileWriter.append(lastInfo.getGgaSentence() + LINE_SEPARATOR);
                }
                if (lastInfo.sensor != null && lastInfo.sensor.raw != null) {
                    fileWriter.append(lastInfo.sensor.raw + LINE_SEPARATOR);
                }
            }

            // Closed before the rename so all lines are flushed; the later close in finally is
            // silent.
            IoUtils.closeSilently(fileWriter);

            gpsTrack.peakSpeed = Math.max(gpsTrack.peakSpeed, GpsRmcInfo.knotsToMeterPerHour(tempSpeed));

            TrackFile lastFile = needFilterFiles.get(needFilterFiles.size() - 1);
            long tempTime = gpsTrack.alreadyTime;
            int oldTake = gpsTrack.alreadyTake;
            int oldEvt = gpsTrack.alreadyEvt;

            // 最后一个文件结束时间
            gpsTrack.alreadyTime = lastFile.startTime + lastFile.duration - gpsTrack.start;
            gpsTrack.alreadyTake = tempTake;
            gpsTrack.alreadyEvt = tempEvt;
            // buildTrackFileName is called after the counters are updated, so the new name
            // reflects them.
            File saveTrackFile = new File(gpsTrack.getFolderPath() + gpsTrack.buildTrackFileName());
            // When the rename fails, the three counters are restored and the old track file is
            // kept.
            if (!newTrackFile.renameTo(saveTrackFile)) {
                gpsTrack.alreadyTime = tempTime;
                gpsTrack.alreadyTake = oldTake;
                gpsTrack.alreadyEvt = oldEvt;
                VLog.e("TrackDownMgr", "filterNewDownloadFiles rename failed. " + saveTrackFile);
                return null;
            }
            gpsTrack.trackFileName = saveTrackFile.getName();
            // The old file is removed only after the merged file is in place under its new name.
            new File(loadedTrackFilePath).delete();

            // With no usable points this returns null, although the renamed file and the new
            // counters are already committed.
            if (!hasValidGPS) {
                VLog.i("TrackDownMgr", "filterNewDownloadFiles new download not find valid GPRMC data." + gpsTrack);
                return null;
            }

            // endPoint is set only on the first merge, to the first merged point; startPoint moves
            // to the latest merged point on every call.
            if (gpsTrack.endPoint == null) {
                gpsTrack.endPoint = startPoint;
            }
            gpsTrack.startPoint = lastInfo;

            MotionTrack motionTrack = new MotionTrack();
            motionTrack.createTime = gpsTrack.start;
            motionTrack.startPos = startPoint.formatCoordinates("////");
            motionTrack.endPos = lastInfo.formatCoordinates("////");

            motionTrack.sensorStatus = gpsTrack.sensorStatus;
            motionTrack.peakSpeed = gpsTrack.peakSpeed;
            // Duration divided by 1000, using integer division.
            motionTrack.totalTime = gpsTrack.duration / 1000;
            motionTrack.totalMileage = 0;
            motionTrack.totalElevationStr = totalElevation + "/" + totalElevationNum;
            motionTrack.topElevation = topElevation;
            motionTrack.addElevation = addElevation;

            // Two synthetic points, type 7 at the first merged point and type 8 at the last, are
            // added for the caller along with the collected events.
            TrackPointData trackEventInStart = new TrackPointData();
            trackEventInStart.type = 7;
            trackEventInStart.time = startPoint.time;
            trackEventInStart.devBssid = deviceInfo.bssid;
            trackEventInStart.latitude = startPoint.getLatitude();
            trackEventInStart.longitude = startPoint.getLongitude();
            trackEventInStart.speed = startPoint.getSpeed();
            trackEventInStart.elevation = (int) startPoint.altitude;
            alreadyTrackPoints.add(trackEventInStart);

            TrackPointData trackEventOutEnd = new TrackPointData();
            trackEventOutEnd.type = 8;
            trackEventOutEnd.time = lastInfo.time;
            trackEventOutEnd.devBssid = deviceInfo.bssid;
            trackEventOutEnd.latitude = lastInfo.getLatitude();
            trackEventOutEnd.longitude = lastInfo.getLongitude();
            trackEventOutEnd.speed = lastInfo.getSpeed();
            trackEventOutEnd.elevation = (int) lastInfo.altitude;
            alreadyTrackPoints.add(trackEventOutEnd);

            return motionTrack;
        } catch (Exception e) {
            VLog.e("TrackDownMgr", "Write new track file falied.", e);
        } finally {
            IoUtils.closeSilently(fileWriter);
        }
        // Reached only after an exception; the temporary file is deleted and the track keeps its
        // old file and counters.
        newTrackFile.delete();
        return null;
    }

    public ArrayList<GpsTrack> loadTracks(DeviceInfo deviceInfo, String trackFolder) {
        // Starts the current.gpx download in the background; the listing below does not wait for
        // it.
        downloadCurrentGpx(deviceInfo);

        ArrayList<GpsTrack> tracks = new ArrayList<GpsTrack>();
        File folder = new File(trackFolder);
        // listFiles returns null for a missing folder, which gives an empty list.
        File[] files = folder.listFiles();
        if (files != null && files.length > 0) {
            // Directory names are a 14-digit stamp and 1 to 8 digits; "12345678901234_75" gives a
            // duration of 75 × 1000 = 75000.
            Pattern pattern = Pattern.compile("([0-9]{14})_([0-9]{1,8})");
            for (File f : files) {
                Matcher matcher = pattern.matcher(f.getName());
                // 找到所有轨迹目录
                if (f.isDirectory() && matcher.matches()) {
                    GpsTrack track = new GpsTrack(trackFolder);
                    track.trackFolderName = f.getName();
                    track.duration = (Integer.parseInt(matcher.group(2)) * 1000);
                    tracks.add(track);
                }
            }
        }
        GpsTrack.sortTracks(tracks, false);
        return tracks;
    }

    public void register() {
        // After this call, network changes reach onConnectInfo and onStateChanged.
        SdkManager.getInstance().phoneAbilityManager.netChecker.addListener(this);
    }

    public void downloadTrackFile(GpsTrack track, DeviceInfo deviceInfo) {
        try {
            // Synchronous download without a callback; a transport error ends the method quietly.
            File savePath = new File(track.getFolderPath() + track.trackTotalName);
            deviceInfo.getConnection(DeviceInfo.TYPE_CAMERA).download(track.trackTotalName, savePath, null, deviceInfo.isCropSupported());

            List<TrackPointData> points = new ArrayList<>();
            for (TrackPointData pointData : points) {
                TrackManager.init().pointDb.saveOrUpdate(pointData, track.start, track.duration);
            }

        } catch (TransportException e) {
            return;
        }
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        // Both calls return at once; their work runs on background runnables.
        downloadCurrentGpx(deviceInfo);
        downloadAllTracks(deviceInfo);
    }

    public void downloadAllTracks(final DeviceInfo deviceInfo) {
        GpsTrack liveTrack = null;
        final ArrayList<GpsTrack> tracks = new ArrayList<GpsTrack>();
        // The tracks are copied under the list's lock so the background pass iterates a private
        // copy. Only the first active track is treated as live, and any later active track joins
        // the normal list.
        synchronized (trackStore.tracks) {
            for (GpsTrack track : trackStore.tracks) {
                if (liveTrack == null && track.isActive()) {
                    liveTrack = track;
                } else {
                    tracks.add(track);
                }
            }
        }
        // 实时轨迹特殊处理
        downloadLiveTrack(liveTrack, deviceInfo);

        synchronized (this) {
            if (tracksDownloading) {
                return;
            }
            tracksDownloading = true;
        }
        VRunnable downThread = new VRunnable("do_clean_and_download_tracks") {

            @Override
            public void vrun() {
                active = true;
                for (GpsTrack track : tracks) {
                    // Disconnecting or clearing active stops the pass before the next track.
                    if (!deviceInfo.isConnected || !active) {
                        break;
                    }
                    if (track.hasNoPendingFile()) {
                        continue;
                    }
                    try {
                        downloadTrackFiles(track, deviceInfo);

                        // Runs after each track's download and merge; exceptions are logged per
                        // track and the loop goes on.
                        trackStore.ensureTrackPacked(track, deviceInfo);
                    } catch (Exception e) {
                        VLog.e("TrackDownMgr", e);
                    }
                }
            }

            @Override
            protected void onEnd() {
                tracksDownloading = false;
            }
        };
        downThread.start();
    }

    @Override
    public void onConnectInfo(NetworkInfo2 netInfo) {

    }

    @Override
    public void onStateChanged(boolean isConnected) {
        // The argument is ignored; any connectivity change clears active.
        this.active = false;
    }

    /**
     * 下载设备当前的 current.gpx 并刷新轨迹统计
     */
    public void downloadCurrentGpx(final DeviceInfo deviceInfo) {
        // Nothing runs without a connected device, and the guard allows one download at a time.
        if (deviceInfo == null || !deviceInfo.isConnected) {
            return;
        }
        synchronized (this) {
            if (liveCacheActive) {
                return;
            }
            liveCacheActive = true;
        }
        new VRunnable("do_download_live_cachecurrent.gpx") {
            @Override
            public void vrun() {
                // The old copy is deleted first, so a failed download leaves no stale current.gpx
                // behind.
                File file = new File(trackStore.getTrackDir() + "current.gpx");
                if (file.exists()) {
                    file.delete();
                }
                try {
                    deviceInfo.getConnection(DeviceInfo.TYPE_CAMERA).download("current.gpx", file, null, deviceInfo.isCropSupported());

                    List<GpsRmcInfo> sampLoads = new ArrayList<>();
                    // After a successful download the stats are recomputed and sent, using the
                    // same call pair as processDownloadedTrack.
                    trackStore.findTrackByTime(Integer.MAX_VALUE * 1000L);
                    trackStore.sendMessage(721155, trackStore.getStats());

                } catch (TransportException e) {
                    VLog.v("TrackDownMgr", "download file transport error:" + file.getAbsolutePath());
                }
            }

            @Override
            protected void onEnd() {
                super.onEnd();
                liveCacheActive = false;
            }
        }.start();
    }

    /**
     * Base for the per-file download callback. isCancelled always returns false, and the progress
     * hooks do nothing; item must be set through setItem before each download.
     */
    abstract class TrackDownloadCallback implements TransferCallback {
        TrackFile item;

        public void setItem(TrackFile item) {
            this.item = item;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public void onTotal(long total) {

        }

        @Override
        public void onProgress(long num) {

        }

        @Override
        public void onFileName(String filename) {

        }

    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Message 263169 stops the download loops and clears the service's routes; 263170 and
        // 263171 ask the service to requery its track files. The method returns false for every
        // message code.
        switch (what) {
            case 263169:
                this.active = false;

                trackStore.clearTrackRoutes();
                break;
            case 263171:
            case 263170:
                trackStore.queryTrackFiles();
                break;
        }
        return false;
    }
}
