/*
 * Carries the contact list as CarUserInfo entries in the carOwnerInfo field.
 */
package com.ym.ecpark.httprequest.httpresponse.friendSystem;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class ContactListResponse extends BaseResponse {
    public List<CarUserInfo> carOwnerInfo;
}
