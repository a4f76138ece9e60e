// Stand-in for the Baidu map SDK (not served): builds the status changes the app asks for (centre, zoom, fit a box).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
	static final float MIN_ZOOM = 4f;
	static final float MAX_ZOOM = 21f;

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	public static MapStatusUpdate newMapStatus(final MapStatus status) {
		return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(status)
				.target(status.target != null ? status.target : current.target)
				.targetScreen(current.targetScreen)
				.zoom(clampZoom(status.zoom)).build());
	}

	public static MapStatusUpdate newLatLng(final LatLng target) {
		return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).target(target).build());
	}

	public static MapStatusUpdate zoomTo(final float zoom) {
		return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).zoom(clampZoom(zoom)).build());
	}

	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).zoom(clampZoom(current.zoom + 1)).build());
	}

	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).zoom(clampZoom(current.zoom - 1)).build());
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return fit(bounds, -1, -1);
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
		return fit(bounds, width, height);
	}

	/** Centres the box and picks the largest zoom at which it fits in width x height pixels. */
	private static MapStatusUpdate fit(final LatLngBounds bounds, final int width, final int height) {
		return new MapStatusUpdate((current, viewWidth, viewHeight) -> {
			MapStatus.Builder builder = new MapStatus.Builder(current).target(bounds.getCenter());
			int w = width > 0 ? width : viewWidth;
			int h = height > 0 ? height : viewHeight;
			if (w > 0 && h > 0) {
				double spanX = Projection.mercatorX(bounds.northeast.longitude) - Projection.mercatorX(bounds.southwest.longitude);
				double spanY = Projection.mercatorY(bounds.northeast.latitude) - Projection.mercatorY(bounds.southwest.latitude);
				double unitsPerPixel = Math.max(spanX / w, spanY / h);
				if (unitsPerPixel > 0) {
					builder.zoom(clampZoom((float) Math.floor(18 - Math.log(unitsPerPixel) / Math.log(2))));
				} else {
					builder.zoom(MAX_ZOOM);
				}
			}
			return builder.build();
		});
	}
}
