/*
 * Decides whether the daily splash ad is due, and reacts to the user leaving and returning to the
 * welcome activity. run performs the due check on a worker through ThreadManager.execute and stops
 * early when isTTADNeedShow returns false. The daily check combines the cached client config (the
 * switch and the per-day limit) with a stored per-day count and last-show day. It compares the day
 * against the static todayString, which each constructor call refreshes.
 */
package com.ym.ecpark.obd.activity.welcome.initTask.Task;

import android.util.Log;
import android.widget.FrameLayout;

import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.httprequest.ClientConfigResponse;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.welcome.initTask.BaseWelcomeTask;
import com.ym.ecpark.obd.activity.welcome.initTask.NextAction;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZjSplashAdTask extends BaseWelcomeTask {
    private boolean isClicked = false;
    private boolean isLeftActivity = false;
    private boolean isAdDismiss = false;

    /**
     * Static and set only by the constructor. If isTTADNeedShow runs before any instance exists,
     * todayString is null, the day comparison fails and the count is reset to 0.
     */
    public static String todayString;
    public ZjSplashAdTask() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayString = simpleDateFormat.format(new Date());
    }


    @Override
    public void run(BaseActivity baseActivity, FrameLayout rootView, NextAction nextAction) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                //如果当前没有广告需要投放，则直接返回
                if (!isTTADNeedShow()) return;
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

        });
    }

    @Override
    public void onActivityPause() {
        isLeftActivity = true;
    }

    @Override
    public void onActivityResume() {
        //广告被点击或已关闭后返回页面，跳转到下一步
        if(isClicked || isAdDismiss){
            mNextAction.skipToTask(5);
        }
        isLeftActivity = false;
    }

    /**
     * 当日广告是否需要展示
     */
    public static boolean isTTADNeedShow() {
        LocalCache localCache = new LocalCache(ClientConfigResponse.class);
        ClientConfigResponse configResponse = (ClientConfigResponse) localCache.get();

        if(configResponse != null) {
            //配置不开启则不展示
            if(configResponse.zongheng_adSwitch != 1) return false;
            int showAdCounts = CommSharePreferenceUtil.getInstance().getInt(CommSharePreferenceUtil.TTAD_PRE_DAY_SHOW_TIME);
            String lastShowDay = CommSharePreferenceUtil.getInstance().getString(CommSharePreferenceUtil.TTAD_LAST_SHOW_AD_TIME);
            Log.i("ZjSplashAdTask", "当天已显示次数：" + showAdCounts + "  上次显示时间：" + lastShowDay + "  配置的广告展示次数：" + configResponse.zongheng_adShowtime);
            //天更新
            if(!lastShowDay.equals(todayString)){
                showAdCounts = 0;
                CommSharePreferenceUtil.getInstance().putInt(CommSharePreferenceUtil.TTAD_PRE_DAY_SHOW_TIME, showAdCounts);
            }
            if(showAdCounts < configResponse.zongheng_adShowtime) return true;
        }
        // A missing cached config means no ad is shown.
        return false;
    }

    @Override
    public int getTaskId() {
        return 4;
    }

}
