/*
 * Serializable holder for one alarm-settings record: the alarm, user and terminal ids, a set of
 * string status fields, one emergency contact number and three numbered ones. All fields are plain
 * getters and setters, and isEcNumberSet is the only logic, reporting whether any of the three
 * numbered contacts is filled.
 */
package com.ym.ecpark.model;

import com.ym.ecpark.commons.utils.StringUtils;

import java.io.Serializable;

public class AppAlarm implements Serializable {

    /**
     * Fixed version id, so serialised instances stay readable as long as the field layout is kept
     * compatible.
     */
    private static final long serialVersionUID = 7936065184754244994L;

    private long alarmId;//报警id
    private long userId;//用户id
    private String terminalId;//终端号
    private String channelMark;
    /**
     * Statuses are kept as strings, not booleans, so callers compare the text values.
     */
    private String carStartAlarmStatus;
    private String trailerAlarmStatus;//拖车报警设置
    private String collisionAlarmStatus;//碰撞设置
    private String voiceBroadcastStatus;//语音播报

    /**
     * Stored apart from ecNumber1 to ecNumber3 and not consulted by isEcNumberSet.
     */
    private String emergencyContactNumber; //紧急联系人号码
    private String ecNumber1;//紧急联系1号码
    private String ecNumber2;//紧急联系2号码
    private String ecNumber3;//紧急联系3号码

    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getChannelMark() {
        return channelMark;
    }

    public void setChannelMark(String channelMark) {
        this.channelMark = channelMark;
    }

    public String getCarStartAlarmStatus() {
        return carStartAlarmStatus;
    }

    public void setCarStartAlarmStatus(String carStartAlarmStatus) {
        this.carStartAlarmStatus = carStartAlarmStatus;
    }

    public String getTrailerAlarmStatus() {
        return trailerAlarmStatus;
    }

    public void setTrailerAlarmStatus(String trailerAlarmStatus) {
        this.trailerAlarmStatus = trailerAlarmStatus;
    }

    public String getCollisionAlarmStatus() {
        return collisionAlarmStatus;
    }

    public void setCollisionAlarmStatus(String collisionAlarmStatus) {
        this.collisionAlarmStatus = collisionAlarmStatus;
    }

    public String getVoiceBroadcastStatus() {
        return voiceBroadcastStatus;
    }

    public void setVoiceBroadcastStatus(String voiceBroadcastStatus) {
        this.voiceBroadcastStatus = voiceBroadcastStatus;
    }

    /**
     * 紧急联系人
     */
    public String getEmergencyContactNumber() {
        return emergencyContactNumber;
    }

    public void setEmergencyContactNumber(String emergencyContactNumber) {
        this.emergencyContactNumber = emergencyContactNumber;
    }

    public String getEcNumber1() {
        return ecNumber1;
    }

    public void setEcNumber1(String ecNumber1) {
        this.ecNumber1 = ecNumber1;
    }

    public String getEcNumber2() {
        return ecNumber2;
    }

    public void setEcNumber2(String ecNumber2) {
        this.ecNumber2 = ecNumber2;
    }

    public String getEcNumber3() {
        return ecNumber3;
    }

    public void setEcNumber3(String ecNumber3) {
        this.ecNumber3 = ecNumber3;
    }

    /**
     * 是否设置了紧急联系
     */
    public boolean isEcNumberSet(){
        // Returns true when StringUtils.isNotEmpty holds for at least one of ecNumber1, ecNumber2
        // or ecNumber3. For example, if only ecNumber3 passes, hasNumber3 is true and so is the
        // result. emergencyContactNumber has no effect on the result.
        boolean hasNumber1 =  StringUtils.isNotEmpty(ecNumber1);
        boolean hasNumber2 =  StringUtils.isNotEmpty(ecNumber2);
        boolean hasNumber3 =  StringUtils.isNotEmpty(ecNumber3);
        return (hasNumber1 || hasNumber2 || hasNumber3);
    }


}
