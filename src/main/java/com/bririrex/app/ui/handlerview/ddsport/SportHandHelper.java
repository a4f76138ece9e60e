/*
 * Works out which kind of motion-track data exists for a video or picture, and reads, writes and
 * names the GPX track files behind it. A status check first rejects files by name prefix, then
 * looks for local files in sportDir and sportTmpDir through getLocalDataState, and only then falls
 * back to device data through getDeviceSportStatus. That fallback uses the device's model type to
 * choose between the native SR intersect test and a motion-track database record. Track file names
 * join a prefix chosen from a state code with the video's sport base name. Saved files hold track
 * lines followed by a $GPSENDTIME line carrying the data rate, which parseGpsEndTime reads back.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.location.service.GpsUtils;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.jni.model.input.SR_S_INPUT_INFO;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.jni.sranalysis.SRAnalysisService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * 轨迹帮助类
 */
public class SportHandHelper {

    /**
     * Falls back to "\n" when no system property with this exact key is set; every line that
     * writeTrackPoints and writeGpsEndTime write ends with this value.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.seperator", "\n");

    /**
     * 获取轨迹数据状态
     * 0/1/2: sport目录下存在normal/sr/srgps轨迹
     * 4/5/6: tmp目录下存在normal/sr/srgps轨迹
     * 7: 设备目录下有相交的SR数据
     * 8: 存在运动轨迹的GPS数据
     * -1: 没有轨迹数据
     */
    public static int getTrackDataStatus(VBaseFile videoFile){
        // Without a local path there is no name to derive a track name from, so the device check
        // is skipped as well.
        if (StringUtils.isEmpty(videoFile.localUrl)) {
            //本地路径不存在，不可能有轨迹数据
            return -1;
        }

        String videoName = FileUtils.getFileName(videoFile.localUrl);
        // The f_sport_ and f_video_ prefixes that getNetworkVideoPath adds are rejected here; its
        // f_network_ prefix is not.
        if (videoName.contains("f_sport_")
                || videoName.contains("f_video_") || videoName.contains("f_shrink_")){
            VLog.v("SportHandHelper", "name:" + videoName);
            return -1;
        }
        //检查本地数据
        int type = getLocalDataState(videoFile.localUrl);
        // Local GPX files take priority: any state from 0 to 6 returns without touching the
        // database or the native library.
        if(type >= 0) {
            return type;
        }
        //检查设备数据
        return getDeviceSportStatus(videoFile);
    }

    /**
     * 根据设备类型获取图片/视频的轨迹数据状态
     * 7: 设备目录下有相交的SR数据
     * 8: 存在运动轨迹的GPS数据
     * -1: 没有轨迹数据
     */
    public static int getPictureVideoDataStatus(DeviceInfo deviceInfo, String videoPath) {
        // Unlike getTrackDataStatus, this check does not reject f_shrink_ names.
        String videoName = FileUtils.getFileName(videoPath);
        if (videoName.contains("f_sport_") || videoName.contains("f_video_")) {
            VLog.v("SportHandHelper", "name:" + videoName);
            return -1;
        }

        int state = -1;
        // Model type 1 devices are tested with the native SR intersect check against their folder
        // under externalTrackDir, named by the trimmed bssid. Model type 0 devices use a
        // motion-track lookup by bssid and the time parsed from the file name. A null device or
        // any other model type leaves the state at -1.
        if (deviceInfo != null && DeviceFeatures.getModelType(deviceInfo.model2) == 1) {
            String devSportPath = StoragePaths.externalTrackDir + FileUtils.forceTrimFileName(deviceInfo.bssid) + "/";
            if (hasIntersectSrFile(FileUtils.getFileName(videoPath), devSportPath)) {
                state = 7;
            }
        } else if (deviceInfo != null && DeviceFeatures.getModelType(deviceInfo.model2) == 0) {
            MotionTrack sensorTrack = SdkManager.getInstance().trackManager.trackDb.findByDeviceAndTime(
                    deviceInfo.bssid, SportUtils.parseFileTime(SportUtils.getSportBaseName(videoPath)));
            // Here a non-empty gpsDataPath is enough. getDeviceSportStatus and
            // saveAndLoadSportData also require that file to exist.
            if (sensorTrack != null && !StringUtils.isEmpty(sensorTrack.gpsDataPath)) {
                state = 8;
            }
        }

        VLog.v("SportHandHelper", "isHasPictureVideoData\uff1a" + videoPath + " isHasData:" + state);
        return state;
    }

