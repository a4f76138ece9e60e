/*
 * Holds the outcome of an exchange as a list of rewards, each with a result code, a type and a
 * jump URL.
 */
package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class ExchangeListResponse extends BaseResponse {
    public List<RewardInfo> rewardList;

    public static class RewardInfo{
        public int result;//0失败 non0成功
        public int type;//RewardType类型
        public String jumpUrl;//跳转的url
    }
}
