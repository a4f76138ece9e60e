/*
 * Holds two lists of order entries, overList and notOverList, plus a count string; every field is
 * public and nothing is parsed here, so the code filling it writes the fields directly.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.ArrayList;

public class MotorcadeOrdersResponse extends BaseResponse{

	public ArrayList<OrderItem> overList;
	public ArrayList<OrderItem> notOverList;
	public String overCount = "";

	@Override
	public String toString() {
		return "GetOrdersResponse = " +
				"overList = "+overList+"; " +
				"notOverList = "+notOverList+"; " +
				"notOverCount = "+overCount;
	}

	/**
	 * Inner, non-static class, so creating one needs an enclosing response, as in response.new
	 * OrderItem(). time and gocId start as null, the other strings as "", and status as 0.
	 */
	public class OrderItem{
		public String startPosition = "";//出发位置
		public String endPosition = "";//目的地位置
		public String time;//订单时间
		public int status= 0;//订单状态
		public String startLongitude = "";// 车队人起点位置经度
		public String startLatitude = "";// 车队人起点位置纬度
		public String endLongitude = "";// 车队人终点位置经度
		public String endLatitude = "";// 车队人终点位置纬度
		public String passengersPhone = "";// 车队人乘客手机号
		public String startTime = "";//出发时间
		public String residualTime = "";//剩余时间
		public String gocId;
	}

}
