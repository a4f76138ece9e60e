/*
 * Holds the member profile sent by the server: WeChat follow state, avatar and nickname,
 * device-binding and upgrade flags, network terminal data and a feedback link. Each field is read
 * and written through a plain getter/setter pair, except activeCode, which has only a getter.
 * toString renders the full set for logging.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 获取个人的信息(GetMemberInfo)
 */

public class UserInfoResponse extends BaseResponse {
    /**
     * The WeChat states use 1 and 2, so a wxStatus left at the int default of 0 matches neither
     * constant; compare against these values rather than treating the field as a boolean.
     */
    public static final int WX_STATUS_UNBIND = 1;//未绑定微信公众号
    public static final int WX_STATUS_BINDED = 2;//已绑定微信公众号
    /**
     * Unlike the WeChat pair, the device pair starts at 0, so a default obdBindStatus already
     * reads as unbound.
     */
    public static final int OBD_STATUS_UNBIND = 0;//未绑定设备号
    public static final int OBD_STATUS_BINDED = 1;//已绑定设备号

    /**
     * Pins the serialization version; changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 961086123862877427L;

    private int wxStatus;//微信关注状态
    private String avatar;//头像
    private String nickname;//昵称
    /**
     * Kept as the raw string from the server; nothing here splits or parses it, so callers own its
     * format.
     */
    private String deviceModules;//后台返回的模块（混合字符串，非json)
    private int obdBindStatus;//OBD绑定状态 0为未绑定 1为已绑定
    /**
     * A count held as text, so callers must parse it before doing arithmetic.
     */
    private String wxCredit;//微信绑定后增加的云币数量
    private String terminalId;//网上号
    private String insertStatus;//入网状态
    private int hadCarStatus;//是否曾经有车（0：否，1是）
    private int hasFleet;//是否有车队
    private int bindDevices;//是否绑定手机设备  0代表否  1代表是
    /**
     * Starts as an empty string instead of null, so a fresh instance yields "" from getActiveCode
     * and in toString.
     */
    private String activeCode = "";//激活码
    private int obdUpdateStatus;//obd升级状态 0代表不用升级  1代表升级  2代表正在执行升级
    /**
     * Same empty-string default as activeCode, though setFeedBackUrl can still replace it with
     * null.
     */
    private String feedBackUrl = "";//用户反馈（跳转连接）

    public String getActiveCode() {
        return activeCode;
    }

    public int getWxStatus() {
        return wxStatus;
    }

    public void setWxStatus(int wxStatus) {
        this.wxStatus = wxStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDeviceModules() {
        return deviceModules;
    }

    public void setDeviceModules(String deviceModules) {
        this.deviceModules = deviceModules;
    }

    public int getObdBindStatus() {
        return obdBindStatus;
    }

    public void setObdBindStatus(int obdBindStatus) {
        this.obdBindStatus = obdBindStatus;
    }

    public int getHadCarStatus() {
        return hadCarStatus;
    }

    public void setHadCarStatus(int hadCarStatus) {
        this.hadCarStatus = hadCarStatus;
    }

    public String getWxCredit() {
        return wxCredit;
    }

    public void setWxCredit(String wxCredit) {
        this.wxCredit = wxCredit;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getInsertStatus() {
        return insertStatus;
    }

    public void setInsertStatus(String insertStatus) {
        this.insertStatus = insertStatus;
    }

    public int getHasFleet() {
        return hasFleet;
    }

    public void setHasFleet(int hasFleet) {
        this.hasFleet = hasFleet;
    }

    public int getBindDevices() {
        return bindDevices;
    }

    public void setBindDevices(int bindDevices) {
        this.bindDevices = bindDevices;
    }

    public int getObdUpdateStatus() {
        return obdUpdateStatus;
    }

    public void setObdUpdateStatus(int obdUpdateStatus) {
        this.obdUpdateStatus = obdUpdateStatus;
    }

    public String getFeedBackUrl() {
        return feedBackUrl;
    }

    public void setFeedBackUrl(String feedBackUrl) {
        this.feedBackUrl = feedBackUrl;
    }

    /**
     * Lists every field, including activeCode, with string values quoted; a null string field
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "UserInfoResponse{" +
                "wxStatus=" + wxStatus +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", deviceModules='" + deviceModules + '\'' +
                ", obdBindStatus=" + obdBindStatus +
                ", wxCredit='" + wxCredit + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", insertStatus='" + insertStatus + '\'' +
                ", hadCarStatus=" + hadCarStatus +
                ", hasFleet=" + hasFleet +
                ", bindDevices=" + bindDevices +
                ", activeCode='" + activeCode + '\'' +
                ", obdUpdateStatus=" + obdUpdateStatus +
                ", feedBackUrl='" + feedBackUrl + '\'' +
                '}';
    }
}
