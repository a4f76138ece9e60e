/*
 * Data holder for oil-level information, with Gson names mapping some JSON keys onto differently
 * named fields.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.google.gson.annotations.SerializedName;

public class FuelOilResponse extends BaseResponse {
    public String modelId;
    public String modelName;
    public float oil;
    public String mileage;
    public String oilType;
    public String status;
    public String oilSize;
    /**
     * Gson reads the JSON key notImgUrl into imgUrl. The three annotations below map notUrl, text
     * and oilUrl in the same way.
     */
    @SerializedName("notImgUrl")
    public String imgUrl;
    @SerializedName("notUrl")
    public String imgLinkUrl;
    @SerializedName("text")
    public String oilText;
    @SerializedName("oilUrl")
    public String oilUrl;
    public long updateTime;

    /**
     * 0:NORMAL 正常
     * 1:ATTENTION 注意
     * 2:DANGER 危险
     */
    public int isFlag;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored value times 1000, so 1500 comes back as 1500000. The setter stores its
     * argument unscaled.
     */
    public long getUpdateTime() {
        return updateTime * 1000L;
    }

}
