/*
 * Caches the current network type code from StatNetworkUtil. A lazily created singleton registers
 * a connectivity broadcast receiver on the configured Context. Each CONNECTIVITY_ACTION broadcast
 * recomputes mNetworkType, which getNetworkType returns without querying the system.
 */
package com.ym.ecpark.common.stat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.ym.ecpark.common.stat.helper.YmStatConfig;
import com.ym.ecpark.common.stat.helper.YmStatHelper;

/**
 *  @Des: 网络帮助类
 */
public class StatNetworkHelper {
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private static volatile StatNetworkHelper   sInstance;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Only connectivity broadcasts refresh the cached type.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                mNetworkType = StatNetworkUtil.getNetworkType(context);
                StatLogUtil.i("StatNetworkHelper onReceive mNetworkType = " + mNetworkType);
            }
        }
    };

    /**
     * Holds 0, the "no network" code, until the receiver stores a value.
     */
    private  int mNetworkType;
    private StatNetworkHelper() {
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null) {
            return;
        }
        // Without a config no receiver is registered, and because the instance is kept, the cached
        // type stays 0 for the process.
        config.getContext().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static StatNetworkHelper getInstance() {
        if (sInstance == null) {
            synchronized (StatNetworkHelper.class) {
                if (sInstance == null) {
                    sInstance = new StatNetworkHelper();
                }
            }
        }
        return sInstance;
    }

    public int getNetworkType() {
        return this.mNetworkType;
    }
}
