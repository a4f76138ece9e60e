/*
 * Holds four String values through plain getters and setters with no checks. All four are null
 * until set.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;

public class PkInfoResponse extends BaseResponse implements Serializable {

    private String pkScore;
    private String matchId;
    private String matchAvatar;
    private String pkUserName;

    public String getPkScore() {
        return pkScore;
    }

    public void setPkScore(String pkScore) {
        this.pkScore = pkScore;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchAvatar() {
        return matchAvatar;
    }

    public void setMatchAvatar(String matchAvatar) {
        this.matchAvatar = matchAvatar;
    }

    public String getPkUserName() {
        return pkUserName;
    }

    public void setPkUserName(String pkUserName) {
        this.pkUserName = pkUserName;
    }

    @Override
    public String toString() {
        // Prints all four fields, each wrapped in single quotes, so an unset field appears as
        // 'null' and an empty one as ''. For example, with only pkScore set to "80", the text
        // begins PkInfoResponse{pkScore='80', matchId='null'.
        return "PkInfoResponse{" +
                "pkScore='" + pkScore + '\'' +
                ", matchId='" + matchId + '\'' +
                ", matchAvatar='" + matchAvatar + '\'' +
                ", pkUserName='" + pkUserName + '\'' +
                '}';
    }
}
