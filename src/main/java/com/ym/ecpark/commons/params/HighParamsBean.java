/*
 * A serializable holder for the high-priority request parameters. Gson writes each field under the
 * short key in its SerializedName, for example requestId as "A1" and openUuid as "D1".
 * CommonParamsHelper fills it through the setters and turns it into JSON. Latitude and longitude
 * start at 360, outside both valid ranges, and keep that value unless a setter replaces it.
 */
package com.ym.ecpark.commons.params;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HighParamsBean implements Serializable {
    @SerializedName("A1")
    private String requestId;
    @SerializedName("D1")
    private String openUuid;
    @SerializedName("A2")
    private String version;
    @SerializedName("A3")
    private String osCountry;
    @SerializedName("A4")
    private String osLanguage;
    @SerializedName("A5")
    private String channel;
    @SerializedName("A6")
    private String networkType;
    /**
     * 360 lies outside the valid latitude range of -90 to 90, and the same start value is outside
     * the longitude range of -180 to 180.
     */
    @SerializedName("A7")
    private double latitude = 360;
    @SerializedName("A8")
    private double longitude = 360;
    @SerializedName("A9")
    private String token;
    @SerializedName("A10")
    private String userId;
    @SerializedName("A11")
    private int route;
    @SerializedName("A12")
    private String lastLoginTime;
    @SerializedName("A13")
    private int channelMark;

    /**
     * The getters and setters only read and write fields; they do no checking or conversion.
     */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getOpenUuid() {
        return openUuid;
    }

    public void setOpenUuid(String openUuid) {
        this.openUuid = openUuid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOsCountry() {
        return osCountry;
    }

    public void setOsCountry(String osCountry) {
        this.osCountry = osCountry;
    }

    public String getOsLanguage() {
        return osLanguage;
    }

    public void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getChannelMark() {
        return channelMark;
    }

    public void setChannelMark(int channelMark) {
        this.channelMark = channelMark;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Uses the Java field names, not the JSON keys, and leaves lastLoginTime unquoted while the
     * other string fields are quoted.
     */
    @Override
    public String toString() {
        return "HighParamsBean{" +
                "requestId='" + requestId + '\'' +
                ", openUuid='" + openUuid + '\'' +
                ", version='" + version + '\'' +
                ", osCountry='" + osCountry + '\'' +
                ", osLanguage='" + osLanguage + '\'' +
                ", channel='" + channel + '\'' +
                ", networkType='" + networkType + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", route=" + route +
                ", lastLoginTime=" + lastLoginTime +
                ", channelMark=" + channelMark +
                '}';
    }
}
