/*
 * Holds two public long ids and three public strings: a token, a refresh token and a channel code.
 */
package com.ym.ecpark.httprequest.httpresponse.woyunbao;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class WoYunBaoTokenRespone extends BaseResponse {

    public long id;
    public long partnerId;
    public String token;
    public String refreshToken;
    public String channelCode;
}
