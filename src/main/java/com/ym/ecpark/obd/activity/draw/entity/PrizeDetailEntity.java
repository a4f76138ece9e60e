/*
 * Adds a single DetailBean to the fields of BaseResponse, so a response carries the base fields
 * plus one nested object. DetailBean stores hitDrawArithmetic, thirdNum, fifthNum and the lucky
 * number as strings, along with a numeric id and a total draw count. Each of these goes through a
 * getter and setter with no checks. detail stays null until setDetail is called or the field is
 * filled, so callers must check it before reading the nested values.
 */
package com.ym.ecpark.obd.activity.draw.entity;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;

public class PrizeDetailEntity extends BaseResponse {

    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean implements Serializable {

        private String hitDrawArithmetic;
        /**
         * This id is a long, while DrawActivityDetailBean keeps its id as a String, so matching
         * the two needs a conversion.
         */
        private long id;
        private String thirdNum;
        private String fifthNum;
        private int totalDrawCount;
        private String luckyNumber;

        public String getHitDrawArithmetic() {
            return hitDrawArithmetic;
        }

        public void setHitDrawArithmetic(String hitDrawArithmetic) {
            this.hitDrawArithmetic = hitDrawArithmetic;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getThirdNum() {
            return thirdNum;
        }

        public void setThirdNum(String thirdNum) {
            this.thirdNum = thirdNum;
        }

        public String getFifthNum() {
            return fifthNum;
        }

        public void setFifthNum(String fifthNum) {
            this.fifthNum = fifthNum;
        }

        public int getTotalDrawCount() {
            return totalDrawCount;
        }

        public void setTotalDrawCount(int totalDrawCount) {
            this.totalDrawCount = totalDrawCount;
        }

        public String getLuckyNumber() {
            return luckyNumber;
        }

        public void setLuckyNumber(String luckyNumber) {
            this.luckyNumber = luckyNumber;
        }
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }
}
