package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.model.ConnInfo;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.transport.exception.TransportException;

import java.io.File;

/**
 * 与设备通信的连接
 */
public interface Connector {

    void init(ConnInfo info) throws TransportException;

    ConnInfo getConInfo();

    /** 同步发送命令并等待应答 */
    Result sendSynCmd(SendMessage msg);

    /** 下载设备上的文件 */
    void download(String remoteAbsPath, File localFile, TransferCallback callback, boolean breakpointTransmit);
}
