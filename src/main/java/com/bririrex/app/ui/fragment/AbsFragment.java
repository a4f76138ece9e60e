package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cam.ami_app.R;
import com.bririrex.app.ui.util.ToastUtils;

/**
 * 设置页等子页面的基类: 标题, 返回处理, 绑定的数据
 */
public abstract class AbsFragment extends Fragment {
    protected Activity activity;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    /** 在界面线程执行; 页面已离开时不执行 */
    public void runOnUi(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /** 页面数据(如设备参数)读取失败 */
    protected void onLoadFailed() {
        ToastUtils.showShortRes(R.string.comm_msg_load_failed);
    }

    /** 页面标题 */
    public String getTitle() {
        return null;
    }

    /**
     * 返回键: 返回true表示已由本页处理
     */
    protected boolean onBackPressed() {
        return false;
    }

    public boolean handleBack() {
        return onBackPressed();
    }

    /** 绑定页面要显示的设备, 须在onCreateView前调用 */
    public void bindDevice(Object device) {
        setData(device);
    }

    public void setData(Object obj) {
    }

    /** 页面是否适用于当前设备类型 */
    protected boolean checkDevType() {
        return true;
    }

    protected void onInflated(android.view.LayoutInflater inflater, View view) {
    }

    public String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 子页面区退出动画结束后清空回退栈并隐藏该区域
     */
    public static class AnimationEndListener implements Animation.AnimationListener {
        private final FragmentManager fragmentManager;
        private final View fragmentArea;

        public AnimationEndListener(FragmentManager fragmentManager, View fragmentArea) {
            this.fragmentManager = fragmentManager;
            this.fragmentArea = fragmentArea;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            fragmentArea.setVisibility(View.GONE);
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
