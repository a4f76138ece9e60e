/*
 * Appends tagged log lines to text files on one background HandlerThread, and deletes date folders
 * older than the configured number of days. start() must run first: while the background handler
 * is null, writeLog and clearOverdueLog return without doing anything. Each write reads the
 * current LogConfig from LogHelper and builds the folder rootPath/buildType/yyyyMMdd/userId/. It
 * picks the file named tag_versionName_versionCode_N.txt, whose current name is remembered in
 * preferences, and rolls over to N+1 when the file nears the size limit. Clear results go to the
 * listener on the main thread.
 */
package com.ym.ecpark.common.log.local;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.common.log.manager.LogConfig;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.log.utils.LogDateUtil;
import com.ym.ecpark.common.log.utils.LogFileUtil;
import com.ym.ecpark.common.log.utils.LogPreferencesUtil;
import com.ym.ecpark.common.log.utils.LogSystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YmLocalLog implements ILocalLog {
    /**
     * Created by start() and cleared by stop(); while it is null, writes and clears are dropped.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Delivers clear callbacks on the main looper, whichever thread did the work.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private String mVersionName;
    private int mVersionCode;
    /**
     * Built lazily on the first new file and reused for every later file, so a later change to the
     * header postfix is not picked up.
     */
    private String mHeaderString;

    public YmLocalLog(Context context) {
        mContext = context;
        // Cached once and used both in file names and in the preference key.
        mVersionCode = LogSystemUtil.getVersionCode(context);
        mVersionName = LogSystemUtil.getVersionName(mContext);
    }

    @Override
    public void writeLog(final String tag, final String message) {
        // Reads the field into a local once, so the null check and the post use the same handler
        // even if stop() clears the field in between.
        Handler handler = mHandler;
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message) || handler == null) {
            return;
        }
        // All writes run on the single log thread in the order they were posted, so appends to one
        // file never overlap.
        handler.post(new Runnable() {
            @Override
            public void run() {
                writeLocalLog(tag, message);
            }
        });
    }

    /**
     * Example: rootPath "/cache/log/", build type "release" and user "not_login" give
     * "/cache/log/release/<yyyyMMdd>/not_login/". No separator is added after rootPath, so it must
     * already end with one, as createFilePath makes it.
     */
    private String getLogPath(LogConfig config, String rootPath) {
        if (config == null || TextUtils.isEmpty(rootPath)) {
            return null;
        }
        return new StringBuffer()
                .append(rootPath)
                .append(config.getBuildType())
                .append(File.separator)
                .append(getDateString())
                .append(File.separator)
                .append(config.getUserId())
                .append(File.separator)
                .toString();
    }

    /**
     * Parent of the per-day folders, which clearOverdueLog scans.
     */
    private String getLogDatePath(LogConfig config, String rootPath) {
        if (config == null || TextUtils.isEmpty(rootPath)) {
            return null;
        }
        return new StringBuffer()
                .append(rootPath)
                .append(config.getBuildType())
                .append(File.separator)
                .toString();
    }

    private void writeLocalLog(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        LogConfig config = LogHelper.getInstance().getConfig();
        if (config == null) {
            return;
        }
        String rootPath = config.getRootPath();
        if (TextUtils.isEmpty(rootPath)) {
            return;
        }
        String logPath = getLogPath(config, rootPath);
        /***************获取version中name+code对应的文件检索名**************/
        String key = tag + "_" + mVersionName + "_" + mVersionCode;
        // With nothing stored yet, the name starts at index 0.
        String fileNameSuffix = (String) LogPreferencesUtil.get(config.getContext(), key, "");
        if (TextUtils.isEmpty(fileNameSuffix)) {
            fileNameSuffix = tag + "_" + mVersionName + "_" + mVersionCode + "_0.txt";
        }
        /*********************write file**********************/
        File fileLog = null;
        boolean isExist = false;
        StringBuffer logMessageBuffer = new StringBuffer();
        //此时未任何新的对应版本号的日志创建，直接使用此前的
        fileLog = new File(logPath, fileNameSuffix);
        if (LogFileUtil.isExist(fileLog)) {
            isExist = true;
            // A length of -1 means the size could not be read, so the message is dropped.
            long length = LogFileUtil.getFileLength(fileLog);
            if (length == -1) {//长度获取失败，不允许创建
                return;
            }
            //判断长度是否超出限制
            if ((length + message.length() + 100 * 1024) >= config.getFileLengthLimit()) {
                //超出创建新的文件
                //获取索引号
                int index = getFileIndex(fileNameSuffix);
                if (index == -1) {
                    return;
                }
                fileNameSuffix = tag + "_" + mVersionName + "_" + mVersionCode + "_" + (index + 1) + ".txt";
                isExist = false;
            }
        }
        // A new file is created, its name is saved as the current one for this key, and the header
        // goes before the first line.
        if (!isExist) {
            fileLog = LogFileUtil.createFile(logPath, fileNameSuffix);
            if (fileLog == null) {
                return;
            }
            //更新对应的name和code关联的文件信息
            LogPreferencesUtil.put(config.getContext(), key, fileNameSuffix);
            if (TextUtils.isEmpty(mHeaderString)) {
                mHeaderString = createFileHeader();
            }
            //如果是新创的文件，需要拼接一些基础数据
            logMessageBuffer.append(mHeaderString);
        }
        // Line format: the optional header, then "yyyy-MM-dd HH:mm:ss:", the message and a
        // newline.
        String logString = logMessageBuffer
                .append(getTimeString())
                .append(":")
                .append(message)
                .append("\n")
                .toString();
        // The header, timestamp and newline are encrypted together with the message, and each call
        // is encrypted on its own before being appended.
        if (config.isNeedEncrypt() && config.getEncryption() != null) {
            logString = config.getEncryption().encrypt(logString);
        }
        writeFile(fileLog, logString);
    }

    /**
     * 获取文件的索引位置
     */
    private int getFileIndex(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return -1;
        }
        int index = -1;
        int lastIndex = fileName.lastIndexOf(".");
        if (lastIndex >= 0 && lastIndex < fileName.length()) {
            String key = fileName.substring(0, lastIndex);
            if (TextUtils.isEmpty(key)) {
                return index;
            }
            String[] sections = key.split("_");
            if (sections != null && sections.length >= 1) {
                String indexString = sections[sections.length - 1];
                if (TextUtils.isEmpty(indexString)) {
                    return index;
                }
                try {
                    index = Integer.parseInt(indexString);
                } catch (Exception e) {
                }
            }
        }
        return index;
    }

    /**
     * Appends only to a file that already exists, encoded as UTF-8. IO errors are printed and the
     * message is lost.
     */
    private void writeFile(File file, String message) {
        if (file == null || TextUtils.isEmpty(message)) {
            return;
        }
        //文件不存在直接不允许写
        if (!file.exists()) {
            return;
        }
        try {
            // The second argument opens the file in append mode, so earlier lines are kept.
            FileOutputStream outputStream = new FileOutputStream(file, true);
            try {
                byte[] bytes = message.getBytes("UTF-8");
                outputStream.write(bytes);
            } finally {
                //因为此处是一条一条写的，所以一定要close()
                //否则部分数据会乱码
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志输出的时间
     */
    private String getTimeString() {
        // Falls back to "no_time" when formatting throws or returns empty.
        try {
            Date date = new Date(System.currentTimeMillis());
            String dateString = LogDateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
            if (!TextUtils.isEmpty(dateString)) {
                return dateString;
            }
        } catch (Exception e) {
        }
        return "no_time";
    }

    /**
     * One header line holds device model, system version, app version name and code, plus the
     * config's postfix if one is set; a dashed separator line follows.
     */
    private String createFileHeader() {
        StringBuffer builder = new StringBuffer();
        builder.append("model:");
        builder.append(LogSystemUtil.geMobileVersion());
        builder.append(" ");
        builder.append(",systemVersion:");
        builder.append(LogSystemUtil.getSystemVersion());
        builder.append(" ");
        builder.append(",versionName:");
        builder.append(LogSystemUtil.getVersionName(mContext));
        builder.append(", versionCode:");
        builder.append(LogSystemUtil.getVersionCode(mContext));
        LogConfig config = LogHelper.getInstance().getConfig();
        if (config != null && !TextUtils.isEmpty(config.getFileHeaderPostfix())) {
            builder.append(",");
            builder.append(config.getFileHeaderPostfix());
        }
        builder.append("\n");
        builder.append("---------------------------------");
        builder.append("\n");
        return builder.toString();
    }

    /**
     * Posted to the same log thread as the writes, so it never runs while a write is in progress.
     */
    @Override
    public void clearOverdueLog(final OnLogClearListener listener) {
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogConfig config = LogHelper.getInstance().getConfig();
                if (config == null) {
                    notifyClearFailed(listener);
                    return;
                }
                String rootPath = config.getRootPath();
                if (TextUtils.isEmpty(rootPath)) {
                    notifyClearFailed(listener);
                    return;
                }
                //获取本地日志的根目录
                String localPath = getLogDatePath(config, rootPath);
                File localFile = new File(localPath);
                if (!localFile.exists()) {
                    notifyClearFailed(listener);
                    return;
                }
                //判断是文件还是文件夹
                if (!localFile.isDirectory()) {
                    notifyClearFailed(listener);
                    return;
                }
                File[] dateDirs = localFile.listFiles();
                if (dateDirs == null || dateDirs.length < 1) {//不存在日志目录
                    notifyClearFailed(listener);
                    return;
                }
                //当前时间
                long currentTime = System.currentTimeMillis();
                //生命期限
                long deathTime = config.getLogSaveDay() * 24L * 60 * 60 * 1000;
                List<File> overdueDirs = new ArrayList<>();
                for (File dateFile : dateDirs) {
                    if (!dateFile.isDirectory()) {
                        continue;
                    }
                    //获取时间
                    String dateName = dateFile.getName();
                    if (TextUtils.isEmpty(dateName)) {
                        continue;
                    }
                    // A folder counts as overdue when the current time minus the time parsed from
                    // its yyyyMMdd name exceeds the keep span; plain files in this folder are
                    // skipped.
                    long date = LogDateUtil.parseDateLong(dateName, "yyyyMMdd");
                    if ((currentTime - date) > deathTime) {
                        //此目录对应的日志文件均为过期
                        overdueDirs.add(dateFile);
                    }
                }
                // Success is reported even when nothing was old enough. Failure is reported only
                // when the folder is missing, is not a folder, or is empty.
                if (overdueDirs.isEmpty()) {
                    notifyClearSuccess(listener);
                    return;
                }
                //存在需要删除的文件
                for (File overdueFile : overdueDirs) {
                    // The delete result is not checked; success is reported after the loop either
                    // way.
                    LogFileUtil.deleteDir(overdueFile);
                }
                notifyClearSuccess(listener);
            }
        });

    }

    /**
     * A null listener is allowed; the posted task then does nothing.
     */
    private void notifyClearSuccess(final OnLogClearListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLogClearSuccess();
                }
            }
        });
    }

    private void notifyClearFailed(final OnLogClearListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Every failure cause reports the same code and message.
                    listener.onLogClearFailed(500, "内部错误");
                }
            }
        });
    }

    @Override
    public void start() {
        // Calling this again while running keeps the existing thread. The lock is on the class
        // object, so it is shared by all instances.
        if (mHandlerThread == null || mHandler == null) {
            synchronized (YmLocalLog.class) {
                if (mHandlerThread == null || mHandler == null) {
                    mHandlerThread = new HandlerThread("logThread");
                    mHandlerThread.start();
                    mHandler = new Handler(mHandlerThread.getLooper());
                }
            }
        }
    }

    @Override
    public void stop() {
        synchronized (YmLocalLog.class) {
            // Looper.quit() ends the loop without running queued messages, so writes posted but
            // not yet run are discarded.
            if (mHandlerThread != null && mHandlerThread.getLooper() != null) {
                mHandlerThread.getLooper().quit();
            }
            mHandlerThread = null;
            mHandler = null;
        }
    }

    /**
     * Falls back to a fixed folder name when formatting returns empty.
     */
    private String getDateString() {
        String date = LogDateUtil.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd");
        return TextUtils.isEmpty(date) ? "20100101" : date;
    }
}
