/*
 * Public fields for a WeChat user profile. sex is an int, and every other field is a String.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class WXInfoResponse extends BaseResponse{

    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;

}
