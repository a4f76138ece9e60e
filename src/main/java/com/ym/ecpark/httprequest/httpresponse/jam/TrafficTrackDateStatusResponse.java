/*
 * Lists the calendar dates a user can query in the traffic-jam activity, each with a query status
 * and a reward status. setResponseResult runs the base parser and then reads the whole raw result
 * as a JSON array of DateInfo.
 */
package com.ym.ecpark.httprequest.httpresponse.jam;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

/**
 *  堵车党-获取该用户可查询的日历日期
 */
public class TrafficTrackDateStatusResponse extends BaseResponse{

	private List<DateInfo> listinfo;

	/*日期 & 是否可领积分*/
	public class DateInfo{
		private String date;
		private int jamStatus; //查询状态
		private int rewardStatus; //领积分状态

		public String getDate() {
			return date;
		}

		/**
		 * Returns jamStatus under the name getTrackStatus.
		 */
		public int getTrackStatus() {
			return jamStatus;
		}

		public int getRewardStatus() {
			return rewardStatus;
		}

		public void setRewardStatus(int rewardStatus) {
			this.rewardStatus = rewardStatus;
		}
	}

	@Override
	public void setResponseResult(String resultJson) throws Exception {
		super.setResponseResult(resultJson);
		// No exception is caught here, so a failed Gson parse propagates to the caller and
		// listinfo keeps its old value.
		listinfo = new Gson().fromJson(resultJson, new TypeToken<List<DateInfo>>() {
		}.getType());
	}

	public List<DateInfo> getListinfo() {
		return listinfo;
	}

	public void setListinfo(List<DateInfo> listinfo) {
		this.listinfo = listinfo;
	}

}
