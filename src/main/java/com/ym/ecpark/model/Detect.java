/*
 * Holds one safety-check result as a plain serializable bean with no logic of its own: a problem
 * count, a fault-code count, an OBD plug-in flag, and four groups (maintenance mileage, water
 * temperature, battery voltage, engine load), each with a low value, a reading, a high value and
 * an appraisal text. Every reading and bound is kept as a String, so parsing and range checks fall
 * to the consumer. Each group has the same shape as the min, max, value and conclusion String
 * arguments of SafetyDetectEnum.setValue.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
* 安全检测
*/
public class Detect  implements Serializable {

	/**
	 * A fixed serial version lets serialized instances be read back only while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -1397096258922956989L;
	
	private String updateTime;
	/**
	 * problemNum is an int but faultCodeNum is a String, so the two counts do not share a type: an
	 * unset problemNum reads 0, while an unset faultCodeNum reads null.
	 */
	private int problemNum;
	private String faultCodeNum;
	/**
	 * obdIsInserted is a bare int flag; this class gives its values no meaning, and it reads 0
	 * until it is set.
	 */
	private int obdIsInserted;
	/**
	 * preMileage, mileage and nextMileage form the maintenance group, and maintenanceAppraise is
	 * its verdict text; nothing here checks that the three mileages are in order or numeric.
	 */
	private String preMileage;
	private String mileage;
	private String nextMileage;
	private String maintenanceAppraise;
	/**
	 * The water temperature, voltage and engine load groups each follow the same min, current,
	 * max, appraise order, and all stay null until their setters are called.
	 */
	private String minWaterTem;
	private String waterTem;
	private String maxWaterTem;
	private String waterTemAppraise;
	private String minVoltage;
	private String voltage;
	private String maxVoltage;
	private String voltageAppraise;
	private String minEngineLoad;
	private String engineLoad;
	private String maxEngineLoad;
	private String engineLoadAppraise;
	
	public int getProblemNum() {
		return problemNum;
	}
	public void setProblemNum(int problemNum) {
		this.problemNum = problemNum;
	}
	/**
	 * 故障码数量
	 */
	public String getFaultCodeNum() {
		return faultCodeNum;
	}
	public void setFaultCodeNum(String faultCodeNum) {
		this.faultCodeNum = faultCodeNum;
	}
	public int getObdIsInserted() {
		return obdIsInserted;
	}
	public void setObdIsInserted(int obdIsInserted) {
		this.obdIsInserted = obdIsInserted;
	}
	public String getPreMileage() {
		return preMileage;
	}
	public void setPreMileage(String preMileage) {
		this.preMileage = preMileage;
	}
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	public String getNextMileage() {
		return nextMileage;
	}
	public void setNextMileage(String nextMileage) {
		this.nextMileage = nextMileage;
	}
	public String getMaintenanceAppraise() {
		return maintenanceAppraise;
	}
	public void setMaintenanceAppraise(String maintenanceAppraise) {
		this.maintenanceAppraise = maintenanceAppraise;
	}
	public String getMinWaterTem() {
		return minWaterTem;
	}
	public void setMinWaterTem(String minWaterTem) {
		this.minWaterTem = minWaterTem;
	}
	public String getWaterTem() {
		return waterTem;
	}
	public void setWaterTem(String waterTem) {
		this.waterTem = waterTem;
	}
	public String getMaxWaterTem() {
		return maxWaterTem;
	}
	public void setMaxWaterTem(String maxWaterTem) {
		this.maxWaterTem = maxWaterTem;
	}
	public String getWaterTemAppraise() {
		return waterTemAppraise;
	}
	public void setWaterTemAppraise(String waterTemAppraise) {
		this.waterTemAppraise = waterTemAppraise;
	}
	public String getMinVoltage() {
		return minVoltage;
	}
	public void setMinVoltage(String minVoltage) {
		this.minVoltage = minVoltage;
	}
	public String getVoltage() {
		return voltage;
	}
	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}
	public String getMaxVoltage() {
		return maxVoltage;
	}
	public void setMaxVoltage(String maxVoltage) {
		this.maxVoltage = maxVoltage;
	}
	public String getVoltageAppraise() {
		return voltageAppraise;
	}
	public void setVoltageAppraise(String voltageAppraise) {
		this.voltageAppraise = voltageAppraise;
	}
	public String getMinEngineLoad() {
		return minEngineLoad;
	}
	public void setMinEngineLoad(String minEngineLoad) {
		this.minEngineLoad = minEngineLoad;
	}
	public String getEngineLoad() {
		return engineLoad;
	}
	public void setEngineLoad(String engineLoad) {
		this.engineLoad = engineLoad;
	}
	public String getMaxEngineLoad() {
		return maxEngineLoad;
	}
	public void setMaxEngineLoad(String maxEngineLoad) {
		this.maxEngineLoad = maxEngineLoad;
	}
	public String getEngineLoadAppraise() {
		return engineLoadAppraise;
	}
	public void setEngineLoadAppraise(String engineLoadAppraise) {
		this.engineLoadAppraise = engineLoadAppraise;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
