/*
 * Base ad data handler that turns show, click and close callbacks for one ad into StatEvent
 * reports and exposes the ad's configuration as JSON. Every report is built from the shared
 * AdConfig passed to the constructor, plus the display style and the click source that callers may
 * set. The show path keeps a one-way flag so only the first show sends the first-show event. All
 * the click overloads funnel into a single six-argument method.
 */
package com.ak.torch.core.handler;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdData;
import com.ak.torch.base.model.AdConfig;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.action.ActionExecutor;
import com.ak.torch.core.stat.StatEvent;

import org.json.JSONObject;

public abstract class AdHandler implements AdData {

    private AdConfig tkBean;
    protected int adStyle;
    protected boolean adShowed = false;
    protected int clickTkFrom = 1;

    /**
     * Any non-zero action type maps to 10000 and zero maps to 0, so the click event only records
     * whether an action type was given.
     */
    protected static int mapSourceFlag(int type) {
        boolean from = type != 0;
        return from ? 10000 : 0;
    }

    public AdHandler(AdConfig adConfig, int displayType) {
        this.tkBean = adConfig;
        this.adStyle = displayType;
        new ActionExecutor();
    }

    @Override
    public void setClickTkFrom(int clickTkFrom) {
        this.clickTkFrom = clickTkFrom;
    }

    @Override
    public void setSplashTemplate(String info) {
        tkBean.setSplashTemplate(info);
    }

    @Override
    public void onAdShowed(View v, boolean isRealShow, int from) {
        // After the first show, every later call reports event 11 instead of 10. The real-show
        // flag is true only when the caller passes true and the config is marked clicked.
        if (adShowed) {
            Logger2.debug("" + tkBean.getAppInfo() + "" + tkBean.getClickFrom());
            new StatEvent(tkBean, 11, 0, from)
                    .setShowType(adStyle)
                    .setVideoProgress(tkBean.getVideoProgress())
                    .setRealShow(isRealShow && tkBean.isClicked())
                    .send();
            return;
        }
        // This flag only ever goes from false to true, so event 10 is sent at most once per
        // handler.
        adShowed = !adShowed;
        Logger2.debug("" + tkBean.getAppInfo() + "" + tkBean.getClickFrom());

        new StatEvent(tkBean, 10, 0, from)
                .setShowType(adStyle)
                .setVideoProgress(tkBean.getVideoProgress())
                .setRealShow(isRealShow && tkBean.isClicked())
                .send();
    }

    @Override
    public void onAdShowed(View v) {
        onAdShowed(v, false, 0);
    }

    @Override
    public void onAdClick(Activity activity, View v) {
        onAdClick(activity, v, null, null);
    }

    @Override
    public void onAdClick(Activity activity, View v, Point upPoint, Point downPoint) {
        logNullView(v);
        onAdClick(activity, v, 0, null, upPoint, downPoint);
    }

    private static void logNullView(View v) {
        if (v == null) {
            Logger2.debug("");
        }
    }

    /**
     * Both shorter overloads land here with actionType 0, so their click event carries source flag
     * 0. Passing actionType 3 would give 10000.
     */
    public void onAdClick(Activity activity, View v, int actionType, ActionCallBack back, Point upPoint, Point downPoint) {
        new StatEvent(tkBean, 21, mapSourceFlag(actionType), clickTkFrom)
                .setViewInfo(v, upPoint, downPoint)
                .setVideoProgress(tkBean.getVideoProgress())
                .setShowType(adStyle)
                .send();
    }

    @Override
    public void onAdClosed(int type) {
        new StatEvent(tkBean, 31, 0, type)
                .setVideoProgress(tkBean.getVideoProgress())
                .send();
    }

    @Override
    public int getDisplayType() {
        return 0;
    }

    @Override
    public String getKey() {
        return tkBean.getPlacementId();
    }

    @Override
    public JSONObject getContent() {
        return tkBean.getAdBeanJson(false);
    }

    @Override
    public int getActionType() {
        // Error codes 0, 1 and 2 map to 1, 2 and 4; any other code yields -1.
        switch (tkBean.getErrorCode()) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
        }
        return -1;
    }

    @Override
    public JSONObject getAPPInfo() {
        try {
            JSONObject json = tkBean.getAdTypeInfo().json;
            if (json != null) {
                // The copy is made by a string round trip, so removing path and app_md5 leaves the
                // config's own JSON untouched.
                JSONObject jsonObject = new JSONObject(json.toString());
                jsonObject.put("key", tkBean.getPlacementId());
                if (jsonObject.has("path")) {
                    jsonObject.remove("path");
                }
                if (jsonObject.has("app_md5")) {
                    jsonObject.remove("app_md5");
                }
                return jsonObject;
            }

        } catch (Exception ignore) {
        }
        // A null JSON, or any exception while copying, returns an empty object instead of null.
        return new JSONObject();
    }

    @Override
    public boolean hasVideo() {
        return !TextUtils.isEmpty(tkBean.getAdBeanJson(false).optString("video", ""));
    }

    @Override
    public String getVideoUrl() {
        return tkBean.getAdBeanJson(false).optString("video", "");
    }

    @Override
    public AdConfig getTkBean() {
        return tkBean;
    }

}
