/*
 * Carries one monthly driving evaluation for a terminal and a user as a plain serializable bean:
 * an id, the startHotTime count, idlePercent, and the hurriedTreadBreak and
 * hurriedTreadAccelerator figures, each paired with its own rank string, plus a totalRank and
 * creation and update times. It has no logic, and startHotTime is the only measure held as a
 * number; every other measure and rank is text, kept exactly as supplied.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class EvaluationOfMonth implements Serializable {

	/**
	 * A fixed serial version keeps previously serialized instances readable only while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -2399987469172327245L;
	
	/**
	 * evaluationMonthId and userId are primitive longs, so an unset id reads 0 and cannot be told
	 * apart from a real id of 0.
	 */
	private long evaluationMonthId;
	/**
	 * startHotTime is an int while its rank and all the other measures are strings; each measure
	 * has a matching Rank field, and totalRank stands apart from them.
	 */
	private int startHotTime;
	private String startHotRank;
	private String idlePercent;
	private String idleRank;
	private String hurriedTreadBreakTime;
	private String hurriedTreadBreakRank;
	private String hurriedTreadAcceleratorTime;
	private String hurriedTreadAcceleratorRank;
	private String totalRank;
	/**
	 * createTime and updateTime are unparsed strings; the bean does no date handling and does not
	 * check that the update comes after the creation.
	 */
	private String createTime;
	private String updateTime;
	/**
	 * terminalId is a String while userId is a long, so the two identifiers need different
	 * comparisons.
	 */
	private String terminalId;
	private long userId;
	
	public long getEvaluationMonthId() {
		return evaluationMonthId;
	}
	public void setEvaluationMonthId(long evaluationMonthId) {
		this.evaluationMonthId = evaluationMonthId;
	}
	public int getStartHotTime() {
		return startHotTime;
	}
	public void setStartHotTime(int startHotTime) {
		this.startHotTime = startHotTime;
	}
	public String getStartHotRank() {
		return startHotRank;
	}
	public void setStartHotRank(String startHotRank) {
		this.startHotRank = startHotRank;
	}
	public String getIdlePercent() {
		return idlePercent;
	}
	public void setIdlePercent(String idlePercent) {
		this.idlePercent = idlePercent;
	}
	public String getIdleRank() {
		return idleRank;
	}
	public void setIdleRank(String idleRank) {
		this.idleRank = idleRank;
	}
	public String getHurriedTreadBreakTime() {
		return hurriedTreadBreakTime;
	}
	public void setHurriedTreadBreakTime(String hurriedTreadBreakTime) {
		this.hurriedTreadBreakTime = hurriedTreadBreakTime;
	}
	public String getHurriedTreadBreakRank() {
		return hurriedTreadBreakRank;
	}
	public void setHurriedTreadBreakRank(String hurriedTreadBreakRank) {
		this.hurriedTreadBreakRank = hurriedTreadBreakRank;
	}
	public String getHurriedTreadAcceleratorTime() {
		return hurriedTreadAcceleratorTime;
	}
	public void setHurriedTreadAcceleratorTime(String hurriedTreadAcceleratorTime) {
		this.hurriedTreadAcceleratorTime = hurriedTreadAcceleratorTime;
	}
	public String getHurriedTreadAcceleratorRank() {
		return hurriedTreadAcceleratorRank;
	}
	public void setHurriedTreadAcceleratorRank(String hurriedTreadAcceleratorRank) {
		this.hurriedTreadAcceleratorRank = hurriedTreadAcceleratorRank;
	}
	public String getTotalRank() {
		return totalRank;
	}
	public void setTotalRank(String totalRank) {
		this.totalRank = totalRank;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
}
