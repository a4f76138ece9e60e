/*
 * Carries the new-message count as text, which toString prints in quotes.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class NewMsgResponse extends BaseResponse {
    public String countNewMsg;

    @Override
    public String toString() {
        return "NewMsgResponse{" +
                "countNewMsg='" + countNewMsg + '\'' +
                '}';
    }
}
