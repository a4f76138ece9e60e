/*
 * Holds one car summary as private String and int fields behind plain getters and setters, plus a
 * PositionView object with latitude and longitude. The setters store values as given, with no
 * checks, and instances share no state.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;

public class MainCarInfoResponse extends BaseResponse implements Serializable {
    private String carAvatar;             //车辆图片
    private String carName;               //车辆名称
    private String compatibleStatus;      //obd车型匹配状态
    private String compatibleInfo;        //obd车型匹配信款信息
    private String currTotalMileage;
    /**
     * obdStatus and vmStatus are primitive ints, so they read 0 until set. The String fields here
     * read null instead.
     */
    private int obdStatus;                //obd是否绑定
    private int vmStatus;                 //车辆位置状态
    //车辆位置
    public PositionView positionView;
    //车辆位置时间
    private String positionTime;
    public String getCurrTotalMileage() {
        return currTotalMileage;
    }

    public void setCurrTotalMileage(String currTotalMileage) {
        this.currTotalMileage = currTotalMileage;
    }
    public String getCarAvatar() {
        return carAvatar;
    }

    public void setCarAvatar(String carAvatar) {
        this.carAvatar = carAvatar;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCompatibleStatus() {
        return compatibleStatus;
    }

    public void setCompatibleStatus(String compatibleStatus) {
        this.compatibleStatus = compatibleStatus;
    }

    public String getCompatibleInfo() {
        return compatibleInfo;
    }

    public void setCompatibleInfo(String compatibleInfo) {
        this.compatibleInfo = compatibleInfo;
    }

    public int getObdStatus() {
        return obdStatus;
    }

    public void setObdStatus(int obdStatus) {
        this.obdStatus = obdStatus;
    }

    public int getVmStatus() {
        return vmStatus;
    }

    public void setVmStatus(int vmStatus) {
        this.vmStatus = vmStatus;
    }

    public PositionView getPositionView() {
        return positionView;
    }

    public void setPositionView(PositionView positionView) {
        this.positionView = positionView;
    }

    public String getPositionTime() {
        return positionTime;
    }

    public void setPositionTime(String positionTime) {
        this.positionTime = positionTime;
    }

    /**
     * Not static, so each PositionView is tied to an enclosing MainCarInfoResponse and must be
     * created through one, as in response.new PositionView(). Both coordinates start at 0.
     */
    public class PositionView implements Serializable{

        public double latitude = 0;
        public double longitude = 0;

    }
}
