/*
 * Four public device flags, each -1 until assigned, so -1 tells an unset flag apart from 0.
 */
package com.ym.ecpark.httprequest.httpresponse.zmx;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class ZMXDeviceInfoRespone extends BaseResponse {

    public int isOnline = -1;
    public int accStatus = -1;
    public int obdStatus = -1;
    public int switchFlag = -1;

}
