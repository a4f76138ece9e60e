package com.bririrex.app.sdk.transport.exception;

/**
 * 连接层错误
 */
public class TransportException extends Exception {

    public TransportException(String message) {
        super(message);
    }

    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
