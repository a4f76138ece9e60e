/*
 * Handles the response of an online splash request for a SplashLoader. It picks the first ad valid
 * today, accepts it only if its video, if any, is already a local file, and reports it through the
 * loader's listener. Rejected or missing ads go to loader.notifyFailure with
 * failIfSplashShowFailed false, which first tries the loader's cached splash. A video that is not
 * yet local is queued for download instead. It reads the loader's package-level listener field and
 * calls back into the loader.
 */
package com.ak.torch.plak.loader;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.utils.DateUtils;
import com.ak.torch.base.ad.AdData;
import com.ak.torch.base.callback.AdLoadCallback;
import com.ak.torch.base.config.DownloadConfig;
import com.ak.torch.base.model.AdResponse;
import com.ak.torch.base.model.BaseAdModel;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.load.AdRequestListener;
import com.ak.torch.core.loader.splash.WifiDownloadManager;
import com.ak.torch.core.repository.TaskRepository;
import com.ak.torch.plak.adapter.SplashAdAdapter;
import com.ak.torch.plak.bean.SplashAdBean;
import com.ak.torch.videoplayer.VideoCache;

import java.util.List;

import org.json.JSONObject;

/**
 * 联网请求回调
 */
final class OnlineSplashCallback implements AdLoadCallback {
    private SplashLoader loader;

    OnlineSplashCallback(SplashLoader loader) {
        this.loader = loader;
    }

    /**
     * 联网返回回调
     */
    @Override
    public final void onListLoaded(List list) {
        AdResponse result = new AdResponse();
        boolean found = false;
        // 找到第一个合适的广告
        for (BaseAdModel baseAdModel : (List<BaseAdModel>) list) {
            String vDate = baseAdModel.getStrategy().getValidDate();
            // An ad with a valid date is shown only on that exact yyyy-MM-dd day, and any other
            // date is skipped; an empty date accepts any day.
            if (!TextUtils.isEmpty(vDate) && !DateUtils.formatDate("yyyy-MM-dd", 0).equals(vDate)) {
                // 如果有有效日期，则只有在该指定日期才可以展示
                continue;
            }
            // found is set before the video check, so the first date-valid ad ends the search
            // whether or not its video is usable.
            found = true;

            AdData adData = new SplashAdAdapter(baseAdModel, 0);

            // 视频需要已经离线化完毕才算成功
            String urlPath = adData.getContent().optString("video", "");
            if (!urlPath.equals("")) { // 若是视频为空则继续进行，不下载
                if (!urlPath.startsWith("file://")) {
                    Logger2.debug("online splash video downloading..");
                    result.state = AdResponse.AdResponseType.STATUS_FAILED;
                    result.message = "online splash video not offline file";
                    result.type = 11000014;

                    // 下载开屏视频文件
                    String md5 = adData.getContent().optString("video_md5", "");
                    // Queues the video for download into the video directory, along with the md5
                    // taken from the ad content.
                    WifiDownloadManager.getInstance().addDownloadTask(new WifiDownloadManager.DownloadTaskInfo(urlPath, DownloadConfig.getVideoDir(), "", "", md5), null);
                    // Stops at this ad; later ads in the list are not considered.
                    break;
                }
            }

            Logger2.debug("online splash return");
            result.state = AdResponse.AdResponseType.STATUS_SUCCESS;
            result.data = new TorchNativeSplashAd(adData);
            // Only video ads are saved to the task repository and sent to the video cache.
            if (adData.hasVideo()) {
                TaskRepository.save(baseAdModel);
                // 发送视频预加载
                VideoCache.preload(adData.getKey(), adData);
            }
            break;
        }

        // 没有可展示的广告
        if (!found) {
            // Reached when the list is empty or every ad carries a valid date other than today.
            result.state = AdResponse.AdResponseType.STATUS_FAILED;
            result.message = "online splash validDate not today";
            result.type = 11000015;
        }

        // 成功则回调结果，否则抛失败
        if (result.state == AdResponse.AdResponseType.STATUS_SUCCESS) {
            // The cast assumes the strategy behind a splash adapter is a SplashAdBean.
            SplashAdBean splashAdBean = (SplashAdBean) ((TorchNativeSplashAd) result.data).getINativeAdapter().getAdBean().getStrategy();
            // Preloaded splash ads go to onPreloadLoaded with code -1, and others to onAdLoaded
            // with sequence 1; both are flagged online.
            if(splashAdBean.isPreloaded()) {
                loader.listener.onPreloadLoaded(new AdRequestListener.LoadResult(true, -1, result.data));
            } else {
                loader.listener.onAdLoaded(new AdRequestListener.LoadResult(1, true, result.data));
            }
        } else {
            // 尝试回调缓存展示，然后回调失败
            loader.notifyFailure(result.type, result.message, false);
        }
    }

    /**
     * 联网失败回调
     */
    @Override
    public final void onError(int code, String msg) {
        // Request failures take the same path as a rejected response: the cache is tried first,
        // then the error is reported.
        loader.notifyFailure(code, msg, false);
    }

    @Override
    public final void onJsonLoaded(JSONObject jsonObject) {
    }
}
