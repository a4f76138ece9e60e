/*
 * Carries recommended users as CarUserInfo entries in recommendFriend.
 */
package com.ym.ecpark.httprequest.httpresponse.friendSystem;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class RecommFriendResponse extends BaseResponse {
    public List<CarUserInfo> recommendFriend;
}
