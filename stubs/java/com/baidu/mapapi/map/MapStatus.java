// Stand-in for the Baidu map SDK (not served): where the map looks: centre, its screen point and zoom level.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final LatLng target;
	public final Point targetScreen;
	public final float zoom;
	public final float rotate;

	MapStatus(LatLng target, Point targetScreen, float zoom, float rotate) {
		this.target = target;
		this.targetScreen = targetScreen;
		this.zoom = zoom;
		this.rotate = rotate;
	}

	public static final class Builder {
		private LatLng target;
		private Point targetScreen;
		private float zoom = 12;
		private float rotate;

		public Builder() {
		}

		public Builder(MapStatus status) {
			target = status.target;
			targetScreen = status.targetScreen;
			zoom = status.zoom;
			rotate = status.rotate;
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder targetScreen(Point targetScreen) {
			this.targetScreen = targetScreen;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, targetScreen, zoom, rotate);
		}
	}
}
