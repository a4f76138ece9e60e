/*
 * Parses the driving-record result, a JSON array text, into a list of maps keyed by the class's
 * constants, which getRecordList returns. Only array elements that are JSON objects become
 * entries, and each entry copies five fields unchanged.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverRecordResponse extends BaseResponse {

    public static final String GAIN_TIME =  "gainTime";
    public static final String CODE =  "code";
    public static final String IS_NEW =  "isNew";
    public static final String MAX_VALUE =  "maxValue";
    public static final String NAME =  "name";

    /**
     * 驾驶纪录列表信息
     */
    private ArrayList<HashMap<String, Object>> recordList;

    public ArrayList<HashMap<String, Object>> getRecordList() {
        return recordList;
    }

    @Override
    public void setResponseResult(String result) throws Exception {
        try {
            if(StringUtil.isNotEmpty(result)){
                // A non-array result throws here and reaches the catch below.
                JSONArray berryJsonArray = new JSONArray(result);
                if(berryJsonArray.length()>0){
                    // recordList is created only when the array is non-empty. An empty string or
                    // "[]" leaves the previous value, null on first use.
                    recordList = new ArrayList<HashMap<String, Object>>();
                    for(int i=0;i<berryJsonArray.length();i++){
                        // Non-object elements such as numbers or strings give null here and are
                        // skipped. The list can therefore be shorter than the array.
                        JSONObject berryItemJsonObject = berryJsonArray.optJSONObject(i);
                        if(berryItemJsonObject!=null){

                            HashMap<String,Object> item = new HashMap<String, Object>();

                            // Each map always gets all five keys. An absent field becomes a null
                            // value, and an explicit JSON null becomes JSONObject.NULL, because
                            // opt returns the raw org.json value.
                            item.put(GAIN_TIME,berryItemJsonObject.opt(GAIN_TIME));
                            item.put(CODE,berryItemJsonObject.opt(CODE));
                            item.put(IS_NEW,berryItemJsonObject.opt(IS_NEW));
                            item.put(MAX_VALUE,berryItemJsonObject.opt(MAX_VALUE));
                            item.put(NAME,berryItemJsonObject.opt(NAME));

                            recordList.add(item);

                        }
                    }
                }
            }
        }catch (Exception e){
            // Parse errors are printed and then rethrown to the caller.
            e.printStackTrace();
            throw e;
        }
    }
}
