/*
 * Carries a follow result: a public GPS point list plus a long maxOffset.
 */
package com.ym.ecpark.httprequest.httpresponse.invited;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DriverFollowResponse extends BaseResponse {
	public List<Double[]> gps;
	public long maxOffset; 
}
