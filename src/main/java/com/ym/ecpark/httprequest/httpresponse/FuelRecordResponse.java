/*
 * Parses the fuel-record result into a typed list with Gson through JsonUtil, after the parent's
 * handling of the same text.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

public class FuelRecordResponse extends BaseResponse {

    public List<FuelRecordInfo> list;

    /**
     * The parent parse runs first. Then the whole result is read as a JSON array of
     * FuelRecordInfo. The anonymous TypeToken keeps the List element type, which erasure would
     * otherwise lose.
     */
    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);
        list = JsonUtil.fromJson(result, new TypeToken<List<FuelRecordInfo>>() {
        }.getType());
    }

    public static class FuelRecordInfo implements Serializable{

        /**
         * 加油记录id
         */
        public String addOilId;
        /**
         * 加油时间戳
         */
        public long addTime;
        /**
         * 是否为手动录入 0表示为终端上传 1表示为手动录入
         */
        public int isManual;

        /**
         * 加油量(升)
         */
        public double rise;
        /**
         * 加油金额（元）
         */
        public double totalPrice;
        /**
         * 加油油单价（元/升）
         */
        public double unitPrice;

        /**
         * Returns addTime times 1000, for example 1500 becomes 1500000. The setter stores the raw
         * value.
         */
        public long getAddTime() {
            return addTime * 1000L;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }
    }
}
