package com.bririrex.app.sdk.net.exception;

/**
 * 服务器请求失败
 */
public class RequestException extends Exception {

    public RequestException(Throwable cause) {
        super(cause);
    }
}
