/*
 * Data holder for the vehicle-locating response: parking state, last position as a gps string and
 * as a PositionView, timestamps, and drive status.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;

/**
 *
 * 寻车请求返回
 *
 */
public class FindAutoResponse extends BaseResponse{
    private static final long serialVersionUID = -1024807303042158654L;
    public int isInserted; //是否初始化停车点，1初始化，2没初始化

    public String gps;//车辆当前位置（包含经纬度）

    public long lastUpdateTime;//最近更新时间(秒)

    public long pullOutDate;

    public long driveEndTime;

    public String driveStatus;//车辆状态,on开,line离线,off关

    /**
     * Holds the position as separate numeric longitude and latitude, alongside the combined gps
     * string.
     */
    public PositionView positionView;

    public class PositionView implements Serializable {
        private static final long serialVersionUID = -1146673827903509840L;
        public double longitude;
        public double latitude;

    }

}
