/*
 * Returns team member info as a list of the MemberInfoView type nested in DriveSettingResponse,
 * not the one in DriveHomeResponse.
 */
package com.ym.ecpark.httprequest.httpresponse.invited;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 获取组队成员信息
 */
public class MembersResponse extends BaseResponse {
    private List<DriveSettingResponse.MemberInfoView> members;

    public List<DriveSettingResponse.MemberInfoView> getMembers() {
        return members;
    }

    public void setMembers(List<DriveSettingResponse.MemberInfoView> members) {
        this.members = members;
    }
}
