/*
 * Base type for image and video records. Public fields hold the file's local and remote locations,
 * album, flags and metadata, while subclasses supply thumbnail generation, the video test and
 * deletion. compareTo orders files newest first. Equality and hashing depend on the exact class
 * and localUrl alone. getDisplayName and isRearCamFile work only from underscore-separated name
 * patterns, not from file contents.
 */
package com.bririrex.app.sdk.bz.media;

import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

public abstract class VBaseFile implements Comparable{
	private static String TAG = "VBaseFile";
	public int id;
	public String localUrl;
	public String remoteUrl;
	public String name;
	public String sourceUrl;
	public int fileAttr;
	public boolean isNeedDelete = true;
	public long fileSize;
	/**
	 * 4 is also the type the subclasses assign when a name does not match their pattern.
	 */
	public int type = 4;
	/**
	 * This is evaluated when each object is created, so it holds whichever default album VAlbum
	 * had at that moment.
	 */
	public int albumsId = VAlbum.getDefaultAlbumId();
    public int groupId = -1;
    public String extraInfo = "";
	public boolean isNew = true;
	public boolean isFave = false;
	public boolean isDeleted = false;
	public boolean isUploaded;
	public boolean isSynced = false;
	public boolean isCached;// 是否已经缓存过

	public String location = "////";
	public String longitude = "00000.00000";
	public String latitude = "0000.00000";
	public long createTime = 0;
	public String metaInfo = "";
    public String cacheImgUrl = ""; // 缩略图地址
	public boolean isCheck; //用来判断是否被选中
    public boolean isHidden = false; //是否是隐藏的文件
    public int rotation;
    public int orientation;
	public boolean isProcessing = false; //正在处理

	abstract public void generateThumb();

	abstract public boolean isVideo();

	abstract public boolean deleteFile();

	// 锁文件视频显示时只保留名字的前三段
	public String getDisplayName() {
		if (type == 3 && isVideo()) {
			if (isCached) {
				return name;
			}
			// For type-3 videos not yet cached, the first three underscore fields are kept and the
			// ending is rebuilt from the field count. The last field still carries the extension,
			// e.g. "x_y_z_w.mp4" gives 4 fields and becomes "x_y_z.mp4", while "x_y_z_w_A.mp4"
			// gives 5 fields with "_A" and becomes "x_y_z_B.mp4".
			String[] tmps = name.split("_");
			if (name.contains("_A") && tmps.length == 5) {
				return tmps[0] + "_" + tmps[1] + "_" + tmps[2] + "_B." + FileUtils.getFileExtension(name);
			}

			if (name.contains("_A") && tmps.length == 6) {
				return tmps[0] + "_" + tmps[1] + "_" + tmps[2] + "_B_S." +  FileUtils.getFileExtension(name);
			}

			if (tmps.length == 4) {
				return tmps[0] + "_" + tmps[1] + "_" + tmps[2] + "." +  FileUtils.getFileExtension(name);
			}

			if (tmps.length == 5) {
				return tmps[0] + "_" + tmps[1] + "_" + tmps[2] + "_S." +  FileUtils.getFileExtension(name);
			}

		}
		return name;
	}

	public int compareByTime(VBaseFile another) {
		// Returns 1 when another is newer, so an ascending sort puts the latest createTime first,
		// e.g. times 5 and 9 sort as 9, 5.
		if (another.createTime > createTime) {
			return 1;
		} else if (another.createTime == createTime) {
			return 0;
		} else {
			return -1;
		}
	}

    @Override
    public int compareTo(Object another) {
        return compareByTime((VBaseFile)another);
    }
    
	public String getThumbPath(boolean isSmall) {
		// The thumbnail name is the local file name without its extension, placed in the thumb
		// directory StoragePaths chooses for localUrl. The small variant ends in
		// "_thumb_phone.JPG" and the large one in "_thumb.JPG".
		String thumbPath = StoragePaths.getThumbDirForExt(localUrl) + FileUtils.getFileNameNoEx(FileUtils.getFileName(localUrl));
		if (isSmall) {
			thumbPath += "_thumb_phone.JPG";
		} else {
			thumbPath += "_thumb.JPG";
		}
		return thumbPath;
	}

    // 是否是后摄像头拍摄的文件
    public static boolean isRearCamFile(String name){
        if (StringUtils.isEmpty(name))
            return false;
        // Upper-casing makes the markers case-insensitive, and a marker counts anywhere in the
        // name, not only as a prefix.
        String temp = name.toUpperCase();
        if (temp.contains("_A")||temp.contains("R_")
                ||temp.contains("U_")||temp.contains("B_")
                ||temp.contains("Q_")) {
            VLog.v(TAG, "this is rear cam file:" + name);
            return true;
        } else {
            return false;
        }
    }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            VBaseFile other = (VBaseFile) obj;
            // Two records with null localUrl are equal, consistent with hashCode using 0 for null.
            if (localUrl == null) {
                if (other.localUrl != null)
                    return false;
            } else if (!localUrl.equals(other.localUrl))
                return false;
            return true;
        }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((localUrl == null) ? 0 : localUrl.hashCode());
		return result;
	}
}
