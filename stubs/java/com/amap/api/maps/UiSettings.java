// Stand-in for the AMap 3D map SDK (not served): the map control switches, kept as set.
package com.amap.api.maps;

public final class UiSettings {
	private boolean scaleControls;

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public boolean isScaleControlsEnabled() {
		return scaleControls;
	}
}
