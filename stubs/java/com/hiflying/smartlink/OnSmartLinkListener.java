// Stand-in for the HF SmartLink Wi-Fi provisioning SDK (not served): receives the outcome of a provisioning run.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
	void onLinked(SmartLinkedModule module);

	void onCompleted();

	void onTimeOut();
}
