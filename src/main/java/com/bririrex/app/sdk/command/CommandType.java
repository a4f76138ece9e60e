/*
 * Lists every request the SDK can send, each constant carrying a group number, an API name and a
 * custom query string. RemoteOperator passes the group, together with the device type, to
 * MessageServiceFactory to pick the CommandExecutor. That executor then receives the constant
 * itself to build the request and handle the reply. Initializing the enum also sets the shared
 * CommandConfig.cmdPath, so the first use of any constant fixes that path.
 */
package com.bririrex.app.sdk.command;

import com.bririrex.app.sdk.transport.config.CommandConfig;

/**
 * api命令类型
 */
public enum CommandType {
    /**
     * Built by the two-argument constructor, so customCmd is the empty string rather than null.
     */
    MAIL_CMD(4, "API_GetMailboxData"),

    /* 状态查询命令 */
    G_DEV_TYPE(1, "query_devinfo", "query_devinfo"),

    DEV_LOGIN_AUTH(1, "API_RequestCertificate", ""),
    DEV_LOGIN_MODIFY_AUTH_USER(1, "API_AuthModify", "custom=1&cmd=3003&str="),
    DEV_LOGIN_MODIFY_AUTH_PWD(1, "API_AuthModify", "custom=1&cmd=3004&str="),
    DEV_LOGIN_SESSION_REQ(1, "API_RequestSessionID", "custom=1&cmd=3023"),//请求session
    DEV_ROUTER_AUTH_SET(1, "API_SetRouterAuth", ""),//设置路由器配置
    DEV_ROUTER_STATUS_QUERY(1, "API_GetRouterStatus", ""),//查询路由器配置
    DEV_LOGOUT(1, "API_Logout", ""),
    /**
     * Carries only a custom string with an empty API name, as do the other constants below that
     * pass "" first.
     */
    DEV_HEARTBEAT(1, "", "custom=1&cmd=3016"),
	DEV_GET_BASE_INFO(1, "API_GetBaseInfo", "custom=1&cmd=3014"),
	DEV_GET_POST_CAM_BASE_INFO(1, "API_GetRearCamBaseInfo", ""),
    DEV_GET_MODULE_STATE(1, "API_GetModuleState", ""),//获取模块状态
    DEV_REBOOT(1, "API_Reboot", ""),
    DEV_REBOOT_WIFI(1, "API_RestartWifi", "custom=1&cmd=3018"),
    DEV_GENERAL_QUERY_PARAM(1, "API_GeneralQuery", ""),//查询通用参数
    DEV_REALEASE_ASSOCIATION_OPT(1, "API_UnbindWifiNetWork", ""),//解除关联操作
    DEV_GET_BSSID_CARMERA(1, "API_GetWifiNetWorkInfo", ""),//获取bssid
    DEV_GET_REAR_CAM_CONNECT_INFO(1, "API_GetRearCamConnectInfo", ""),//获取关联的后明相机的相关信息
    DEV_GENERAL_SAVE_PARAM(1, "API_GeneralSave", ""),
    DEV_SPERAKER_TURN(1, "API_SpeakerTurn", ""),//检查语音开关是否可用
    DEV_SEND_MD5_CODE(1, "API_UpdFileMd5", ""),//传当前文件传送的命令
    /**
     * Shares its API name with DEV_SEND_MD5_CODE; only the constant itself, which executors
     * receive, tells the two apart.
     */
    DEV_SEND_MD5_CODE_FOR_DEPART(1, "API_UpdFileMd5", ""),
    DEV_SEND_UPDATE_CMD(1, "", "custom=1&cmd=3013"),//传发起固件更新命令
    /**
     * Same API name as DEV_GENERAL_SAVE_PARAM; the constant identity is what distinguishes them.
     */
    DEV_SEND_PHONE_IMEI(1, "API_GeneralSave", ""),//传发送手机IMEI号
    DEV_SEND_LOGON_INFO(1, "API_SetLogonInfo", ""),//传发送手机报警短信
    DEV_SDCARD_FORMAT(1, "API_MmcFormat", "custom=1&cmd=3010&par=1"),//SD卡格式化
    DEV_SUPER_DOWNLOAD(1, "API_SuperDownload", ""),
    /**
     * Carries neither an API name nor a custom string.
     */
    DEV_STOP_CAMERA_UPLOAD_VIDEO(1, "", ""),

    //APP下载视频停止响应
    DEV_STOP_DOWNLOAD_PROGRESS(1, "APP_StopDownload", ""),

    SETTING_ButtonMatch(1, "API_ButtonMatch", ""),

    DEV_QUERY_RUN_TIME(1, "API_GeneralQuery", ""),//查看设备运行时间
    DEV_QUERY_TrackInfo(1, "API_TrackInfoQuery", ""),//查看轨迹信息
    DEV_GET_STORAGE_INFO(1, "API_GetStorageInfo", ""),//查找存储信息
    DEV_GetLogonInfo(1, "API_GetLogonRecord", ""),//查找SIM卡短信记录

