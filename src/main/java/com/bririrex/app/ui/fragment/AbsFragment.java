package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 设置页等子页面的基类: 标题, 返回处理, 绑定的数据
 */
public abstract class AbsFragment extends Fragment {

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
