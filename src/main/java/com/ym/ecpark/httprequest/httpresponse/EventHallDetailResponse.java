/*
 * Data holder for an event hall screen: four HonorRoll leaderboards, each with the caller's
 * ranking and a list of top entries, plus an isMore string.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class EventHallDetailResponse extends BaseResponse {

    public HonorRoll mileage ;
    public HonorRoll point ;
    public HonorRoll fuelAvg;
    public HonorRoll slamBreaks;
    public String isMore = "";

    /**
     * ranking defaults to 0 and list stays null until something assigns it.
     */
    public static class HonorRoll implements Serializable {
        public int ranking = 0;
        public ArrayList<TopThreeItem> list;
    }

    /**
     * Every field starts as "", so an unset value reads as an empty string rather than null.
     */
    public static class TopThreeItem implements Serializable {
        public String id = "";
        public String nickname = "";
        public String headphone = "";
        public String numerical = "";
        public String plateNumber = "";
        public String modelName = "";
        public String carAvatar = "";
        public String isMe = "";
    }
}
