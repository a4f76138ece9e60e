/*
 * Fetches feedback data from the server with HTTP GET requests that carry the session cookie and a
 * JSON content type, then maps the JSON replies onto model objects with the inherited omapper.
 * Both methods log the URL, status and body, and return null on any non-200 reply or exception
 * rather than throwing.
 */
package com.bririrex.app.sdk.bz.feedback.dao;

import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.service.BaseService;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class FeedbackApi extends BaseService {

    public List<FeedbackMsg> getNewMsgs() {
        String url = ApiUrls.feedbackNewMsgUrl;
        HttpRequest2 request = HttpRequest2.get(String.format(url));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            // Any exception raised while reading the status code or body is logged below, and the
            // method then falls through to return null.
            int responseCode = request.code();
            String srcJson = request.body();
            VLog.v("",String.format("url:%s|rsp:%s|rbody:%s", url, responseCode,srcJson));
            if(responseCode == 200) {
                // A 200 body is read as a JSON array and mapped into an ArrayList of FeedbackMsg
                // objects.
                return JsonUtils.toObjectList(omapper, srcJson, ArrayList.class, FeedbackMsg.class);
            }
        } catch (Exception e) {
            VLog.e("",e);
        }
        return null;
    }

    public Feedback getFeedback(long feedbackId) {
        String url = ApiUrls.feedbackByIdUrl;
        // The feedback id is written into the URL's format pattern.
        HttpRequest2 request = HttpRequest2.get(String.format(url, feedbackId));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int responseCode = request.code();
            String srcJson = request.body();
            VLog.v("", String.format("url:%s|rsp:%s|rbody:%s", url, responseCode, srcJson));
            if(responseCode == 200) {
                return omapper.readValue(srcJson, Feedback.class);
            } else {
                // A non-200 body is passed to ServerUtils.checkError; anything it throws is caught
                // below, and null is returned in both cases.
                ServerUtils.checkError(srcJson);
            }
        } catch (Exception e) {
            VLog.e("",e);
        }
        return null;
    }
}
