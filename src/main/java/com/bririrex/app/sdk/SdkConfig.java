package com.bririrex.app.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/*******************************************************************************
 * Description: SDK 配置(编译期开关与运行期设置)
 ******************************************************************************/
public class SdkConfig {

    /** 定制版本 */
    public enum AppType {
        DDPai, DDPai_Car, Custom_NE, Custom_DOD, Custom_ami_app, Custom_jac_app, Custom_eroad, Custom_philips,
        Custom_roadeyes, Custom_tuhu_app, Custom_volvo;

        /** 可选的界面语言 (language_COUNTRY) */
        public final String[] languageTags = {"zh_CN", "en_US"};
        /** 设备型号前缀 (小写); "*" 表示其余型号不带前缀 */
        public final String[] prefixes = {"*"};
        /** 渠道名, 应用名与标记 (预览版为 "ami_app_prew") */
        public String channelName = name(), appName = name(), tag = name();

        /** 应用更新信息中的型号 */
        public String getModel() {
            return "app_" + name();
        }

        /** 双应用版本中第二个应用的型号 */
        public String getSubModel() {
            return getModel() + "_sub";
        }
    }

    /** 语言配置 */
    public static class LocaleConfig {
        public Locale defaultLocale = Locale.SIMPLIFIED_CHINESE;
    }

    public static AppType appType = AppType.Custom_ami_app;
    public static String appPackageName = "com.ym.ecpark.obd";
    public static LocaleConfig localeConfig = new LocaleConfig();
    public static Locale currentLocale = Locale.getDefault();

    // 运行期状态
    public static boolean debugMode = false;
    public static boolean offlineMode = false;
    public static boolean restricted = false;
    public static boolean iovConnected = false;
    public static boolean gpsEnabled = false;
    public static boolean ipRefreshPending = false;
    public static boolean firstDeviceConnected = false;
    public static boolean sportGuideNeeded = true;
    public static String defaultPassword = "12345678";
    /** Remove saved Wi-Fi configurations of a camera before adding its own (some phones keep stale ones). */
    public static boolean removeExistingWifiConfig = false;

    // 编译期开关
    public static boolean sdkFlag = true;
    public static boolean skipPhoneBind = true;
    public static boolean showSnapshotInFrame = false;
    public static boolean showUnsupportedHint = false;
    public static boolean lightMode = false;
    public static boolean showRxSpeed = false;
    public static boolean hideSeekPopup = false;
    public static boolean defaultAutoDownOnWifi = false;
    public static boolean httpStatsEnabled = false;
    public static boolean isDualApp = false;
    /** 默认合作方(非定制)版本: 相册页标题栏才用主题色 */
    public static boolean isDefaultPartner = false;
    public static boolean useBackupServer = false;
    public static boolean useDefaultServer = true;
    public static boolean isTestServer = false;
    public static boolean isLanTestServer = false;
    public static boolean saveErrorFiles = false;
    public static boolean regionFeatureEnabled = false;
    public static String defaultLoginName = "";
    public static String serverUpdatePre = "";
    public static String DEFAULT_SECURITY = "WPA";
    public static int defaultType = 0;
    /** 设备ssid的型号前缀 */
    public static String[] devicePrefixes = new String[]{"vYou_", "DDPai_"};

    /** 长度单位: 0 公制, 1 英制 */
    private static int lengthUnit = 0;
    private static Context context;

    public static void init(Application app) {
        context = app.getApplicationContext();
        refreshConfig();
    }

    /** 语言跟随当前配置 */
    public static void refreshConfig() {
        if (context == null) {
            return;
        }
        Configuration config = context.getResources().getConfiguration();
        if (config.locale != null) {
            currentLocale = config.locale;
        }
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isTestBuild() {
        return debugMode;
    }

    public static boolean isCustomBuild() {
        return appType != AppType.DDPai;
    }

    public static boolean isCustomSdk() {
        return true;
    }

    public static boolean isSpecialCustom() {
        return appType == AppType.Custom_NE || appType == AppType.Custom_DOD;
    }

    public static boolean isAnyCustomBrand() {
        return appType != AppType.DDPai;
    }

    public static boolean isChineseRegion() {
        return Locale.SIMPLIFIED_CHINESE.equals(currentLocale);
    }

    public static boolean isSupportedRegion() {
        return isChineseRegion();
    }

    public static boolean isPlatformEnabled() {
        return false;
    }

    public static boolean isQPlatform() {
        return false;
    }

    public static boolean isOPlatform() {
        return false;
    }

    /** 轨迹数据收集: 本应用开启连接后的征询提示 */
    public static boolean isCollectTipEnabled() {
        return true;
    }

    /** 轨迹数据收集: 本应用开启设置项 */
    public static boolean isCollectDataSupported() {
        return true;
    }

    public static boolean isShareSquareSupported() {
        return false;
    }

    public static boolean isShareAllApps() {
        return true;
    }

    public static boolean isInstagramExcluded() {
        return false;
    }

    public static boolean isWechatExcluded() {
        return false;
    }

    public static boolean isWeiboExcluded() {
        return false;
    }

    public static boolean isFixedLandscape() {
        return false;
    }

    public static boolean isFullScreenMode() {
        return false;
    }

    public static boolean isNetworkRequired() {
        return false;
    }

    public static boolean isCarMode() {
        return false;
    }

    public static boolean isCarVersion() {
        return isCarMode();
    }

    public static boolean isCarDevice() {
        return isCarMode();
    }

    public static boolean isLargeScreen() {
        return false;
    }

    public static boolean isNoMapSupport() {
        return true;
    }

    public static boolean isSimpleLabelMode() {
        return false;
    }

    public static boolean isSimplifiedUi() {
        return false;
    }

    public static boolean isSimpleLayout() {
        return false;
    }

    public static boolean isNewUiEnabled() {
        return true;
    }

    public static boolean isExtraControlsEnabled() {
        return false;
    }

    public static boolean needsUserCheck() {
        return false;
    }

    public static boolean isHardDecodeForced() {
        return false;
    }

    public static boolean isUpdateEnabled() {
        return true;
    }

    public static boolean isMediaScanEnabled() {
        return true;
    }

    public static boolean isConnCheckEnabled() {
        return true;
    }

    public static boolean keepRemoteFiles() {
        return true;
    }

    // ---- 单位 ----

    public static boolean isUnitSettingSupported() {
        return true;
    }

    public static boolean isImperialUnitSupported() {
        return true;
    }

    public static boolean isImperialUnitEnabled() {
        return lengthUnit == 1;
    }

    public static int getLengthUnit() {
        return lengthUnit;
    }

    public static void setLengthUnit(int unit) {
        lengthUnit = unit;
    }

    public static int getUnitMode() {
        return lengthUnit;
    }

    public static int getSpeedUnit() {
        return lengthUnit;
    }

    /** 公制单位 */
    public static boolean isChineseMode() {
        return lengthUnit == 0;
    }

    /** 英制单位 */
    public static boolean isEnglishMode() {
        return lengthUnit == 1;
    }
}
