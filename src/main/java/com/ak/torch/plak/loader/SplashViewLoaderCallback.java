/*
 * Receives NativeAdPreloadLoader results for a SplashViewLoader and reports only the first outcome
 * to the caller. While owner.finished is false, a successful load wraps the first ad's key in an
 * AdCollection, reports it, marks the owner finished and posts a SplashViewUiTask to the main
 * thread. A failure in that state stops the refresh controller and forwards the error. Once
 * finished is true, both paths only send a StatEvent using the owner's start time. Preloaded
 * batches and cache fallbacks arrive through onPreloadLoaded and are dropped.
 */
package com.ak.torch.plak.loader;

import com.ak.async.thread.MainThreadExecutor;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.AdCollection;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.load.AdRequestListener;
import com.ak.torch.core.stat.StatEvent;

import java.util.List;

final class SplashViewLoaderCallback implements AdRequestListener {
    /**
     * Shares state with the loader: finished, startTime, adSpace, listener and viewController are
     * read and written through this reference.
     */
    final SplashViewLoader owner;

    SplashViewLoaderCallback(SplashViewLoader adLoader) {
        super();
        this.owner = adLoader;
    }

    /**
     * 广告请求返回结果回调
     *
     * @param result result.data 是一个 List<TorchNativeAd>
     */
    @Override
    public final void onAdLoaded(LoadResult result) {
        // 加载结束后的返回只做打点
        if (owner.finished) {
            if (!owner.finished) {
                owner.startTime = owner.viewController.getLastRequestTime();
            }
            AdRequest adSpace = owner.adSpace;
            // The success stat passes 1, 0, 0 and an empty message, where the failure stat passes
            // 0, 1 and the error code and message.
            new StatEvent(adSpace.getAdSpaceId(),
                    adSpace.getStrategy().getSpaceKey(),
                    adSpace.getStrategy().getAppKey(),
                    adSpace.getStrategyNum(),
                    adSpace.getRequestId(),
                    1)
                    .setResult(adSpace.getConfig().getRequestType(),
                            adSpace.getAdCount(100), 1, 0, 0, "",
                            owner.startTime,
                            adSpace.getConfig().getExtraInfo())
                    .setFlag(0).report();

            ((TorchNativeAd) ((List) result.data).get(0)).getKey();
            // 展示监听未被保存，始终为空
            return;
        }

        // The collection carries only the key of the first ad, even when the result list holds
        // more.
        AdCollection adCollection = new AdCollection(new LoaderCallbackAdapter(this));
        TorchNativeAd torchNativeAd = (TorchNativeAd) ((List) result.data).get(0);
        adCollection.addKey(torchNativeAd.getKey());
        // Sequence and online flag are passed through unchanged from the loader's result.
        owner.listener.onAdLoaded(new LoadResult(result.sequence, result.online, adCollection));
        // Set after the listener call, so any later result only reports stats.
        owner.finished = true;

        // The view work is done by SplashViewUiTask on the main thread, using the full result.
        MainThreadExecutor.runOnMainThread(new SplashViewUiTask(this, result));
    }

    /**
     * NativeAdPreloadLoader sends both preloaded batches and cache fallbacks here, so neither
     * reaches the caller.
     */
    @Override
    public final void onPreloadLoaded(LoadResult result) {

    }


    /**
     * 广告请求失败回调，主要用于打点上报
     *
     * @param requestId  单位时间内调来广告的次序
     * @param toMainLand 是否回调给了主线程
     * @param code       错误码
     * @param msg        错误内容
     */
    @Override
    public final void onAdFailed(int requestId, boolean toMainLand, int code, String msg) {
        // 防止开屏广告结束后再去通知到开屏广告loader
        if (owner.finished) {
            if (!owner.finished) {
                owner.startTime = owner.viewController.getLastRequestTime();
            }
            AdRequest adSpace = owner.adSpace;
            // The failure stat includes the error code and message, and the same start time as the
            // success stat.
            new StatEvent(adSpace.getAdSpaceId(),
                    adSpace.getStrategy().getSpaceKey(),
                    adSpace.getStrategy().getAppKey(),
                    adSpace.getStrategyNum(),
                    adSpace.getRequestId(),
                    1)
                    .setResult(adSpace.getConfig().getRequestType(),
                            adSpace.getAdCount(100),
                            0,
                            1,
                            code,
                            msg,
                            owner.startTime,
                            adSpace.getConfig().getExtraInfo())
                    .setFlag(0).report();

            // 展示监听未被保存，始终为空
            return;
        }

        // Refreshing stops before the failure is forwarded, but finished stays false, so a later
        // success would still be reported.
        owner.viewController.stopRefresh();
        owner.listener.onAdFailed(requestId, toMainLand, code, msg);
    }

    /**
     * This listener makes no use of onError.
     */
    @Override
    public final void onError(int code, String msg) {

    }
}
