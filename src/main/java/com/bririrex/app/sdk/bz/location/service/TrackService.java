/*
 * Keeps the app-side list of a connected recorder's GPS tracks and passes live position data on to
 * listeners. On connect, loadTrackSession runs on a worker thread: it creates a per-device folder,
 * loads known tracks through the syncer and, for most models, sends commands that set the split
 * time and ask the device for its track file lists. The returned file names go through
 * scanTrackFiles or updateTrackList2, which group files into GpsTrack entries by start time, match
 * them against the MotionTrack store and pass downloads to the syncer; finished tracks are then
 * zipped by ensureTrackPacked. Live updates from onLocationUpdate are held in shared fields and a
 * point queue, and a stepping task publishes them as messages.
 */
package com.bririrex.app.sdk.bz.location.service;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.FrameInfo;
import com.bririrex.app.sdk.bz.gps.GpsLiveCache;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.bz.gps.SensorDatas;
import com.bririrex.app.sdk.bz.gps.TrackFile;
import com.bririrex.app.sdk.bz.paiyouq.dao.MotionTrackStore;
import com.bririrex.app.sdk.bz.paiyouq.track.TrackManager;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VStepRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 行车记录仪gps服务实现
 */
public class TrackService extends MessageService implements EventListener2 {

    private static final String         TAG               = "TrackService";

    /**
     * Created on the first startLocationUpdates call and resumed on later calls; onDisconnected
     * destroys it.
     */
    private VStepRunnable               locationTask;
    private GpsRmcInfo                  curRoute;                // 当前位置信息
    private GpsLiveCache                stats;                   // 统计信息
    /**
     * Set only by applyGpsState when a new valid sensor reading is published; findTrackByTime
     * reads it to set sensorStatus on the active track.
     */
    private SensorDatas                 lastGps;            // 上一次gps信息
    private GpsRmcInfo                  lastRoute;             // 上次位置信息
    /**
     * onLocationUpdate fills this queue and flushPendingPoints drains it. Both copy the reference
     * into a local before locking, and onDisconnected swaps in a new list, which drops any points
     * not yet sent.
     */
    private LinkedList<TrackPointData>  towPoints;               // 两点间点的列表
    /**
     * Split time in seconds, 900 by default. onCreate replaces it with the stored preference,
     * setSplitTimeOnDevice sends it to the recorder, and parseTrackFiles uses it as the gap
     * allowed after a stored track ends.
     */
    public static int                   splitTimeSec      = 15 * 60;
    /**
     * applyCurrentRoute publishes the stats and saves the RMC sentence only when stats.size() is a
     * multiple of this value; with 3 that happens at sizes 0, 3, 6 and so on.
     */
    public static int                   saveInterval      = 3;

    // 同步管理
    public TrackDownManager             syncer;

    /**
     * Shared track list, sorted with sortTracks(false) and used as its own lock; loadTrackSession
     * replaces it with the syncer's result.
     */
    public ArrayList<GpsTrack>          tracks;
    /**
     * Route points keyed by their exact time in ms; only valid between rangeStart and rangeEnd,
     * which are both 0 when nothing is loaded.
     */
    private HashMap<Long, GpsRmcInfo>   routes;
    private long                        rangeStart, rangeEnd;
    /**
     * True while the background reader in findRoutePointByTime runs; lookups return null during
     * that time.
     */
    private boolean                     readingRoute      = false;

    /**
     * Every packTrackData call runs under this lock, so only one zip is built at a time.
     */
    private Object                      zipLock;
    /**
     * Set while syncTracksAsync's worker runs; calls made in that time are ignored.
     */
    private boolean                     dowing;
    private SensorDatas                 curGps;

    /**
     * Per-device folder built from the bssid in loadTrackSession; it is null before the first
     * session.
     */
    private String                      trackDir;

    public FrameInfo                    trackBuffer;           // 轨迹缓存
    /**
     * Cleared at the start of loadTrackSession and set at its end, so it is true only after a
     * session has fully loaded. onDisconnected clears it again.
     */
    public boolean                      connected         = false;
    /**
     * Persisted user consent, false unless it has been stored as true.
     */
    private boolean                     allowCollect      = false;

