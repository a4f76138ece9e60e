/*
 * Lists cities, each with a code, a name and a firstLetter string; this class does no sorting or
 * grouping itself.
 */
package com.ym.ecpark.httprequest.httpresponse.livingExpense;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表
 *
 */

public class LivingExpenseCityResponse extends BaseResponse {

    public List<CityInfo> cityList;

    public static class CityInfo implements Serializable {
        public String cityCode;
        public String cityName;
        public String firstLetter;
    }
}
