package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 会员活动
 */
public class MemberActivityResponse extends BaseResponse {
    private List<MemberAct> activityList;

    public List<MemberAct> getActivityList() {
        return activityList;
    }

    public static class MemberAct implements Serializable {
        private String img;
        private String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
