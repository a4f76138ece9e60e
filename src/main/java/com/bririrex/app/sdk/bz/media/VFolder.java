/*
 * Describes an album folder by album id, file count and cover file. equals and hashCode use the id
 * and the count but ignore coverFile, so folders with different covers still compare equal.
 */
package com.bririrex.app.sdk.bz.media;

public class VFolder {
    /**
     * Read when each folder is created, so it holds the default album id current at that moment.
     */
    public int albumId = VAlbum.getDefaultAlbumId();
    public int fileNum;

    public VBaseFile coverFile;
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VFolder other = (VFolder) obj;
        if (albumId != other.albumId)
            return false;
        if (fileNum != other.fileNum)
            return false;
        return true;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + albumId;
        result = prime * result + fileNum;
        return result;
    }
    @Override
    public String toString() {
        return "VFolder [albumId=" + albumId + ", fileNum=" + fileNum + ", coverFile=" + coverFile + "]";
    }
}