    /**
     * 获取文件轨迹数据状态，返回值同getTrackDataStatus
     */
    public static int getVideoDataStatus(String videoPath){
        // Passing false keeps the file name prefix filter switched on.
        return getSportDataStatusByPath(videoPath, false);
    }

    /**
     * 获取轨迹数据（先查本地数据，再查数据库中的文件）
     */
    public static int getSportDataStatusByPath(String videoPath, boolean isNeedDownload) {
        //本地路径不存在，不可能有轨迹数据
        if (StringUtils.isEmpty(videoPath)) {
            return -1;
        }

        String videoName = FileUtils.getFileName(videoPath);
        // With isNeedDownload true the prefix filter is skipped, so a name such as "f_sport_x.mp4"
        // still goes on to the local and database lookups.
        if(!isNeedDownload) {
            if (videoName.contains("f_sport_")
                    || videoName.contains("f_video_") || videoName.contains("f_shrink_")) {
                VLog.v("SportHandHelper", "name:" + videoName);
                return -1;
            }
        }

        //检查本地的数据
        int result = getLocalDataState(videoPath);
        if(result >= 0) {
            return result;
        }

        //检查数据库中的文件数据。
        result = getFileDataState(videoPath);
        return result;
    }

    /**
     * 取本地视频对应的轨迹数据状态
     * 0/1/2: sport目录下存在normal/sr/srgps轨迹
     * 4/5/6: tmp目录下存在normal/sr/srgps轨迹（优先于sport目录）
     * -1: 没有本地轨迹
     */
    public static int getLocalDataState(String videoPath) {
        if(StringUtils.isEmpty(videoPath)) {
            return -1;
        }
        // The tmp checks run after the sport checks and overwrite the state, so tmp wins. If
        // normal_X.gpx exists in sportDir and sr_X.gpx in sportTmpDir, the result is 5. Within
        // each directory the order normal, sr, srgps decides, so only the first existing prefix
        // counts.
        int state = -1;

        String sportBaseName = SportUtils.getSportBaseName(videoPath);
        //检查本地sport目录
        if(new File(StoragePaths.sportDir + "normal_" + sportBaseName + ".gpx").exists()) {
            state = 0;
        }else if(new File(StoragePaths.sportDir + "sr_" + sportBaseName + ".gpx").exists()) {
            state = 1;
        }else if(new File(StoragePaths.sportDir + "srgps_" + sportBaseName + ".gpx").exists()) {
            state = 2;
        }

        //检查tmp目录
        if(new File(StoragePaths.sportTmpDir + "normal_" + sportBaseName + ".gpx").exists()) {
            state = 4;
        }else if(new File(StoragePaths.sportTmpDir + "sr_" + sportBaseName + ".gpx").exists()) {
            state = 5;
        }else if(new File(StoragePaths.sportTmpDir + "srgps_" + sportBaseName + ".gpx").exists()) {
            state = 6;
        }

        VLog.v("SportHandHelper", "isHasLoclData :" + state + " videoPath:" + videoPath);
        return state;
    }


