/*
 * A BleException built with code 102 and a caller-supplied description.
 */
package com.ym.ecpark.commons.ble.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }
}
