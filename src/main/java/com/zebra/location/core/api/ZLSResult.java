/*
 * Wraps an outcome as a success flag plus an optional value and error message. Instances come only
 * from the static factories, because the constructor is private.
 */
package com.zebra.location.core.api;

public class ZLSResult<T> {
    private boolean success = false;
    private T value;
    private String errMsg;

    private ZLSResult(boolean success) {
        this.success = success;
    }

    /**
     * A success with no value, so getValue returns null.
     */
    public static ZLSResult createSuccess() {
        return new ZLSResult(true);
    }

    /**
     * Returns the raw type, so the compiler does not check the value's type where callers read it.
     */
    public static <T> ZLSResult createSuccess(T object) {
        ZLSResult result = new ZLSResult(true);
        result.setValue(object);
        return result;
    }

    /**
     * A failure keeps the message in errMsg and leaves value null; the two-argument form below
     * also attaches a value.
     */
    public static ZLSResult createFailed(String msg) {
        ZLSResult result = new ZLSResult(false);
        result.setErrMsg(msg);
        return result;
    }

    public static <T> ZLSResult createFailed(String msg, T object) {
        ZLSResult result = new ZLSResult(false);
        result.setErrMsg(msg);
        result.setValue(object);
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