    /**
     * 获取文件轨迹数据状态（基于数据库中的文件数据）
     */
    public static int getFileDataState(String localVideopath) {
        // Only the f_sport_ and f_video_ prefixes are rejected here, not f_shrink_.
        String name = FileUtils.getFileName(localVideopath);
        if(name.contains("f_sport_")
                || name.contains("f_video_")) {
            VLog.v("SportHandHelper", "name:" +name);
            return -1;
        }

        // A path that is missing from the media cache returns -1 without checking the device.
        VVideo videoFile = SdkManager.getInstance().mediaCacheManager.videoDao.findByPath(localVideopath);
        if(videoFile == null) {
            VLog.v("SportHandHelper", "isHasPictureVideoData videoFile == null");
            return -1;
        }

        return getDeviceSportStatus(videoFile);
    }

    public static int getDeviceSportStatus(VBaseFile videoFile) {
        if(videoFile == null) {
            return -1;
        }

        // The album links the file to its device. album.devName serves both as the folder name
        // under externalTrackDir and as the bssid for the device lookup.
        VAlbum album = VAlbum.findById(videoFile.albumsId);
        if(album == null) {
            return -1;
        }

        String devName = album.devName;
        String devSportPath = StoragePaths.externalTrackDir + FileUtils.forceTrimFileName(devName) + "/";
        DeviceInfo deviceInfo = SdkManager.getInstance().deviceConnectManager.deviceDao.queryByWifiBssid(album.devName);
        if(deviceInfo == null) {
            VLog.v("SportHandHelper", "isHasPictureVideoData device == null");
            return -1;
        }


        // Model type 1 gives 7 when the native check finds intersecting SR data. Model type 0
        // gives 8 only when the track's GPS file exists on disk. Every other case falls through to
        // -1.
        if(deviceInfo != null && DeviceFeatures.getModelType(deviceInfo.model2) == 1) {
            if(hasIntersectSrFile(FileUtils.getFileName(videoFile.localUrl), devSportPath)) {
                return 7;
            }
        }else if(deviceInfo != null && DeviceFeatures.getModelType(deviceInfo.model2) == 0){
            MotionTrack sensorTrack = SdkManager.getInstance().trackManager.trackDb.findByDeviceAndTime(album.devName, SportUtils.parseFileTime(SportUtils.getSportBaseName(videoFile.localUrl)));
            if(sensorTrack != null && !StringUtils.isEmpty(sensorTrack.gpsDataPath) && new File(sensorTrack.gpsDataPath).exists()) {
                return 8;
            }
        }

        VLog.v("SportHandHelper", "isHasPictureVideoData:" + "-1 path" + devSportPath + " " + videoFile);
        return -1;
    }

    /**
     * A non-zero native result means intersecting SR data exists. If static initialization of
     * SRAnalysisService fails, the error is logged and false is returned; other throwables
     * propagate.
     */
    private static boolean hasIntersectSrFile(String videoName, String path) {
        boolean flag = false;
        VLog.v("SportHandHelper", "SR_HasIntersectSRDataFile:" + videoName + " : " + path);
        try {
            flag = SRAnalysisService.SRHasIntersectSRDataFile(videoName, path) != 0;
        } catch (ExceptionInInitializerError e) {
            VLog.e("SportHandHelper", e.toString());
        }

        return flag;
    }

    /**
     * 根据本地轨迹数据状态，取得对应的轨迹文件路径，没有本地轨迹返回null
     */
    public static String getSportPathByStatus(String videoPath) {
        // Only local states 0 to 6 can reach the mapping below, because getLocalDataState never
        // returns 7 or 8.
        int state = getLocalDataState(videoPath);
        if(state <0) {
            return null;
        }

        // Maps 0 and 4 to normal (0), 1 and 5 to sr (1), and 2 and 6 to srgps (2). This mapping is
        // needed because getSportFileName treats every other value as normal. For example, state 5
        // gives sportTmpDir + "sr_" + base + ".gpx".
        int pathType = 0;
        if (state == 1 || state == 5) {
            pathType = 1;
        } else if (state == 2 || state == 6) {
            pathType = 2;
        }

        //状态小于3取sport目录，否则取tmp目录
        boolean isLocalFile = false;
        // The threshold 3 separates the sportDir codes 0 to 2 from the sportTmpDir codes 4 to 6.
        if(state < 3) {
            isLocalFile = true;
        }

       return getLocalSportPath(pathType, videoPath, isLocalFile);
    }

