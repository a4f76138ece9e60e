/*
 * Fills the coupon list and total from the response JSON in an overridden setResponseResult,
 * mapping ten string keys of each coupons element onto CarWashCoupon setters.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.CarWashCoupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarWashCouponResponse extends BaseResponse {

	private int total;
	private List<CarWashCoupon> couponLists;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<CarWashCoupon> getCouponLists() {
		return couponLists;
	}

	public void setCouponLists(List<CarWashCoupon> couponLists) {
		this.couponLists = couponLists;
	}

	/**
	 * Replaces the base version without calling it, so the raw text is not kept in data; JSON and
	 * number errors are thrown to the caller rather than caught.
	 */
	@Override
	public void setResponseResult(String data) throws Exception {
		// Empty input changes nothing, so couponLists stays null on a fresh instance.
		if (StringUtil.isNotEmpty(data)) {
			JSONObject json = new JSONObject(data);
			// Any non-empty input gets a new list, so a missing coupons key gives an empty list,
			// not null.
			this.couponLists = new ArrayList<CarWashCoupon>();
			JSONArray array = json.optJSONArray("coupons");
			for (int i = 0; array != null && i < array.length(); i++) {
				CarWashCoupon carWashCoupon = new CarWashCoupon();
				JSONObject couponObj = array.getJSONObject(i);
				String cpId = couponObj.optString("cpId");
				String productName = couponObj.optString("productName");
				String serialNumber = couponObj.optString("serialNumber");
				String vcode = couponObj.optString("vcode");
				String endDate = couponObj.optString("endDate");
				String consumeStatus = couponObj.optString("consumeStatus");
				String providerName = couponObj.optString("providerName");
				String providerPhone = couponObj.optString("providerPhone");
				String providerAddress = couponObj.optString("providerAddress");
				String descp = couponObj.optString("descp");
				carWashCoupon.setCpId(cpId);
				carWashCoupon.setProductName(productName);
				carWashCoupon.setSerialNumber(serialNumber);
				carWashCoupon.setVcode(vcode);
				carWashCoupon.setEndDate(endDate);
				carWashCoupon.setConsumeStatus(consumeStatus);
				carWashCoupon.setProviderName(providerName);
				carWashCoupon.setProviderPhone(providerPhone);
				carWashCoupon.setProviderAddress(providerAddress);
				carWashCoupon.setDescp(descp);
				this.couponLists.add(carWashCoupon);
			}
			// total is read with optString, so 15 and "15" both give 15. An absent key keeps the
			// old total, and text such as 1.5 throws NumberFormatException after the coupons are
			// already stored.
			String strTotal = json.optString("total");
			if (StringUtil.isNotEmpty(strTotal)) {
				total = Integer.parseInt(strTotal);
			}

		}
	}
}
