/*
 * Per-ad state built from a model: the constructor takes the core fields, and chained setters then
 * fill in placement, slot, type info, extras, title, error code and click data. Several getters
 * create an empty default on first access and keep it, so later calls return the same object and
 * edits to it persist. Click, show-flag and video progress state is mutable and can change after
 * the ad has been displayed.
 */
package com.ak.torch.base.model;

import android.text.TextUtils;

import com.ak.base.crypto.Md5Utils;

import org.json.JSONObject;

public final class AdConfig {
    private String adKey;//广告标识
    private String videoUrl;//视频链接
    private String appInfo;//应用信息
    private int actionType;//交互动作
    private int displayType;//显示类型
    private boolean hasVideo;//是否有视频
    /**
     * Bit flags; markShowed replaces whatever value is here with 6.
     */
    private int showFlag;//shiledshow
    private String slotId;//所属的广告位信息
    private String placementId;//点位信息
    private String adDesc;//广告描述信息
    private String adTitle;//广告标题，MD5 32
    private NativeAdContent adBean;//广告必要字段
    private AdTypeInfo adTypeInfo;//广告类型信息
    private AdExtra adExtra;//扩展字段
    private JSONObject extraJson;//广告原始字段
    /**
     * Stays -1 until setErrorCode is called.
     */
    private int errorCode = -1;//广告错误码
    private String splashTemplate;//开屏策略
    private int clickFrom = 0;
    private boolean clicked = false;
    private int videoProgress = 0;

    public AdConfig(String adKey, String videoUrl, String appInfo, int actionType, int displayType, boolean hasVideo, int showFlag) {
        this.adKey = adKey;
        this.videoUrl = videoUrl;
        this.appInfo = appInfo;
        this.actionType = actionType;
        this.displayType = displayType;
        this.hasVideo = hasVideo;
        this.showFlag = showFlag;
    }

    public boolean hasVideoFlag() {
        return hasVideo;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public int getActionType() {
        return actionType;
    }

    public AdConfig setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public String getSlotId() {
        return slotId;
    }

    public AdConfig setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Derived once and then cached. When no title has been set, it takes the content's title, or
     * else its content image url, and stores the MD5 of that text. A value given to setAdTitle is
     * returned as is, without hashing. Derivation needs the content holder to have been set
     * through setAdBeanHolder first.
     */
    public String getAdTitle() {
        if (adTitle == null) {
            if (!TextUtils.isEmpty(adBean.getTitle())) {
                adTitle = adBean.getTitle();
            } else if (!TextUtils.isEmpty(adBean.getContentImg())) {
                adTitle = adBean.getContentImg();
            }
            // Null here means both sources were empty, so an empty string is cached instead of a
            // hash; for example, an empty title and empty image give "".
            adTitle = adTitle == null ? "" : Md5Utils.md5(adTitle);
        }
        return adTitle;
    }

    public AdConfig setAdTitle(String adTitle) {
        this.adTitle = adTitle;
        return this;
    }

    /**
     * Delegates to the content holder: true returns the unmodified JSON, and false returns the
     * copy whose media urls may point to local files.
     */
    public JSONObject getAdBeanJson(boolean original) {
        return adBean.getJson(original);
    }

    public AdConfig setAdBeanHolder(NativeAdContent adBeanHolder) {
        this.adBean = adBeanHolder;
        return this;
    }

    /**
     * Lazily creates and stores a default, so callers get a non-null object and changes made to it
     * stay attached to this config.
     */
    public AdTypeInfo getAdTypeInfo() {
        if (adTypeInfo == null) {
            adTypeInfo = new AdTypeInfo();
        }
        return adTypeInfo;
    }

    public AdConfig setAdTypeInfo(AdTypeInfo adTypeInfo) {
        this.adTypeInfo = adTypeInfo;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public AdConfig setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * The empty object created here is stored, so keys put into the returned JSON are kept.
     */
    public JSONObject getExtraJson() {
        if (extraJson == null) {
            extraJson = new JSONObject();
        }
        return extraJson;
    }

    public AdConfig setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    public AdExtra getAdExtra() {
        if (adExtra == null) {
            adExtra = new AdExtra();
        }
        return adExtra;
    }

    public AdConfig setAdExtra(AdExtra adExtra) {
        this.adExtra = adExtra;
        return this;
    }

    /**
     * A null description is replaced by "" and stored, so this getter never returns null, even
     * after setAdDesc(null).
     */
    public String getAdDesc() {
        if (adDesc == null) {
            adDesc = "";
        }
        return adDesc;
    }

    public String getSplashTemplate() {
        return splashTemplate;
    }

    /**
     * Unlike the other setters, it returns nothing and so cannot be part of a setter chain.
     */
    public void setSplashTemplate(String splashTemplate) {
        this.splashTemplate = splashTemplate;
    }

    public AdConfig setAdDesc(String adDesc) {
        this.adDesc = adDesc;
        return this;
    }

    public int getClickFrom() {
        return clickFrom;
    }

    public AdConfig setClickFrom(int clickFrom) {
        this.clickFrom = clickFrom;
        return this;
    }

    public boolean isClicked() {
        return clicked;
    }

    public AdConfig setClicked(boolean clicked) {
        this.clicked = clicked;
        return this;
    }

    /**
     * Sets the value to 6 (bits 4 and 2) and clears any other bits that were set.
     */
    public void markShowed() {
        showFlag = 4 | 2;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    public AdConfig setVideoProgress(int videoProgress) {
        this.videoProgress = videoProgress;
        return this;
    }
}
