/*
 * Uploads a zip of the app's log directory and selected shared-preference files, only over Wi-Fi,
 * and resumes across runs. start registers a connectivity receiver once and triggers upload.
 * upload runs a worker on ThreadManager that loads or creates an UploadStatInfo record persisted
 * through LocalCache. The worker then obtains a fileId with makeFile and sends the file in
 * 524288-byte (512 KiB) parts with multiPartUpload, saving partId after each accepted part. The
 * receiver sets the shared pause flag when Wi-Fi drops, which ends the part loop. It clears the
 * flag and calls upload again when Wi-Fi returns. isUploadIng stops a second task from being
 * scheduled while one is marked running.
 */
package com.ym.ecpark.commons.log.uploader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ym.ecpark.common.log.manager.LogConfig;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ZipUtil;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.logic.user.manager.UserManager;
import com.ym.ecpark.obd.manager.CrashManager;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogUpLoadManager {

    /**
     * One instance is passed to every multiPartUpload call. The receiver flips its flag, and the
     * part loop checks it before each attempt.
     */
    private UploadPauseCallBack mUploadPauseCallBack = new UploadPauseCallBack();
    private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;
    /**
     * Set only after a successful start. A call made before login leaves it false, so a later call
     * can still start uploads.
     */
    private boolean isInit = false;

    private UploadRequest mUploadRequest;

    /**
     * Attempts per step. makeFile is called at most this many times, and one part is sent at most
     * this many times before the task gives up.
     */
    private int DEFAULT_RETRY_COUNT = 2;
    /**
     * volatile because the worker thread writes it while upload and the receiver read it from
     * other threads.
     */
    private volatile boolean isUploadIng = false;

    private LogUpLoadManager() {
        super();
    }

    /**
     * The instance is created when getInstance first touches this holder class.
     */
    private static abstract class Holder {
        private static final LogUpLoadManager sInstance = new LogUpLoadManager();
    }

    /**
     * 暂停回调,用于暂停本次上传请求
     */
    public static class UploadPauseCallBack {
        /**
         * Written by the receiver and read on the upload thread, hence volatile.
         */
        private volatile boolean isPause = false;

        public boolean isPause() {
            return isPause;
        }
    }

    public synchronized void start(AppContext appContext) {

        if (appContext == null || isInit || !CommSharePreferenceUtil.getInstance().getIsLogin()) {
            return;
        }
        //监听wifi离线和在线广播
        IntentFilter mNetworkFilter = new IntentFilter();
        //网络变化监听广播
        mNetworkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered on the given context only once, even if start runs again
        // after a failed login check.
        if (mNetworkConnectChangedReceiver == null) {
            mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
            appContext.registerReceiver(mNetworkConnectChangedReceiver, mNetworkFilter);
        }
        mUploadRequest = new UploadRequest();
        isInit = true;

        //执行上传任务
        upload(appContext);
    }

    /**
     * The flag is set before the task is scheduled, so a second call made before the worker begins
     * is also rejected.
     */
    private synchronized void upload(final Context context) {
        // 如果当前没有可用的网络就不进行上传,等重新获取到可用的网络的广播再重启上传
        if (!NetworkUtil.isWifiAvailable(context)) {
            LogHelper.getInstance().i("LogUpLoadManager:", "当前环境wifi不可用，不上传日志");
            return;
        }

        if (isUploadIng) {
            LogHelper.getInstance().i("LogUpLoadManager:", "已经在上传文件中了，不重复开启任务");
            return;
        }

        isUploadIng = true;
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                isUploadIng = true;
                LocalCache localCache = new LocalCache(UploadStatInfo.class);
                UploadStatInfo uploadStatInfo = (UploadStatInfo) localCache.get();
                // No saved record means a fresh upload: a new zip is built and a record is
                // persisted. An existing record resumes its earlier zip with its saved fileId and
                // partId.
                if (uploadStatInfo == null) {
                    String filePath = getUploadLogFile();
                    if (TextUtils.isEmpty(filePath)) {
                        LogHelper.getInstance().i("LogUpLoadManager:", "log文件为空，不上传");
                        isUploadIng = false;
                        return;
                    }
                    File uploadFile = new File(filePath);
                    if (!uploadFile.exists()) {
                        LogHelper.getInstance().i("LogUpLoadManager:", "File为空或者文件不存在");
                        isUploadIng = false;
                        return;
                    }

                    uploadStatInfo = new UploadStatInfo();
                    uploadStatInfo.setFilePath(filePath);
                    //首次上传记录下首次上传的时间
                    uploadStatInfo.setFirstUploadTime(System.currentTimeMillis());
                    uploadStatInfo.setSenderId(UserManager.getInstance().getUserId());//设置上传时候的id

                    uploadStatInfo.setMobile(UserSharePreferenceUtil.getInstance().getUserName());

                    uploadStatInfo.setSize(uploadFile.length());

                    //设置文件名称
                    int index = filePath.lastIndexOf("/");
                    if (index != -1) {
                        LogHelper.getInstance().i("LogUpLoadManager:", "裁剪后的文件名是：" + filePath.substring(index, filePath.length()));
                    }
                    // Example: for /x/zip/a.zip, lastIndexOf finds the slash before a.zip, so the
                    // stored name is /a.zip, leading slash included.
                    String fileName = index != -1 ? filePath.substring(index, filePath.length()) : filePath;
                    uploadStatInfo.setFileName(fileName);

                    //设置hash值
                    try {
                        // If hashing throws, the record is saved without a hash and the upload
                        // still goes ahead.
                        String hash = QETag.getInstance().calcETag(uploadFile);
                        uploadStatInfo.setHash(hash);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogHelper.getInstance().i("LogUpLoadManager:", "上传信息：" + uploadStatInfo.toString());

                    // The record is saved before any network call, so a pause or crash after this
                    // point resumes with the same file.
                    localCache.saveSync(uploadStatInfo);
                }

                //判断一下fileId是否存在
                if (TextUtils.isEmpty(uploadStatInfo.getFileId())) {
                    LogHelper.getInstance().i("LogUpLoadManager:", "FileId为空，开始makeFile");
                    int retryCount = 0;
                    boolean fileIdUpdate = false;
                    // With DEFAULT_RETRY_COUNT at 2, there are at most two makeFile calls. A
                    // success without a fileId, a non-success response and an exception each use
                    // up one attempt.
                    do {
                        try {
                            UpLoadResponeInfo responeInfo = mUploadRequest.makeFile(uploadStatInfo);
                            if (responeInfo.isSuccess()) {
                                LogHelper.getInstance().i("LogUpLoadManager:", "makeFile成功");
                                if (responeInfo.data != null && !TextUtils.isEmpty(responeInfo.data.optString("fileId"))) {
                                    LogHelper.getInstance().i("LogUpLoadManager:", "获取到fileId:" + responeInfo.data.optString("fileId"));
                                    uploadStatInfo.setFileId(responeInfo.data.optString("fileId"));
                                    localCache.saveSync(uploadStatInfo);
                                    fileIdUpdate = true;
                                    //跳出do while 代码块 : 成功获取到fileId
                                    break;
                                } else {
                                    LogHelper.getInstance().i("LogUpLoadManager:", "没有获取到fileId，继续makeFile");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogHelper.getInstance().i("LogUpLoadManager:", "异常，继续makeFile");
                        }
                        retryCount++;
                    } while (retryCount < DEFAULT_RETRY_COUNT);

                    // The record stays saved, so the next run retries makeFile with the same zip.
                    if (!fileIdUpdate) {
                        LogHelper.getInstance().i("LogUpLoadManager:", "服务端请求生成文件超过了重试次数，当前的网络可能有问题，不在继续上传了");
                        isUploadIng = false;
                        return;
                    }
                }
                //开始使用断点分片续传的方式上传文件
                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(new FileInputStream(uploadStatInfo.getFilePath()));
                    //bufferSize是根据分片大小决定的
                    byte[] buffer = new byte[524288];
                    int partLen = -1;
                    //需要进行跳过
                    bis.skip((uploadStatInfo.getPartId() - 1) * 524288);
                    boolean isPartSuccess = false; //是否已拿到完整文件的path
                    // Each pass reads at most one part; the final read may be shorter than the
                    // buffer.
                    loop:
                    while ((partLen = bis.read(buffer)) > -1) {
                        //说明已经读取到数据
                        byte[] uploadBuffer = new byte[partLen]; //真实大小的byte数组

                        // 将buffer的数据拷贝到真实的数组里面
                        System.arraycopy(buffer, 0, uploadBuffer, 0, partLen);

                        //执行part分片上传
                        int retryCountSlice = 0;
                        // Retries the same bytes until the part is accepted, skipped as existing,
                        // or has failed twice. If isPause is already set, nothing is sent and
                        // control falls to the pause return below.
                        while (!mUploadPauseCallBack.isPause) {
                            UpLoadResponeInfo slice = mUploadRequest.multiPartUpload(uploadBuffer, uploadStatInfo, mUploadPauseCallBack);
                            if (slice.code == 200) {
                                //说明当前分片上传成功
                                uploadStatInfo.setPartId(uploadStatInfo.getPartId() + 1);
                                localCache.saveSync(uploadStatInfo);

                                LogHelper.getInstance().i("LogUpLoadManager:", "分片上传成功:" + slice.data);
                                // A non-empty "path" in a response, or code 413 on the last part,
                                // marks the whole file as done.
                                // Only then are the file and the record deleted.
                                if(slice.data != null && !TextUtils.isEmpty(slice.data.optString("path"))) {
                                    isPartSuccess = true;
                                }
                            } else if (slice.code == 1002) {
                                //说明任务暂停了
                                LogHelper.getInstance().i("LogUpLoadManager:", "暂停了，不做后续上传了");
                                // The record keeps its partId, so the next Wi-Fi event resumes
                                // from this same part.
                                isUploadIng = false;
                                return;
                            } else if (slice.code == 503) {
                                //如果接口返回503的话，说明分片上传过期了，直接删除缓存，重新上传
                                localCache.remove();
                                LogHelper.getInstance().i("LogUpLoadManager:", "分片上传过期了，需要重新上传了");
                                isUploadIng = false;
                                return;
                            } else if (slice.code == 413) {
                                //如果返回413的话，说明分片已经存在了
                                uploadStatInfo.setPartId(uploadStatInfo.getPartId() + 1);
                                localCache.saveSync(uploadStatInfo);
                                // available() of 0 is how this branch detects the last part.
                                if (bis.available() == 0) {
                                    isPartSuccess = true;
                                }
                                LogHelper.getInstance().i("LogUpLoadManager:", "分片已存在，不做上传了");
                            } else {
                                // Any other code counts as a failure. The second failure on one
                                // part ends the task, and the record is kept for a later resume.
                                retryCountSlice++;
                                if (retryCountSlice >= DEFAULT_RETRY_COUNT) {
                                    LogHelper.getInstance().i("LogUpLoadManager:", "超过了重试次数，当前的网络可能有问题，不在继续上传了");
                                    isUploadIng = false;
                                    return;
                                }
                                LogHelper.getInstance().i("LogUpLoadManager:", "重试上传");
                                // Resends the same uploadBuffer.
                                continue;
                            }

                            LogHelper.getInstance().i("LogUpLoadManager:", "继续上传 part:" + uploadStatInfo.getPartId());
                            // Moves to the next read; without it, the inner loop would resend the
                            // part just accepted.
                            continue loop;
                        }

                        //网络断开，任务暂停了
                        LogHelper.getInstance().i("LogUpLoadManager:", "暂停了，不做后续上传了");
                        isUploadIng = false;
                        return;
                    }

                    LogHelper.getInstance().i("LogUpLoadManager:", "上传结束！！！！！！");

                    // Without a "path" response or a 413 on the last part, the file and record
                    // remain, and the next run resumes from the saved partId.
                    if(isPartSuccess) {
                        //删除文件和本地记录的缓存
                        LogHelper.getInstance().i("LogUpLoadManager:", "上传结束完整结束了，删除本地上传文件，并且，删除断点记录");
                        // The zip and the record are removed together, so the next run starts a
                        // fresh upload.
                        File uploadFile = new File(uploadStatInfo.getFilePath());
                        if (uploadFile.exists()) {
                            uploadFile.delete();
                        }
                        localCache.remove();
                    }

                    //关闭IO流
                    bis.close();

                } catch (Exception e) {
                    // An IO or request failure leaves the record at its last saved partId, so a
                    // later run resumes there.
                    e.printStackTrace();
                    LogHelper.getInstance().i("LogUpLoadManager:", "io异常,请确认异常");
                } finally {
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The early returns above clear the flag themselves; this covers the normal end
                // and the exception path.
                isUploadIng = false;
            }
        });
    }

    public static LogUpLoadManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * 获取上传需要的文件路径 将日志目录和sp文件打成zip包放到外部缓存路径
     *
     * @return
     */
    public String getUploadLogFile() {
        // Returns null when the context, a directory, the log config or its root path is missing.
        // It also returns null on any exception, which is reported through CrashManager. upload
        // treats null as nothing to send.
        try {
            Context applicationContext = AppContext.getInstance().getApplicationContext();
            if (applicationContext == null) {
                return null;
            }
            File filesDir = applicationContext.getFilesDir();
            File externalCacheDir = applicationContext.getExternalCacheDir();
            if (filesDir == null || externalCacheDir == null) {
                return null;
            }
            LogConfig config = LogHelper.getInstance().getConfig();
            if (config == null) {
                return null;
            }
            String rootPath = config.getRootPath();
            if (TextUtils.isEmpty(rootPath)) {
                return null;
            }

            // 先判断外部路径下是否有zip文件存在，有则删除
            String zipFilePathDir = externalCacheDir + File.separator + "zip";
            if (TextUtils.isEmpty(zipFilePathDir)) {
                return null;
            }
            File zipfileDir = new File(zipFilePathDir);
            // A plain file named zip is removed so the directory can be created in its place.
            if (zipfileDir.exists() && zipfileDir.isFile()) {
                zipfileDir.delete();
            }

            // 判断文件夹是否存在
            if (!zipfileDir.exists()) {
                zipfileDir.mkdirs();
            }
            if (!zipfileDir.isDirectory() && !zipfileDir.exists()) {
                return null;
            }
            // The zip is named id_version_timestamp.zip, with "unlogin" as the id when no user id
            // is set. The yyyyMMddHHmmss timestamp gives each call its own zip instead of
            // overwriting the last.
            String idStr = UserManager.getInstance().getUserId();
            if (TextUtils.isEmpty(idStr)) {
                idStr = "unlogin";
            }
            //文件名：用户id_版本_时间
            String zipFilePath = zipFilePathDir + File.separator + idStr +
                    "_" + SystemUtil.getVersion(applicationContext) +
                    "_" + DateUtil.format(new Date(System.currentTimeMillis()),
                    "yyyyMMddHHmmss") + ".zip";
            if (TextUtils.isEmpty(zipFilePath)) {
                return null;
            }

            List<File> resFileList = new ArrayList<>();
            // 获取sp路径
            String spPath = filesDir.getParent() + "/shared_prefs";
            File spDir = new File(spPath);
            if (spDir.exists()) {
                File[] fileArr = spDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        if (TextUtils.isEmpty(filename)) {
                            return false;
                        }
                        // Only preference files whose names contain one of these three substrings
                        // go into the zip.
                        return (filename.contains("user") || filename.contains("Response") || filename.contains("iauto"));
                    }
                });

                if(fileArr != null && fileArr.length > 0) {
                    Collections.addAll(resFileList, fileArr);
                }
            }
            // 加入日志根路径
            File rootFile = new File(rootPath);
            // The log root is always added, even when no preference file matched.
            resFileList.add(rootFile);
            // 对日志路径和sp文件进行压缩
            ZipUtil.zipFolders(resFileList, zipFilePath);
            return zipFilePath;
        } catch (Exception e) {
            CrashManager.getInstance().uploadThrowable(e);
        }
        return null;
    }

    /**
     * 删除缓存的zip文件目录
     *
     * @param context
     */
    public void deleteLogZipDocument(Context context) {
        if (context == null) {
            return;
        }
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return;
        }
        // 先判断外部路径下是否有zip文件存在，有则删除
        String zipFilePath = externalCacheDir + File.separator + "zip";
        if (TextUtils.isEmpty(zipFilePath)) {
            return;
        }
        File zipFile = new File(zipFilePath);
        if (zipFile.exists()) {
            // Children are deleted first because File.delete removes only empty directories.
            File[] children = zipFile.listFiles();
            if (children != null) {
                for (File child : children) {
                    child.delete();
                }
            }
            zipFile.delete();
            // 断点记录指向的zip已删除，记录一并删除
            new LocalCache(UploadStatInfo.class).remove();
        }
    }

    /**
     * 网络变化监听广播
     */
    private class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogHelper.getInstance().i("LogUpLoadManager:", "onReceive aciton is :" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                //Wifi状态
                if (NetworkUtil.isWifiAvailable(context)) {
                    LogHelper.getInstance().i("LogUpLoadManager:", "wifi可用了");
                    mUploadPauseCallBack.isPause = false;
                    if (!isUploadIng) {
                        LogHelper.getInstance().i("LogUpLoadManager:", "wifi可用,重新启动上传任务");
                        upload(AppContext.getInstance());
                    }
                } else {
                    LogHelper.getInstance().i("LogUpLoadManager:", "wifi不可用了");
                    mUploadPauseCallBack.isPause = true;
                }
            }
        }
    }
}
