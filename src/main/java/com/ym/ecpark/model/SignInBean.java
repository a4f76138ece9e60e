package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 签到进度中的一天：状态（-1 未到、0 未签、1 已签）与奖励数。
 */
public class SignInBean implements Serializable {

    private int state;
    private String number;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
