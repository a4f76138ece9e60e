// Stand-in for the Shanyan one-key sign-in SDK (not served): receives the sign-in result (1000 = token issued).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
	void getOneKeyLoginStatus(int code, String result);
}
