/*
 * Process-wide singleton that builds a log tag from the download switch version and gets an
 * ActivityBridge for an ad type through the plugin proxy. getInstance creates the single instance
 * lazily under a class lock, while getBridge and getLogTag use no instance state.
 */
package com.ak.torch.core;

import android.text.TextUtils;

import com.ak.base.log.LogTagProvider;
import com.ak.torch.base.config.DownloadSwitch;
import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.core.bridge.AdPluginInvoker;
import com.ak.torch.core.bridge.CoreBridgeProxy;

public class Core implements LogTagProvider {

    private static Core instance = null;

    private boolean initialized = false;

    private Core() {

    }

    public static Core getInstance() {
        if (null == instance) {
            synchronized (Core.class) {
                if (null == instance) {
                    instance = new Core();
                }
            }
        }
        return instance;
    }

    /**
     * 按广告类型获取 ActivityBridge
     */
    public static ActivityBridge getBridge(final int adType) {
        final CoreBridgeProxy bridgeProxy = AdPluginInvoker.getProxy();
        // Type 4 is sent with command 8004, and every other type goes through 103003; in both
        // cases the type is the only argument.
        if (adType == 4) {
            return (ActivityBridge) bridgeProxy.invoke(8004, new Object[]{adType});
        }
        return (ActivityBridge) bridgeProxy.invoke(103003, new Object[]{adType});
    }


    @Override
    public final String getLogTag() {
        try {
            String version = DownloadSwitch.getVersion();
            // A version of "5.0" gives "TORCH"_[5.0.3107] with the quotes kept. An empty version,
            // or any Throwable from the lookup, gives an empty tag.
            return TextUtils.isEmpty(version) ? "" : "\"TORCH\"_" + "[" + version + ".3107]";
        } catch (Throwable e) {

        }
        return "";
    }

}
