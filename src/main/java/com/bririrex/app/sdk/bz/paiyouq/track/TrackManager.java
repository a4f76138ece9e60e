/*
 * A singleton service that owns the local track store, the point store, the server track API and a
 * TraceManager, and holds summary info plus a list of track fragments for display. onCreate builds
 * these and registers for three message ids, and onStart2 sets the media DAO used to attach images
 * to fragments. Incoming messages either delete pending server tracks and pause, refresh the
 * summary comment, or run a logon sync. Server calls run on VRunnable threads, which report back
 * through sendMessage.
 */
package com.bririrex.app.sdk.bz.paiyouq.track;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.table.album.VImageDao;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.paiyouq.dao.MotionTrackStore;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackMonthInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackOptResult;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackTotalInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.d.gl.LanguageManager;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 行车记录服务（除上传管理之外）
 */
public class TrackManager extends MessageService implements EventListener2, MsgArrivalListener {
    /**
     * Volatile, so the double-checked locking in getInstance hands out only a fully built
     * instance.
     */
    private static volatile TrackManager instance;
    /**先构建，onCreate中初始化*/
    public MotionTrackStore trackDb;
    public TrackDao serverApi;
    public TrackPointDao pointDb;
    public TraceManager traceManager;
    public TrackTotalInfo totalInfo;
    public TrackMonthInfo monthInfo;
    /**
     * Fragments last loaded from the server by reloadTracks; set to null when that load throws.
     */
    public List<Resfrag> resfrags;
    /**
     * Fragments whose server copy still has to be deleted; deletePendingTracks removes each entry
     * once its server delete succeeds.
     */
    public List<Resfrag> pendingDeletes;
    /**
     * Set in onStart2, so buildResfrag needs start to have run.
     */
    public VImageDao baseFileMgr;
    private boolean paused = false;

    private TrackManager(Context context) {
        super(context);
    }

    /**
     * The context passed on the first call is the one used; later calls ignore their argument.
     */
    public static TrackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a display fragment for one local track and attaches the album images whose time falls
     * in the track's window; a null track gives null.
     */
    private Resfrag buildResfrag(MotionTrack track) {
        if (track == null) {
            return null;
        }
        Resfrag frag = new Resfrag();
        frag.commitDate = track.createTime;
        frag.resobjs = new ArrayList();
        frag.user = SdkManager.getInstance().accountService.getCurrentUser();
        frag.track = track;
        TrackPointData start = track.gpsFirst;
        // Without GPS points the window runs from createTime to createTime plus totalTime seconds,
        // so 10000 and 60 give an end time of 70000.
        long startTime = start == null ? track.createTime : start.time;
        TrackPointData end = track.gpsLast;
        long endTime = end == null ? track.createTime + (track.totalTime * 1000) : end.time;
        List<VImage> baseFiles = baseFileMgr.listByAlbumAndDateRange(VAlbum.getAlbumIdByDevName(track.devBssid), startTime, endTime);
        if (!baseFiles.isEmpty()) {
            for (VImage baseFile : baseFiles) {
                frag.resobjs.add(ResObj.copyFromBaseFile(baseFile));
            }
        }
        return frag;
    }

    private List<Resfrag> buildResfrags(List<MotionTrack> tracks) {
        List<Resfrag> fragList = new ArrayList();
        for (MotionTrack track : tracks) {
            Resfrag frag = buildResfrag(track);
            fragList.add(frag);
        }
        return fragList;
    }

    public static TrackManager init() {
        return getInstance(SdkManager.getInstance().context);
    }

    /**
     * Returns 0 for a null fragment. Otherwise it marks the local row deleted, then deletes the
     * server copy. Off the main thread the call is synchronous: success clears the remote id and
     * returns 0, and failure returns 0 for a local track or 1 for a server-only one. On the main
     * thread a background thread does the delete and sends message 1052673 with result 0, 1 for a
     * server failure or 4 with no connection, while this returns 0, or -1 for a server-only track.
     */
    public int deleteTrack(final Resfrag frag) {
        if (frag == null) {
            return 0;
        }
        if (frag.track.id > -1) {
            trackDb.setDeleted(frag.track.id, true);
        }
        if (frag.track.remoteSvrId > -1) {
            if (!SystemUtils.isInMainThread()) {
                if (serverApi.deleteTrack(frag.track.remoteSvrId)) {
                    trackDb.setRemoteSvrId(frag.track.id, -1l);
                    return 0;
                } else {
                    return frag.track.id > -1 ? 0 : 1;
                }
            }
            new VRunnable("do_delete_svr_motionTrack") {
                @Override
                public void vrun() {
                    int result = 0;
                    TrackOptResult optResult = new TrackOptResult();
                    if (SdkManager.getInstance().phoneAbilityManager.netChecker.isConnectedToDevice()) {
                        if (!serverApi.deleteTrack(frag.track.remoteSvrId)) {
                            result = 1;
                        }
                    } else {
                        result = 4;
                    }
                    optResult.result = result;
                    optResult.track = frag.track;
                    sendMessage(1052673, optResult);
                }
            }.start();
            return frag.track.id > -1 ? 0 : -1;
        }
        return 0;
    }

