/*
 * Public fields for a login or registration reply. accessToken and refreshToken start as empty
 * strings and expiresIn at zero, while the other strings start null.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class LoginRegisterResponse extends BaseResponse {
    public String userId;
    public String account;
    public String lastLoginTime;
    public String token;
    public String vcode;

    public String accessToken = "";
    public String refreshToken = "";
    public long expiresIn = 0;  //	access_token的失效时间, num	单位：秒
}
