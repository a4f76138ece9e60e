package com.ak.torch.core.loader.view.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.utils.DensityUtils;

/* 激励视频标题 */
@SuppressLint("AppCompatCustomView")
public final class RewardTitleView extends TextView {

	/**
	 * closeButton is needed here only to measure its width, which caps the title.
	 */
	public RewardTitleView(Context context, RewardCloseButton closeButton){
		super(context);
		setTextSize(11f);
		setTextColor(Color.WHITE);
		setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(3), DensityUtils.dpToPx(5), DensityUtils.dpToPx(3));
		setGravity(Gravity.LEFT);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int wMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// An UNSPECIFIED measure gives the button's natural width before it has been laid out.
		closeButton.measure(wMeasureSpec, hMeasureSpec);
		// 限制标题长度，不能与关闭按钮重叠
		setMaxWidth(screenWidth - (closeButton.getMeasuredWidth() + DensityUtils.dpToPx(30)));
		final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.setMargins(DensityUtils.dpToPx(8), DensityUtils.dpToPx(8), DensityUtils.dpToPx(8), DensityUtils.dpToPx(8));
		setLayoutParams(layoutParam);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor("#66818181"));
		// This radius is in pixels, not dp.
		gradientDrawable.setCornerRadius(10);
		setBackgroundDrawable(gradientDrawable);
	}
}
