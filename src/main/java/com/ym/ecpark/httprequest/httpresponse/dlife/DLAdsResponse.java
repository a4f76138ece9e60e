/*
 * List of ads, each with a numeric id, a name, an image address and a link.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DLAdsResponse extends BaseResponse {
    public List<Ads> list;

    public static class Ads {
        public long id;
        public String name;
        public String img;
        public String link;
    }
}
