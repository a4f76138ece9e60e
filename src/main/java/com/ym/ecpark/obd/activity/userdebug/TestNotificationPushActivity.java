/*
 * Drives a debug screen for checking notification delivery. It shows the levels of five audio
 * streams, the ringer mode, device build details and the app version, and offers buttons to post a
 * local sample notification, ask a server to push one, create or delete notification channels,
 * open notification settings and share a generated log file. init registers a settings observer
 * and a ringer-mode receiver, and both call updateVoiceData, so the readout refreshes whenever
 * volume or ringer state changes; onDestroy removes both. Network and log-file work runs
 * asynchronously through OkHttp callbacks or ThreadManager, and results are reported by toast,
 * share chooser or local log.
 */
package com.ym.ecpark.obd.activity.userdebug;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.log.uploader.LogUpLoadManager;
import com.ym.ecpark.commons.notification.MessageNotification;
import com.ym.ecpark.commons.push.PushData;
import com.ym.ecpark.commons.utils.DeviceUtils;
import com.ym.ecpark.commons.utils.NotificationUtils;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.router.ext.FileUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TestNotificationPushActivity extends CommonActivity {

    @BindView(R.id.tvActivityWarn)
    public TextView mWarn;
    @BindView(R.id.tvActivityVoice)
    public TextView mVoice;
    @BindView(R.id.tvActivitySystem)
    public TextView mSystem;
    @BindView(R.id.tvActivityRing)
    public TextView mRing;
    @BindView(R.id.tvActivityMusic)
    public TextView mMusic;
    @BindView(R.id.tvActivityAlert)
    public TextView mAlert;
    @BindView(R.id.tvActivitySystemInfo)
    public TextView mSystemInfo;
    @BindView(R.id.tvActivityAppVersion)
    public TextView mAppVersion;

    @Override
    protected void init() {
        setNavTitle("通知栏推送测试");
        // Both listeners are registered before the first update so later volume or ringer changes
        // refresh the readout; each registration is paired with an unregister in onDestroy.
        registerVolumeChangeReceiver();
        registerRingerModeReceiver();
        // Fills the readout once straight away, because neither listener fires until something
        // changes.
        updateVoiceData();
    }

    @OnClick({
            R.id.btnActTestPush,
            R.id.btnActTestNetPush,
            R.id.btnActTestSendDatabase,
            R.id.btnActTestDeletePushChannel,
            R.id.btnActTestCreatePushChannel,
            R.id.btnActTestOpenPushSetting
    })
    public void onClick(View view) {
        // Each button routes to one action; the delete case removes the coolant_temp_alarm
        // channel, not the test44 channel created by the neighbouring button.
        switch (view.getId()) {
            case R.id.btnActTestPush:
                testPush();
                break;
            case R.id.btnActTestNetPush:
                testNetPush();
                break;
            case R.id.btnActTestSendDatabase:
                sendDatabase();
                break;
            case R.id.btnActTestDeletePushChannel:
                // Android keeps a channel's sound and vibration fixed once it is created, so
                // deleting and recreating the channel is how new settings take effect.
                NotificationUtils.deleteNotificationChannel(this, "coolant_temp_alarm");
                break;
            case R.id.btnActTestCreatePushChannel:
                createTestChannel();
                break;
            case R.id.btnActTestOpenPushSetting:
                NotificationUtils.startNotificationSetting(this);
                break;
            default:
        }
    }

    private void createTestChannel() {
        // Passes a non-zero raw sound resource, so the channel gets a custom sound and is placed
        // in the voice group.
        createChannel(mContext, "test44", "测试渠道44", "测试创建通道44", R.raw.soundyc);
    }

    /**
     * Creates a channel group and a high-importance channel on Android 8.0 and later; on older
     * versions, or without a NotificationManager or package name, it does nothing. Calling it
     * again with an existing ID leaves that channel's sound and vibration unchanged.
     */
    public static void createChannel(Context context, String channelID, String channelName, String channelDesc, int soundResId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        String pkgName = context.getPackageName();
        if (notificationManager != null && !TextUtils.isEmpty(pkgName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String groupId = "group_push_voice";
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, "语音通知"));
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
            // A soundResId of 0 keeps the default sound, and the channel is then not assigned to
            // the group, although the group itself has already been created.
            if (soundResId != 0) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                notificationChannel.setSound(Uri.parse("android.resource://" + pkgName + "/" + soundResId), attributes);
                notificationChannel.setGroup(groupId);
            }
            notificationChannel.setDescription(channelDesc);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            // 振动模式（毫秒）：等待、振动、停止交替
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300});
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Bound to the main looper, so onChange and the view updates in updateVoiceData run on the UI
     * thread.
     */
    private ContentObserver mVolumeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateVoiceData();
        }
    };

    private void registerVolumeChangeReceiver() {
        ContentResolver contentResolver = this.getContentResolver();
        // Observing all of Settings.System with descendants enabled means any system setting
        // change, not just a volume change, triggers a refresh.
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, mVolumeObserver);
    }

    private void unregisterVolumeChangeReceiver() {
        ContentResolver contentResolver = this.getContentResolver();
        contentResolver.unregisterContentObserver(mVolumeObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners hold a reference to this activity and must be removed here;
        // unregisterReceiver throws if the receiver was never registered, so this depends on init
        // having run.
        unregisterVolumeChangeReceiver();
        unregisterRingerModeReceiver();
    }

    /**
     * Picks up ringer mode changes through the RINGER_MODE_CHANGED broadcast, separately from the
     * settings observer.
     */
    private BroadcastReceiver mRingerModeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateVoiceData();
        }
    };

    private void registerRingerModeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        registerReceiver(mRingerModeReceiver, intentFilter);
    }

    /**
     * 取消广播监听
     */
    private void unregisterRingerModeReceiver() {
        unregisterReceiver(mRingerModeReceiver);
    }

    /**
     * Rebuilds every readout from scratch on each call. Warnings collect in the buffer, and any
     * exception is swallowed after its stack trace is printed.
     */
    private void updateVoiceData() {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int maxVolumeMusic = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolumeMusic = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mMusic.setText("音乐音量{" + " 最大音量:" + maxVolumeMusic + "   当前音量：" + curVolumeMusic + "}");
            // Integer halving sets the threshold: with a maximum of 15, a level of 7 gives no
            // warning (7 < 7 is false) while 6 does.
            if (curVolumeMusic < maxVolumeMusic / 2) {
                stringBuffer.append("当前音乐音量偏小，请尝试调高音量\n");
            }

            // The two locals are reused for the remaining streams with roles swapped: from here
            // curVolumeMusic holds the maximum and maxVolumeMusic the current level, and the
            // labels and checks follow that order.
            curVolumeMusic = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            maxVolumeMusic = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            mVoice.setText("通话音量{" + " 最大音量:" + curVolumeMusic + "   当前音量：" + maxVolumeMusic + "}");
            if (maxVolumeMusic < curVolumeMusic / 2) {
                stringBuffer.append("当前通话音量偏小，请尝试调高音量\n");
            }

            curVolumeMusic = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            maxVolumeMusic = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            mSystem.setText("系统音量{" + " 最大音量:" + curVolumeMusic + "   当前音量：" + maxVolumeMusic + "}");
            if (maxVolumeMusic < curVolumeMusic / 2) {
                stringBuffer.append("当前系统音量偏小，请尝试调高音量\n");
            }

            curVolumeMusic = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            maxVolumeMusic = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
            mRing.setText("铃声音量{" + " 最大音量:" + curVolumeMusic + "   当前音量：" + maxVolumeMusic + "}");
            if (maxVolumeMusic < curVolumeMusic / 2) {
                stringBuffer.append("当前铃声音量偏小，请尝试调高音量\n");
            }

            curVolumeMusic = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            maxVolumeMusic = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            mAlert.setText("提示声音音量{" + " 最大音量:" + curVolumeMusic + "   当前音量：" + maxVolumeMusic + "}");
            if (maxVolumeMusic < curVolumeMusic / 2) {
                stringBuffer.append("当前提示声音音量偏小，请尝试调高音量\n");
            }

            // 当前是否处于震动模式
            int ringerModeInternal = DeviceUtils.getRingerMode(mContext);
            // Vibrate mode replaces the whole warning text, so low-volume warnings are hidden
            // while it is active; an empty buffer clears the warning.
            if (ringerModeInternal == AudioManager.RINGER_MODE_VIBRATE) {
                mWarn.setText("当前处于震动模式，震动模式无法播报语音\n");
            } else {
                mWarn.setText(stringBuffer.toString());
            }

            // Builds a four-line device summary; the third line appends two build property values
            // read through SystemUtil, joined by a space.
            SpannableStringBuilder sp = new SpannableUtils()
                    .append("手机型号:").append(Build.MODEL).appendLine()
                    .append("系统版本:").append(Build.VERSION.RELEASE).appendLine()
                    .append("系统型号：").append(Build.MODEL).append("  ")
                    .appendLine(SystemUtil.getSystemBuildProperties("ro.miui.ui.version.name")
                            + " " + SystemUtil.getSystemBuildProperties("ro.build.version.incremental"))
                    .append("系统定制商：").appendLine(Build.BRAND)
                    .create();
            mSystemInfo.setText(sp);

            // Reads versionName from the application's package info and appends it to the app name
            // label.
            mAppVersion.setText("车智汇" + SystemUtil.getPackageInfo(AppContext.getInstance()).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exercises the local notification path without a server: starts the log uploader, builds a
     * sample PushData with fixed title, content, sound name, target and type, logs the sound name,
     * then posts it through MessageNotification with notification ID 1001.
     */
    private void testPush() {
        LogUpLoadManager.getInstance().start(AppContext.getInstance());
        PushData msg = new PushData();
        msg.setContent("【粤ABCDEF】于【2019-10-01】 在 【#地点#】 附近发生轻微震动，请留意。");
        msg.setTitle("异常震动提醒");
        msg.setMsgId("16559330");
        msg.setSound("shakeAlarm.caf");
        msg.setTarget(7);
        msg.setType("17");
        LogHelper.getInstance().i("iAuto360_push", "TestNotificationPushActivity testPush " + "shakeAlarm.caf");
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "TestNotificationPushActivity testPush " + "shakeAlarm.caf");
        MessageNotification.notify(this, msg, 1001);
    }

    private void testNetPush() {
        // The request body needs the logged-in user's ID, so the call is refused with a toast when
        // nobody is logged in.
        if (!CommSharePreferenceUtil.getInstance().getIsLogin()) {
            ToastUtil.toastShow("此功能需登录才能使用");
            return;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The JSON carries the user ID, a template ID and a data object with a plate number and a
        // time, built by string concatenation.
        RequestBody body = RequestBody.create(mediaType, "{\"userId\":\"" + UserSharePreferenceUtil.getInstance().getUserId() + "\",\"templateId\":\"2003011\",\"data\":{\"车牌号码\":\"粤ABCDEF\",\"时间\":\"2019-10-01\"}}");
        // The base address comes from the obd.server system property, with a fixed default, and
        // api/newpushappmsg is appended directly, so a property value must end with a slash.
        Request request = new Request.Builder()
                .url(System.getProperty("obd.server", "https://open.push.example/") + "api/newpushappmsg")
                .post(body)
                .build();
        // A new client is created on each tap; enqueue runs the request asynchronously and invokes
        // the callback on an OkHttp background thread, not the UI thread.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.getInstance().i("iAuto360_push", e.getMessage());
                LogHelper.getInstance().writeLocalLog("iAuto360_push", "testPush onFailure: " + e.getMessage());
                // After the failure is logged locally, a log upload is started through
                // ThreadManager so the failure record can be uploaded.
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        LogUpLoadManager.getInstance().start(AppContext.getInstance());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, and it can be called only once,
                // which is why the result is kept in a local for both log lines.
                String result = response.body().string();
                LogHelper.getInstance().i("iAuto360_push", "testPush success,data:" + result);
                LogHelper.getInstance().writeLocalLog("iAuto360_push", "testPush:" + response.protocol() + " " + response.code() + " " + response.message());
                LogHelper.getInstance().writeLocalLog("iAuto360_push", "testPush success,data:" + result);
                // As on failure, the upload starts only after the response has been written to the
                // local log.
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        LogUpLoadManager.getInstance().start(AppContext.getInstance());
                    }
                });
            }
        });
    }


    /**
     * Checks storage, shows a progress dialog, obtains the log file name on one ThreadManager
     * target, then on another dismisses the dialog and either shares the file or reports failure.
     */
    private void sendDatabase() {
        // getExternalCacheDir returns null when shared storage is unavailable; in that case no
        // dialog is shown and no work is started.
        if (mContext.getFilesDir() == null || mContext.getExternalCacheDir() == null) {
            ToastUtil.toastShow("内部存储卡不存在");
            return;
        }
        SweetAlertDialogs.getInstance().dialogShow(mContext);
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                // 生成日志文件后分享
                final String uploadFileName = LogUpLoadManager.getInstance().getUploadLogFile();
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        SweetAlertDialogs.getInstance().dialogCancel(mContext);
                        // A null or empty name means no file was produced; the dialog is dismissed
                        // before this check, so it never stays open.
                        if (TextUtils.isEmpty(uploadFileName)) {
                            ToastUtil.toastShow("发送失败");
                            return;
                        }
                        shareFile(new File(uploadFileName));
                    }
                });
            }
        });
    }

    /**
     * Sends the file through a system chooser; a null file is ignored and a file that does not
     * exist gives a toast.
     */
    private void shareFile(File file) {
        if (file == null) {
            return;
        }
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = FileUtil.createUriFromPrivateFile(mContext, file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType((new StringBuilder("*").append(File.separator).append('*').toString()));
            mContext.startActivity(Intent.createChooser(intent, "分享文件"));
        } else {
            ToastUtil.toastShow("未检测到要分享的文件");
        }
    }

    @Override
    protected int getLayout() {
        // Supplies the layout that must contain every bound TextView ID and button ID used above.
        return R.layout.activity_notification_push;
    }

    @Override
    protected boolean hasActionBar() {
        // Requests the base activity's action bar for this screen.
        return true;
    }
}
