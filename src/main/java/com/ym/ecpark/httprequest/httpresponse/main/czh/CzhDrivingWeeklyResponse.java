/*
 * Carries a weekly driving summary text and the link to open for it, both public fields.
 */
package com.ym.ecpark.httprequest.httpresponse.main.czh;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class CzhDrivingWeeklyResponse extends BaseResponse {

    /**
     * 周报描述，比如4次急减速
     */
    public String desc;

    /**
     * 跳转链接
     */
    public String deeplink;
}