    /**
     * The custom strings in this block end at an empty par= value, so the setting itself is not
     * stored in the constant.
     */
    DEV_MIC_SWITCH(1, "", "custom=1&cmd=2007&par="),// 摄录视频时的麦克风开关
    DEV_DATA_IMPRINT_SWITCH(1, "", "custom=1&cmd=2008&par="),// 视频录制时的时间戳标记开关
    DEV_AUTO_RECODE_SWITCH(1, "", "custom=1&cmd=2012&par="),// 设置自动录制开关
    DEV_MOTION_DET_SWITCH(1, "", "custom=1&cmd=2006&par="),// 设置行车记录仪动移检测检测开关
    DEV_WDR_SWITCH(1, "", "custom=1&cmd=2004&par="),// 设备高清模式/宽动态监控模式

    DEV_RESET_FACTORY(1, "", "custom=1&cmd=3011"),
    DEV_GET_VERSION(1, "", "custom=1&cmd=3012"),// 获取设备固件版本信息
    DEV_SET_DATE(1, "API_SyncDate", "custom=1&cmd=3005&str="),
    DEV_SET_TIME(1, "", "custom=1&cmd=3006&str="),
    DEV_SET_TVMODE(1, "", "custom=1&cmd=3009&par="),// 设置实时视频输出模式

    DEV_SET_RECORD_INTERVAL_TIME(1, "", "custom=1&cmd=2003&par="),// 分段视频参数

    API_GetStorageInfo(1, "API_GetStorageInfo", ""),

    API_GetGpsStarAlmanac(1, "API_GetGpsStarAlmanac", ""),//获取星历参数

    
    DEV_SET_GSENSOR_SENSITIVITY(1, "", "custom=1&cmd=2011&par="),

    DEV_GET_BATTERY_STATUS(1, "", "custom=1&cmd=3019"),//获取电池电量
    DEV_S3_BUCKET_AUTH_SET(1, "API_S3_AuthSet", ""),//设置S3云bucket信息
    DEV_S3_BUCKET_AUTH_GET(1, "API_S3_AuthGet", ""),//查询S3云bruket信息
    DEV_SDCARD_STATUS_QUERY(1, "", "custom=1&cmd=3024"),//查询Sdcard状态
    DEV_QUERY_UPDATE_SOURCE(1, "", "custom=1&cmd=3025"),//查询固件更新源
    DEV_QUERY_UPDATE_UPLOAD_URL(1, "", "custom=1&cmd=3026"),//查询固件更新地址
    DEV_SET_UUID(1, "API_SetUuid", ""),
    DEV_RECORD_STATUS_QUERY(1, "", "custom=1&cmd=2016"),//查询录制状态
    DEV_GET_CAM_WIFI_CAPACITY(1, "API_GetCamWifiCapacity", ""),//后明Wi-Fi能力获取
    DEV_GET_WIFI_NETWORK_INFO(1, "API_GetWifiNetWorkInfo", ""),//后明Wi-Fi连接信息
    DEV_UNBIND_WIFI_NETWORK(1, "API_UnbindWifiNetWork", ""),//后明Wi-Fi解除WiFi连接操作
    DEV_GET_SIM_STATE(1, "API_GetCamSimState", ""),//获取设备Sim卡状态
    DEV_GET_4G_CAMERA_STATUS(1, "API_GetCameraState", ""),//查询后明4G状态
    DEV_SET_SIM_STATE(1, "API_SetCamSimState", ""),//设置Sim卡状态
    /**
     * Same API name as DEV_SET_SIM_STATE; only the constant differs.
     */
    DEV_PAUSE_SIMCARD_STATE(1, "API_SetCamSimState", ""),//设置sim卡状态为暂停
    DEV_GET_SIM_FLOW_INFO(1, "API_QueryFlow", ""),//查询SIM卡流量
    DEV_GET_TEST_DATE(1, "API_GetTestdate", ""),//获取测试服务器时间
    DEV_QUERY_VOD_STATUS_INFO(1, "API_GetTopvdnStat", ""),//获取视频点播状态信息
    DEV_STOP_VOD_LIVE_ACTION(1, "API_StopTopvdnLive", ""),//停止视频点播
    DEV_OPR_CALLREQUEST_ACTION(1, "API_SetTopvdnMediaCallQeq", ""),//视频点播，控制呼叫中心命令
    DEV_QUERY_NET_DATA_INFO(1, "API_GetDataNetInfo", ""),//查看移动网络下网络数据
    DEV_QUERY_PARKING_EVENT_LIST(1, "APP_ParkingEventListReq", ""),//查询停车事件文件列表
    DEV_CLEAR_PATKING_EVENT_LIST(1, "APP_ParkingEventListClear", ""),//清除停车事件标识
    RES_GET_EACH_FILE_SIZE(1, "API_GetEachFileSize", ""),//获取文件大小
    RES_GET_EVENT_NUM_FOR_STATIS(1, "APP_EventListReq", ""),
    RES_GET_GPS_GSENSOR_REFRESH(1, "API_GpsGsensorRefresh", ""),
    DEV_GET_AUTHQUERY(1, "API_AuthQuery ", ""),//前明查询授权码
    DEV_GET_BANMASYNC(1, "API_BanMaSync", ""),//发送验证app客户端软件授权的请求
    DEV_GET_BANMAUNBIND(1, "API_BanMaUnbind", ""),//取消app客户端软件授权的请求

