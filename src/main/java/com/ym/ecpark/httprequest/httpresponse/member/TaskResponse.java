package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表
 */
public class TaskResponse extends BaseResponse {
    private List<Task> taskList;

    public List<Task> getTaskList() {
        return taskList;
    }

    public static class Task implements Serializable {
        private String taskId;
        private String name;
        private String desc;
        private String imgUrl;
        private String oilReward;
        private String expReward;
        private String deepLinkUrl;
        private int lifeCycleType;
        private int status;

        public String getTaskId() {
            return taskId;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getOilReward() {
            return oilReward;
        }

        public String getExpReward() {
            return expReward;
        }

        public String getDeepLinkUrl() {
            return deepLinkUrl;
        }

        public int getLifeCycleType() {
            return lifeCycleType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
