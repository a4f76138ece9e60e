/*
 * Makes a blocking request and turns the reply into a BaseResponse subclass. The parameters array
 * carries the URL at index 0, the response class name at index 1, and request field names from
 * index 2, matched in order with values. Channel mark, last login time and user id are added to
 * the request map. After the transfer, the reply is checked for a kickout through
 * YMHttpRequest.exitLogin with the current activity, then an instance is created by class name and
 * given the success flag, result and message. The method returns null when there are fewer than
 * two parameters, when the transfer or instantiation yields nothing, or on any exception.
 */
package com.ym.ecpark.httprequest;

import android.app.Activity;

import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import com.ym.ecpark.commons.utils.AppUtils;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransData;
import com.ym.ecpark.httprequest.httpurlconnection.trans.TransUtil;
import com.ym.ecpark.obd.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <Description> 响应对外提供的服务接口 
 *
 */
public class ResponseService {
    
    /**
     * 
     * @param parameters 请求参数
     * @param values 参数值
     * @return 基础响应类对象
     */
    public static BaseResponse getResponse(String[] parameters, String... values) {
        BaseResponse response = null;
        // The activity can be null; it is only passed on to exitLogin.
        Activity activity = UserManager.getInstance().getCurrentActivity();
        Map<String, String> requestMap = new HashMap<String, String>();
        int length = parameters.length;
        
        for (int i = 0; i < length; i++) {
            // Field names start at index 2 and values at index 0: with parameters {url, cls, "a",
            // "b"} and values {"1"}, the map gets a=1 and b is skipped.
            if (i > 1) {
                if (values.length > i - 2) {
                    requestMap.put(parameters[i], values[i - 2]);
                }
            }
        } 
        
        // These puts run after the loop, so they overwrite any caller field with the same name,
        // lastLoginTime and userId included.
        requestMap.put(InterfaceParameters.CHANNEL_MARK, InterfaceParameters.CHANNEL_MARK_VALUE);
        
        String lastLoginTime = UserSessionManager.getInstance().getLastLoginTime();
        String userId = UserSessionManager.getInstance().getUserId();
        requestMap.put("lastLoginTime", lastLoginTime); // 上次登录时间
        requestMap.put("userId", userId); // 用户编码
        
        // With fewer than two entries there is no URL and class name, so no request is made and
        // null is returned.
        if (parameters.length > 1) {
            try {
                TransData result = TransUtil.doTrans(parameters[0], requestMap);
                if (null != result) {
                    // The kickout check runs before the response is built, and the response is
                    // still returned when it finds a kickout.
                    YMHttpRequest.exitLogin(activity, false, result.getResult()); // do kickout work
                    // If the named class does not extend BaseResponse, the cast below throws
                    // ClassCastException, which the catch turns into a null result.
                    Object obj = AppUtils.createInstance(parameters[1]);
                    if (obj != null) {
                        response = (BaseResponse)obj;
                        // The result text is set only on success, while the message is copied in
                        // both cases.
                        if (TransUtil.isSuccess(result)) {
                            response.setResponseCode(true);
                            response.setResponseResult(result.getResult());
                        } else {
                            response.setResponseCode(false);
                        }
                        response.setResponseMessage(result.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return response;
    }

}
