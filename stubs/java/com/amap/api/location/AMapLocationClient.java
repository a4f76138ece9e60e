// Stand-in for the AMap location SDK (not served): reports the position that the system property stub.location ("lat,lng") gives.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the position of the system property {@code stub.location} ("lat,lng") to the listener from the main
 * thread, once or every interval; without it each fix carries error code 13 (no position). Nothing leaves the
 * machine.
 */
public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			if (listener != null) {
				listener.onLocationChanged(currentLocation());
			}
			if (option.onceLocation) {
				started = false;
			} else {
				handler.postDelayed(this, option.interval);
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	private static AMapLocation currentLocation() {
		String value = System.getProperty("stub.location");
		if (value == null || value.trim().isEmpty()) {
			return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, 0, 0);
		}
		String[] latLng = value.split(",");
		return new AMapLocation(AMapLocation.LOCATION_SUCCESS, Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
	}

	public void setLocationOption(AMapLocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
