// Stand-in for the Baidu location SDK (not served): reports the position that the system property stub.location gives.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the position of the system property {@code stub.location} ("lat,lng"), with the address parts of
 * {@code stub.location.address} ("province,city,district,street,number"), to the registered listeners from the
 * main thread. Without that property each fix is reported as null (no position). Nothing leaves the machine.
 */
public final class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Object> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (Object listener : new ArrayList<>(listeners)) {
				if (listener instanceof BDAbstractLocationListener) {
					((BDAbstractLocationListener) listener).onReceiveLocation(location);
				} else {
					((BDLocationListener) listener).onReceiveLocation(location);
				}
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public static void setAgreePrivacy(boolean agree) {
	}

	/** The configured position, or null when the run gives none. */
	static BDLocation currentLocation() {
		String value = System.getProperty("stub.location");
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		String[] latLng = value.split(",");
		BDLocation location = new BDLocation();
		location.setLatitude(Double.parseDouble(latLng[0].trim()));
		location.setLongitude(Double.parseDouble(latLng[1].trim()));
		location.setRadius(10f);
		String address = System.getProperty("stub.location.address");
		if (address != null) {
			String[] parts = address.split(",", -1);
			location.setAddress(part(parts, 0), part(parts, 1), part(parts, 2), part(parts, 3), part(parts, 4));
		}
		return location;
	}

	private static String part(String[] parts, int index) {
		return index < parts.length && !parts[index].isEmpty() ? parts[index] : null;
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void unRegisterLocationListener(BDAbstractLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more fix while started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.removeCallbacks(report);
		handler.post(report);
		return 0;
	}
}
