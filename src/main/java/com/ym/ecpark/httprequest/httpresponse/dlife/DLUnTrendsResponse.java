/*
 * Response carrying a single DLTrends message in todayUnreadOne.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class DLUnTrendsResponse extends BaseResponse {
    public DLTrends todayUnreadOne;
}
