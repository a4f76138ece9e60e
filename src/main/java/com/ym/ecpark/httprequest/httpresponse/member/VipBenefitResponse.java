package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 会员权益
 */
public class VipBenefitResponse extends BaseResponse {
    private List<VipRightsInfo> benefitList;
    public String couponName;

    public List<VipRightsInfo> getBenefitList() {
        return benefitList;
    }

    public static class VipBenefitListModel implements Serializable {
        private String name;
        private String desc;
        private String img;
        private String link;
        private int flag;
        private int status;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        public int getFlag() {
            return flag;
        }

        public int getStatus() {
            return status;
        }
    }
}
