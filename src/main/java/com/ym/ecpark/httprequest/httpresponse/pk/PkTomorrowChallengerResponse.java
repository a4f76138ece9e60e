/*
 * Pairs two PkChallengeResultInfo objects, myself and opponent, over BaseResponse's fields; both
 * stay null until their setters are called, and toString prints each one through its own toString.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class PkTomorrowChallengerResponse extends BaseResponse {
    private PkChallengeResultInfo myself;
    private PkChallengeResultInfo opponent;

    public PkChallengeResultInfo getMyself() {
        return myself;
    }

    public void setMyself(PkChallengeResultInfo myself) {
        this.myself = myself;
    }

    public PkChallengeResultInfo getOpponent() {
        return opponent;
    }

    public void setOpponent(PkChallengeResultInfo opponent) {
        this.opponent = opponent;
    }

    /**
     * String concatenation turns a null side into the text null instead of throwing.
     */
    @Override
    public String toString() {
        return "PkTomorrowChallengerResponse{" +
                "myself=" + myself +
                ", opponent=" + opponent +
                "}";
    }
}