    /**
     * Each server id moves into remoteSvrId and id becomes -1, which deleteTrack reads as having
     * no local row. A null server reply gives an empty list, and any exception gives null.
     */
    public List<Resfrag> loadTrackFrags(long offset, int max) {
        try {
            List<Resfrag> fraglist = new ArrayList();
            List<MotionTrack> tracks = serverApi.queryMotionTracks(offset, max);
            if (tracks == null)
                return fraglist;
            for (MotionTrack track : tracks) {
                Resfrag frag = new Resfrag();
                frag.track = track;
                track.remoteSvrId = track.id;
                track.id = -1;
                frag.commitDate = track.createTime;
                frag.user = SdkManager.getInstance().accountService.getCurrentUser();
                fraglist.add(frag);
            }
            return fraglist;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCreate() {
        totalInfo = new TrackTotalInfo();
        monthInfo = TrackMonthInfo.bulid();
        resfrags = new ArrayList();
        trackDb = new MotionTrackStore(context);
        pointDb = new TrackPointDao(context);
        serverApi = new TrackDao();
        traceManager = new TraceManager(this, trackDb, pointDb);
        SdkManager.getInstance().deviceConnectManager.registerListener(131841, this);
        SdkManager.getInstance().accountService.registerListener(655361, this);
        LanguageManager.init().registerListener(65537, this);
    }

    @Override
    public void onConnected(DeviceInfo device) {
    }

    @Override
    public void onStart2() {
        baseFileMgr = SdkManager.getInstance().mediaCacheManager.photoDao;
        SdkManager.getInstance().deviceConnectManager.addDeviceStateListener(this);
    }

    @Override
    public void onDisconnected(DeviceInfo device) {
    }

    @Override
    public void onDestroy() {
        trackDb.removeMissingThumbs();
        cleanThumbFiles();
    }

    public List<Resfrag> getTrackFrags() {
        return buildResfrags(trackDb.findRecentCompleted());
    }

    /**
     * Runs on a background thread and locks the list while iterating; entries whose server delete
     * fails stay for a later call.
     */
    public void deletePendingTracks() {
        if (pendingDeletes != null && pendingDeletes.size() > 0) {
            new VRunnable("do_delete_svr_motionTrack") {
                @Override
                public void vrun() {
                    synchronized (pendingDeletes) {
                        Iterator<Resfrag> iterator = pendingDeletes.iterator();
                        while (iterator.hasNext()) {
                            Resfrag frag = iterator.next();
                            if (serverApi.deleteTrack(frag.track.remoteSvrId)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }.start();
        }
    }

    public void pause() {
        paused = true;
    }

    public void reloadTracks() {
        // Loads up to 10 server tracks with the current time as the offset; no message is sent
        // when the result is null or empty.
        List<Resfrag> frags = loadTrackFrags(System.currentTimeMillis(), 10);
        this.resfrags = frags;
        if (frags != null && frags.size() > 0) {
            sendMessage(1052674, null);
        }
    }

    /**
     * A thumbnail is kept when its folder name plus its file name without the _thumb.JPG suffix
     * (folder/abc for folder/abc_thumb.JPG) is found in the thumb_url column, or when that path
     * contains .nomedia; any other file is deleted.
     */
    private void cleanThumbFiles() {
        for (File file : StoragePaths.listMotionTrackFiles(true)) {
            String rpath = file.getParentFile().getName() + "/" + file.getName().replace("_thumb.JPG", "");
            if (rpath.contains(".nomedia") || trackDb.existsInColumn(rpath, "thumb_url")) {
                continue;
            }
            file.delete();
        }
    }

    /**
     * On a background thread: syncs grade info, asks the server in one call to delete the remote
     * ids of the tracks returned by findUnsynced, clears those ids on success, then refreshes
     * totals and month info. Server tracks are reloaded only when the store counts no finished
     * tracks.
     */
    private void syncTracksOnLogon() {
        new VRunnable("user_logon_query_base_track_data") {
            @Override
            public void vrun() {
                serverApi.syncGradeInfos();
                List<MotionTrack> tracks = trackDb.findUnsynced();
                ArrayList<Long> remoteIds = new ArrayList<>();
                for (MotionTrack track : tracks) {
                    remoteIds.add(track.remoteSvrId);
                }
                if (serverApi.deleteTracks(remoteIds)) {
                    for (MotionTrack track : tracks) {
                        trackDb.setRemoteSvrId(track.id, -1l);
                    }
                }
                serverApi.queryTotalInfo(-1L, -1L);
                totalInfo = serverApi.queryRecentTotalInfo();
                monthInfo = serverApi.queryMonthInfo();
                if (trackDb.countFinished() > 0) {
                    return;
                }
                reloadTracks();
            }
        }.start();
    }

    @Override
    public boolean msgArrival(int msgId, final Object msgData) {
        switch (msgId) {
        case 131841:
            deletePendingTracks();
            pause();
            break;
        case 65537:
            // The fetched summary replaces totalInfo only when its driveComment is non-empty and
            // differs from the current one.
            if (SdkManager.getInstance().accountService.isLogon() && SdkManager.getInstance().phoneAbilityManager.netChecker.isConnectedToDevice()) {
                new VRunnable("_location") {
                    @Override
                    public void vrun() {
                        TrackTotalInfo recent = serverApi.queryRecentTotalInfo();
                        if (!StringUtils.isEmpty(recent.driveComment) && !recent.driveComment.equals(totalInfo.driveComment)) {
                            totalInfo = recent;
                        }
                    }
                }.start();
            }
            break;
        case 655361:
            syncTracksOnLogon();
            break;
        }
        return false;
    }
}
