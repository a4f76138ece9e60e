package com.ym.ecpark.httprequest.httpresponse.pk;

import java.io.Serializable;

/**
 * 向我挑战的人
 */
public class PkChallengeMeItemInfo implements Serializable {
    private String userId;
    private String nickName;
    private String avatar;
    private int win;
    private int draw;
    private int lose;
    private int matched;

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

    public int getMatched() {
        return matched;
    }

    public void setMatched(int matched) {
        this.matched = matched;
    }
}