    /**
     * Uses the one-argument constructor, so apiName and customCmd stay null, unlike the constants
     * built with empty strings.
     */
    SERVER_LOGOUT(4),    /* 直播命令 */

    LIVE_VIDEO_CAP_SET(3, "APP_AvCapSet", ""),
    LIVE_VIDEO_CAP_REQ(3, "APP_AvCapReq", ""),
    LIVE_MODE_QUERY(3, "API_PlayModeQuery", ""),
    LIVE_CAMERACAPTURE(3, "API_CameraCapture", "custom=1&cmd=1001"),
    LIVE_LIVE_CTRL(3, "", "custom=1&cmd=2015&par="),

    /* 回放命令 */
    PLAYBACK_FILE_LIST_QUERY(3, "APP_PlaybackListReq", ""),
    PLAYBACK_FILE_LIST_QUERY_POST_CAM(3, "APP_PlaybackListReq_RearCam", ""),
    PLAYBACK_LIVE_SWITCH(3, "APP_PlaybackLiveSwitch", ""),
    // 保护文件(event和parking)，包括上锁和解锁
    SET_VIDEO_LOCK(3, "API_SetLockFile", ""),
    QUERY_VIDEO_LOCK_LIST(3, "APP_LockedListReq", ""),// 保护文件列表
    SET_CAPTURE_SIZE(3, "", "custom=1&cmd=1002&par="),// 拍照尺寸
    SET_RECORD_SIZE(3, "", "custom=1&cmd=2002&par="),
    SET_LIVE_SIZE(3, "", "custom=1&cmd=2010&par="),// 直播实时视频的分辨率的设置

    PLAY_MODE_SWITCH(3, "", "custom=1&cmd=3001&par="),// 播放模式切换
    VIDEO_RECORD_OPT(3, "API_RecordOpt", "custom=1&cmd=2001&par="),

    VIDEO_RECORD_SETCLIPREGION(3, "API_SetClipRegion", ""),
    //前明视频截取
    VIDEO_RECORD_GETCLIPREGION(3, "API_GetClipRegion", ""),

    /* GPS 轨迹 */
    /* 回传gps轨迹信息 */
    GPS_STATE_QUERY(5, "API_GetGpsState", ""),
    GPS_SET_PACKBACK_FILE(5, "API_SetGpsDownloadInfo", ""),
    GPS_SET_TrackDivideTime(5, "API_TrackDivideTime", ""),
    GPS_FILE_TAR_QUERY(5, "API_GpsFileListReq", ""),
    GSENSOR_FILE_TAR_QUERY(5, "API_GsensorFileListReq", ""),
    //后明查询轨迹文件列表
    TRACK_FILES_QUERY(5, "API_TrackList", ""),

    /* 事件 */
    // 删除事件上关联的文件信息
    RES_EVENT_DEL(2, "APP_DeleteEvent", "custom=1&cmd=4003&str="),
    RES_EVENT_QUERY(2, "APP_EventListReq","custom=1&cmd=3015"),
    /**
     * Same API name and custom string as DEV_GET_BASE_INFO, but it is looked up in
     * MessageServiceFactory under group 6 instead of 1.
     */
    HOSTSPOT_GET_BASE_INFO(6, "API_GetBaseInfo", "custom=1&cmd=3014"),
    /**
     * Differs from RES_EVENT_QUERY only in its API name; both use custom command 3015.
     */
    RES_EVENT_QUERY_REAR(2, "APP_EventListReq_RearCam", "custom=1&cmd=3015"),

    ;


    // 命令所属组
    public int     group;
    /**
     * Public and not final: each constant is one shared instance, so assigning apiName or
     * customCmd changes it for every holder of that constant.
     */
    public String apiName;
    public String customCmd;

    /**
     * The group decides which executor RemoteOperator asks MessageServiceFactory for.
     */
    CommandType(int group, String name, String custom) {
        this.group = group;
        apiName = name;
        customCmd = custom;
    }

    /**
     * customCmd becomes the empty string, matching the constants that pass an empty custom string
     * explicitly.
     */
    CommandType(int group, String name) {
        this.group = group;
        apiName = name;
        customCmd = "";
    }

    /**
     * 没有命令的定义
     * 
     * @param group
     */
    CommandType(int group) {
        // Only group is set; apiName and customCmd keep their default null.
        this.group = group;
    }

    // 每个命令构造时设置命令请求路径
    {
        // This instance initializer runs once per constant while the enum is initialized, before
        // each constructor body. The static path is therefore rewritten with the same value for
        // every constant, and it is set once any constant has been touched.
        CommandConfig.cmdPath = "/vcam/cmd.cgi?cmd=";
    }
}
