/*
 * Sends one message over a new TCP connection opened for this call alone, reads back a single line
 * of reply into Result.dataStr, and closes the socket.
 */
package com.bririrex.app.sdk.transport.impl.tcp;

import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class TcpSocketUtils
{

    public static Result sendAndReceive(InetAddress address, int port, SendMessage sendMsg)
    {
        Socket mSocket = null;
        Result result = new Result();
        try {
            // Connects to the address and port given by the caller, independent of any existing
            // transport connection.
            mSocket = new Socket(address, port);
            // A one-minute read timeout bounds the readLine below.
            mSocket.setSoTimeout(1 * 60 * 1000);
            mSocket.setTcpNoDelay(true);
            // Linger is set, so close waits up to 100 seconds for unsent data.
            mSocket.setSoLinger(true, 100);
            // # for keeping the connection alive
            mSocket.setKeepAlive(true);

            // The reply is decoded with the platform default charset, and only its first line is
            // kept.
            BufferedReader reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
            OutputStream writer = mSocket.getOutputStream();
            writer.write(sendMsg.toBytes());
            writer.flush();

            StringBuilder buff = new StringBuilder();
            String line = reader.readLine();
            // A peer that closes without sending anything leaves dataStr empty.
            if (line != null)
                buff.append(line);
            VLog.v("TCPSocketUtils", "receive respond:" + buff);
            result.dataStr = buff.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including the read timeout, sets faultNo to 4117 and leaves dataStr
            // unset.
            result.faultNo = 4117;
        } finally {
            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    VLog.e("TCPSocketUtils", e.getMessage(), e);
                }
            }
        }
        return result;

    }

}
