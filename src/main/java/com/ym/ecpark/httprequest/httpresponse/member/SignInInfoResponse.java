package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.activity.member.ExchangePack;

import java.io.Serializable;
import java.util.List;

/**
 * 签到信息
 */
public class SignInInfoResponse extends BaseResponse {
    public int signDay;
    public boolean isSign;
    public String signDayMsg;
    public boolean openNotice;
    public boolean needNotice;
    public boolean isShowExchangeList;
    public List<ExchangePack> exchangeList;
    public List<SignPack> signPackList;

    public static class SignPack implements Serializable {
        public int prizeType;
        public String prizeName;
        public int prizeNum;
        public String recordId;
        public String jumpUrl;
        public String title;
        public String content;
        public String image;
        public String isSignImage;
        public String jsonImage;
    }
}
