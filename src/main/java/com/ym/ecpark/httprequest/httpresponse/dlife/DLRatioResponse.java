/*
 * List of road-condition levels, each paired with its share as a string.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DLRatioResponse extends BaseResponse {

    public List<RatioItem> list;

    public static class RatioItem {
        public String level;// 路况
        public String ratio;// 比例
    }
}
