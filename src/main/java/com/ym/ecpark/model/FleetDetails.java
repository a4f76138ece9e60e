/*
 * Holds a fleet's details as seen by the current user: fleet identity, captain, route, destination
 * coordinates, the member list and the user's own flags. The logic ties the member list to the
 * session user: getSelfMembersInfo finds the entry whose userId equals UserSessionManager's
 * current user id, and setMemberStatus, setSelfName and getSelfName all go through that lookup.
 * The list object passed to setMembersInfo is stored as is, so removing the user's entry in
 * setMemberStatus changes the caller's list too. Call setMembersInfo before setMemberStatus;
 * otherwise the removal has nothing to act on.
 */
package com.ym.ecpark.model;

import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import java.io.Serializable;
import java.util.List;

public class FleetDetails implements Serializable {

	private static final long serialVersionUID = -8186257445541915786L;
	
	private String fleetId;
	private String fleetNo;
	private String fleetName;
	private String captainName;
	private int status;
	private String routeId;
	private String destinationName;
	private double destinationLongitude;
	private double destinationLatitude;
	private List<MembersInfo> membersInfo;
	private String myMemberName;	//队员自己的名字
	private int sharePositionWay;	//我的分享位置方式
	/**
	 * Setting this to 2 also removes the session user's entry from membersInfo, so it is more than
	 * a plain field write.
	 */
	private int memberStatus;
	/** 是否在车队中 */
	private boolean isInTheFleet;
	/** 是否有加入车队的申请 */
	private boolean hasJoinApply;
	/** 是否是队长 */
	private boolean isCaptain;
	
	public boolean isInTheFleet() {
		return isInTheFleet;
	}
	public void setInTheFleet(boolean isInTheFleet) {
		this.isInTheFleet = isInTheFleet;
	}
	public boolean isCaptain() {
		return isCaptain;
	}
	public void setCaptain(boolean isCaptain) {
		this.isCaptain = isCaptain;
	}
	public boolean isHasJoinApply() {
		return hasJoinApply;
	}
	public void setHasJoinApply(boolean hasJoinApply) {
		this.hasJoinApply = hasJoinApply;
	}
	public int getSharePositionWay() {
		return sharePositionWay;
	}
	public void setSharePositionWay(int sharePositionWay) {
		this.sharePositionWay = sharePositionWay;
	}
	public int getMemberStatus() {
		return memberStatus;
	}
	/**
	 * 根据当前成员的状态在移除成员列表当中的自己
	 */
	public void setMemberStatus(int memberStatus) {
		// Only status 2 with a non-empty list removes anything, and the removal happens before the
		// status is stored. If no entry matches the session user, remove receives null and leaves
		// a list without null entries unchanged.
		if(memberStatus == 2
				&& getMembersInfo() != null && getMembersInfo().size()>0){
			getMembersInfo().remove(getSelfMembersInfo());
		}
		this.memberStatus = memberStatus;
	}
	
	/**
	 * MembersInfo is an inner, non-static class, so every instance holds its enclosing
	 * FleetDetails, needs one to be created, and serializes that FleetDetails along with itself.
	 */
	public class MembersInfo implements Serializable{
		
		private static final long serialVersionUID = -1528601793157209813L;
		private String userId;
		private String phone;
		private String headphotoUrl;
		private String membersName;
		private int membersIdentity;
		/**
		 * isFirstCar is the flag that getFirstCarInfo scans for; nothing stops several members
		 * from having it set.
		 */
		private boolean isFirstCar;
		private int sharePositionWay;
		private String terminalId;
		/**
		 * gps holds the member's CZHLatLng points in list order; it is null until set.
		 */
		private List<CZHLatLng> gps;
		
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public String getHeadphotoUrl() {
			return headphotoUrl;
		}
		public void setHeadphotoUrl(String headphotoUrl) {
			this.headphotoUrl = headphotoUrl;
		}
		public String getMembersName() {
			return membersName;
		}
		public void setMembersName(String membersName) {
			this.membersName = membersName;
		}
		public int getMembersIdentity() {
			return membersIdentity;
		}
		public void setMembersIdentity(int membersIdentity) {
			this.membersIdentity = membersIdentity;
		}
		public boolean isFirstCar() {
			return isFirstCar;
		}
		public void setFirstCar(boolean isFirstCar) {
			this.isFirstCar = isFirstCar;
		}
		public int getSharePositionWay() {
			return sharePositionWay;
		}
		public void setSharePositionWay(int sharePositionWay) {
			this.sharePositionWay = sharePositionWay;
		}
		public String getTerminalId() {
			return terminalId;
		}
		public void setTerminalId(String terminalId) {
			this.terminalId = terminalId;
		}
		public List<CZHLatLng> getGps() {
			return gps;
		}
		public void setGps(List<CZHLatLng> gps) {
			this.gps = gps;
		}
	}
	
