/*
 * Parses the city-list result, a JSON array text, into IllegalCity objects, each built from four
 * string fields. Non-object elements are skipped and parse errors are printed, not thrown.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.IllegalCity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IllegalCityResponse extends BaseResponse {

    /**
     *  获取城市
     */
    private List<IllegalCity> cityList;

    public List<IllegalCity> getCityList() {
        return cityList;
    }

    @Override
    public void setResponseResult(String result) throws Exception {
        try {
            if (StringUtil.isNotEmpty(result)) {
                // A non-array result throws here, and the exception is caught below.
                JSONArray cityJsonArray = new JSONArray(result);
                if (cityJsonArray.length() > 0) {
                    // The list is only created for a non-empty array, so "" or "[]" leaves
                    // cityList unchanged, null on first use.
                    cityList = new ArrayList<IllegalCity>();
                    for (int i = 0; i < cityJsonArray.length(); i++) {
                        JSONObject cityItemJsonObject = cityJsonArray.optJSONObject(i);
                        // Skips elements that are not objects, so an array of three items with one
                        // number yields two cities.
                        if (cityItemJsonObject == null) {
                            continue;
                        }
                        IllegalCity city = new IllegalCity();
                        // optString gives "" for a missing key, so a city never holds null in
                        // these fields.
                        city.setCityCode(cityItemJsonObject.optString("cityCode"));
                        city.setPlateSuffix(cityItemJsonObject.optString("plateSuffix"));
                        city.setCityName(cityItemJsonObject.optString("cityName"));
                        city.setCityStatus(cityItemJsonObject.optString("cityStatus"));
                        cityList.add(city);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is swallowed after printing. Cities added before the failure remain in
            // the list.
            e.printStackTrace();
        }
    }
}
