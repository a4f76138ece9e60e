// Stand-in for the Baidu map SDK (not served): answers route searches through the listener, with "no result" unless a run set an answer.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
	private static DrivingRouteResult drivingAnswer;
	private static WalkingRouteResult walkingAnswer;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	/** Sets the answers later searches get; null means "no result". */
	public static void setAnswers(DrivingRouteResult driving, WalkingRouteResult walking) {
		drivingAnswer = driving;
		walkingAnswer = walking;
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (destroyed || option == null || option.from == null || option.to == null) {
			return false;
		}
		final DrivingRouteResult result = drivingAnswer != null ? drivingAnswer : new DrivingRouteResult();
		handler.post(() -> {
			if (!destroyed && listener != null) {
				listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		if (destroyed || option == null || option.from == null || option.to == null) {
			return false;
		}
		final WalkingRouteResult result = walkingAnswer != null ? walkingAnswer : new WalkingRouteResult();
		handler.post(() -> {
			if (!destroyed && listener != null) {
				listener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
