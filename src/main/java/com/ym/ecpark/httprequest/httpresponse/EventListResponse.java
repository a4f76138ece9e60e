/*
 * Holds a page of event items with two counters. The list stays null until it is assigned, and
 * each item's string fields default to "".
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class EventListResponse extends BaseResponse {

    public int count = 0;
    public int invCount = 0;
    public ArrayList<EventItem> list;

    /**
     * All seven fields are strings that default to "", including the counts and times.
     */
    public static class EventItem implements Serializable {
        public String activityId = "";
        public String title = "";
        public String memberCount = "";
        public String description = "";
        public String backgroupImg = "";
        public String beginTime = "";
        public String endTime = "";

    }
}
