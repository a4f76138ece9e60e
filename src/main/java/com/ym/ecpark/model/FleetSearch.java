package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * Holds one fleet search result, with the fleet's identity, its captain's name, an application
 * status and an exists flag, as a Serializable bean with pass-through accessors.
 */
public class FleetSearch implements Serializable {
    private static final long serialVersionUID = 5469751082791813659L;
    private String fleetId;
    private String fleetNo;
    private String fleetName;
    private String captainName;
    /**
     * Stored as a String, so checks must compare text such as "-1" with equals rather than as
     * numbers; null means no status was set.
     */
    private String status;//0为已申请，1为同意，-1表示不同意，然后是可以再次添加
    /**
     * Defaults to false when never set, so a missing value reads the same as an explicit false.
     */
    private boolean existStatus;//是为true,否为假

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

    public String getCaptainName() {
        return captainName;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isExistStatus() {
        return existStatus;
    }

    public void setExistStatus(boolean existStatus) {
        this.existStatus = existStatus;
    }

}
