/*
 * Fades a dialog's mask and container in over 200 ms and out over 150 ms, caching one
 * AlphaAnimation for each direction and starting the same instance on both views.
 */
package com.garnotro.anim;

import android.view.animation.AlphaAnimation;

import com.garnotro.component.core.ComponentDialog;

/**
 * 透明渐变动画
 */
public class AlphaDialogAnimation implements DialogAnimation {

    /**
     * Created lazily on first use and then reused for every dialog this instance animates, so each
     * duration is read only once.
     */
    AlphaAnimation mShowAlphaAnimation;
    AlphaAnimation mDismissAlphaAnimation;

    @Override
    public void onShowAnimation(ComponentDialog mComponentDialog) {
        // 执行dialog container的Alpha 显示动画
        mComponentDialog.getMaskView().startAnimation(getShowAlphaAnimation());
        mComponentDialog.getDialogContainerLayout().startAnimation(
                getShowAlphaAnimation());
    }

    @Override
    public void onDismissAnimation(ComponentDialog mComponentDialog) {
        // 执行dialog container的Alpha 隐藏透明动画
        mComponentDialog.getMaskView().startAnimation(getDismissAlphaAnimation());
        mComponentDialog.getDialogContainerLayout().startAnimation(
                getDismissAlphaAnimation());
    }

    @Override
    public long getDimissAnimationDuration() {
        // DialogManager waits this many milliseconds after starting the fade-out before it removes
        // the dialog view.
        return 150;
    }

    private AlphaAnimation getShowAlphaAnimation() {
        if (mShowAlphaAnimation == null) {
            mShowAlphaAnimation = new AlphaAnimation(0f, 1f);
            mShowAlphaAnimation.setDuration(getShowAnimationDuration());
        }
        return mShowAlphaAnimation;
    }

    private AlphaAnimation getDismissAlphaAnimation() {
        if (mDismissAlphaAnimation == null) {
            mDismissAlphaAnimation = new AlphaAnimation(1.0f, 0f);
            // The fade-out uses getDimissAnimationDuration, matching the view removal delay.
            mDismissAlphaAnimation.setDuration(getDimissAnimationDuration());
        }
        return mDismissAlphaAnimation;
    }

    /**
     * Read only when the show animation is first created.
     */
    public long getShowAnimationDuration() {
        return 200;
    }
}
