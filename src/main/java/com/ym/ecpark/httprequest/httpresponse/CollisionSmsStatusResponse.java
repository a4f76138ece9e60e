/*
 * Reports where a collision SMS stands: plate, collision time, address, contact numbers, send time
 * and a numeric status. This class only offers getters and has no method that sets any field, so
 * the values must come from outside its own code.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.List;

public class CollisionSmsStatusResponse extends BaseResponse {

	private static final long serialVersionUID = -4594846657218410013L;

	private String plateNumber;
	private String collideTime;
	private String address;
	private List<String> ecNumbers;
	private String sendSmsTime; /*短信发送时间 格式（yyyy-MM-dd HH:mm:ss）*/
	private int sendSmsStatus; /*0 表示发送中， 1表示成功, 2表示失败*/

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getCollideTime() {
		return collideTime;
	}

	public String getAddress() {
		return address;
	}

	public List<String> getEcNumbers() {
		return ecNumbers;
	}

	public String getSendSmsTime() {
		return sendSmsTime;
	}

	public int getSendSmsStatus() {
		return sendSmsStatus;
	}
}
