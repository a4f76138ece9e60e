/*
 * Adds only a public int status to BaseResponse and does no parsing of its own.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class SetSettingResponse extends BaseResponse {
    public int status;
}
