/*
 * The map response for one rule: its rule id and the map features to draw.
 */
package com.ym.ecpark.obd.TrafficRestriction.map;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class TrafficRestrMapRespone extends BaseResponse{
    public String ruleId;
    public List<MapInfo> map;

}
