/*
 * Fetches a forced notice for a city and either opens ForceNoticeActivity for it or caches it for
 * later display. One shared instance holds one Retrofit call at a time: getForceNotice builds the
 * call when none exists and skips if it has already run, and release cancels and drops both call
 * and service after every response or failure, so the next request starts fresh.
 * openForceNoticePage shows a notice only when its id combined with the user id is absent from the
 * ids stored in shared preferences.
 */
package com.ym.ecpark.commons.request;

import android.os.Bundle;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiForceNotice;
import com.ym.ecpark.httprequest.httpresponse.ForceNoticeResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.activity.base.ForceNoticeActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.manager.AppManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 强制推送
 */

public class ForceNoticeRequest {
    private ApiForceNotice mApi;
    private Call mResponseCall;

    /**
     * Holder-class idiom: the instance is created on first call, and JVM class initialization
     * guarantees that happens once.
     */
    public static ForceNoticeRequest getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void getForceNotice(String cityCode, final boolean isNeedToSkip) {
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiForceNotice.class);
        }
        // cityCode is read only when a new call is built; while a call exists, a later cityCode is
        // not used.
        if (mResponseCall == null) {
            String params = new YmRequestParameters(ApiForceNotice.FORCE_NOTICE, cityCode).toString();
            mResponseCall = mApi.getForceNotice(params, InterfaceParameters.TRANS_PARAM_V);
        }
        // A Retrofit call runs only once, so a call already enqueued and not yet released makes
        // this invocation return without a second request.
        if (mResponseCall.isExecuted()) {
            return;
        }
        mResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ForceNoticeResponse res = (ForceNoticeResponse) response.body();
                if (res != null && res.isSuccess()) {
                    // Opens the page only when asked to and the lock screen is not showing;
                    // otherwise the response is cached through SpLocalCache.
                    if (isNeedToSkip && !AppContext.getInstance().isLockShowing()) {
                        openForceNoticePage(res);
                    } else {
                        SpLocalCache cache = new SpLocalCache(ForceNoticeResponse.class);
                        cache.save(res);
                    }
                }
                // Clears the call so the next getForceNotice builds a new one.
                release();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                release();
            }
        });
    }

    /**
     * 强制推送展示管理
     * 根据后台返回的唯一专属的forceNoticeId和用户id集合判断是否需要展示
     * 若集合中没有forceNoticeId则展示，否则不展示
     *
     * @param response
     */
    public void openForceNoticePage(ForceNoticeResponse response) {
        if (response == null) {
            return;
        }

        // A notice with an empty adUrl is never shown.
        if (!StringUtil.isEmpty(response.getAdUrl())) {
            String sp_reqId = CommSharePreferenceUtil.getInstance().getString(
                    "force_notice_id");
            // The key is the notice id followed directly by the user id, so the same notice is
            // tracked per user.
            String reqId = response.getForceNoticeId() + UserSharePreferenceUtil.getInstance().getUserId();

            LogHelper.getInstance().i("obd_log", "dddddddddd 缓存的forceId集合 = " + sp_reqId);
            LogHelper.getInstance().i("obd_log", "dddddddddd 需要展示的forceId = " + reqId);

            if (StringUtil.isEmpty(sp_reqId)) {
                turnToForceNoticePage(response);
                return;
            }

            // Stored ids are joined by &&; for example, stored "12u1&&15u1" with key "15u1"
            // matches the second entry and returns without showing.
            String[] reqIdArray = sp_reqId.split("&&");
            for (int i = 0; i < reqIdArray.length; i++) {
                //若集合中已经保存了当前的forceNoticeId
                if (reqIdArray[i].equals(reqId)) {
                    return;
                }
            }

            turnToForceNoticePage(response);
        }
    }

    private void turnToForceNoticePage(ForceNoticeResponse response) {
        Bundle b = new Bundle();
        b.putSerializable("force_notice", response);
        AppManager.getInstance().launchActivity(
                AppManager.getInstance().currentActivity(),
                ForceNoticeActivity.class, b);
        AppManager.getInstance().finishActivity(WelcomeActivity.class);
    }

    public void release() {
        if (mResponseCall != null) {
            if (!mResponseCall.isCanceled()) {
                mResponseCall.cancel();
            }
            mResponseCall = null;
        }
        if (mApi != null) {
            mApi = null;
        }
    }

    private ForceNoticeRequest() {

    }

    private static abstract class LazyHolder {
        private static final ForceNoticeRequest INSTANCE = new ForceNoticeRequest();
    }

}
