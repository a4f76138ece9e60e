/*
 * Response describing a user's emergency rescue service: coverage dates and URLs, the car's plate
 * and VIN, usage counters, several integer status flags, the steps of a rescue in progress, and
 * two positions. Each field of the outer class is private and has one getter and one setter that
 * read or store it directly, with no conversion, so dates and times stay strings and flags stay
 * raw integers for callers to interpret. Three nested Serializable types hold list entries and
 * coordinates, and RescuePositionResponse reuses the two position types.
 */
package com.ym.ecpark.httprequest.httpresponse.emergency;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class RescueResponse extends BaseResponse {

    private String dueTime;//有效期
    private String renewUrl;
    private String introduceUrl;//H5服务说明地址
    private String serviceDesc;//服务项目/内容  例如： 边走边期待----车辆续航补给,补胎,拖车,搭电,更换备胎,钥匙开锁
    private String plateNo;// 	string  	车牌号
    /**
     * plateVin and plateVinFull are separate fields with separate accessors; nothing here links or
     * derives one from the other.
     */
    private String plateVin;
    private int rescuedUserNumber;//百公里加电，已经救援了多少车主
    private String effectiveDate;//车企保保障期限
    private int usedServceNum;//本年已使用次数
    /**
     * Uses 0 and 1, while sosUnderway uses 2 for running and 1 for ended, so a value of 1 means an
     * active rescue here but a finished one in sosUnderway.
     */
    private int hasWorkOrder;//紧急救援中（0：没有正在进行的救援1：有正在进行的救援）
    private int sosSpecialStatus;//车企B端SOS接口是否异常 0正常 1异常
    private int sosUnderway;//紧急救援中（2：正在进行中 1：救援结束）
    /**
     * Entries keep whatever order the list is given in; nothing here sorts them by time.
     */
    private List<SosUnderwayStatus> sosUnderwayStatusList;//正在进行救援的流程列表
    private String sosPhone;
    private UserCarPosition userCarPosition;//车主位置
    private CaaCarPosition caaCarPosition;//车企B端返回的，车当前的位置(一直在变化，请尽可能一直拉取最新数据)
    private String plateVinFull;//车架号
    private String userPhone;//用户车主注册手机号，最初在拨打电话弹框里使用
    /**
     * The codes listed here are the same set listed for sosServeTypeName in
     * RescueTypeResponse.RescueType, and the value is kept as the raw code, not mapped to a label.
     */
    private String sosServiceType;//请求救援服务分类	JumpStart - 搭电 、Flat Tire - 更换备胎、Tyre - /补胎、Out of Petrol - 加油、Towing - 边拖车、Trapped - 被困情况、Accident - 有人受伤/车辆发生严重故障、others - 其他、Key - 被锁在车内
    private String rescueAddress;//	  车企SOS返回的：车当前下单时具体的地址（一直在变化，请尽可能一直拉取最新数据）
    private int isExistObdServiceTime;//是否已登录记录，1-是，0-否(SOS页面顶部，是否显示工单进度确认)
    private String updateCarInfoTime;//年审和险种的更新时间。（如为null，表示车企无絮叨年审或险种的更新）
    /**
     * Raw flag with 1 allowing a call; nothing here derives it from blackListStatus or
     * sosSpecialStatus, so each flag is read separately.
     */
    private int userServiceStatus;//用户SOS服务状态    1可以拨打 ,0不可以拨打
    /**
     * Per the listed codes, both 0 and 4 stand for a plate mismatch, so a mismatch check has to
     * test two values.
     */
    private int auditStatus;// 0,--初始值 ，号牌信息不一致	1--优秀	2--良好	3--一般 4--无效,号牌信息不一致
    private int blackListStatus;//	  当前账号是否为黑名单 0-否，1-是

    /**
     * One step of a running rescue; time is a plain string, and statusDesc carries one of the
     * listed step codes such as Dispatching or Complete, also unmapped.
     */
    public static class SosUnderwayStatus implements Serializable {
        private String time;
        private String statusDesc;//Processing,等待服务进入,Dispatching,服务中-司机为你...,Arrived,服务人员已到达,Others,道路系统异常,请联系人工客服,Complete,服务完成

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }
    }

    public int getSosSpecialStatus() {
        return sosSpecialStatus;
    }

    public void setSosSpecialStatus(int sosSpecialStatus) {
        this.sosSpecialStatus = sosSpecialStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getUpdateCarInfoTime() {
        return updateCarInfoTime;
    }

    public void setUpdateCarInfoTime(String updateCarInfoTime) {
        this.updateCarInfoTime = updateCarInfoTime;
    }

    public int getUserServiceStatus() {
        return userServiceStatus;
    }

    public void setUserServiceStatus(int userServiceStatus) {
        this.userServiceStatus = userServiceStatus;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getPlateVin() {
        return plateVin;
    }

    public void setPlateVin(String plateVin) {
        this.plateVin = plateVin;
    }

    public int getRescuedUserNumber() {
        return rescuedUserNumber;
    }

    public void setRescuedUserNumber(int rescuedUserNumber) {
        this.rescuedUserNumber = rescuedUserNumber;
    }

    public String getSosPhone() {
        return sosPhone;
    }

    public void setSosPhone(String sosPhone) {
        this.sosPhone = sosPhone;
    }

    public int getHasWorkOrder() {
        return hasWorkOrder;
    }

    public void setHasWorkOrder(int hasWorkOrder) {
        this.hasWorkOrder = hasWorkOrder;
    }

    /**
     * Returns the raw flag unchanged; 0, which an unset field reads, is outside the two listed
     * codes.
     */
    public int getSosUnderway() {
        return sosUnderway;
    }

    public void setSosUnderway(int sosUnderway) {
        this.sosUnderway = sosUnderway;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this
     * response; it is null when no list was set.
     */
    public List<SosUnderwayStatus> getSosUnderwayStatusList() {
        return sosUnderwayStatusList;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setSosUnderwayStatusList(List<SosUnderwayStatus> sosUnderwayStatusList) {
        this.sosUnderwayStatusList = sosUnderwayStatusList;
    }

    public UserCarPosition getUserCarPosition() {
        return userCarPosition;
    }

    public void setUserCarPosition(UserCarPosition userCarPosition) {
        this.userCarPosition = userCarPosition;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public int getUsedServceNum() {
        return usedServceNum;
    }

    public void setUsedServceNum(int usedServceNum) {
        this.usedServceNum = usedServceNum;
    }

    public String getRenewUrl() {
        return renewUrl;
    }

    public void setRenewUrl(String renewUrl) {
        this.renewUrl = renewUrl;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public CaaCarPosition getCaaCarPosition() {
        return caaCarPosition;
    }

    public void setCaaCarPosition(CaaCarPosition caaCarPosition) {
        this.caaCarPosition = caaCarPosition;
    }

    public String getPlateVinFull() {
        return plateVinFull;
    }

    public void setPlateVinFull(String plateVinFull) {
        this.plateVinFull = plateVinFull;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getSosServiceType() {
        return sosServiceType;
    }

    public void setSosServiceType(String sosServiceType) {
        this.sosServiceType = sosServiceType;
    }

    public String getRescueAddress() {
        return rescueAddress;
    }

    public void setRescueAddress(String rescueAddress) {
        this.rescueAddress = rescueAddress;
    }

    /**
     * Returns the raw 1 or 0 flag; any other integer passes through unchanged.
     */
    public int getIsExistObdServiceTime() {
        return isExistObdServiceTime;
    }

    public void setIsExistObdServiceTime(int isExistObdServiceTime) {
        this.isExistObdServiceTime = isExistObdServiceTime;
    }


    /**
     * 车主位置
     */
    public static class UserCarPosition implements Serializable {
        /**
         * Coordinates are plain doubles with no range checks; an instance never given values
         * reports 0.0 for both.
         */
        private double longitude;
        private double latitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }

    /**
     * 车企返回的，车当前的位置
     */
    public static class CaaCarPosition implements Serializable {
        /**
         * Has the same two fields as UserCarPosition but is a separate type, so a value of one
         * cannot be passed where the other is expected.
         */
        private double longitude;

        private double latitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }

    public int getBlackListStatus() {
        return blackListStatus;
    }

    public void setBlackListStatus(int blackListStatus) {
        this.blackListStatus = blackListStatus;
    }
}
