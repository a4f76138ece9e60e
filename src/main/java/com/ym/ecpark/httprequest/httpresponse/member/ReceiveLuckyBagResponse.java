package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 * 领取礼包
 */

public class ReceiveLuckyBagResponse extends BaseResponse {
    /**
     * 是否领取了礼包
     */
    public boolean isGainPackage;

    /**
     * 多个礼包id（对应升级礼包，有多个）
     */
    public List<String> packageList;

    /**
     * 一个礼包id（对应新人礼包，只有一个）
     */
    public String userGiftPackageId;
}
