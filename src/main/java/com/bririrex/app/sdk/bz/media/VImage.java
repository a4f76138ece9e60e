/*
 * Image record built from a file name and a directory. The name constructor derives album id, type
 * and creation time by matching the upper-cased name against a fixed pattern. The File constructor
 * then fills size, name, thumbnail and size text from disk. generateThumb reuses an existing small
 * or large thumbnail and otherwise scales the image into a small thumbnail, whose size depends on
 * PhoneAbilityManager.LEVEL_SOFT.
 */
package com.bririrex.app.sdk.bz.media;

import android.graphics.Bitmap;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VImage extends VBaseFile {
    public VVideo attachVideo = null;
    public String attachVideoUrl = null;
    public String attachImage;

    public VImage() {

    }

    public VImage(File mediaFile) {
        // The name constructor runs first, so parsing happens even for a missing file, and only
        // existing files get size, thumbnail and metaInfo.
        this(mediaFile.getName(),
                mediaFile.getParentFile().getAbsoluteFile() + "/");
        if (!mediaFile.exists()) {
            return;
        }
        loadFile(mediaFile);
    }

    public VImage(String name, DeviceInfo devInfo) {
        // Passes 0 as the type argument to buildCameraTypedDir, where VVideo passes 1.
        this(name, StoragePaths.buildCameraTypedDir(devInfo, 0));
    }

    public VImage(String name, String devDir) {
        this.name = name;
        localUrl = devDir + this.name;
        albumsId = VAlbum.getAlbumIdByPath(localUrl);
        // The whole upper-cased name must match. Group 1 is the prefix, group 6 the 14-digit
        // timestamp, and group 15 up to five digits after it.
        Pattern pattern = Pattern
                .compile("(G|N|A|ST|ND|R|U|I|P)_(([0-9]{3})?)((_)?)((19|20)[0-9]{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])(0[0-9]|1[0-9]|2[0-3])([0-5][0-9])([0-5][0-9]))((_)?)([0-9]{0,5})((_)?)((L|X|D)?).JPG");
        Matcher matcher = pattern.matcher(name.toUpperCase(Locale.getDefault()));
        if (matcher.matches()) {
            if (matcher.group(1).equals("G") || matcher.group(1).equals("U"))
                type = 0;
            else if (matcher.group(1).equals("N")
                    || matcher.group(1).equals("R"))
                type = 1;
            else if (matcher.group(1).equals("A"))
                type = 2;
            else if (matcher.group(1).equals("I"))
                type = 1;
            else if (matcher.group(1).equals("P"))
                type = 0;
            else
                type = 4;
            // SimpleDateFormat parses in the default time zone, and createTime is kept in
            // milliseconds.
            DateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.getDefault());
            try {
                Date mDate = mFormat.parse(matcher.group(6));
                createTime = mDate.getTime();
            } catch (ParseException e) {
                createTime = System.currentTimeMillis();
                VLog.e("VImage", e);
            }
            // Group 15 counts seconds, e.g. digits "30" add 30000 ms to createTime. An empty group
            // leaves the time unchanged.
            if (!StringUtils.isEmpty(matcher.group(15))) {
                try {
                    int time = Integer.parseInt(matcher.group(15));
                    time = time * 1000;
                    createTime = createTime + time;
                } catch (Exception e) {
                }
            }
            VLog.v("VImage", "matcher.matches:" + this.name + ","
                    + matcher.group(1) + "," + matcher.group(6) + ","
                    + matcher.group(15));
        } else {
            VLog.v("VImage", "NOT MACH:" + this.name);
            // A non-matching name takes the file's last-modified time, or the current time if the
            // file is absent.
            File f = new File(localUrl);
            createTime = f.exists() ? f.lastModified() : System.currentTimeMillis();
            type = 4;
        }
    }

    private void loadFile(File mediaFile) {
        // This replaces the constructor's devDir + name with the absolute path, which equals() and
        // hashCode depend on.
        localUrl = mediaFile.getAbsolutePath();
        fileSize = mediaFile.length();
        refreshInfo();
    }

    public static String toFileUrl(String fileUrl) {
        if (fileUrl != null) {
            return "file://" + fileUrl;
        } else {
            return "";
        }
    }

    @Override
    public void generateThumb() {
        // The small thumbnail is tried first, then the large one, and only if neither exists is a
        // small one generated. cacheImgUrl always ends on the path that exists or was just
        // written.
        cacheImgUrl = getThumbPath(true);
        if (new File(cacheImgUrl).exists()) {
            return;
        }
        cacheImgUrl = getThumbPath(false);
        if (new File(cacheImgUrl).exists()) {
            return;
        }
        cacheImgUrl = getThumbPath(true);
        if (!new File(cacheImgUrl).exists()) {
            Bitmap video_thumb = null;
            // A LEVEL_SOFT of 1 selects a 320x180 thumbnail; any other value selects 160x90.
            if (PhoneAbilityManager.LEVEL_SOFT == 1)
                video_thumb = ImgUtils.getImageThumbnail(localUrl, 320, 180, false);
            else
                video_thumb = ImgUtils.getImageThumbnail(localUrl, 160, 90, false);
            ImgUtils.saveBitmapToFile(video_thumb, cacheImgUrl);
        }
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public boolean deleteFile() {
        return FileUtils.deleteFile(localUrl);
    }

    public void refreshInfo() {
        if (StringUtils.isEmpty(localUrl))
            return;
        // name is filled from localUrl only when empty, and this happens before generateThumb
        // builds the thumbnail paths.
        if (StringUtils.isEmpty(name)) {
            name = FileUtils.getFileName(localUrl);
        }
        generateThumb();
        File f = new File(localUrl);
        // metaInfo is a leading space plus the storageSize2Kb text of the file's current length.
        metaInfo = " " + SystemUtils.storageSize2Kb(f.length());
    }

    @Override
    public String toString() {
        return "VImage [attachVideo=" + attachVideo + ", attachVideoUrl=" + attachVideoUrl + ", id=" + id + ", localUrl=" + localUrl + ", remoteUrl="
                + remoteUrl + ", name=" + name + ", fileAttr=" + fileAttr + ", isNeedDelete=" + isNeedDelete + ", fileSize=" + fileSize + ", type=" + type
                + ", albumsId=" + albumsId + ", isNew=" + isNew + ", isFave=" + isFave + ", isDeleted=" + isDeleted + ", location=" + location + ", longitude="
                + longitude + ", latitude=" + latitude + ", createTime=" + createTime + ", metaInfo=" + metaInfo + ", cacheImgUrl=" + cacheImgUrl + ", isCheck="
                + isCheck + "]";
    }
}
