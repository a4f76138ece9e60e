/*
 * A tyre detail bean with plain getters and setters and no parsing. Pressures and temperatures are
 * each kept as one string, status comes as a code string plus a description, and bindStatus is an
 * int.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class TireDetailResponse extends BaseResponse {
    private String lastActiveTime;
    /**
     * The pressure and temperature values stay as single strings here; splitting them into
     * per-tyre values happens wherever they are read.
     */
    private String presList;
    private String tempList;
    private String status;
    private String statusDesc;
    /**
     * The only int field, so it reads 0 until set, while the String fields read null.
     */
    private int bindStatus;

    public String getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(String lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public String getPresList() {
        return presList;
    }

    public void setPresList(String presList) {
        this.presList = presList;
    }

    public String getTempList() {
        return tempList;
    }

    public void setTempList(String tempList) {
        this.tempList = tempList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }
}
