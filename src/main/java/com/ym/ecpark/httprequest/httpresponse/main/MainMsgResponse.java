/*
 * Carries a single countNewMsg string behind a getter and setter. It reads null until set.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;

public class MainMsgResponse extends BaseResponse implements Serializable {

    private String countNewMsg;

    public String getCountNewMsg() {
        return countNewMsg;
    }

    public void setCountNewMsg(String countNewMsg) {
        this.countNewMsg = countNewMsg;
    }
}
