/*
 * Account result fields added to BaseResponse; every string field except accessToken starts as an
 * empty string, and loginType defaults to 0.
 */
package com.ym.ecpark.httprequest.httpresponse;

/** 账号相关接口返回参数 */
public class AccountResponse extends BaseResponse {
	public int loginType;
	public String userId = "";
	public String lastLoginTime = "";
	public String status = "";
	public String mileage = "";
	public String modelId = "";
	public String modelName = "";
	public String token = "";
	public String avatar = "";
	public String accessToken;
}
