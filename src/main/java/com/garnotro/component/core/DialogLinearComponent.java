/*
 * Group component backed by a LinearLayout; children are added in argument order through
 * addChildComponent.
 */
package com.garnotro.component.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DialogLinearComponent extends DialogGroupComponent {

    /**
     * Declared without an initializer, so the value assigned in initView during the base
     * constructor is kept.
     */
    private LinearLayout mLinearlayout;
    private int mOrientation;

    public DialogLinearComponent(Context context,int orientation,DialogBaseComponent...components) {
        super(context);
        // Safe to call here because the base constructor has already run initView and created the
        // layout.
        setOrientation(orientation);
        for (DialogBaseComponent dialogBaseComponent:components){
            addChildComponent(dialogBaseComponent);
        }
    }

    @Override
    public View initView(Context context) {
        mLinearlayout  = new LinearLayout(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The minimum width is two thirds of the screen width, divided first: 1080 px gives
        // (1080/3)*2 = 720 px.
        mLinearlayout.setMinimumWidth((width/3)*2);
        mLinearlayout.setGravity(Gravity.CENTER_HORIZONTAL);
        return mLinearlayout;
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        mLinearlayout.setOrientation(orientation);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
