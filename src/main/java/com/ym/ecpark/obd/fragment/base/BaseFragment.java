/*
 * Base for the app's fragments: it inflates the layout from getLayoutId, binds views, runs setup
 * in a fixed order, and turns lifecycle and visibility callbacks into one onShowChanged hook.
 * onActivityCreated binds fields to the inflated view, passes the arguments to getBundle, then
 * calls init and marks the fragment set up. The activity saved at attach backs getReliableActivity
 * and isHostActivityDestory. Navigation helpers forward to the host BaseActivity or the DeepEngine
 * router and do nothing when no activity is attached.
 */
package com.ym.ecpark.obd.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.router.DeepEngine;

/**
 * 描    述: fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * True until the first onResume ends, so that first resume does not report the fragment as
     * shown.
     */
    protected boolean mFirstLoad = true;

    protected View mView;


    private boolean mInited = false;

    private Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the framework attaches the returned view.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * True when no activity has been attached yet or when the saved one is destroyed.
     */
    public boolean isHostActivityDestory() {
        return mActivity == null ? true : mActivity.isDestroyed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is reported on the first resume or when the user-visible hint is false; every
        // later resume with the hint set reports shown.
        if ((!mFirstLoad) && (getUserVisibleHint())) {
            onShowChanged(true);
        }
        if (mFirstLoad) {
            mFirstLoad = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause reports hidden, whatever the visibility hint is.
        onShowChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onShowChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onShowChanged(isVisibleToUser);
    }

    /**
     * 获取onAttach时保存的activity对象
     */
    protected Activity getReliableActivity() {
        return mActivity;
    }


    protected View findViewById(int id) {
        // Works only after onCreateView has set mView.
        return mView.findViewById(id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding comes first, so bound views are non-null inside getBundle and init.
        ButterKnife.bind(this, mView);
        // getArguments() returns null when no arguments were set, so getBundle overrides can
        // receive null.
        getBundle(getArguments());
        init();
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * 获取布局id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 获取fragment参数中的Bundle数据
     *
     * @param mBundle
     */
    protected void getBundle(Bundle mBundle) {
    }

    /**
     * 初始化数据信息
     */
    protected abstract void init();

    public void onShowChanged(boolean isShow) {

    }

    /**
     * 启动意图
     *
     * @param clazz 跳转的目标Activity
     */
    public void launch(Class clazz) {
        // The host must be a BaseActivity, or the cast throws ClassCastException.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).launch(clazz);
        }
    }

    /**
     * 启动意图
     *
     * @param clazz  跳转的目标Activity
     * @param bundle 携带的信息（Intent参数）
     */
    public void launch(Class clazz, Bundle bundle) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).launch(clazz, bundle);
        }
    }

    public void launch(Class clazz, Bundle bundle, int requestCode) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).launch(clazz, bundle, requestCode);
        }
    }

    /**
     * 跳转至公共模块
     */
    protected void navigateToComm() {
        if (getActivity() != null) {
            DeepEngine.getInstance().navigateToComm(getActivity());
        }
    }

    protected void navigate(@NonNull String jumpUrl) {
        if (getActivity() != null) {
            DeepEngine.getInstance().navigate(getActivity(), jumpUrl);
        }
    }

    protected void navigate(@NonNull String jumpUrl, @Nullable String param) {
        if (getActivity() != null) {
            DeepEngine.getInstance().navigate(getActivity(), jumpUrl, param, null);
        }
    }

    public String getStringById(int id) {
        return ResourceHelper.getInstance().getString(id);
    }

    public int getColorById(int id) {
        return ResourceHelper.getInstance().getColor(id);
    }
}
