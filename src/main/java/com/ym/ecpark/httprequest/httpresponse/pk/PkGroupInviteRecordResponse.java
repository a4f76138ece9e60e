package com.ym.ecpark.httprequest.httpresponse.pk;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 入群邀请记录
 */
public class PkGroupInviteRecordResponse extends BaseResponse {
    private int recordNum;
    private List<PkGroupInviteRecordInfo> list;

    public int getRecordNum() {
        return recordNum;
    }

    public List<PkGroupInviteRecordInfo> getList() {
        return list;
    }

    public static class PkGroupInviteRecordInfo implements Serializable {
        private String recordId;
        private String groupId;
        private String groupName;
        private String avatar;
        private int memberCount;
        private String inviteNickname;
        private int status;

        public String getRecordId() {
            return recordId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public String getInviteNickname() {
            return inviteNickname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
