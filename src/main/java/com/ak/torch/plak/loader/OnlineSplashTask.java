/*
 * A named background task that runs one online splash request for a SplashLoader's ad space and
 * hands the response to an OnlineSplashCallback for that loader. SplashLoader submits it when a
 * cache entry exists but is not a usable success.
 */
package com.ak.torch.plak.loader;

import com.ak.async.task.NamedTask;
import com.ak.torch.core.request.AdRequestExecutor;
import com.ak.torch.plak.request.AdRequestParams;

/**
 * 发起一次在线闪屏广告请求
 */
final class OnlineSplashTask extends NamedTask {
    private SplashLoader loader;

    OnlineSplashTask(final SplashLoader loader, String name) {
        super(name, 1);
        this.loader = loader;
    }

    @Override
    public final void run() {
        new AdRequestExecutor(new AdRequestParams(loader.adSpace), new OnlineSplashCallback(loader)).execute();
    }
}
