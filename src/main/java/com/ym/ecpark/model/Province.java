package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 省份及其城市。
 */
public class Province implements Serializable {

    private String provinceCode;
    private String provinceName;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
