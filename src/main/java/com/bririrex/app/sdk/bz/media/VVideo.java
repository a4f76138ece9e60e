/*
 * Video record that, like VImage, derives album id, type, code rate, creation time and duration
 * from the upper-cased file name. From disk it fills size, thumbnail, a "_S.mp4" thumbnail-video
 * path and size text. When no thumbnail is cached, sync is not running and the album's device is
 * connected, generateThumb asks that device's live video session for a thumbnail one second at a
 * time and copies the first path it gets. Static helpers map a video to its "_S.mp4" thumbnail
 * video in the cache directory and back.
 */
package com.bririrex.app.sdk.bz.media;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频
 */

public class VVideo extends VBaseFile {
    public int flag;
    public int codeRate = 0;
    public long startTime = 0;
    public long endTime = 0;
    public long duration = 0;
    private String showDuration = "";
    private String thumbVideo = null;
    /**
     * Computed with TimeUtils.weeHours for the current date when the object is created. The
     * constructor adds the name's time offset only to createTime values at or after this.
     */
    private long todayStart = TimeUtils.weeHours(new Date(), 0).getTime();

    public VVideo() {
    }

    public VVideo(File mediaFile) {
        this(mediaFile.getName(),
                mediaFile.getParentFile().getAbsoluteFile() + "/");
        if (!mediaFile.exists())
            return;
        loadFile(mediaFile);
    }

    public VVideo(String name, DeviceInfo devInfo) {
        this(name, StoragePaths.buildCameraTypedDir(devInfo, 1));
    }

