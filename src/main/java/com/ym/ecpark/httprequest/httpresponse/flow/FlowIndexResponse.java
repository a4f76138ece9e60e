/*
 * Mutable holder for one response's values: a float curRemainMonth, six String fields, and plain
 * getter and setter pairs that store and return each value as given, with no checks or conversion.
 * Instances share no state, and the calls may come in any order.
 */
package com.ym.ecpark.httprequest.httpresponse.flow;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class FlowIndexResponse extends BaseResponse {

    /**
     * This is the only numeric field. As a primitive float it reads 0.0 until set, while the
     * String fields read null.
     */
    private float curRemainMonth;
    private String expirationTime;
    private String dataPlanMonth;
    private String dataPlus;
    private String closingDay;
    private String warningNum;

    private String dataPlusBuyUrl;

    public float getCurRemainMonth()
    {
        return curRemainMonth;
    }

    public void setCurRemainMonth(float curRemainMonth)
    {
        this.curRemainMonth = curRemainMonth;
    }

    public String getExpirationTime()
    {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime)
    {
        this.expirationTime = expirationTime;
    }

    public String getDataPlanMonth()
    {
        return dataPlanMonth;
    }

    public void setDataPlanMonth(String dataPlanMonth)
    {
        this.dataPlanMonth = dataPlanMonth;
    }

    public String getDataPlus()
    {
        return dataPlus;
    }

    public void setDataPlus(String dataPlus)
    {
        this.dataPlus = dataPlus;
    }

    public String getClosingDay()
    {
        return closingDay;
    }

    public void setClosingDay(String closingDay)
    {
        this.closingDay = closingDay;
    }

    public String getWarningNum()
    {
        return warningNum;
    }

    public void setWarningNum(String warningNum)
    {
        this.warningNum = warningNum;
    }

    @Override
    public String toString()
    {
        // Prints six of the seven fields. dataPlusBuyUrl is not part of the output, so a logged
        // instance will not show it. String values are wrapped in single quotes, so an unset one
        // prints as 'null'.
        return "FlowIndexResponse{" +
                "curRemainMonth=" + curRemainMonth +
                ", expirationTime='" + expirationTime + '\'' +
                ", dataPlanMonth='" + dataPlanMonth + '\'' +
                ", dataPlus='" + dataPlus + '\'' +
                ", closingDay='" + closingDay + '\'' +
                ", warningNum='" + warningNum + '\'' +
                '}';
    }

    public String getDataPlusBuyUrl()
    {
        return dataPlusBuyUrl;
    }

    public void setDataPlusBuyUrl(String dataPlusBuyUrl)
    {
        this.dataPlusBuyUrl = dataPlusBuyUrl;
    }
}
