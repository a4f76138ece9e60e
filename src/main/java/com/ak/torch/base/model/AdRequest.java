/*
 * One ad request. It is created with a position, gets a fresh UUID as its request id, and is then
 * configured through chained setters with an ad space, a request config, a strategy and an item
 * list. getAdSpace, getConfig and getStrategy substitute new default objects when their field is
 * unset. getAdSpaceId, getAdCount and getStrategyNum read the fields directly, so they need the ad
 * space and strategy to be set.
 */
package com.ak.torch.base.model;

import com.ak.torch.shell.base.TorchAdSpace;

import java.util.List;

public final class AdRequest {
    private int position;//位置信息

    private TorchAdSpace adSpace;//广告位信息

    private AdRequestConfig config;//广告请求的辅助信息

    private AdStrategy strategy;//广告策略

    private List itemList;//制定的广告内容数据

    private String requestId;

    private int adCount;//当前广告的填充数量

    public AdRequest(final int position) {
        this.position = position;
        requestId = com.ak.base.utils.CommonUtils.createUuid();
    }

    public AdRequest setAdSpace(TorchAdSpace adSpace) {
        this.adSpace = adSpace;
        return this;
    }

    public AdRequest setConfig(AdRequestConfig config) {
        this.config = config;
        return this;
    }

    public AdRequest setStrategy(AdStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public AdRequest setItemList(List itemList) {
        this.itemList = itemList;
        return this;
    }

    public List getItemList() {
        return itemList;
    }

    public String getAdSpaceId() {
        return adSpace.getmAdSpaceId();
    }

    /**
     * Uses the ad space's count when it is positive, else the strategy's count, else 1, and then
     * caps the result at max. For example, a space count of 0, a strategy count of 5 and a max of
     * 3 give 3.
     */
    public int getAdCount(int max) {
        int num = adSpace.getmAdNum() > 0 ? adSpace.getmAdNum() : (strategy.getAdNum() <= 0 ? 1 : strategy.getAdNum());
        return num > max ? max : num;
    }

    public TorchAdSpace getAdSpace() {
        return adSpace == null ? new TorchAdSpace("") : adSpace;
    }

    public int getStrategyNum() {
        return strategy.getStrategyNum();
    }

    /**
     * An unset config yields a new object on each call that is not stored, so changes made to it
     * are lost; the same holds for getAdSpace and getStrategy.
     */
    public AdRequestConfig getConfig() {
        return config == null ? new AdRequestConfig() : config;
    }

    public int getPosition() {
        return position;
    }

    public AdStrategy getStrategy() {
        return strategy == null ? new AdStrategy() : strategy;
    }

    public String getRequestId() {
        return requestId;
    }

    public AdRequest setAdCountValue(int count) {
        this.adCount = count;
        return this;
    }

    public int getAdCountValue() {
        return adCount;
    }
}
