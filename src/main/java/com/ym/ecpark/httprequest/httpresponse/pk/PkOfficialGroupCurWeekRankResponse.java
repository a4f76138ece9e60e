package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 官方群本周排行
 */
public class PkOfficialGroupCurWeekRankResponse extends BaseResponse {
    private PkOfficialGroupScoreRank myself;
    private List<PkOfficialGroupScoreRank> scoreRank;

    public PkOfficialGroupScoreRank getMyself() {
        return myself;
    }

    public List<PkOfficialGroupScoreRank> getScoreRank() {
        return scoreRank;
    }
}
