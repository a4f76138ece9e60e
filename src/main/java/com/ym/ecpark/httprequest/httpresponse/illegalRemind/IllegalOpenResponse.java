/*
 * Adds no fields or methods, so it carries only what BaseResponse defines.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class IllegalOpenResponse extends BaseResponse {
}
