// Stand-in for the Alipay payment SDK (not served): no payment is made: orders answer "cancelled, unpaid" (6001) and web pay links are not taken over.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Answers with the SDK's "user cancelled" status: the order stays unpaid. */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", "6001");
		result.put("result", "");
		result.put("memo", "payment not made");
		return result;
	}

	/** Leaves every link to the web page itself, so the callback is never called. */
	public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
		return false;
	}
}
