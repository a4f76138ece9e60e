/*
 * A ScrollView whose scroll delta for bringing a child rectangle into view is always 0. Focus
 * changes or rectangle requests from children therefore don't scroll it through this path.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewForGridView extends ScrollView {
    public ScrollViewForGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewForGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewForGridView(Context context) {
        super(context);
    }
    
     @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 keeps the current scroll position.
        return 0;
    }
    public void setIntercept(boolean intercept){
       
    }
}
