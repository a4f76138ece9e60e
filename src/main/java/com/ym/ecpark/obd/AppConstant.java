package com.ym.ecpark.obd;

import com.ym.ecpark.httprequest.InterfaceParameters;

import java.io.File;

/**
 * 应用常量：本地目录、页面间传参的 key 等
 */
public class AppConstant {

    /**
     * 应用在外部存储上的根目录（不带结尾分隔符）：应用自己的外部文件目录下的 iauto360，
     * 即 AppUpdateUtil 让 DownloadManager 存放升级包（update/）的目录
     */
    public static final String FULL_NOTE_DIR = new File(AppContext.getInstance().getExternalFilesDir(null),
            "iauto360").getAbsolutePath();

    /**
     * 以下目录都以分隔符结尾，调用处直接拼接文件名
     */
    public static final String FIX_PHOTO_PATH = FULL_NOTE_DIR + "/photo/";
    public static final String AUDIO_PATH = FULL_NOTE_DIR + "/audio/";
    public static final String BROWSER_IMAGE_PATH = FULL_NOTE_DIR + "/browser/image/";
    public static final String PUSH_VOICE_PATH = FULL_NOTE_DIR + "/pushVoice/";

    /**
     * 图形验证码地址，参数依次为设备号(IMEI)和API版本号
     */
    public static final String VERIFICATION_CODE_IMAGE_URL = InterfaceParameters.TRANS_HTTP_URL
            + "password/captcha?deviceid=%s&v=%s";

    /**
     * 被挤下线（账号在其他设备登录）时置为 true
     */
    public static boolean IS_CROWDING = false;

    /**
     * 活动大厅页面间传参的 key
     */
    public static final String KEY_ACTIVITY_ID = "key_activity_id";
    public static final String KEY_ACTIVITY_TYPE = "key_activity_type";
    public static final String KEY_ACTIVITY_TITLE = "key_activity_title";
    public static final String KEY_ACTIVITY_DSCR = "key_activity_dscr";
    public static final String KEY_ACTIVITY_BT = "key_activity_bt";
    public static final String KEY_ACTIVITY_ET = "key_activity_et";
    public static final String KEY_ACTIVITY_RANKING_TYPE = "key_activity_ranking_type";
    public static final String KEY_ACTIVITY_RANKING_PAGE = "key_activity_ranking_page";
    public static final String KEY_ACTIVITY_QUERYUSERID = "key_activity_queryuserid";
}
