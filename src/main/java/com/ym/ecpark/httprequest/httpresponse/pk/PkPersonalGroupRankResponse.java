package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.model.ShareInfo;

import java.util.List;

/**
 * 个人群本周排行
 */
public class PkPersonalGroupRankResponse extends BaseResponse {
    private String groupName;
    private long startTime;
    private long endTime;
    private PkPersonGroupRankInfo myself;
    private List<PkPersonGroupRankInfo> list;
    private ShareInfo shareInfo;

    public String getGroupName() {
        return groupName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public PkPersonGroupRankInfo getMyself() {
        return myself;
    }

    public List<PkPersonGroupRankInfo> getList() {
        return list;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
