/*
 * A GridLayoutManager whose vertical scrolling can be switched off at run time; scrolling starts
 * enabled.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManage extends GridLayoutManager {

    private boolean isScrollEnable = true;

    public CustomGridLayoutManage(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnable(boolean flag) {
        this.isScrollEnable = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the base check must hold, so enabling never adds vertical scrolling
        // the grid lacks; horizontal scrolling is unaffected.
        return isScrollEnable && super.canScrollVertically();
    }
}
