package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.activity.member.ExchangePack;

import java.util.List;

/**
 * 签到结果
 */
public class SignInResponse extends BaseResponse {
    public String signDayMsg;
    public String recordId;
    public List<SignInInfoResponse.SignPack> signPackList;
    public List<ExchangePack> exchangeList;
    public List<String> packageList;
}
