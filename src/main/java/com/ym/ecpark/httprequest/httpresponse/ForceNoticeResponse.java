/*
 * Holds a forced notice: id, name, image address and close countdown, readable through getters
 * only. toString prints all four.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class ForceNoticeResponse extends BaseResponse {
    private static final long serialVersionUID = 635328330514668633L;

    /**
     * 公告Id
     */
    private String forceNoticeId = "";
    /**
     * 公告名称
     */
    private String adsName = "";
    /**
     * 公告图片
     */
    private String adUrl = "";
    /**
     * 关闭倒数
     */
    private int closeCountDown;

    public String getAdUrl() {
        return adUrl;
    }

    public String getForceNoticeId() {
        return forceNoticeId;
    }

    public int getCloseCountDown() {
        return closeCountDown;
    }

    public String getAdsName() {
        return adsName;
    }

    @Override
    public String toString() {
        return "ForceNoticeResponse{" +
                "forceNoticeId='" + forceNoticeId + '\'' +
                ", adsName='" + adsName + '\'' +
                ", adUrl='" + adUrl + '\'' +
                ", closeCountDown=" + closeCountDown +
                '}';
    }
}
