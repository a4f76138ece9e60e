package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 违章代办订单
 */
public class CommissionResponse extends BaseResponse {
    private List<ProcessOrder> processOrderList;

    public List<ProcessOrder> getProcessOrderList() {
        return processOrderList;
    }

    public static class ProcessOrder implements Serializable {
        private String processNum;
        private String createTime;
        private String orderPay;
        private String realPay;
        private int orderStatus;
        private List<OrderDetailView> orderDetailViews;

        public String getProcessNum() {
            return processNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOrderPay() {
            return orderPay;
        }

        public String getRealPay() {
            return realPay;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public List<OrderDetailView> getOrderDetailViews() {
            return orderDetailViews;
        }
    }

    public static class OrderDetailView implements Serializable {
        private String violationTime;
        private int status;
        private String address;
        private String behaviorDes;
        private String penaltyPoint;
        private String fineAmount;
        private String servicePay;
        private String refundReason;

        public String getViolationTime() {
            return violationTime;
        }

        public int getStatus() {
            return status;
        }

        public String getAddress() {
            return address;
        }

        public String getBehaviorDes() {
            return behaviorDes;
        }

        public String getPenaltyPoint() {
            return penaltyPoint;
        }

        public String getFineAmount() {
            return fineAmount;
        }

        public String getServicePay() {
            return servicePay;
        }

        public String getRefundReason() {
            return refundReason;
        }
    }
}
