/*
 * Keeps a process-wide registry of albums in a static set and maps devices, device names and file
 * directory paths to album ids. addAlbum registers an album and also records the one whose devName
 * is "other" as the default. Each lookup scans the whole set. When nothing matches, the id lookups
 * return the default album's id, or -1000 if no default has been registered. equals and hashCode
 * use only devName, so re-adding an album with the same devName replaces the earlier entry.
 */
package com.bririrex.app.sdk.bz.media;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.HashSet;

public class VAlbum {
	private static VAlbum defaultAlbum;
	private static HashSet<VAlbum> albums = new HashSet<VAlbum>();

	/**
	 * -1000 is the same value the id lookups return when no default album exists.
	 */
	public int id = -1000;
	public String name;
	public String devName;
	public long createTime;

	public static int getDefaultAlbumId() {
		return null == defaultAlbum ? -1000 : defaultAlbum.id;
	}

	public static VAlbum findById(int id) {
		for (VAlbum album : albums) {
			if (album.id == id)
				return album;
		}
		return null;
	}

	/**
	 * 查找album，可能为空
	 *
	 */
	public static VAlbum findByFile(DeviceInfo deviceInfo) {
		if (deviceInfo == null)
			return null;
		for (VAlbum album : albums) {
			// A device is tied to an album by comparing its bssid with the album's devName.
			if(album.devName.equals(deviceInfo.bssid)){
				return album;
			}
		}
		return null;
	}

	public static void addAlbum(VAlbum album) {
		if (album == null)
			return;
		if (album.devName.equals("other")) {
			defaultAlbum = album;
		}
		// HashSet.add keeps an existing equal element, and equality here is devName alone, so the
		// old entry is removed first to let the new object's id and name win.
		albums.remove(album);
		albums.add(album);
	}

	public static boolean hasAlbumId(int id, boolean hasMyVideo) {
		for (VAlbum album : albums) {
			if (album.id == id)
				return true;
		}
		if (!hasMyVideo && null != defaultAlbum) {
			if (defaultAlbum.id == id)
				return true;
		}
		return false;
	}

	public static boolean hasDevName(String devName) {
		if (devName == null) {
			return false;
		}
		for (VAlbum album : albums) {
			if (album.devName.equals(devName)) {
				return true;
			}
		}
		return false;
	}

	public static int getAlbumIdByFile(DeviceInfo deviceInfo){
		if(deviceInfo != null){
			for (VAlbum temp : albums) {
				if(temp.devName.equals(deviceInfo.bssid)){
					return temp.id;
				}
			}
		}
		return null == defaultAlbum ? -1000 : defaultAlbum.id;
	}
	public static int getAlbumIdByDevName(String devName) {
		if (devName != null) {
			for (VAlbum temp : albums) {
				if (temp.devName.equals(devName)) {
					return temp.id;
				}
			}
		}
		return null == defaultAlbum ? -1000 : defaultAlbum.id;
	}
	public static int getAlbumIdByPath(String fileDirAbsPath){
		if (fileDirAbsPath != null) {
			// The second-to-last path segment is taken as the device directory, so at least three
			// segments are needed; e.g. "/a/dir.tail/x.JPG" gives "dir.tail".
			String[] dirs = fileDirAbsPath.split("/");
            if (dirs.length > 2) {
                String devDir = dirs[dirs.length - 2];
                if(devDir.length() > 0){

                    // When the segment has no dot, lastIndexOf returns -1 and substring(0) keeps
                    // the whole segment; otherwise "dir.tail" becomes "tail".
                    int first = devDir.lastIndexOf(".");
                    devDir = devDir.substring(first+1);
                    if (StringUtils.isAbleToWifiBssid(devDir))
                        devDir = StringUtils.toWifiBssid(devDir);
                    // The "_ddp_rear" suffix is split off and the part before it is converted with
                    // toWifiBssid. The suffix is then re-appended, so the key has the form bssid +
                    // "_ddp_rear" like the stored devName values.
                    if(devDir.endsWith("_ddp_rear")){
                        int idxRear = devDir.indexOf("_ddp_rear");
                        String rearBssid = StringUtils.toWifiBssid(devDir.substring(0,idxRear));
                        devDir = rearBssid + "_ddp_rear";
                    }
                    for (VAlbum temp : albums) {
						if (temp.devName.equals(devDir)) {
							return temp.id;
						}
					}
                }
            }
		}
		return null == defaultAlbum ? -1000 : defaultAlbum.id;
	}

    /**
     * Only devName is compared, matching hashCode, so id, name and createTime never affect set
     * membership.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VAlbum other = (VAlbum) obj;
        if (devName == null) {
            if (other.devName != null)
                return false;
        } else if (!devName.equals(other.devName))
            return false;
        return true;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((devName == null) ? 0 : devName.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "VAlbum [id=" + id + ", name=" + name + ", devName=" + devName + ", createTime=" + createTime + "]";
	}
}
