/*
 * Caches a web user ticket from the server and keeps it fresh. Callers reach one shared instance
 * through get(). update() requests a ticket, stores the response and schedules a refresh shortly
 * before the ticket's lifetime ends. getCurrentTicket() hands out the cached ticket, or forces a
 * fetch when the ticket is empty or past mLastTicketExpiredTime. The isUpdating and isExpired
 * flags stop repeated non-immediate requests, and failed or zero-lifetime responses lead to up to
 * two retries spaced 2000 ms apart.
 */
package com.ym.ecpark.router.ext;

import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.manager.ThreadManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebTicketHelper {

    /**
     * Set while a request is in flight and cleared in both callbacks; only non-immediate updates
     * check it, so an immediate update can overlap a running one.
     */
    private volatile boolean isUpdating = false;

    private WebTicketRespone mCurrentRespone = new WebTicketRespone();
    /**
     * Starts true so the first update() fetches, and is set true again by the scheduled refresh or
     * clearCurrentTicket(); it is separate from isExpired(), which compares the clock with
     * mLastTicketExpiredTime.
     */
    private volatile boolean isExpired = true;

    /**
     * Counts consecutive failed attempts; it is reset by a response with a positive lifetime or
     * once the retry limit is passed.
     */
    private volatile int mTryCount = 0;
    /**
     * Wall-clock millis when the current ticket lapses; it stays 0 until a good response arrives,
     * so isExpired() is true at first.
     */
    private volatile long mLastTicketExpiredTime = 0;

    private ApiMain mApiMain;

    private WebTicketHelper() {
        mApiMain = YmApiRequest.getInstance().create(ApiMain.class);
    }

    /**
     * Lazy holder: the singleton is built when get() first touches Holder, and class
     * initialisation makes that thread-safe.
     */
    private static abstract class Holder {
        private static final WebTicketHelper instance = new WebTicketHelper();
    }

    public static WebTicketHelper get() {
        return Holder.instance;
    }

    public void update() {
        update(false, null);
    }

    /**
     * A logged-out user gets an empty response at once, with no request; immediately=true skips
     * the in-flight and freshness checks.
     */
    public void update(boolean immediately, OnTicketGetListener listener) {
        if (!CommSharePreferenceUtil.getInstance().getIsLogin()) {
            if (listener != null) listener.onTicketGet(new WebTicketRespone());
            return;
        }
        if (!immediately) {
            if (isUpdating) {
                return;
            }
            if (!isExpired) {
                return;
            }
        }
        isUpdating = true;
        String params = new YmRequestParameters(null, "").toString();
        mApiMain.getWebTicket(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                isUpdating = false;
                if (response != null && null != response.body()) {
                    mCurrentRespone = (WebTicketRespone) response
                            .body();
                    // The listener is told before expiresTime is checked, so it can receive a
                    // response whose lifetime is zero or less, which then triggers a retry.
                    if (null != listener) listener.onTicketGet(mCurrentRespone);
                    if (mCurrentRespone.expiresTime <= 0) {
                        reTry();
                        return;
                    }
                    mTryCount = 0;
                    // expiresTime is added to currentTimeMillis, so it is treated as a duration in
                    // milliseconds.
                    mLastTicketExpiredTime = System.currentTimeMillis() + mCurrentRespone.expiresTime;
                    // Lifetimes over 120000 ms refresh two minutes early: 600000 ms schedules the
                    // refresh after 480000 ms, while 90000 ms refreshes exactly at expiry.
                    if (mCurrentRespone.expiresTime <= 120 * 1000) {
                        ThreadManager.postDelayed(2, new Runnable() {
                            @Override
                            public void run() {
                                isExpired = true;
                                update();
                            }
                        }, mCurrentRespone.expiresTime);
                    } else {
                        ThreadManager.postDelayed(2, new Runnable() {
                            @Override
                            public void run() {
                                isExpired = true;
                                update();
                            }
                        }, mCurrentRespone.expiresTime - 120 * 1000);
                    }
                    // The flag is cleared only after the refresh is scheduled, so non-immediate
                    // updates do nothing until that runnable sets it back to true.
                    isExpired = false;
                } else {
                    if (null != listener) listener.onTicketGet(new WebTicketRespone());
                    reTry();
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                if (null != listener) listener.onTicketGet(new WebTicketRespone());
                isUpdating = false;
                reTry();
            }
        });
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= mLastTicketExpiredTime;
    }

    /**
     * Example: the first failure makes the count 1 and retries after 2000 ms, the second makes it
     * 2 and retries, and the third makes it 3, which resets it and stops. Retries call the
     * non-immediate update() with no listener.
     */
    private void reTry() {
        mTryCount++;
        if (mTryCount <= 2) {
            ThreadManager.postDelayed(2, new Runnable() {
                @Override
                public void run() {
                    update();
                }
            }, 2000);
        } else {
            mTryCount = 0;
        }
    }

    /**
     * A logged-in user with no cached ticket string always triggers an immediate fetch; otherwise
     * the cached response is reused until its expiry time passes.
     */
    public void getCurrentTicket(OnTicketGetListener listener) {
        if (CommSharePreferenceUtil.getInstance().getIsLogin() &&
                (mCurrentRespone == null || TextUtils.isEmpty(mCurrentRespone.userTicket))) {
            update(true, listener);
            return;
        }
        if (!isExpired()) {
            if (null != listener) listener.onTicketGet(mCurrentRespone);
        } else {
            update(true, listener);
        }
    }

    /**
     * mLastTicketExpiredTime is left unchanged, but the emptied ticket makes getCurrentTicket()
     * refetch for a logged-in user.
     */
    public void clearCurrentTicket() {
        mCurrentRespone = new WebTicketRespone();
        isExpired = true;
    }

    /**
     * Response body of the ticket request; expiresTime is used as a lifetime in milliseconds.
     */
    public static class WebTicketRespone extends BaseResponse {
        public String userTicket = "";
        public long expiresTime = 0;
    }

    public interface OnTicketGetListener {
        void onTicketGet(WebTicketRespone result);
    }
}
