/*
 * One page of ranking entries, together with the number of that page.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DLRankResponse extends BaseResponse {
    public int page;
    public List<DLRankInfo> list;// 一页20条，从1开始，填页码
}
