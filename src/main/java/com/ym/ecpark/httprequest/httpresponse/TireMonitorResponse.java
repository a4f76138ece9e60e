/*
 * A tyre monitor bean with a getter and a setter for each field and no parsing. It holds the last
 * active time, a bind status, one string for each of the four wheel positions, and two URL strings
 * for the install guide and the common-problems page.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class TireMonitorResponse extends BaseResponse {
    private String lastActiveTime;
    /**
     * Reads 0 until setBindStatus is called.
     */
    private int bindStatus;
    /**
     * Each wheel position has its own String field, and the format of its value is not checked
     * here.
     */
    private String rearLeft;
    private String frontLeft;
    private String frontRight;
    private String rearRight;
    /**
     * Both URL fields are stored exactly as given.
     */
    private String installDescUrl;
    private String  commonProblemUrl;

    public String getInstallDescUrl() {
        return installDescUrl;
    }

    public void setInstallDescUrl(String installDescUrl) {
        this.installDescUrl = installDescUrl;
    }

    public String getCommonProblemUrl() {
        return commonProblemUrl;
    }

    public void setCommonProblemUrl(String commonProblemUrl) {
        this.commonProblemUrl = commonProblemUrl;
    }

    public String getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(String lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public String getRearLeft() {
        return rearLeft;
    }

    public void setRearLeft(String rearLeft) {
        this.rearLeft = rearLeft;
    }


    public String getFrontLeft() {
        return frontLeft;
    }

    public void setFrontLeft(String frontLeft) {
        this.frontLeft = frontLeft;
    }


    public String getFrontRight() {
        return frontRight;
    }

    public void setFrontRight(String frontRight) {
        this.frontRight = frontRight;
    }


    public String getRearRight() {
        return rearRight;
    }

    public void setRearRight(String rearRight) {
        this.rearRight = rearRight;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }


}
