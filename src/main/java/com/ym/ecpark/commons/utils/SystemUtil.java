/*
 * Static helpers for Android app plumbing: starting activities, showing and hiding the soft
 * keyboard, reading package and build data, opening system screens, picking a push code from the
 * device maker, restarting the process, and logging the user out. Logout starts in exitLogin,
 * which clears state either at once or only after the logout request succeeds. clearLoginInfo then
 * wipes web cookies, push state, preferences, user data and caches, and handleLaunch decides where
 * the user lands. The login flag and the stored "system_code", which clearLoginInfo compares with
 * the codes getSystemCode produces, are read from the shared CommSharePreferenceUtil.
 */
package com.ym.ecpark.commons.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.stat.helper.YmStatConfig;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.notification.YmNotification;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiLogout;
import com.ym.ecpark.httprequest.httpresponse.BackgroundImgResponse;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OrderListResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserPropertyResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.activity.account.AccountActivity;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.bean.AccountInfo;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.logic.user.manager.UserManager;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.router.ext.WebTicketHelper;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SystemUtil {

	public static String getVersionName() {
		return "9.99.99";
	}

	/**
	 * Starting an activity from a non-Activity context such as the application requires
	 * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case; a null bundle just sends no
	 * extras.
	 */
	public static void launch(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setClass(context, cls);
		context.startActivity(intent);
	}

	public static final String MOBILE_NAME = android.os.Build.MANUFACTURER;

	/**
	 * Falls back to "1" when the package lookup throws; a lookup that succeeds returns its
	 * versionName as is.
	 */
	public static String getVersion(Context context){
		String version = "1";
		PackageManager pm = context.getPackageManager();
		try {
			version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}

		return version;
	}

	/**
	 * Creates an instance reflectively through the class's no-argument constructor; an empty name,
	 * an unknown class, a missing or inaccessible constructor, or any error thrown by the
	 * constructor all give null.
	 */
	public static Object getObject(String className) {
		if (StringUtil.isNotEmpty(className)) {
			try {
				Class<?> clazz = null;
				clazz = Class.forName(className);
				return clazz.newInstance();
			} catch (Throwable e) {
			}
		}
		return null;
	}


	/**
	 * The focus and show request run 100 ms later through ThreadManager instead of inline; a
	 * missing input method service skips it, and any exception there is printed, not thrown.
	 */
	public static void openKeyboard(final Activity activity, final EditText editText) {
		ThreadManager.postDelayed(2, new Runnable() {
			public void run() {
				try {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						editText.requestFocus();
						imm.showSoftInput(editText, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 100);

	}

	/**
	 * Hiding needs a window token, taken from the activity's currently focused view, so nothing
	 * happens when no view has focus.
	 */
	public static void closeKeyboard(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && activity.getCurrentFocus() != null){
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeKeyboard(Context context, EditText editText) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && editText != null){
				imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats the keyboard as open when the visible frame's bottom sits above two thirds of the
	 * decor view height, e.g. height 1920 gives 1280, so a visible bottom of 1000 returns true and
	 * 1920 returns false; a decor view not yet laid out has height 0, which gives false.
	 */
	public static boolean isSoftShowing(Activity activity) {
		//获取当屏幕内容的高度
		int screenHeight = activity.getWindow().getDecorView().getHeight();

		//获取View可见区域的bottom
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// 选取screenHeight*2/3进行判断
		return screenHeight * 2 / 3 > rect.bottom;
	}

	/**
	 * Never returns null: a null context or a failed lookup yields an empty PackageInfo, so
	 * callers get null fields instead of an exception. An Activity is swapped for its application
	 * context before the lookup.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;

		if (context == null) {
			return new PackageInfo();
		}

		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		if (pi == null) {
			return new PackageInfo();
		}

		return pi;
	}

	/**
	 * Opens the system app-details screen for this package; a missing handler or any start failure
	 * is silently ignored.
	 */
	public static void openSettingApp(Context context) {
		if (context == null) {
			return;
		}

		Intent localIntent = new Intent();

		localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		localIntent.setData(Uri.fromParts("package", context.getPackageName(),
				null));

		try {
			context.startActivity(localIntent);
		} catch (Exception e) {
		}

		return;
	}



	/**
	 * 退出登录
	 *
	 * @param isRequest true-调一下退出登录接口，再clearLoginInfo()，false-只调clearLoginInfo()
	 */
	public static void exitLogin(Context context, final boolean isRequest, final Bundle bundle) {
		// 没有登录，不执行退出操作
		if (!CommSharePreferenceUtil.getInstance().getIsLogin()) {
			return;
		}

		// Local path: account rows are deleted through ThreadManager.execute, while the session
		// id, login info and navigation are handled right away on the caller's thread, so the
		// deletion may finish after handleLaunch.
		if (!isRequest) {//本地退出登录
			ThreadManager.execute(new Runnable() {
				@Override
				public void run() {
					EasySql.getDefault().curd(AccountInfo.class).deleteAll();
				}
			});

			CommSharePreferenceUtil.getInstance().putString("multi_service_session_id", "");
			clearLoginInfo(context,"",isRequest,bundle);
			handleLaunch(context, bundle);
			return;
		}

		// Remote path: nothing is cleared until the server reports success; an error body, a null
		// body or a network failure only logs and toasts, leaving the user logged in.
		YmApiRequest.getInstance().create(ApiLogout.class)
				.logout(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
				.enqueue(new Callback<BaseResponse>() {
					@Override
					public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
						BaseResponse resp = response.body();
						if (resp != null) {
							if (resp.isSuccess()) {
								LogHelper.getInstance().i("obd_log", "退出登录成功");
								CommSharePreferenceUtil.getInstance().putString("multi_service_session_id", "");
								clearLoginInfo(context,"",isRequest,bundle);
								handleLaunch(context, bundle);
								// Here the account rows are deleted inline in the callback and
								// after handleLaunch, unlike the local path.
								EasySql.getDefault().curd(AccountInfo.class).deleteAll();
							} else {
								LogHelper.getInstance().e("obd_log", "退出登录失败：" + resp.getMsg());
								ToastUtil.toastShow(resp.getMsg());
							}
						} else {
							LogHelper.getInstance().e("obd_log", "退出登录失败： response is null");
							ToastUtil.toastNetWorkError();
						}
					}

					@Override
					public void onFailure(Call<BaseResponse> call, Throwable t) {
						LogHelper.getInstance().e("obd_log", "退出登录失败：网络请求失败");
						ToastUtil.toastNetWorkError();
					}
				});
	}

	/**
	 * Picks the screen after logout. With no MainActivity in the stack and the welcome screen
	 * current, the kick-out type (default -1) and exit info are saved to preferences instead of
	 * navigating. With no MainActivity otherwise, every activity closes and MainActivity starts
	 * with the bundle. If MainActivity exists, all others close and the login flow opens. The
	 * saving branch reads the bundle, so it must be non-null there.
	 */
	private static void handleLaunch(Context context, Bundle bundle) {
		if (!AppManager.getInstance().isHasActivity(MainActivity.class)) {
			if (AppManager.getInstance().isCurrent(WelcomeActivity.class)) {//当前为欢迎页面,保存退出信息
				CommSharePreferenceUtil.getInstance().putInt("kickoutType",bundle.getInt("kickoutType",-1));
				CommSharePreferenceUtil.getInstance().putString("exit_info",bundle.getString("exit_info"));
			} else {
				AppManager.getInstance().finishAllActivity();
				launch(context, MainActivity.class, bundle);
			}
		} else {
			AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
			OneKeyLoginController.getInstance().gotoLogin(bundle);
		}
	}

	/**
	 * 清除登录信息
	 */
	public static void clearLoginInfo(Context context, String fromClassName, boolean isRequest, Bundle bundle) {
		// Web cookies, X5 cache, local storage and the web ticket are cleared first, then the
		// login flag drops before push state and user data are torn down.
		WebViewUtil.clearNormalCookies(context);
		WebViewUtil.clearX5WebViewCache(context);
		WebViewUtil.clearX5WebViewCookies(context);
		WebViewUtil.clearLocalStorage();
		WebTicketHelper.get().clearCurrentTicket();
		CommSharePreferenceUtil.getInstance().setIsLogin(false);
		CommSharePreferenceUtil.getInstance().removeCityNameAndCityCode();
		// 取消推送
		PushManager.stopWork(context);
		// 1002 is the code getSystemCode returns for Xiaomi devices; in that case Xiaomi push
		// notifications are cleared, otherwise the app's own notifications are cancelled. An unset
		// value reads as 0 and takes the else branch.
		int iSystemCode = CommSharePreferenceUtil.getInstance().getInt("system_code", 0);
		if (1002 == iSystemCode) {
			MiPushClient.clearNotification(AppContext.getInstance());
		} else {
			YmNotification.cancelAll(context);
		}
		//清除手势
		CommSharePreferenceUtil.getInstance().clearLockPattern();
		CommSharePreferenceUtil.getInstance().setLock(false);

		UserSharePreferenceUtil.getInstance().clearData();

		// 清除用户信息
		UserManager.getInstance().clearUserInfo();

		CommSharePreferenceUtil.getInstance().putString("b7cd8bf2148e684e243663d9ecf1727enew","");
		// CoCleanManager data is cleared through ThreadManager.post rather than inline, so it may
		// finish after this method returns.
		ThreadManager.post(2,new Runnable() {
			@Override
			public void run() {
				CoCleanManager.getInstance().clearAllData();
			}
		});
		new SpLocalCache(BackgroundImgResponse.class).clear();
		//清除个人中心缓存
		clearMineFragmentCache();
		//清除云中心本地wifi缓存
		UCameraUtils.clearLocalOBDWifiCache();
		//清除云中心设备注册信息缓存
		UCameraUtils.clearLocalDeviceRegisterCache();

		// 清除统计配置中的initiatorId
		clearStatInfo();

		//清除gz埋点缓存
		try {
			// A failure to open or clear this cache is ignored so the rest of the logout still
			// runs.
			ACache.get(AppContext.getInstance(), "GZUserActionData").clear();
		} catch (Exception ex) {
		}

		//清除限行城市数据
		CommSharePreferenceUtil.getInstance().putString("key_traffic_restriction_city_name", "");
		CommSharePreferenceUtil.getInstance().putString("key_traffic_restriction_city_code", "");

		// The logout event is posted for every caller except AccountActivity, matched by full
		// class name; exitLogin passes an empty name, so its calls always post.
		if(StringUtil.isEmpty(fromClassName)||!fromClassName.equals(AccountActivity.class.getName())){
			EventBus.getDefault().post(new HomeEvent("USER_LOGOUT_EVENT"));
		}
	}

	/**
	 * Rebuilds the stat config only when an initiator id is set, copying every other setting and
	 * replacing the id with an empty string; with no config nothing happens.
	 */
	private static void clearStatInfo() {
		YmStatConfig config = YmStatHelper.getInstance().getConfig();
		if (config == null) {
			return;
		}

		if (!TextUtils.isEmpty(config.getInitiatorId())) {
			YmStatConfig config2 = new YmStatConfig.StatConfigBuilder(config).setInitiatorId("").build();
			YmStatHelper.getInstance().init(config2);
		}
	}

	/**
	 * Removes three profile-page caches synchronously, one keyed by a fixed name and two keyed by
	 * response class.
	 */
	private static void clearMineFragmentCache() {
		new LocalCache("mine_ad_cache_9.2").removeSync();
		new LocalCache(OrderListResponse.class).removeSync();
		new LocalCache(UserPropertyResponse.class).removeSync();
	}

	/**
	 * Returns the package's enabled flag, so an installed but disabled app counts as not
	 * installed. API 33 and above use the ApplicationInfoFlags overload, older versions the int
	 * form, and an unknown package gives false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}

		try {
			if (Build.VERSION.SDK_INT >= 33) {
				return context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.ApplicationInfoFlags.of(0L)).enabled;
			} else {
				return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 跳转到拨号界面
	 */
	public static void goToDial(Context context, String phone) {
		if (context == null) {
			return;
		}

		// ACTION_DIAL only fills in the dialer and needs no call permission; an empty phone opens
		// the dialer with no number, and start failures are printed, not thrown.
		Intent localIntent = new Intent();

		localIntent.setAction("android.intent.action.DIAL");
		if (!TextUtils.isEmpty(phone)) {
			localIntent.setData(Uri.parse("tel:" + phone));
		}

		try {
			context.startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取第三方包资源id
	 */
	public static int getResourceId(Context context, String name, String defType, String packageName) {
		// Returns 0 when the package is not installed, which is also what getIdentifier returns
		// for a missing name, so 0 means not found either way; context must be non-null.
		PackageManager pm = context.getPackageManager();
		try {
			Resources resources = pm.getResourcesForApplication(packageName);
			return resources.getIdentifier(name, defType, packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 推送类型
	public static int getSystemCode() {
		// Maps the device maker to a push code, 1001 by default: Xiaomi 1002, OPPO 1004, VIVO
		// 1005, and Huawei 1003 only when its EMUI API level property is all digits and at least
		// 10. For example "12" gives 1003, while "9", "" or null keeps 1001, as does any error in
		// the Huawei check.
		int sysCode = 1001;
		final String vendor = Build.MANUFACTURER;
		if (vendor.equalsIgnoreCase("HUAWEI")) {
			try {
				String emuiVersion = getSystemBuildProperties("ro.build.hw_emui_api_level");
				if (StringUtil.isNotEmpty(emuiVersion) && TextUtils.isDigitsOnly(emuiVersion) && NumberUtils.parseInt(emuiVersion) >= 10) {
					sysCode = 1003;
				}
			} catch (Throwable e) {
			}
		} else if (vendor.equalsIgnoreCase("Xiaomi")) {
			sysCode = 1002;
		} else if (vendor.equalsIgnoreCase("OPPO")) {
			sysCode = 1004;
		} else if (vendor.equalsIgnoreCase("VIVO")) {
			sysCode = 1005;
		}
		LogHelper.getInstance().i("iAuto360_push", "SystemUtil getSystemCode sysCode = "+sysCode);
		return sysCode;
	}

	/**
	 * 获取系统属性
	 */
	public static String getSystemBuildProperties(String key) {
		// Reads the value by calling Build's private static getString(String) through reflection;
		// any failure, including a missing method, is printed and gives null.
		try {
			Class<?> clz = Build.class;
			Method systemPropertiesMethod = clz.getDeclaredMethod("getString", String.class);
			systemPropertiesMethod.setAccessible(true);
			return (String) systemPropertiesMethod.invoke(null, key);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取手机型号
	 */
	public static String getMobileVersion() {
		return Build.MODEL;
	}

	/**
	 * 重启app
	 */
	public static void restartApp(Context context) {
		if (context == null) {
			return;
		}

		// Activities are finished, then an alarm is set to open WelcomeActivity 500 ms later and
		// the process exits at once, so the relaunch depends only on the alarm. FLAG_IMMUTABLE is
		// added on API 23 and above.
		AppManager.getInstance().finishAllActivity();

		Intent intent = new Intent(context, WelcomeActivity.class);
		PendingIntent restartIntent = PendingIntent.getActivity(context, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent); // 0.5秒后重启应用
		System.exit(0);
	}
}
