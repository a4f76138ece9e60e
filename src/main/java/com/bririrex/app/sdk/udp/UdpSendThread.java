/*
 * Daemon thread that takes SendMessages from a DelayQueue and sends each as one datagram on the
 * given socket. After each send it calls notifyAll on itself, which UdpTransportLayer waits on to
 * learn when the queue has drained. Any exception stops the loop, and the socket is closed when
 * run ends.
 */
package com.bririrex.app.sdk.udp;

import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.utils.VLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

public class UdpSendThread extends Thread {
    protected DatagramSocket socket;
    protected DelayQueue<SendMessage> sendQueue;
    protected volatile boolean stopRequested = false;
    protected volatile boolean running = false;

    public UdpSendThread(String name, DelayQueue<SendMessage> queue, DatagramSocket socket) {
        super(name);
        this.sendQueue = queue;
        this.socket = socket;

        setDaemon(true);
    }

    private DatagramPacket buildPacket(SendMessage msg) {
        byte[] bytes = msg.toBytes();
        // A message with no destination address throws here, and run treats that like any other
        // failure and stops.
        VLog.v("UdpSendThread", "send to :" + msg.dstAddr.getHostAddress() + ",port:" + msg.dstPort);
        return new DatagramPacket(bytes, bytes.length, msg.dstAddr, msg.dstPort);
    }

    public boolean isRunning() {
        return this.running;
    }

    public void requestStop() {
        this.stopRequested = true;
    }

    @Override
    public void run() {
        try {
            // Clearing the flag here means a requestStop made before start has no effect.
            this.stopRequested = false;
            this.running = true;
            while (true) {
                if (this.stopRequested) {
                    break;
                }
                try {
                    // The one-second poll bounds how long an idle thread takes to notice a stop
                    // request.
                    SendMessage msg = this.sendQueue.poll(1L, TimeUnit.SECONDS);
                    if (msg != null) {
                        VLog.v("UdpSendThread", "send msg: " + msg.payloadStr);
                        this.socket.send(buildPacket(msg));

                        // The message was already removed by poll, so a waiter that re-checks the
                        // queue may now find it empty.
                        synchronized (this) {
                            notifyAll();
                        }
                        // Leaves at least 50 ms between consecutive datagrams.
                        Thread.sleep(50L);
                    }

                } catch (Exception e) {
                    // Any failure, including an interrupt during poll or sleep, ends the thread
                    // rather than retrying.
                    this.stopRequested = true;
                    VLog.e("UdpSendThread", e);
                }
            }
        } finally {
            this.running = false;
            if (this.socket != null) {
                VLog.v("UdpSendThread", "upd send socket is closed.");
                // The socket is shared with the receive thread, whose pending receive then fails
                // on a closed socket, so that thread exits too.
                this.socket.close();
            }
        }
    }
}
