/*
 * Runs the app's launch sequence: it shows a waiting dialog, requests permissions, sets up the
 * thread pool, server configuration and SDKs, then opens the next screen. Once permissions pass,
 * resumeLaunch starts a background thread that waits on initPending before running initInner and
 * finishInit. startWaitInit sets up the pool and configuration, posts startInitTasks to
 * SdkManager's handler, and starts a VRunnable that polls every 40 ms. That poll ends when every
 * InitState is done and initInner has set VApplication.paused. onInitFinished then picks the next
 * activity. The static launched flag keeps a second SplashActivity from running the sequence while
 * one is alive.
 */
package com.bririrex.app.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.cam.ami_app.R;
import com.mob.MobSDK;
import com.mob.tools.log.MobUncaughtExceptionHandler;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.SdkStub;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.bz.resmgr.theme.ThemeResourceManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.misc.ServerConfig;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.service.DatabaseService;
import com.bririrex.app.ui.service.UiProcessLiveBroadcast;
import com.bririrex.app.ui.util.CacheHolder;
import com.bririrex.app.ui.util.ErrCodeStrings;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ShareUtils2;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.weaktool.AlarmNavigator;
import com.bririrex.app.ui.video.VideoOperateMgr;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 启动界面
 */
public class SplashActivity extends AbsDftActivity {

	private static final String TAG = "SplashActivity";

	// SVR_USER_FORCE_BIND_PHONE 消息号
	private static final int MSG_SVR_USER_FORCE_BIND_PHONE = 655620;
	
	/**
	 * Shared by every instance: set by the first instance to get past onCreate, and cleared in
	 * onDestroy only by that same instance.
	 */
	private static boolean launched;
	/**
	 * True only in the instance that set launched, so an instance that quits early in onCreate
	 * does not clear the flag held by the running one.
	 */
	private boolean ownsLaunch;

	// 判断是否从推送消息进入
	private boolean fromPushMsg;
	private long startTime;
	private WaitingDialog waitDialog;
	/**
	 * True when the launch came with extra_start_from_flag == 1 or a data URI with a positive
	 * numeric id. onInitFinished then only finishes, without opening another screen.
	 */
	private boolean startFromFlag = false;
	private AccountService userManager;
	private BroadcastReceiver receiver;

	/**
	 * The background thread from startInitThread spins on this until resumeLaunch clears it, after
	 * startWaitInit has switched the handler and set up the thread pool.
	 */
	private boolean initPending = true;

	/**
	 * Set once a navigation call has finished the activity. Later onInitFinished calls return at
	 * once, and onWaitDone checks it too.
	 */
	private boolean callFinished = false;

	private Uri launchUri;

	private ThemeResourceManager resourceManager;
	/**
	 * Built on the handler thread by startInitTasks and read by the polling VRunnable. A null
	 * value means the tasks are not posted yet, so the poll keeps waiting.
	 */
	private List<InitState> initTasks;

	/**
	 * Registered in initInner unless SdkConfig.skipPhoneBind is set. When the force-bind message
	 * arrives and the current user's temporary contact is empty, it calls verifyPhone.
	 */
	private MsgArrivalListener bindPhoneListener = new MsgArrivalListener() {
		@Override
		public boolean msgArrival(int msgId, Object obj1) {
			if (msgId == MSG_SVR_USER_FORCE_BIND_PHONE) {
				VLog.v(TAG, "msgArrival SVR_USER_FORCE_BIND_PHONE");
				if (userManager != null && !SdkConfig.skipPhoneBind) {
					User curUser = userManager.getCurrentUser();
					if (curUser != null) {
						if (StringUtils.isEmpty(curUser.getTemporaryContact())) {
							VLog.v(TAG, "verifyPhone");

							verifyPhone();
						}
					}
				}
			}
			return false;
		}
	};
	/**
	 * Requested together at startup. Only storagePermissions decides whether launch may go on, so
	 * a denied location permission does not block it.
	 */
	private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Called each time permissions are confirmed. The launch work starts only while initPending is
	 * still true, and clearing it at the end lets the waiting init thread go on.
	 */
	private void resumeLaunch() {
		prepareLaunch();

		// The thread is started here but does nothing until initPending becomes false below.
		startInitThread();
		if (!initPending) {
			return;
		}
		VLog.v(TAG, "APP 启动耗时---onResume ：" + (System.currentTimeMillis() - startTime));
		startWaitInit();
		initPending = false;
	}

