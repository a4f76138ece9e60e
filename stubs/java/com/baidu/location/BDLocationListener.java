// Stand-in for the Baidu location SDK (not served): receives position fixes (the older listener form).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
