/*
 * Carries the latest update time, a list of current fault entries and a link.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.List;

public class CheckCarCurrentResponse extends BaseResponse {
    public String updateTime;
    public List<CheckFaultBean> faultCodes;
    public String url;

}
