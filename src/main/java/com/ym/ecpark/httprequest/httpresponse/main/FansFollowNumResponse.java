package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 粉丝与关注数
 */
public class FansFollowNumResponse extends BaseResponse {
    private int fansNum;
    private int followNum;
    private int freshFansNum;

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFreshFansNum() {
        return freshFansNum;
    }
}
