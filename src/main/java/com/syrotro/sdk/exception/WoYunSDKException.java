/*
 * Unchecked exception type for SDK errors; it carries only a detail message.
 */
package com.syrotro.sdk.exception;

/**
 * 说明：SDK异常定义
 */
public class WoYunSDKException extends RuntimeException {
    public WoYunSDKException(String detailMessage) {
        super(detailMessage);
    }
}
