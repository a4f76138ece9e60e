// Stand-in for the Baidu map SDK (not served): a pop-up above a map position; kept by BaiduMap while shown.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final View view;
	final BitmapDescriptor bitmapDescriptor;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.bitmapDescriptor = null;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = null;
	}

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.view = null;
		this.bitmapDescriptor = bitmapDescriptor;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	public LatLng getPosition() {
		return position;
	}
}
