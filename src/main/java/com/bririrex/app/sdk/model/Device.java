/*
 * Mutable description of a device: model, type, session id and reply format, ports that default to
 * the library's constants, and an address that only this package or subclasses can set.
 */
package com.bririrex.app.sdk.model;

import com.bririrex.app.sdk.transport.config.Constants;

import java.net.InetAddress;

public class Device {
    public String model;
    public int type = 0;
    /** 设备登录后的会话id, http命令带在请求头中 */
    public String sessionId = "";
    /** 应答格式: 0 json, 1 mstar, 2 xml */
    public int respFormat = 0;
    protected InetAddress address = null;

    public int defaultPort = Constants.DEFAULT_PORT;
    public int backupPort = Constants.BACKUP_PORT;

    public InetAddress getAddress() {
        return this.address;
    }
}
