/*
 * Holds a share-link accessToken, defaulting to "", and a separate token field that is read-only
 * here.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class HttpTokenResponse extends BaseResponse {
    /**
     * 分享链接HttpToken
     */
    public String accessToken = "";
    private String token;

    public String getToken() {
        return token;
    }
}
