/*
 * Interface for one loaded ad. It gives access to the ad's config and model, reports clicks,
 * closes, shows and video progress, and exposes app info and content as JSON.
 */
package com.ak.torch.base.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.model.AdConfig;
import com.ak.torch.base.model.BaseAdModel;

import org.json.JSONObject;

public interface AdData {

    AdConfig getTkBean();

    BaseAdModel getAdBean();


    String getKey();

    int getActionType();

    int getDisplayType();

    boolean hasVideo();

    String getVideoUrl();

    void onAdClick(final Activity context, final View view);

    /**
     * Same as the two-argument click, but also receives the press and release points of the touch.
     */
    void onAdClick(final Activity context, final View view, final Point clickDownPoint, final Point clickUpPoint);

    void onAdClosed(final int eventId);

    void onAdShowed(final View view);

    /**
     * Show report that also carries whether the view is visible and a show flag value.
     */
    void onAdShowed(final View view, final boolean isViewShow, final int shieldShow);

    void onVideoChanged(int event, int progress, int duration);

    /**
     * Variant of the video event report that also passes the view hosting the video.
     */
    void onVideoChanged(View container, final int event, int progress, int duration);

    void updateVideoProgress(final int progress);

    void setClickTkFrom(int from);

    JSONObject getAPPInfo();

    JSONObject getContent();

    void setSplashTemplate(String template);



}
