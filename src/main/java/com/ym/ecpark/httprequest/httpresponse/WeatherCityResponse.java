/*
 * Reads a JSON array of city names into cityList and keeps every item, in array order.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WeatherCityResponse extends BaseResponse {

    private List<String> cityList;

    public List<String> getCityList() {
        return cityList;
    }

    @Override
    public void setResponseResult(String response) throws Exception {
        // An empty reply or an array of length zero leaves cityList null, not an empty list.
        if (StringUtil.isNotEmpty(response)) {
            try{
                JSONArray jsonArray = new JSONArray(response);
                if(jsonArray.length() > 0) {
                    cityList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++){
                        String item = jsonArray.getString(i);
                        cityList.add(item);
                    }
                }
            } catch (Exception e){
                // Parse errors are printed and swallowed. A bad reply leaves cityList unchanged,
                // or holding the items added before the failure if it fails partway through the
                // loop.
                e.printStackTrace();
            }
        }
    }
}
