/*
 * Models the team drive home screen: team identity and ranking strings, a destination point with
 * its address, a share key and one view per member. Most string fields start as the empty string,
 * so readers get "" rather than null when a value was never set, while objectId, shareKey,
 * destinationGps and memberInfoViews stay null until set. Each MemberInfoView carries one member's
 * profile, drive status and GPS trail. The outer toString prints the destination and the member
 * views, and those views are printed through each member's own toString.
 */
package com.ym.ecpark.httprequest.httpresponse.invited;

import com.alibaba.fastjson.JSON;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取当前用户位置信息
 */
public class DriveHomeResponse extends BaseResponse {

    private static final long serialVersionUID = 5556566297977034994L;

    private String objectId;
    private int memberNum;
    private String rankType = "";
    private String rank = "";
    private String validDate = "";
    private String fleetNo = "";
    private String fleetName = "";
    /**
     * Boxed Double array, so single coordinates may be null; toString prints it through
     * Arrays.toString because an array's own toString shows only its identity.
     */
    private Double[] destinationGps;
    private String destinationAddress = "";
    private String shareKey;
    /**
     * Null until set; the getter returns this same list reference, so edits made through it change
     * this response.
     */
    private List<MemberInfoView> memberInfoViews;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public List<MemberInfoView> getMemberInfoViews() {
        return memberInfoViews;
    }

    public void setMemberInfoViews(List<MemberInfoView> memberInfoViews) {
        this.memberInfoViews = memberInfoViews;
    }

    public String getFleetNo() {
        return fleetNo;
    }

    public void setFleetNo(String fleetNo) {
        this.fleetNo = fleetNo;
    }

    public String getFleetName() {
        return fleetName;
    }

    public void setFleetName(String fleetName) {
        this.fleetName = fleetName;
    }

    public Double[] getDestinationGps() {
        return destinationGps;
    }

    public void setDestinationGps(Double[] destinationGps) {
        this.destinationGps = destinationGps;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    /**
     * Prints only destinationGps and memberInfoViews; the scalar team fields are left out of this
     * text.
     */
    @Override
    public String toString() {
        return "DriveHomeResponse{" +
                ", destinationGps=" + Arrays.toString(destinationGps) +
                ", memberInfoViews=" + memberInfoViews +
                '}';
    }

    /**
     * Static nested class, so it can be built and deserialized without an enclosing
     * DriveHomeResponse. String fields default to "" except maxOffset, which starts null, and
     * isAllGps defaults to 0.
     */
    public static class MemberInfoView implements Serializable {
        private static final long serialVersionUID = 5736077269489433651L;

        private int isAllGps;
        private String maxOffset;
        private String userId = "";
        private String nickName = "";
        private String role = "";
        private String avatar = "";
        private String driveStatus = "";
        private String lastUpdateTime = "";
        private String distance = "";
        /**
         * Each element is one boxed Double array per point; the field starts as an empty list, but
         * setGps can replace it with null.
         */
        private List<Double[]> gps = new ArrayList<>();
        /**
         * Boxed Integer, so it stays null until set and toString then prints null.
         */
        private Integer sessionId; //历程id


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

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDriveStatus() {
            return driveStatus;
        }

        public void setDriveStatus(String driveStatus) {
            this.driveStatus = driveStatus;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public void setGps(List<Double[]> gps) {
            this.gps = gps;
        }

        public List<Double[]> getGps() {
            return gps;
        }

        @Override
        public String toString() {
            // The gps list goes through fastjson's JSON.toJSONString so its Double arrays print as
            // values; the List's own toString would show array identities instead. Only some of
            // the fields are printed.
            return "MemberInfoView{" +
                    "userId='" + userId + '\'' +
                    ", driveStatus='" + driveStatus + '\'' +
                    ", gps=" + JSON.toJSONString(gps) +
                    ", isAllGps=" + isAllGps +
                    ", maxOffset='" + maxOffset + '\'' +
                    ", sessionId=" + sessionId +
                    '}';
        }

        public int getIsAllGps() {
            return isAllGps;
        }

        public void setIsAllGps(int isAllGps) {
            this.isAllGps = isAllGps;
        }

        public String getMaxOffset() {
            return maxOffset;
        }

        public void setMaxOffset(String maxOffset) {
            this.maxOffset = maxOffset;
        }

        public Integer getSessionId() {
            return sessionId;
        }

        public void setSessionId(Integer sessionId) {
            this.sessionId = sessionId;
        }
    }
}
