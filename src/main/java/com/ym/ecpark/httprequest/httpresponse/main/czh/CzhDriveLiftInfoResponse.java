/*
 * Carries driving-cycle data: a coin count, status ints and a list of activity entries, each with
 * time, message, user id, avatar and type, all as public fields with no logic.
 */
package com.ym.ecpark.httprequest.httpresponse.main.czh;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 驾驶周期信息
 */

public class CzhDriveLiftInfoResponse extends BaseResponse {

    public int coinNum;
    public int driveCoinStatus;
    public int driveTaskStatus;
    public List<DynamicInfo> dynamicInfo;
    public int getDriveCoinStatus;

    public static class DynamicInfo implements Serializable{
        public String time;
        public String msgInfo;
        public String userId;
        public String avatar;
        public int type;
    }

}
