/*
 * Static helpers for the device screens. PM2.5 values map to a status level and its text.
 * Navigation picks the connect page or the main page from login and binding state. isSameDevice
 * compares two devices by the address of their shared connection mode. Main-page starts go through
 * a main-thread Handler, so they run delayed and on the UI thread.
 */
package com.ym.ecpark.obd.coclean.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.coclean.CoCleanConnectActivity;
import com.ym.ecpark.obd.activity.coclean.CoCleanMainActivity;
import com.ym.ecpark.obd.bean.CoCleanDeviceInfo;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.coclean.ConnectMode;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.List;

public abstract class CoCleanUtil {

	/**
	 * Bound to the main Looper, so posted Runnables run on the UI thread whatever thread calls in.
	 */
	private static Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * 根据污染值获取状态信息
	 * 
	 * @param context
	 *            上下文
	 * @param pm25
	 *            污染值
	 * @return
	 */
	public static String getPm25StatusMessage(Context context, int pm25) {
		// A null context gives null rather than a message; levels 1 to 3 have their own strings,
		// and any other level falls through to heavy pollution.
		if (context == null) {
			return null;
		}
		int status = getPm25Status(pm25);
		if (status == 1) {
			return context.getString(R.string.pm25_status_excellent);
		} else if (status == 2) {
			return context.getString(R.string.pm25_status_good);
		} else if (status == 3) {
			return context.getString(R.string.pm25_status_polluted);
		}
		return context.getString(R.string.pm25_status_heavy_pollution);
	}

	/**
	 * 启动车洁士页面：已绑定设备进入主页，否则进入连接页
	 * 
	 * @param context
	 *            上下文
	 */
	public static void startCoCleanActivity(final Context context) {
		if (context == null) {
			return;
		}

		// Recorded before the login check, so every call with a context is counted, logged in or
		// not.
		StatManager.getInstance().addCommonEvent("UClean_Active");

		// 判断用户是否已登入
		boolean isLogin = CommSharePreferenceUtil.getInstance().getIsLogin();

		if (isLogin) {
			// 已登入，再判断用户是否已经绑定车洁士设备
			CoCleanManager.getInstance().getAllBindingDevice(new CallBack<List<CoCleanDeviceInfo>>() {
				@Override
				public void callBack(List<CoCleanDeviceInfo> data) {
					// Runs when getAllBindingDevice answers; null and an empty list both mean no
					// bound device and open the connect page.
					if (data == null || data.isEmpty()) {
						// 用户未绑定任何车洁士设备
						Intent intent = new Intent(context, CoCleanConnectActivity.class);
						// NEW_TASK lets a context that is not an Activity, such as the application
						// context, start an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						// 跳转车洁士主页
						startCoCleanMainActivity(context);
					}
				}
			});
		} else {
			// 未登入，请先登入
			OneKeyLoginController.getInstance().gotoLogin(null);
			// 清除登入时的设备信息
			CoCleanManager.getInstance().clearAllData();
		}
	}

	/**
	 * 启动车洁士主页
	 * 
	 * @param context
	 */
	public static void startCoCleanMainActivity(final Context context) {
		// Same as passing false, so no status-check extra is added.
		startCoCleanMainActivity(context, false);
	}

	/**
	 * 启动车洁士主页
	 * 
	 * @param context
	 */
	public static void startCoCleanMainActivity(final Context context, final boolean needCheckWifiStatus) {
		if (context == null) {
			return;
		}

		// 关闭之前可能存在的实例
		AppManager.getInstance().finishActivity(CoCleanMainActivity.class);

		// The old main page is asked to finish first, and the new one is launched 100 ms later on
		// the main thread.
		sHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 启动车洁士主页
				Intent intent = new Intent(context, CoCleanMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The extra is added only when true; otherwise the main page finds it absent
				// rather than false.
				if (needCheckWifiStatus) {
					intent.putExtra("need_check_status", needCheckWifiStatus);
				}
				context.startActivity(intent);
			}
		}, 100);

	}

	/**
	 * 判断两个设备是否为同一设备
	 * 
	 * @param deviceInfo
	 * @param deviceInfo2
	 * @return
	 */
	public static boolean isSameDevice(CoCleanDeviceInfo deviceInfo, CoCleanDeviceInfo deviceInfo2) {
		// Null on either side means not the same device, and so do different connection modes.
		if (deviceInfo == null || deviceInfo2 == null) {
			return false;
		}
		// 1、判断连接模式是否相同
		if (deviceInfo.getConnectMode() != deviceInfo2.getConnectMode()) {
			return false;
		}
		ConnectMode mode = deviceInfo.getConnectMode();
		// 连接模式相同，再根据连接模式再判断
		if (mode == ConnectMode.BlueTooth) {
			// 使用蓝牙连接
			if (!TextUtils.isEmpty(deviceInfo.getBleMac()) && !TextUtils.isEmpty(deviceInfo2.getBleMac())) {
				if (deviceInfo.getBleMac().equals(deviceInfo2.getBleMac())) {
					// 蓝牙地址相同
					return true;
				}
			}
		} else if (mode == ConnectMode.WIFI) {
			// 使用WIFI连接
			if (!TextUtils.isEmpty(deviceInfo.getWifiMac()) && !TextUtils.isEmpty(deviceInfo2.getWifiMac())) {
				if (deviceInfo.getWifiMac().equals(deviceInfo2.getWifiMac())) {
					// WIFI地址相同
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取Pm25状态
	 * 
	 * @param pm25
	 *            污染值
	 * @return
	 */
	public static int getPm25Status(int pm25) {
		// Upper bounds are inclusive: 75 gives 1, 76 and 150 give 2, 200 gives 3 and 251 gives 4;
		// negative values give 1.
		if (pm25 <= 75) {
			// 优秀
			return 1;
		} else if (pm25 <= 150) {
			// 良好
			return 2;
		} else if (pm25 <= 250) {
			return 3;
		}
		return 4;
	}

}
