/*
 * Private fields behind plain getters and setters, with no parsing of its own. myOsp and faultCode
 * start null until set.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class MaintainResponse extends BaseResponse {
    private MaintainOspModel myOsp;
    private String faultCode;//故障代码数字，没有为null

    /**
     * Both ints start at 0 until a setter runs, which by their comments means no unread messages
     * and no changed service station.
     */
    private int msgStatus;// 0无未读消息 1有未读消息
    private int hasChangeShop;// 1更换过服务站 0未更换过

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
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
