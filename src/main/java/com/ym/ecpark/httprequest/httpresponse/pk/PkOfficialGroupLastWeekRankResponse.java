package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 官方群上周排行
 */
public class PkOfficialGroupLastWeekRankResponse extends BaseResponse {
    private long startTime;
    private long endTime;
    private PkOfficialGroupScoreRank myself;
    private List<PkOfficialGroupScoreRank> list;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public PkOfficialGroupScoreRank getMyself() {
        return myself;
    }

    public List<PkOfficialGroupScoreRank> getList() {
        return list;
    }
}
