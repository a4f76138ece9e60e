/*
 * Wraps a raw body and status into a plain Result without parsing anything. faultNo is 4114 for a
 * non-200 status and 0 otherwise, and dataStr is stored as given.
 */
package com.bririrex.app.sdk.response.mstar;

import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.transport.response.ResponseHandler;
import com.bririrex.app.sdk.utils.VLog;

public class MstarResponseHandler implements ResponseHandler{
    private static final String TAG = "MSTARRawResHandler";
    
    @Override
    public Result parse(String dataStr, int resp) {
        Result rawResult = new Result();
        // 4114: http响应码异常
        rawResult.faultNo =  (resp != 200) ? 4114 : 0;
        if (resp != 200)
            VLog.e(TAG, "http getResponseCode():" + resp);
        rawResult.dataStr = dataStr;
        
        return rawResult;
    }
}
