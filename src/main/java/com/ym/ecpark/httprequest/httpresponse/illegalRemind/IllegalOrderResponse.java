/*
 * Answers a request to handle a violation. resultType picks the next step, vioidQueryRecordId has
 * to be sent back when an order is placed, and ticketInfo describes the ticket with its
 * IllegalPayInfo fee breakdown. Both nested classes are static and Serializable, so a ticket and
 * its fees can be passed on together.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;

public class IllegalOrderResponse extends BaseResponse {

    public static class IllegalPayInfo implements Serializable {
        /**
         * Fee types are mixed: serviceFine, memberDiscounts, overdueFine and totalFine are float,
         * while ticketFine and userOil are int, so sums combining them come out as float.
         */
        public float serviceFine;//费用（服务费）
        public int ticketFine; //费用（罚款金额）
        public int userOil;   //费用（罚分）
        public float memberDiscounts;   //会员优惠
        public float overdueFine;   //滞纳金
        public float totalFine;   //总计
        /**
         * Defaults to an empty string rather than null.
         */
        public String rankName = "";   //会员等级
    }

    public static class IllegalTicketInfo implements Serializable {
        public String plateNumber; //车牌
        public String violationTime; //时间
        public String violationAddress;//地址
        public String vioidOrderId;//订单号
        public String judgementId;//是否具有处理违法条数和违法信息组合的id
        public IllegalPayInfo payInfo;
    }

    public int resultType; //1：跳转聚合页，2：弹窗不支持代办理，3：聚合页选择一个code码后进入
    public String vioidQueryRecordId;//选择下单时，必须传的id
    public IllegalTicketInfo ticketInfo;

}
