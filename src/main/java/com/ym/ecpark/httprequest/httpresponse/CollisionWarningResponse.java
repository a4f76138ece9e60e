/*
 * Carries a collision warning's level, a suspicion status and three phone numbers, and prints all
 * five in toString.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class CollisionWarningResponse extends BaseResponse {
	private static final long serialVersionUID = 525014765135439711L;
	public int collisionLevelStatus = 1; /*碰撞等级默认为1,3为蓝牙设备发送的碰撞*/
	public String ecNumber; /*平台客服电话*/
	public String ecNumber2; /*紧急联系人-第一联系人电话*/
	public String ecNumber3; /*紧急联系人-第二联系人电话*/
    public int collisionStatus = 0;/*默认0，1为疑似*/
	
	@Override
	public String toString() {
		return "CollisionWarningResponse{" +
			"collisionLevelStatus=" + collisionLevelStatus +
			", collisionStatus=" + collisionStatus +
			", ecNumber=" + ecNumber +
			", ecNumber2=" + ecNumber2 +
			", ecNumber3=" + ecNumber3 +
			"}";
	}
}
