/*
 * A SendMessage addressed from a Device, adding a per-message timeout that starts at the default.
 */
package com.bririrex.app.sdk.model;

import com.bririrex.app.sdk.transport.config.Constants;

public class DeviceMessage extends SendMessage {

    public int timeout = Constants.DEFAULT_TIMEOUT;

    public DeviceMessage(Device device) {
        super(device);
    }
}
