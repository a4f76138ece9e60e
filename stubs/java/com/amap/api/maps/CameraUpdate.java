// Stand-in for the AMap 3D map SDK (not served): a change of camera centre or zoom; nothing is drawn from it.
package com.amap.api.maps;

public final class CameraUpdate {
}
