/*
 * ImageSwitcher whose children come from ImageViewFactory and whose integer style picks the pair
 * of in and out animations played when the shown image changes. Styles 1 and 2 slide horizontally
 * by half the parent width, 3 and 4 slide vertically by the full parent height, and 5 only
 * cross-fades. Each movement lasts 400 ms and runs together with a fade from AnimationPresets. The
 * constructor applies style 1, and ViewInitTask then replaces it through setAnimationStyle.
 */
package com.ak.torch.plak.view.banner;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;

/**
 * 切换动画切换
 */
final class AnimatedImageSwitcher extends ImageSwitcher {

    public AnimatedImageSwitcher(Context context) {
        super(context);
        new AnimationPresets();

        setAnimationStyle(1);

        // setFactory creates the two ImageViews that the switcher alternates between, which
        // getNextView and showNext in ViewInitTask rely on.
        setFactory(new ImageViewFactory(context));
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    public final void setAnimationStyle(int animationStyle) {
        // Style 0 maps to 2 (left to right). A value outside 1 to 5 matches no case and keeps the
        // animations already set, which on first use are style 1's from the constructor.
        if (animationStyle == 0)
            animationStyle = 2;
        switch (animationStyle) {
            // 右侧至左侧
            case 1: {
                // 进入动画
                AnimationSet inAnimationSet = new AnimationSet(true);
                // X goes from 0.5 to 0, so the new image starts half a parent width to the right;
                // in a 720 px parent it travels 360 px leftward while fading in.
                Animation inTranslateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.5f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                inTranslateAnimation.setDuration(400);
                inAnimationSet.addAnimation(inTranslateAnimation);
                inAnimationSet.addAnimation(AnimationPresets.fadeIn());
                setInAnimation(inAnimationSet);
                // 退出动画
                AnimationSet outAnimationSet = new AnimationSet(true);
                // X goes from 0 to -0.5, so the old image leaves toward the left and both images
                // move the same way.
                Animation outTranslateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, -0.5f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                outTranslateAnimation.setDuration(400);
                outAnimationSet.addAnimation(outTranslateAnimation);
                outAnimationSet.addAnimation(AnimationPresets.fadeOut());
                setOutAnimation(outAnimationSet);
                break;
            }
            // 左侧至右侧
            case 2: {
                // 进入动画
                AnimationSet inAnimationSet = new AnimationSet(true);
                // Mirror of style 1: the new image enters from half a width on the left (-0.5),
                // and the old one exits to the right (+0.5).
                Animation inTranslateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, -0.5f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                inTranslateAnimation.setDuration(400);
                inAnimationSet.addAnimation(inTranslateAnimation);
                inAnimationSet.addAnimation(AnimationPresets.fadeIn());
                setInAnimation(inAnimationSet);
                // 退出动画
                AnimationSet outAnimationSet = new AnimationSet(true);
                Animation outTranslateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.5f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                outTranslateAnimation.setDuration(400);
                outAnimationSet.addAnimation(outTranslateAnimation);
                outAnimationSet.addAnimation(AnimationPresets.fadeOut());
                setOutAnimation(outAnimationSet);
                break;
            }
            // 淡入淡出
            case 5: {
                // Only alpha changes and nothing moves, so the two images cross-fade in place over
                // 400 ms.
                setInAnimation(AnimationPresets.fadeIn());
                setOutAnimation(AnimationPresets.fadeOut());
                break;
            }
            // 上往下
            case 3: {
                // 进入动画
                AnimationSet inAnimationSet = new AnimationSet(true);
                // Y goes from -1.0 to 0, so the new image starts a full parent height above and
                // drops in, while the old one below leaves downward to +1.0.
                Animation inTranslateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, -1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                inTranslateAnimation.setDuration(400);
                inAnimationSet.addAnimation(inTranslateAnimation);
                inAnimationSet.addAnimation(AnimationPresets.fadeIn());
                setInAnimation(inAnimationSet);
                // 退出动画
                AnimationSet outAnimationSet = new AnimationSet(true);
                Animation outTranslateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f);
                outTranslateAnimation.setDuration(400);
                outAnimationSet.addAnimation(outTranslateAnimation);
                outAnimationSet.addAnimation(AnimationPresets.fadeOut());
                setOutAnimation(outAnimationSet);
                break;
            }
            // 下往上
            case 4: {
                // 进入动画
                AnimationSet inAnimationSet = new AnimationSet(true);
                // Reverse of style 3: the new image rises from a full height below (1.0), and the
                // old one exits upward to -1.0.
                Animation inTranslateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                inTranslateAnimation.setDuration(400);
                inAnimationSet.addAnimation(inTranslateAnimation);
                inAnimationSet.addAnimation(AnimationPresets.fadeIn());
                setInAnimation(inAnimationSet);
                // 退出动画
                AnimationSet outAnimationSet = new AnimationSet(true);
                Animation outTranslateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, -1.0f);
                outTranslateAnimation.setDuration(400);
                outAnimationSet.addAnimation(outTranslateAnimation);
                outAnimationSet.addAnimation(AnimationPresets.fadeOut());
                setOutAnimation(outAnimationSet);
                break;
            }
        }
    }

    /**
     * 动画库
     */
    static final class AnimationPresets {
        /**
         * Each call returns a new AlphaAnimation, so the in and out sets never share an animation
         * instance.
         */
        private static Animation fadeIn() {
            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(400);
            return fadeIn;
        }

        /**
         * Opacity goes from 1 to 0 over 400 ms, and every style's out animation includes it.
         */
        private static Animation fadeOut() {
            Animation fadeIn = new AlphaAnimation(1.0f, 0.0f);
            fadeIn.setDuration(400);
            return fadeIn;
        }
    }
}
