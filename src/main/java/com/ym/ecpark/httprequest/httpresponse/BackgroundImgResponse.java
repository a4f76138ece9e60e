/*
 * Turns the launch-page payload into AppBlinkResponse entries by overriding setResponseResult,
 * copying five fields from each object in the appBlinkPages array.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 启动页背景图 */
public class BackgroundImgResponse extends BaseResponse {
	private List<AppBlinkResponse> appBlinkPages;

	public List<AppBlinkResponse> getAppBlinkPages() {
		return appBlinkPages;
	}

	public void setAppBlinkPages(List<AppBlinkResponse> appBlinkPages) {
		this.appBlinkPages = appBlinkPages;
	}

	/**
	 * Does not call the base version, so the inherited data text stays as it was; any parsing
	 * error is printed and swallowed rather than thrown.
	 */
	@Override
	public void setResponseResult(String data) throws Exception {
		if (StringUtil.isNotEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				JSONArray array = json.optJSONArray("appBlinkPages");
				// A missing or non-array key leaves appBlinkPages untouched, which is null on a
				// fresh instance.
				if (array != null) {
					// The list is assigned before the loop, so a failure partway through keeps the
					// pages parsed so far.
					appBlinkPages = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = (JSONObject) array.get(i);
						AppBlinkResponse page = new AppBlinkResponse();
						page.imgUrl = jsonObject.optString("imgUrl");
						page.deeplinkUrl = jsonObject.optString("deeplinkUrl");
						// optInt yields 0 when the key is absent or cannot be read as a number.
						page.closeCountDown = jsonObject.optInt("closeCountDown");
						page.startTime = jsonObject.optInt("startTime");
						page.endTime = jsonObject.optInt("endTime");
						appBlinkPages.add(page);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 启动页资料 */
	public static class AppBlinkResponse implements Serializable {
		private String imgUrl;
		private String deeplinkUrl;
		private int closeCountDown;
		private int startTime;
		private int endTime;
		/**
		 * setResponseResult never sets this; only setClickUrl fills it.
		 */
		private List<String> clickUrl;

		public String getImgUrl() {
			return imgUrl;
		}

		public String getDeeplinkUrl() {
			return deeplinkUrl;
		}

		public int getCloseCountDown() {
			return closeCountDown;
		}

		public int getStartTime() {
			return startTime;
		}

		public void setStartTime(int startTime) {
			this.startTime = startTime;
		}

		public int getEndTime() {
			return endTime;
		}

		public void setEndTime(int endTime) {
			this.endTime = endTime;
		}

		public List<String> getClickUrl() {
			return clickUrl;
		}

		public void setClickUrl(List<String> clickUrl) {
			this.clickUrl = clickUrl;
		}
	}
}
