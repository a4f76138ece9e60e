/*
 * Answers ad and app-key lookups from the config currently held by its TrafficCounter; clearCache
 * hands new config text to that counter.
 */
package com.ak.torch.strategy.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ConfigStore {

    private TrafficCounter trafficCounter = new TrafficCounter();

    public final void clearCache(String data) {
        trafficCounter.load(data);
    }

    /**
     * Never returns null: a missing config, spaces map or placement yields a fresh empty list. A
     * known placement returns the stored list itself, so callers that sort it reorder the stored
     * copy, and each call restamps the items with the placement id.
     */
    public final List getAds(String placementId) {
        AdConfig config = trafficCounter.getConfig();
        if (config == null) {
            return new ArrayList();
        }
        HashMap adSpaces = config.getAdSpaces();
        if (adSpaces == null) {
            return new ArrayList();
        }
        List list = (List) adSpaces.get(placementId);
        if (list == null) {
            list = new ArrayList();
        }

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ((AdItem) iterator.next()).setPlacementId(placementId);
        }
        return list;
    }

    public final List getAppKeys() {
        AdConfig config = trafficCounter.getConfig();
        if (config == null) {
            return new ArrayList();
        }
        // Unlike getAds, this returns the config's list as is, which may be null.
        return config.getAppKeys();
    }
}
