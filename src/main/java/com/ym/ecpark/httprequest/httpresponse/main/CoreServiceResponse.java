/*
 * Carries the home screen's main module list; each CoreService entry holds an ID, title, summary,
 * icon URL, deep link, badge text and a small image URL.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class CoreServiceResponse extends BaseResponse {

    private static final long serialVersionUID = 7210487686247866994L;
    public ArrayList<CoreService> mainModuleList;

    public static class CoreService implements Serializable {

        /**
         * 模块ID
         */
        public String moduleId = "";

        /**
         * 模块名称
         */
        public String title = "";

        /**
         * 功能描述
         */
        public String summary = "";

        /**
         * 图标Url
         */
        public String imgUrl = "";

        /**
         * DeepLink地址
         */
        public String deeplinkUrl = "";

        /**
         * 角标信息
         */
        public String superscriptContent = "";

        /**
         * Unlike the other fields, smallImgUrl has no empty-string default, so it is null when not
         * set.
         */
        public String smallImgUrl;
    }
}
