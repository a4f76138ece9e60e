/*
 * Holds one device check result: six on/off states and a signal strength value. MessageDispatcher
 * fills it from a dataType 8 payload, where each state counts as true only when its field equals 1
 * and gsmDbm is copied as received, defaulting to 0, then passes it to onDeviceCheckDataCallBack.
 * It has no logic beyond getters and setters, and every field starts false or 0.
 */
package com.ym.ecpark.obd.zmx.webrtc.code;

public class ZMXDeviceInfo {

    private boolean simState;

    /**
     * Raw integer taken from the payload, with no range check.
     */
    private int gsmDbm;

    private boolean accState;

    private boolean sdState;

    private boolean gpsState;

    private boolean obdState;

    private boolean backCamState;

    public boolean isSimState() {
        return simState;
    }

    public void setSimState(boolean simState) {
        this.simState = simState;
    }

    public int getGsmDbm() {
        return gsmDbm;
    }

    public void setGsmDbm(int gsmDbm) {
        this.gsmDbm = gsmDbm;
    }

    public boolean isAccState() {
        return accState;
    }

    public void setAccState(boolean accState) {
        this.accState = accState;
    }

    public boolean isSdState() {
        return sdState;
    }

    public void setSdState(boolean sdState) {
        this.sdState = sdState;
    }

    public boolean isGpsState() {
        return gpsState;
    }

    public void setGpsState(boolean gpsState) {
        this.gpsState = gpsState;
    }

    public boolean isObdState() {
        return obdState;
    }

    public void setObdState(boolean obdState) {
        this.obdState = obdState;
    }

    public boolean isBackCamState() {
        return backCamState;
    }

    public void setBackCamState(boolean backCamState) {
        this.backCamState = backCamState;
    }

}
