package com.ym.ecpark.obd.activity.welcome.initTask;

import android.os.Build;
import android.widget.FrameLayout;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInitData;
import com.ym.ecpark.httprequest.httpresponse.BackgroundImgResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.activity.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 欢迎页上显示界面的启动任务：提供页面根布局，以及获取初始化配置、启动页广告配置的公共请求
 */
public abstract class BaseWelcomeTask extends AbstractInitTask {

    protected BaseActivity mBaseActivity;
    protected FrameLayout mRootView;
    protected NextAction mNextAction;
    /**
     * 初始化配置请求中
     */
    protected boolean isExecute = false;
    /**
     * 初始化配置已获取成功
     */
    protected boolean mInitSuccess = false;

    @Override
    public final void run(BaseActivity baseActivity, NextAction nextAction) {
        mBaseActivity = baseActivity;
        mNextAction = nextAction;
        mRootView = (FrameLayout) baseActivity.findViewById(android.R.id.content);
        run(baseActivity, mRootView, nextAction);
    }

    public abstract void run(BaseActivity baseActivity, FrameLayout rootView, NextAction nextAction);

    /**
     * 请求初始化配置，成功后缓存并回调 callBack（可为 null）
     */
    protected void getInitData(final CallBack callBack) {
        if (isExecute) {
            return;
        }
        isExecute = true;
        String params = new YmRequestParameters(ApiInitData.INIT, "", Build.MODEL, "Android",
                Build.VERSION.RELEASE, String.valueOf(AppContext.screenHeight), String.valueOf(AppContext.screenWidth),
                String.valueOf(AppContext.getInstance().getResources().getDisplayMetrics().density),
                PhoneInfoUtil.getIMEI(AppContext.getInstance()), Build.MANUFACTURER, "").toString();
        YmApiRequest.getInstance().create(ApiInitData.class).getInitData(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<InitResponse>() {
                    @Override
                    public void onResponse(Call<InitResponse> call, Response<InitResponse> response) {
                        isExecute = false;
                        InitResponse body = response.body();
                        if (body == null || !body.isSuccess()) {
                            return;
                        }
                        new SpLocalCache<>(InitResponse.class).save(body);
                        mInitSuccess = true;
                        if (callBack != null) {
                            callBack.callBack(body);
                        }
                    }

                    @Override
                    public void onFailure(Call<InitResponse> call, Throwable t) {
                        isExecute = false;
                    }
                });
    }

    /**
     * 其他初始化：更新启动页广告配置缓存，供下次启动显示
     */
    protected void initOther() {
        String params = new YmRequestParameters(ApiInitData.BACKGROUND_GET, String.valueOf(AppContext.screenWidth), "").toString();
        YmApiRequest.getInstance().create(ApiInitData.class).getBackground(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<BackgroundImgResponse>() {
                    @Override
                    public void onResponse(Call<BackgroundImgResponse> call, Response<BackgroundImgResponse> response) {
                        if (response.body() != null) {
                            new SpLocalCache<>(BackgroundImgResponse.class).save(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<BackgroundImgResponse> call, Throwable t) {
                    }
                });
    }
}
