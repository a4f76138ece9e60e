/*
 * Carries a traffic-jam achievement result with a public id string and two integer point amounts.
 */
package com.ym.ecpark.httprequest.httpresponse.jam;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 堵车党--成就
 */
public class TrafficJamAwardResponse extends BaseResponse {
    public String pid;
    public int extraAward;//额外奖励 积分
    public int jamPoints;//行程获取的积分
}
