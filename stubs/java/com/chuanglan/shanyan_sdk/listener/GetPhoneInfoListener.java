// Stand-in for the Shanyan one-key sign-in SDK (not served): receives the phone-number pre-fetch result (1022 = ready).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
	void getPhoneInfoStatus(int code, String result);
}
