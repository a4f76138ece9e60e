/*
 * A BleException built with code 103 and a fixed not-found message.
 */
package com.ym.ecpark.commons.ble.exception;

public class NotFoundDeviceException extends BleException {

    public NotFoundDeviceException() {
        super(103, "Not Found Device Exception Occurred!");
    }
}
