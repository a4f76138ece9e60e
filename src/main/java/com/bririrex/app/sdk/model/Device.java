package com.bririrex.app.sdk.model;

import com.bririrex.app.sdk.transport.config.Constants;

import java.net.InetAddress;

public class Device {
    public String model;
    public int type = 0;
    protected InetAddress address = null;

    /**
     * Both ports start at the shared constants. SendMessage(Device) sends to defaultPort.
     */
    public int defaultPort = Constants.DEFAULT_PORT;
    public int backupPort = Constants.BACKUP_PORT;

    public InetAddress getAddress() {
        return this.address;
    }
}
