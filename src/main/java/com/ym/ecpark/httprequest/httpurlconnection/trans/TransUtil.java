/*
 * Parses JSON replies into a TransData code, result and message, checks that code for success, and
 * turns string maps into JSON text. Every method except doTrans prints its exceptions and returns
 * a fallback value instead of throwing.
 */
package com.ym.ecpark.httprequest.httpurlconnection.trans;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TransUtil {
	/**
	 * A null data throws inside the try and is reported as false, the same as any code other than
	 * RESPONSE_CODE_SUCCESS.
	 */
	public static boolean isSuccess(TransData data) {
		try {
		 if (InterfaceParameters.RESPONSE_CODE_SUCCESS.equals(data.getCode()))
						return true;
				} catch (Exception e) {
				e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 以加密表单 POST 到 TRANS_HTTP_URL + url，返回解密后的数据；失败时为 null
	 */
	public static TransData doTrans(String url, Map<String, String> params) throws Exception {
		return new TransHttpURLConnection().doRequest(url, params);
	}

	public static String listToJson(Map<String, String> list) {
		JSONObject json = new JSONObject();
		try {
			String key = null;
			Iterator<String> iterator = list.keySet().iterator();
			while (iterator.hasNext()) {
				key = iterator.next();
				// org.json drops a key whose value is null, so such entries are absent from the
				// text. A null map gives "{}".
				json.put(key, list.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public static TransData getResponse(String jsonStr) {
		TransData data = null;
		if (StringUtil.isNotEmpty(jsonStr)) {
			try {
				// The TransData is created before parsing, so malformed JSON yields an empty
				// TransData rather than null. Null comes only from a null or empty string, and
				// missing keys become "" through optString.
				data = new TransData();
				JSONObject detail = new JSONObject(jsonStr);
				data.setCode(detail.optString(InterfaceParameters.CODE));
				data.setResult(detail.optString(InterfaceParameters.RESULT));
				data.setMessage(detail.optString(InterfaceParameters.MESSAGE));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}
