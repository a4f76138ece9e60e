/*
 * Process-wide singleton that sends requests through a WeChat open-SDK API object and passes
 * callbacks on to registered listeners. WXEntryActivity forwards SDK responses here, and it
 * reports the bind outcome once its server call ends. Each response listener decides per call
 * whether it stays registered. Bind listeners are all dropped after any success or failure, so one
 * registration covers one bind attempt.
 */
package com.ym.ecpark.obd.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.obd.AppContext;

import java.util.ArrayList;

/**
 * <p>
 * description：微信登录帮助类
 */
public class WXApiHelper {
    /**
     * 请求回调
     */
    private ArrayList mOnReqList = new ArrayList();
    /**
     * 响应回调
     */
    private ArrayList<OnRespListener> mOnRespList = new ArrayList<OnRespListener>();

    private ArrayList<OnBindListener> mOnBindList = new ArrayList<OnBindListener>();

    /**
     * 微信开放平台api
     */
    private IWXAPI mApi;

    private WXApiHelper() {
        mApi = WXAPIFactory.createWXAPI(AppContext.getInstance(), "YOUR_WX_APP_ID", false);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees it is built only once.
     */
    private abstract static class Holder {
        private static final WXApiHelper instance = new WXApiHelper();
    }

    public static WXApiHelper getInstance() {
        return Holder.instance;
    }

    /**
     * Null is ignored, while a listener added twice is stored twice and called twice.
     */
    public void addOnRespListener(final OnRespListener onRespListener) {
        if (onRespListener == null) {
            return;
        }
        mOnRespList.add(onRespListener);
    }

    public void addOnBindListener(final OnBindListener onBindListener) {
        if (onBindListener == null) {
            return;
        }
        mOnBindList.add(onBindListener);
    }

    public boolean sendReq(final BaseReq req) {
        return mApi.sendReq(req);
    }

    protected void handlerOnReq(BaseReq req) {
        if (mOnReqList == null || mOnReqList.isEmpty()) {
            return;
        }
        ArrayList copyList = new ArrayList();
        mOnReqList.removeAll(copyList);
    }

    protected void handlerOnResp(BaseResp resp) {
        if (mOnRespList == null || mOnRespList.isEmpty()) {
            return;
        }
        ArrayList copyList = new ArrayList();
        // Listeners that return true are gathered and removed after the loop, because removing
        // inside the for-each would throw ConcurrentModificationException.
        for (OnRespListener listener : mOnRespList) {
            if (listener.onResp(resp)) {
                copyList.add(listener);
            }
        }
        mOnRespList.removeAll(copyList);
    }

    protected void handlerOnBindSuccess(WXBindResponse bindResponse) {
        if (mOnBindList == null || mOnBindList.isEmpty()) {
            return;
        }
        ArrayList copyList = new ArrayList();
        // Every listener is notified and then dropped, so callers must register again before the
        // next bind attempt.
        for (OnBindListener listener : mOnBindList) {
            listener.onBindSuccess(bindResponse);
            copyList.add(listener);
        }
        mOnBindList.removeAll(copyList);
    }

    protected void handlerOnBindFailed(int resultCode, String message) {
        if (mOnBindList == null || mOnBindList.isEmpty()) {
            return;
        }
        ArrayList copyList = new ArrayList();
        for (OnBindListener listener : mOnBindList) {
            listener.onBindFailed(resultCode, message);
            copyList.add(listener);
        }
        mOnBindList.removeAll(copyList);
    }

    /**
     * Returning true removes the listener after this response, and false keeps it for later ones.
     */
    public interface OnRespListener {
        /**
         * @return true代表只接收一次
         */
        boolean onResp(final BaseResp resp);
    }

    public interface OnBindListener {
        void onBindSuccess(WXBindResponse bindResponse);

        void onBindFailed(int resultCode, String message);
    }
}