	public String getFleetId() {
		return fleetId;
	}
	public void setFleetId(String fleetId) {
		this.fleetId = fleetId;
	}
	public String getFleetNo() {
		return fleetNo;
	}
	public void setFleetNo(String fleetNo) {
		this.fleetNo = fleetNo;
	}
	public String getFleetName() {
		return fleetName;
	}
	public void setFleetName(String fleetName) {
		this.fleetName = fleetName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCaptainName() {
		return captainName;
	}
	public void setCaptainName(String captainName) {
		this.captainName = captainName;
	}
	public String getRouteId() {
		return routeId;
	}
	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
	public String getDestinationName() {
		return destinationName;
	}
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}
	public double getDestinationLongitude() {
		return destinationLongitude;
	}
	public void setDestinationLongitude(double destinationLongitude) {
		this.destinationLongitude = destinationLongitude;
	}
	public double getDestinationLatitude() {
		return destinationLatitude;
	}
	public void setDestinationLatitude(double destinationLatitude) {
		this.destinationLatitude = destinationLatitude;
	}
	public String getMyMemberName() {
		return myMemberName;
	}
	public void setMyMemberName(String myMemberName) {
		this.myMemberName = myMemberName;
	}
	public List<MembersInfo> getMembersInfo() {
		return membersInfo;
	}
	public void setMembersInfo(List<MembersInfo> membersInfo) {
		this.membersInfo = membersInfo;
	}
	
	/**
	 * Scans the list in order and returns the first entry whose userId equals the session user id,
	 * or null when the list is null or nothing matches. For example, with entries "7" and "9" and
	 * session id "9", it returns the second entry at i=1. Because equals is called on the session
	 * id, a non-null session user id is required whenever the list is set.
	 */
	public MembersInfo getSelfMembersInfo(){
		MembersInfo selfInfo = null;
		if(membersInfo != null){
			String userId = UserSessionManager.getInstance().getUserId();
			MembersInfo info;
			for(int i=0; i<membersInfo.size(); i++){
				info = membersInfo.get(i);
				if(userId.equals(info.getUserId())){
					selfInfo = info;
					break;
				}
			}
		}
		return selfInfo;
	}
	
	/**
	 * 设置自己的名字，是队长时同时设置队长名字
	 * @param name
	 */
	public void setSelfName(String name){
		// A captain gets both captainName and their own member entry renamed; getSelfMembersInfo
		// runs twice here, so the list is scanned twice.
		if(isCaptain)
			setCaptainName(name);
		if(getSelfMembersInfo() != null)
			getSelfMembersInfo().setMembersName(name);
	}
	/**
	 * @return 返回队员自己的名字
	 */
	public String getSelfName(){
		// For a captain, captainName wins even if the member entry holds a different name; for
		// others, the result is null when no entry matches.
		if(isCaptain)
			return getCaptainName();
		MembersInfo selfInfo = getSelfMembersInfo();
		return selfInfo == null ? null : selfInfo.getMembersName();
	}
	
	/**
	 * @return 获取第一辆车的信息
	 */
	public MembersInfo getFirstCarInfo(){
		// Returns the first member in list order with isFirstCar set, or null when the list is
		// null or no member is flagged.
		MembersInfo firstCarInfo = null;
		if(membersInfo != null){
			MembersInfo info;
			for(int i=0; i<membersInfo.size(); i++){
				info = membersInfo.get(i);
				if(info.isFirstCar()){
					firstCarInfo = info;
					break;
				}
			}
		}
		return firstCarInfo;
	}
}
