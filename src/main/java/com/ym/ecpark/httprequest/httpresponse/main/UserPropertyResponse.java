/*
 * Carries the member's currency balances and a new-user flag, each stored and returned unchanged
 * by a getter/setter pair.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class UserPropertyResponse extends BaseResponse {
    /**
     * 油币数
     */
    private String oilCoin;
    /**
     * 秋钻数
     */
    private String credit1;
    /**
     * 我的车币数值
     */
    private String yamponNum;
    /**
     * 是否是新用户(0不是，1是)
     */
    private int isNew;

    /**
     * Balances come back as strings exactly as set, so any numeric use needs parsing by the
     * caller.
     */
    public String getOilCoin() {
        return oilCoin;
    }

    public void setOilCoin(String oilCoin) {
        this.oilCoin = oilCoin;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public String getYamponNum() {
        return yamponNum;
    }

    public void setYamponNum(String yamponNum) {
        this.yamponNum = yamponNum;
    }

    /**
     * Returns the raw int rather than a boolean; an instance never filled in reports 0, the
     * not-new value.
     */
    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
