package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.exception.TransportException;

/**
 * 有接收线程的连接(tcp/udp): 需要 start/stop, 收到的数据交给 DataHandler
 */
public abstract class AbstractConnector implements Connector {

    protected volatile boolean isInited;
    protected volatile boolean isRunning;

    public abstract void setDataHandler(DataHandler dataHandler);

    public abstract void start() throws TransportException;

    public abstract void stop() throws TransportException;

    public abstract void stop(boolean force) throws TransportException;
}
