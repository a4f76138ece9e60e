/*
 * Holds two public String fields, agentId and serviceStatus, each starting as an empty string.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;

public class OBDExtendResponse extends BaseResponse implements Serializable {

    public String agentId = "";
    public String serviceStatus = "";

}
