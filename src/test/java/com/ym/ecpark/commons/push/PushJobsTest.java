package com.ym.ecpark.commons.push;

import static com.ym.ecpark.obd.JobsSupport.nextStarted;
import static com.ym.ecpark.obd.JobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.hms.push.RemoteMessage;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.ym.ecpark.commons.notification.MediaPlayerService;
import com.ym.ecpark.commons.weixin.AppRegister;
import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.activity.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pushes as each vendor's SDK hands them to the app, the notification tap, the alert sound, WeChat's refresh. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        JobsSupport.backend();
        JobsSupport.signIn();
    }

    @Test
    public void huaweiPushShowsANotificationWhoseTapOpensTheApp() throws Exception {
        HwPushMessageService hms = Robolectric.buildService(HwPushMessageService.class).create().get();
        hms.onMessageReceived(new RemoteMessage("{\"msgId\":\"h1\",\"url\":\"czh://message_center\",\"type\":\"1\","
                + "\"aps\":{\"alert\":\"车辆发生异常震动\",\"sound\":\"shakeAlarm.caf\"}}"));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("车辆发生异常震动", shown.extras.getString(Notification.EXTRA_TEXT));

        // its alarm sound is played by the media service
        Intent sound = shadowOf(app).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), sound.getComponent().getClassName());
        assertEquals(R.raw.shakealarm, sound.getIntExtra("sound_res", 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        MediaPlayerService player = Robolectric.buildService(MediaPlayerService.class, sound).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(player).getLastForegroundNotification());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        shown.contentIntent.send(); // the user taps it: NotificationClickReceiver
        JobsSupport.settle();
        assertEquals(WelcomeActivity.class.getName(), nextStarted()); // the app starts, the link waits for it
    }

    @Test
    public void tappingAPushWithoutALinkStartsTheApp() {
        PushData data = new PushData();
        data.setMsgId("h2");
        data.setType("1");
        PushManager.getInstance().clickNotification(app, data, 1003);
        assertEquals(WelcomeActivity.class.getName(), nextStarted());
    }

    @Test
    public void xiaomiRegistrationUploadsTheToken() {
        MiPushClient.registerPush(app, "MI_PUSH_APP_ID_PLACEHOLDER", "MI_PUSH_APP_KEY_PLACEHOLDER");
        JobsSupport.settle();
        assertEquals(MiPushClient.getRegId(app), PushUtil.getPushToken(1002));
        assertTrue(JobsSupport.sentWith("push/collection/jpush", MiPushClient.getRegId(app)));
    }

    @Test
    public void xiaomiWaterAlertShowsOverTheOpenScreenAndIsCounted() {
        View screen = Robolectric.buildActivity(SettingActivity.class).setup().get().getWindow().getDecorView(); // the app is open
        MiPushMessage message = new MiPushMessage();
        message.setExtra(new HashMap<>(Map.of("type", "21101003", "msgId", "m1", "intent_uri", "iauto360://car_water")));
        new MiPushReceiver().onNotificationMessageArrived(app, message); // as the Xiaomi SDK hands it over
        waitFor(() -> screen.findViewById(R.id.btnDialogWaterConfirm) != null);
        assertNotNull(screen.findViewById(R.id.btnDialogWaterConfirm));
        assertTrue(JobsSupport.sentWith("push/count/jpush", "m1"));
    }

    @Test
    public void vivoNotificationTapStartsTheApp() {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setTitle("车智汇");
        message.setContent("欢迎回来");
        message.setParams(Collections.singletonMap("type", "9001001"));
        new VivoPushReceiver().onNotificationMessageClicked(app, message);
        assertEquals(WelcomeActivity.class.getName(), nextStarted());
    }

    @Test
    public void weChatRefreshReachesTheRegisterReceiver() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertEquals(AppRegister.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
        app.sendBroadcast(refresh);
        JobsSupport.settle();
        // WeChat is not installed here, so the SDK registers nothing with it
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "com.tencent.mm".equals(i.getPackage())));
    }
}
