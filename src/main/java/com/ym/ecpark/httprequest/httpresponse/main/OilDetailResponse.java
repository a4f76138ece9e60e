/*
 * Carries a single H5 page url for oil details, null until set.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 加油详情H5链接
 */

public class OilDetailResponse extends BaseResponse {
    public String url;
}
