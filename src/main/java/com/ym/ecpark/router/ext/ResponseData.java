/*
 * Builds the JSON text returned to route callers: an object with code, msg and params, where msg
 * is a localized text chosen by code and params is a JSON object. Any exception while building is
 * printed, and an empty string is returned instead.
 */
package com.ym.ecpark.router.ext;

import android.text.TextUtils;

import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseData {
    /**
     * @param code : 200 普通跳转,不需要返回值
     * @param data : 参数
     */
    public static String getResponse(int code, String data) {
        String codeMsg = getMessage(code);
        try {
            return getJson(code, data, codeMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param params 返回的字段
     * @param code : 200 普通跳转,不需要返回值
     * @param values : 参数
     */
    public static String getResponse(int code, String[] params, String... values) {
        try {
            String codeMsg = getMessage(code);
            JSONObject obj = new JSONObject();
            // values must have at least as many entries as params and are matched by index; a
            // shorter array throws, and the method yields an empty string.
            for (int i = 0; i < params.length; i++) {
                obj.put(params[i], values[i]);
            }
            return getJson(code, obj.toString(), codeMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSuccessfulResponse(String[] params, String... values) {
        try {
            String codeMsg = getMessage(200);
            JSONObject obj = new JSONObject();
            for (int i = 0; i < params.length; i++) {
                // A null value is stored as an empty string so its key stays present; for example
                // params {name} with values {null} gives params {"name":""}.
                if (values[i] != null) {
                    obj.put(params[i], values[i]);
                } else {
                    obj.put(params[i], "");
                }
            }
            return getJson(200, obj.toString(), codeMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getMessage(int code) {
        // Codes 200, 401, 402, 999 and 1000 map to app string resources; any other code gets an
        // empty msg.
        return code == 200 ? AppContext.getInstance().getResources().getString(R.string.comm_success)
                : code == 401 ? AppContext.getInstance().getResources().getString(R.string.comm_timeout)
                : code == 402 ? AppContext.getInstance().getResources().getString(R.string.comm_abnormal)
                : code == 999 ? AppContext.getInstance().getResources().getString(R.string.comm_cancel_by_user)
                : code == 1000 ? AppContext.getInstance().getResources().getString(R.string.comm_wx_not_install)
                : "";
    }

    private static String getJson(int code, String data, String codeMsg) throws JSONException {
        JSONObject json = new JSONObject();
        // data must be JSON object text; empty or null gives an empty params object, and any other
        // text throws JSONException to the caller.
        JSONObject params = !TextUtils.isEmpty(data) ? new JSONObject(data) : new JSONObject();

        json.put("code", code);
        json.put("msg", codeMsg);
        json.put("params", params);
        return json.toString();
    }

}