    public VVideo(String name, String devDir) {
        this.name = name;
        localUrl = devDir + this.name;
        albumsId = VAlbum.getAlbumIdByPath(localUrl);
        // Groups used below: 1 is the prefix, 9 the 14-digit timestamp, 16 the rate letter, 20 the
        // first number after it and 23 the second number.
        Pattern pattern = Pattern
                .compile("((S|G|N|L|UE|ND|R|U|O|I|P)?)((_)?)(([0-9]{3})?)((_)?)((19|20)[0-9]{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])(0[0-9]|1[0-9]|2[0-3])([0-5][0-9])([0-5][0-9]))_((B|S|T)?)((_)?)([0-9]{0,10})((_)?)([0-9]{0,10})((_S|_A|_H)?).(FLV|MP4)");
        Matcher matcher = pattern.matcher(name.toUpperCase(Locale.getDefault()));
        if (matcher.matches()) {
            if (matcher.group(1).equals("G") || matcher.group(1).equals("U"))
                type = 0;
            else if (matcher.group(1).equals("N")
                    || matcher.group(1).equals("R"))
                type = 1;
            else if (matcher.group(1).equals("L"))
                type = 3;
            else if (matcher.group(1).equals("UE"))
                type = 5;
            else if (matcher.group(1).equals("ND"))
                type = 6;
            else if (matcher.group(1).equals("I"))
                type = 1;
            else if (matcher.group(1).equals("P"))
                type = 0;
            else
                type = 4;
            DateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.getDefault());
            try {
                Date mDate = mFormat.parse(matcher.group(9));
                createTime = mDate.getTime();
            } catch (ParseException e) {
                createTime = System.currentTimeMillis();
                VLog.e("VVideo", e);
            }
            // The rate letter B or no letter gives codeRate 0, S gives 2, and T gives 4.
            if (matcher.group(16).equals("B"))
                codeRate = 0;
            else if (matcher.group(16).equals("S"))
                codeRate = 2;
            else if (matcher.group(16).equals("T"))
                codeRate = 4;
            else
                codeRate = 0;
            // With one number, e.g. "_60.MP4", group 20 is "60" and becomes the duration. With
            // two, e.g. "_S_5_60.MP4", group 20 "5" adds 5000 ms to createTime for non-type-3
            // files at or after todayStart, and group 23 "60" gives the duration.
            String strTime = matcher.group(20);
            //是否有后缀
            if (!StringUtils.isEmpty(matcher.group(23))) {
                if (type != 3) {
                    // 只对今天的文件加上时间偏移
                    try {
                        if (createTime >= todayStart) {
                            int time = Integer.parseInt(strTime);
                            time = time * 1000;
                            createTime = createTime + time;
                        }
                    } catch (Exception e) {}
                }
                strTime = matcher.group(23);
            }
            if (!StringUtils.isEmpty(strTime)) {
                try {
                    duration = Long.parseLong(strTime);
                    // The name gives seconds and duration is kept in milliseconds, e.g. "60"
                    // becomes 60000.
                    duration = duration * 1000;
                } catch (Exception e) {
                }
            }
            VLog.v("VVideo", "matcher.matches:" + this.name + ","
                    + matcher.group(1) + "," + matcher.group(9) + ","
                    + matcher.group(16) + "," + matcher.group(20) + ","
                    + matcher.group(23));
        } else {
            VLog.v("VVideo", "NOT MACH:" + this.name);
            File f = new File(localUrl);
            // A non-matching name takes the file's last-modified time, or the current time if the
            // file is absent.
            createTime = f.exists() ? f.lastModified() : System.currentTimeMillis();
            type = 4;
        }
    }

    /**
     * Unlike VImage.toFileUrl, a null path returns null rather than an empty string.
     */
    public static String toFileUrl(String fileUrl) {
        if (fileUrl != null) {
            return "file://" + fileUrl;
        } else {
            return null;
        }
    }

    private void loadFile(File mediaFile) {
        localUrl = mediaFile.getAbsolutePath();
        fileSize = mediaFile.length();
        // The thumbnail is built before the thumbnail-video path is set, and both rely on name and
        // localUrl assigned just above.
        generateThumb();
        initThumbVideo();
        updateMetaInfo(mediaFile);
    }

    public static String getThumbVideoPath(String imgUrl){
        String thumbVideo = StoragePaths.getCacheDirOf(imgUrl) + FileUtils.getUrlFileName(imgUrl) + "_S.mp4";
        if (imgUrl.startsWith("file://")) {
            thumbVideo = thumbVideo.substring(thumbVideo.indexOf("/") + 2);
        }
        VLog.d("VVideo", "thumbVideo:" + thumbVideo);
        File thumbLFile = new File(thumbVideo);
        VLog.d("VVideo", "thumbVideo:" + thumbVideo);
        // Only an existing, non-empty thumbnail video is returned; otherwise the result is null.
        if (thumbLFile.exists() && thumbLFile.length() > 0) {
            return thumbVideo;
        }
        return null;
    }

    // 由缩略视频路径找到对应的本地大视频
    public static String getBigVideoPath(String imgUrl){
        // The path is looked up two directories above the thumbnail. The file name is cut at its
        // last underscore and the thumbnail's extension is added, so a thumbnail in /a/b/c named
        // "v_S" maps to /a/b/v plus that extension.
        String parentDir = new File(imgUrl).getParent();
        String parentDir2 = new File(parentDir).getParent();
        String fName = FileUtils.getUrlFileName(imgUrl);
        // The file name must contain an underscore, or substring receives -1 and throws.
        fName = fName.substring(0, fName.lastIndexOf("_"));

        String postfix = imgUrl.substring(imgUrl.lastIndexOf("."));

        VLog.d("VVideo", "suff:" + postfix);
        String bigVideoLocalPath = parentDir2 + "/" + fName + postfix;
        VLog.d("VVideo", "bigName:" + bigVideoLocalPath);

        File bigF = new File(bigVideoLocalPath);
        VLog.d("VVideo", "ff.exists():" + bigF.exists());
        if (bigF.exists() && bigF.length() > 0) {
            return bigVideoLocalPath;
        }
        return null;
    }

    public static boolean isThumbVideo(String path){
        // The match is case-sensitive and requires the exact "_S.mp4" ending.
        if(path.endsWith("_S.mp4"))
            return true;
        return false;
    }

    // 仅仅提取一张图片
    @Override
    public void generateThumb() {

        if (StringUtils.isEmpty(name)) {
            name = FileUtils.getFileName(localUrl);
        }
        cacheImgUrl = getThumbPath(true);
        if (new File(cacheImgUrl).exists()) {
            return;
        }
        cacheImgUrl = getThumbPath(false);
        // While a sync is running, no device lookup is started, even if no thumbnail exists.
        if(SyncConfig.isRunning()||new File(cacheImgUrl).exists()){
            return;
        }
        VAlbum album = null;
        // Files in the default album are never looked up, so they get no device thumbnail.
        if(albumsId != VAlbum.getDefaultAlbumId())
            album = SdkManager.getInstance().mediaCacheManager.recordDao.findAlbum(albumsId);
        if (album == null)
            return;

        DeviceInfo deviceInfo = SdkManager.getInstance().deviceConnectManager.getDeviceByBssid(album.devName);
        if (deviceInfo == null || !deviceInfo.isConnected)
            return;
        long time = createTime;
        String srcPath;
        long durationSecond = duration / 1000;

        // One lookup is made per whole second of duration, starting at createTime shifted by the
        // raw time-zone offset; e.g. 60000 ms allows up to 60 tries. A zero duration makes none.
        for (int i = 0; i < durationSecond; i++) {
            // Connection is re-checked on each pass, so a disconnect stops the lookups.
            if (!deviceInfo.isConnected)
                return ;
            srcPath = SdkManager.getInstance().liveVideoService.getSession(deviceInfo).getThumbPathByTime(time + TimeZone.getDefault().getRawOffset());
            time += 1000;

            VLog.v("VVideo", "getThumbImgByTime time = " + time + ", srcPath = " + srcPath);
            if(!StringUtils.isEmpty(srcPath)){
                // The device's thumbnail is copied to the large thumbnail path left in cacheImgUrl
                // above.
                FileUtils.copyFile(srcPath,cacheImgUrl);
                return;
            }
        }

    }

    public void updateMetaInfo(File mediaFile) {
        if (mediaFile != null) {
            metaInfo = " " + SystemUtils.storageSize2Kb(mediaFile.length());
        }
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    @Override
    public boolean deleteFile() {
        // The thumbnail video is removed only after the main file is deleted, and its result is
        // ignored.
        if (!FileUtils.deleteFile(localUrl)) {
            return false;
        } else {
            FileUtils.deleteFile(getThumbVideo());
            return true;
        }
    }

    public String getExistingThumb() {
        if (new File(cacheImgUrl).exists()) {
            return cacheImgUrl;
        }
        return null;
    }

    public void initThumbVideo() {
        if (StringUtils.isEmpty(name)) {
            name = FileUtils.getFileName(localUrl);
        }
        thumbVideo = StoragePaths.getCacheDirOf(localUrl) + FileUtils.getUrlFileName(localUrl) + "_S.mp4";
    }

    public String getThumbVideo() {
        // The path is built lazily, so records created with the empty constructor still get one
        // once localUrl is set.
        if (StringUtils.isEmpty(thumbVideo)) {
            initThumbVideo();
        }
        return thumbVideo;
    }

    // 仅仅获取名字，不包括目录
    public String getThumbVideoName(){
        return FileUtils.getUrlFileName(localUrl) + "_S.mp4";
    }

    public String getShowDuration() {
        // The formatted text is cached once computed; a zero duration returns "" without caching,
        // so it is recomputed if duration changes later.
        if (!StringUtils.isEmpty(showDuration))
            return showDuration;
        if (duration > 0) {
            showDuration = TimeUtils.generateTimeMinSec(duration);
            return showDuration;
        } else {
            return "";
        }
    }


    @Override
    public String toString() {
        return "VVideo [codeRate=" + codeRate + ", id=" + id + ", localUrl=" + localUrl + ", remoteUrl=" + remoteUrl + ", name=" + name + ", fileAttr="
                + fileAttr + ", isNeedDelete=" + isNeedDelete + ", fileSize=" + fileSize + ", type=" + type + ", albumsId=" + albumsId + ", isNew=" + isNew
                + ", isFave=" + isFave + ", isDeleted=" + isDeleted + ", location=" + location + ", longitude=" + longitude + ", latitude=" + latitude
                + ", createTime=" + createTime + ", metaInfo=" + metaInfo + ", cacheImgUrl=" + cacheImgUrl + ", isCheck=" + isCheck
                + ", startTime=" + startTime + ", endTime=" + endTime + ", duration=" + duration + ", showDuration='" + showDuration + '\''
                + ", thumbVideo='" + thumbVideo + '\'' + "]";
    }
}
