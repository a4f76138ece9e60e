package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;

import java.util.List;

public class DLPartResponse extends BaseResponse {
    /**
     * A missing isOn reads as 0, which matches neither listed code.
     */
    public int isOn;// 是否开通 1，开通 5，未开通
    public int receiveCoins;// 开通领取积分
    public int drivingCoins;// 当前积分
    /**
     * 0 means a trip exists, so a missing field reads as having trips.
     */
    public int hasDriving;// 是否有行程：0 有行程 1，没有行程
    public int isExpireSoon;// 行驶积分: 1,30天内过期。
    public List<ConversionRecommendResponse.Recommend> goods;
}
