/*
 * Holds a status code, message, detail and level, defaulting to code -1000 and level 1.
 */
package com.bririrex.app.sdk.bz.status;

public class StatusInfo {
    public int code           = -1000;
    public String message     = "";
    public String detail      = "";
    public int level          = 1;
}
