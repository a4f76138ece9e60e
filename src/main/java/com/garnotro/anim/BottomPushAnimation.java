/*
 * Slides a dialog's container up from one parent height below its place while fading the mask in,
 * and reverses both on dismiss, over 300 ms each way.
 */
package com.garnotro.anim;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.garnotro.component.core.ComponentDialog;

/**
 * 底部顶上来动画
 */
public class BottomPushAnimation implements DialogAnimation {

    @Override
    public void onShowAnimation(ComponentDialog mComponentDialog) {
        // 执行dialog container的Translate 平移动画
        Animation mBottomPushAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
                0f);
        // The Y offset runs from 1.0 times the parent's height to 0, so the container starts fully
        // below its place while X stays at 0; the decelerating interpolator slows it near the end.
        mBottomPushAnimation.setDuration(getShowAnimationDuration());
        mBottomPushAnimation.setInterpolator(new DecelerateInterpolator(1.5f));

        mComponentDialog.getDialogContainerLayout().startAnimation(mBottomPushAnimation);
        // Reset to fully transparent before fading in, because the dismiss fade leaves the mask at
        // alpha 0 while a new view starts at alpha 1.
        mComponentDialog.getMaskView().setAlpha(0f);
        mComponentDialog.getMaskView().animate().alpha(1.0f).setDuration(getShowAnimationDuration()).start();
    }

    @Override
    public void onDismissAnimation(ComponentDialog mComponentDialog) {
        // 执行dialog container的Tranast 隐藏平移动画
        Animation mBottomPullAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        // The same path reversed, ending one parent height below.
        mBottomPullAnimation.setDuration(getDimissAnimationDuration());
        mBottomPullAnimation.setInterpolator(new DecelerateInterpolator(1.5f));

        mComponentDialog.getDialogContainerLayout().startAnimation(mBottomPullAnimation);
        mComponentDialog.getMaskView().animate().alpha(0f).setDuration(getDimissAnimationDuration()).start();
    }

    @Override
    public long getDimissAnimationDuration() {
        // DialogManager removes the dialog view after this delay, so it equals the slide and fade
        // length.
        return 300;
    }

    public long getShowAnimationDuration() {
        return 300;
    }
}
