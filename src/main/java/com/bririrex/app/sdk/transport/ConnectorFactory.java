package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.transport.impl.http.HttpTransport;
import com.bririrex.app.sdk.transport.impl.tcp.TcpTransport;
import com.bririrex.app.sdk.udp.UdpTransportLayer;

/**
 * 按类型创建连接: 1 命令(http), 2 udp, 3 tcp
 */
public class ConnectorFactory {

    public static Connector create(int type) {
        if (type == DeviceInfo.TYPE_CAMERA) {
            return new HttpTransport();
        } else if (type == 2) {
            return new UdpTransportLayer();
        } else if (type == DeviceInfo.TYPE_RECORDER) {
            return new TcpTransport();
        }
        return null;
    }
}
