/*
 * Serializable bean for one car model: the ids of the model and its series, names, image URL,
 * year, production and sale status, fuel use, type, colour, and a compatibility flag with a
 * description. Besides getters and setters, it offers a full toString and a short display string
 * built from the year and model name.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 车型
 * 
 */
public class CarModels implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = -3378562844705822965L;
	/**
	 * 车型id
	 */
	private Long modelId;
	/**
	 * 车系id
	 */
	private Long serieId;
	/**
	 * 车型名称
	 */
	private String modelName;
	/**
	 * 车型图片地址
	 */
	private String modelUrl;
	/**
	 * 车系名称
	 */
	private String serieName;
	/**
	 * 生产年款
	 */
	private String productiveYear;
	/**
	 * 生产状态
	 */
	private String productiveStatus;
	/**
	 * 销售状态
	 */
	private String saleStatus;
	/**
	 * 油耗
	 */
	private String kmFuelConsumption;
	/**
	 * 车辆类型
	 */
	private String carType;
	/**
	 * 车辆颜色
	 */
	private String carColor;
	
	/**
	 * 车型兼容性，是否兼容
	 */
	private boolean iscompatibility;
	/**
	 * Text paired with iscompatibility; neither is set by the constructors.
	 */
	private String compatibilityDesc;

	/**
	 * All fields start at their defaults: null for references and false for iscompatibility.
	 */
	public CarModels() {
		super();
	}

	/**
	 * modelId, iscompatibility and compatibilityDesc are not parameters, so they stay null, false
	 * and null until their setters run.
	 */
	public CarModels(Long serieId, String modelName, String modelUrl,
			String serieName, String productiveYear, String productiveStatus,
			String saleStatus, String kmFuelConsumption, String carType,
			String carColor) {
		super();
		this.serieId = serieId;
		this.modelName = modelName;
		this.modelUrl = modelUrl;
		this.serieName = serieName;
		this.productiveYear = productiveYear;
		this.productiveStatus = productiveStatus;
		this.saleStatus = saleStatus;
		this.kmFuelConsumption = kmFuelConsumption;
		this.carType = carType;
		this.carColor = carColor;
	}

	public Long getModelId() {
		return modelId;
	}

	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}

	public Long getSerieId() {
		return serieId;
	}

	public void setSerieId(Long serieId) {
		this.serieId = serieId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelUrl() {
		return modelUrl;
	}

	public void setModelUrl(String modelUrl) {
		this.modelUrl = modelUrl;
	}

	public String getSerieName() {
		return serieName;
	}

	public void setSerieName(String serieName) {
		this.serieName = serieName;
	}

	public String getProductiveYear() {
		return productiveYear;
	}

	public void setProductiveYear(String productiveYear) {
		this.productiveYear = productiveYear;
	}

	public String getProductiveStatus() {
		return productiveStatus;
	}

	public void setProductiveStatus(String productiveStatus) {
		this.productiveStatus = productiveStatus;
	}

	public String getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(String saleStatus) {
		this.saleStatus = saleStatus;
	}

	/**
	 * Fuel consumption is held as text, not a number; no unit or format is checked here.
	 */
	public String getKmFuelConsumption() {
		return kmFuelConsumption;
	}

	public void setKmFuelConsumption(String kmFuelConsumption) {
		this.kmFuelConsumption = kmFuelConsumption;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}
	

	public boolean iscompatibility() {
		return iscompatibility;
	}

	public void setIscompatibility(boolean iscompatibility) {
		this.iscompatibility = iscompatibility;
	}

	public String getCompatibilityDesc() {
		return compatibilityDesc;
	}

	public void setCompatibilityDesc(String compatibilityDesc) {
		this.compatibilityDesc = compatibilityDesc;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order; a null field prints as "null".
		return "[modelId=" + modelId + ", serieId=" + serieId + ", modelName="
				+ modelName + ", modelUrl=" + modelUrl + ", serieName="
				+ serieName + ", productiveYear=" + productiveYear
				+ ", productiveStatus=" + productiveStatus + ", saleStatus="
				+ saleStatus + ", kmFuelConsumption=" + kmFuelConsumption
				+ ", carType=" + carType + ", carColor=" + carColor 
				+ ", iscompatibility="+ iscompatibility
				+ ", compatibilityDesc="+ compatibilityDesc + "]";
	}

	/** 获取车型信息展示 */
	public String getCarBrandDescription() {
		// Example: productiveYear "2015" and modelName "M" give "[2015] M"; a null year gives
		// "[null] M".
		return "[" + productiveYear + "] " + modelName;
	}
}
