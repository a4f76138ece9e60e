/*
 * Reads a JSON array of province names into provinceList, keeping array order and dropping empty
 * items.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WeatherProvinceResponse extends BaseResponse {

    private List<String> provinceList;


    public List<String> getProvinceList() {
        return provinceList;
    }

    @Override
    public void setResponseResult(String response) throws Exception {
        if (StringUtil.isNotEmpty(response)) {
            try{
                JSONArray jsonArray = new JSONArray(response);
                // Only a non-empty array creates the list, so an empty reply or [] leaves
                // provinceList null.
                if(jsonArray.length() > 0) {
                    provinceList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String item = jsonArray.getString(i);
                        // Empty items are skipped, so ["a","","b"] gives [a, b], and an array
                        // holding only empty strings gives an empty list rather than null.
                        if(StringUtil.isNotEmpty(item)) {
                            provinceList.add(item);
                        }
                    }
                }
            } catch (Exception e){
                // Errors are printed and swallowed, so the list keeps whatever was added before
                // the failure.
                e.printStackTrace();
            }
        }
    }

}
