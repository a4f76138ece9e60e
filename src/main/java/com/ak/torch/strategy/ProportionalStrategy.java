/*
 * Spreads a placement's requests across its weighted ads so that each ad's share of served
 * requests tracks its share of the total weight. The constructor queues the ads that have positive
 * weight and an allowed platform, summing their weights into totalWeight. next() compares each
 * candidate's share with its quota, using counts kept in the shared RequestCounter under the
 * placement id and under placement id plus ad space id.
 */
package com.ak.torch.strategy;

import com.ak.base.log.Logger2;
import com.ak.torch.strategy.config.AdItem;
import com.ak.torch.strategy.config.ConfigStore;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

public final class ProportionalStrategy implements AdStrategy {
    private List platforms;
    private Queue pendingQueue;
    private double totalWeight = 0.0;
    private ConfigStore configStore;
    private String placementId;

    public ProportionalStrategy(String placementId, ConfigStore configStore, List platforms) {
        this.placementId = placementId;
        this.configStore = configStore;
        this.platforms = platforms;
        fillQueue();
    }

    private void fillQueue() {
        this.pendingQueue = new ArrayDeque();
        List ads = this.configStore.getAds(this.placementId);
        if (ads == null) {
            ads = new ArrayList();
        }
        // Sorting happens before the platform checks; with a null or empty platform list the queue
        // stays empty and next() always returns null.
        Collections.sort(ads, new WeightComparator());
        if (this.platforms == null) {
            return;
        }
        if (this.platforms.size() == 0) {
            return;
        }
        Iterator iterator = ads.iterator();
        while (iterator.hasNext()) {
            AdItem adItem = (AdItem) iterator.next();
            // Ads with zero or negative weight are never queued and add nothing to totalWeight.
            if (adItem.getWeight() > 0 && this.platforms.contains(Integer.valueOf(adItem.getPlatformId()))) {
                this.totalWeight += (double) adItem.getWeight();
                Logger2.debug("支持此次请求筛选后有效平台-->：" + adItem.getPlatformId());
                this.pendingQueue.offer(adItem);
            }
        }
    }

    @Override
    public final AdItem next() {
        Queue polledQueue = new ArrayDeque();
        AdItem selected = null;
        try {
            // Pick the first platform whose share of served requests is not above its weight share.
            while (!this.pendingQueue.isEmpty()) {
                AdItem candidate = (AdItem) this.pendingQueue.poll();
                polledQueue.offer(candidate);
                double placementCount = RequestCounter.getInstance().getCount(this.placementId);
                double share = 0.0d;
                if (placementCount != 0.0d) {
                    share = RequestCounter.getInstance().getCount(this.placementId + candidate.getAdSpaceId()) / placementCount;
                }
                // Example with weights 3 and 1 (total 4): after 8 placement requests, 6 of them
                // for A, A's share 0.75 is not above 0.75, so A is chosen. On the next call A has
                // 7 of 9 (0.78) and is skipped, while B has 2 of 9 (0.22), which is within 0.25.
                // With a zero placement count every share is 0, so the first candidate wins.
                if (share > ((double) candidate.getWeight()) / this.totalWeight) {
                    continue;
                }
                selected = candidate;
                releaseTraffic();
                RequestCounter.getInstance().record(this.placementId + candidate.getAdSpaceId());
                break;
            }
            // The placement count is recorded once per call, whether or not an ad was selected.
            if (selected == null) {
                releaseTraffic();
            }
            // Examined ads go back on the tail, so the queue rotates: for [A, B, C] with B
            // selected, it becomes [C, A, B].
            this.pendingQueue.addAll(polledQueue);
            return selected;
        } catch (Throwable throwable) {
            Logger2.debug("按流量分配出现异常");
            Logger2.error(throwable);
            return selected;
        }
    }

    private void releaseTraffic() {
        RequestCounter.getInstance().record(this.placementId);
    }
}
