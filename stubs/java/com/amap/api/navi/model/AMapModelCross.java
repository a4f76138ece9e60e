// Stand-in for the AMap navigation SDK (not served): a navigation event payload the app only passes through.
package com.amap.api.navi.model;

public class AMapModelCross {
}
