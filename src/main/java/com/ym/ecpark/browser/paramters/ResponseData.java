/*
 * Builds the JSON text that is handed back as a response: an envelope with a numeric code, a
 * message and a params object. getMessage maps the four code constants to localized strings from
 * the app resources, and any other code gets an empty message. The single-string getResponse
 * parses the result as a JSON object and nests it under params. The array-based variants fill the
 * params map of a private instance, pairing parameters[i] with results[i], and serialize it with
 * JsonConverter. getSuccessfulResponse fixes the code at 200, uses a literal message and turns
 * null results into empty strings.
 */
package com.ym.ecpark.browser.paramters;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.JsonConverter;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <Description> 响应的数据对象
 *
 */
@NBSInstrumented
public class ResponseData {

    /**
     * 成功响应码
     */
    public static final int REQUEST_SUCCESS = 200;
    
    /**
     * 超时响应码
     */
    public static final int REQUEST_TIMEOUT = 401;
    
    /**
     * 异常响应码
     */
    public static final int REQUEST_ABNORMAL = 402;
    
    /**
     * 请求取消
     */
    public static final int REQUEST_CANCEL = 999;
    
    /**
     * 响应码
     */
    private int code;
    
    /**
     * 响应数据
     */
    private Map<String, String> params = new HashMap<String, String>();
    
    /**
     * 响应消息
     */
    private String message;
    
    /**
     * 
     *  Description 私有化无参数的构造方法
     */
    private ResponseData() {
        
    }
    
    /**
     * 
     * @param code 响应码
     * @param result 响应的结果
     * @return 返回约定格式的字符串
     */
    public static String getResponse(int code, String result) {
        // The message is resolved before parsing, so a code such as 500 still yields an envelope,
        // with an empty message.
        String message = getMessage(code);
        JSONObject object = new JSONObject();
        String retVal = "";
        
        try {
            // If result is not valid JSON object text, the JSONException is caught below and the
            // method returns "" instead of an envelope.
            JSONObject json = NBSJSONObjectInstrumentation.init(result);
            object.put("code", code);
            object.put("message", message);
            object.put("params", json);
            retVal = !(object instanceof JSONObject)?object.toString():NBSJSONObjectInstrumentation.toString(object);
        } catch (JSONException e) {
           e.printStackTrace();
        }
        
        return retVal;
    }
    
    /**
     * 
     * @param code 响应码
     * @param parameters 参数名称数组（和响应结果一一对应）
     * @param results 响应结果
     * @return 约定格式的字符串
     */
    public static String getResponse(int code, String[] parameters, String... results) {
        ResponseData data = new ResponseData();
        data.code = code;
        data.message = getMessage(code);
        
        // The loop runs over parameters, so results needs at least as many entries or an
        // ArrayIndexOutOfBoundsException is thrown; extra results are ignored, and a repeated name
        // keeps its last value.
        for (int i = 0; i < parameters.length; i++) {
            // Unlike getSuccessfulResponse, null results are stored here as-is.
            data.params.put(parameters[i], results[i]);
        }
        
        return JsonConverter.toJson(data, ResponseData.class);
    }
    
    /**
     * 
     * @param parameters 请求参数，和结果一一对应
     * @param results 请求结果
     * @return 成功的请求返回值
     */
    public static String getSuccessfulResponse(String[] parameters, String... results) {
        ResponseData data = new ResponseData();
        data.code = REQUEST_SUCCESS;
        // The message is a literal here rather than the resource string that getMessage would
        // return for 200.
        data.message = "成功";
        
        for (int i = 0; i < parameters.length; i++) {
            // Null results are replaced with "", so every listed name maps to a non-null string;
            // with {"a"} and {null}, params becomes {a=""}.
            if (results[i] == null) {
                data.params.put(parameters[i], "");    
            } else {
               data.params.put(parameters[i], results[i]);
            }
        }
        
        return JsonConverter.toJson(data, ResponseData.class);
    }
    
    /**
     * 
     * @param code 响应码
     * @return 响应消息
     */
    private static String getMessage(int code) {
        // Codes other than the four constants fall through every branch and keep this empty
        // string.
        String retVal = "";
        
        // Each branch reads resources through AppContext.getInstance(), so the application context
        // must already exist when any getResponse runs.
        if (code == REQUEST_SUCCESS) {
            retVal = AppContext.getInstance().getResources().getString(R.string.comm_success);
        } else if (code == REQUEST_TIMEOUT) {
            retVal = AppContext.getInstance().getResources().getString(R.string.comm_timeout);
        } else if (code == REQUEST_ABNORMAL) {
            retVal = AppContext.getInstance().getResources().getString(R.string.comm_abnormal);
        } else if (code == REQUEST_CANCEL) {
            retVal = AppContext.getInstance().getResources().getString(R.string.comm_cancel_by_user);
        }
        
        return retVal;
    }
}
