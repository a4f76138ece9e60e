package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券
 */
public class CouponResponse extends BaseResponse {
    private List<Coupon> couponList;

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public static class Coupon implements Serializable {
        private String userCouponId;
        private String typeName;
        private String couponName;
        private String couponDesc;
        private String rule;
        private String validity;
        private String status;
        private String deepLinkUrl;
        private String count;
        private int couponCount;
        private int isAllowTransfer;

        public String getUserCouponId() {
            return userCouponId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public String getRule() {
            return rule;
        }

        public String getValidity() {
            return validity;
        }

        public String getStatus() {
            return status;
        }

        public String getDeepLinkUrl() {
            return deepLinkUrl;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public int getIsAllowTransfer() {
            return isAllowTransfer;
        }

        public void setIsAllowTransfer(int isAllowTransfer) {
            this.isAllowTransfer = isAllowTransfer;
        }
    }
}
