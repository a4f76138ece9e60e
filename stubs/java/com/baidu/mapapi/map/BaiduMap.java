// Stand-in for the Baidu map SDK (not served): keeps the overlays, status, own location and listeners the app sets; draws nothing.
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
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private InfoWindow infoWindow;
	private OnMapClickListener mapClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMapTouchListener touchListener;
	private OnMarkerClickListener markerClickListener;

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

	/** Removes every overlay and the info window. */
	public final void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		infoWindow = null;
	}

	public final MapStatus getMapStatus() {
		Point screen = status.targetScreen;
		if (screen == null) {
			screen = new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
			status = new MapStatus.Builder(status).targetScreen(screen).build();
		}
		return status;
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
		status = update.change.apply(before, mapView.getWidth(), mapView.getHeight());
		final MapStatus after = status;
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
		this.infoWindow = infoWindow;
	}

	public final void hideInfoWindow() {
		infoWindow = null;
	}

	public final void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public final int getMapType() {
		return mapType;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public final boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public final void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public final MyLocationData getLocationData() {
		return myLocationData;
	}

	public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public final MyLocationConfiguration getLocationConfigeration() {
		return myLocationConfiguration;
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
		markerClickListener = listener;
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
