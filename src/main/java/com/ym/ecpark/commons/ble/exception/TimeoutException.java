/*
 * A BleException built with code 100 and a fixed timeout message.
 */
package com.ym.ecpark.commons.ble.exception;

public class TimeoutException extends BleException {

    public TimeoutException() {
        super(100, "Timeout Exception Occurred!");
    }
}
