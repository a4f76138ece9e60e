/*
 * Keeps the reply unparsed. The overridden setResponseCode, setResponseResult and
 * setResponseMessage store the code flag, the raw result text and the message in this class's own
 * fields, and isCode, getReuslt and getMsg read them back.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class SimpleResponse extends BaseResponse {
    private boolean code;
    private String reuslt;
    private String message;

    public boolean isCode() {
        return code;
    }

    public String getReuslt() {
        return reuslt;
    }

    /**
     * Returns the message stored by setResponseMessage, not any value kept by the base class.
     */
    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public void setResponseCode(boolean code) throws Exception {
        this.code = code;
    }


    @Override
    public void setResponseResult(String response) throws Exception {
        this.reuslt = response;
    }

    @Override
    public void setResponseMessage(String message) throws Exception {
        this.message = message;
    }

}