    public TrackService(Context context) {
        super(context);
    }

    /**
     * Restores the split time and consent from preferences, then creates the shared collections
     * and helpers. Other methods use these fields without null checks, so this must run first.
     */
    @Override
    public void onCreate() {
        splitTimeSec = (Integer) PreferenceHelper.getValue("track_split_time_tagint", splitTimeSec);
        allowCollect = (Boolean) PreferenceHelper.getValue("track_allow_collect_tagboolean", Boolean.FALSE);
        zipLock = new Object();
        tracks = new ArrayList<>();
        trackBuffer = new FrameInfo();
        routes = new HashMap<>();
        towPoints = new LinkedList<>();
        syncer = new TrackDownManager(context, this);
        stats = new GpsLiveCache();
    }

    /**
     * Changes only the in-memory value and the preference. The recorder keeps its old value until
     * setSplitTimeOnDevice runs, which loadTrackSession does on each connect.
     */
    public void setSplitTime(int time) {
        splitTimeSec = time;
        PreferenceHelper.putValue("track_split_time_tagint", time);
    }

    /** 用户是否已允许收集轨迹数据 */
    public boolean isAllowCollect() {
        return allowCollect;
    }

    public void setAllowCollect(boolean allow) {
        allowCollect = allow;
        PreferenceHelper.putValue("track_allow_collect_tagboolean", allow);
    }

    /**
     * Clears live statistics, stops the location task and drops any queued points. Tracks and the
     * route cache are kept.
     */
    @Override
    public void onDisconnected(DeviceInfo device) {
        stats.clear();
        connected = false;
        if(locationTask != null) {
            locationTask.destroy();
        }
        towPoints = new LinkedList<TrackPointData>();
    }

    /**
     * Matches names made of a 14-digit camera time, an underscore, 1–8 digits and a txt suffix.
     * Group 1 becomes the start time and group 2 is ignored. Each new start time gets a
     * zero-duration track flagged for a database insert.
     */
    public void scanTrackFiles(DeviceInfo device, ArrayList<String> lists) {
        if (lists == null) {
            return;
        }
        Pattern p = Pattern.compile("([0-9]{14})_([0-9]{1,8}).txt");
        for (String name : lists) {
            Matcher m = p.matcher(name);
            if (!m.matches()) {
                continue;
            }
            long start = MapUtils.parseCameraTimeStr(m.group(1), true);

            boolean find = false;
            // Starts already in the list are skipped, so scanning the same names again adds no
            // duplicates.
            synchronized (tracks) {
                for (GpsTrack track : tracks) {
                    if (track.start == start) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    GpsTrack track = new GpsTrack(trackDir, start, 0);
                    track.createTrack2();
                    track.trackTotalName = name;
                    track.needInsertDb = true;

                    tracks.add(track);
                }
            }
        }

        // Copies the list under the lock so that download requests are made without holding the
        // tracks lock.
        ArrayList<GpsTrack> miss = new ArrayList<>();
        synchronized (tracks) {
            GpsTrack.sortTracks(tracks, false);
            miss.addAll(tracks);
        }

        // Tracks with no total-file name are skipped. An active track is downloaded again because
        // it may still grow; an inactive one is downloaded only when its file is missing locally.
        for (GpsTrack t : miss) {
            if (StringUtils.isEmpty(t.trackTotalName)) {
                continue;
            }

            if (t.isActive()) {
                syncer.downloadTrackFile(t, device);
            } else {
                File file = new File(t.getFolderPath() + t.trackTotalName);
                if (!file.exists()) {
                    syncer.downloadTrackFile(t, device);
                }
            }
        }

    }

