/*
 * Regroups a map of rank keys to rights lists into a list of rank and rights pairs.
 */
package com.ym.ecpark.httprequest.httpresponse.member;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 所有权益等级信息
 */

public class VipRightsResponse extends BaseResponse {

    /**
     * 所有权益等级的各个会员权益
     */
    public List<VipRightsItem> rightsData;

    public static class VipRightsItem implements Serializable {
        /**
         * 会员等级
         */
        public int rank;

        /**
         * 所属类的会员等级的会员权益具体信息
         */
        public List<VipRightsInfo> rightsList;
    }

    /**
     * For a body {"1":[...],"2":[...]} Gson yields two entries, giving items with rank 1 and rank
     * 2 in the map's iteration order; no sorting by rank is applied.
     */
    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);
        Gson gson = new Gson();
        Map<String, List<VipRightsInfo>> rightsMap = gson.fromJson(result, new TypeToken<Map<String, List<VipRightsInfo>>>() {
        }.getType());
        // Gson returns null for an empty body, and rightsData then keeps its previous value, null
        // on a fresh instance.
        if (rightsMap != null) {
            rightsData = new ArrayList<>();

            for (Map.Entry<String, List<VipRightsInfo>> vipRightsInfoEntry : rightsMap.entrySet()) {
                VipRightsItem vipRightsItem = new VipRightsItem();
                // Keys are converted with NumberUtils.parseInt, and each item reuses the list
                // object Gson built.
                vipRightsItem.rank = NumberUtils.parseInt(vipRightsInfoEntry.getKey());
                vipRightsItem.rightsList = vipRightsInfoEntry.getValue();
                rightsData.add(vipRightsItem);
            }
        }
    }
}
