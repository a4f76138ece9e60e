/*
 * A TabLayout that reports each scroll of its tab strip to one optional listener. It passes itself
 * along with the new and old offsets, so a shared listener can tell the views apart.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class CouponTabLayout extends TabLayout {

    private CouponTabLayoutListener mListener;

    public CouponTabLayout(Context context) {
        super(context);
    }

    public CouponTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves exactly as in the base class.
        if (mListener != null) {
            mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setListener(CouponTabLayoutListener listener) {
        this.mListener = listener;
    }

    public interface CouponTabLayoutListener {
        void onScrollChanged(CouponTabLayout couponTabLayout, int l, int t, int oldl, int oldt);
    }
}
