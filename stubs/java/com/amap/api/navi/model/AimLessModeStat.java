// Stand-in for the AMap navigation SDK (not served): the distance and time driven in cruise mode.
package com.amap.api.navi.model;

public class AimLessModeStat {
	private int aimlessModeDistance;
	private int aimlessModeTime;

	public int getAimlessModeDistance() {
		return aimlessModeDistance;
	}

	public int getAimlessModeTime() {
		return aimlessModeTime;
	}
}
