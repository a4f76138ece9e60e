package com.bririrex.app.sdk.bz.statistic.model;

/**
 * 统计项: 名称与编号
 */
public class StatisticConstant {

    /** 次数统计项 */
    public enum STATISTIC_COUNT_INFO {
        MAIN_FUNCTION_PREVIEW("main_function_preview", 1001),
        MAIN_FUNCTION_PLAYBACK("main_function_playback", 1002),
        MAIN_FUNCTION_PREVIEW_PHONE("main_function_preview_phone", 1003),
        MAIN_FUNCTION_PREVIEW_PHONE_SUCCESS("main_function_preview_phone_success", 1004),
        MAIN_FUNCTION_DOWNLOAD_PHONE("main_function_download_phone", 1005),
        MAIN_FUNCTION_DOWNLOAD_VIDEO("main_function_download_video", 1006),
        MAIN_FUNCTION_DOWNLOAD_VIDEO_START("main_function_download_video_start", 1007),
        MAIN_FUNCTION_DOWNLOAD_VIDEO_END("main_function_download_video_end", 1008),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_1("main_function_video_download_during_1", 1009),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_2("main_function_video_download_during_2", 1010),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_3("main_function_video_download_during_3", 1011),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_4("main_function_video_download_during_4", 1012),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_5("main_function_video_download_during_5", 1013),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_6("main_function_video_download_during_6", 1014),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_7("main_function_video_download_during_7", 1015),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_8("main_function_video_download_during_8", 1016),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_9("main_function_video_download_during_9", 1017),
        MAIN_FUNCTION_VIDEO_DOWNLOAD_DURING_10("main_function_video_download_during_10", 1018),
        MAIN_FUNCTION_CUT("main_function_cut", 1019),
        MAIN_FUNCTION_PLAYBACK_CUT("main_function_playback_cut", 1020),
        MAIN_FUNCTION_PLAYBACK_CUT_SUCCESS("main_function_playback_cut_success", 1021),
        MAIN_FUNCTION_EDIT_VIDEO("main_function_edit_video", 1022),
        MAIN_FUNCTION_EDIT_VIDEO_SUCCESS("main_function_edit_video_success", 1023),
        MAIN_FUNCTION_EDIT_SHARE_NUM("main_function_edit_share_num", 1024),
        MAIN_FUNCTION_MUSIC_OVERLAY("main_function_music_overlay", 1025),
        MAIN_FUNCTION_DATA_OVERLAY("main_function_data_overlay", 1026),
        MAIN_FUNCTION_SHARE_WECHAT_BEFORE("main_function_share_wechat_before", 1027),
        MAIN_FUNCTION_SHARE_QQ_BEFORE("main_function_share_qq_before", 1028),
        MAIN_FUNCTION_SHARE_WEIBO_BEFORE("main_function_share_weibo_before", 1029),
        MAIN_FUNCTION_SHARE_OTHER_BEFORE("main_function_share_other_before", 1030),
        MAIN_FUNCTION_SHARE_ONROAD_BEFORE("main_function_share_onroad_before", 1031),
        REMOTE_PREVIEW_SUCCESS("remote_preview_success", 1032),
        REMOTE_TAKE_PICTURE("remote_take_picture", 1033),
        REMOTE_TAKE_PICTURE_SUCCESS("remote_take_picture_success", 1034),
        COMMUNITY_DOWNLOAD_VIDEO("community_download_video", 1035),
        COMMUNITY_ATTENTION("community_attention", 1036),
        CAMERA_CONNECT_COUNT("camera_connect_count", 1037),
        OTHER_ONLINE_TIME("other_online_time", 1038),
        OTHER_SETUP_TIME("other_setup_time", 1039);

        public String name;
        public final int code;

        STATISTIC_COUNT_INFO(String name, int code) {
            this.name = name;
            this.code = code;
        }

        /** 同一统计项按名称区分(如按设备型号) */
        public void setStatisticName(String name) {
            this.name = name;
        }
    }

    /** 设置状态统计项 */
    public enum STATISTIC_STATUS_INFO {
        APP_TRAVEL_DATA_STORAGE("app_travel_data_storage", 2001),
        APP_AUTO_DOWNLOAD_PHOTOS("app_auto_download_photos", 2002),
        APP_STORAGE_MANAGEMENT("app_storage_management", 2003),
        DEV_RECORDING_SESSION("dev_recording_session", 2004),
        DEV_PARKING_MONITORING("dev_parking_monitoring", 2005),
        DEV_PHOTOGRAPHY_MODE("dev_photography_mode", 2006),
        DEV_BOOTPROMPT_TONE("dev_bootprompt_tone", 2007),
        DEV_TIME_WATERMARK("dev_time_watermark", 2008),
        DEV_CAMERA_RELATED_VIDEO("dev_camera_related_video", 2009),
        DEV_CAMERA_RELATED_TIME("dev_camera_related_time", 2010);

        public final String name;
        public final int code;

        STATISTIC_STATUS_INFO(String name, int code) {
            this.name = name;
            this.code = code;
        }
    }

    /** 开关状态的统计值 */
    public enum STATUS_ON_OFF {
        ON("1"), OFF("0"), NOT_SUPPORT("-1");

        public final String value;

        STATUS_ON_OFF(String value) {
            this.value = value;
        }
    }

    /** 显示模式的统计值 */
    public enum STATUS_DISPLAY_MODE {
        FULL_SCREEN("1"), BLUE_CINEMA("2"), NOT_SUPPORT_SETTING("-1");

        public final String value;

        STATUS_DISPLAY_MODE(String value) {
            this.value = value;
        }
    }
}
