/*
 * Top-level holder for a list of PrizeBean activities plus a url string. It has getters only, and
 * the list is null when it is not filled.
 */
package com.ym.ecpark.obd.activity.draw.entity;

import java.io.Serializable;
import java.util.List;

public class PrizeEntity implements Serializable {
    /**
     * 活动信息列表
     */
    private List<PrizeBean> appDrawActivityList;
    /**
     * 活动说明
     */
    private String url;

    public List<PrizeBean> getAppDrawActivityList() {
        return appDrawActivityList;
    }

    public String getUrl() {
        return url;
    }
}
