package com.ym.ecpark.commons.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Class Note: Json转换工具类
 */
public abstract class JsonUtil {

	/**
	 * 从JsonString找到对应的key的字符串
	 *
	 * @param json Json String
	 * @param key String
	 * @return
	 */
	public static String getString(String json, String key) {
		// Returns "" for both invalid JSON and a missing key.
		String value = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			value = jsonObject.optString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 
	 * Description：JSON 字符串转换为对象
	 * 
	 * @param json json字符串
	 * @param clazz 类
	 * @return
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		T object = null;
		if (!TextUtils.isEmpty(json) && clazz != null) {
			try {
				// Any parse failure is printed and gives null.
				object = new Gson().fromJson(json, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}
	
	
	
	/**
	 * 
	 * Description：JSON 字符串转换为实现泛型类
	 * 
	 * @param json json字符串
	 * @param type 类类型（如需泛型支持，可用new TypeToken<T>() {}.getType()获取）
	 * @return
	 */
	public static <T> T fromJson(String json, Type type) {
		T object = null;
		if (!TextUtils.isEmpty(json) && type != null) {
			try {
				object = new Gson().fromJson(json, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}
	


	/**
	 * Description：转换为JsonString
	 * 
	 * @param object
	 * @param type
	 * @return Json String
	 */
	public static String toJson(Object object, Type type) {
		String json = "";
		if (object != null && type != null) {
			try {
				json = new Gson().toJson(object, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}
	
	

	/**
	 * 转换为Map：Json对象内元素必须是String
	 * 
	 * @param json 需为{"key1" : "value1", "key2" : "value2"}这样的对象
	 * @return Map 数据结构不匹配时返回null
	 */
	public static Map jsonToMap(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// Number values are read as strings. Nested objects or arrays make parsing fail, and
			// the method returns null.
			return new Gson().fromJson(json, new TypeToken<HashMap<String, String>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	

	/**
	 * 对象转Map：Json对象内元素为String
	 *
	 * @param object
	 * @param clazz
	 * @return
	 */
	public static Map objToMap(Object object, Class clazz) {
		if (object == null) {
			return null;
		}
		try {
			// Serialized against clazz, so only fields visible to that type end up in the map.
			String json = toJson(object, clazz);
			if (TextUtils.isEmpty(json)) {
				return null;
			}
			return jsonToMap(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断json格式是否符合规范
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isJSONValid(String value) {    
		try {
	        // Only a top-level object or array counts as valid. Bare values such as "1" return
	        // false.
	        new JSONObject(value);
	    } catch (JSONException ex) {
	    	try {
	    		new JSONArray(value);
	    	} catch (JSONException ex1) {
	    		return false;
	    	}
	    }
	    return true;
	}

	/**
	 * 将新版本数据包转换为旧版本数据包；
	 * @return 旧版本数据包（新版本数据包的"data"与旧版本的"result"对应，"msg"与"message"对应），解析失败时原样返回
	 */
	public static String convertToOldData(String newJson) {
		try {
			JSONObject jsonObject = new JSONObject(newJson);
			// Missing keys read as "".
			String code = jsonObject.optString("code");
			String result = jsonObject.optString("data");
			String message = jsonObject.optString("msg");
			JSONObject obj = new JSONObject();
			// Re-parses the data text into a value. {"code":"0","data":{"a":1},"msg":"ok"} becomes
			// {"result":{"a":1},"code":"0","message":"ok"}. Missing data gives an empty-string
			// result. String data such as "true" becomes a Boolean.
			Object json = TextUtils.isEmpty(result) ? "" : new JSONTokener(result).nextValue();
			obj.put("result", json);
			obj.put("code", code);
			obj.put("message", message);
			String oldJson = obj.toString();
			Logger.t("JsonUtil").d("==== new Json: " + newJson + "\n" + oldJson);
			return oldJson;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newJson;
	}
}
