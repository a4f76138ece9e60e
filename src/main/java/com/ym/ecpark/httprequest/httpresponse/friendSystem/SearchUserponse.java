/*
 * Carries user search results as CarUserInfo entries in carOwnerInfo.
 */
package com.ym.ecpark.httprequest.httpresponse.friendSystem;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class SearchUserponse extends BaseResponse {
    public List<CarUserInfo> carOwnerInfo;
}
