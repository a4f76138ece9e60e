/*
 * Unchecked exception thrown when an API call fails or its response reports an unsuccessful state.
 */
package com.syrotro.sdk.exception;

/**
 * 说明：接口异常定义
 */
public class WoYunApiException extends RuntimeException {
    public WoYunApiException(String detailMessage) {
        super(detailMessage);
    }
}
