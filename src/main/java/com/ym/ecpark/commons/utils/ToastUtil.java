/*
 * Shows short toasts from any thread, keeping one shared Toast so each new message cancels the
 * previous one instead of queueing behind it. Off the main thread the show is handed to
 * ThreadManager.post; on it, the toast shows inline. While the "is_show_kick_out_dialog"
 * preference is true, toastNetWorkError and both toastShow overloads show nothing.
 */
package com.ym.ecpark.commons.utils;

import android.widget.Toast;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.view.ToastCompat;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.ThreadManager;

public abstract class ToastUtil {
	private static Toast mToast;

	/**
	 * Does not check the kick-out flag, so this message shows even while that dialog is up.
	 */
	public static void toastSystemError() {
		if (!ThreadManager.isMainThread()) {
			ThreadManager.post(2,new Runnable() {
				@Override
				public void run() {
					toastRealShow(AppContext.getInstance().getResources().getString(R.string.toast_network_error));
				}
			});
		} else {
			toastRealShow(AppContext.getInstance().getResources().getString(R.string.toast_network_error));
		}
	}

	public static void toastNetWorkError() {
		if(CommSharePreferenceUtil.getInstance().getBoolean("is_show_kick_out_dialog")){
			return;
		}
		if (!ThreadManager.isMainThread()) {
			ThreadManager.post(2,new Runnable() {
				@Override
				public void run() {
					toastRealShow(AppContext.getInstance().getResources().getString(R.string
							.toast_network_request_error));
				}
			});
		} else {
			toastRealShow(AppContext.getInstance().getResources().getString(R.string
					.toast_network_request_error));
		}
	}

	public static void toastShow(final String msg) {
		if(CommSharePreferenceUtil.getInstance().getBoolean("is_show_kick_out_dialog")){
			return;
		}
		// Null or empty text shows nothing in either branch.
		if (!ThreadManager.isMainThread()) {
			ThreadManager.post(2,new Runnable() {
				@Override
				public void run() {
					if(StringUtil.isNotEmpty(msg)){
						toastRealShow(msg);
					}
				}
			});
		} else {
			if (StringUtil.isNotEmpty(msg)) {
				toastRealShow(msg);
			}
		}

	}

	public static void toastShow(final int msg) {
		if(CommSharePreferenceUtil.getInstance().getBoolean("is_show_kick_out_dialog")){
			return;
		}
		if (!ThreadManager.isMainThread()) {
			ThreadManager.post(2,new Runnable() {
				@Override
				public void run() {
					// Ids of zero or below are ignored.
					if(msg>0){
						toastRealShow(msg);
					}
				}
			});
		} else {
			if (msg > 0) {
				toastRealShow(msg);
			}
		}
	}

	/**
	 * Cancelling the held toast before making the next keeps only the latest message on screen;
	 * any failure in creating or showing is printed, not thrown.
	 */
	private static void toastRealShow(String msg) {
		try {
			if (mToast != null) {
				mToast.cancel();
			}

			mToast = ToastCompat.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT);
			mToast.show();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private static void toastRealShow(int msg) {
		try {
			if (mToast != null) {
				mToast.cancel();
			}

			mToast = ToastCompat.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT);
			mToast.show();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
