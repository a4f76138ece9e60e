/*
 * Describes a detected collision so it can be shown: when and where it happened, the plate, an ID,
 * a countdown before the SMS, the contact numbers and which dialog variant to use. Each field has
 * a plain getter and setter, with no checks.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.List;

public class CollisionStatusResponse extends BaseResponse {

	private static final long serialVersionUID = 7296426831020799583L;

	private String plateNumber; /*车牌号*/
	private String collideTime;
	private String address;
	private String collisionId;
	/**
	 * Defaults to 0 when no countdown is set.
	 */
	private int countdown ; /*发短信倒计时时间*/
	/**
	 * Null until set; getEcNumbers returns the stored list itself rather than a copy, so a
	 * caller's changes show up here.
	 */
	private List<String> ecNumbers;
	private String sendSmsTime; /*短信发送时间 格式（yyyy-MM-dd HH:mm:ss）*/
	/**
	 * Defaults to 0, the old dialog, when the value is never set.
	 */
	private int whichDialog; /* 1位，0:老版对话  1:新版对话*/

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getCollideTime() {
		return collideTime;
	}

	public String getAddress() {
		return address;
	}

	public String getCollisionId() {
		return collisionId;
	}

	public int getCountdown() {
		return countdown;
	}

	public List<String> getEcNumbers() {
		return ecNumbers;
	}

	public String getSendSmsTime() {
		return sendSmsTime;
	}

	public int getWhichDialog() {
		return whichDialog;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setCollideTime(String collideTime) {
		this.collideTime = collideTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEcNumbers(List<String> ecNumbers) {
		this.ecNumbers = ecNumbers;
	}

	public void setSendSmsTime(String sendSmsTime) {
		this.sendSmsTime = sendSmsTime;
	}

	public void setCollisionId(String collisionId) {
		this.collisionId = collisionId;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	public void setWhichDialog(int whichDialog) {
		this.whichDialog = whichDialog;
	}
}
