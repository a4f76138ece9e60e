/*
 * Holds a list of monthly fuel records and three trend flags for cost, idle and oil.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

public class FuelAnalysisResponse extends BaseResponse {
    public List<FuelAnalysisInfo> list;
    /**
     * 表示非0.升高 1.不变 2.降低
     */
    public int costFlag;
    /**
     * 表示非0.升高 1.不变 2.降低
     */
    public int idleFlag;
    /**
     * 表示非0.升高 1.不变 2.降低
     */
    public int oilFlag;


    /**
     * One month's record with float metrics and an isNow marker.
     */
    public static class FuelAnalysisInfo implements Serializable {
        /**
         * 周六为标准
         */
        public int year;
        public int month;
        public float idlePercent;
        public float avgOilConsume;
        public float mileage;
        public float averageCost;// 平均油耗
        public float cost;
        public int isNow;
        /**展示日期*/
        public String date;

        /**
         * The date field is not used here. The text is rebuilt from year and month, with the month
         * zero-padded to two digits, so month 7 gives "…-07".
         */
        public String getDate(){
            return year + "-" + String.format("%02d", month);
        }
    }
}
