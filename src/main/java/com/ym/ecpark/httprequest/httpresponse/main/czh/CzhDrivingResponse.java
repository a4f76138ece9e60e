/*
 * Holds carGroupName and an int isAd behind a getter and setter for each. carGroupName reads null
 * and isAd reads 0 until set, and the setters store values unchecked.
 */
package com.ym.ecpark.httprequest.httpresponse.main.czh;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class CzhDrivingResponse extends BaseResponse {

    private String carGroupName;

    private int isAd;

    public String getCarGroupName()
    {
        return carGroupName;
    }

    public void setCarGroupName(String carGroupName)
    {
        this.carGroupName = carGroupName;
    }

    public int getIsAd()
    {
        return isAd;
    }

    public void setIsAd(int isAd)
    {
        this.isAd = isAd;
    }
}
