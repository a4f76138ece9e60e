/*
 * Carries the full follow list as CarUserInfo entries in followFriends.
 */
package com.ym.ecpark.httprequest.httpresponse.friendSystem;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class FollowListAllResponse extends BaseResponse {

    public List<CarUserInfo> followFriends;

}
