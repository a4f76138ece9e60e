/*
 * Starts downloads at once when the network type reads 1, and otherwise queues them in a JSON
 * cache for later. The singleton registers for connectivity-change broadcasts and submits a
 * WaitingDownloadTask both at creation and on every such broadcast; that task restarts queued
 * downloads once the network type is 1. Each queued download is stored as a cache key holding its
 * JSON-encoded DownloadTaskInfo. Downloads go through WifiDownloadCallback, which verifies the
 * file's MD5 when one is given before passing results on.
 */
package com.ak.torch.core.loader.splash;

import android.text.TextUtils;

import com.ak.base.broadcast.api.BroadcastEvent;
import com.ak.base.broadcast.api.BroadcastReceiver2;
import com.ak.base.broadcast.api.BroadcastSource;
import com.ak.base.broadcast.manager.BroadcastRegistry;
import com.ak.base.storage.FileUtils2;
import com.ak.base.storage.JsonCache;
import com.ak.base.log.Logger2;
import com.ak.base.task.TaskScheduler;
import com.ak.base.utils.DeviceUtils2;
import com.ak.base.utils.JsonUtils2;
import com.ak.torch.base.config.DownloadConfig;
import com.ak.torch.base.download.DownloadListener;
import com.ak.torch.base.download.DownloadManager2;

import java.io.File;

import org.json.JSONObject;

/**
 * 等待wifi时加入监听
 */
public class WifiDownloadManager implements BroadcastReceiver2 {

    private static volatile WifiDownloadManager instance;

    /**
     * 私有构造函数
     */
    private WifiDownloadManager() {
        // The wifiCache field initializer has already run here, because field initializers run
        // before the constructor body, so the task submitted next can read the cache.
        BroadcastRegistry.getInstance().register(this, "android.net.conn.CONNECTIVITY_CHANGE");
        // Submitting once at creation lets already cached entries be dispatched without waiting
        // for a broadcast.
        startWaitingTask();
    }

    /**
     * DoubleCheck
     *
     * @return Download Manager
     */
    public static WifiDownloadManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (null == instance) {
            synchronized (WifiDownloadManager.class) {
                if (null == instance) {
                    instance = new WifiDownloadManager();
                }
            }
        }
        return instance;
    }

    JsonCache wifiCache = new JsonCache(DownloadConfig.getCacheDir(), "wifidown");


    /**
     * Synchronised on the instance, so one caller's queueing and saving do not interleave with
     * another's.
     */
    public synchronized void addDownloadTask(DownloadTaskInfo info, DownloadListener listener) {
        if (DeviceUtils2.getNetworkType() == 1) {
            DownloadManager2.getInstance().download(info.url, info.fileDir, info.fileName, info.key, new WifiDownloadCallback(info.fileMd5, listener));
            Logger2.info("addTask download now");
        } else {
            JsonCache cache = wifiCache;
            // The JSON string itself is the cache key and the value is empty. Field names must
            // match those read back by DownloadTaskInfo's JSONObject constructor, including the
            // upper-case fileMD5.
            JSONObject obj = new JSONObject();
            JsonUtils2.put(obj, "url", info.url);
            JsonUtils2.put(obj, "key", info.key);
            JsonUtils2.put(obj, "fileDir", info.fileDir);
            JsonUtils2.put(obj, "fileName", info.fileName);
            JsonUtils2.put(obj, "fileMD5", info.fileMd5);
            // The listener is not part of the stored entry, so it is never called for a queued
            // download.
            cache.put(obj.toString(), "");
            wifiCache.save();
            Logger2.info("addTask waiting for wifi");
        }
    }

    private synchronized void startWaitingTask() {
        WaitingDownloadTask waitingDownloadTask = new WaitingDownloadTask(this, "waitingDown");
        TaskScheduler.getInstance().submit(waitingDownloadTask);
    }

    @Override
    public final void onReceive(BroadcastSource me, BroadcastEvent eve) {
        String action = eve.action;
        // Any connectivity change submits a new waiting task, and that task itself checks the
        // network type.
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            startWaitingTask();
        }
    }

    @Override
    public final boolean isOneShot() {
        return false;
    }

    public static final class DownloadTaskInfo {
        public String url;
        public String key;
        public String fileDir;
        public String fileName;
        public String fileMd5;

        public DownloadTaskInfo(String url, String fileDir, String fileName, String key) {
            this.url = url;
            this.key = key;
            this.fileDir = fileDir;
            this.fileName = fileName;
        }

        public DownloadTaskInfo(String url, String fileDir, String fileName, String key, String fileMd5) {
            this(url, fileDir, fileName, key);
            this.fileMd5 = fileMd5;
        }

        /**
         * optString yields an empty string for a missing field, so an entry without fileMD5 skips
         * the MD5 check later.
         */
        public DownloadTaskInfo(JSONObject obj) {
            this.url = obj.optString("url");
            this.key = obj.optString("key");
            this.fileDir = obj.optString("fileDir");
            this.fileName = obj.optString("fileName");
            this.fileMd5 = obj.optString("fileMD5");
        }
    }

    /**
     * Checks a finished download against the expected MD5 and forwards the outcome to the optional
     * delegate.
     */
    static final class WifiDownloadCallback implements DownloadListener {
        private String expectedMd5;

        public WifiDownloadCallback(String expectedMd5) {
            this.expectedMd5 = expectedMd5;
        }

        /**
         * Null when built with the single-argument constructor, in which case success and failure
         * are both dropped.
         */
        private DownloadListener delegate;

        public WifiDownloadCallback(String expectedMd5, DownloadListener listener) {
            this.expectedMd5 = expectedMd5;
            this.delegate = listener;
        }

        @Override
        public final void onSuccess(String url, File result) {
            // A null or empty expected MD5 skips verification entirely.
            if (!TextUtils.isEmpty(expectedMd5)) {
                boolean valid = false;
                try {
                    // A thrown exception leaves valid false, so it is treated as a mismatch.
                    valid = FileUtils2.checkMd5(result, expectedMd5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!valid) {
                    // A mismatching file is deleted and reported through onFailure, e.g. a partial
                    // download whose hash differs.
                    if (result != null) {
                        result.delete();
                    }
                    onFailure(url, "md5 check failed");
                    return;
                }
            }
            if (null != delegate) {
                delegate.onSuccess(url, result);
            }
        }

        @Override
        public final void onFailure(String url, String errorMsg) {
            if (null != delegate) {
                delegate.onFailure(url, errorMsg);
            }
        }
    }
}
