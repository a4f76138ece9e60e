package com.ym.ecpark.obd.broadcast;

import static com.ym.ecpark.obd.JobsSupport.nextStarted;
import static com.ym.ecpark.obd.JobsSupport.sent;
import static com.ym.ecpark.obd.JobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.invited.DriveHomeActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.setting.SettingActivity;
import com.ym.ecpark.obd.activity.sets.HadBindObdActivity;
import com.ym.ecpark.obd.activity.sets.ObdWifiSettingChildActivity;
import com.ym.ecpark.obd.service.CoreService;
import com.ym.ecpark.obd.socket.ClientListener;
import com.ym.ecpark.obd.socket.utils.ObdSocketUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendStandin;

/** The app's receivers and its keep-alive service, reached by the broadcasts the manifest declares for them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        JobsSupport.backend();
        JobsSupport.signIn();
    }

    @Test
    public void bootStartsTheCoreServiceWhichSchedulesItsWakeUp() {
        CommSharePreferenceUtil.getInstance().putInt("system_code", 1001);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        JobsSupport.settle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(2 * 60 * 60 * 1000L, alarm.interval);
    }

    @Test
    public void finishedUpdateDownloadIsTakenOnce() {
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:1/app.apk")));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(downloads)).getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        CommSharePreferenceUtil.getInstance().putLong("key_app_upgrade_apk_download_id", id);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> CommSharePreferenceUtil.getInstance().getLong("key_app_upgrade_apk_download_id") == -1L);
        assertEquals(-1L, CommSharePreferenceUtil.getInstance().getLong("key_app_upgrade_apk_download_id"));
    }

    @Test
    public void copiedDriveInvitationJoinsTheFleet() throws Exception {
        BackendStandin.answer("appointDrive/join", "{\"msgCode\":200}");
        View screen = Robolectric.buildActivity(SettingActivity.class).setup().get().getWindow().getDecorView(); // the app is open
        String invitation = "#车智汇约驾#快来加入车队【12345678】一起出发【周末自驾游】";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", invitation));
        // the main screen broadcasts what it finds on the clipboard
        app.sendBroadcast(new Intent("com.ym.ecpark.obd.broadcast.clipboard").putExtra("clipboard", invitation));
        waitFor(() -> screen.findViewById(R.id.invited_dialog_alert_confirm) != null);
        screen.findViewById(R.id.invited_dialog_alert_confirm).performClick();
        assertTrue(sent("appointDrive/join").contains("12345678"));
        JobsSupport.settle();
        assertEquals(DriveHomeActivity.class.getName(), nextStarted());
    }

    @Test
    public void copiedTextIsBroadcastOnlyToTheApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the main screen watches the clipboard from 4 s
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "粤B12345"));
        Intent sent = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.ym.ecpark.obd.broadcast.clipboard".equals(broadcast.getAction())) {
                sent = broadcast;
            }
        }
        assertEquals("粤B12345", sent.getStringExtra("clipboard"));
        assertEquals(app.getPackageName(), sent.getPackage());
        assertNull(app.registerReceiver(null, new IntentFilter("com.ym.ecpark.obd.broadcast.clipboard"))); // not kept
    }

    @Test
    public void joiningTheBoxWifiIsNoticedByTheDeviceScreen() {
        UserSharePreferenceUtil.getInstance().setDeviceModules(8); // mode 3: the box has Wi-Fi
        UserSharePreferenceUtil.getInstance().setDeviceType(1);
        HadBindObdActivity device = Robolectric.buildActivity(HadBindObdActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CZH-WIFI-0001");
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JobsSupport.settle();
        JobsSupport.click(device, R.id.sets_hadbindobd_setting_btn);
        Intent next = shadowOf(device).getNextStartedActivity();
        assertEquals(ObdWifiSettingChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CZH-WIFI-0001", next.getStringExtra("wifiName"));
    }

    @Test
    public void keepAliveAlarmSendsTheDeviceAHeartbeat() {
        AtomicInteger answered = new AtomicInteger();
        ObdSocketUtil.initSocket(new ClientListener() {
            public void connectSucceed() {
            }

            public void connectFailure() {
            }

            public void requestData(int type, byte[] reply) {
                answered.set(type);
            }

            public void close() {
            }
        });
        // the repeating alarm the device screen sets fires this intent
        app.sendBroadcast(new Intent(app, LongConnectBroadcastReceiver.class)
                .setAction(LongConnectBroadcastReceiver.ACTION_TIMER_REPEATING));
        waitFor(() -> answered.get() == 6);
        ObdSocketUtil.close();
        assertEquals(6, answered.get());
    }
}
