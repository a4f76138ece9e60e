/*
 * A plain bean for one traffic restriction rule: an id, a time text, a rule text, a numeric type
 * and an area.
 */
package com.ym.ecpark.obd.TrafficRestriction.data;

/**
 *说明:  限行规则数据
 */
public class CityLimitRuleData {
	private String ruleId;
	private String limitTime;
	private String limitRule;
	private int localType;// 限行规则类型
	private String area;

	/**
	 * The getters and setters pass values through unchanged and check nothing, so a null or empty
	 * string is stored as given.
	 */
	public String getRuleId() {
		return ruleId;
	}
	
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getLimitRule() {
		return limitRule;
	}

	public void setLimitRule(String limitRule) {
		this.limitRule = limitRule;
	}

	public int getLocalType() {
		return localType;
	}

	public void setLocalType(int localType) {
		this.localType = localType;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
