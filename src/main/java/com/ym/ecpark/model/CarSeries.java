/*
 * Serializable bean for a car series: series id, name, type, price level and sub-brand id, with
 * getters, setters and two constructors.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 车系
 * 
 */
public class CarSeries implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 3318554375416688202L;

	/**
	 * 车系id
	 */
	private Long serieId;
	/**
	 * 车系名称
	  */
	private String serieName;
	/**
	 * 车系类型
	 */
	private String carType;
	/**
	 * 价格定位
	 */
	private String priceLevels;
	/**
	 * 子品牌id 
	 */
	private Long subBrandId;

	public CarSeries() {
		super();
	}

	/**
	 * serieId is not a parameter, so it stays null until setSerieId is called.
	 */
	public CarSeries(String serieName, String carType, String priceLevels,
			Long subBrandId) {
		super();
		this.serieName = serieName;
		this.carType = carType;
		this.priceLevels = priceLevels;
		this.subBrandId = subBrandId;
	}

	public Long getSerieId() {
		return serieId;
	}

	public void setSerieId(Long serieId) {
		this.serieId = serieId;
	}

	public String getSerieName() {
		return serieName;
	}

	public void setSerieName(String serieName) {
		this.serieName = serieName;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getPriceLevels() {
		return priceLevels;
	}

	public void setPriceLevels(String priceLevels) {
		this.priceLevels = priceLevels;
	}

	public Long getSubBrandId() {
		return subBrandId;
	}

	public void setSubBrandId(Long subBrandId) {
		this.subBrandId = subBrandId;
	}

	/**
	 * 获取车系名称
	 */
	public String getCarBrandDescription() {
		// Returns the bare series name, or null if it is unset; the CarModels method of the same
		// name adds the year in brackets.
		return this.serieName;
	}
	
}
