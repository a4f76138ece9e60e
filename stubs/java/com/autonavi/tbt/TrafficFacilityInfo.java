// Stand-in for the AMap navigation SDK (not served): a traffic-facility event payload the app only passes through.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
