/*
 * Plain settings record that ConfigMgr persists as one row, and its constructor supplies the
 * defaults for a fresh install.
 */
package com.bririrex.app.sdk.config.model;

import com.bririrex.app.sdk.SdkConfig;

public class VConfig {
    public int id;
    
    public String language;
    
    public String country;
    
    public boolean autoDownFileOnWifi;
    
    /**
     * 程序后台运行时，下载文件
     * */
    public boolean autoDownFileOnBgRun;
    /** 是否显示是否视频播放对话框 */
    public boolean showPlayerDial;
    /**
     * 程序存储空间
     * */
    public long appStorageSize;
    /**
     * 程序存储路径
     * */
    public String appStoragePath;
    
    /**
     * 是否下载全画质文件
     * */
    public boolean downFull1080p;
    /**
     * 是否支持硬解码，默认值 -1
     * */
    public int supportNativePlay;
    /**
     * 是否支持缩略图，默认值 false，不支持，true:支持
     * */
    public boolean supportThumb;
    /**
     * 程序使用次数
     * */
    public int appUseTimes;
    
    /** 崩溃次数 */
    public int crashNum;
    
    /** 自动控制WIFI */
    public boolean autoWifiCtrl;
    
    /** 是否允许自动下载 */
    public boolean autoDownFile;
    
    /** 备份时是否允许自动下载 */
    public boolean autoDownFileBackup;
    
    /** 适配小米路由器的wifi连接方式 */
    public boolean isAdptMiWifi;

    public String sdkKey;

    public VConfig() {
        // A new, unsaved object has id -1.
        id = -1;
        language = null;
        country = null;
        // The Wi-Fi auto-download default comes from SdkConfig rather than a literal.
        autoDownFileOnWifi = SdkConfig.defaultAutoDownOnWifi;
        autoDownFileOnBgRun = false;
        showPlayerDial = true;
        appStorageSize = 500;
        appStoragePath = null;
        downFull1080p = false;
        // -1 means the capability has not been decided yet.
        supportNativePlay = -1;
        supportThumb = false;
        appUseTimes = 0;
        crashNum = 0;
        autoWifiCtrl = true;
        // The two defaults differ, so isAutoDownFileEnabled depends on the online check until
        // setAutoDownFile makes them equal.
        autoDownFile = true;
        autoDownFileBackup = false;
    }
    
    @Override
	public String toString() {
		// autoDownFile, autoDownFileBackup, isAdptMiWifi and sdkKey are not printed.
		return "VConfig [id=" + id + ", language=" + language + ", country=" + country + ", isAutoDownFileOnWifi="
				+ autoDownFileOnWifi + ", isAutoDownFileOnBgRun=" + autoDownFileOnBgRun + ", isShwoPlayerDial="
				+ showPlayerDial + ", appStorageSize=" + appStorageSize + ", appStoragePath=" + appStoragePath
				+ ", isDownFull1080p=" + downFull1080p + ", isSupportNativePlay=" + supportNativePlay
				+ ", isSupportThumb=" + supportThumb + ", appUseTimes=" + appUseTimes
				+ ", crashNum=" + crashNum + ", autoWifiCtrl=" + autoWifiCtrl + "]";
	}
}
