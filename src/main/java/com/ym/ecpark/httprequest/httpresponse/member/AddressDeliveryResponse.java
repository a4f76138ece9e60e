/*
 * Turns a response body into a list of AddressDelivery entries read from its "list" member.
 */
package com.ym.ecpark.httprequest.httpresponse.member;

import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.httpresponse.AddressDelivery;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

import org.json.JSONObject;

public class AddressDeliveryResponse extends BaseResponse {
	private List<AddressDelivery> dataList;

	public List<AddressDelivery> getDataList() {
		return dataList;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		// Runs the base handling first, then reads "list"; optString gives "" when the key is
		// missing, and that text is what JsonUtil.fromJson receives.
		super.setResponseResult(result);
		JSONObject jsonObject = new JSONObject(result);
		String list = jsonObject.optString("list");
		dataList = JsonUtil.fromJson(list, new TypeToken<List<AddressDelivery>>(){}.getType());
	}
}
