// Stand-in for the AMap 3D map SDK (not served): a marker icon; nothing is drawn from it.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
}
