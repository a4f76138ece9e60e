/*
 * Shows a centred horizontal row of round dots that marks one position, rebuilt from scratch on
 * each setCurrentIndex call.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ym.ecpark.commons.utils.DisplayUtils;

public class SplashPotIndicatorView extends LinearLayout {

    public SplashPotIndicatorView(Context context) {
        super(context);
        init();
    }

    public SplashPotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Indices are 1-based: size 3 with index 2 draws the other colour, white, then the other
     * colour. Index 0 whitens no dot, and a size of 0 or an index above size leaves the existing
     * dots untouched.
     */
    public void setCurrentIndex(int size, int currentIndex){
        if(size  > 0 && size >= currentIndex){
            removeAllViews();
            for(int i = 1; i <= size; i++){
                CircleImageView circleImageView = new CircleImageView(getContext());
                if(i == currentIndex) {
                    circleImageView.setCircleBackgroundColor(Color.WHITE);
                }else{
                    circleImageView.setCircleBackgroundColor(Color.parseColor("#5FBBFF"));
                }
                LayoutParams layoutParams = new LayoutParams(DisplayUtils.dip2px(getContext(), 8), DisplayUtils.dip2px(getContext(), 8));
                // Every dot, the first included, gets a 16dp left margin, so the visible dots sit
                // 8dp right of true centre.
                layoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 16);
                addView(circleImageView, layoutParams);
            }
        }
    }
}
