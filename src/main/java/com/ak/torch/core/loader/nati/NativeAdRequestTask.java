/*
 * Runs one native ad request through the plugin bridge and turns its outcome into listener
 * callbacks on the owning TorchNativeAdLoaderImpl. Successful results are filtered through
 * DislikeFilter before being handed on; if nothing survives, the request is reported as a failure
 * instead. Both outcome paths act only while isPending() is true and call finish() before
 * notifying.
 */
package com.ak.torch.core.loader.nati;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdConfig;
import com.ak.torch.core.bridge.AdPluginInvoker;
import com.ak.torch.core.dislike.DislikeFilter;
import com.ak.torch.core.request.AdLoadTask;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.ad.TorchNativeAd;

import java.util.ArrayList;
import java.util.List;

final class NativeAdRequestTask extends AdLoadTask {

    private TorchNativeAdLoaderImpl outer;

    NativeAdRequestTask(TorchNativeAdLoaderImpl outer, AdRequest request) {
        super(request);
        this.outer = outer;
    }

    @Override
    public final void onLoadSuccess(AdRequestListener.LoadResult result) {
        if (isPending()) {
            List<TorchNativeAd> resultList = new ArrayList<>();
            // Each ad's config supplies title, action type, video URL and error code to the
            // dislike check, and blocked ads are dropped.
            for (int i = 0; i < ((List) result.ads).size(); i++) {
                //dislike的处理
                AdConfig tkBean = ((TorchNativeAd) ((List) result.ads).get(i)).getINativeAdapter().getTkBean();
                if (!DislikeFilter.getInstance().shouldBlock(tkBean.getAdTitle(), tkBean.getActionType(), tkBean.getVideoUrl(), tkBean.getErrorCode())) {
                    resultList.add((TorchNativeAd) ((List) result.ads).get(i));
                }
            }
            if (resultList.size() > 0) {
                finish();
                // The base class receives the unfiltered result, while the listener gets only the
                // kept ads.
                super.onLoadSuccess(result);
                if (outer.listener != null) {
                    outer.listener.onAdLoadSuccess(resultList);
                }
            } else {
                // When every ad is disliked, the task reports a failure with its own code rather
                // than an empty success.
                reportFailure(result.requestKey, result.requestTag, 11040005, "all ads are disliked.");
            }
        }
    }

    @Override
    public final void onLoadFailed(int errorCode, String error) {
        // Base handling runs before the pending check, and the listener then gets
        // getErrorMessage() rather than the raw error string.
        super.onLoadFailed(errorCode, error);
        if (isPending()) {
            finish();
            if (outer.listener != null) {
                outer.listener.onAdLoadFailed(errorCode, getErrorMessage());
            }
        }

    }

    @Override
    protected final void requestAds(AdRequest request) {
        AdPluginInvoker.getInstance().invoke(102008, outer.context, request, this);
    }

}
