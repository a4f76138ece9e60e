/*
 * Turns the server's medal result, a JSON array text, into a list of string-keyed maps that
 * callers read through getMedalList. setResponseResult fills the list and getMedalList returns it.
 * The static key constants serve as both the JSON field names and the map keys, so one name is
 * used on both sides.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverMedalResponse extends BaseResponse {

    static public String EXP = "exp";
    static public String NAME = "name";
    static public String DETAIL = "detail";
    static public String NUMBER = "number";
    static public String CODE = "code";
    static public String IS_NEW = "isNew";

    /**
     * 勋章列表信息
     */
    private ArrayList<HashMap<String,Object>> medalList;

    public ArrayList<HashMap<String, Object>> getMedalList() {
        return medalList;
    }

    @Override
    public void setResponseResult(String result) throws Exception {
        // A parse error is passed on to the caller. A malformed result may leave medalList null
        // or only partly filled.
        try {
            if(StringUtil.isNotEmpty(result)){
                // A result that is not a JSON array makes this constructor throw, and the
                // exception goes out of the method.
                JSONArray berryJsonArray = new JSONArray(result);
                if(berryJsonArray.length()>0){
                    // The list is only created when the array has at least one element. An empty
                    // result or "[]" leaves medalList as it was, which is null if nothing was
                    // parsed before.
                    medalList = new ArrayList<HashMap<String, Object>>();
                    for(int i=0;i<berryJsonArray.length();i++){
                        // optJSONObject returns null for an element that is not an object, so an
                        // array such as [{"name":"a"}, 5] gives one map and the 5 is dropped.
                        JSONObject berryItemJsonObject = berryJsonArray.optJSONObject(i);
                        if(berryItemJsonObject!=null){

                            HashMap<String,Object> item = new HashMap<String, Object>();

                            // opt returns null for a missing key, so every map holds all six keys,
                            // some of them mapped to null. Values keep their raw org.json types.
                            item.put(EXP,berryItemJsonObject.opt(EXP));
                            item.put(NUMBER,berryItemJsonObject.opt(NUMBER));
                            item.put(DETAIL,berryItemJsonObject.opt(DETAIL));
                            item.put(CODE,berryItemJsonObject.opt(CODE));
                            item.put(IS_NEW,berryItemJsonObject.opt(IS_NEW));
                            item.put(NAME,berryItemJsonObject.opt(NAME));

                            medalList.add(item);

                        }
                    }
                }
            }
        }catch (Exception e){
            throw e;
        }
    }
}
