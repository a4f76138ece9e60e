/*
 * Public fields for a login reply. Every string except account and vcode starts empty rather than
 * null, and expiresIn starts at zero, so a reply that omits them still gives non-null text.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class LoginResponse extends BaseResponse {

    public String userId = "";          //	用户id
    public String account;        //	账号，手机号
    public String lastLoginTime = "";   //	上次登录时间，时间戳
    public String status = "";          //	账号有效状态
    public String mileage = "";         //	行驶里程
    public String modelId = "";
    public String modelName = "";
    public String token = "";
    public String vcode;

    public String accessToken = "";     //	访问令牌
    public String refreshToken = "";    //	刷新token
    public long expiresIn = 0;          //	access_token的失效时间, num	单位：秒

    /**
     * Builds the text field by field but leaves out account and vcode. expiresIn is printed bare,
     * while every other value is wrapped in single quotes, e.g. userId='' for an unset id.
     */
    @Override
    public String toString() {
        return "LoginResponse{" +
                "userId='" + userId + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", status='" + status + '\'' +
                ", mileage='" + mileage + '\'' +
                ", modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", token='" + token + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", expiresIn=" + expiresIn +
                '}';
    }
}
