/*
 * Holds the list of hot cities. Each entry has a name and a code, both strings.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 热门城市
 */
public class HotCityResponse extends BaseResponse {

    private static final long serialVersionUID = -1438142408642215817L;

    public List<CityInfo> allHotCities;

    /**
     * Serializable so a CityInfo can be passed around whole.
     */
    public static class CityInfo implements Serializable {

        public String cityName;
        public String cityCode;

    }


}
