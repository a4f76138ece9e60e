/*
 * Carries one page of fans as CarUserInfo entries, along with totals and per-page counts split
 * between old and new fans.
 */
package com.ym.ecpark.httprequest.httpresponse.friendSystem;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class FanListResponse extends BaseResponse {
    public List<CarUserInfo> fansList;
    public int totalOldFans;
    public int totalNewFans;
    public int pageOldFansCount;
    public int pageNewFansCount;

}
