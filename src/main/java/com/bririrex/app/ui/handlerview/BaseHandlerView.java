package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.network.NetworkMgr;

/**
 * 处理一块已有视图(rootView, 可为null)的逻辑基类
 */
public class BaseHandlerView {
    protected Context context;
    protected View rootView;
    /** 手机网络(连接设备Wi-Fi/互联网)的管理 */
    protected NetworkMgr connectHelper;

    public BaseHandlerView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.connectHelper = SdkManager.getInstance().phoneAbilityManager.netChecker;
    }

    /** rootView中的子视图, 没有rootView时为null */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }
}
