/*
 * Foreground service that plays a notification sound for each start request and shuts itself down
 * once nothing is left playing. Each onStartCommand reads the sound_res extra and wakes the screen
 * if it is off. Then, by ringer mode, it plays the raw resource through a new MediaPlayer,
 * vibrates, or does neither. Started players are tracked in a shared list that the completion and
 * error callbacks remove them from, and each start path schedules a main-thread check 20 seconds
 * later that stops the service when the list is empty or nothing in it is still playing. onDestroy
 * then drops the foreground notification, releases the wake lock and kills the current process.
 */
package com.ym.ecpark.commons.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.vivo.push.R;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.utils.DeviceUtils;
import com.ym.ecpark.obd.manager.CrashManager;

import java.util.Iterator;
import java.util.Vector;

public class MediaPlayerService extends Service {
    /**
     * Pre-incremented before each startForeground call, so the first id is 1; startForeground does
     * not accept an id of 0.
     */
    private static int sNotificationId = 0;
    private PowerManager mPowerManager;
    /**
     * Created lazily by checkScreen and set non-reference-counted, so repeated acquires need no
     * matching releases; it stays null when no sound was ever requested, which onDestroy checks
     * before releasing.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Players that were started and have not finished yet: added in playMedia, removed by the
     * completion and error listeners or a failed start, and read by mCheckRunnable to decide
     * whether the service may stop.
     */
    private Vector mMediaPlayerList = new Vector();
    /**
     * Runs the delayed shutdown check on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.getInstance().i("iAuto360_push", "MediaPlayerService onCreate ");
        // Going foreground in onCreate, before any onStartCommand, meets the rule that a service
        // launched through startForegroundService must call startForeground soon after it starts.
        showForegroundNotification(getApplicationContext());
    }
    private void showForegroundNotification(Context context) {
        if(context == null) {
            return;
        }
        try {
            Notification notification = createForegroundNotification(context);
            if(notification == null) {
                String msg = "MediaPlayerService showForegroundNotification notification null";
                Log.e("iAuto360_push", msg);
                LogHelper.getInstance().writeLocalLog("iAuto360_push", msg);
                return;
            }
            // Every call takes a fresh id from the shared counter.
            startForeground(++sNotificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "MediaPlayerService showForegroundNotification e = " + e;
            Log.e("iAuto360_push", msg);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", msg);
            CrashManager.getInstance().uploadThrowable(e);
            // Retries once with a newly built notification; a second failure is only logged and
            // reported, and the service keeps running.
            try {
                Notification notification = createForegroundNotification(context);
                startForeground(++sNotificationId, notification);
            } catch (Exception e2) {
                e2.printStackTrace();
                String msg2 = "MediaPlayerService showForegroundNotification also e = " + e2;
                Log.e("iAuto360_push", msg2);
                LogHelper.getInstance().writeLocalLog("iAuto360_push", msg2);
                CrashManager.getInstance().uploadThrowable(e2);
            }
        }
    }
    /**
     * Builds the persistent notification shown while the service is in the foreground, titled with
     * app_name and carrying a fixed Chinese body text that is used both as the short text and the
     * expanded big text.
     */
    private Notification createForegroundNotification(Context context) {
        String title = context.getString(R.string.app_name);
        String mContent = "车智汇正在使用系统推送服务框架";
        YmNotification.Builder builder = new YmNotification.Builder(context).setSmallIcon(com.ym.ecpark.obd.R.drawable.icon).setContentTitle(title)
                .setContentText(mContent).setPriority(Notification.PRIORITY_DEFAULT).setStyle(
                        new NotificationCompat.BigTextStyle().bigText(mContent)
                                .setBigContentTitle(title)
                                .setSummaryText(null)
                ).setAutoCancel(true);
        // Replaces the small icon set in the builder chain above, since the last call wins.
        builder.setSmallIcon(com.ym.ecpark.obd.R.drawable.notifiicon);
        return builder.create().getNotification();
    }
    /**
     * Lazily creates a bright screen wake lock that also wakes the device, then acquires it with a
     * 10 000 ms timeout only when the screen is off, so the screen lights for at most ten seconds
     * per alert.
     */
    private void checkScreen() {
        try {
            if(mPowerManager == null) {
                mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
                mWakeLock = mPowerManager.newWakeLock(flags, "iAuto360_push");
                mWakeLock.setReferenceCounted(false);
            }
            if(!mPowerManager.isScreenOn()) {
                LogHelper.getInstance().i("iAuto360_push", "MediaPlayerService checkScreen acquire");
                mWakeLock.acquire(10*1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.getInstance().e("iAuto360_push", "MediaPlayerService checkScreen e = " + e);
            CrashManager.getInstance().uploadThrowable(e);
        }
    }
    /**
     * Reads sound_res (0 when absent) and stops there for 0; otherwise wakes the screen and hands
     * off to startPlayMedia.
     */
    private void checkPlayMedia(Intent intent) {
        if(intent == null) {
            return;
        }
        Context context = getApplicationContext();
        if(context == null) {
            return;
        }
        int soundRes = intent.getIntExtra("sound_res", 0);
        LogHelper.getInstance().i("iAuto360_push", "MediaPlayerService checkPlayMedia soundRes = " + soundRes);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MediaPlayerService checkPlayMedia soundRes = " + soundRes);
        if(soundRes == 0) {
            return;
        }
        try {
            //  设备锁屏或息屏，唤醒屏幕
            checkScreen();
            startPlayMedia(context, soundRes);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.getInstance().e("iAuto360_push", "MediaPlayerService startNotification e = " + e);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", "MediaPlayerService checkPlayMedia e = " + e);
            CrashManager.getInstance().uploadThrowable(e);
        }
    }
    /**
     * Creates a player for the raw resource and registers it in mMediaPlayerList before starting
     * it, so the shutdown check counts it as live.
     */
    private void playMedia(int soundRes) {
        final MediaPlayer player = MediaPlayer.create(getApplicationContext(), soundRes);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Removes and releases the finished player, then reschedules the check so the
                // service stops about 20 seconds after the last sound ends.
                try {
                    mMediaPlayerList.remove(player);
                    LogHelper.getInstance().i("iAuto360_push", "MediaPlayerService onCompletion " + player);
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashManager.getInstance().uploadThrowable(e);
                }
                postCheck();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mMediaPlayerList.remove(player);
                String msg = "MediaPlayerService playMedia onError what = " + what + " extra = " + extra + " " + player;
                LogHelper.getInstance().e("iAuto360_push", msg);
                LogHelper.getInstance().writeLocalLog("iAuto360_push", msg);
                postCheck();
                // Returning false makes MediaPlayer also call the completion listener, which then
                // releases this player.
                return false;
            }
        });
        try {
            // Cancels any pending shutdown so the service cannot stop between registering this
            // player and starting it.
            removePostCheck();
            mMediaPlayerList.add(player);
            LogHelper.getInstance().i("iAuto360_push", "MediaPlayerService playMedia soundRes = " + soundRes + " " + player);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", "MediaPlayerService playMedia soundRes = " + soundRes);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            CrashManager.getInstance().uploadThrowable(e);
            String msg = "MediaPlayerService playMedia start error e = " + e;
            LogHelper.getInstance().e("iAuto360_push", msg);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", msg);
            // A failed start takes the player back out of the list and schedules a shutdown check
            // in its place.
            mMediaPlayerList.remove(player);
            postCheck();
        }
    }
    private void postCheck() {
        // Removing first keeps at most one check queued; each call pushes the deadline to 20 000
        // ms from now.
        mMainHandler.removeCallbacks(mCheckRunnable);
        mMainHandler.postDelayed(mCheckRunnable, 20*1000);
    }
    private void removePostCheck() {
        mMainHandler.removeCallbacks(mCheckRunnable);
    }
    /**
     * Shutdown check: stops the service when no player is tracked or none reports isPlaying;
     * otherwise it checks again 20 seconds later.
     */
    private Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            LogHelper.getInstance().i("iAuto360_push", "MediaPlayerService mCheckRunnable mMediaPlayerList.size() = " + mMediaPlayerList.size());
            if(mMediaPlayerList.isEmpty()) {
                stopSelf();
            } else {
                try {
                    // Loops over a snapshot so changes to mMediaPlayerList during iteration do not
                    // disturb the loop.
                    Vector mediaPlayerList = new Vector();
                    mediaPlayerList.addAll(mMediaPlayerList);
                    boolean hasPlaying = false;
                    Iterator iterator = mediaPlayerList.iterator();
                    while (iterator.hasNext()) {
                        MediaPlayer player = (MediaPlayer) iterator.next();
                        if(player.isPlaying()) {
                            hasPlaying = true;
                            break;
                        }
                    }
                    LogHelper.getInstance().i("iAuto360_push", "MediaPlayerService mCheckRunnable hasPlaying = " + hasPlaying);
                    if(!hasPlaying) {
                        mMediaPlayerList.clear();
                        stopSelf();
                    } else {
                        postCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashManager.getInstance().uploadThrowable(e);
                    String msg = "MediaPlayerService playMedia mCheckRunnable error e = " + e;
                    LogHelper.getInstance().e("iAuto360_push", msg);
                    LogHelper.getInstance().writeLocalLog("iAuto360_push", msg);
                }
            }
        }
    };
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no sound to play; START_NOT_STICKY keeps the system from
        // recreating the service again.
        if(intent == null) {
            return START_NOT_STICKY;
        }
        checkPlayMedia(intent);
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Plays the sound only in normal ringer mode, vibrates in vibrate mode and does nothing in
     * silent mode. A check is posted in every case, so the service still stops when no player was
     * added.
     */
    private void startPlayMedia(Context context, int soundRes) {
        if(context == null ||soundRes == 0) {
            return;
        }
        int ringerMode = DeviceUtils.getRingerMode(context);
        LogHelper.getInstance().i("iAuto360_push", "MediaPlayerService startPlayMedia ringerMode = " + ringerMode);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "MediaPlayerService startPlayMedia ringerMode = " + ringerMode);
        try {
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                playMedia(soundRes);
            } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                DeviceUtils.vibrate(context);
            }
            postCheck();
        } catch (Exception e) {
            e.printStackTrace();
            postCheck();
            CrashManager.getInstance().uploadThrowable(e);
            String msg = "MediaPlayerService playMedia e = " + e;
            LogHelper.getInstance().e("iAuto360_push", msg);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LogHelper.getInstance().i("iAuto360_push", "MediaPlayerService onDestroy ");
            // Removes the foreground notification along with the service.
            stopForeground(true);
            if(mWakeLock != null) {
                mWakeLock.release();
            }
            // Ends the current process after cleanup; anything else running in this process ends
            // with it.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.getInstance().e("iAuto360_push", "MediaPlayerService onDestroy e = " + e);
            CrashManager.getInstance().uploadThrowable(e);
        }
    }
}
