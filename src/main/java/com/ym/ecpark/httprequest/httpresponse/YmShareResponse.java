/*
 * Holds share content fields plus an optional ShareExtendBean. That bean's parseSharePoster reads
 * seven values from extend JSON and sets extendType from four of them. For that choice, isEmpty
 * treats null, empty and numerically zero text alike.
 */
package com.ym.ecpark.httprequest.httpresponse;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class YmShareResponse extends BaseResponse {

    public String title;
    public String content;
    public String imgUrl;
    public String shareUrl;
    /**
     * Starts at 0 until the field is filled.
     */
    public float imgScale = 0;
    public String posterUrl;
    public ShareExtendBean shareExtend;

    public static class ShareExtendBean implements Serializable {

        //0 普通分享 1 收益 2  英雄指数等
        public int extendType;
        // 如  extendType 传了 1，要显示 分享赚：收益100元。
        public String extendContent;
        public String sharePopTip;

        /**
         * If extendInfo is not valid JSON, the JSONException is printed and every field keeps its
         * earlier value.
         */
        public void parseSharePoster(String extendInfo) {
            try {
                JSONObject jsonObject = new JSONObject(extendInfo);
                incomeValue = jsonObject.optString("earnings");
                smartValue = jsonObject.optString("wisdom");
                activeValue = jsonObject.optString("active");
                contributionValue = jsonObject.optString("contribution");

                areaSmartValue = jsonObject.optString("areaWisdom");
                areaActiveValue = jsonObject.optString("areaActive");
                areaContributionValue = jsonObject.optString("areaContribution");

                // The area values never affect this choice. Type 0 means all four values are
                // empty; type 1 means only earnings has a value; any value in wisdom, active or
                // contribution gives type 2.
                if (isEmpty(smartValue) && isEmpty(activeValue) && isEmpty(contributionValue) && isEmpty(incomeValue)) {
                    extendType = 0;
                } else if (isEmpty(smartValue) && isEmpty(activeValue) && isEmpty(contributionValue) && (!isEmpty(incomeValue))) {
                    extendType = 1;
                    // Set only in the type 1 branch, so the other branches keep any earlier text.
                    // For example, earnings 100 with the others at 0 gives 分享赚：收益100.
                    extendContent = "分享赚：收益" + incomeValue;
                } else {
                    extendType = 2;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String incomeValue;
        public String smartValue;
        public String activeValue;
        public String contributionValue;
        public String areaSmartValue;
        public String areaActiveValue;
        public String areaContributionValue;


        public boolean isEmpty(String data) {
            if (TextUtils.isEmpty(data)) {
                return true;
            }

            try {
                // Text that parses to zero, such as 0 or 0.00, counts as empty. Non-numeric text
                // such as abc fails to parse, is printed, and counts as not empty.
                if (Float.parseFloat(data) == 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
