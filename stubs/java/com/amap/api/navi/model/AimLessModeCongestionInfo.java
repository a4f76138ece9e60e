// Stand-in for the AMap navigation SDK (not served): the congestion met in cruise mode.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
	private AMapCongestionLink[] amapCongestionLinks = new AMapCongestionLink[0];

	public AMapCongestionLink[] getAmapCongestionLinks() {
		return amapCongestionLinks;
	}
}
