/*
 * Colors an activity's status bar unless its window is full screen. Then, for one app type on API
 * 23 and up, it switches the status bar icons to the dark style.
 */
package com.bririrex.app.ui.util.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bririrex.app.sdk.SdkConfig;

public class StatusBarHelper {

	public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
		if (isFullscreen(activity)) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(color);
		}
		setLightStatusBar(activity);
	}
	
	/**
	 * 是否全屏
	 */
	public static boolean isFullscreen(Activity activity) {
		// True when FLAG_FULLSCREEN is set in the window's current layout flags.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}
	
	/**
	 * 设置状态栏图标为深色
	 * @param activity 需要设置的界面
	 */
	private static void setLightStatusBar(Activity activity) {
		// This if has no braces, so it governs the whole nested API check; other app types get no
		// icon change.
		if(SdkConfig.appType == SdkConfig.AppType.Custom_tuhu_app)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Replaces the decor view's entire system UI visibility value with this single flag,
			// dropping any flags set before.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
	
}
