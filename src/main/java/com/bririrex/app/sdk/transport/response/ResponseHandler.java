package com.bririrex.app.sdk.transport.response;

import com.bririrex.app.sdk.model.Result;

/**
 * 把http应答解析为结果
 */
public interface ResponseHandler {

    Result parse(String body, int httpCode);
}
