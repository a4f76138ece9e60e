/*
 * Fades and shrinks ViewPager banner pages as they move away from the centre. The centred page
 * (position 0) is fully opaque at full size. Pages one or more widths away settle at 0.5 alpha and
 * 0.95 scale.
 */
package com.ym.ecpark.commons.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页banner滑动动画
 *
 */
public class HomeBannerTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            //滑动已经超过1个屏幕时，对透明度和X，Y方向的缩放进行固定处理
            page.setAlpha(0.5f);
            page.setScaleX(0.95f);
            page.setScaleY(0.95f);
        } else if (position <= 0) {
            //滑动未超过1个屏幕时，透明度根据滑动距离在0.5到1之间变化
            page.setAlpha(0.5f + (0.5f * (position + 1f)));
        } else {
            //滑动未超过1个屏幕时，透明度根据滑动距离在0.5到1之间变化
            page.setAlpha((0.5f * (1 - position)) + 0.5f);
        }
        //缩放比例不小于0.95
        float scaleFactor = Math.max(0.95f, 1 - Math.abs(position));
        // Example: at position -0.5, alpha is 0.5 + 0.5 × 0.5 = 0.75, and scale is max(0.95, 0.5)
        // = 0.95.
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }
}
