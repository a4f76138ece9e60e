/*
 * Answers which ad platform should serve a placement by turning the strategy's next AdItem into a
 * PlatformResult that carries the platform package looked up by platform id. Answers are capped at
 * maxRequests: each answer that passes the package check, a null miss included, increments
 * requestCount, and releaseRequest decrements it. The selector and the id-to-package map are built
 * lazily on first use and then reused for every later call, whatever placement id is passed.
 */
package com.ak.torch.strategy;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.utils.PackageUtils;
import com.ak.torch.base.model.PlatformResult;
import com.ak.torch.core.strategy.AdStrategyProvider;
import com.ak.torch.strategy.config.AdItem;
import com.ak.torch.strategy.config.AppKeyEntry;
import com.ak.torch.strategy.config.ConfigStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class StrategyManager implements AdStrategyProvider {

    private int requestCount = 0;

    private int maxRequests = 3;

    private ConfigStore configStore;
    private StrategySelector selector;
    private HashMap idToPlpkgMap;

    public StrategyManager() {
        this.configStore = new ConfigStore();
    }

    @Override
    public final PlatformResult getPlatform(String str, List platforms) {
        int skipped = 0;
        // The loop retries only when the chosen platform's package is unavailable, taking the
        // strategy's next ad each time.
        while (this.requestCount < this.maxRequests) {
            if (this.selector == null) {
                this.selector = new StrategySelector(str, this.configStore);
            }
            AdItem next = this.selector.getStrategy(platforms).next();
            PlatformResult result = new PlatformResult();
            if (next != null) {
                result.setAdSpaceId(next.getAdSpaceId());
                int b = next.getPlatformId();
                if (this.idToPlpkgMap == null) {
                    this.idToPlpkgMap = new HashMap();
                    List<AppKeyEntry> configs = this.configStore.getAppKeys();
                    Iterator iterator = configs.iterator();
                    while (iterator.hasNext()) {
                        AppKeyEntry appKeyEntry = (AppKeyEntry) iterator.next();
                        this.idToPlpkgMap.put(appKeyEntry.getPlatformId(), appKeyEntry.getPackageName());
                    }
                }
                // A platform with no app-key entry gets a null package, which the check below
                // accepts.
                result.setPlatformPackage((String) this.idToPlpkgMap.get(b));
                result.setPlatformId(next.getPlatformId());
                result.setSlotInfo(next.getSlotInfo());
                result.setExtra(next.getExtra());
                Logger2.debug("strategy return, is isProportion:" + this.selector.isProportion() + " ,plId:" + result.getPlatformId() + " ,torchSpaceId:" + next.getTorchSpaceId() + " ,plpkg:" + result.getPlatformPackage());
            } else {
                result = null;
                Logger2.debug("策略模块各广告平台未命中");
            }
            // Accepted when nothing was hit, when no package is known, or when PackageUtils
            // reports the package available.
            if (result == null || TextUtils.isEmpty(result.getPlatformPackage()) || PackageUtils.isAvailable(result.getPlatformPackage())) {
                this.requestCount++;
                return result;
            }
            Logger2.debug("忽略。。。去下一家");
            // For proportional selection, retries stop once the rejections equal the placement's
            // ad count; with 3 ads whose packages are all unavailable, null is returned on the
            // third rejection.
            if (this.selector.isProportion() && ++skipped >= this.configStore.getAds(str).size()) {
                return null;
            }
        }
        Logger2.debug("策略模块请求次数超过限制:" + this.maxRequests);
        return null;
    }

    @Override
    public final boolean hasPlatform(String str) {
        return this.configStore.getAds(str).size() > 0;
    }

    @Override
    public final void releaseRequest() {
        // Frees one slot under the maxRequests cap.
        this.requestCount--;
    }
}
