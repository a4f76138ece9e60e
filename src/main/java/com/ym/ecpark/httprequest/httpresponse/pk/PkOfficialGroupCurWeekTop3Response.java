package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 官方群本周前三
 */
public class PkOfficialGroupCurWeekTop3Response extends BaseResponse {
    private long startTime;
    private long endTime;
    private List<PkPersonGroupRankInfo> highestUser;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<PkPersonGroupRankInfo> getHighestUser() {
        return highestUser;
    }
}
