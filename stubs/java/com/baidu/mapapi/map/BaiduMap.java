// Stand-in for the Baidu map SDK (not served): keeps the overlays, status and listeners the app sets; draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_NONE = 3;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		void onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChangeStart(MapStatus status, int reason);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus status = new MapStatus.Builder().target(new LatLng(39.914935, 116.403119)).zoom(12).build();
	private OnMapClickListener mapClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapTouchListener touchListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public final Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	void bringToTop(Overlay overlay) {
		if (overlays.remove(overlay)) {
			overlays.add(overlay);
		}
	}

	/** Removes every overlay. */
	public final void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
	}

	/** The status; unless the app set a target screen point, the centre of the map view is the target's point. */
	public final MapStatus getMapStatus() {
		if (status.targetScreen != null) {
			return status;
		}
		return new MapStatus.Builder(status).targetScreen(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2)).build();
	}

	public final void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public final void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
		changeStatus(update);
	}

	/** Applies the change at once and reports it to the status listener from the main thread, as the SDK does. */
	private void changeStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		final MapStatus before = getMapStatus();
		status = update.change.apply(status, mapView.getWidth(), mapView.getHeight());
		final MapStatus after = getMapStatus();
		final OnMapStatusChangeListener listener = statusChangeListener;
		if (listener != null) {
			handler.post(() -> {
				listener.onMapStatusChangeStart(before);
				listener.onMapStatusChange(after);
				listener.onMapStatusChangeFinish(after);
			});
		}
	}

	public final Projection getProjection() {
		return new Projection(getMapStatus());
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final void showInfoWindow(InfoWindow infoWindow) {
	}

	public final void hideInfoWindow() {
	}

	public final void setMapType(int mapType) {
	}

	public final void setMyLocationEnabled(boolean enabled) {
	}

	public final void setMyLocationData(MyLocationData data) {
	}

	public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public final void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	/** Touches on the map view go to the touch listener; a tap goes to the click listener. */
	void onTouch(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP && mapClickListener != null
				&& event.getEventTime() - event.getDownTime() < 300) {
			mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
		}
	}
}
