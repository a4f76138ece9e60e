package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 车系（子品牌）信息。
 */
public class CarSubBrand implements Serializable {

    private long brandId;
    private String carType;
    private String priceLevels;
    private long serieId;
    private String serieName;
    private String subBrandEnname;
    private long subBrandId;
    private String subBrandZhname;

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getPriceLevels() {
        return priceLevels;
    }

    public void setPriceLevels(String priceLevels) {
        this.priceLevels = priceLevels;
    }

    public long getSerieId() {
        return serieId;
    }

    public void setSerieId(long serieId) {
        this.serieId = serieId;
    }

    public String getSerieName() {
        return serieName;
    }

    public void setSerieName(String serieName) {
        this.serieName = serieName;
    }

    public String getSubBrandEnname() {
        return subBrandEnname;
    }

    public void setSubBrandEnname(String subBrandEnname) {
        this.subBrandEnname = subBrandEnname;
    }

    public long getSubBrandId() {
        return subBrandId;
    }

    public void setSubBrandId(long subBrandId) {
        this.subBrandId = subBrandId;
    }

    public String getSubBrandZhname() {
        return subBrandZhname;
    }

    public void setSubBrandZhname(String subBrandZhname) {
        this.subBrandZhname = subBrandZhname;
    }
}
