/*
 * Carries notices, each a Notice with an id and message content; Notice is a static nested class,
 * so serializing one does not pull in the enclosing response.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class IllegalNoticeResponse extends BaseResponse {

    public List<Notice> noticeList;

    public static class Notice implements Serializable {
        public String id;
        public String msgContent;
    }

}
