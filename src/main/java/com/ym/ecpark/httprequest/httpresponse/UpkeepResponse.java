/*
 * A car maintenance bean with a getter and a setter for each field. It holds a message status
 * code, total and advised mileage as strings, an over-mileage flag, a MaintainOspModel and a
 * changed-shop flag.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class UpkeepResponse extends BaseResponse {
    private int msgStatus; //汽车保养消息状态 1 没有版本 2 推荐保养 3 推荐检查 4提示消息
    /**
     * Both mileages stay Strings, so comparing them requires parsing first. The over-mileage
     * result arrives separately in isover and is not computed here.
     */
    private String totalMileage; //行驶总里程
    private String adviceMileage;//建议保养里程
    private int isover; // 是否超过保养里程 0 否 1 是
    /**
     * MaintainOspModel is used without an import, so it lives in this same package.
     */
    private MaintainOspModel myOsp;
    private int hasChangeShop;   //1 更换过推荐保养店 0没有

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getAdviceMileage() {
        return adviceMileage;
    }

    public void setAdviceMileage(String adviceMileage) {
        this.adviceMileage = adviceMileage;
    }

    public int getIsover() {
        return isover;
    }

    public void setIsover(int isover) {
        this.isover = isover;
    }

    public MaintainOspModel getMyOsp() {
        return myOsp;
    }

    public void setMyOsp(MaintainOspModel myOsp) {
        this.myOsp = myOsp;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getHasChangeShop() {
        return hasChangeShop;
    }

    public void setHasChangeShop(int hasChangeShop) {
        this.hasChangeShop = hasChangeShop;
    }

}
