package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 可领取的服务
 */
public class ReceiveServiceResponse extends BaseResponse {
    private List<ReceiveService> msgData;

    public List<ReceiveService> getMsgData() {
        return msgData;
    }

    public static class ReceiveService implements Serializable {
        private String serviceName;
        private String title;
        private String remark;
        private int status;
        private long effectEndTime;
        private String link;

        public String getServiceName() {
            return serviceName;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public long getEffectEndTime() {
            return effectEndTime;
        }

        public String getLink() {
            return link;
        }
    }
}
