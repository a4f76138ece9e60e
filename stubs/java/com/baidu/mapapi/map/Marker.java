// Stand-in for the Baidu map SDK (not served): a point marker that keeps its position, icon and title.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	String title;

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRotate(float rotate) {
	}

	/** Puts the marker above the other overlays. */
	public void setToTop() {
		if (map != null) {
			map.bringToTop(this);
		}
	}
}
