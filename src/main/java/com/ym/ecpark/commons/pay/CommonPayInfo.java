/*
 * Holds the payment data of a response: pay type, order code and a nested ExtendParam with the
 * parameters a payment step needs (partner id, nonce, timestamp, sign, prepay id and order
 * string). Both classes expose only getters or toString, and no constructor or setter is shown, so
 * none of their own methods assigns the fields. ExtendParam is a non-static inner class, so each
 * instance belongs to an enclosing CommonPayInfo.
 */
package com.ym.ecpark.commons.pay;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 
 * <Description> 通用的支付信息父类
 *
 */
public class CommonPayInfo extends BaseResponse {

    /**
     * 支付类型
     * 
     */
    private int payType;
    
    /**
     * 订单唯一编号
     * 
     */
    private String orderCode;
    
    /**
     * 扩展属性
     * 
     */
    private ExtendParam extendParam;
    
    /**
     * 
     * 支付类型
     * 
     * @return 支付类型
     */
    public int getPayType() {
        return payType;
    }

    /**
     * 订单唯一编号
     * 
     * @return 订单编号
     */
    public String getOrderCode() {
        return orderCode;
    }

    /**
     * 扩展属性
     * 
     * @return 支付时依赖的参数
     */
    public ExtendParam getExtendParam() {
        return extendParam;
    }
    
    /**
     * <Description> 内部类，支付所需的参数
     *
     */
    public class ExtendParam {
        /**
         * 商户号 
         * 
         */
        private String partnerId;
        
        /**
         * 随机字符串
         * 
         */
        private String nonceStr;
        
        /**
         * 时间戳
         * 
         */
        private String timestamp;
        
        /**
         * 签名
         * 
         */
        private String sign;
        
        /**
         * 预支付码
         * 
         */
        private String prepayId;
        
        /**
         * 订单字符串
         * 
         */
        private String orderString;

        /**
         * Prints all six fields in quotes, the sign included; an unset field prints as the text
         * null inside the quotes.
         */
        @Override
        public String toString() {
            return "ExtendParam{" + "partnerId='" + partnerId + '\'' + ", nonceStr='" + nonceStr + '\'' +
                    ", timestamp='" + timestamp + '\'' + ", sign='" + sign + '\'' + ", prepayId='" + prepayId + '\'' +
                    ", orderString='" + orderString + '\'' + '}';
        }
    }

    /**
     * extendParam is rendered through its own toString, or as null when it is unset.
     */
    @Override
    public String toString() {
        return "CommonPayInfo{" + "payType=" + payType + ", orderCode='" + orderCode + '\'' +
                ", extendParam=" + extendParam + '}';
    }
}
