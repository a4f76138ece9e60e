/*
 * Wraps one ChatMessageResponse in ospMsgView behind a getter and setter.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class SendMsgResponse extends BaseResponse {
    private ChatMessageResponse ospMsgView;

    public ChatMessageResponse getOspMsgView() {
        return ospMsgView;
    }

    public void setOspMsgView(ChatMessageResponse ospMsgView) {
        this.ospMsgView = ospMsgView;
    }
}
