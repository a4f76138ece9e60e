/*
 * Carries one item's update time, definition text, reference range and a reminder flag.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class CheckCarDetailResponse extends BaseResponse {

    public String updateTime;
    public String definition;
    public String referenceRange;

    public boolean hasReminding;


}