    /**
     * 解析设备上的轨迹文件名，归入已有轨迹或新建轨迹
     */
    private void parseTrackFiles(ArrayList<String> names, int type, String regex) {
        // Builds TrackFile entries of the given type from names that match regex. Each file is
        // added to an existing track, attached to a stored track whose time window covers it, or
        // placed in a new track.
        if (names == null || regex == null) {
            return;
        }
        Pattern p = Pattern.compile(regex);
        List<MotionTrack> dbTracks = TrackManager.init().trackDb.queryAll();
        for (String name : names) {
            Matcher m = p.matcher(name);
            if (!m.matches()) {
                continue;
            }
            long start = MapUtils.parseCameraTimeStr(m.group(1), true);
            // Group 2 holds seconds, so a suffix of 60 gives a duration of 60000 ms.
            long duration = Integer.parseInt(m.group(2)) * 1000;
            TrackFile file = new TrackFile(type, name, start, duration);

            boolean added = false;
            synchronized (tracks) {
                // The first track whose addTrackFile accepts the file takes it; the rules for
                // accepting a file are in GpsTrack.
                for (GpsTrack track : tracks) {
                    if (track.addTrackFile(file)) {
                        added = true;
                        break;
                    }
                }
            }
            if (added) {
                continue;
            }

            // 文件落在数据库中某条轨迹的时间范围内时，沿用该轨迹
            long trackStart = start;
            boolean needInsert = true;
            // The first stored track with createTime <= start < createTime + totalTime s +
            // splitTimeSec is reused. For example, with totalTime 600 and a split of 900, files
            // starting less than 1,500,000 ms after createTime join it, and needInsert stays false
            // so no second row is created.
            for (MotionTrack myTrack : dbTracks) {
                long createTime = myTrack.createTime;
                if (createTime > start) {
                    continue;
                }
                long totalTime = myTrack.totalTime;
                if (start < createTime + totalTime * 1000L + splitTimeSec * 1000) {
                    trackStart = createTime;
                    duration = totalTime * 1000L;
                    needInsert = false;
                    break;
                }
            }
            // With no match, trackStart is still the file's own start and duration the file's own
            // length.
            GpsTrack track = new GpsTrack(trackDir, trackStart, duration);
            track.createTrack2();
            track.addTrackFile(file);
            track.needInsertDb = needInsert;
            synchronized (tracks) {
                tracks.add(track);
            }
        }
    }

    /**
     * Parses the four file-name lists as types 0 to 3 and sorts the tracks. It can then remove
     * stale unsynced database rows and pack finished tracks, inserts or refreshes each track in
     * the database, and finally asks the syncer for the latest data.
     */
    public void updateTrackList2(DeviceInfo device, ArrayList<String> gits, ArrayList<String> gpxs,
                                 ArrayList<String> gsts, ArrayList<String> gsxs) {

        TrackManager mgr = TrackManager.init();
        MotionTrackStore db = mgr.trackDb;
        // The suffix allows 1–8 digits for git and gst names but only 1–3 for gpx and gsx names.
        parseTrackFiles(gits, 0, "([0-9]{14})_([0-9]{1,8}).git");
        parseTrackFiles(gpxs, 1, "([0-9]{14})_([0-9]{1,3}).gpx");
        parseTrackFiles(gsts, 2, "([0-9]{14})_([0-9]{1,8}).gst");
        parseTrackFiles(gsxs, 3, "([0-9]{14})_([0-9]{1,3}).gsx");

        synchronized (tracks) {
            GpsTrack.sortTracks(tracks, false);
        }

        // Pruning runs only when there are more than two git or gst names, more than 20 tracks and
        // more than two playback videos.
        if ((gits != null && gits.size() > 2) || (gsts != null && gsts.size() > 2)) {
            List<PlaybackFileInfo> videos = SdkManager.getInstance().liveVideoService.getPlaybackList(device);
            if (tracks.size() > 20 && videos.size() > 2) {
                //1、遍历出数据库中所有还没有完成同步的轨迹，与新获取的轨迹比较
                //2、如果在新获取的轨迹中找不到，说明文件已经被删除了，该轨迹恢复删除。
                List<MotionTrack> list = db.findUnsyncedByDevice(device.bssid);
                synchronized (tracks) {
                    // A stored unsynced track is deleted when no in-memory track has exactly its
                    // createTime as start.
                    for (MotionTrack myTrack : list) {
                        boolean deleted = true;
                        for (GpsTrack track : tracks) {
                            if (myTrack.createTime != track.start)
                                continue;
                            deleted = false;
                        }
                        if (deleted) {
                            VLog.v(TAG, "deleteTrack updateTrackList");
                            db.deleteTrack(myTrack);
                            VLog.v(TAG, "updateTrackList() delete old track: " + myTrack);
                        }
                    }
                    // Tracks with no pending file are handed to a background pass that packs them.
                    ArrayList<GpsTrack> target = new ArrayList<>();
                    for (GpsTrack track : tracks) {
                        if (!track.hasNoPendingFile()) {
                            continue;
                        }
                        target.add(track);
                    }
                    syncTracksAsync(device, target);
                }

            }
        }

        synchronized (tracks) {
            for (GpsTrack t : tracks) {
                // The flag is cleared before insertion, so each track is inserted at most once,
                // and only for models not in the special list. Tracks already in the database only
                // get their stats refreshed.
                if (t.needInsertDb) {
                    t.needInsertDb = false;
                    if (!DeviceFeatures.isInSpecialList(device.model2)) {
                        mgr.traceManager.findOrCreateTrack(t, device);
                    }
                } else {
                    mgr.traceManager.refreshTrackStats(device, t, null);
                }
                // The stored duration is updated only when updateTrackFolderName reports true.
                if (!t.updateTrackFolderName()) {
                    continue;
                }
                db.updateDuration(device.bssid, t);
            }
        }
        // 获取最新轨迹数据
        syncer.downloadAllTracks(device);
    }

