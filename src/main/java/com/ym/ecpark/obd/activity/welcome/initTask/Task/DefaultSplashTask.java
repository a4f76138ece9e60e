/*
 * Shows the default welcome screen: it inflates the welcome layout, makes sure init data is
 * requested, then chooses between a cached ad image with a skip countdown and a plain screen. run
 * either waits for the init callback (logged in but the stored token entry is empty) or fires
 * getInitData without waiting, and both paths then call initOther and checkActivitySplash in that
 * order. checkActivitySplash takes the first cached ad page, attaches click handlers and starts a
 * one-second HandlerTaskTimer whose completion hands control to task 5. The setup code and the
 * click and timer callbacks share mIsHasBackgroundImg, mCountDown, mAppBlinkResponse and mTimer.
 */
package com.ym.ecpark.obd.activity.welcome.initTask.Task;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.timer.handler.HandlerTaskTimer;
import com.ym.ecpark.commons.timer.interfaces.Action;
import com.ym.ecpark.commons.timer.interfaces.Consumer;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.httpresponse.BackgroundImgResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.welcome.initTask.BaseWelcomeTask;
import com.ym.ecpark.obd.activity.welcome.initTask.NextAction;
import com.ym.ecpark.router.DeepEngine;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultSplashTask extends BaseWelcomeTask {


    private final String TAG = "DefaultSplashTask";
    private BackgroundImgResponse.AppBlinkResponse mAppBlinkResponse;
    private ImageView mIvWelcomeBg;
    private TextView mTvCountDown;
    /**
     * Seconds left on the countdown. It is overwritten by the ad's close countdown or by MAX_TIME,
     * and raised to 1 before the timer starts.
     */
    private int mCountDown = 2;
    /**
     * Set only when a cached ad page is inside its time window. The tick callback updates the skip
     * text only while this is true.
     */
    private boolean mIsHasBackgroundImg = false;
    /**
     * Assigned in checkActivitySplash after the click listeners are attached. Both listeners
     * cancel it before moving to task 5.
     */
    private HandlerTaskTimer.Builder mTimer;
    private final int MAX_TIME = 3;//无广告图片时默认展示时间
    private final int SECOND = 1000;//秒
    private final int ZERO = 0;


    @Override
    public void run(BaseActivity baseActivity, FrameLayout rootView, NextAction nextAction) {
        //渲染View
        LinearLayout view = (LinearLayout) LayoutInflater.from(mBaseActivity).inflate(R.layout.activity_welcome, null);
        // Uses the inherited mRootView and mBaseActivity rather than the run parameters, so this
        // relies on those fields being set before run is called.
        mRootView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mIvWelcomeBg = view.findViewById(R.id.ivWelcomeImage);//添加广告图片
        mTvCountDown = view.findViewById(R.id.tvCountDown);//倒计时

        //如果登录了,但是本地token为空的情况
        if (CommSharePreferenceUtil.getInstance().getIsLogin() && TextUtils.isEmpty(CommSharePreferenceUtil.getInstance().getString("b7cd8bf2148e684e243663d9ecf1727enew"))) {
            Log.i("accessToken", "token不存在，需要调用init接口刷新token");
            getInitData(new CallBack() {
                @Override
                public void callBack(Object o) {
                    Log.i("accessToken", "调用init接口刷新token成功，开始走正常逻辑");
                    //其他初始化逻辑
                    initOther();
                    //默认启动页逻辑
                    checkActivitySplash();
                }
            });
        } else {
            Log.i("accessToken", "本地有token，或者没有登录，直接异步调用init接口等，不需要等待init接口调用成功");
            getInitData(null);
            //其他初始化逻辑
            initOther();
            //默认启动页逻辑
            checkActivitySplash();
        }
    }

    private void checkActivitySplash() {

        //缓存中取广告配置信息
        BackgroundImgResponse backgroundImgResponse = new SpLocalCache<>(BackgroundImgResponse.class).read();
        //当前系统时间
        long currentTimeMillis = System.currentTimeMillis();
        // Guards against a negative clock, so the seconds comparison below never uses a negative
        // timestamp.
        if (currentTimeMillis < ZERO) currentTimeMillis = 0;

        if (null != backgroundImgResponse && backgroundImgResponse.getAppBlinkPages() != null && !backgroundImgResponse.getAppBlinkPages().isEmpty()) {
            BackgroundImgResponse.AppBlinkResponse blinkPage = backgroundImgResponse.getAppBlinkPages().get(0);//取第一张启动页
            long currtTimeStamp = currentTimeMillis / 1000;
            //校验本地缓存中的广告图片是否需要展示
            if (null != blinkPage && blinkPage.getStartTime() < currtTimeStamp && blinkPage.getEndTime() > currtTimeStamp) {
                GlideImageLoader.create(mIvWelcomeBg).load(blinkPage.getImgUrl(), new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                //广告图片倒计时时间(秒)
                mCountDown = blinkPage.getCloseCountDown();
                mAppBlinkResponse = blinkPage;
                //展示倒计时按钮
                mTvCountDown.setVisibility(View.VISIBLE);
                // A close countdown of 0 or less shows only the skip label. A countdown of 5 shows
                // 5 followed by the second_skip text.
                if (mCountDown <= 0) {
                    mTvCountDown.setText(mBaseActivity.getString(R.string.skip));
                } else {
                    mTvCountDown.setText(mCountDown + mBaseActivity.getString(R.string.second_skip));
                }
                mIsHasBackgroundImg = true;
            }

        }
        // 不存在自带图片广告的时候使用
        if (!mIsHasBackgroundImg) {
            // No usable ad: control goes to task 4 (the id ZjSplashAdTask returns), and a 3-second
            // default countdown is set for the timer below.
            mNextAction.skipToTask(4);
            mCountDown = MAX_TIME;
        }

        //广告图片跳转
        mIvWelcomeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image listener is attached even when there is no ad, so a click on the plain
                // screen does nothing.
                if (null == mAppBlinkResponse) {
                    return;
                }
                //广告点击监控链接请求接口
                List<String> clickUrl = mAppBlinkResponse.getClickUrl();
                // Each click-report URL is requested once per click, before any navigation
                // happens.
                if (null != clickUrl && clickUrl.size() > 0) {
                    for (String url : clickUrl) {
                        YmApiRequest.getInstance().requestWeb(url);
                    }
                }
                //跳转到广告业务界面需要继续后续未完成的任务
                String deeplinkUrl = mAppBlinkResponse.getDeeplinkUrl();
                if (StringUtil.isNotEmpty(deeplinkUrl)) {
                    // Cancels the timer before moving to task 5 and opening the deep link. A click
                    // on an ad with no deep link leaves the countdown running.
                    mTimer.cancel();
                    mNextAction.skipToTask(5);
                    DeepEngine.getInstance().navigate(mBaseActivity, deeplinkUrl);
                }
            }
        });
        mTvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimer.cancel();
                mNextAction.skipToTask(5);
            }
        });

        //倒计时小于1秒的时候默认给个1秒
        if (mCountDown < 1) mCountDown = 1;

        mTimer = HandlerTaskTimer.getInstance().newBuilder();
        mTimer
                .period(1, TimeUnit.SECONDS)
                .takeWhile(mCountDown)
                .countDown()
                .tag(TAG)
                .accept(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) {
                        // Ticks with a value of 0 or less leave the text unchanged. The completion
                        // Action below handles the end of the countdown.
                        if (value <= ZERO) return;
                        //切换倒计时
                        if (mIsHasBackgroundImg) {
                            mTvCountDown.setText(value + mBaseActivity.getString(R.string.second_skip));
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        //执行next,结束启动页
                        mNextAction.skipToTask(5);
                    }
                })
                .start();
    }

    @Override
    public int getTaskId() {
        return 3;
    }

}
