/*
 * Plain holder for the token, user id and last login time of a registration reply.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class RegisterResponse extends BaseResponse {
	public String token;
	public String userId;
	public String lastLoginTime;
}
