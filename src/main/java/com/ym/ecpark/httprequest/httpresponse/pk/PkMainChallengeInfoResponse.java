/*
 * Pairs the user's and an opponent's PkMainChallengePersonInfo with a long timestamp, three int
 * counters or flags, a vsResult coded by the RESULT_ constants and a pkResultFlag. vsResult and
 * pkResultFlag start at -1 rather than 0, so a value that was never set can be told apart from
 * RESULT_DRAW, which is 0. Every field is reached through a plain getter and setter, and toString
 * prints all of them.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class PkMainChallengeInfoResponse extends BaseResponse {

    /**
     * Codes stored in vsResult; because a draw is 0, the field's default must lie outside 0 to 2
     * to stay distinct from every code.
     */
    public static final int RESULT_DRAW = 0;    // 平手
    public static final int RESULT_WIN = 1;     // 胜利
    public static final int RESULT_LOSE = 2;    // 失败

    private PkMainChallengePersonInfo myself;
    private PkMainChallengePersonInfo opponent;
    private long updateTime;
    private int challengeCount;
    private int matchedOpponent;
    private int freshRankNotice;
    /**
     * Starts at -1 so an unset value is not read as RESULT_DRAW; setVsResult accepts any int
     * without checking it against the constants.
     */
    private int vsResult = -1;                  // 1:胜利,2:失败,0:平手
    /**
     * Also defaults to -1, and no constants are defined for its values.
     */
    private int pkResultFlag = -1;

    public PkMainChallengePersonInfo getMyself() {
        return myself;
    }

    public void setMyself(PkMainChallengePersonInfo myself) {
        this.myself = myself;
    }

    public PkMainChallengePersonInfo getOpponent() {
        return opponent;
    }

    public void setOpponent(PkMainChallengePersonInfo opponent) {
        this.opponent = opponent;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getChallengeCount() {
        return challengeCount;
    }

    public void setChallengeCount(int challengeCount) {
        this.challengeCount = challengeCount;
    }

    public int getMatchedOpponent() {
        return matchedOpponent;
    }

    public void setMatchedOpponent(int matchedOpponent) {
        this.matchedOpponent = matchedOpponent;
    }

    public int getFreshRankNotice() {
        return freshRankNotice;
    }

    public void setFreshRankNotice(int freshRankNotice) {
        this.freshRankNotice = freshRankNotice;
    }

    public int getVsResult() {
        return vsResult;
    }

    public void setVsResult(int vsResult) {
        this.vsResult = vsResult;
    }

    public int getPkResultFlag() {
        return pkResultFlag;
    }

    public void setPkResultFlag(int pkResultFlag) {
        this.pkResultFlag = pkResultFlag;
    }

    @Override
    public String toString() {
        return "PkMainChallengeInfoResponse{" +
                "myself=" + myself +
                ", opponent=" + opponent +
                ", updateTime=" + updateTime +
                ", challengeCount=" + challengeCount +
                ", matchedOpponent=" + matchedOpponent +
                ", freshRankNotice=" + freshRankNotice +
                ", vsResult=" + vsResult +
                ", pkResultFlag=" + pkResultFlag +
                "}";
    }
}
