/*
 * Parses a vehicle alarm settings reply into an AppAlarm taken from the nested appAlarm object,
 * and keeps the message passed to setResponseMessage; the code passed to setResponseCode is
 * ignored.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.model.AppAlarm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取车辆报警设置
 */
@NBSInstrumented
public class CollisionRemindResponse extends BaseResponse{

	private String message;

	private AppAlarm appAlarm;

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public AppAlarm getAppAlarm() {
		return appAlarm;
	}

	public void setAppAlarm(AppAlarm appAlarm) {
		this.appAlarm = appAlarm;
	}

	/**
	 * Empty body: this class keeps no code flag.
	 */
	@Override
	public void setResponseCode(boolean code) throws Exception {
	}

	@Override
	public void setResponseMessage(String message) throws Exception {
		this.message = message;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		try{
			if (StringUtils.isNotEmpty(result)) {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
				String alarm = jsonObject.optString("appAlarm");

				// An absent or empty appAlarm value leaves the existing appAlarm untouched;
				// otherwise its JSON text is parsed again and a new AppAlarm replaces the old one.
				if(StringUtils.isNotEmpty(alarm)){
					AppAlarm appAlarm = new AppAlarm();
					JSONObject obj = NBSJSONObjectInstrumentation.init(alarm);
					// Missing numeric keys read as 0 through optLong, and missing text keys read
					// as empty strings.
					appAlarm.setAlarmId(obj.optLong("alarmId"));
					appAlarm.setCarStartAlarmStatus(obj.optString("carStartAlarmStatus"));
					appAlarm.setChannelMark(obj.optString("channelMark"));
					appAlarm.setCollisionAlarmStatus(obj.optString("collisionAlarmStatus"));
					appAlarm.setEmergencyContactNumber(obj.optString("emergencyContactNumber"));
					appAlarm.setTerminalId(obj.optString("terminalId"));
					appAlarm.setUserId(obj.optLong("userId"));
					appAlarm.setVoiceBroadcastStatus(obj.optString("voiceBroadcastStatus"));
					appAlarm.setTrailerAlarmStatus(obj.optString("trailerAlarmStatus"));

					setAppAlarm(appAlarm);
				}
			}
		}catch (JSONException e) {
			// A JSONException from either parse is printed and swallowed, and setAppAlarm is not
			// reached.
			e.printStackTrace();
		}
	}
}
