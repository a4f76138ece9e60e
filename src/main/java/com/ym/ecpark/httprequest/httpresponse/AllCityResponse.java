/*
 * Two-level region tree: allCities lists provinces, and each province holds its listCity of cities
 * with codes, names and letter keys.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/** 选择省市区城市 */
public class AllCityResponse extends BaseResponse {
	private static final long serialVersionUID = -3592270375296415748L;
	/**
	 * Null until filled; no parsing happens in this class.
	 */
	public List<ProvinceInfo> allCities;

	/** 城市明细 */
	public class CityInfo implements Serializable {
		public String provinceOfCityCode;//省代码
		public String provinceOfCity;//省名称
		public String cityCode;//市代码
		public String cityName;//市名称
		public String firstLetter;//单词首字母
		public String simpleLetter;//单词简写
	}

	/** 省 */
	public class ProvinceInfo implements Serializable {
		public String code;//省代码
		public String provinceName;//省名称
		public List<CityInfo> listCity;
	}
}
