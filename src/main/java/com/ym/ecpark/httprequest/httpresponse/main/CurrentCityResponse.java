/*
 * Returns the user's current city as a code and name pair wrapped in cityInfo, with toString
 * output that nests CityInfo's own text.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;

public class CurrentCityResponse extends BaseResponse {

    public CityInfo cityInfo;

    @Override
    public String toString() {
        // Prints "cityInfo=null" when no city is set, because string concatenation turns null into
        // that text.
        return "CurrentCityResponse{" +
                "cityInfo=" + cityInfo +
                '}';
    }

    public class CityInfo implements Serializable {

        public String code;

        public String name;

        @Override
        public String toString() {
            return "CityInfo{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
