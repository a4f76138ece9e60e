/*
 * Serializable bean for a brand: id, Chinese and English names, logo URL, first letter and an int
 * hot marker, with getters, setters and two constructors.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 品牌
 * 
 */
public class CarBrand implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 3726933822768952930L;
	/**
	 * 品牌id
	 */
	private Long brandId;
	/**
	 * 中文名称
	 */
	private String brandZhname;
	/**
	 * 英文名称
	 */
	private String brandEnname;
	/**
	 * 品牌小图标
	 */
	private String logoUrl;
	/**
	 * 首字母大写
	 */
	private String brandFirstLetter;
	/**
	 * 热门品牌
	 */
	private int hasHot;
	
	/**
	 * Leaves every field at its default: null for references and 0 for hasHot.
	 */
	public CarBrand() {
		super();
	}
	
	/**
	 * The id is not a parameter, so brandId stays null until setBrandId is called.
	 */
	public CarBrand(String brandZhname, String brandEnname, String logoUrl,
			String brandFirstLetter, int hasHot) {
		super();
		this.brandZhname = brandZhname;
		this.brandEnname = brandEnname;
		this.logoUrl = logoUrl;
		this.brandFirstLetter = brandFirstLetter;
		this.hasHot = hasHot;
	}
	public Long getBrandId() {
		return brandId;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	public String getBrandZhname() {
		return brandZhname;
	}
	public void setBrandZhname(String brandZhname) {
		this.brandZhname = brandZhname;
	}
	public String getBrandEnname() {
		return brandEnname;
	}
	public void setBrandEnname(String brandEnname) {
		this.brandEnname = brandEnname;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getBrandFirstLetter() {
		return brandFirstLetter;
	}
	public void setBrandFirstLetter(String brandFirstLetter) {
		this.brandFirstLetter = brandFirstLetter;
	}
	/**
	 * hasHot is an int, not a boolean; this class only stores its values and gives them no
	 * meaning.
	 */
	public int getHasHot() {
		return hasHot;
	}
	public void setHasHot(int hasHot) {
		this.hasHot = hasHot;
	}
	
}
