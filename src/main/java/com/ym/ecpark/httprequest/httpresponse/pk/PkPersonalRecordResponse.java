/*
 * Holds three public int counters, win, lose and draw, over BaseResponse's fields, each 0 until
 * assigned.
 */
package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class PkPersonalRecordResponse extends BaseResponse {

    public int win;
    public int lose;
    public int draw;

}
