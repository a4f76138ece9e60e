/*
 * Plain mutable holder for a target host and port.
 */
package com.bririrex.app.sdk.model;

public class ConnInfo {

    public String host;
    public int port;

    public ConnInfo() {
    }
}
