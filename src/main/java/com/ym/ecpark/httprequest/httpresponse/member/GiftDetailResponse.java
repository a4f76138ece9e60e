package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 礼包详情
 */
public class GiftDetailResponse extends BaseResponse {
    private String giftName;
    private String giftDesc;
    private int status;
    private String timeOut;
    private String receiveTime;
    private List<GiftDetail> detailsList;

    public String getGiftName() {
        return giftName;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public int getStatus() {
        return status;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public List<GiftDetail> getDetailsList() {
        return detailsList;
    }

    public static class GiftDetail implements Serializable {
        private String imgUrl;
        private String title;
        private String desc;
        private String validity;
        private int totalCount;
        private String deepLinkUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getValidity() {
            return validity;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getDeepLinkUrl() {
            return deepLinkUrl;
        }
    }
}
