/*
 * UDP connector that opens one MulticastSocket in init and shares it between a send thread and a
 * receive thread that start runs. Outgoing messages go through a delay queue to the sender;
 * incoming datagrams go to the DataHandler, which the receiver captures when init builds it. Calls
 * must go setDataHandler, init, start, stop; start sends a "start" datagram to the configured host
 * and port, and stop sends "stop" before shutting both threads down. After stop, init must run
 * again before another start.
 */
package com.bririrex.app.sdk.udp;

import android.util.Log;

import com.bririrex.app.sdk.transport.AbstractConnector;
import com.bririrex.app.sdk.transport.DataHandler;
import com.bririrex.app.sdk.transport.config.Constants;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.callback.TransferCallback;
import com.bririrex.app.sdk.model.ConnInfo;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.model.SendMessage;
import com.bririrex.app.sdk.model.UdpPacket;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UdpTransportLayer extends AbstractConnector {
    /**
     * Multicast time-to-live, applied only when the multicast port is bound.
     */
    private int ttl = 5;
    /**
     * Passed to the receive thread, which takes its packets through the DataHandler.
     */
    private LinkedBlockingQueue<UdpPacket> receiveQueue = new LinkedBlockingQueue<>();
    private DelayQueue<SendMessage> sendQueue = new DelayQueue<>();
    private InetAddress address;
    private ConnInfo connInfo;
    private DataHandler dataHandler;
    private UdpReceiveThread receiver;
    private UdpSendThread sender;

    /**
     * Queues the message; with blockUntilSent it waits on the sender's monitor until the queue is
     * empty, woken by the notifyAll after each send. Requires init first, because sender is null
     * until then and synchronizing on null throws. An interrupt is printed and the wait resumes.
     */
    public void sendMessage(SendMessage sendMessage, boolean blockUntilSent) {
        Log.v("UdpTransportLayer", "message = " + sendMessage + ", blockUntilSent = " + blockUntilSent);
        this.sendQueue.add(sendMessage);
        if (blockUntilSent) {
            synchronized (this.sender) {
                while (!this.sendQueue.isEmpty()) {
                    try {
                        this.sender.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public void download(String url, File file, TransferCallback callback, boolean flag) {

    }

    @Override
    public ConnInfo getConInfo() {
        return this.connInfo;
    }

    @Override
    public void init(ConnInfo connInfo) {
        try {
            this.connInfo = connInfo;
            MulticastSocket socket = null;
            boolean opened = false;
            try {
                // Binds the port from connInfo; a port of 0 lets the system choose a free one.
                socket = new MulticastSocket(this.connInfo.port);
                VLog.v("UdpTransportLayer", "connInfo.port = " + this.connInfo.port);
                // On the multicast port the socket gets the ttl and joins the group; on any other
                // port the bound port is written back into connInfo, so a requested 0 becomes the
                // real port number.
                if (this.connInfo.port == Constants.MULTICAST_PORT) {
                    socket.setTimeToLive(this.ttl);
                    // Checks that the bind really landed on the multicast port before joining the
                    // group.
                    if (socket.getLocalPort() != Constants.MULTICAST_PORT) {
                        throw new TransportException("Unable to bind multicast socket to multicast port,port is used:" + Constants.MULTICAST_PORT);
                    }
                    socket.joinGroup(Constants.MULTICAST_GROUP);
                } else {
                    this.connInfo.port = socket.getLocalPort();
                }
                // Both threads receive this one socket, so whichever of them closes it ends the
                // other's I/O as well.
                this.sender = new UdpSendThread("send thread", this.sendQueue, socket);
                // The handler is captured now; a setDataHandler call after init does not reach
                // this receiver.
                this.receiver = new UdpReceiveThread("udp rec thread", this.receiveQueue, socket, this.dataHandler);
                this.isInited = true;
                opened = true;
            } catch (IOException e) {
                throw new TransportException("Unable to open main socket." + e.getLocalizedMessage(), e);
            } finally {
                // Closes the socket only when setup did not finish, so a failed init leaves no
                // open port.
                if (!opened && socket != null) {
                    socket.close();
                }
            }
            try {
                // An unresolvable host fails init like a socket that cannot open, and the socket is closed.
                this.address = InetAddress.getByName(this.connInfo.host);
            } catch (UnknownHostException e) {
                // Resetting isInited makes a following start fail instead of using threads bound
                // to the socket closed here.
                this.isInited = false;
                socket.close();
                throw new TransportException("Unable to resolve host." + e.getLocalizedMessage(), e);
            }
        } catch (Throwable t) {
            // init() does not declare TransportException, so it is rethrown unchecked
            throw UdpTransportLayer.<RuntimeException>sneakyThrow(t);
        }
    }

    @Override
    public Result sendSynCmd(SendMessage message) {
        // Always throws; messages go out only through sendMessage, and replies come back only
        // through the DataHandler.
        throw new UnsupportedOperationException("UdpTransportLayer is not support this operation.");
    }

    @Override
    public void setDataHandler(DataHandler dataHandler) {
        // Takes effect only if called before init, which is where the receive thread gets the
        // handler.
        this.dataHandler = dataHandler;
    }

    @Override
    public void start() throws TransportException {
        // init sets isInited only after both threads exist, so this check keeps start from
        // touching null threads.
        if (!this.isInited) {
            throw new TransportException("start() called before init(). transport layer is not initialized.");
        }
        // Thread.start throws on a second call, so restarting after stop needs init to build new
        // threads.
        this.sender.start();
        this.receiver.start();
        // Polls every 100 ms until both run methods have set their running flag; an interrupt ends
        // the wait early and start carries on.
        while ((!this.receiver.isRunning()) || (!this.sender.isRunning()) ) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                break;
            }
        }
        this.isRunning = true;
        // Queues "start" for the resolved host at the bound port without waiting for it to be
        // sent.
        sendMessage(new SendMessage(this.address, this.connInfo.port, "start"), false);
    }

    @Override
    public void stop() {
        // Returns at once unless start completed.
        if (!this.isRunning) {
            return;
        }
        // "stop" goes out before the threads are asked to stop; the loop below waits until the
        // queue is empty or the send thread has ended.
        sendMessage(new SendMessage(this.address, this.connInfo.port, "stop"), false);
        try {
            synchronized (this.sender) {
                // The loop also ends if the sender has already stopped, so stop does not wait on a
                // thread that will never send again.
                while (!this.sendQueue.isEmpty() && this.sender.isRunning()) {
                    try {
                        this.sender.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Each request is seen after the thread's current poll or receive returns, within 1 s
            // for the sender and 5 s for the receiver; the sender closing the shared socket can
            // end the receiver sooner.
            this.receiver.requestStop();
            this.sender.requestStop();
            // Polls every 100 ms until neither thread reports running; an interrupt leaves the
            // loop early.
            while (true) {
                if ((!this.receiver.isRunning()) && (!this.sender.isRunning())) {
                    break;
                }
                try {
                    VLog.v("UdpTransportLayer", "receiverThread" + ".isRunning():" + this.receiver.isRunning()
                            + ",senderThread" + ".isRunning()" + this.sender.isRunning());
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    break;
                }
            }
        } finally {
            this.isRunning = false;
            // Clearing isInited makes the next start throw until init runs again.
            this.isInited = false;
        }
    }

    @Override
    public synchronized void stop(boolean flag) {
        // The flag is ignored; this behaves like stop().
        stop();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
