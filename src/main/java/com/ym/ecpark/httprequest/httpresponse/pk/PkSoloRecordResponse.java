/*
 * Holds a totalWin string, a totalPkResult int and a list of PkSoloRecordInfo rows, each row a
 * Serializable holder of one opponent's avatar, id, nickname and gender plus a versus date, type
 * and show code.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class PkSoloRecordResponse extends BaseResponse {

    public String totalWin;
    public int totalPkResult;
    public List<PkSoloRecordInfo> list;

    public static class PkSoloRecordInfo implements Serializable {

        public String avatar;
        public String userId;
        public String nickName;
        public int gender;
        public long versusDate;
        public int versusType;
        public int versusShow;

    }
}