	/**
	 * The dialog cannot be dismissed by cancel. Confirm resets permissionsGranted and asks again
	 * through checkAndRequestPermissions. The other path, via the result callback, finishes the
	 * activity.
	 */
	private void showPermissionDialog(String msg) {
		final TwoButtonDialog dialog = DialogFactory.createMessageDialog(this, msg);
		dialog.cancelable = false;
		dialog.setConfirmText(getString(R.string.request_permissions_result_too));
		dialog.setCancelText(getString(R.string.out_app_pemissions));
		dialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				permissionsGranted = true;
				checkAndRequestPermissions();
			}
		});
		dialog.setResultCallback(new ResultCallback() {
			@Override
			public Object onResult(Object param) {
				dialog.dismiss();
				finish();
				return null;
			}
		});
		dialog.show();
	}

	private boolean permissionsGranted = true;

	/**
	 * Makes permissionsGranted false when a storage permission comes back with a non-zero result
	 * (anything but granted). Once it is false, later results are ignored until the dialog resets
	 * it.
	 */
	private void checkPermissionResult(String permission, int result) {
		if (!permissionsGranted)
			return;
		for (String s : storagePermissions) {
			if (s.equals(permission) && result != 0) {
				permissionsGranted = false;
				break;
			}
		}
	}

	private void prepareLaunch() {

	}

	private void startInitThread() {
		new Thread() {
			public void run() {
				// Polls every 40 ms. initInner must not run before startWaitInit has pointed
				// SdkManager's handler at the main handler and set up VThreadPool.
				while (initPending) {
					TimeUtils.sleep(40);
				}
				VLog.v(TAG, "APP 启动耗时---initInner start  ：" + (System.currentTimeMillis() - startTime));
				initInner();
				VLog.v(TAG, "APP 启动耗时---initInner end  ：" + (System.currentTimeMillis() - startTime));

				finishInit();

			}
		}.start();
	}

	/**
	 * Each task posts its work to SdkManager's handler and returns an InitState at once. The
	 * VRunnable in startWaitInit waits until all three report done.
	 */
	private void startInitTasks() {
		initTasks = new ArrayList<>();
		initTasks.add(initBase());
		initTasks.add(initBundleData());
		initTasks.add(initThirdSdk());
	}

	private InitState initBundleData() {
		final long start = System.currentTimeMillis();
		VLog.v(TAG, "initBundleData start = " + start);
		final InitState state = new InitState();
		SdkManager.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Intent newIntent = getIntent();
					// Example: an extra of 1 sets the flag. If a data URI is present, the id check
					// below overrides it.
					int startFrom = newIntent.getIntExtra("extra_start_from_flag", 0);
					startFromFlag = (startFrom == 1);
					launchUri = getIntent().getData();
					if (null != launchUri) {
						long vid = 0;
						String id = launchUri.getQueryParameter("id");
						// Example: id=42 gives vid 42, so startFromFlag becomes true. id=abc or a
						// missing id leaves vid at 0, so it becomes false. A digit string too long
						// for a long throws and is caught below, leaving the value from the extra.
						if (!StringUtils.isEmpty(id) && StringUtils.isNumbers(id)) {
							vid = Long.parseLong(id);
						}
						String webLink = "http://app.brand.example/d/res/" + vid;
						startFromFlag = false;
						if (vid > 0) {
							startFromFlag = true;
						}
						VLog.v(TAG, "detail webLink : " + webLink);
					}
				} catch (Exception e) {
					// 解析启动参数失败时忽略
				} finally {
					// Set in finally so that a parsing failure still lets the startup wait finish.
					state.done = true;
					VLog.v(TAG, "initBundleData cost = " + (System.currentTimeMillis() - start));
				}
			}
		});
		return state;
	}

	/**
	 * Copies keys, cloud-storage settings and server base URLs from string resources into
	 * ServerConfig. The abroad flags count as true only when the resource is exactly "true".
	 */
	private void initSdkConfig() {
		ServerConfig.setAppCredentials(getString(R.string.vyou_baidu_map_key),
				getString(R.string.vyou_baidu_trans_app_id),
				getString(R.string.vyou_baidu_trans_secret)
		);
		ServerConfig.setIdentityConfig(getString(R.string.vyou_amazon_s3_cognito_pool_id),
				getString(R.string.vyou_amazon_s3_upload_pre_path),
				getString(R.string.vyou_amazon_s3_bucket_names),
				getString(R.string.vyou_amazon_s3_region)
		);
		ServerConfig.setAppCode(
				getString(R.string.vyou_qq_cloud_app_id)
		);
		ServerConfig.setVideoUrls(
				getString(R.string.vyou_qiniu_cloud_down_pre_video),
				getString(R.string.vyou_qiniu_cloud_down_pre_other)
		);
		ServerConfig.setUpdateUrls(
				getString(R.string.vyou_server_update_pre_release),
				getString(R.string.vyou_server_update_pre_beta)
		);
		ServerConfig.setServerUrls(
				getString(R.string.vyou_server_api_pre_release_http),
				getString(R.string.vyou_server_api_pre_release_https),
				getString(R.string.vyou_server_api_share_release_https),
				getString(R.string.vyou_server_api_shopping_release_http),
				"true".equals(getString(R.string.vyou_server_api_pre_release_abroad)),
				getString(R.string.vyou_server_api_pre_beta_http),
				getString(R.string.vyou_server_api_pre_beta_https),
				"true".equals(getString(R.string.vyou_server_api_pre_beta_abroad))
		);
	}

	/**
	 * With SdkConfig.debugMode on, a duplicate message id makes run return before done is set. The
	 * startup wait then keeps polling and the splash never moves on.
	 */
	private InitState initBase() {
		final long start = System.currentTimeMillis();
		VLog.v(TAG, "initBase start : " + start);
		final InitState state = new InitState();
		SdkManager.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
                DatabaseService.init(SplashActivity.this);
                ToastUtils.showBlank();
                // 卡顿检测器
                if (AlarmNavigator.debugMode) {
                	VApplication.getInstance().startFluencyChecker();
                }
                if (SdkConfig.debugMode && !checkGlobalMsgIds()) {
                    return;
                }
                state.done = true;
                VLog.v(TAG, "initBase cost : " + (System.currentTimeMillis() - start));
			}
		});
		return state;
	}

	private InitState initThirdSdk() {
		final long start = System.currentTimeMillis();
		VLog.v(TAG, "initThirdSDK start = " + start);
		final InitState state = new InitState();
		SdkManager.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				// On DDPai car devices both SDK inits are skipped, but the task is still marked
				// done.
				if (DeviceFeatures.isNotDDPaiCar()) {
					long start = System.currentTimeMillis();
					initBaiduSdk();
					VLog.v(TAG, "initBaiduSDK cost = " + (System.currentTimeMillis() - start));

					start = System.currentTimeMillis();
					initShareSdk();
					VLog.v(TAG, "initShareSDK cost = " + (System.currentTimeMillis() - start));

				}
				state.done = true;
				// This start is the outer one taken when the task was created, so the figure
				// includes the time spent in the handler queue.
				VLog.v(TAG, "initThirdSDK cost = " + (System.currentTimeMillis() - start));
			}
		});
		return state;
	}

    private void initBaiduSdk() {
    }

	private void initShareSdk() {
		long start =  System.currentTimeMillis();
		// The Mob uncaught-exception handler and its logging are turned off before MobSDK.init.
		MobUncaughtExceptionHandler.disable();
		MobUncaughtExceptionHandler.closeLog();
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// KEY and SKEY come from the application's manifest meta-data. A missing package is
			// logged and ShareUtils2 is still set up.
			String KEY = info.metaData.getString("KEY");
			String SKEY = info.metaData.getString("SKEY");
			MobSDK.init(SdkManager.getInstance().context, KEY, SKEY);
		} catch (PackageManager.NameNotFoundException e) {
			VLog.e(TAG, "init sms sdk failed.", e);
		}
		VLog.v(TAG, "MobSDK.init cost = " + (System.currentTimeMillis() - start));

		start =  System.currentTimeMillis();
		ShareUtils2.getInstance().init(SdkManager.getInstance().context);
		VLog.v(TAG, "ShareUtils.init cost = " + (System.currentTimeMillis() - start));
	}

	private void onInitDone() {
		
	}

    /**
     * 检查全局消息号是否有重复定义，出现重复时提示并返回 false
     */
    private boolean checkGlobalMsgIds() {
        boolean result = true;
        final HashSet<Integer> common = new HashSet<Integer>();
        final Field[] fields;
        // If the fields cannot be read, the check counts as passed.
        try {
            fields = SdkStub.class.getFields();
        } catch (Exception e) {
            VLog.e(TAG, e);
            return true;
        }
        String msg;
        for(Field field : fields) {
            boolean added;
            try {
                // HashSet.add returns false for a value already seen, which marks a duplicate. A
                // field that getInt cannot read stops the scan and returns the result so far.
                added = common.add(field.getInt(null));
            } catch (Exception e) {
                VLog.e(TAG, e);
                return result;
            }
            if(!added) {
                try {
                    // The scan keeps going after a duplicate, so every clashing field gets its own
                    // toast and log line, with the value in hex.
                    msg = "GlobalMsgID." + field.getName() + " = " + Integer.toHexString(field.getInt(null))
                            + " 重复定义，请修改";
                    ToastUtils.showLong(msg);
                    VLog.e(TAG, msg);
                    result = false;
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * 根据 CPU 核数初始化线程池
     */
    private void initThreadPool() {
		int cpuNum = PhoneAbilityManager.getCpuCount();
		// Core size is three threads per CPU, clamped to 12–20. The queue is CPU/3 rounded,
		// clamped to 1–4. Example: 4 CPUs give 12 core and a queue of 1 (4/3≈1.33). 8 CPUs give
		// 24, clamped to 20 core, and a queue of 3 (8/3≈2.67).
		int corePoolSize = Math.round(cpuNum * 3) ;
		int waitQueueSize = Math.round(cpuNum / 3f);
		int maximumPoolSize = 45;
		//空闲状态线程保留数
		if(corePoolSize < 12){
			corePoolSize = 12;
		}
		else if (corePoolSize > 20) {
			corePoolSize = 20;
		}
		//线程排队等待数
		if(waitQueueSize < 1){
			waitQueueSize = 1;
		}
		else if (waitQueueSize > 4) {
			waitQueueSize = 4;
		}
		VThreadPool.init(corePoolSize, maximumPoolSize, waitQueueSize);
		VLog.setExecutor(VThreadPool.getInstance().getThreadPool());
		if (SdkConfig.debugMode) {
			VLog.e(TAG, "cpuNum:" + cpuNum + " corePoolSize:" + corePoolSize + " maximumPoolSize:" + maximumPoolSize + " waitQueueSize:" + waitQueueSize);
			// In debug mode, a toast reports a pool whose sizes differ from the values just passed
			// to init.
			if (VThreadPool.getInstance().getThreadPool().getCorePoolSize() != corePoolSize || VThreadPool.getInstance().getThreadPool().getMaximumPoolSize() != maximumPoolSize) {
				ToastUtils.showLong("VThreadPool init failed.");
			}
		}
	}

	private void startWaitInit() {
		// This must come first, since the three init tasks and the end-of-wait callback all post
		// to this handler.
		SdkManager.getInstance().handler = VApplication.getInstance().mainHandler;
		initThreadPool();
		initSdkConfig();
		SdkManager.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				SplashActivity.this.startInitTasks();
			}
		});
		VRunnable obj = new VRunnable("splash_initInner") {
			private void waitInit() {
				boolean done = false;
				while (!done) {
					// paused is set true only at the end of initInner, so this also waits for the
					// background init thread, not just the three tasks.
					if (initTasks != null && VApplication.getInstance().paused) {
						boolean allDone = true;
						for (InitState initState : initTasks) {
							if (!initState.done) {
								allDone = false;
								break;
							}
						}
						if (allDone) {
							done = true;
							continue;
						}
					}
					TimeUtils.sleep(40);
				}
			}

			@Override
			public void vrun() {
				VLog.v(TAG, "APP 启动耗时---waitInitOk start：" + (System.currentTimeMillis() - startTime));
				waitInit();
				VLog.v(TAG, "APP 启动耗时---waitInitOk end：" + (System.currentTimeMillis() - startTime));
			}

			protected void onWaitDone() {
				// Skips navigation only when all three hold: finishing, launched already cleared
				// in onDestroy, and a navigation call already made.
				if (isFinishing() && !launched && callFinished) {
					return;
				}
				onInitFinished();
			}

			@Override
			protected void onEnd() {
				super.onEnd();
				// onEnd runs off the main thread, so the result is posted back to the handler
				// before any activity is started.
				SdkManager.getInstance().handler.post(new Runnable() {
					@Override
					public void run() {
						onWaitDone();
					}
				});
			}
		};
		obj.start();
	}

	private void onInitFinished() {
		VLog.v(TAG, "splash onresume init done...isCallFinish:" + callFinished);
		String lastVersionTag = (String) PreferenceHelper.getValue("app_last_version_tagstring",
				"v1.0.0.1");
		// The version tag is read before this guard, and a repeat call returns after reading it.
		if (callFinished) {
			return;
		}
		VApplication.getInstance().enabled = false;
		// Example: a push launch with AlarmNavigator.collisionDetail set opens
		// JACAlarmDetailActivity in a new task. Without it, the main screen opens. When
		// startFromFlag is set, the splash just closes.
		if(!startFromFlag){
			if (fromPushMsg && AlarmNavigator.collisionDetail != null) {
				Intent nextIntent = new Intent(SplashActivity.this, JACAlarmDetailActivity.class);
				nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				nextIntent.putExtra("jac_alarm_detail", AlarmNavigator.collisionDetail);
				startActivity(nextIntent);
				SplashActivity.this.finish();
				callFinished = true;
			} else {
				jumpIntoMainHome();
			}
		}else{
			SplashActivity.this.finish();
			callFinished = true;
		}
		// When SyncConfig.needReboot is set, the process-live broadcast and the background sync
		// service are started as well.
		if(SyncConfig.needReboot) {
			UiProcessLiveBroadcast.startProcessLiveBroadcast();
			Intent i = new Intent(this, BgProcessService.class);
			startService(i);
		}
		if(waitDialog != null){
			waitDialog.dismiss();
		}
	}

	/**
	 * Only SdkConfig.appPackageName or the demo package name passes. Any other package gets a
	 * toast.
	 */
	private boolean isPackageValid() {
		String packageName = SdkManager.getInstance().context.getPackageName();
		VLog.v(TAG, "packageName:" + packageName);
		if (!SdkConfig.appPackageName.equals(packageName) && !"android.demo.com.myandroid".equals(packageName) ) {
			ToastUtils.showLong("APP不能使用SDK");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * When the package check fails, this returns without finishing, and callFinished stays false.
	 */
	private void jumpIntoMainHome() {
		if (!isPackageValid()) {
			return;
		}
		Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        // 进入首页附加标记，是否需要查询广告数据.
        mainIntent.putExtra("is_need_query_ad", true);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		SplashActivity.this.startActivity(mainIntent);
		SplashActivity.this.finish();
		callFinished = true;
		VLog.v(TAG, "APP 启动耗时---jumpIntoMainHome ：" + (System.currentTimeMillis() - startTime));
	}

	/**
	 * Runs on the background thread from startInitThread. The version name falls back to the
	 * app_ver string resource if the package lookup fails.
	 */
	private synchronized void initInner() {
		String appVerName = SplashActivity.this.getResources().getString(R.string.app_ver);
		try {
			appVerName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		SdkManager.getInstance().processName = appVerName;
		SdkManager.getInstance().initAll();
		// Writes the ability reporter's current state back into it.
		SdkManager.getInstance().phoneAbilityManager.abilityReporter.setState(SdkManager.getInstance().phoneAbilityManager.abilityReporter.getState());
		VideoOperateMgr.initCdnClient();
		CacheHolder.init();
		// This flag is the one the polling VRunnable in startWaitInit waits for, so it must be set
		// after the rest of the SDK init.
		VApplication.getInstance().paused = true;
		userManager = SdkManager.getInstance().accountService;
		// userManager is kept so that onDestroy can unregister the listener.
		if (userManager != null && !SdkConfig.skipPhoneBind) {
			VLog.v(TAG, "Register SVR_USER_FORCE_BIND_PHONE");
			userManager.registerListener(MSG_SVR_USER_FORCE_BIND_PHONE, bindPhoneListener);
		}
	}

	/**
	 * Runs right after initInner on the same background thread. onInitDone is called only on
	 * devices that are not DDPai cars.
	 */
	private void finishInit() {
		VApplication.getInstance().initUi();
		ErrCodeStrings.loadErrorStrings(this);
		SdkManager.getInstance().cleanLogs();
		if (DeviceFeatures.isNotDDPaiCar()) {
			onInitDone();
		}
	}

	private void verifyPhone() {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public int getOpenEnterAnim() {
		return R.anim.window_fade_open_enter;
	}

	@Override
	public int getOpenExitAnim() {
		return R.anim.window_fade_open_exit;
	}

	@Override
	public int getCloseEnterAnim() {
		return 0;
	}

	@Override
	public int getCloseExitAnim() {
		return R.anim.window_donot_move;
	}

	/**
	 * Written by the tasks' handler runnables and polled by the VRunnable in startWaitInit.
	 */
	static class InitState {
		boolean done; // 初始化已经完成
	}

	@TargetApi(23)
	public void checkAndRequestPermissions() {
		// Below API 23, permissions are granted at install, so launch goes on at once. On API 23+,
		// only permissions not yet granted are requested, under request code 1.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			List<String> perList = new ArrayList<>();
			for(String per : permissions){
				int p = this.checkSelfPermission(per);
				if(p != PackageManager.PERMISSION_GRANTED){
					perList.add(per);
				}
			}
			if(!perList.isEmpty()){
				String[] pers = new String[perList.size()];
				perList.toArray(pers);
				this.requestPermissions(pers, 1);
			}else{
				resumeLaunch();
			}
		}else{
			resumeLaunch();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		// A different request code or an empty result, such as a cancelled request, shows the
		// permission dialog and does not resume.
		if(requestCode == 1 && permissions.length > 0){
			for(int i = 0; i < permissions.length; i++){
				checkPermissionResult(permissions[i], grantResults[i]);
			}
			if(permissionsGranted){
				resumeLaunch();
			}else{
				showPermissionDialog(getString(R.string.request_permissions_result_tip));
			}
		}else{
			showPermissionDialog(getString(R.string.request_permissions_result_tip));
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second instance started while one is alive closes at once. ownsLaunch stays false, so
		// its onDestroy leaves launched set.
		if (launched) {
			SplashActivity.this.finish();
			return;
		}
		if(waitDialog == null){
			waitDialog = WaitingDialog.show(this, getString(R.string.comm_waiting));
		}
		waitDialog.dismiss();
		waitDialog.show();
		launched = true;
		ownsLaunch = true;
		startTime = System.currentTimeMillis();
		SdkManager.getInstance().context = VApplication.getAppContext();
		// 初始化所有的cacheManager
		SdkManager.getInstance().initCacheManagers();
		SdkManager.getInstance().activity = this;
		Intent intent = getIntent();
		fromPushMsg = intent.getBooleanExtra("from_push_msg", false);

		// Runs before permissions are checked, since resumeLaunch may follow at once from the
		// permission check below.
		checkScreenRatio();

		resourceManager = SdkManager.getInstance().themeManager;
		resourceManager.applyNewResource();

		// This is the only path into resumeLaunch. It runs now or after the permission result.
		checkAndRequestPermissions();

		VLog.v(TAG, "APP 启动耗时---onCreate ：" + (System.currentTimeMillis() - startTime));
	}

	/**
	 * 适配全面屏类手机, 以长短边之比是否达到 17：9 来判断
	 */
	private void checkScreenRatio() {
		DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(SdkManager.getInstance().context);
		float max = Math.max(dm.heightPixels, dm.widthPixels);
		float min = Math.min(dm.heightPixels, dm.widthPixels);
		// 1.8888888 is about 17/9. Example: 2160×1080 gives 2.0 and sets abilityChecked. 1920×1080
		// gives about 1.78 and leaves it as is.
		if (max / min >= 1.8888888F) {
			// 虽然不是刘海屏，但也属于 全面屏手机
			PhoneAbilityManager.abilityChecked = true;
		}
	}

	@Override
	protected void onDestroy() {
		VLog.v(TAG, "onDestroy");
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (userManager != null)
			userManager.unregisterListener(bindPhoneListener);
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
		super.onDestroy();
		// Only the instance that set launched clears it, so a later launch can run the sequence
		// again.
		if (ownsLaunch) {
			launched = false;
		}
	}
}
