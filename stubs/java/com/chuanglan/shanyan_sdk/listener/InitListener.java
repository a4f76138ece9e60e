// Stand-in for the Shanyan one-key sign-in SDK (not served): receives the start-up result (1022 = ready).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
	void getInitStatus(int code, String result);
}
