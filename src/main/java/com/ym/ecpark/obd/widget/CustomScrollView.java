/*
 * A NestedScrollView with the standard constructors. onScrollChanged only defers to the base
 * class, and setScrollViewListener keeps no reference to the listener it is given, so scrolling
 * behaves as in NestedScrollView.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class CustomScrollView extends NestedScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    }

    public interface ScrollViewListener {
    }
}
