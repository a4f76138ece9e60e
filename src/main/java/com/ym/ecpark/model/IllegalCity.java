package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 违章查询城市。
 */
public class IllegalCity implements Serializable {

    private String cityCode;
    private String cityName;
    private String cityStatus;
    private String plateSuffix;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityStatus() {
        return cityStatus;
    }

    public void setCityStatus(String cityStatus) {
        this.cityStatus = cityStatus;
    }

    public String getPlateSuffix() {
        return plateSuffix;
    }

    public void setPlateSuffix(String plateSuffix) {
        this.plateSuffix = plateSuffix;
    }
}
