/*
 * Turns a JSON array of medals into a list of maps keyed by the six public constants. The success
 * flag and message arrive separately through setResponseCode and setResponseMessage. Callers read
 * each medal by looking up the same constants in the maps that getMedalList returns.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class DriverMedalRespone extends BaseResponse {

    /**
     * Each constant is both the JSON key read from a medal object and the key its value is stored
     * under in the medal map.
     */
    public static String EXP = "exp";
    public static String NUMBER = "number";
    public static String DETAIL = "detail";
    public static String IS_NEW = "isNew";
    public static String CODE = "code";
    public static String NAME = "name";

    private boolean code;
    /**
     * Stays null until a non-empty array is parsed. An array with no object elements leaves it
     * empty but non-null.
     */
    private ArrayList<HashMap<String,Object>> medalList;
    private String message;

    public ArrayList<HashMap<String, Object>> getMedalList() {
        return medalList;
    }


    public boolean isCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setResponseResult(String response) throws Exception {
        // Exceptions are passed on to the caller.
        try {
            if (StringUtils.isNotEmpty(response)) {
                JSONArray jsonArray = NBSJSONArrayInstrumentation.init(response);
                if (null != jsonArray && jsonArray.length() > 0) {
                    // The list is only replaced here, so an empty array or an empty response keeps
                    // any list from an earlier call.
                    medalList = new ArrayList<>();
                    for(int i = 0 ; i < jsonArray.length() ; i++){
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (null != jsonObject) {
                            HashMap<String,Object> medalMap = new HashMap<>();

                            // opt returns null for a missing key, so every map holds all six keys.
                            // For [{"exp":10},5] the list gets one map with exp=10 and five null
                            // values, and the bare 5 is skipped.
                            medalMap.put(EXP,jsonObject.opt(EXP));
                            medalMap.put(NUMBER,jsonObject.opt(NUMBER));
                            medalMap.put(DETAIL,jsonObject.opt(DETAIL));
                            medalMap.put(CODE,jsonObject.opt(CODE));
                            medalMap.put(IS_NEW,jsonObject.opt(IS_NEW));
                            medalMap.put(NAME,jsonObject.opt(NAME));

                            medalList.add(medalMap);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void setResponseCode(boolean isCode) throws Exception {
        code = isCode;
    }

    @Override
    public void setResponseMessage(String responseMessage) throws Exception {
        message = responseMessage;

    }


}
