// Stand-in for the HF SmartLink Wi-Fi provisioning SDK (not served): a provisioning run that sends the Wi-Fi credentials to nearby devices.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
	void setOnSmartLinkListener(OnSmartLinkListener listener);

	void setTimeoutPeriod(int timeoutMillis);

	void start(Context context, String password, String... ssid) throws Exception;
}
