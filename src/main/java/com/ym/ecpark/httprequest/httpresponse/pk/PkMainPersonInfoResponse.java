package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * PK 个人战绩
 */
public class PkMainPersonInfoResponse extends BaseResponse {
    private String userId;
    private String avatar;
    private int win;
    private int draw;
    private int lose;

    public String getUserId() {
        return userId;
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
}
