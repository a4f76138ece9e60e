/*
 * A standalone Serializable holder of url, status and msg strings that does not extend
 * BaseResponse.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;

public class UploadResponse implements Serializable {
    public String url;
    public String status;  // 0：未开通功能，1：正常
    public String msg;
}
