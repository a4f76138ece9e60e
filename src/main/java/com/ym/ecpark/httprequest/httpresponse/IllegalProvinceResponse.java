/*
 * Parses the province-list result, a JSON array text, into IllegalProvince objects, each with id,
 * name and code strings. Non-object elements are skipped and parse errors are printed rather than
 * thrown.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.IllegalProvince;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IllegalProvinceResponse extends BaseResponse {

    /**
     * 获得省份
     */
    private List<IllegalProvince> provinceList;

    public List<IllegalProvince> getProvinceList() {
        return provinceList;
    }

    @Override
    public void setResponseResult(String result) throws Exception {
        try {
            if (StringUtil.isNotEmpty(result)) {
                // Text that is not a JSON array throws here. The exception is printed in the catch
                // and goes no further.
                JSONArray provinceJsonArray = new JSONArray(result);
                if (provinceJsonArray.length() > 0) {
                    // provinceList is created only when the array has elements. An empty string or
                    // "[]" keeps the previous value, null on first use.
                    provinceList = new ArrayList<IllegalProvince>();
                    for (int i = 0; i < provinceJsonArray.length(); i++) {
                        JSONObject provinceItemJsonObject = provinceJsonArray.optJSONObject(i);
                        // Non-object elements give null and are skipped, so the list can be
                        // shorter than the array.
                        if (provinceItemJsonObject != null) {
                            IllegalProvince province = new IllegalProvince();
                            // optString returns "" for a missing key, so these setters never
                            // receive null.
                            province.setProvinceId(provinceItemJsonObject.optString("provinceId"));
                            province.setProvinceName(provinceItemJsonObject.optString("provinceName"));
                            province.setProvinceCode(provinceItemJsonObject.optString("provinceCode"));
                            provinceList.add(province);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Swallowed after printing. Provinces already added stay in the list.
            e.printStackTrace();
        }
    }

}
