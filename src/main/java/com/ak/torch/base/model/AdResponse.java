/*
 * Result of an ad operation: a type, a state that defaults to success, a payload and an error
 * message.
 */
package com.ak.torch.base.model;

public final class AdResponse {
    public int type; // 返回结果类型
    public int state = AdResponseType.STATUS_SUCCESS; // 错误码
    public Object data;
    public String message; // 错误描述

    public final static class AdResponseType {
        public static final int STATUS_SUCCESS = 1;
        public static final int STATUS_FAILED = 2;

        protected AdResponseType() {}
    }
}
