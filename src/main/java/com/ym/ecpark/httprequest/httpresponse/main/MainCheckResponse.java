/*
 * Gathers many values into one object through public fields with no accessors: car and device
 * status strings, user profile strings, and lists of nested records for tasks, modules, core
 * services, goods, ads and campaign gifts. String fields start as empty strings. Each list and
 * nested-object field starts as null and each int as 0, so readers should check lists and nested
 * objects for null before use. The nested classes are static and Serializable and hold public
 * fields only. toString is the only method.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MainCheckResponse extends BaseResponse implements Serializable {

    public String obdStatus = "";
    public String terminalId = "";                  //obd 终端id
    public String vmStatus = "";
    public String illegalRemindStatus = "";
    public String illegalEndTime = "";
    public String illegalTotal = "";
    public PositionView positionView; //车辆位置
    public String positionTime = "";
    public String driveHabitStatus = "";
    public DriveTrack driveTrack;   //车辆轨迹
    public String matchId = "";
    public String matchAvatar = "";
    public String pkUserName = "";
    public String pkScore = "";
    public ArrayList<String> unBindImgList;
    public String currTotalMileage = "";              //车辆总里程
    public String carAvatar = ""; //车辆头像
    public String carName = "";
    public String compatibleStatus = "";
    public String compatibleInfo = "";
    public String credit1 = "";
    public String credit3 = "";

    public String wxStatus = "";

    public ArrayList<TaskList> taskList;
    public String avatar = "";                                 //头像地址
    public String newMsg = "";                             //新消息数量
    public String nickname = "";                               //用户昵称
    public String sex = "";                                    //性别
    public String birthday = "";                               //生日

    public ArrayList<ModuleItem> moduleList;                         //主页面模块List
    public ArrayList<CoreService> coreService;                  //所有的核心服务模块
    public ArrayList<Goods> goods;                                 //商品

    public ArrayList<Ads> ads;                                     //广告

    /**
     * A primitive int, unlike the String status fields above, so it reads 0 until set.
     */
    public int deviceModules;  //设备模块配置

    public ArrayList<CampaignGift> campaignGift;

    public static class TaskList implements Serializable {
        public String taskId = "";

        public String taskName = "";

        public String cycle = "";

        public String status = "";

        public String jump = "";

        /**
         * Null until assigned. Its two String fields, c1 and c2, start empty.
         */
        public Awards awards;

        public static class Awards implements Serializable {

            public String c1 = "";

            public String c2 = "";
        }

    }

    public static class Ads implements Serializable{
        public String adId = "";
        public String adImg = "";
        public String adUrl = "";
    }

    public static class Goods implements Serializable{
        public String rcid = "";
        public String title = "";
        public String summary = "";
        public String imgUrl = "";
        public String webUrl = "";

    }

    public static class CoreService implements Serializable{
        public String rcid = "";

        public String title = "";

        public String summary = "";

        public String imgUrl = "";

        public String webUrl = "";

        public int msgStatus;

    }

    public static class ModuleItem implements Serializable {

        /**
         * moduleType holds a String, so it must be parsed before it is compared with these int
         * constants. For example, "2" parses to 2, which equals TYPE_WEB.
         */
        public static final int TYPE_APP = 0x01;
        public static final int TYPE_WEB = 0x02;
        public static final int TYPE_INNERAPP = 0x03;
        public String moduleName = "";

        public String moduleType = "";                 //模块类型：1:App 2:web内容 3:内部App

        public String moduleDefaultIcon = "";          //模块默认显示图标

        public String moduleHighlightIcon = "";        //模块高亮显示图标

        public String moduleTarget = "";               //模块跳转目标

        public String moduleCondition = "";            //模块跳转条件

        public String downloadUrl = "";                //app模块的下载地址

    }

    @Override
    public String toString() {
        // Prints most fields but leaves out illegalEndTime, driveHabitStatus, pkUserName,
        // deviceModules and campaignGift. The labels countNewMsg and mainModuleList print the
        // newMsg and coreService fields. positionView, driveTrack and the list elements are
        // printed with their own toString. The nested classes here do not override it, so they
        // print as class name and hash code.
        return "MainCheckResponse{" +
                "obdStatus='" + obdStatus + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", vmStatus='" + vmStatus + '\'' +
                ", illegalRemindStatus='" + illegalRemindStatus + '\'' +
                ", illegalTotal='" + illegalTotal + '\'' +
                ", positionView=" + positionView +
                ", positionTime='" + positionTime + '\'' +
                ", driveTrack=" + driveTrack +
                ", matchId='" + matchId + '\'' +
                ", matchAvatar='" + matchAvatar + '\'' +
                ", pkScore='" + pkScore + '\'' +
                ", unBindImgList=" + unBindImgList +
                ", currTotalMileage='" + currTotalMileage + '\'' +
                ", carAvatar='" + carAvatar + '\'' +
                ", carName='" + carName + '\'' +
                ", compatibleStatus='" + compatibleStatus + '\'' +
                ", compatibleInfo='" + compatibleInfo + '\'' +
                ", credit1='" + credit1 + '\'' +
                ", credit3='" + credit3 + '\'' +
                ", wxStatus='" + wxStatus + '\'' +
                ", avatar='" + avatar + '\'' +
                ", countNewMsg='" + newMsg + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", moduleList=" + moduleList +
                ", mainModuleList=" + coreService +
                ", goods=" + goods +
                ", ads=" + ads +
                ", taskList=" + taskList +
                '}';
    }

    /**
     * Same shape as the PositionView in MainCarInfoResponse, but declared static, so it can be
     * created without an enclosing response object.
     */
    public static class PositionView implements Serializable {
        public double latitude = 0;
        public double longitude = 0;
    }

    /**
     * A separate type from DriveTrackResponse.DriveTrack despite the identical fields. An instance
     * of one cannot be assigned to a field of the other without copying the values.
     */
    public static class DriveTrack implements Serializable {
        public String startTime = "";
        public String totalMileage = "";
        public String fuelConsumption = "";
        public String drivingTime = "";
        public ArrayList<Double> startGps;
        public ArrayList<Double> endGps;
    }

    /**
     * Four text fields, each starting as an empty string. The list that holds these stays null
     * until assigned.
     */
    public static class CampaignGift implements Serializable{

        public String itemName = "";
        public String itemImg = "";
        public String userGoto = "";
        public String remark = "";

    }


}
