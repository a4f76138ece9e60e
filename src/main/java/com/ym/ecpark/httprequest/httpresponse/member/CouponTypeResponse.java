package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券分类
 */
public class CouponTypeResponse extends BaseResponse {
    private List<CouponType> couponTypeList;

    public List<CouponType> getCouponTypeList() {
        return couponTypeList;
    }

    public static class CouponType implements Serializable {
        private String typeId;
        private String typeName;

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
