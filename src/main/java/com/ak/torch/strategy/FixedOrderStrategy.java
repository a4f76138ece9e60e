/*
 * Serves a placement's ads one at a time, sorted with PriorityComparator and kept only when their
 * platform id is in the caller's platform list. The queue is built once, by the constructor.
 * next() drains it and returns null once it is empty, since nothing refills it afterwards.
 */
package com.ak.torch.strategy;

import com.ak.torch.strategy.config.AdItem;
import com.ak.torch.strategy.config.ConfigStore;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

final class FixedOrderStrategy implements AdStrategy {
    private Queue pendingQueue;
    private ConfigStore configStore;
    private List platforms;
    private String placementId;

    public FixedOrderStrategy(String placementId, ConfigStore configStore, List platforms) {
        this.placementId = placementId;
        this.configStore = configStore;
        this.platforms = platforms;
        fillQueue();
    }

    private void fillQueue() {
        if (pendingQueue == null || pendingQueue.size() <= 0) {
            pendingQueue = new ArrayDeque();
            List<AdItem> ads = configStore.getAds(placementId);
            // Sorts the list returned by the store in place, so the stored list for this placement
            // is reordered too.
            Collections.sort(ads, new PriorityComparator());
            Iterator iterator = ads.iterator();
            while (iterator.hasNext()) {
                AdItem item = (AdItem) iterator.next();
                // The int platform id is boxed to Integer, so the list only matches if it holds
                // Integer values.
                if (platforms.contains(item.getPlatformId())) {
                    pendingQueue.offer(item);
                }
            }
        }
    }

    @Override
    public final AdItem next() {
        return (AdItem) pendingQueue.poll();
    }
}
