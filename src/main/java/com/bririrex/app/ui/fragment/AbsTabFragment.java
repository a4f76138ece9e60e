package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.network.NetworkMgr;

/**
 * 首页标签页的基类: 标签切换时得到显示/隐藏通知, 并可定制动作栏
 */
public abstract class AbsTabFragment extends AbsFragment {
    /** 标签当前是否隐藏 */
    protected boolean hidden;
    /** 网络状态消息(131587等)的来源 */
    protected MessageService eventBus;
    protected NetworkMgr networkMgr;
    /** 标签标题 */
    protected String title;
    /** 页面内容是否已建好 */
    protected boolean initialized;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        eventBus = SdkManager.getInstance().phoneAbilityManager;
        networkMgr = SdkManager.getInstance().phoneAbilityManager.netChecker;
    }

    @Override
    public String getTitle() {
        return title;
    }

    protected void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** 本页的根视图 */
    protected void initRootView(View rootView) {
        this.rootView = rootView;
    }

    /** 本标签正在显示时按它重新设置动作栏 */
    public void refreshActionBar() {
        if (!isHidden() && activity instanceof AppCompatActivity
                && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            applyActionBar(((AppCompatActivity) activity).getSupportActionBar());
        }
    }

    /** 本标签显示时是否显示动作栏 */
    protected boolean isShowActionBar() {
        return true;
    }

    protected boolean hasActionBarTitle() {
        return true;
    }

    public String getActionBarTitle() {
        return getTitle();
    }

    /** 动作栏的自定义视图, 没有时为null */
    public View getActionBarCustomView() {
        return null;
    }

    /** 标签被切走(hidden为true)或切回 */
    public void onTabHiddenChanged(boolean hidden) {
        this.hidden = hidden;
    }

    public void onFragmentVisibleChange(boolean isFragmentVisible) {
    }

    /** 本标签显示时的动作栏: 是否显示, 标题或自定义视图 */
    public void applyActionBar(ActionBar actionBar) {
        if (!isShowActionBar()) {
            actionBar.hide();
            return;
        }
        actionBar.show();
        View customView = getActionBarCustomView();
        actionBar.setDisplayShowCustomEnabled(customView != null);
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            actionBar.setCustomView(customView);
        }
        actionBar.setDisplayShowTitleEnabled(hasActionBarTitle());
        actionBar.setTitle(getActionBarTitle());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onTabHiddenChanged(hidden);
        onFragmentVisibleChange(!hidden);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
