/*
 * Loads reward video material in the background and reports preload failures. The constructor
 * queues a cache-clean task, saveVideo queues a save task that carries the content, and download
 * callbacks publish a verified file through videoMaterial or call reportPreloadFailure. CachePaths
 * builds the cache directory from a configured base directory and a date folder, and computes each
 * part once.
 */
package com.ak.torch.core.loader.view.reward;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.utils.DateUtils;
import com.ak.task.Task2;
import com.ak.torch.base.config.DownloadConfig;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.model.NativeAdContent;
import com.ak.torch.core.ad.AdHolder;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.stat.StatEvent;

import java.io.File;

public final class RewardVideoLoader {
    /**
     * Volatile, because it is written from a download callback and read on other threads.
     */
    volatile NativeAdContent videoMaterial;
    private volatile boolean cleaned = false;
    AdHolder ad;
    CachePaths cachePaths;

    static RwdVdViewListener getViewListener(RewardVideoLoader loader){
        return null;
    }

    /**
     * The cleanup is queued on every construction, before any video is saved.
     */
    public RewardVideoLoader(AdHolder ad, RwdVdViewListener adListener){
        this.ad = ad;
        cachePaths = new CachePaths();

        Task2.call(new CleanCacheTask(this, "rwd_vd_clean"));
    }

    /**
     * 保存激励视频
     * @param content 广告素材
     * @param isCached 传给保存任务的标志
     */
    public final void saveVideo(NativeAdContent content, boolean isCached){
        Logger2.info("激励视频素材正在保存到本地");
        // This task is queued under the same name as the cleanup task.
        Task2.call(new SaveVideoTask(this, "rwd_vd_clean", content, isCached));
    }

    /** 记录预加载失败并上报错误码 */
    static void reportPreloadFailure(RewardVideoLoader loader, String adId, int errorCode, String message){
        Logger2.info("激励视频预加载过程失败：" + message);
        AdHolder ad = loader.ad;
        // The stat event is sent only when the holder, its native ad and that ad's adapter are all
        // present; otherwise the failure is only logged.
        if (ad != null) {
            TorchNativeAd nativeAd = ad.nativeAd;
            if (nativeAd != null && nativeAd.getINativeAdapter() != null) {
                // The event carries the adapter's tracking bean, the given error code and the
                // message.
                new StatEvent(loader.ad.nativeAd.getINativeAdapter().getTkBean(), 1, 0, 0).setError(errorCode, message).send();
            }
        }
    }

    /* 视频缓存目录：基础目录 + 日期目录 */
    final class CachePaths {
        private String baseDir, dateDir;

        final String getPath() {
            // The base and date parts are joined directly, with no separator between them, and the
            // result ends in File.separator.
            return getBaseDir() + getDateDir() + File.separator;
        }

        final String getBaseDir() {
            // An empty base dir is fetched again on each call, until the configuration returns a
            // value.
            if (TextUtils.isEmpty(this.baseDir)) {
                this.baseDir = DownloadConfig.getVideoCacheDir();
            }
            return this.baseDir;
        }

        final String getDateDir() {
            if (TextUtils.isEmpty(this.dateDir)) {
                // The date folder is fixed the first time it is read, so one loader keeps the same
                // folder even if the day changes.
                this.dateDir = DateUtils.format("yyyyMMdd", 0);
            }
            return this.dateDir;
        }
    }
}
