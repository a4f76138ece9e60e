/*
 * Loads the offline splash batch as an AdLoadTask. doRequest builds its own AdRequest from the
 * owning controller's space: type 7, 5 ads, the default type config, a marked request config, and
 * a type 1 strategy keyed by app key and space id. It then prepares the SDK and runs an
 * OfflineSplashLoader, passing this task to it.
 */
package com.ak.torch.plak.splashcache;

import com.ak.base.utils.SdkUtils;
import com.ak.torch.base.config.AdTypeConfig;
import com.ak.torch.base.config.DownloadSwitch;
import com.ak.torch.base.key.ConfigKeyBuilder;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdRequestConfig;
import com.ak.torch.base.model.AdStrategy;
import com.ak.torch.core.load.AdLoadTask;
import com.ak.torch.plak.loader.OfflineSplashLoader;

/**
 * 预缓存闪屏实现
 */
final class OfflineTaskRequest extends AdLoadTask {
    private OfflineSplashTask task;

    OfflineTaskRequest(OfflineSplashTask task, AdRequest adRequest) {
        super(adRequest, (byte) 0);
        this.task = task;
    }

    /**
     * 重新构建请求并发起加载
     */
    @Override
    protected final void doRequest(AdRequest result) {
        // The request is built from task.owner.space and static configuration, matching the
        // request built in OfflineSplashTask.runTask, rather than using the result argument.
        AdRequest adRequest =  new AdRequest(7);
        adRequest.setAdCountValue(5);
        adRequest.setTypeConfig(AdTypeConfig.getDefault());
        adRequest.setAdSpace(task.owner.space);
        AdRequestConfig requestConfig = new AdRequestConfig();
        requestConfig.markRequestType();
        adRequest.setConfig(requestConfig);

        AdStrategy strategy = new AdStrategy();
        strategy.setType(1);
        strategy.setAppKey(ConfigKeyBuilder.build(DownloadSwitch.appKey, "^ag{1}"));
        strategy.setSpaceKey(ConfigKeyBuilder.build(task.owner.space.getmAdSpaceId(), "^ag{1}"));
        adRequest.setStrategy(strategy);
        // The SDK is prepared immediately before the loader issues its request.
        SdkUtils.prepare();
        new OfflineSplashLoader(adRequest, this).request();
    }
}
