/*
 * Carries the server's answer on whether the user has already added a driving licence. Alongside
 * that status it holds a reminder text, a credit score string, a credit-page description and a
 * link to the credit description page, each behind a plain accessor pair.
 */
package com.ym.ecpark.httprequest.httpresponse.liscense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 判断用户是否添加过驾驶证的返回
 *
 */

public class LicenseJudgeResponse extends BaseResponse {
    private static final long serialVersionUID = -6695710296979641515L;

    /**
     * 提醒
     */
    private String remind;

    /**
     * 信用积分
     */
    private String userCredit;

    /**
     * 是否添加过
     */
    private int status = -1;

    /**
     * 信用界面描述语
     */
    private String creditRemind;

    /**
     * 信用描述页Url
     */
    private String linkUrl;

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getUserCredit() {
        return userCredit;
    }

    public void setUserCredit(String userCredit) {
        this.userCredit = userCredit;
    }

    /**
     * status defaults to -1, so -1 means no value was ever set; this class gives no meaning to
     * other numbers.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreditRemind() {
        return creditRemind;
    }

    public void setCreditRemind(String creditRemind) {
        this.creditRemind = creditRemind;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
