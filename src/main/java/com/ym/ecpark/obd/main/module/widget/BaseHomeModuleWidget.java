/*
 * Base for a home-screen module that pairs one bean with one view. The constructor stores the
 * context and bean, then calls initView and refreshUI in that order. getModuleLayout hands the
 * built view to whatever page shows it.
 */
package com.ym.ecpark.obd.main.module.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ym.ecpark.obd.main.module.bean.BaseHomeModuleBean;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.router.DeepEngine;

public abstract class BaseHomeModuleWidget {

    protected Context mContext;
    protected BaseHomeModuleBean mBean;

    /**
     * initView and refreshUI run inside this constructor, before any subclass constructor body or
     * field initializer. A subclass field given an initializer would therefore overwrite what
     * initView had set.
     */
    public BaseHomeModuleWidget(Context context, BaseHomeModuleBean bean) {
        this.mContext = context;
        this.mBean = bean;

        initView();

        refreshUI();
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 获取当前模块View
     */
    public abstract View getModuleLayout();

    /**
     * 刷新UI
     */
    public abstract void refreshUI();

    /**
     * 停止当前模块的数据刷新
     */
    public void onDestroy() {}

    /**
     * 获取当前模块bean
     */
    public BaseHomeModuleBean getBean() {
        return mBean;
    }

    protected void navigate(String errUrl) {
        Activity activity = AppManager.getInstance().currentActivity();
        DeepEngine.getInstance().navigate(activity, errUrl);
    }

}
