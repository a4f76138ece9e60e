/*
 * Loads feed ads for one request, tells the listener whether the whole batch is preloaded, and
 * falls back to the cached ad for the space when the request fails. request() runs an
 * AdRequestExecutor with this object as callback. onListLoaded wraps every model and reports
 * onPreloadLoaded with code -1 when every ad is marked preloaded, or onAdLoaded otherwise, then
 * may start app downloads. onError reports the cached ad through onPreloadLoaded with code -2, or
 * onAdFailed when there is none. The listener is called without a null check, so it must be set.
 */
package com.ak.torch.plak.loader;

import android.text.TextUtils;

import com.ak.base.utils.DeviceUtils2;
import com.ak.base.utils.PackageUtils;
import com.ak.torch.base.ad.AdData;
import com.ak.torch.base.callback.AdLoadCallback;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.BaseAdModel;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.bridge.AdPluginInvoker;
import com.ak.torch.core.load.AdLoader;
import com.ak.torch.core.load.AdRequestListener;
import com.ak.torch.core.repository.TaskRepository;
import com.ak.torch.core.repository.TaskUpdater;
import com.ak.torch.core.request.AdRequestExecutor;
import com.ak.torch.core.task.cloud.CloudSwitchConfig;
import com.ak.torch.plak.adapter.NativeAdAdapter;
import com.ak.torch.plak.request.AdRequestParams;
import com.ak.torch.videoplayer.VideoCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息流广告加载器
 */
public final class NativeAdPreloadLoader implements AdLoadCallback, AdLoader {
    private AdRequest adSpace;
    private AdRequestListener listener;

    public NativeAdPreloadLoader(AdRequest adRequest, AdRequestListener listener) {
        this.adSpace = adRequest;
        this.listener = listener;
    }

    @Override
    public final void request() {
        new AdRequestExecutor(new AdRequestParams(adSpace), this).execute();
    }


    /**
     * 按网络状态和云控名单预下载
     */
    private static void preDownload(List list) {
        // Pre-download only runs when the network type is 1; for any other type the whole list is
        // skipped.
        if (DeviceUtils2.getNetworkType() == 1) {
            for (BaseAdModel adModel : (List<BaseAdModel>) list) {
                // An ad qualifies only with download mode 1, a non-empty package name, interaction
                // type 1 and an ad bean handle type of 0.
                if (adModel != null && adModel.getStrategy().getDownloadMode() == 1
                        && !TextUtils.isEmpty(adModel.getStrategy().getAppInfo().packageName)
                        && adModel.getStrategy().getInteractionType() == 1
                        && adModel.getAdBean().getHandleType() == 0) {
                    List<String> wifiList = null;
                    // The cloud value is a comma-separated list of package names, re-read for
                    // every qualifying ad; for example "a,b" gives [a, b], and an empty value
                    // leaves wifiList null so nothing is downloaded.
                    String wifiString = CloudSwitchConfig.getString("pre_dl_list", "");
                    if (!TextUtils.isEmpty(wifiString)) {
                        wifiList = new ArrayList<String>();
                        wifiList.addAll(Arrays.asList(wifiString.split(",")));
                    }
                    // The package name must match a list entry exactly, since entries are not
                    // trimmed, and the app must not already be installed.
                    if (wifiList != null && wifiList.size() > 0
                            && wifiList.contains(adModel.getStrategy().getAppInfo().packageName)
                            && !PackageUtils.isInstalled(adModel.getStrategy().getAppInfo().packageName)) {
                        // Hands the model to the plugin invoker under command 8002.
                        AdPluginInvoker.getInstance().invoke(8002, adModel);
                    }
                }
            }
        }
    }

    /**
     * Every model is kept, including ads without video; only video ads are saved to the task
     * repository and sent to the video cache before wrapping.
     */
    private static List<TorchNativeAd> wrapAds(List list) {
        List<TorchNativeAd> torchNativeAds = new ArrayList<>();
        for (BaseAdModel baseAdModel : (List<BaseAdModel>) list) {
            // Index 0 is passed for every adapter here, unlike the semi-native loaders, which pass
            // the request's ad count.
            AdData nativeAdapter = new NativeAdAdapter(baseAdModel, 0);
            if (nativeAdapter.hasVideo()) {
                TaskRepository.save(baseAdModel);
                // 发送视频预加载
                VideoCache.preload(nativeAdapter.getKey(), nativeAdapter);
            }
            torchNativeAds.add(new TorchNativeAd(nativeAdapter));
        }
        return torchNativeAds;
    }

    @Override
    public final void onListLoaded(List list) {
        // There is no empty check: an empty list wraps to no ads, and because the loop never
        // clears the flag, it is reported as a preloaded batch.
        List<TorchNativeAd> ads = wrapAds(list);
        // 判断是否为预加载的数据
        boolean isPreload = true;
        // A single ad whose strategy is not preloaded makes the whole batch count as a normal
        // load.
        for (TorchNativeAd ad : ads) {
            if (!ad.getINativeAdapter().getAdBean().getStrategy().isPreloaded()) {
                isPreload = false;
                break;
            }
        }
        // Preloaded batches use the LoadResult form with online true and code -1; normal ones use
        // sequence 1 and online true.
        if (isPreload) {
            /// 预加载
            listener.onPreloadLoaded(new AdRequestListener.LoadResult(true, -1, ads));
        } else {
            // 成功
            listener.onAdLoaded(new AdRequestListener.LoadResult(1, true, ads));
        }

        // 预下载
        preDownload(list);
    }

    @Override
    public final void onError(int code, String error) {
        // 加载失败时用预加载缓存作为展示数据
        boolean isCache = false;
        List<BaseAdModel> newList = new ArrayList<BaseAdModel>();
        // Looks up the cached ad by this request's space id; the fallback only ever provides this
        // one ad.
        BaseAdModel cached = TaskUpdater.getInstance().getCachedAd(adSpace.getAdSpace().getmAdSpaceId());
        if (cached != null) {
            isCache = true;
            newList.add(cached);
            List<TorchNativeAd> ads = wrapAds(newList);
            // Code -2 is used for a cache fallback, while onListLoaded uses -1 for a preloaded
            // online batch.
            listener.onPreloadLoaded(new AdRequestListener.LoadResult(true, -2, ads));
            // Pre-download is also attempted for the cached ad.
            preDownload(newList);

        }

        // The request's own error code and message reach the listener only when there was no
        // cached ad.
        if (!isCache) {
            listener.onAdFailed(1, true, code, error);
        }
    }

    @Override
    public final void onJsonLoaded(JSONObject jsonObject) {
    }
}
