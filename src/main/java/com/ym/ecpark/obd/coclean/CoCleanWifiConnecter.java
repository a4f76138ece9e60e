/*
 * Provisions a device onto Wi-Fi through the smart-link library, then polls a server endpoint for
 * the bound device's readings. startConnectAndConfig passes the SSID and password to the shared
 * MulticastSmartLinker. startPollData sets the shared flags and posts mWorkRunnable, which makes
 * one blocking request per run, hands online readings or an offline notice to the
 * OnCoCleanDataListener through ThreadManager, and reposts itself every 15 seconds. cancel and
 * destory stop the loop by clearing isStart and removing the pending runnable. isStart, mNeedStat
 * and mPollGeneration are shared between the caller's thread and the polling runnable.
 */
package com.ym.ecpark.obd.coclean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCoClean;
import com.ym.ecpark.httprequest.httpresponse.coclean.BindIndexRespone;
import com.ym.ecpark.obd.bean.CoCleanDataInfo;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class CoCleanWifiConnecter {

    protected ISmartLinker smartLinker;
    private OnCoCleanDataListener mOnCoCleanDataListener;

    /**
     * Smart-link timeout in milliseconds (20 s), applied on every startConnectAndConfig call.
     */
    int DEFAULT_TIMEOUT_PERIOD = 20 * 1000;
    private final int DEFAULT_REQUEST_INTERVEL = 15 * 1000;

    private boolean isStart = false;
    private boolean mNeedStat;
    /**
     * Incremented on each startPollData. A run captures it first, so a run still blocked in the
     * request when polling was cancelled and restarted does not reschedule itself, and only one
     * loop remains. Example: start (1), cancel, start (2) while run 1 waits; run 1 then sees 1 !=
     * 2 and stops.
     */
    private volatile int mPollGeneration;

    private Runnable mWorkRunnable = new Runnable() {
        @Override
        public void run() {
            if (isStart) {
                final int generation = mPollGeneration;
                // The device ID is read on every run, so a change of bound device between polls is
                // picked up by the next request.
                String deviceId = CoCleanManager.getInstance().getCurrentBindDevice().getDeviceId();
                Call<BindIndexRespone> call = YmApiRequest.getInstance().create(ApiCoClean.class).
                        index(new YmRequestParameters(ApiCoClean.SET_DEVICE_ID, new String[]{deviceId}).toString(), InterfaceParameters.TRANS_PARAM_V);
                try {
                    // The call is synchronous, so the runnable blocks its thread until a response
                    // or an IOException arrives. A null body or an unsuccessful response falls
                    // through to rescheduling.
                    Response<BindIndexRespone> res = call.execute();
                    BindIndexRespone rep = res.body();
                    if (rep != null && rep.isSuccess()) {
                        if (rep.getOnlineStatus() == 1) {//在线
                            // The connect statistic is recorded only on the first online response
                            // after each startPollData.
                            if (mNeedStat) {
                                StatManager.getInstance().addCommonEvent("UClean_wifi_Connect");
                                mNeedStat = false;
                            }
                            final CoCleanDataInfo info = new CoCleanDataInfo();
                            info.setCreateTime(rep.getDateTime());
                            info.setPm25(rep.getPm25());
                            // Temperature and humidity are cast to int, so fractional parts are
                            // dropped; for example, 23.8 becomes 23.
                            info.setTemperature((int) rep.getTemperature());
                            info.setHumidity((int) rep.getHumidity());
                            info.setFreshair(rep.getFreshair());
                            info.setDuration(rep.getDuration());
                            ThreadManager.post(2, new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnCoCleanDataListener != null) {
                                        mOnCoCleanDataListener.onDeviceDataUpdate(ConnectMode.WIFI, info);
                                    }
                                }
                            });
                        } else {
                            // An offline status stops polling and reports a disconnect only when a
                            // listener is set. With no listener, the loop keeps polling at the
                            // normal interval.
                            if (mOnCoCleanDataListener != null) {
                                isStart = false;
                                ThreadManager.post(2, new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnCoCleanDataListener.onDeviceDisConnect();
                                    }
                                });
                                return;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Network errors also reach this point, so a failed poll is retried after the
                // interval, as long as polling is still started and in the same generation.
                if (isStart && generation == mPollGeneration) {
                    ThreadManager.postDelayed(3, this, DEFAULT_REQUEST_INTERVEL);
                }
            }
        }
    };

    public CoCleanWifiConnecter() {
        smartLinker = MulticastSmartLinker.getInstance();
    }

    public void setOnCoCleanDataListener(OnCoCleanDataListener listener) {
        mOnCoCleanDataListener = listener;
    }

    public void startConnectAndConfig(Context context, String ssid, String passWord, OnSmartLinkListener listener) {

        // An empty SSID or password, or a null listener, makes the call a silent no-op, and no
        // callback is ever made.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(passWord) || listener == null) {
            return;
        }
        if (context instanceof Activity) {//使用application的Context，可以防止内存泄漏
            context = context.getApplicationContext();
        }
        smartLinker.setTimeoutPeriod(DEFAULT_TIMEOUT_PERIOD);
        smartLinker.setOnSmartLinkListener(listener);
        try {
            smartLinker.start(context, passWord, ssid);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from start reaches the caller as a timeout, so the listener has a
            // single failure path.
            listener.onTimeOut();
        }

    }

    public void startPollData() {
        // Prevents a second loop; cancel must run before polling can start again.
        if (isStart) {
            return;
        }

        isStart = true;
        mNeedStat = true;
        mPollGeneration++;
        ThreadManager.post(3, mWorkRunnable);
    }

    public void cancel() {
        isStart = false;
        // Only a pending post is removed. A run already executing finishes its request and then
        // stops at the isStart check.
        ThreadManager.removeRunnable(mWorkRunnable);
    }

    public void removeSmartLinkListener() {
        smartLinker.setOnSmartLinkListener(null);
    }

    public void destory() {
        // The smart-link listener is cleared before polling stops, so no further smart-link
        // callbacks reach the caller.
        smartLinker.setOnSmartLinkListener(null);
        cancel();
    }
}
