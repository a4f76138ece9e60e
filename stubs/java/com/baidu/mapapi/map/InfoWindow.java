// Stand-in for the Baidu map SDK (not served): a pop-up above a map position; nothing is drawn.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public InfoWindow(View view, LatLng position, int yOffset) {
	}

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
	}
}