    /**
     * The parameter hides the tracks field, so only the given subset is packed. The worker calls
     * ensureTrackPacked for each track, and onEnd clears dowing.
     */
    private void syncTracksAsync(DeviceInfo device, List<GpsTrack> tracks) {
        if (dowing || tracks == null || tracks.isEmpty()) {
            return;
        }

        dowing = true;
        new VRunnable("doSometingOnTrackDownloadFinish") {
            @Override
            protected void onEnd() {
                dowing = false;
            }

            @Override
            public void vrun() {
                for (GpsTrack track : tracks) {
                    ensureTrackPacked(track, device);
                }
            }
        }.start();
    }

    /**
     * Checks run in order: not active, no pending files, a stored row exists, the row is still
     * kept after being marked done, no resource path yet, and the user is logged in. Only then is
     * the track zipped and the path saved.
     */
    public void ensureTrackPacked(GpsTrack gpsTrack, DeviceInfo device) {
        if (gpsTrack.isActive()) {
            return;
        }
        if (!gpsTrack.hasNoPendingFile()) {
            return;
        }

        MotionTrackStore trackStore = TrackManager.init().trackDb;
        MotionTrack track = trackStore.findByDeviceAndTime(device.bssid, gpsTrack.start);
        if(track == null){
            return;
        }

        if (!track.isDone) {
            trackStore.setDone(track.id, true);
            // A track is deleted the first time it is marked done if it lasts 30 s or less; a
            // track of 31 s is kept.
            if (track.totalTime <= 30) {
                VLog.v(TAG, "deleteTrack DownloadFinish");
                trackStore.deleteTrack(track);
                return;
            }
        }

        // A saved resource path means the track is already packed, so it is never zipped again.
        if (!StringUtils.isEmpty(track.resourcePath)) {
            return;
        }

        if(!SdkManager.getInstance().accountService.isLogon()){
            return;
        }

        synchronized (zipLock) {
            String path = packTrackData(device, gpsTrack, track);
            if (path != null) {
                trackStore.setResourcePath(track.id, path);
            }
        }
    }

