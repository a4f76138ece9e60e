/*
 * Serializable bean for the emergency settings: four status strings and three contact numbers,
 * exposed only through plain getters and setters.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

//vb_status; voice_broadcast_status         语音播报开关 0：关 1:开

//csa_status; collision_safety_alarm_status 碰撞开关    0：关 1:开

//ta_status                                 拖车报警 0：关 1:开

//car_start_alarm_status                    熄火报警      0：关 1:开
/**
 * 应急处理 app
 */
public class AppEmergency implements Serializable {

    /**
     * Each status is a string, so per the notes above the class a switch reads as the text "0" or
     * "1", not as a number or boolean.
     */
    private String vbStatus;//语音播报
    private String csaStatus;//碰撞设置
    private String taStatus;//拖车报警设置
    private String caStatus;

    /**
     * The first contact number has no numeric suffix, unlike ecNumber2 and ecNumber3 here and
     * ecNumber1 in AppAlarm.
     */
    private String ecNumber;//紧急联系人电话
    private String ecNumber2;//紧急联系人电话2
    private String ecNumber3;//紧急联系人电话3

    public String getVbStatus() {
        return vbStatus;
    }

    public void setVbStatus(String vbStatus) {
        this.vbStatus = vbStatus;
    }

    public String getCsaStatus() {
        return csaStatus;
    }

    public void setCsaStatus(String csaStatus) {
        this.csaStatus = csaStatus;
    }

    public String getTaStatus() {
        return taStatus;
    }

    public void setTaStatus(String taStatus) {
        this.taStatus = taStatus;
    }

    public String getCaStatus() {
        return caStatus;
    }

    public void setCaStatus(String caStatus) {
        this.caStatus = caStatus;
    }

    public String getEcNumber() {
        return ecNumber;
    }

    public void setEcNumber(String ecNumber) {
        this.ecNumber = ecNumber;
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

}
