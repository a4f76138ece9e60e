// Stand-in for the OPPO (HeyTap) push SDK (not served): receives the results of push requests (code 0 = success).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
	void onRegister(int code, String registerId);

	void onUnRegister(int code);

	void onGetPushStatus(int code, int status);

	void onGetNotificationStatus(int code, int status);

	void onSetPushTime(int code, String result);
}
