package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 免费福利
 */
public class WelfareResponse extends BaseResponse {
    private List<Welfare> welfareList;
    public List<String> packageList;
    public String userGiftPackageId;

    public List<Welfare> getWelfareList() {
        return welfareList;
    }

    public static class Welfare implements Serializable {
        private String id;
        private String couponName;
        private String couponDesc;
        private String imgUrl;
        private int rank;
        private int status;

        public String getId() {
            return id;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getRank() {
            return rank;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
