package com.ym.ecpark.httprequest.httpresponse.invited;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 车队排行
 */
public class RankingResponse extends BaseResponse {
    private List<MemberRank> memberRanks;
    private int userRank;
    private String scoreRule;
    private int role;
    private int activityStatus;
    private String deadLine;

    public List<MemberRank> getMemberRanks() {
        return memberRanks;
    }

    public int getUserRank() {
        return userRank;
    }

    public String getScoreRule() {
        return scoreRule;
    }

    public int getRole() {
        return role;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public static class MemberRank implements Serializable {
        private String nickName;
        private String score;
        private String avatar;
        private List<String> driveMedals;

        public String getNickName() {
            return nickName;
        }

        public String getScore() {
            return score;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<String> getDriveMedals() {
            return driveMedals;
        }
    }
}
