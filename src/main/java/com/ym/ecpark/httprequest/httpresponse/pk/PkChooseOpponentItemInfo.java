package com.ym.ecpark.httprequest.httpresponse.pk;

import java.io.Serializable;

/**
 * 可挑战的对手
 */
public class PkChooseOpponentItemInfo implements Serializable {
    private String userId;
    private String nickName;
    private String avatar;
    private int win;
    private int draw;
    private int lose;
    private int isChallenged;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getWin() {
        return win;
    }

    public int getDraw() {
        return draw;
    }

    public int getLose() {
        return lose;
    }

    public int getIsChallenged() {
        return isChallenged;
    }

    public void setIsChallenged(int isChallenged) {
        this.isChallenged = isChallenged;
    }
}
