// Stand-in for the AMap 3D map SDK (not served): hands out markers and passes touches to the listener; draws nothing.
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public final class AMap {
	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private final UiSettings uiSettings = new UiSettings();
	private OnMapTouchListener touchListener;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker();
	}

	public void moveCamera(CameraUpdate update) {
	}

	public void animateCamera(CameraUpdate update) {
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	void onTouch(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
	}
}