    /**
     *  生成带有轨迹状态的轨迹文件路径
     */
    private static String getLocalSportPath(int r_state, String videoPath, boolean isLocal) {
        // Builds the same path that getLocalDataState tested, so the returned file existed at the
        // time of that check.
        String sportPath = (isLocal ? StoragePaths.sportDir : StoragePaths.sportTmpDir) + getSportFileName(r_state, videoPath);
        VLog.v("SportHandHelper", "getLoclPath--->" + "videoPath:" + videoPath + " " + "sportPath:" + sportPath);
        return sportPath;
    }

    /**
     * 按时间范围加载轨迹
     */
    public static List<GpsRmcInfo> loadTracksByTimeRange(String trackPath, long beginTime, long duration) {
        File file = new File(trackPath);
        // Returns null for a missing file, so callers such as saveSportData receive null and do
        // nothing.
        if(!file.exists()) {
            return null;
        }

        // Parses every record in the file, then keeps only those inside the window that
        // GpsUtils.filterByTime derives from beginTime and duration.
        List<GpsRmcInfo> gpsRmcs = MapUtils.getRoutesByFlie(null, file, null, true);
        gpsRmcs = GpsUtils.filterByTime(gpsRmcs, beginTime, duration);
        return gpsRmcs;
    }

    /**
     * 按视频的开始时间和时长加载轨迹
     */
    public static List<GpsRmcInfo> analysisNormalData(String sportPath, VVideo vVideo) {
        VLog.v("SportHandHelper", "AnalysisNormalData " + vVideo);
        // The window start is parsed from the video's file name, and its length is the video's
        // duration.
        List<GpsRmcInfo> gpses = loadTracksByTimeRange(sportPath, SportUtils.parseFileTime(SportUtils.getSportBaseName(vVideo.localUrl)), vVideo.duration);
        return gpses;
    }

    /**
     * 调用SR分析库分析轨迹特征，需要时把结果保存到sport目录
     */
    public static SR_S_FEATURE_INFO analysisSrData(String videoPath, String srDataFolder, boolean hasMileage, int hz) {
        VLog.v("SportHandHelper", "AnalysisSrData videoPath:" + videoPath + " gpxPath:" + srDataFolder
                + " isNeedSaveData:" + hasMileage + " refreshCount:" + hz);
        SR_S_INPUT_INFO sr_s_input_info = new SR_S_INPUT_INFO();
        sr_s_input_info.videoName = FileUtils.getFileName(videoPath);
        sr_s_input_info.srFilePath = srDataFolder;
        sr_s_input_info.dataRate = hz;
        // With no folder given, the folder is derived from the album's device and saving is forced
        // on. If the video or its album is unknown, srFilePath stays as the empty value that was
        // passed in.
        if (StringUtils.isEmpty(srDataFolder)) {
            VBaseFile videoFile = SdkManager.getInstance().mediaCacheManager.videoDao.findByPath(videoPath);
            if(videoFile != null) {
                VAlbum album = VAlbum.findById(videoFile.albumsId);
                if(album != null) {
                    String devName = album.devName;
                    sr_s_input_info.srFilePath = StoragePaths.externalTrackDir + FileUtils.forceTrimFileName(devName) + "/";
                }
            }

            hasMileage = true;
        }

        // Results always go to sportDir under the sr_ prefix, which is state 1 for
        // getLocalDataState. Any existing file is deleted first, so the library starts from an
        // empty path.
        if(hasMileage) {
            String sportPath = StoragePaths.sportDir + getSportFileName(1, videoPath);
            VLog.v("SportHandHelper", "AnalysisSrData outSaveSportPath:" + sportPath);
            FileUtils.deleteFile(sportPath);
            sr_s_input_info.dataSavePath = sportPath;
        }

        return SRAnalysisService.SRAnalysisAllFeature(sr_s_input_info);
    }

