/*
 * Holds the traffic-jam milestone screen data. setResponseResult fills the milestone list from the
 * raw result only when that result is a non-empty JSON array, then reverses the list.
 */
package com.ym.ecpark.httprequest.httpresponse.jam;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class TrafficJamMilestoneResponse extends BaseResponse {

    public int level;
    public float jamMileage;
    public long jamTime;
    
    public String title; //主页面标题
    public String tips;//主页面提示
    public List<TrafficJamMileMetal> list; //里程碑
    public boolean isAlert;//是否弹出

    @Override
    public void setResponseResult(String resultJson) throws Exception {
        super.setResponseResult(resultJson);
        try {
            // A non-array result throws here; the catch only prints it and leaves list unchanged,
            // and an empty array also leaves list as it was.
            JSONArray array = new JSONArray(resultJson);
            if(array.length() > 0) {
                list = new GsonBuilder().create().fromJson(resultJson, new TypeToken<List<TrafficJamMileMetal>>() {
                }.getType());

                // In-place reversal: levels 1, 2, 3 in the response end up as 3, 2, 1.
                if(list != null) Collections.reverse(list);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static class TrafficJamMileMetal {
        public String title;
        public int level; //等级
        public String condition;
    }

}
