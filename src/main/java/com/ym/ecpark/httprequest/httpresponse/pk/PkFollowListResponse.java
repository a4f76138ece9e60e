/*
 * Wraps a list of CarUserInfo entries, held in followFriends, as an extension of BaseResponse. The
 * setter stores the caller's list reference and the getter returns that same reference, and
 * toString prints it.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;

import java.util.List;

public class PkFollowListResponse extends BaseResponse {

    private List<CarUserInfo> followFriends;

    public List<CarUserInfo> getFollowFriends() {
        return followFriends;
    }

    public void setFollowFriends(List<CarUserInfo> followFriends) {
        this.followFriends = followFriends;
    }

    @Override
    public String toString() {
        return "PkFollowListResponse{" +
                "followFriends=" + followFriends +
                "}";
    }
}
