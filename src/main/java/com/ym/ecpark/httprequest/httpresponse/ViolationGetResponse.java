/*
 * Holds a total count, an error text and a list of violation entries. total starts at 0, and each
 * entry's six String fields start as empty strings rather than null.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ViolationGetResponse extends BaseResponse{

    public int total = 0;
    public String errorMsg;
    /**
     * The list itself has no initializer, so it is null until assigned; the empty-string defaults
     * apply only inside each entry.
     */
    public ArrayList<ViolationList> violationList;

    public static class ViolationList implements Serializable {
        /**
         * 车牌号
         */
        public String plateNumber = "";
        /**
         * 违章时间
         */
        public String violationTime = "";
        /**
         * 地址
         */
        public String address = "";
        /**
         * 描述
         */
        public String behaviorDes = "";
        /**
         * 违章分数
         */
        public String penaltyPoint = "";
        /**
         * 违章罚金
         */
        public String fineAmount = "";
    }

}
