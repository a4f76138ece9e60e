/*
 * Holds a weather condition plus night and day temperatures, all kept as strings.
 */
package com.ym.ecpark.httprequest.httpresponse.main.czh;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class WeatherResponse extends BaseResponse {

    public String condition;
    public String tempNight;
    public String tempDay;
}
