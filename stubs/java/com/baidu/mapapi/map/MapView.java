// Stand-in for the Baidu map SDK (not served): a plain view holding the map surface, logo, zoom and scale children in the SDK's order.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class MapView extends FrameLayout {
	private BaiduMap map;
	private View zoomControls;
	private View scaleControl;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		map = new BaiduMap(this);
		addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(new ImageView(context));
		zoomControls = new LinearLayout(context);
		addView(zoomControls);
		scaleControl = new View(context);
		addView(scaleControl);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onCreate(Context context, Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? VISIBLE : GONE);
	}

	public void showScaleControl(boolean show) {
		scaleControl.setVisibility(show ? VISIBLE : GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		map.onTouch(event);
		return super.dispatchTouchEvent(event);
	}
}
