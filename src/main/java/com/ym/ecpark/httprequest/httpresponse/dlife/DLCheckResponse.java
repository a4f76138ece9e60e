/*
 * Flags from the check call: a general status, whether opening is permitted, and the application
 * state.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class DLCheckResponse extends BaseResponse {
    public int status;
    public int isOn;// 是否就有开通权限
    public int openStatus; // 0，为申请 1,正常 2,拒绝 3,权限申请
}
