/*
 * Holds a paged ranking-detail result: paging counters, a rank, a total string and a list of
 * per-date numeric entries.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class EventRankingDetailResponse extends BaseResponse{

    public int count = 0;
    public int page = 0;
    public int totalPages = 0;
    public int rank = 0;
    public String total = "";
    public ArrayList<rankingDetailLists> list;

    /**
     * Both values are kept as strings, defaulting to "".
     */
    public static class rankingDetailLists implements Serializable {
       public String numerical = "";
        public String date = "";
    }
}
