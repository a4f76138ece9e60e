/*
 * Minimal base activity that applies fade transitions when it opens and closes and reports
 * foreground time to the statistics service. onResume stamps the time, and onPause turns the span
 * into whole seconds and records it when it is positive. The four animation getters can be
 * overridden to change the transitions.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;

public class AbsDftActivity extends AppCompatActivity {
    private long resumeTime;
    private long pauseTime;
    private int onLineTime;

    public int getOpenEnterAnim() {
        return R.anim.window_fade_open_enter;
    }

    public int getOpenExitAnim() {
        return R.anim.window_fade_open_exit;
    }

    public int getCloseEnterAnim() {
        return R.anim.window_fade_close_enter;
    }

    public int getCloseExitAnim() {
        return R.anim.window_fade_close_exit;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(getCloseEnterAnim(), getCloseExitAnim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the opening pair applies to this activity's entry.
        overridePendingTransition(getOpenEnterAnim(), getOpenExitAnim());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();

        //统计APP在线时长信息
        if (SdkManager.getInstance().statisticService != null) {
            // Example: resume at 1,000 ms and pause at 3,999 ms gives 2 seconds. Spans under one
            // second give 0 and are not recorded.
            onLineTime = (int) ((pauseTime - resumeTime) / 1000);
            if (onLineTime > 0) {
                SdkManager.getInstance().statisticService.record(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.OTHER_ONLINE_TIME, onLineTime));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

}
