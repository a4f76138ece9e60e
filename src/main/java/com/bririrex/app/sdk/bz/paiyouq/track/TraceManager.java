/*
 * Keeps locally stored driving tracks in step with GPS data from a connected camera, using a
 * motion-track store for track rows and a point store for start and end points. findOrCreateTrack
 * registers a track at most once per device and start time. restoreNativeTrack scans the device's
 * track folder and handles GPS files that no stored track refers to yet. updateTrack2 merges a
 * newer GPS segment into a stored track, then calls refreshTrackStats to copy the stored
 * statistics back onto the in-memory GpsTrack.
 */
package com.bririrex.app.sdk.bz.paiyouq.track;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.bz.paiyouq.dao.MotionTrackStore;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceManager {
    /**
     * Matches GPS file names made of a 14-digit camera time, a duration in seconds and an optional
     * pair of further numbers; only groups 1 and 2 are read.
     */
    private Pattern gpsFilePattern = Pattern.compile("GPS_([0-9]{14})_([0-9]{1,8})(_([0-9]{1,8})_([0-9]{1,8}))?.txt");
    private TrackManager manager;
    private MotionTrackStore trackDb;
    private TrackPointDao pointDb;
    private String nativeTrackDir;
    public TraceManager(TrackManager manager, MotionTrackStore trackDb, TrackPointDao pointDb) {
        this.manager = manager;
        this.trackDb = trackDb;
        this.pointDb = pointDb;
    }

    private boolean importGpsFile(DeviceInfo device, File file, long startTime, long endTime, String bssid) {
        return false;
    }

    /**
     * Returns the stored track for this device and start time when there is one, so calling again
     * with the same segment adds no duplicate; otherwise it saves a new track plus its two
     * boundary points.
     */
    public MotionTrack findOrCreateTrack(GpsTrack gpsData, DeviceInfo device) {
        MotionTrack exist = trackDb.findByDeviceAndTime(device.bssid, gpsData.start);
        if (exist != null) {
            return exist;
        }
        MotionTrack track = new MotionTrack();
        track.createTime = gpsData.start;
        // The duration is in milliseconds while totalTime holds seconds, so 125000 gives 125.
        track.totalTime = gpsData.duration / 1000;
        track.gpsDataPath = "";
        track.devBssid = device.bssid;
        trackDb.saveTrack(track);
        // Called after the save, so the new row already counts against the limit of 20.
        trackDb.deleteBeyond(20);
        TrackPointData point = new TrackPointData();
        // Type 0 is the start point and type 1 the end point; start 1000 and duration 60000 put
        // the end point at 61000, and both are saved against the segment's start and duration.
        point.type = 0;
        point.time = gpsData.start;
        point.devBssid = device.bssid;
        pointDb.saveOrUpdate(point, gpsData.start, gpsData.duration);
        point = new TrackPointData();
        point.type = 1;
        point.time = gpsData.start + gpsData.duration;
        point.devBssid = device.bssid;
        pointDb.saveOrUpdate(point, gpsData.start, gpsData.duration);
        return track;
    }

    /**
     * Names that fail the GPS pattern are kept only when classifyZipFile scores them 0 or above,
     * and are deleted otherwise.
     */
    public void restoreNativeTrack(DeviceInfo device) {
        VLog.v("TraceManager", "restoreNativeTrack " + device.bssid + " " + device.ssid);
        nativeTrackDir = StoragePaths.buildCameraTypedDir(device, 2);
        FileUtils.createIfNoExists(nativeTrackDir);
        File nativeDir = new File(nativeTrackDir);
        if (!nativeDir.exists() || !nativeDir.isDirectory()) {
            return;
        }
        if (nativeDir.listFiles() == null) {
            return;
        }
        boolean updated = false;
        for (File file : nativeDir.listFiles()) {
            Matcher matcher = gpsFilePattern.matcher(file.getName());
            if (!matcher.matches()) {
                if (TrackUploader.classifyZipFile(file) >= 0) {
                    continue;
                }
                file.delete();
                continue;
            }
            if (trackDb.existsInGpsPath(file.getAbsolutePath())) {
                continue;
            }
            // A track matched by device and file name gets its stored path replaced with this
            // file's absolute path, and the file is not imported again.
            MotionTrack exists = trackDb.findByDeviceAndGpsPath(device.bssid, file.getName());
            if (exists != null) {
                trackDb.updateGpsPath(exists.gpsDataPath, file.getAbsolutePath());
                continue;
            }
            String time = matcher.group(1);
            long ftime = MapUtils.parseCameraTimeStr(time, true);
            // Group 2 is in seconds, so 300 becomes 300000 ms; the product is computed as an int
            // before it is widened to long.
            long dur = Integer.parseInt(matcher.group(2)) * 1000;
            // A track with the same device and start time already exists, so the file is left in
            // place.
            boolean isditto = trackDb.findByDeviceAndTime(device.bssid, ftime) != null;
            if (isditto) {
                continue;
            }
            if (importGpsFile(device, file, ftime, ftime + dur, device.bssid)) {
                updated = true;
            } else {
                file.delete();
            }
        }
        if (updated) {
            SdkManager.getInstance().watermarkMgr.sendMessage(18874386, null);
        }
    }

    public void refreshTrackStats(DeviceInfo device, GpsTrack track, MotionTrack exists) {
        if (exists == null) {
            exists = trackDb.findByDeviceAndTime(device.bssid, track.start);
        }
        if (exists == null) {
            return;
        }
        track.sensorStatus = exists.sensorStatus;
        track.avgSpeed = exists.avgSpeed;
        track.peakSpeed = exists.peakSpeed;
        track.totalMileage = exists.totalMileage;
        track.containElevation = exists.isElevationInvidlid();
    }

    /**
     * Merges a segment (motionTrack with its statistics, track with its file and timing) into the
     * stored track that has the same device and start time. The GPS file is copied into the device
     * folder first; if the copy fails, nothing is written and only the statistics are refreshed.
     */
    public void updateTrack2(MotionTrack motionTrack, GpsTrack track, DeviceInfo device, ArrayList<TrackPointData> edges) {
        MotionTrack exist = trackDb.findByDeviceAndTime(device.bssid, track.start);
        if (exist == null) {
            VLog.i("TraceManager", "updateTrack() can find scuh track exist. " + track);
            return;
        }
        // A null segment, or one whose end position is the fixed string that is also treated as an
        // empty start position below, is not merged.
        if (motionTrack==null||"0000.00000////00000.00000".equals(motionTrack.endPos)) {
            VLog.v("TraceManager", "updateTrack() current track not gpspoint need update. " + motionTrack);
            return;
        }
        String thisNative = StoragePaths.buildCameraTypedDir(device, 2) + track.trackFileName;
        VLog.v("TraceManager", "updateTrack() start copy gpsData to trunk folder." + track.trackFileName + " -> " + thisNative);
        if (!FileUtils.copyFile(track.getTrackFilePath(), thisNative)) {
            VLog.e("TraceManager", "updateTrack() copy gpsData to trunk folder failed." + track.trackFileName + " -> " + thisNative);
            refreshTrackStats(device, track, exist);
            return;
        }
        for (TrackPointData edge : edges) {
            pointDb.saveOrUpdate(edge, track.start, track.duration);
        }
        exist.thumbUrl = null;
        // The start position is filled only when it is missing, so the first segment's start is
        // kept while the end always moves to the latest segment.
        if (StringUtils.isEmpty(exist.startPos) || exist.startPos.equals("0000.00000////00000.00000")) {
            exist.startPos = motionTrack.startPos;
        }
        exist.endPos = motionTrack.endPos;
        if (exist.sensorStatus != 1 && track.sensorStatus == 1) {
            exist.sensorStatus = 1;
        }
        exist.peakSpeed = Math.max(exist.peakSpeed, motionTrack.peakSpeed);
        // totalTime is replaced by the full segment duration in seconds, while mileage and climb
        // are added up.
        exist.totalTime = track.duration / 1000;
        exist.totalMileage += motionTrack.totalMileage;
        exist.topElevation = Math.max(exist.topElevation, motionTrack.topElevation);
        exist.addElevation += motionTrack.addElevation;
        /*
         * 总海拔和计数累加
         */
        String[] e1 = exist.totalElevationStr.split("/");
        String[] e2 = motionTrack.totalElevationStr.split("/");
        // Each elevation string is sum/count, and both must split into exactly two parts;
        // 1200.0/10 plus 600.0/5 gives 1800.0/15 and an average of 120.0.
        if (e1.length == e2.length && e2.length == 2) {
            double te1 = Double.parseDouble(e1[0]);
            int ce1 = Integer.parseInt(e1[1]);
            double te2 = Double.parseDouble(e2[0]);
            int ce2 = Integer.parseInt(e2[1]);
            exist.totalElevationStr = (te1 + te2) + "/" + (ce1 + ce2);
            exist.averageElevation = (te1 + te2) / (ce1 + ce2);
        }
        // Mileage times 3600 divided by seconds gives mileage per hour: 5 over 600 s gives 30.
        exist.avgSpeed = (int) (exist.totalMileage * 3600L / exist.totalTime);
        // The old file is deleted only after the row points at the new copy.
        String oldNative = exist.gpsDataPath;
        exist.gpsDataPath = thisNative;
        trackDb.updateTrack(exist);
        refreshTrackStats(device, track, exist);
        FileUtils.deleteFile(oldNative);
    }

}
