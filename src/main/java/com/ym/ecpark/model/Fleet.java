/*
 * Describes one fleet, with its id, number, name, status code and the captain's nickname, as a
 * Serializable bean whose accessors store and return values unchanged.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class Fleet implements Serializable {
    private static final long serialVersionUID = -1272924529342223031L;
    /**
     * Both id and number are Strings; nothing here ties them together or checks that either is
     * unique.
     */
    private String fleetId;            //表示车队id
    private String fleetNo;            //表示车队编号
    private String fleetName;        //表示车队名称
    /**
     * Primitive int, so an unset fleet reads as 0; the setter accepts any int, so the 0/1 meaning
     * holds only for values the callers agree on.
     */
    private int fleetStatus;        //表示车队状态 0不可用 1可用
    private String fleetCaptainNickname;//表示队长昵称

    public String getFleetId() {
        return fleetId;
    }

    public void setFleetId(String fleetId) {
        this.fleetId = fleetId;
    }

    public String getFleetNo() {
        return fleetNo;
    }

    public void setFleetNo(String fleetNo) {
        this.fleetNo = fleetNo;
    }

    public String getFleetName() {
        return fleetName;
    }

    public void setFleetName(String fleetName) {
        this.fleetName = fleetName;
    }

    public int getFleetStatus() {
        return fleetStatus;
    }

    public void setFleetStatus(int fleetStatus) {
        this.fleetStatus = fleetStatus;
    }

    public String getFleetCaptainNickname() {
        return fleetCaptainNickname;
    }

    public void setFleetCaptainNickname(String fleetCaptainNickname) {
        this.fleetCaptainNickname = fleetCaptainNickname;
    }
}
