/*
 * Unchecked exception that signals an expired token; HttpUtil throws it when a request gets HTTP
 * 401.
 */
package com.syrotro.sdk.exception;

/**
 * 说明：token异常定义
 */
public class WoYunTokenException extends RuntimeException {
    public WoYunTokenException(String detailMessage) {
        super(detailMessage);
    }
}
