/*
 * Response carrying the amount due, as a string in fen, and the cashier page address for paying
 * it.
 */
package com.ym.ecpark.httprequest.httpresponse.FlowPackage;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class FlowPackagePayResponse extends BaseResponse {
    public String payPrice;//到付金额 单位 分
    public String cashierUrl;//收银台页面地址
}
