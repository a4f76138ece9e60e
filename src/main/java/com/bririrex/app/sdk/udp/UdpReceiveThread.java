/*
 * Daemon thread that reads datagrams from a socket and passes each one's bytes to a DataHandler.
 * run loops until requestStop takes effect or the socket closes, calls notifyAll on this thread
 * object after each handled packet, and closes the socket when it ends. Because the 5-second
 * receive timeout wakes the loop even with no traffic, a stop request is seen within about that
 * long.
 */
package com.bririrex.app.sdk.udp;

import com.bririrex.app.sdk.transport.DataHandler;
import com.bririrex.app.sdk.model.UdpPacket;
import com.bririrex.app.sdk.utils.VLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;

public class UdpReceiveThread extends Thread {
    private DataHandler dataHandler;
    protected BlockingQueue<UdpPacket> queue;
    protected DatagramSocket socket;
    protected volatile boolean stopRequested = false;
    protected volatile boolean running = false;

    public UdpReceiveThread(String name, BlockingQueue<UdpPacket> queue, DatagramSocket socket) throws SocketException {
        super(name);
        this.socket = socket;
        this.queue = queue;
        // Makes receive throw after 5 s without a datagram, so the loop re-checks stopRequested
        // instead of blocking forever.
        this.socket.setSoTimeout(5000);
        setDaemon(true);
    }

    public UdpReceiveThread(String name, BlockingQueue<UdpPacket> queue, DatagramSocket socket, DataHandler dataHandler) throws SocketException {
        this(name, queue, socket);
        this.dataHandler = dataHandler;
    }

    public boolean isRunning() {
        return running;
    }

    public void requestStop() {
        stopRequested = true;
    }

    @Override
    public void run() {
        // Clears a stop request made before the thread began, so requestStop only takes effect
        // while run is active.
        this.stopRequested = false;
        this.running = true;
        try {
            VLog.v("UdpReceiverThread", "udp socket is start to receive...");
            while (!this.stopRequested) {
                // A fresh 1024-byte buffer each pass; a longer datagram is cut to 1024 bytes by
                // the socket.
                byte[] buffer = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buffer, 1024);
                try {
                    this.socket.receive(packet);
                    if (this.dataHandler != null) {
                        // getData returns the whole 1024-byte buffer, so the handler must rely on
                        // the length argument.
                        this.dataHandler.onData(packet.getData(), packet.getLength());
                    }
                    // Waiters are woken only when a handler is set.
                    if (this.dataHandler != null) {
                        synchronized (this) {
                            notifyAll();
                        }
                    }
                    Thread.sleep(2L);
                } catch (Exception e) {
                    VLog.w("UdpReceiverThread", e);
                    // Timeouts and other failures are logged and the loop goes on; only a closed
                    // socket ends it here.
                    if (this.socket.isClosed()) {
                        break;
                    }
                }

            }
            VLog.v("UdpReceiverThread", "socket is stop or closed.");
        } finally {
            this.running = false;
            if (this.socket != null) {
                // The socket is the same one the send thread uses in UdpTransportLayer, so closing
                // it here also ends sending.
                this.socket.close();
            }
        }
    }
}
