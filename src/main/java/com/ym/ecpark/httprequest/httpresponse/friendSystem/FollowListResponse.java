/*
 * Carries followed users as CarUserInfo entries in the followFriend field.
 */
package com.ym.ecpark.httprequest.httpresponse.friendSystem;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class FollowListResponse extends BaseResponse {
    public List<CarUserInfo> followFriend;
}
