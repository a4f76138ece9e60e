package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 上传到云存储的文件: 远端路径按类型分目录
 */
public class UploadInfo {
    public String remotePath;

    /** 上传类型 -> 目录: 5 gps轨迹, 7 传感器数据 */
    public static String getTypePath(int uploadType) {
        switch (uploadType) {
            case 5:
                return "track";
            case 7:
                return "sensor";
            default:
                return "other";
        }
    }
}
