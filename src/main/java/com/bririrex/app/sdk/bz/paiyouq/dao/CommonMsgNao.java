/*
 * Sends and fetches common messages over HTTP, attaching the session cookie from the base service.
 * Sending serializes the message to JSON with the shared object mapper and POSTs it. Fetching GETs
 * the latest messages and parses the JSON array into a list. Both methods log the exchange, catch
 * every exception, and report failure only through their return value.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.CommonMsg;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.service.BaseService;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class CommonMsgNao extends BaseService {
    private static final String TAG = "CommonMsgNao";

    /**
     * 发送消息
     */
    public int sendCommonMsg(CommonMsg info) {
        // Stays -1 unless the server answers 200, so a non-200 status or any exception returns -1.
        int ret = -1;
        String url = ApiUrls.msgUrl;
        HttpRequest2 request = HttpRequest2.post(url);
        request.accept("application/json");
        request.header("Cookie", getCookie());
        try {
            String params = omapper.writeValueAsString(info);
            request.send(params);
            int code = request.code();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", url, params,code));
            if (code == 200) {
                ret = 0;
            }else{
                //解析错误码
                String rsp = request.body();
                // A non-200 body goes to ServerUtils.checkError, but the method still returns -1
                // afterwards.
                ServerUtils.checkError(rsp);
            }
        }catch(Exception e){
            VLog.e(TAG,e);
        }
        return ret;
    }

    /**
     * 获取最新消息
     */
    public List<CommonMsg> fetchCommonMsgs() {
        // Null, not an empty list, is returned on a non-200 status or any exception, so callers
        // must check for null.
        List<CommonMsg> beans = null;
        String url = ApiUrls.msgAllNewUrl;
        HttpRequest2 request = HttpRequest2.get(String.format(url));
        request.accept("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String rsp = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, rsp));
            if (code == 200) {
                beans = JsonUtils.toObjectList(omapper, rsp, ArrayList.class, CommonMsg.class);
            }
        }catch(Exception e){
            VLog.e(TAG,e);
        }
        return beans;
    }

}
