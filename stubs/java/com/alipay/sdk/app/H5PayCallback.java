// Stand-in for the Alipay payment SDK (not served): receives the outcome of a web payment.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
	void onPayResult(H5PayResultModel result);
}
