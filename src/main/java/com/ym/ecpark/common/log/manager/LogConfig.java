/*
 * Holds the logging settings that LogHelper and YmLocalLog read at each call. The constructor is
 * package-private, so outside code builds a config through LogConfigBuilder. Its create() fills in
 * a root path under the external cache dir, a YmLocalLog and an AesEncryption when they are
 * missing. The builder can also copy an existing config field by field, which keeps the same local
 * log instance.
 */
package com.ym.ecpark.common.log.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ym.ecpark.common.log.encrypt.AesEncryption;
import com.ym.ecpark.common.log.encrypt.IEncryption;
import com.ym.ecpark.common.log.local.ILocalLog;
import com.ym.ecpark.common.log.local.YmLocalLog;

import java.io.File;

/**
 * 日志工具配置类
 */

public class LogConfig {
    //application上下文
    private Context mContext;
    //打包渠道
    private String mBuildType;
    //标记用户ID
    private String mUserId;
    //根路径
    private String mRootPath;
    //是否开启本地日志生成
    private boolean mLocalLogEnable;
    //本地日志生成配置
    private ILocalLog mLocalLog;
    //加密规则
    private IEncryption mEncryption;
    //是否加密以保证日志的安全
    private boolean mNeedEncrypt;
    //日志保存的时间范围：天
    private int mLogSaveDay;
    //文件大小限制：B
    private long mFileLengthLimit;
    //定义那些日志不是需要输出的
    private int mLogLevel;
    //文件保存的日志输出管控
    private int mFileLogLevel;
    //当LocalLog输出时输出到Logcat
    private boolean mWriteLocalAutoConsole;
    //每个文件头部的附带信息
    private String mFileHeaderPostfix;

    /**
     * Defaults: encryption on, keep 3 days, a 2 MiB (2,097,152 byte) file limit, and logcat from
     * VERBOSE. A file level of Integer.MAX_VALUE makes LogHelper's d/i/w/e skip the file; a direct
     * writeLocalLog call still writes.
     */
    LogConfig() {
        //默认加密
        mNeedEncrypt = true;
        //3天前的自动清除
        mLogSaveDay = 3;
        //限制文件2M大小
        mFileLengthLimit = 2 * 1024 * 1024;
        //控制只有特定级别及以上才输出到logcat
        mLogLevel = Log.VERBOSE;
        //默认不在文件中输出
        mFileLogLevel = Integer.MAX_VALUE;
        //默认开启文件日志
        mLocalLogEnable = true;
        //默认不自动输出到Logcat
        mWriteLocalAutoConsole = false;
        // Both become folder names in the log path, so neither should be empty.
        mBuildType = "release";
        mUserId = "not_login";
    }

    public Context getContext() {
        return mContext;
    }

    public String getBuildType() {
        return mBuildType;
    }

    /**
     * Empty values are replaced and stored, so the user folder name is never empty.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = "not_login";
        }
        return mUserId;
    }

    public String getRootPath() {
        return mRootPath;
    }

    public ILocalLog getLocalLog() {
        return mLocalLog;
    }

    public IEncryption getEncryption() {
        return mEncryption;
    }

    public int getLogSaveDay() {
        return mLogSaveDay;
    }

    public boolean isNeedEncrypt() {
        return mNeedEncrypt;
    }

    public long getFileLengthLimit() {
        return mFileLengthLimit;
    }

    public int getLogLevel() {
        return mLogLevel;
    }

    public int getFileLogLevel() {
        return mFileLogLevel;
    }

    public boolean isLocalLogEnable() {
        return mLocalLogEnable;
    }

    public boolean isWriteLocalAutoConsole() {
        return mWriteLocalAutoConsole;
    }

    public String getFileHeaderPostfix() {
        return mFileHeaderPostfix;
    }

    @Override
    public String toString() {
        return "LogConfig{" +
                "mBuildType='" + mBuildType + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mRootPath='" + mRootPath + '\'' +
                '}';
    }

    /**
     * builder模式更方便创建和管理
     */
    public static class LogConfigBuilder {
        private LogConfig mConfig;

        /**
         * The context is later used for the cache directory, for YmLocalLog and for preferences.
         */
        public LogConfigBuilder(Context context) {
            mConfig = new LogConfig();
            mConfig.mContext = context;
        }

        /**
         * A null source leaves all defaults and a null context, so create() then cannot derive a
         * root path. The local log instance is shared, not copied, which lets LogHelper.init keep
         * it running.
         */
        public LogConfigBuilder(LogConfig config) {
            mConfig = new LogConfig();
            if (config == null) {
                return;
            }
            mConfig.mContext = config.mContext;
            mConfig.mBuildType = config.mBuildType;
            mConfig.mUserId = config.mUserId;
            mConfig.mRootPath = config.mRootPath;
            mConfig.mLocalLog = config.mLocalLog;
            mConfig.mEncryption = config.mEncryption;
            mConfig.mNeedEncrypt = config.mNeedEncrypt;
            mConfig.mLogSaveDay = config.mLogSaveDay;
            mConfig.mFileLengthLimit = config.mFileLengthLimit;
            mConfig.mLogLevel = config.mLogLevel;
            mConfig.mFileLogLevel = config.mFileLogLevel;
            mConfig.mLocalLogEnable = config.mLocalLogEnable;
            mConfig.mWriteLocalAutoConsole = config.mWriteLocalAutoConsole;
            mConfig.mFileHeaderPostfix = config.mFileHeaderPostfix;
        }

        public LogConfigBuilder setBuildType(String buildType) {
            mConfig.mBuildType = buildType;
            return this;
        }

        public LogConfigBuilder setUserId(String userId) {
            mConfig.mUserId = userId;
            return this;
        }

        public LogConfigBuilder setLogSaveDay(int day) {
            mConfig.mLogSaveDay = day;
            return this;
        }

        public LogConfigBuilder setNeedEncrypt(boolean encrypt) {
            mConfig.mNeedEncrypt = encrypt;
            return this;
        }

        public LogConfigBuilder setLogLevel(int level) {
            mConfig.mLogLevel = level;
            return this;
        }

        public LogConfigBuilder setLocalLogEnable(boolean enable) {
            mConfig.mLocalLogEnable = enable;
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after create() change a config
         * that may already be in use.
         */
        public LogConfig create() {
            //生成根目录地址
            if (TextUtils.isEmpty(mConfig.mRootPath)) {
                mConfig.mRootPath = createFilePath();
            }
            if (mConfig.mLocalLog == null) {
                // Built with the config's context, which the file writer uses for version info and
                // the device header.
                mConfig.mLocalLog = new YmLocalLog(mConfig.mContext);
            }
            if (mConfig.mEncryption == null) {
                mConfig.mEncryption = new AesEncryption();
            }
            return mConfig;
        }

        /**
         * 本地日志的根目录：外部缓存目录下的log目录
         */
        private String createFilePath() {
            // Returns null when there is no context or the external cache dir is unavailable (it
            // may be null or throw); YmLocalLog then drops all writes. The result ends with a
            // separator, which the path building in YmLocalLog relies on.
            Context context = mConfig.getContext();
            if (context == null) {
                return null;
            }
            File cacheDir = null;
            try {
                cacheDir = context.getExternalCacheDir();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cacheDir == null) {
                return null;
            }
            return cacheDir.getAbsolutePath() + File.separator + "log" + File.separator;
        }

    }

}
