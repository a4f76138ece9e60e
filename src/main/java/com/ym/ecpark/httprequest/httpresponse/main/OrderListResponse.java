package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */
public class OrderListResponse extends BaseResponse {
    private List<OrderInfoBean> orderList;

    public List<OrderInfoBean> getOrderList() {
        return orderList;
    }

    public static class OrderInfoBean implements Serializable {
        private String title;
        private String imgUrl;
        private String deeplinkUrl;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }
    }
}
