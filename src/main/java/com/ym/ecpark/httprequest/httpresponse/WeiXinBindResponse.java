/*
 * Adds the user's WeChat name as a public field and fixes a serialVersionUID.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class WeiXinBindResponse extends BaseResponse {

    private static final long serialVersionUID = 6031401594212796090L;
    public String weChatName;   //用户微信名

}
