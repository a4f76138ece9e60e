/*
 * A named background task that runs one online splash request for the loader's ad space and routes
 * the response to an OnlineSplashCallback bound to that loader. SplashLoader submits it when the
 * space has no splash cache entry.
 */
package com.ak.torch.plak.loader;

import com.ak.async.task.NamedTask;
import com.ak.torch.core.request.AdRequestExecutor;
import com.ak.torch.plak.request.AdRequestParams;

/**
 * 发起一次在线闪屏广告请求
 */
final class OfflineFallbackTask extends NamedTask {
    private SplashLoader loader;

    OfflineFallbackTask(final SplashLoader loader, String name) {
        super(name, 1);
        this.loader = loader;
    }

    @Override
    public final void run() {
        new AdRequestExecutor(new AdRequestParams(loader.adSpace), new OnlineSplashCallback(loader)).execute();
    }
}