    /**
     * Appends the row, serialized by serverApi.omapper, to the end of the total track file, then
     * zips every file in the track folder. It returns the zip's absolute path, or null when the
     * folder is empty or no zip was created.
     */
    private String packTrackData(DeviceInfo device, GpsTrack gpsTrack, MotionTrack track) {
        // 轨迹信息追加到总轨迹文件末尾
        FileWriter write = null;
        try {
            File temp = new File(gpsTrack.getFolderPath() + gpsTrack.trackTotalName);
            if (temp.exists()) {
                String traceData = TrackManager.init().serverApi.omapper.writeValueAsString(track);
                write = new FileWriter(temp, true);
                write.append(traceData);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        } finally {
            IoUtils.closeSilently(write);
        }

        // zip所有轨迹数据文件
        String zipPath = null;
        // A missing or empty folder gives null, and ensureTrackPacked then saves no path.
        File[] list = new File(gpsTrack.getFolderPath()).listFiles();
        if (list == null || list.length == 0) {
            return zipPath;
        }
        List<File> files = new ArrayList<File>();
        list = new File(gpsTrack.getFolderPath()).listFiles();
        if (list != null) {
            for (File file : list) {
                files.add(file);
            }
        }

        String folder = StoragePaths.buildCameraTypedDir(device, 2);
        FileUtils.createIfNoExists(folder);
        String fileName = gpsTrack.trackFolderName + "@" + device.zipTag + ".zip";
        File target = new File(folder + fileName);
        CommonUtil.zipFiles(files, target, gpsTrack.trackFolderName);
        VLog.v(TAG, "doPackData " + target.exists() + " " + target.getAbsolutePath());
        if (target.exists()) {
            zipPath = target.getAbsolutePath();
        }

        return zipPath;
    }

    /**
     * Any of the three arguments may be null. A route updates curRoute even when invalid, but it
     * counts toward flag and stats only when valid. Any counted input starts or resumes the
     * publishing task.
     */
    public void onLocationUpdate(SensorDatas sensor, GpsRmcInfo route, TrackPointData trackPoint) {
        int flag = 0;
        if (sensor != null) {
            flag++;
            curGps = sensor;
        }
        if (route != null) {
            curRoute = route;
            if (route.valid) {
                stats.addPoint(route);
                flag++;
            }
        }
        if (trackPoint != null) {
            flag++;
            LinkedList<TrackPointData> points = towPoints;
            synchronized (points) {
                points.add(trackPoint);
            }
            stats.addTrackPoint(trackPoint);
        }
        if (flag > 0) {
            startLocationUpdates();
        }
        return;
    }

    /**
     * 根据时间寻找一个位置信息点，不在已读范围内时异步读取并返回null
     */
    public GpsRmcInfo findRoutePointByTime(final long time) {
        // Returns null at once while a background read is running.
        if (readingRoute) {
            return null;
        }

        // Looks up the exact millisecond key, so a time inside the range with no point recorded at
        // that instant also gives null.
        if (time >= rangeStart && rangeEnd >= time) {
            return routes.get(time);
        }

        readingRoute = true;

        new VRunnable("findPointByTime_read_gpxfile") {
            @Override
            protected void onEnd() {
                super.onEnd();
                readingRoute = false;
            }

            @Override
            public void vrun() {

                // Clears the cache before reading, so lookups during the read miss.
                rangeStart = rangeEnd = 0;
                routes = new HashMap<Long, GpsRmcInfo>();
                GpsTrack track = findTrackByTime(time);
                if (track != null) {
                    List<TrackFile> srcList = track.findFilesAt(time, 1);
                    for (TrackFile f : srcList) {
                        String path = track.getFolderPath() + f.name;

                        List<GpsRmcInfo> newList = MapUtils.getRoutesByFlie(null, new File(path), null);
                        // rangeStart 0 marks the first file; after that the range becomes the
                        // union of the file spans. For example, files at 1000 ms lasting 500 and
                        // at 1400 ms lasting 300 give 1000 to 1700.
                        if (rangeStart == 0) {
                            rangeStart = f.startTime;
                            rangeEnd = f.startTime + f.duration;
                        } else {
                            rangeStart = Math.min(rangeStart, f.startTime);
                            rangeEnd = Math.max(rangeEnd, f.startTime + f.duration);
                        }

                        for (GpsRmcInfo point : newList) {
                            routes.put(point.time, point);
                        }
                    }
                }
                // 时间已过，下次可读
                if (routes.isEmpty()) {
                    // Runs before onEnd clears readingRoute, so an empty result blocks new reads
                    // for five seconds.
                    TimeUtils.sleep(5000);
                }
            }
        }.start();

        return null;
    }

    /**
     * Times at or above Integer.MAX_VALUE * 1000 ms select the active track; the long literal
     * keeps the product at 2,147,483,647,000 instead of overflowing. Otherwise it returns the
     * first track whose start to start plus duration, ends included, contains the time, or null.
     */
    public GpsTrack findTrackByTime(long time) {
        // 超出int毫秒范围的时间表示查找正在记录的轨迹
        boolean active = time >= Integer.MAX_VALUE * 1000l;
        synchronized (tracks) {
            Iterator<GpsTrack> itr = tracks.iterator();
            while (itr.hasNext()) {
                GpsTrack track = itr.next();
                if (active) {
                    if (!track.isActive()) {
                        continue;
                    }

                    // Fills in fields the active track lacks from live data: sensorStatus from a
                    // valid lastGps, containElevation when lastRoute's altitude is not 10000.0,
                    // and speed and mileage from stats while peakSpeed is 0.
                    if (track.sensorStatus != 1) {
                        if (lastGps != null && lastGps.valid) {
                            track.sensorStatus = 1;
                        }
                    }
                    if (!track.containElevation) {
                        if (lastRoute != null && lastRoute.altitude != 10000.0) {
                            track.containElevation = true;
                        }
                    }
                    if (track.peakSpeed == 0 && stats != null) {
                        stats.updateSpeed();
                        track.peakSpeed = (int) stats.peakSpeed;
                        track.avgSpeed = (int) stats.avgSpeed;
                        track.totalMileage = (int) stats.mileage;
                    }
                    return track;
                } else {
                    if (track.start <= time && time <= track.start + track.duration) {
                        return track;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Registers the syncer, resets stats and subscribes to device state changes so that
     * onConnected and onDisconnected are called.
     */
    @Override
    public void onStart2() {
        syncer.register();
        stats.release();
        SdkManager.getInstance().deviceConnectManager.addDeviceStateListener(this);
    }

    /**
     * Runs loadTrackSession on its own VRunnable, since it reads files and sends device commands.
     */
    @Override
    public void onConnected(DeviceInfo device) {
        VLog.v(TAG, "TrackService_connected_connected start");
        new VRunnable("TrackService_connected_" + device.ssid) {
            @Override
            public void vrun() {
                loadTrackSession(device);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * True only when the command returns faultNo 0.
     */
    public boolean queryGpsState(DeviceInfo device) {
        return RemoteOperator.sendCommand(device, CommandType.GPS_STATE_QUERY, null).faultNo == 0;
    }

    public String getTrackDir() {
        return trackDir;
    }

    /**
     * Replaces tracks and trackBuffer for this device. For most models it then sends the GPS
     * query, the split time and the file queries, and restores the native track before setting
     * connected.
     */
    public void loadTrackSession(DeviceInfo device) {
        connected = false;
        // 创建轨迹目录
        trackDir = StoragePaths.externalTrackDir + FileUtils.forceTrimFileName(device.bssid) + "/";
        FileUtils.createIfNoExists(trackDir);

        tracks = syncer.loadTracks(device, trackDir);
        trackBuffer = new FrameInfo();

        String model = DeviceFeatures.getModelName(device);
        // For these two model names no commands are sent, so only tracks loaded from local storage
        // are available.
        if (!"DDPai miniONE".equals(model) && !"DDPai mix3".equals(model)) {
            queryGpsState(device);
            setSplitTimeOnDevice();
            TrackManager.init().traceManager.restoreNativeTrack(device);
            queryTrackFiles();
        }
        connected = true;
    }

    public GpsLiveCache getStats() {
        return stats;
    }

    /**
     * Sends to the currently connected device, not to one passed by the caller.
     */
    public boolean setSplitTimeOnDevice() {
        DeviceInfo device = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
        return RemoteOperator.sendCommand(device, CommandType.GPS_SET_TrackDivideTime, splitTimeSec).faultNo == 0;
    }

    /**
     * Only sends the three queries; their replies are not read here.
     */
    public void queryTrackFiles() {
        DeviceInfo device = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
        RemoteOperator.sendCommand(device, CommandType.TRACK_FILES_QUERY, null);
        RemoteOperator.sendCommand(device, CommandType.GPS_FILE_TAR_QUERY, null);
        RemoteOperator.sendCommand(device, CommandType.GSENSOR_FILE_TAR_QUERY, null);
    }

    /**
     * Empties the four file lists of every track but keeps the track entries.
     */
    public void clearTrackRoutes() {
        synchronized (tracks) {
            for (GpsTrack t : tracks) {
                t.gpsTarFiles = new ArrayList<>();
                t.gpsFiles = new ArrayList<>();
                t.sensorTarFiles = new ArrayList<>();
                t.sensorFiles = new ArrayList<>();
            }
        }
    }

    /**
     * The step task captures the device when it is created and fetches it again whenever it is
     * null or disconnected. Each step publishes GPS state, then the route, then drains queued
     * points.
     */
    public void startLocationUpdates() {
        if (this.locationTask == null) {
            this.locationTask = new VStepRunnable("TrackService.updateCurLocation") {
                private DeviceConnectManager connectManager = SdkManager.getInstance().deviceConnectManager;
                private DeviceInfo           device         = connectManager.getCurConnectDev();

                @Override
                public void onStep() {
                    if (device == null || !device.isConnected) {
                        device = connectManager.getCurConnectDev();
                    }
                    if (device == null) {
                        return;
                    }
                    applyGpsState();
                    applyCurrentRoute(connectManager, device);
                    flushPendingPoints();
                }
            };
            this.locationTask.setExecutor(VThreadPool.getInstance().getThreadPool());
        }
        this.locationTask.resume();
    }

    private void applyGpsState() {
        if (curGps != null && curGps.valid) {
            // Compares object identity, so a new reading is published once and the same object
            // updated in place is not sent again.
            if (curGps != lastGps) {
                lastGps = curGps;
                sendMessage(721156, curGps);
            }
        }
    }

    private void applyCurrentRoute(DeviceConnectManager connectManager, DeviceInfo device) {
        // gps值时，直接发送。以便UI尽快处理
        if (curRoute != null && curRoute.valid) {
            // Identity check as in applyGpsState. The RMC sentence and speed are copied onto the
            // device before the message is sent.
            if (lastRoute != curRoute) {
                lastRoute = curRoute;
                // 更新设备最近访问时间
                device.lastAccessTimeStr = curRoute.getRmcSentence();
                device.currentRate = curRoute.getSpeed();
                sendMessage(720898, curRoute);
                // Because this checks stats.size(), the save rate depends on how many points stats
                // holds, not on how many routes were published.
                if (stats.size() % TrackService.saveInterval == 0) {
                    sendMessage(721154, stats);

                    // 保存访问时间
                    connectManager.deviceDao.updateLocationGpsrmc(device.bssid, device.lastAccessTimeStr);
                }
            }
        }
    }

    /**
     * The lock is held only while one point is removed, so onLocationUpdate is not blocked while
     * sendMessage runs.
     */
    private void flushPendingPoints() {
        LinkedList<TrackPointData> points = towPoints;
        while (true) {
            TrackPointData point;
            synchronized (points) {
                if (points.isEmpty()) {
                    break;
                }
                point = points.removeFirst();
            }
            sendMessage(721157, point);
        }
    }

    /**
     * Falls back to lastRoute, the last valid route published, which is null until one has been
     * sent.
     */
    public GpsRmcInfo getCurrentRoute() {
        return ((curRoute != null && curRoute.valid) ? curRoute : lastRoute);
    }

}
