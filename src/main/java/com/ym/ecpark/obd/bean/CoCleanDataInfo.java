package com.ym.ecpark.obd.bean;

import com.ym.ecpark.commons.easysql.annotation.Column;
import com.ym.ecpark.commons.easysql.annotation.Table;

import java.io.Serializable;

/**
 * 车净宝采集的一条空气数据（按设备蓝牙 MAC 存储），createTime 为毫秒时间戳
 */
@Table(name = "cocleandata")
public class CoCleanDataInfo implements Serializable {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "bleMac")
    private String bleMac;

    @Column(name = "device_id")
    private String device_id;

    @Column(name = "wifiMac")
    private String wifiMac;

    @Column(name = "name")
    private String name;

    @Column(name = "createTime")
    private long createTime;

    @Column(name = "pm25")
    private int pm25;

    @Column(name = "temperature")
    private int temperature;

    @Column(name = "humidity")
    private int humidity;

    @Column(name = "freshair")
    private float freshair;

    @Column(name = "duration")
    private float duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPm25() {
        return pm25;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public float getFreshair() {
        return freshair;
    }

    public void setFreshair(float freshair) {
        this.freshair = freshair;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
