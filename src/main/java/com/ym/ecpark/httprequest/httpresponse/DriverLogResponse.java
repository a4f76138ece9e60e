/*
 * Holds a page of trip evaluation summaries: a total, a track-version switch and a list of
 * Evaluation records. Each record has times, distance, speed, fuel, emissions, cost, an ID and a
 * timestamp. The list field and its accessors are spelled differently, evoluationList versus
 * EvaluationList.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * driver 评价日志
 */

public class DriverLogResponse extends BaseResponse {

	private int total;
	/**
	 * Defaults to 0, which is neither of the listed values 1 and 2.
	 */
	private int switchStatus; // 行车轨迹标识 1：新版本 2：旧版本
	/**
	 * Null until set; the getter returns the stored list itself rather than a copy.
	 */
	private ArrayList<Evaluation> evoluationList;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getSwitchStatus() {
		return switchStatus;
	}

	public void setSwitchStatus(int switchStatus) {
		this.switchStatus = switchStatus;
	}

	public ArrayList<Evaluation> getEvaluationList() {
		return evoluationList;
	}

	public void setEvaluationList(ArrayList<Evaluation> evoluationList) {
		this.evoluationList = evoluationList;
	}

	/**
	 * Non-static, so each Evaluation holds its enclosing DriverLogResponse and can only be created
	 * through one; it declares no serialVersionUID.
	 */
	public class Evaluation implements Serializable {

		private String startTime; /*开始时间*/
		private String endTime; /*结束时间*/
		private String totalMileage; //行驶里程
		private String avgSpeed;  /*平均速度*/
		private String totalDes; /*驾驶总结*/
		/**
		 * Only drivingTime and isLongDrving are numeric; distance, speed, fuel, emissions and cost
		 * are kept as text.
		 */
		private long drivingTime;  /*总驾驶时间*/
		private int isLongDrving;
		private String fuelConsumption; // 油耗
		private String carbonEmissions; // 碳排放
		private String cost; //费用
		private String oilType; //汽油型号
		private String evaluationId;
		/**
		 * The start is stored twice, as text in startTime and as a timestamp string here; the
		 * setters update each one separately, and nothing keeps them in step.
		 */
		private String startTimeUnix; //开始时间 时间戳

		public String getEvaluationId() {
			return evaluationId;
		}

		public void setEvaluationId(String evaluationId) {
			this.evaluationId = evaluationId;
		}

		public String getTotalMileage() {
			return totalMileage;
		}

		public void setTotalMileage(String totalMileage) {
			this.totalMileage = totalMileage;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getAvgSpeed() {
			return avgSpeed;
		}

		public void setAvgSpeed(String avgSpeed) {
			this.avgSpeed = avgSpeed;
		}

		public String getTotalDes() {
			return totalDes;
		}

		public void setTotalDes(String totalDes) {
			this.totalDes = totalDes;
		}

		public int getIsLongDrving() {
			return isLongDrving;
		}

		public void setIsLongDrving(int isLongDrving) {
			this.isLongDrving = isLongDrving;
		}

		public String getFuelConsumption() {
			return fuelConsumption;
		}

		public void setFuelConsumption(String fuelConsumption) {
			this.fuelConsumption = fuelConsumption;
		}

		public long getDrivingTime() {
			return drivingTime;
		}

		public void setDrivingTime(long drivingTime) {
			this.drivingTime = drivingTime;
		}

		public String getCarbonEmissions() {
			return carbonEmissions;
		}

		public void setCarbonEmissions(String carbonEmissions) {
			this.carbonEmissions = carbonEmissions;
		}

		public String getCost() {
			return cost;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}

		public String getOilType() {
			return oilType;
		}

		public void setOilType(String oilType) {
			this.oilType = oilType;
		}

		public String getStartTimeUnix() {
			return startTimeUnix;
		}

		public void setStartTimeUnix(String startTimeUnix) {
			this.startTimeUnix = startTimeUnix;
		}
	}
}
