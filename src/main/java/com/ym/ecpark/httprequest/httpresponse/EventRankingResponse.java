/*
 * Holds one page of a ranking: count, page and totalPages counters plus a list of RankingItem
 * entries, which stays null until it is assigned.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class EventRankingResponse extends BaseResponse {

    public int count = 0;
    public int page = 0;
    public int totalPages = 0;
    public ArrayList<RankingItem> list;

    /**
     * Every field defaults to "". isMe is a string, not a boolean, so callers compare its text.
     */
    public static class RankingItem implements Serializable {
        public String id = "";
        public String nickname = "";
        public String headphone = "";
        public String numerical = "";
        public String plateNumber = "";
        public String modelName = "";
        public String carAvatar = "";
        public String isMe = "";
        public String userId = "";
    }
}
