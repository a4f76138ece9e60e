/*
 * Parses the brand list from the inherited raw data text into CarBrand objects; parse must run
 * after setResponseResult has stored that text.
 */
package com.ym.ecpark.httprequest.httpresponse;

import android.text.TextUtils;

import com.ym.ecpark.model.CarBrand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 车品牌mode */
public class CarBrandResponse extends BaseResponse {

	public List<CarBrand> list;

	public void parse() {
		try {
			// list stays null when data is empty, when the array is empty, or when parsing fails
			// before the loop; an error inside the loop leaves a partial list.
			if (!TextUtils.isEmpty(data)) {
				String brandDatas = new JSONObject(data).optString("list");
				JSONArray brandJsonArray = new JSONArray(brandDatas);
				if (brandJsonArray.length() > 0) {
					list = new ArrayList<>();
					for (int i = 0; i < brandJsonArray.length(); i++) {
						JSONObject jsonData = brandJsonArray.getJSONObject(i);
						// This local shadows the inherited data field, which is read only above
						// the loop.
						CarBrand data = new CarBrand();
						data.setBrandId(jsonData.optLong("brandId"));
						data.setBrandZhname(jsonData.optString("brandZhname"));
						data.setBrandEnname(jsonData.optString("brandEnname"));
						data.setBrandFirstLetter(jsonData.optString("brandFirstLetter"));
						data.setHasHot(jsonData.optInt("hasHot"));
						data.setLogoUrl(jsonData.optString("logoUrl"));
						list.add(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
