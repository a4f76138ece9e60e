/*
 * Runs a sticky Android service that keeps one static instance and builds the config, device and
 * media stores and a download manager. It schedules a repeating alarm broadcast to BgCheckDownMgr.
 * Listener codes 131073 and 131074 from PhoneAbilityManager, and status broadcasts from the UI,
 * start or cancel that alarm. A non-null repeatIntent marks the alarm as scheduled. Other classes
 * reach the stores and the command helpers through getInstance(), which is null until onCreate
 * runs.
 */
package com.bririrex.app.sdk.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.table.album.AlbumTable;
import com.bririrex.app.sdk.bz.table.album.VImageDao;
import com.bririrex.app.sdk.bz.table.album.VideoDao;
import com.bririrex.app.sdk.bz.config.dao.ConfigContract;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.device.DeviceProvider;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.command.CommandExecutor;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.sync.download.BgCheckDownMgr;
import com.bririrex.app.sdk.sync.download.DownloadManager2;
import com.bririrex.app.sdk.sync.handler.SyncMsgHandler;
import com.bririrex.app.sdk.sync.status.UiStatus;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;

import java.util.Calendar;
import java.util.List;

public class BgProcessService extends Service implements MsgArrivalListener {
	
	/**
	 * Only assigned in onCreate, so callers of getInstance() must run after the service is
	 * created.
	 */
	private static BgProcessService instance;
	
	private AlarmManager alarmManager;
	/**
	 * Non-null exactly while the alarm is scheduled. startTask2 sets it, cancelTask2 clears it,
	 * and msgArrival checks it so the alarm is not scheduled twice.
	 */
	private PendingIntent repeatIntent;
	private CommandExecutor msgHandler = new SyncMsgHandler();
	
	public PhoneAbilityManager syncManager;
	public ConfigContract taskStore;
	public DeviceProvider connectMgr;
	public AlbumTable imageMgr;
	public VideoDao videoMgr;
	public VImageDao eventMgr;
	public DownloadManager2 downloadMgr;
	public UiStatus uiStatus;
	
	/**
	 * Uses the looper of the thread that builds the service. startTask2 posts the alarm setup
	 * here, and onDestroy empties its queue.
	 */
	Handler handler = new Handler() {
		
	};
	
