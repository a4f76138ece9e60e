/*
 * Adds a flashlight toggle on top of a ZBar scanning view, placed under the scan box. The
 * constructor reads the scan box geometry and builds a RelativeLayout container holding a column
 * with an icon and a label. It forces the torch off, then wires a click listener that flips
 * mLightState between 1 and 2 while calling the parent's flashlight methods. updateLightLayout
 * then swaps the icon and text so the control always offers the opposite action.
 */
package com.ym.ecpark.obd.activity.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.ym.ecpark.commons.utils.DeviceUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;

public class ZXingScanView extends ZBarView {
	/**
	 * Scan box top offset, read once in initView; it is not re-read if the box later changes.
	 */
	private int mTopOffset;
	private int mRectHeight;
	/**
	 * 闪光灯状态：1:开;2:关
	 */
	private int mLightState = 2;
	private LinearLayout mOpenLightLayout;
	private ImageView mIvOpenLight;
	private TextView mTvOpenLight;

	public ZXingScanView(Context context, AttributeSet attrs) {
		//传递attrs参数，支持在xml中配置
		super(context, attrs);
		//初始化视图
		initView(context, attrs);
	}

	/**
	 * 初始化视图
	 *
	 * @param context
	 * @param attrs
	 */
	private void initView(Context context, AttributeSet attrs) {
		// The container's height is the top offset plus the box size, so the bottom-aligned toggle
		// ends where the box ends; with an offset of 200 and a size of 600, the container is 800
		// tall (in the units the scan box returns).
		mTopOffset = mScanBoxView.getTopOffset();
		mRectHeight = mScanBoxView.getRectWidth();

		RelativeLayout layout = new RelativeLayout(context);
		addView(layout, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				mTopOffset + mRectHeight));
		mOpenLightLayout = new LinearLayout(getContext());
		mOpenLightLayout.setOrientation(LinearLayout.VERTICAL);
		mOpenLightLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		{
			mIvOpenLight = new ImageView(getContext());
			mOpenLightLayout.addView(mIvOpenLight, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mTvOpenLight = new TextView(getContext());
			// 留出多点距离给，更好点击
			mTvOpenLight.setPadding(0, DisplayUtils.dip2px(getContext(), 8), 0, DisplayUtils.dip2px(getContext(), 10));
			mTvOpenLight.setTextColor(getContext().getResources().getColor(R.color.white));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mOpenLightLayout.addView(mTvOpenLight, params);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout.addView(mOpenLightLayout, params2);
			// The torch is forced off at start so that state 2, set below, matches the hardware;
			// any failure is swallowed and the state is still set to off.
			try {
				DeviceUtils.setTorchMode(context, false);
			} catch (Throwable e) {
			}
			mLightState = 2;
			mOpenLightLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// State and labels change only after the open or close call returns; if that
					// call throws, the empty catch leaves mLightState and the UI unchanged.
					try {
						if (mLightState == 1) {
							closeFlashlight();
							mLightState = 2;
							updateLightLayout();
						} else {
							openFlashlight();
							mLightState = 1;
							updateLightLayout();
						}
					} catch (Throwable e) {
					}
				}
			});
			// With the state at 2, the first render shows the open icon and text.
			updateLightLayout();
		}
		// ViewGroups skip onDraw by default; clearing this flag lets this view draw itself.
		setWillNotDraw(false);
	}

	/**
	 * State 1 (on) shows the close icon and text; any other value shows the open ones.
	 */
	private void updateLightLayout() {
		if (mLightState == 1) {
			mIvOpenLight.setImageResource(R.drawable.scan_code_icon_light_close);
			mTvOpenLight.setText(R.string.comm_close_light);
		} else {
			mIvOpenLight.setImageResource(R.drawable.scan_code_icon_light_open);
			mTvOpenLight.setText(R.string.comm_open_light);
		}
	}

}
