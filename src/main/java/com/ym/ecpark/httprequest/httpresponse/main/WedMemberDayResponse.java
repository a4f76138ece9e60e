/*
 * Carries an image URL and a deep link as public fields, with no logic of its own.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class WedMemberDayResponse extends BaseResponse {

    public String imgUrl;
    public String deeplinkUrl;

}
