/*
 * Holds a monthly driving-evaluation view together with a deep link. The view pairs one month's
 * ranks and durations with the user's extended attributes. EvaluationFrontPageView is static, but
 * EvaluationOfMonth and UserExtendAttr are inner classes, so each of their instances needs an
 * enclosing DriverEvaluateResponse.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;

/**
 * 车主评价返回
 */

public class DriverEvaluateResponse extends BaseResponse {
	private static final long serialVersionUID = 3014112014516039258L;
    public EvaluationFrontPageView evaluationFrontPageView; /*车主评价视图*/
    public String deepLinkUrl;

	/**
	 * It declares no serialVersionUID, unlike the two inner classes, so Java derives its stream ID
	 * from the class shape.
	 */
	public static class EvaluationFrontPageView implements Serializable {
		public EvaluationOfMonth evaluationOfMonth; /*评价数据*/
		public UserExtendAttr userExtendAttr; /*扩展属性*/
	}

	/**
	 * Non-static, so each instance keeps a reference to its outer DriverEvaluateResponse, and Java
	 * serialization writes that outer object along with it.
	 */
	public class EvaluationOfMonth implements Serializable {

		private static final long serialVersionUID = -3918597015134951116L;
		public long evaluationMonthId; /*ID*/
		public String terminalId; /*终端ID*/
		public long userId; /*用户ID*/
		public int startHotTime; /*启动热车时长*/
		public String hurriedTreadBreakTime; /*急刹车时长*/
		public String hurriedTreadAcceleratorTime; /*急加速时长*/
		public String createTime; /*创建时间*/
		public String updateTime; /*更新时间*/
		public String idlePercent; /*怠速平均占比*/
		public int startHotRank; /*启动热车等级*/
		public int hurriedTreadBreakRank; /*急刹车等级*/
		public int hurriedTreadAcceleratorRank; /*急加速等级*/
		public int idleRank; /*怠速等级*/
		public String totalRank; /*综合评级*/
	}

	/**
	 * Also non-static, so it carries the same hidden outer reference as EvaluationOfMonth.
	 */
	public class UserExtendAttr implements Serializable {

		private static final long serialVersionUID = 6355844800070735126L;
		public long attributeId; /*ID*/
		public long userId; /*用户ID*/
		public int hasFindcarPassword; /*是否设置过停车密码*/
		public int hasLogbookPassword; /*是否设置过行车密码*/
		public int evaluationTotalRecord; /*评价总条数*/
		public int evaluationTotalMedal; /*获得勋章总数*/
		public int hasNewMedal; /*有新勋章*/
		public int hasNewRecord; /*有新评级记录*/
		public int evaluationExperience; /*评价总经验*/
		public int totalDriveMilege; /*总行驶里程*/
		public int hasUpdateMileage; /*是否有更新行驶里程*/
		public String createTime; /*创建时间*/
		public String updateTime; /*修改时间*/
	}
}
