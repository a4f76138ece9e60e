/*
 * Turns an HTTP body and status into a JsonResult. faultNo starts as 4114 for a non-200 status, is
 * replaced by the body's errcode when the body parses, and becomes 4115 on a parse failure. json
 * holds the "data" object when present, otherwise the whole response object.
 */
package com.bririrex.app.sdk.response;

import android.text.TextUtils;

import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.transport.response.ResponseHandler;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class JsonResponseHandler implements ResponseHandler{
    private static final String TAG = "VYRawRspHandler";
    
    @Override
    public Result parse(String dataStr, int resp) {
        Result rawResult = new JsonResult();
        // 4114: http响应码异常
        rawResult.faultNo =  (resp != 200) ? 4114 : 0;
        if (resp != 200)
            VLog.e(TAG, "http getResponseCode():" + resp);
        
        rawResult.dataStr = dataStr;
        JSONObject json;
        ((JsonResult)rawResult).json = new JSONObject();
        if (!TextUtils.isEmpty(rawResult.dataStr)) {
            try {
                json = new JSONObject(rawResult.dataStr);
                // errcode overrides the HTTP-based fault, so a non-200 response with a parseable
                // body gets errcode, or 0 if it is absent.
                rawResult.faultNo = json.optInt("errcode");
                // 有data字段时取data内容，否则使用整个响应
                Object obj = json.optString("data");
                // optString returns "" when data is missing, which keeps the whole response. Data
                // that is not a JSON object string makes the constructor throw, which gives 4115.
                if(!TextUtils.isEmpty((CharSequence) obj))
                    json = new JSONObject((String) obj);
                ((JsonResult)rawResult).json = json;
            } catch (Exception e) {
                // 4115: json解析异常
                rawResult.faultNo = 4115;
                VLog.e(TAG, e);
            }
        }
        return rawResult;
    }

}
