/*
 * Plain serializable bean for one entry in the fleet member list: user id, name, membersIdentity
 * code, creation time, owning fleetId and first-car flag. It repeats some fields of
 * FleetDetails.MembersInfo but carries fleetId and createTime instead of phone, photo and position
 * data, and it has no logic.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
* 车队队员列表成员
*/
public class Member implements Serializable {

	private static final long serialVersionUID = 7953489293337618029L;
	
	private String userId;
	private String membersName;
	private int membersIdentity;
	private String createTime;
	private String fleetId;
	private boolean isFirstCar;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMembersName() {
		return membersName;
	}
	public void setMembersName(String membersName) {
		this.membersName = membersName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getFleetId() {
		return fleetId;
	}
	public void setFleetId(String fleetId) {
		this.fleetId = fleetId;
	}
	public boolean isFirstCar() {
		return isFirstCar;
	}
	public void setFirstCar(boolean isFirstCar) {
		this.isFirstCar = isFirstCar;
	}
	public int getMembersIdentity() {
		return membersIdentity;
	}
	public void setMembersIdentity(int membersIdentity) {
		this.membersIdentity = membersIdentity;
	}
}