    /**
     * 直接覆盖现有轨迹
     */
    public static void saveSportData(String sportPath, List<GpsRmcInfo> gpsRmcs, int hz) {
        VLog.v("SportHandHelper", "saveSportData gpxPath:" + sportPath + " hz:" + hz);
        if (gpsRmcs == null) return;
        // The writing happens in this VRunnable's vrun after start(). saveAndLoadSportData keeps
        // using the same list right after this call.
        new VRunnable("saveSportData:"){
            @Override
            public void vrun() {
                // The file is deleted before being opened in append mode, so it ends up holding
                // only this run's lines.
                FileUtils.deleteFile(sportPath);
                File sportFile  = new File(sportPath);
                FileWriter sportWrite = null;
                try {
                    sportWrite = new FileWriter(sportFile, true);
                    for(GpsRmcInfo item : gpsRmcs) {
                        VLog.v("SportHandHelper", "AnalysisNormalData size=" + gpsRmcs.size() + " " + item.toString());
                        writeTrackPoints(sportWrite, item);
                    }
                    writeGpsEndTime(sportWrite, hz);
                } catch (Exception e) {
                    VLog.e("SportHandHelper", "Write new track file falied.", e);
                    IoUtils.closeSilently(sportWrite);
                    sportFile.delete();
                } finally {
                    IoUtils.closeSilently(sportWrite);
                }
            }
        }.start();
    }

    /**
     *  生成带有轨迹状态的轨迹文件名（1: sr, 2: srgps, 其他: normal）
     */
    public static String getSportFileName(int r_state, String videoPath) {
        // Any value other than 1 or 2 gives normal_. For example, passing state 5 directly would
        // produce "normal_", which is why getSportPathByStatus maps states to 0, 1 or 2 first.
        String name = r_state == 1 ? "sr_" : (r_state == 2 ? "srgps_" : "normal_");
        name += SportUtils.getSportBaseName(videoPath) + ".gpx";

        VLog.v("SportHandHelper", "creatSportFileName:" + name);
        return name;
    }

    /**
     * 拷贝sport类型文件（gpx）
     */
    public static void copySportFile(String source, String target) {
        //目标文件已经存在，不做替换
        if(new File(target).exists()) {
            // An existing target is never overwritten, and a missing source is ignored without
            // logging.
            return;
        }

        if(!new File(source).exists()) {
            return;
        }

        VLog.v("SportHandHelper", "source:" + source + " target:" + target);
        // Hands the transfer to SportUtils.renameSportFile.
        SportUtils.renameSportFile(source, target);
    }

    /**
     * This is the last line saveSportData writes and the line parseGpsEndTime reads back. For
     * example, a rate of 10 gives "$GPSENDTIME,10".
     */
    public static void writeGpsEndTime(FileWriter writer, int dataRate) throws IOException {
        //写入gps结束标识和数据频率
        writer.append("$GPSENDTIME," +dataRate + LINE_SEPARATOR);
    }

    public static void downloadSportFile(String networkurl, File localFile, VCallBack vCallBack) {
        SportUtils.downloadSportFile(networkurl, localFile, vCallBack);
    }

    /**
     * 生成视频的网络文件名，名字较短时加上sport/network/video前缀
     */
    public static String getNetworkVideoPath(String videoPath, String networkUrl) {
        // The name is the base name plus "." plus the extension. Under 30 characters, a prefix is
        // added based on the f_sport_ marker, then on whether a network URL is present. For
        // example, "VID_1.mp4" (9 characters) with no URL becomes "f_video_VID_1.mp4". Names of 30
        // characters or more stay unprefixed.
        String name = SportUtils.getSportBaseName(videoPath) + "." + FileUtils.getFileExtension(videoPath);
        if (name.length() < 30) {
            if (FileUtils.getFileName(videoPath).contains("f_sport_")) {
                name = "f_sport_" + name;
            } else if (!StringUtils.isEmpty(networkUrl)) {
                name = "f_network_" + name;
            } else {
                name = "f_video_" + name;
            }
        }
        VLog.v("SportHandHelper", "getNetWorkVideoPath:" + name);
        return name;
    }

