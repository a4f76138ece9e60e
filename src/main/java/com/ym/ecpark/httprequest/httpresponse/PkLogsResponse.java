/*
 * Carries a history of match logs, each with an int match id, date, result, brand, opponent name
 * and medal. logs starts as an empty list rather than null.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PkLogsResponse extends BaseResponse {
    public List<PkLog> logs = new ArrayList<>();

    public static class PkLog implements Serializable {
        //对战Id
        public int matchId;
        //时间
        public String date;
        //对战结果
        public int result;
        //品牌名称
        public String pkBrand;
        //交手人名称
        public String pkUserName;
        //勋章
        public String pkMedal;
    }
}
