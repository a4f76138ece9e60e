/*
 * Combines one PkGroupInfo, an int score and a list of CarUserInfo entries over BaseResponse's
 * fields, each with a getter and a setter, and prints all three in toString.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;

import java.util.List;

public class PkMainOfficialGroupResponse extends BaseResponse {

    private PkGroupInfo groupInfo;
    /**
     * Defaults to -1 rather than 0, so an unset score differs from a score of 0.
     */
    private int score = -1;
    private List<CarUserInfo> list;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<CarUserInfo> getList() {
        return list;
    }

    public void setList(List<CarUserInfo> list) {
        this.list = list;
    }

    public PkGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(PkGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public String toString() {
        return "PkMainOfficialGroupResponse{" +
                "groupInfo=" + groupInfo +
                ", score=" + score +
                ", list=" + list +
                "}";
    }
}
