package com.ym.ecpark.httprequest.httpresponse.emergency;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 救援工单
 */
public class RescueOrderResponse extends BaseResponse {
    private String workOrderId;

    public String getWorkOrderId() {
        return workOrderId;
    }
}
