/*
 * Chooses the strategy for a placement: proportional when any configured ad has non-zero weight,
 * fixed order otherwise. The strategy is built on the first getStrategy call with that call's
 * platform list and then cached, so platform lists passed later are ignored.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdItem;
import com.ak.torch.strategy.config.ConfigStore;

import java.util.Iterator;
import java.util.List;

final class StrategySelector {

    private ConfigStore configStore;

    private String placementId;

    private AdStrategy strategy;

    public StrategySelector(String str, ConfigStore configStore) {
        this.placementId = str;
        this.configStore = configStore;
    }

    /**
     * Reads the store on every call, so the answer can change after a reload while the cached
     * strategy does not.
     */
    public final boolean isProportion() {
        Iterator it = this.configStore.getAds(this.placementId).iterator();
        while (it.hasNext()) {
            if (((AdItem) it.next()).getWeight() != 0) {
                return true;
            }
        }
        return false;
    }

    public final AdStrategy getStrategy(List list) {
        if (this.strategy == null) {
            if (isProportion()) {
                this.strategy = new ProportionalStrategy(this.placementId, this.configStore, list);
            } else {
                this.strategy = new FixedOrderStrategy(this.placementId, this.configStore, list);
            }
        }
        return this.strategy;
    }
}
