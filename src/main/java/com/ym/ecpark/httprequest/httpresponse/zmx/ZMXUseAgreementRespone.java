/*
 * Two public int flags, isShow and hasbind, both 0 when unassigned.
 */
package com.ym.ecpark.httprequest.httpresponse.zmx;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class ZMXUseAgreementRespone extends BaseResponse {

    public int isShow;
    public int hasbind;
}
