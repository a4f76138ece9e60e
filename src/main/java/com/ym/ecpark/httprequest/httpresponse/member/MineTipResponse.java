package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 我的页面提示
 */
public class MineTipResponse extends BaseResponse {
    private List<Tip> tipsList;

    public List<Tip> getTipsList() {
        return tipsList;
    }

    public static class Tip implements Serializable {
        private String imgUrl;
        private String link;
        private String content;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }

        public String getContent() {
            return content;
        }
    }
}
