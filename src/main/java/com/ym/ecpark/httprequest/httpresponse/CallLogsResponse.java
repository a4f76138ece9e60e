/*
 * Holds the outcome of a call-log request: the code flag and message set through the BaseResponse
 * setter overrides, and a list of CallLogs parsed from a JSON array result.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.model.CallLogs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class CallLogsResponse extends BaseResponse{

	private String message;
	private boolean isCode;
	private List<CallLogs> callLogsList;
	
	public boolean isCode() {
		return isCode;
	}
	@Override
	public String getMessage() {
		return message;
	}
	public List<CallLogs> getCallLogsList() {
		return callLogsList;
	}
	public void setCallLogsList(List<CallLogs> callLogsList) {
		this.callLogsList = callLogsList;
	}
	@Override
	public void setResponseCode(boolean code) throws Exception {
		this.isCode = code;
	}
	@Override
	public void setResponseResult(String result) throws Exception {
		try {
			if (StringUtils.isNotEmpty(result)) {
				JSONArray jsonArray = NBSJSONArrayInstrumentation.init	(result);
				
				// An empty array returns early and leaves callLogsList null, so callers see null
				// rather than an empty list; entries that are not JSON objects are skipped.
				if(jsonArray.length() > 0){
					callLogsList = new ArrayList<>();
				}else{
					return;
				}
				
				JSONObject jObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					jObject = jsonArray.optJSONObject(i);
					if(null != jObject){
						CallLogs callLogs = new CallLogs();
						
						String dateTime = jObject.optString("talkStartTime");

						// talkStartTime is read as yyyy-MM-dd HH:mm:ss in the device time zone and
						// replaced by its epoch milliseconds as a string; if parsing fails, as it
						// does for a missing key that gives an empty string, the raw text is
						// stored instead.
						try{
							DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							Date date = format.parse(dateTime);
							dateTime = "" + date.getTime();
						}catch (Exception e){
							e.printStackTrace();
						}

						callLogs.setCallStartTime(dateTime);
						callLogs.setCallTime(jObject.optLong("consumeTalkTime"));
						callLogs.setNumber(jObject.optString("calleesPhone"));
						callLogs.setType(jObject.optInt("type"));
						callLogsList.add(callLogs);
					}
				}
			}
		} catch (Exception e) {
			// Any other failure is printed and swallowed, so entries added before it stay in the
			// list.
			e.printStackTrace();
		}
	}
	@Override
	public void setResponseMessage(String message) throws Exception {
		this.message = message;
	}
}
