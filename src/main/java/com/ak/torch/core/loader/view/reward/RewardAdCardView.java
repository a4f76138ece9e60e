/*
 * Builds an ad card on a translucent black panel with a 60 dp icon, a call-to-action button, a
 * one-line title and a description of up to two lines. The alignment value chosen in the
 * constructor is read through isButtonOnRight and decides between two layouts, with the button
 * either beside the text or centered under the icon. The card fills its parent's width and sits at
 * the bottom.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.ak.base.utils.DensityUtils;
import com.ak.torch.icons.DrawableIcons;

/**
 * 广告描述详情的控件封装。
 */
public final class RewardAdCardView extends RelativeLayout {
	private ImageView imageView;
	private TextView titleView;
	private TextView descView;
	private Button button;
	/**
	 * Layout selector kept for isButtonOnRight; it is set once in the constructor, before any
	 * child is positioned.
	 */
	private int alignment;

	/**
	 * 广告卡片的构造函数。
	 * @param context 上下文
	 * @param alignment  组件对齐方式；0或11：按钮居右；其他情况按钮居中显示在图标下方
	 * @param imageUrl 广告卡片的图标url
	 * @param title 广告卡片的标题
	 * @param description 广告卡片的描述
	 * @param buttonText 按钮显示的文本
	 */
	public RewardAdCardView(Context context,
							int alignment,
							String imageUrl,
							String title,
							String description,
							String buttonText) {
		// Views are created in order icon, button, title, description, because each later view's
		// rules name an earlier view's id, and that id is set before the rule is added.
		super(context);
		this.alignment = alignment;
		// 广告图标
		imageView = new ImageView(getContext());
		// The id comes from hashCode, and it is used only as a target for RIGHT_OF and BELOW rules
		// within this card.
		imageView.setId(imageView.hashCode());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams layoutParams = new LayoutParams(DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
		imageView.setLayoutParams(layoutParams);
		ImageLoader.load(imageUrl, imageView);
		this.addView(imageView);

		// The 15 dp padding lies inside the 70 percent black background, so children never touch
		// the card's edge.
		this.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15));
		this.setBackgroundColor(Color.parseColor("#B2000000"));

		// 操作按钮
		button = new Button(this.getContext());
		button.setText(buttonText);
		button.setBackgroundDrawable(DrawableIcons.buttonBackground);
		// The button does not consume touches, so a tap on it is handled by the card or its
		// ancestors.
		button.setClickable(false);
		button.setId(button.hashCode());
		// Under the icon the button is 240dp wide. On the right it wraps its text, so the title
		// and description keep the rest of the width.
		RelativeLayout.LayoutParams buttonLayoutParams = new LayoutParams(DensityUtils.dpToPx(240), DensityUtils.dpToPx(50));
		button.setTextColor(Color.WHITE);
		button.setTextSize(22);
		// With alignment 0 or 11 the button hugs the right edge and is centered vertically. With
		// any other value, e.g. 1, it is 240 dp wide and centered below the icon with margins of
		// 30 dp above and 15 dp below.
		if (this.isButtonOnRight()) {
			buttonLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			buttonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
			buttonLayoutParams.addRule(CENTER_VERTICAL);
		} else {
			// 居中
			buttonLayoutParams.addRule(CENTER_HORIZONTAL);
			buttonLayoutParams.setMargins(0, DensityUtils.dpToPx(30), 0, DensityUtils.dpToPx(15));
			buttonLayoutParams.addRule(BELOW, imageView.getId());
		}
		button.setLayoutParams(buttonLayoutParams);
		addView(button);

		// 标题
		titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(22);
		titleView.setMaxLines(1);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setId(titleView.hashCode());
		RelativeLayout.LayoutParams titleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RIGHT_OF, imageView.getId());
		if (this.isButtonOnRight()) {
			// The title is bounded on both sides, by the icon and the button, so a long title
			// ellipsizes instead of running under the button.
			titleLayoutParams.addRule(LEFT_OF, button.getId());
		}
		titleLayoutParams.setMargins(DensityUtils.dpToPx(8), 0, DensityUtils.dpToPx(8), 0);
		titleView.setLayoutParams(titleLayoutParams);
		addView(titleView);

		// 描述信息
		descView = new TextView(getContext());
		descView.setText(description);
		descView.setTextColor(Color.WHITE);
		descView.setTextSize(15);
		descView.setMaxLines(2);
		descView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams descLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		descLayoutParams.addRule(RIGHT_OF, imageView.getId());
		// The description is stacked under the title and uses the same horizontal constraints, so
		// both texts start at the same x.
		descLayoutParams.addRule(BELOW, titleView.getId());
		if (this.isButtonOnRight()) {
			descLayoutParams.addRule(LEFT_OF, button.getId());
		}
		descLayoutParams.setMargins(DensityUtils.dpToPx(8), DensityUtils.dpToPx(2), DensityUtils.dpToPx(8), 0);
		descView.setLayoutParams(descLayoutParams);
		addView(descView);

		RelativeLayout.LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(ALIGN_PARENT_BOTTOM);
		// The card replaces its own layout params, which assumes a RelativeLayout parent for
		// ALIGN_PARENT_BOTTOM to take effect.
		setLayoutParams(layoutParams1);
	}

	// 其他情况居中
	private boolean isButtonOnRight() {
		// Only 0 and 11 put the button on the right; every other value centers it.
		return (0 == alignment || 11 == alignment);
	}
}
