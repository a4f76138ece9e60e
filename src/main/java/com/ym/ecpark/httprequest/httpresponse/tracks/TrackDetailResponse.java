/*
 * Holds one trip's figures as strings, plus an int score, an int flag and a list of ExceptionGps
 * points that describe abnormal driving events. Most members are getters only, so values reach the
 * fields by means other than these methods. Only the start and end addresses and each point's
 * address can be replaced afterwards. The EXCEPT_TYPE_ constants are the codes an ExceptionGps
 * type holds.
 */
package com.ym.ecpark.httprequest.httpresponse.tracks;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TrackDetailResponse extends BaseResponse {

    /**
     * Codes 1 to 5 match the numbering in the comment on ExceptionGps.type, so compare getType()
     * against these constants rather than bare numbers.
     */
    public static final int EXCEPT_TYPE_RAPID_ACCELERATION = 1;    //急加速
    public static final int EXCEPT_TYPE_RAPID_DECELERATION = 2;    //急减速
    public static final int EXCEPT_TYPE_SHARP_TURN = 3;            //急转弯
    public static final int EXCEPT_TYPE_CORNER = 4;                //急并线
    public static final int EXCEPT_TYPE_SPEEDING = 5;              //超速行驶

    /**
     * Measures are kept as strings as received; nothing here attaches units or parses them into
     * numbers.
     */
    private String totalMileage;        //里程
    private String fuelConsumption;     //油耗
    private String avgSpeed;            //平均速度
    private String fastestSpeed;        //最快速度
    private String fatigueDrivingTimes; //疲劳驾驶
    private String speedingSpeeds;      //超速行驶
    private String hotTime;             //原地掉头
    private String startTime;           //开始时间
    private String endTime;             //结束时间
    private String drivingTime;         //行车时间
    /**
     * The history points arrive as one string; nothing in this class splits or parses it.
     */
    private String gps;                 //历史轨迹点

    private int totalDes;               //评分

    /**
     * Int flag with no setter; it reads 0 when never assigned.
     */
    private int hasRecordWheelPath;
    private String startAddress;        //起点的地址
    private String endAddress;          //终点的地址

    private String oilType;             //油耗类型
    private String oilCost;             //油费
    private String carbonEmissions;     //碳排放

    /**
     * Event counts are strings here, unlike the int counts in TrackHomeResponse.Trajectories.
     */
    private String speedingCount;
    private String sharpTurnCount;
    private String rapidAccelerationCount;
    private String rapidDecelerationCount;

    private List<ExceptionGps> exceptions;  //异常GPS点

    /**
     * Inner, non-static class, so each instance is tied to an enclosing TrackDetailResponse.
     */
    public class ExceptionGps implements Serializable{

        private int type;//1、急加速过程，2、急减速过程，3、急转弯过程，4、急并线过程，5：超速行驶
        /**
         * Values of the point as a list of Double; the getter hands back this same list, so a
         * caller's changes show up here.
         */
        private List<Double> exceptionGps;
        private String speed;   //异常速度
        private String address;
        private String exceptionContent;         //异常行为

        public List<Double> getExceptionGps() {
            return exceptionGps;
        }

        public String getSpeed() {
            return speed;
        }

        public int getType() {
            return type;
        }

        public String getAddress() {
            return address;
        }

        /**
         * The only setter on a point, so its address can be replaced after the point is built
         * while type, speed and content stay fixed.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public String getExceptionContent() {
            return exceptionContent;
        }
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public String getFuelConsumption() {
        return fuelConsumption;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getFastestSpeed() {
        return fastestSpeed;
    }

    public String getFatigueDrivingTimes() {
        return fatigueDrivingTimes;
    }

    public String getSpeedingSpeeds() {
        return speedingSpeeds;
    }

    public String getHotTime() {
        return hotTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDrivingTime() {
        return drivingTime;
    }

    public String getGps() {
        return gps;
    }

    public int getTotalDes() {
        return totalDes;
    }


    public int getHasRecordWheelPath() {
        return hasRecordWheelPath;
    }

    public String getOilType() {
        return oilType;
    }

    public String getOilCost() {
        return oilCost;
    }

    public String getCarbonEmissions() {
        return carbonEmissions;
    }

    public String getSpeedingCount() {
        return speedingCount;
    }

    public String getSharpTurnCount() {
        return sharpTurnCount;
    }

    public String getRapidAccelerationCount() {
        return rapidAccelerationCount;
    }

    public String getRapidDecelerationCount() {
        return rapidDecelerationCount;
    }

    public List<ExceptionGps> getExceptions() {
        return exceptions;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

}
