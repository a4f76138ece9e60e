package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换记录
 */
public class ConversionRecordResponse extends BaseResponse {
    private List<Record> recordList;

    public List<Record> getRecordList() {
        return recordList;
    }

    public static class Record implements Serializable {
        private String conversionLogId;
        private String goodsName;
        private String showValue;
        private String time;
        private int createTime;
        private int status;
        private int type;
        private int value;
        private String remainTime;
        private String mallOrderDetailUrl;

        public String getConversionLogId() {
            return conversionLogId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getShowValue() {
            return showValue;
        }

        public String getTime() {
            return time;
        }

        public int getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getRemainTime() {
            return remainTime;
        }

        public String getMallOrderDetailUrl() {
            return mallOrderDetailUrl;
        }
    }
}
