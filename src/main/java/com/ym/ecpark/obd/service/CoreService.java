/*
 * Keeps push delivery running in the background. Each start resumes JPush if it is stopped. The
 * first start of an instance also schedules a repeating wake-up alarm every two hours that starts
 * this service again. Below Android N, onCreate moves the service to the foreground, and from API
 * 18 it also starts InnerService, which uses the same notification id 123 and stops itself at
 * once. When the service is destroyed, onDestroy asks for a restart after 30 seconds.
 */
package com.ym.ecpark.obd.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.ym.ecpark.obd.R;

import java.util.Timer;
import java.util.TimerTask;

public class CoreService extends Service {
	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (JPushInterface.isPushStopped(this)) {
			JPushInterface.resumePush(getApplicationContext());
		}
		// Request code 1000 with an explicit intent to this service; the alarm fires this
		// PendingIntent.
		if (pendingIntent == null) {
			pendingIntent = PendingIntent.
					getService(this, 1000, new Intent(this, CoreService.class), 0);
		}
		if (alarmManager == null) {
			alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// 2 * 60 * 60 * 1000 = 7,200,000 ms, so the first alarm fires two hours from now and
			// then every two hours. It is set once per instance because alarmManager stays
			// non-null after this.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + 2 * 60 * 60 * 1000,
					2 * 60 * 60 * 1000, pendingIntent);
		}

		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only devices below N take the foreground path.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			promoteToForeground();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 如果service被系统销毁，就尝试重启
		Timer timer = new Timer();
		// Runs on a Timer thread 30,000 ms after destruction and starts the service again.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Intent i = new Intent(CoreService.this, CoreService.class);
				startService(i);
			}
		}, 30 * 1000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 提升Service优先级
	 */
	private void promoteToForeground() {
		// Below API 18 an empty Notification is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// API less than 18
			startForeground(123, new Notification());
		} else {
			// API greater than or equals 18
			startForeground(123, buildNotification(this));
			// InnerService posts a notification with the same id 123 and removes its own on
			// destroy.
			startService(new Intent(this, InnerService.class));
		}
	}

	/**
	 * 创建无声音无振动的Notification
	 */
	private static Notification buildNotification(Context context) {
		Notification notification = new Notification();
		notification.icon = R.drawable.abc_ab_share_pack_mtrl_alpha;
		// The notification's content is the custom notification_view layout.
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
		return notification;
	}

	public static class InnerService extends Service {
		@Override
		public void onCreate() {
			super.onCreate();
			startForeground(123, buildNotification(this));
			// Stops straight after entering the foreground, so onDestroy follows at once.
			stopSelf();
		}

		@Override
		public void onDestroy() {
			// true removes the notification posted under id 123 by this service.
			stopForeground(true);
			super.onDestroy();
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}
}
