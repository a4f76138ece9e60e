/*
 * Carries only a public plate number string, with no accessors.
 */
package com.ym.ecpark.httprequest.httpresponse.woyunbao;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class WoYunBaoPlateNumRespone extends BaseResponse {

    public String plateNumber;//车牌号
}
