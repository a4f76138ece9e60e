// Stand-in for the Shanyan one-key sign-in SDK (not served): one-key sign-in is unavailable here, so every call reports failure and the app offers its own login.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;

public class OneKeyLoginManager {
	/** The failure code reported for every request: the service is not available on this device. */
	public static final int UNAVAILABLE = 1023;
	private static final String UNAVAILABLE_RESULT = "{\"innerCode\":" + UNAVAILABLE + ",\"innerDesc\":\"one-key login is not available\"}";
	private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static OneKeyLoginManager getInstance() {
		return INSTANCE;
	}

	public void setDebug(boolean debug) {
	}

	public void init(Context context, String appId, final InitListener listener) {
		handler.post(() -> listener.getInitStatus(UNAVAILABLE, UNAVAILABLE_RESULT));
	}

	public void getPhoneInfo(final GetPhoneInfoListener listener) {
		handler.post(() -> listener.getPhoneInfoStatus(UNAVAILABLE, UNAVAILABLE_RESULT));
	}

	public void loginAuth(final OneKeyLoginListener listener) {
		handler.post(() -> listener.getOneKeyLoginStatus(UNAVAILABLE, UNAVAILABLE_RESULT));
	}
}
