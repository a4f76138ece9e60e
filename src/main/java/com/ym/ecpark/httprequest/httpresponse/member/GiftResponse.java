package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 礼包列表
 */
public class GiftResponse extends BaseResponse {
    private List<Gift> giftList;

    public List<Gift> getGiftList() {
        return giftList;
    }

    public static class Gift implements Serializable {
        private String giftId;
        private String giftName;
        private String getTime;
        private String imgUrl;
        private int status;
        private String timeOut;

        public String getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGetTime() {
            return getTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTimeOut() {
            return timeOut;
        }
    }
}
