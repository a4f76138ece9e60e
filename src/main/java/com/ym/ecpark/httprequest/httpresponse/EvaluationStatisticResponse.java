package com.ym.ecpark.httprequest.httpresponse;

/**
 * 驾驶评价统计图数据
 */
public class EvaluationStatisticResponse extends BaseResponse {
}
