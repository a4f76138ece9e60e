/*
 * A received datagram stored as a Result: keeps a copy of its first length bytes and the sender's
 * address and port, and prints as UTF-8 text.
 */
package com.bririrex.app.sdk.model;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;

public class UdpPacket extends Result {

    public InetAddress address;
    public byte[] data;
    public int length;
    public int port;

    public UdpPacket(byte[] bytes, int length, InetAddress address, int port) {
        // Copies into an array sized to length, so the buffer the datagram arrived in can be
        // reused; a length beyond the source array throws.
        this.data = new byte[length];
        System.arraycopy(bytes, 0, this.data, 0, length);
        this.length = length;
        this.address = address;
        this.port = port;
    }

    @Override
    public String toString() {
        try {
            // Decodes the whole copied array, which holds exactly the datagram bytes.
            return new String(this.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
