/*
 * Loads feed ads for one request and passes only the video ads to the listener, as semi-native
 * ads. request() runs an AdRequestExecutor with this object as callback, so results come back
 * through onListLoaded or onError. onListLoaded wraps each model in a SemiNativeAdAdapter sized by
 * the request's ad count, saves and preloads each video ad, and reports one LoadResult with
 * sequence 1 and online true. A null or empty list, or one with no video ads, is reported as error
 * 11000005 through onError.
 */
package com.ak.torch.plak.loader;

import com.ak.torch.base.ad.AdData;
import com.ak.torch.base.callback.AdLoadCallback;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.BaseAdModel;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.load.AdLoader;
import com.ak.torch.core.load.AdRequestListener;
import com.ak.torch.core.repository.TaskRepository;
import com.ak.torch.core.request.AdRequestExecutor;
import com.ak.torch.plak.adapter.SemiNativeAdAdapter;
import com.ak.torch.plak.request.AdRequestParams;
import com.ak.torch.videoplayer.VideoCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息流视频广告加载器
 */
public final class NativeAdLoader implements AdLoadCallback, AdLoader {
    private AdRequest adSpace;
    private AdRequestListener listener;

    public NativeAdLoader(AdRequest adRequest, AdRequestListener listener) {
        this.adSpace = adRequest;
        this.listener = listener;
    }

    @Override
    public final void request() {
        new AdRequestExecutor(new AdRequestParams(adSpace), this).execute();
    }

    @Override
    public final void onListLoaded(List list) {
        // A null or empty list goes through onError, so it reaches the listener as onAdFailed with
        // code 11000005.
        if (list == null || list.isEmpty()) {
            onError(11000005, "no data");
            return;
        }
        if (listener != null) {
            List<TorchSemiNativeAd> torchSemiNativeAds = new ArrayList<>();
            for (BaseAdModel baseAdModel : (List<BaseAdModel>) list) {
                AdData nativeAdapter = new SemiNativeAdAdapter(baseAdModel, adSpace.getAdCountValue());
                // Ads without video are dropped here; for example, a list of three ads where only
                // one has video yields a single TorchSemiNativeAd.
                if (nativeAdapter.hasVideo()) {
                    TaskRepository.save(baseAdModel);
                    // 发送视频预加载
                    VideoCache.preload(nativeAdapter.getKey(), nativeAdapter);
                    torchSemiNativeAds.add(new TorchSemiNativeAd(nativeAdapter));
                }
            }
            // Reached when every model lacked video, and reported the same way as an empty
            // response.
            if (torchSemiNativeAds.size() == 0) {
                onError(11000005, "no data");
                return;
            }
            // Sequence 1 and online true mark this as a normal online load, not a preload.
            listener.onAdLoaded(new AdRequestListener.LoadResult(1, true, torchSemiNativeAds));
        }
    }

    @Override
    public final void onError(int code, String msg) {
        // Without a listener, both failures and successes are silently dropped.
        if (listener != null) listener.onAdFailed(1, true, code, msg);
    }

    /**
     * JSON responses are ignored; this loader only handles the list path.
     */
    @Override
    public final void onJsonLoaded(JSONObject jsonObject) {
    }
}
