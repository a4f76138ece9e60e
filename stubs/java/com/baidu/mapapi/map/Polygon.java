// Stand-in for the Baidu map SDK (not served): a filled area on the map; draws nothing.
package com.baidu.mapapi.map;

public final class Polygon extends Overlay {
}
