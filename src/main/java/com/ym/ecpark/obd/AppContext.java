package com.ym.ecpark.obd;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.garnotro.DialogManager;
import com.ym.ecpark.common.log.manager.LogConfig;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.stat.helper.YmStatConfig;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.log.uploader.LogUpLoadManager;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.obd.manager.AppFrontBackHelper;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.router.ext.InterceptorAdapter;
import com.ym.ecpark.router.ext.NativeCustomFilter;
import com.ym.ecpark.router.ext.NativeParser;
import com.ym.ecpark.router.ext.WebAdapter;
import com.ym.ecpark.router.ext.WebValidator;

/**
 * 应用的 Application：保存全局状态（前后台、屏幕尺寸、接口地址和版本、锁屏状态），
 * 并在启动时完成路由等初始化。
 */
public class AppContext extends Application {

    private static AppContext sInstance;

    /**
     * 应用是否处于前台，由 AppFrontBackHelper 的回调维护
     */
    public static volatile boolean isForeground = false;
    /**
     * 接口版本号，测试页可修改（保存在 "api_version"），默认 9.2
     */
    public static String mApiVersion = "9.2";
    /**
     * 接口域名，测试页可修改（保存在 "base_url"），默认 InterfaceParameters.TRANS_HTTP_URL
     */
    public static String mBaseUrl;
    public static int sdkInt = Build.VERSION.SDK_INT;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * 进程启动时间，欢迎页据此保证无广告时约展示 3 秒
     */
    public static long launchTime;
    public static boolean debugMode = false;
    /**
     * 渠道号
     */
    public static int channel = 2;

    /**
     * 一键登录 SDK 是否初始化成功（由 PermissionInitChecker 设置）
     */
    public boolean isOneKeyLoginInitSuccess = false;

    /**
     * 手势锁页面是否正在显示
     */
    private boolean mLockShowing = false;
    /**
     * 最近一次切到后台的时间，0 表示无效（未切到后台或已解锁）
     */
    private long mBackgroundTime = 0;

    private final AppFrontBackHelper mFrontBackHelper = new AppFrontBackHelper();

    public static AppContext getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        launchTime = System.currentTimeMillis();
        debugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        String baseUrl = CommSharePreferenceUtil.getInstance().getString("base_url");
        mBaseUrl = TextUtils.isEmpty(baseUrl) ? InterfaceParameters.TRANS_HTTP_URL : baseUrl;
        String apiVersion = CommSharePreferenceUtil.getInstance().getString("api_version");
        if (!TextUtils.isEmpty(apiVersion)) {
            mApiVersion = apiVersion;
        }
        // 测试页切换的域名和版本号用于之后的所有请求
        InterfaceParameters.TRANS_HTTP_URL = mBaseUrl;
        InterfaceParameters.TRANS_PARAM_V = mApiVersion;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        mFrontBackHelper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                isForeground = true;
            }

            @Override
            public void onBackground() {
                isForeground = false;
                mBackgroundTime = System.currentTimeMillis();
            }
        });

        DialogManager.getInstance().registerActivityLifecycle(this);
        YmStatHelper.getInstance().init(new YmStatConfig.StatConfigBuilder(this).build());
        DeepEngine.getInstance().init(this, new WebValidator(), new WebAdapter(), new NativeParser(),
                new InterceptorAdapter(), new NativeCustomFilter());
    }

    /**
     * 按当前页面的窗口读取屏幕宽高
     */
    public void getScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 初始化日志工具（同意隐私协议后调用），并启动日志上传
     */
    public static void initLogHelper(AppContext appContext) {
        if (appContext == null) {
            return;
        }
        LogConfig config = new LogConfig.LogConfigBuilder(appContext)
                .setBuildType(debugMode ? "debug" : "release")
                .setUserId(CommSharePreferenceUtil.getInstance().getString("mobile_number"))
                .create();
        LogHelper.getInstance().init(config);
        LogUpLoadManager.getInstance().start(appContext);
    }

    /**
     * 登录用户变化后，按当前手机号重新配置日志用户
     */
    public static void resolveLogHelper() {
        LogConfig current = LogHelper.getInstance().getConfig();
        if (current == null) {
            initLogHelper(sInstance);
            return;
        }
        LogConfig config = new LogConfig.LogConfigBuilder(current)
                .setUserId(CommSharePreferenceUtil.getInstance().getString("mobile_number"))
                .create();
        LogHelper.getInstance().init(config);
        LogUpLoadManager.getInstance().start(sInstance);
    }

    /**
     * 从后台回到前台、设置了手势锁且锁屏页未显示时，需要打开锁屏页
     */
    public boolean isStartLockActivity() {
        return !mLockShowing && mBackgroundTime > 0
                && CommSharePreferenceUtil.getInstance().getIsLogin()
                && CommSharePreferenceUtil.getInstance().isLock();
    }

    /**
     * 解锁成功后使后台时间失效，回到页面时不再要求解锁
     */
    public void setInvalidBackgroundTime() {
        mBackgroundTime = 0;
    }

    public boolean isLockShowing() {
        return mLockShowing;
    }

    public void setLockShowing(boolean lockShowing) {
        mLockShowing = lockShowing;
    }
}
