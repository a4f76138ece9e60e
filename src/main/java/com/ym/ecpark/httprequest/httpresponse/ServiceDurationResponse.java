/*
 * Turns a server reply into a list of ServiceInfo entries. setResponseResult first passes the raw
 * text to the base class, then deserializes the same text with a Gson type token and stores the
 * result in the public msgData. ServiceInfo is one entry: its fields, its status constants and a
 * getter that scales the stored receiveTime by 1000 when it is read.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 服务时长解析类
 */

public class ServiceDurationResponse extends BaseResponse {

    public List<ServiceInfo> msgData;

    @Override
    public void setResponseResult(String response) throws Exception {
        // The base class sees the unparsed reply before this class reads the same text as a JSON
        // list.
        super.setResponseResult(response);

        // The anonymous TypeToken subclass keeps the generic element type that List.class would
        // lose, so the elements are built as ServiceInfo objects.
        Type type = new TypeToken<List<ServiceInfo>>() {
        }.getType();
        // The cast is unchecked; the list holds whatever JsonUtil returns for that type.
        msgData = (List<ServiceInfo>) JsonUtil.fromJson(response, type);
    }

    /**
     * 服务时长组装
     */

    public static class ServiceInfo {
        /**
         * 未领取
         */
        public static final int STATUS_NOT_TAKE = 0;
        /**
         * 已领取
         */
        public static final int STATUS_TOKE = 1;

        public static final int STATUS_GO_FINISH = -1;

        /**
         * 日期
         */
        public long receiveTime;

        /**
         * 主标题
         */
        public String title;
        /**
         * 副标题
         */
        public String desc;
        /**
         * 3等待审核，1已审核，0未申请，-1申请未通过
         */
        public int status;
        /**
         * 1获取t币，2：世界杯name；3签到，4申请
         */
        public int jobType;
        /**
         * 服务时长
         */
        public int days;

        public int jobId;

        public String link;

        public String picPath;

        public long getReceiveTime() {

            // The field itself stays unscaled and only the getter multiplies. For example, a
            // stored 1500000000 is returned as 1500000000000, and the long arithmetic avoids int
            // overflow.
            return receiveTime * 1000;
        }


    }

}
