/*
 * Carries a list of violations as ViolationListItem entries in an ArrayList, plus an error message
 * text.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.ArrayList;

public class IllegalListResponse extends BaseResponse {
    public ArrayList<ViolationListItem> violationList;
    public String errorMsg;
}
