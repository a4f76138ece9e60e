package com.ym.ecpark.router.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * LiteRouter 为接口方法生成的跳转意图：可追加 flag、改为指定类名，start 时先交给拦截器，未被拦截才打开页面。
 */
public class IntentWrapper {

    private final Context mContext;
    private final Intent mIntent;
    private final int mInterceptCode;
    private final LiteRouter.Interceptor mInterceptor;

    IntentWrapper(Context context, Intent intent, int interceptCode, LiteRouter.Interceptor interceptor) {
        mContext = context;
        mIntent = intent;
        mInterceptCode = interceptCode;
        mInterceptor = interceptor;
    }

    public IntentWrapper addFlags(int flags) {
        mIntent.addFlags(flags);
        return this;
    }

    public IntentWrapper setClassName(String className) {
        mIntent.setClassName(mContext, className);
        return this;
    }

    /**
     * 跳转 URL 中 intercept_type 的值，没有时为 0
     */
    public int getInterceptCode() {
        return mInterceptCode;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public Context getContext() {
        return mContext;
    }

    public void start() {
        if (mInterceptor != null && mInterceptor.intercept(this)) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            Log.e("LiteRouter", "start err: " + e);
        }
    }
}
