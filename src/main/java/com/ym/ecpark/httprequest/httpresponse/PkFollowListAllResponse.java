/*
 * Wraps one list of CarUserInfo entries, which stays null until assigned.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;

import java.util.List;

public class PkFollowListAllResponse extends BaseResponse {
    public List<CarUserInfo> list;
}
