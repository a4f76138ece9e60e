/*
 * Tracks battery level, screen on/off, keyguard state and whether this app's process is active,
 * reporting changes through the dispatcher's sendMessage. register must run first: it fetches the
 * keyguard and activity services, creates the holders the receivers write into, registers both
 * receivers and reads the initial screen state. Screen and run-scene updates are debounced by a
 * static toggle and a pooled task that sends only if the toggle is unchanged after two seconds.
 */
package com.bririrex.app.sdk.network;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.cache.BatteryInfo;
import com.bririrex.app.sdk.cache.ScreenLockInfo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * 运行场景状态管理
 */
public class SceneStatusManager extends StatusBase {
	/**
	 * These are static, so the debounce parity is shared by every instance; each notify call flips
	 * its toggle, and pending tasks compare against it.
	 */
	private static boolean runSceneToggle = true;
	private static boolean lockSceneToggle = true;
	
	private KeyguardManager keyguardManager;
	private ActivityManager activityManager;
	
	private BatteryInfo batteryStatus;
	private ScreenLockInfo screenStatus;
	
	/*app当前是否在前台*/
	private boolean appForeground = true;
	
    private PhoneAbilityManager dispatcher;
    private Context context;
    
    public SceneStatusManager(PhoneAbilityManager dispatcher, Context context){
        this.dispatcher=dispatcher;
        this.context=context;
    }
    
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		/*接收到电池状态的改变*/
		private BatteryInfo battery = new BatteryInfo();
	    @Override
	    public void onReceive(Context context, Intent intent) {
		   if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			   // Missing extras default to level 0, scale 100 and unknown status.
			   battery.level = intent.getIntExtra("level", 0); // 当前电量
			   battery.scale = intent.getIntExtra("scale", 100); // 总电量
			   battery.status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
			   // The reused scratch snapshot is compared by equals; fields are copied into
			   // batteryStatus in place and a message goes out only on a difference, so identical
			   // repeated broadcasts send nothing.
			   if(!battery.equals(batteryStatus)) {
				   batteryStatus.level = battery.level ;
				   batteryStatus.scale = battery.scale ;
				   batteryStatus.status = battery.status ;
				   dispatcher.sendMessage(131073, getBatteryStatus());
			   }
		   }
	   }
	};

	/* 接收到屏幕状态的改变 */
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				screenStatus.screenOn = false;
			}else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				screenStatus.screenOn = true;
			}
			screenStatus.screenLocking = keyguardManager.inKeyguardRestrictedInputMode();
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			}
			notifyLockSceneChanged();
		}
	};
	
	/**
	 * 进程是否不处于前台(或可见)状态, 锁屏时也返回true
	 * @param strict 是否要求进程位于前台
	 */
	@SuppressWarnings("deprecation")
	private boolean isProcessActive(boolean strict, String processName) {
		// An empty or null name falls back to this app's package name, which both public checks
		// rely on by passing null.
		if (StringUtils.isEmpty(processName)) {
			processName = context.getPackageName();
		}

		List<RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
		if (appProcessList == null || appProcessList.isEmpty()) {
			return false;
		}

		Iterator<RunningAppProcessInfo> i = appProcessList.iterator();
		while (i.hasNext()) {
			RunningAppProcessInfo process = i.next();
			if (process.processName.equals(processName)) {
				boolean needClose = true;
				// Strict mode counts only foreground importance as active; otherwise visible
				// importance also counts.
				if (strict) {
					needClose = process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}else {
					needClose = process.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
							process.importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE; //app的第一层可见界面进程状态(不允许操作过程中retoided,所以是visible)
				}

				boolean inRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
				VLog.i("StatusMgr", "process.importance: " + process.importance + "  RestrictedInputMode: "+ inRestrictedInputMode);
				// For a matching process the result is true when it is not active under the chosen
				// rule or the keyguard restricts input; no list or no match gives false.
				return needClose || inRestrictedInputMode;
			}
		}
		return false;
	}
	@SuppressLint("NewApi")
	private void readScreenState() {
		try {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// isScreenOn is reached by reflection, and any failure is swallowed, leaving
			// screenStatus with its constructed values and sending nothing.
			Method isScreenOn = PowerManager.class.getMethod("isScreenOn");
			screenStatus.screenOn = (Boolean) isScreenOn.invoke(pm);
			screenStatus.screenLocking = keyguardManager.inKeyguardRestrictedInputMode();
			notifyLockSceneChanged();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 使用线程来执行状态更新, 防止处理过程中有抖动的情况
	 */
	private void notifyLockSceneChanged() {
		// The task snapshots the toggle when built; if another call flips it during the 2000 ms
		// sleep, the older task returns. Example: calls at 0 and 500 ms leave the toggle at values
		// A then B; the first task wakes at 2000 ms, sees B and drops, and the second sends at
		// 2500 ms.
		lockSceneToggle = !lockSceneToggle;
		VThreadPool.start(new VRunnable("update_lock_scene_status") {
			boolean toggleSnapshot = lockSceneToggle;
			@Override
			public void vrun() {
				TimeUtils.sleep(2000);
				if (toggleSnapshot != lockSceneToggle) {
					return;
				}
				dispatcher.sendMessage(131074, getScreenStatus());
			}
		});
	}
	
	public void register() {
        // Services and holders must exist before the receivers are registered, since both
        // receivers dereference them.
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        
        batteryStatus = new BatteryInfo();
		screenStatus = new ScreenLockInfo();
        // 注册电池变化广播接收者
	    IntentFilter batteryFilter = new IntentFilter();
	    batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
	    
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		// 让该接收器最先收到
		screenFilter.setPriority(800);
	    
	    context.registerReceiver(batteryReceiver, batteryFilter);
		context.registerReceiver(screenReceiver, screenFilter);
		
		readScreenState();
	}
	
	/**
	 * 获取电量状态
	 */
	public BatteryInfo getBatteryStatus() {
		return new BatteryInfo(batteryStatus.level, batteryStatus.scale, batteryStatus.status);
	}
	
	/**
	 * 获取屏幕状态
	 */
	public ScreenLockInfo getScreenStatus() {
		// screenOn comes from the stored value, while the lock flag is queried live from the
		// keyguard.
		return new ScreenLockInfo(screenStatus.screenOn, keyguardManager.inKeyguardRestrictedInputMode());
	}
	
	/**
	 * app是否不处于可见状态(前台或可见), 锁屏时也返回true
	 */
	public boolean isAppVisible() {
		// This returns true when the app process is neither foreground nor visible or the keyguard
		// restricts input, and false when the package is not listed.
		return isProcessActive(false, null);
	}
	
	public boolean isAppForeground() {
		return isProcessActive(true, null);
	}

	/** 当前运行场景状态(notifyRunSceneChanged最近一次的结果) */
	public boolean getState() {
		return appForeground;
	}

	/** 设置运行场景状态并立即通知 */
	public void setState(boolean state) {
		appForeground = state;
		// Sends the negated flag at once, without the two-second debounce of
		// notifyRunSceneChanged.
		dispatcher.sendMessage(131075, !appForeground, false);
	}
	
	
	/**
	 * 使用线程来执行状态更新, 防止处理过程中有抖动的情况
	 */
	public void notifyRunSceneChanged() {
		runSceneToggle = !runSceneToggle;
		try {
		VThreadPool.start(new VRunnable("update_run_scene_status") {
			boolean toggleSnapshot = runSceneToggle;
			@Override
			public void vrun() {
				TimeUtils.sleep(2000);
				if (toggleSnapshot != runSceneToggle) {
					return;
				}

				// The check result is stored as appForeground and its negation sent; network
				// recovery runs only when the stored value was true and the check returns false.
				boolean appVisible = isAppVisible();
				/*手机网络丢失, 尝试恢复原始网络*/
				if(appForeground && !appVisible)
					dispatcher.netChecker.recordOriginalNetworkIfLost();
				
				appForeground = appVisible;
				dispatcher.sendMessage(131075, !appForeground, false);
			}
		});
		}catch(Exception e) {
			VLog.e("StatusMgr", e);
		}
	}

	/** 该文件上正在进行的媒体操作数; 没有登记操作的地方, 故为0 */
	public int getOperatingNum(String path) {
		return 0;
	}
}
