// Stand-in for the AMap 3D map SDK (not served): keeps the markers, camera and listener the app sets; draws nothing.
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<>();
	private LatLng cameraTarget = new LatLng(39.90923, 116.397428);
	private float cameraZoom = 10f;
	private OnMapTouchListener touchListener;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		apply(update);
	}

	public void animateCamera(CameraUpdate update) {
		apply(update);
	}

	private void apply(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (update.zoom != null) {
			cameraZoom = update.zoom;
		}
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
