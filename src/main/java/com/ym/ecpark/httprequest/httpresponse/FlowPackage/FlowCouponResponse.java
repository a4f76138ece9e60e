package com.ym.ecpark.httprequest.httpresponse.FlowPackage;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Times stay as strings in the format noted on each field, so any date comparison must parse them
 * first.
 */
public class FlowCouponResponse extends BaseResponse {

    public List<Coupon> couponList;

    public static class Coupon implements Serializable {
        public String id; //自增id
        public String couponId;//流量券id
        public String couponName;//流量券名称
        public String couponUnit;//单位流量 单位M
        public String couponReceiveTime;//领取时间 yyyy-MM-dd HH:mm:ss
        public String couponExpireTime;//过期时间 yyyy-MM-dd HH:mm:ss
        public int status; // 状态； 1,有效 2,已过期  3,流量券包未开通  4,开通了黄金卡或铂金卡 5，跨套餐有效
        public int duration;//流量券包时长 单位时 hour
    }

}
