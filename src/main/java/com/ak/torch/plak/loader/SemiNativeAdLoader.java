/*
 * Loads feed ads for one request and delivers every returned ad, video or not, to the listener as
 * semi-native ads. request() runs an AdRequestExecutor with this object as callback. onListLoaded
 * wraps each model in a SemiNativeAdAdapter sized by the request's ad count, saves and preloads
 * the ones with video, and reports a LoadResult with sequence 1 and online true. A null or empty
 * response becomes onError with code 11000005.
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
public final class SemiNativeAdLoader implements AdLoadCallback, AdLoader {
    private AdRequest adSpace;
    private AdRequestListener listener;

    public SemiNativeAdLoader(AdRequest adRequest, AdRequestListener listener) {
        this.adSpace = adRequest;
        this.listener = listener;
    }

    @Override
    public final void onListLoaded(List list) {
        // A null or empty list reaches the listener as onAdFailed with code 11000005.
        if (list == null || list.isEmpty()) {
            onError(11000005, "no data");
            return;
        }

        if (listener != null) {
            List<TorchSemiNativeAd> torchSemiNativeAds = new ArrayList<>();
            for (BaseAdModel baseAdModel : (List<BaseAdModel>) list) {
                // Every model is kept, and each adapter receives the request's ad count value.
                AdData nativeAdapter = new SemiNativeAdAdapter(baseAdModel, adSpace.getAdCountValue());
                TorchSemiNativeAd semiNativeAd = new TorchSemiNativeAd(nativeAdapter);
                torchSemiNativeAds.add(semiNativeAd);

                // Video ads are saved to the task repository before their video is preloaded by
                // key.
                if(nativeAdapter.hasVideo()){
                    TaskRepository.save(baseAdModel);
                    // 发送视频预加载
                    VideoCache.preload(nativeAdapter.getKey(), nativeAdapter);
                }
            }

            if (torchSemiNativeAds.size() == 0) {
                onError(11000005, "no data");
                return;
            }

            // Sequence 1 and online true mark a normal online load.
            listener.onAdLoaded(new AdRequestListener.LoadResult(1, true, torchSemiNativeAds));
        }
    }


    @Override
    public final void onError(int code, String msg) {
        // Without a listener, failures are dropped silently, and successes are dropped too.
        if (listener != null) {
            listener.onAdFailed(1, true, code, msg);
        }
    }

    @Override
    public final void request() {
        // Results come back asynchronously through onListLoaded or onError on this object.
        new AdRequestExecutor(new AdRequestParams(adSpace), this).execute();
    }

    /**
     * JSON responses are not used by this loader.
     */
    @Override
    public final void onJsonLoaded(JSONObject jsonObject) {
    }
}
