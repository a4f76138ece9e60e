package com.ym.ecpark.commons.log.uploader;

import java.io.Serializable;

/**
 * 一个日志文件的上传进度，缓存在本地以便断点续传。partId 为下一个要传的分片序号，从 1 开始。
 */
public class UploadStatInfo implements Serializable {

    private String filePath;
    private String fileName;
    private String fileId;
    private int partId = 1;
    private long size;
    private String hash;
    private String mobile;
    private String senderId;
    private long firstUploadTime;
    private String vehicleActionId;
    private String latitude;
    private String longitude;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getFirstUploadTime() {
        return firstUploadTime;
    }

    public void setFirstUploadTime(long firstUploadTime) {
        this.firstUploadTime = firstUploadTime;
    }

    public String getVehicleActionId() {
        return vehicleActionId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "UploadStatInfo{filePath='" + filePath + "', fileName='" + fileName + "', fileId='" + fileId
                + "', partId=" + partId + ", size=" + size + ", hash='" + hash + "', mobile='" + mobile
                + "', senderId='" + senderId + "', firstUploadTime=" + firstUploadTime + '}';
    }
}
