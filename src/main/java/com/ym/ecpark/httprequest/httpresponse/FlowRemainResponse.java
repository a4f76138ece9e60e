/*
 * Holds the remaining data-traffic balance as a string, with a plain getter and setter.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class FlowRemainResponse extends BaseResponse{
    /**
     * 获取流量余额
     */
    private String dataTrafficRemain;

    public String getDataTrafficRemain() {
        return dataTrafficRemain;
    }

    public void setDataTrafficRemain(String dataTrafficRemain) {
        this.dataTrafficRemain = dataTrafficRemain;
    }
}
