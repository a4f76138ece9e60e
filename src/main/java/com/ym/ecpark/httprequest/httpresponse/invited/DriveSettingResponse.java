package com.ym.ecpark.httprequest.httpresponse.invited;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 车队设置
 */
public class DriveSettingResponse extends BaseResponse {
    private String role;
    private String fleetName;
    private String fleetNo;
    private int hasFleetName;
    private String destination;
    private String deadlinesTime;
    private int deadlinesDay;
    private String shareKey;
    private List<MemberInfoView> members;

    public String getRole() {
        return role;
    }

    public String getFleetName() {
        return fleetName;
    }

    public String getFleetNo() {
        return fleetNo;
    }

    public int getHasFleetName() {
        return hasFleetName;
    }

    public String getDestination() {
        return destination;
    }

    public String getDeadlinesTime() {
        return deadlinesTime;
    }

    public void setDeadlinesTime(String deadlinesTime) {
        this.deadlinesTime = deadlinesTime;
    }

    public int getDeadlinesDay() {
        return deadlinesDay;
    }

    public void setDeadlinesDay(int deadlinesDay) {
        this.deadlinesDay = deadlinesDay;
    }

    public String getShareKey() {
        return shareKey;
    }

    public List<MemberInfoView> getMembers() {
        return members;
    }

    public static class MemberInfoView implements Serializable {
        private String userId;
        private String nickName;
        private String avatar;
        private String role;
        private boolean isSelect;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRole() {
            return role;
        }

        public boolean getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