    /**
     * 从运动轨迹的GPS数据生成normal轨迹文件，并返回重采样后的轨迹
     */
    public static List<GpsRmcInfo> saveAndLoadSportData(String videoFilepath) {
        // Follows a chain from video record to album, to device found by devName as bssid, to
        // motion track found by device and file time. Any missing link returns null.
        VVideo videoFile = SdkManager.getInstance().mediaCacheManager.videoDao.findByPath(videoFilepath);
        if(videoFile == null) {
            return null;
        }

        VAlbum album = VAlbum.findById(videoFile.albumsId);
        if(album == null) {
            return null;
        }

        DeviceInfo deviceInfo = SdkManager.getInstance().deviceConnectManager.deviceDao.queryByWifiBssid(album.devName);
        if(deviceInfo == null) {
            return null;
        }

        MotionTrack sensorTrack = SdkManager.getInstance().trackManager.trackDb.findByDeviceAndTime(album.devName, SportUtils.parseFileTime(SportUtils.getSportBaseName(videoFile.localUrl)));
        if(sensorTrack == null || StringUtils.isEmpty(sensorTrack.gpsDataPath) || !new File(sensorTrack.gpsDataPath).exists()) {
            VLog.v("SportHandHelper", "saveNormalData null");
            return null;
        }

        String retAlalyNormalPath = StoragePaths.sportDir + getSportFileName(0, videoFilepath);
        VLog.v("SportHandHelper", "saveSportData:" + retAlalyNormalPath);
        // The points filtered to the video's window are saved, not resampled, as the normal_ file
        // at the device's GPS rate. Only the returned list is resampled afterwards.
        List<GpsRmcInfo> resampleGpsData = analysisNormalData(sensorTrack.gpsDataPath, videoFile);
        saveSportData(retAlalyNormalPath, resampleGpsData, deviceInfo.gpsDataRate);
        resampleGpsData = GpsUtils.resampleGps(resampleGpsData, videoFile, deviceInfo.gpsDataRate);
        return resampleGpsData;
    }

    /**
     * Each record is written in this order: the original lines of its track points, the RMC
     * sentence, the GGA sentence if present, then the raw sensor line if present.
     */
    public static void writeTrackPoints(FileWriter writer , GpsRmcInfo item) throws IOException {
        List<TrackPointData> trackPoints = item.trackPoints;
        if(trackPoints != null) {
            for(TrackPointData point : trackPoints) {
                writer.append(point.originalFlag + LINE_SEPARATOR);
            }
        }
        String s = item.getRmcSentence() + LINE_SEPARATOR;
        writer.append(s);
        if (item.getGgaSentence() != null) {
            s = item.getGgaSentence() + LINE_SEPARATOR;
            writer.append(s);
        }
        if (item.sensor != null && item.sensor.raw != null) {
            s = item.sensor.raw + LINE_SEPARATOR;
            writer.append(s);
        }
    }

    /**
     * 从文件最后一行解析GpsEndTime标识中的数据频率，解析失败返回1
     */
    public static int parseGpsEndTime(String srGpxPath) {
        // Returns 1 for an empty last line, a missing $GPSENDTIME marker, a field count other than
        // two, or a value that cannot be parsed as a number. For example, "$GPSENDTIME,10" gives
        // 10, while "$GPSENDTIME,10,5" gives 1.
        String lastStr = SportUtils.readLastLine(srGpxPath);
        if(StringUtils.isEmpty(lastStr)) {
            return 1;
        }

        if(!lastStr.startsWith("$GPSENDTIME")) {
            return 1;
        }

        String[] split = lastStr.split(",");
        if(split.length != 2) {
            return 1;
        }

        try {
            return Integer.valueOf(split[1]);
        }catch (Exception e) {
            return 1;
        }

    }

}
