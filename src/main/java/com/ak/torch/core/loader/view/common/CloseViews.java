/*
 * Builds the close button and the title label that overlay a native ad inside a RelativeLayout.
 * addCloseButton wraps the given TextView in a larger top-right container that takes the clicks,
 * and addTitleLabel pins a one-line label to the bottom-left corner. Both styling paths go through
 * applyButtonStyle, which gives each view a translucent dark GradientDrawable and returns it so
 * that the caller can set the corners afterwards.
 */
package com.ak.torch.core.loader.view.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.context.AppContext2;
import com.ak.base.utils.ScreenUtils;

public abstract class CloseViews {

	/**
	 * Returns the same closeView it was given, after adding it to a new container inside
	 * parentContentLayout; the interstitial flag selects the smaller button width and padding.
	 */
	public static TextView addCloseButton(RelativeLayout parentContentLayout, TextView closeView, boolean isInterstitialAd){
		int minSize;
		int padding;
		if(isInterstitialAd){
			minSize = dpToPx(18F);
			padding = dpToPx(4F);
		}else{
			minSize = dpToPx(50F);
			padding = dpToPx(8F);
		}
		int closeButtonHeight = dpToPx(18F);
		// The touch padding is the larger of this padding and 14 px scaled by screen width,
		// doubled; e.g. portrait at density 3 and width 1080 with no interstitial: padding 24 px
		// against 1080/720*14 = 21 gives 48 px.
		double minPadding = padding;
		// 父布局在按钮两侧额外留出的点击区域
		double touchPadding;
		if (ScreenUtils.getOrientation() == 1) { // 竖屏
			touchPadding = Math.max(minPadding, ScreenUtils.getScreenWidth() / 720.0 * 14.0) * 2.0;
		} else {
			touchPadding = Math.max(minPadding, ScreenUtils.getScreenWidth() / 1080.0 * 14.0) * 2.0;
		}
		// Continuing the example, the container is 150 + 48 = 198 px wide and 54 + 48 = 102 px
		// high, so the button plus its 24 px margins on each side fills the width exactly.
		int parentWidth = (int) (minSize + touchPadding);
		int parentHeight = (int) (closeButtonHeight + touchPadding);
		// closeButton的父布局
		RelativeLayout closeButtonParent = new RelativeLayout(AppContext2.getContext());
		RelativeLayout.LayoutParams closeButtonParentParams = new RelativeLayout.LayoutParams(parentWidth, parentHeight);
		closeButtonParentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parentContentLayout.addView(closeButtonParent, closeButtonParentParams);
		// Clicks are handled by the enlarged container, not by the button itself, so the whole
		// padded area counts as a close tap.
		closeButtonParent.setOnClickListener(new CloseClickListener(closeView));

		// 黑色圆角背景
		GradientDrawable background = applyButtonStyle(closeView, true);
		// The 9 dp radius is half of the 18 dp button height, which rounds the short ends fully.
		background.setCornerRadius(dpToPx(9F));
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(minSize, closeButtonHeight);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButtonParams.setMargins(padding, padding, padding, padding);
		closeButtonParent.addView(closeView, closeButtonParams);

		return closeView;
	}

	/**
	 * Returns the same titleLabelView after styling it and adding it to parentContentLayout at the
	 * bottom-left.
	 */
	public static TextView addTitleLabel(RelativeLayout parentContentLayout, TextView titleLabelView){
		// 黑色背景
		GradientDrawable background = applyButtonStyle(titleLabelView, false);

		// 标题
		titleLabelView.setSingleLine(true);
		// This must follow applyButtonStyle, which centers the text; the call here overrides that
		// with left alignment.
		titleLabelView.setGravity(Gravity.LEFT);
		titleLabelView.setEllipsize(TextUtils.TruncateAt.END);
		// The radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
		// the top-right corner is rounded.
		background.setCornerRadii(new float[]{0F, 0F, dpToPx(6F), dpToPx(6F), 0F, 0F, 0F, 0F});
		RelativeLayout.LayoutParams titleLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		parentContentLayout.addView(titleLabelView, titleLabelParams);
		return titleLabelView;
	}

	/**
	 * 生成黑色GradientDrawable，并将GradientDrawable设置给Button作为背景
	 * @param target 要应用背景的Button
	 * @return 生成的黑色GradientDrawable
	 */
	private static GradientDrawable applyButtonStyle(TextView target, boolean isCloseButton){
		GradientDrawable background = new GradientDrawable();
		// The alpha byte 66 makes both fill and stroke translucent.
		background.setStroke(0, Color.parseColor("#66333333"));
		background.setColor(Color.parseColor("#66333333"));
		target.setBackground(background);
		target.setGravity(Gravity.CENTER);
		if(isCloseButton){
			// setTextSize(float) takes scaled pixels, unlike the dp-converted sizes used for
			// layout.
			target.setTextSize(12F);
			target.setTextColor(Color.parseColor("#fdfeff"));
		}else{
			target.setTextSize(7F);
			target.setTextColor(Color.parseColor("#B5FFFFFF"));
		}
		// This padding is in raw pixels, so it looks thinner on denser screens.
		target.setPadding(15, 2, 15, 2);
		return background;
	}

	private static int dpToPx(float dp){
		// The cast truncates, so fractional pixel results round down.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext2.getContext().getResources().getDisplayMetrics());
	}
}
