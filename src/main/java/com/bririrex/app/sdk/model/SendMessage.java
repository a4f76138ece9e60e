/*
 * Outgoing text payload with its destination, built either from a Device or from an explicit
 * address, port and text. It implements Delayed so it can sit in a DelayQueue; each message
 * reports zero delay and compares equal to every other, so it is ready to take as soon as it is
 * queued.
 */
package com.bririrex.app.sdk.model;

import java.net.InetAddress;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class SendMessage implements Delayed {
    public Object sendCmd;
    public String sendCmdStr;
    public Object paramObj;
    public Device device;
    public String payloadStr;
    public InetAddress dstAddr;
    public int dstPort;
    protected int channelId = 0;

    /**
     * Copies the device's address and default port at construction, so later changes to the device
     * do not redirect this message; a null device throws.
     */
    public SendMessage(Device device) {
        this.device = device;
        this.dstAddr = this.device.getAddress();
        this.dstPort = this.device.defaultPort;
    }

    public SendMessage(InetAddress dstAddr, int dstPort, String payloadStr) {
        this.dstAddr = dstAddr;
        this.dstPort = dstPort;
        this.payloadStr = payloadStr;
    }

    /**
     * Returns 0 for any other message, so the queue has no priority among messages.
     */
    public int compareDelay(Delayed other) {
        return 0;
    }

    /**
     * Encodes with the platform default charset; a null payload gives an empty datagram body.
     */
    public byte[] toBytes() {
        if (this.payloadStr != null) {
            return payloadStr.getBytes();
        }
        return new byte[0];
    }

    public int compareTo(Delayed other) {
        return compareDelay(other);
    }

    public long getDelay(TimeUnit unit) {
        return 0;
    }

    public String toString() {
        return "SendMsg{channelId=" + this.channelId + ", device=" +
                this.device + ", dstAddr=" + this.dstAddr + ", dstPort=" + this.dstPort +
                ", sendCmd=" + this.sendCmd + ", sendCmdStr='" + this.sendCmdStr + '\'' +
                ", paramObj=" + this.paramObj + ", payloadStr='" + this.payloadStr + '\'' + '}';
    }
}
