// Stand-in for the AMap 3D map SDK (not served): the map control switches; nothing is drawn, so they change nothing.
package com.amap.api.maps;

public final class UiSettings {
	public void setScaleControlsEnabled(boolean enabled) {
	}
}
