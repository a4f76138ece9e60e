/*
 * Full-screen PopupWindow that wraps a given content view. The constructor sizes it from the host
 * Activity's display metrics. setBlurBackground can add a cover drawable and allow outside
 * touches. showAtBottom anchors it to the bottom of the Activity's decor view.
 */
package com.bririrex.app.ui.widget.anim;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.cam.ami_app.R;

public class MorePopWindow extends PopupWindow {

	private String tag = "MorePopWindow";
	Activity activity;

	private int screenWidth;
	private int screenHeight;
	private int statusBarHeight;
	private Bitmap shadowBitmap = null;
	private Bitmap blurBitmap = null;

	private boolean blurEnabled = false;

	public MorePopWindow(Activity activity, View popupView) {
		this.activity = activity;
		measureScreen();
		setContentView(popupView);
	}

	/**
	 * 测量屏幕
	 */
	public void measureScreen() {
		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height.
		statusBarHeight = frame.top;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		// Both sizes are set to the full display size, so the popup covers the whole screen rather
		// than wrapping its content.
		this.setWidth(screenWidth);
		this.setHeight(screenHeight);
	}

    /**
     * 设置背景图片为cover
     * @param enable true, 设置背景，点击其他 popup 可以关闭
     */
	public void setBlurBackground(boolean enable) {
		blurEnabled = enable;
        Drawable drawable = blurEnabled ? this.activity.getResources()
                .getDrawable(R.drawable.bg_blur_cover) : null;
        // Outside touch is only switched on here. Passing false clears the background but leaves
        // outside touch as it was before.
        if (blurEnabled) {
            this.setOutsideTouchable(true);
        }
        this.setBackgroundDrawable(drawable);
	}

    public void showAtBottom() {
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

}