	/**
	 * Copies the UI's live, device-connection and download flags into uiStatus. A true connection
	 * flag also cancels the background alarm.
	 */
	private BroadcastReceiver uiReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("vyou_action_name_ui_process_live".equals(intent.getAction()) ) {
				Bundle bundle = intent.getExtras();
				boolean status = bundle.getBoolean(SyncConfig.liveExtraKey);
				uiStatus.setLiveStatus(status);
			} else if ("vyou_action_name_ui_process_connect_dev".equals(intent.getAction()) ) {
				Bundle bundle = intent.getExtras();
				boolean status = bundle.getBoolean(SyncConfig.connectDevExtraKey);
				uiStatus.setConnectDevStatus(status);
				if (status) {
					cancelTask2();
				}
			} else if ("vyou_action_name_ui_process_download".equals(intent.getAction()) ) {
				Bundle bundle = intent.getExtras();
				boolean status = bundle.getBoolean(SyncConfig.downloadExtraKey);
				uiStatus.setDownloadStatus(status);
			}
		}
		
	};
	
	public static BgProcessService getInstance() {
		return instance;
	}
	
	/**
	 * Initialises SdkConfig first, then starts the service only when SyncConfig.needReboot is set.
	 * onDestroy calls this too, so the service restarts itself while the flag stays true.
	 */
	public static void startIfNeeded(Context context) {
		SdkConfig.init((android.app.Application) context.getApplicationContext());
		VLog.i("BgProcessService", "need reboot bg process? " + SyncConfig.needReboot);
		if (SyncConfig.needReboot) {
			Intent intent = new Intent(context, BgProcessService.class);
			context.startService(intent);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * START_STICKY makes the system recreate the service after it is killed. The start intent is
	 * not read.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
	
	/**
	 * The order of steps matters. The config store must exist before getFirstRecord, and the
	 * device store before queryAll. Listeners and the receiver are registered last, so callbacks
	 * find the stores already built.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SdkConfig.init(getApplication());
		SyncConfig.setRunning(true);
		BgCheckDownMgr.reset();
		uiStatus = new UiStatus();
		alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		VLog.LogName = "/vlog_sync_";
		VLog.progressName = "[sync]";
		downloadMgr = new DownloadManager2(this);
		syncManager = new PhoneAbilityManager(this);
		syncManager.onCreate();
		syncManager.onStart2();
		taskStore = new ConfigContract(this);
		connectMgr = new DeviceProvider(this);
		imageMgr = new AlbumTable(this);
		videoMgr = new VideoDao(this);
		eventMgr = new VImageDao(this);
		syncManager.setDeviceStore(getFirstRecord());
		syncManager.setDeviceList(connectMgr.queryAll(), true);
		syncManager.registerListener(131073, this);
		syncManager.registerListener(131074, this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("vyou_action_name_ui_process_live");
		filter.addAction("vyou_action_name_ui_process_connect_dev");
		filter.addAction("vyou_action_name_ui_process_download");
		registerReceiver(uiReceiver, filter);
	}
	
	/**
	 * Cancels the alarm, may restart the service through startIfNeeded, then drops any alarm setup
	 * still waiting on the handler.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		VLog.i("BgProcessService", "BgProcess Destroy...");
		cancelTask2();
		startIfNeeded(this);
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Reloads the first config and returns early unless both auto-download options are on, the
	 * hardware ability is available and the refreshed device list has entries. The posted runnable
	 * checks repeatIntent again, so a second queued post does nothing.
	 */
	private void startTask2() {
		VConfig task = getFirstRecord();
		syncManager.setDeviceStore(task);
		if (!task.autoDownFileOnBgRun) {
			return;
		} else if(!task.autoDownFileOnWifi) {
			return;
		} else if (!syncManager.hwAbility.isAvailable()) {
			return;
		} else {
			syncManager.setDeviceList(connectMgr.queryAll(), true);
			if (syncManager.deviceList.isEmpty()) {
				return;
			}
		}
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (repeatIntent != null) {
					return;
				}
				Intent intent = new Intent(instance, BgCheckDownMgr.class);
				repeatIntent = PendingIntent.getBroadcast(instance, 0, intent, 0);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis()); 
				// First fires 180 s from now, then every 7 × 1000 × 60 = 420000 ms, which is 7
				// minutes. RTC_WAKEUP wakes the device for each firing.
				int s = 180;
				calendar.add(Calendar.SECOND, s);
				int repeat = 7*1000*60;
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), repeat, repeatIntent);
				VLog.i("BgProcessService", "startTask()");
			}
		});
	}
	
	/**
	 * Resets BgCheckDownMgr even when no alarm is set, then drops the pending intent so startTask2
	 * can schedule again.
	 */
	private void cancelTask2() {
		BgCheckDownMgr.reset();
		if (repeatIntent != null) {
			alarmManager.cancel(repeatIntent);
			repeatIntent = null;
		}
		VLog.i("BgProcessService", "cancelTask()");
	}
	
	/**
	 * Stores the login level on the device and calls getThirdPartyWifi. It then runs
	 * DEV_LOGIN_SESSION_REQ with msgHandler, whose handling of that type copies acSessionId onto
	 * the device. A faultNo of 0 marks the device connected. The faultNo is returned as is.
	 */
	public int connectDevice(DeviceInfo dev, int type) {
		dev.loginLevel = type;
		IOVWifiUtils.getThirdPartyWifi(dev, false);
		int result = RemoteOperator.executeCommand(dev, CommandType.DEV_LOGIN_SESSION_REQ, null, msgHandler).faultNo;
		if (result != 0) {
			VLog.v("BgProcessService", "get session failed.");
		} else {
			dev.isConnected = true;
			VLog.v("BgProcessService", "connect to dev success.");
		}
		return result;
	}
	
	/**
	 * A child device gets RES_EVENT_QUERY_REAR sent with no handler. Other devices run
	 * RES_EVENT_QUERY through msgHandler, which queues the listed files for download.
	 */
	public void queryEvents(DeviceInfo dev) {
		if (dev.isChildOfParent()) {
			RemoteOperator.sendCommand(dev, CommandType.RES_EVENT_QUERY_REAR, null);
		} else {
			RemoteOperator.executeCommand(dev, CommandType.RES_EVENT_QUERY, null, msgHandler);
		}
	}
	
	/**
	 * Falls back to a new default VConfig when the store is empty, so callers get an object either
	 * way.
	 */
	public VConfig getFirstRecord() {
		List<VConfig> taskc = taskStore.queryAll();
		if (!taskc.isEmpty()) {
			return taskc.get(0);
		}
		return new VConfig();
	}
	
	/** The app is in front, so the UI process uses the camera and the background task stops. */
	public boolean isLiveAllowed() {
		return syncManager.abilityReporter.isAppForeground();
	}
	
	/** Wi-Fi is on and there are known cameras to connect to. */
	public boolean isConnectAllowed() {
		return syncManager.netChecker.isWifiEnabled() && !syncManager.deviceList.isEmpty();
	}
	
	/**
	 * For 131073, a foreground app cancels the alarm. Otherwise the alarm starts only if none is
	 * scheduled and connecting is allowed. For 131074, the alarm starts when connecting is
	 * allowed, nothing is scheduled and the app is not foreground. It is cancelled when connecting
	 * is not allowed. False is returned in every case.
	 */
	@Override
	public boolean msgArrival(int what, Object obj) {
		switch (what) {
		case 131073:
			//预览可行时，取消任务
			if (isLiveAllowed()) {
				cancelTask2();
				break;
			}
			//不满足条件或任务重复，不成功
			if (repeatIntent != null || !isConnectAllowed()) {
				break;
			}
			startTask2();
			break;
		case 131074:
			//满足任务条件时开启，否则取消任务
			if (isConnectAllowed()) {
				if (repeatIntent != null || isLiveAllowed()) {
					break;
				}
				startTask2();
				break;
			} else {
				cancelTask2();
			}
			break;
		}
		return false;
	}
}
