package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.model.EventRecord;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.live.handler.LiveMsgHandler;
import com.bririrex.app.sdk.mail.MailMsg;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.LiveMediaController;
import com.bririrex.app.ui.util.DDPaiSDK;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cam.ami_app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;

import stubs.backend.BackendStandin;

/** The camera's players: the live picture of the connected camera, and the collision alarms with their clips. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraPlayerJobsTest.ValidSurface.class)
public class CameraPlayerJobsTest {

    /** A surface view whose holder has a surface, as on a device (the live decoder checks it). */
    @Implements(SurfaceView.class)
    public static class ValidSurface extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(false));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private static String server;

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandInCamera.start();
        server = System.getProperty(BackendStandin.SERVER);
        File clip = new File(BackendStandin.dir(), "files/alarm/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[4096]);
    }

    private static String alarm(long time, String clip) {
        return "{\"id\":5,\"time\":" + time + ",\"serverTime\":" + (time + 10000) + ",\"eventType\":7,\"uuid\":\"u1\","
                + "\"detail\":{\"videourl\":\"" + clip + "\",\"hdurl\":\"\",\"thumbnailurl\":\"\",\"status\":1,\"speed\":40}}";
    }

    @Test
    public void theDeviceTabOpensTheLivePictureWhichWaitsForTheStream() throws Exception {
        StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, StandInCamera.home).setup();
        MainActivity main = home.get();
        TextView connect = main.findViewById(R.id.tv_jac_device_connect);
        assertEquals(main.getString(R.string.jac_into_device), connect.getText().toString());
        connect.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<LivePlayerActivity> screen = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup();
        LivePlayerActivity live = screen.get();
        assertEquals(View.VISIBLE, live.findViewById(R.id.video_loading).getVisibility());
        // the stand-in serves no live stream: the screen closes with the reason (the player's error on the waiting
        // view, or a toast when the camera refuses the stream, the wait times out or the link drops first)
        StandInCamera.waitFor(live::isFinishing);
        assertTrue(live.isFinishing());
        assertTrue(live.getString(R.string.player_playing_err).equals(((TextView) live.findViewById(R.id.waitting_text)).getText().toString())
                || ShadowToast.getTextOfLatestToast() != null);
        // the system then stops and destroys it; the user leaves the home screen
        screen.pause().stop().destroy();
        StandInCamera.leaveHome(home);
    }

    @Test
    public void theLivePictureTurnsToLandscapeAndBack() throws Exception {
        StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, StandInCamera.home).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.tv_jac_device_connect).performClick();
        ActivityController<LivePlayerActivity> live = Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RuntimeEnvironment.setQualifiers("+land");
        live.configurationChange();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, live.get().getResources().getConfiguration().orientation);
        assertFalse(live.get().getSupportActionBar().isShowing());
        RuntimeEnvironment.setQualifiers("+port");
        live.configurationChange();
        assertTrue(live.get().getSupportActionBar().isShowing());
        // the user leaves the live picture and the home screen
        StandInCamera.leave(live);
        StandInCamera.leaveHome(home);
    }

    @Test
    public void theLivePictureAsksToCollectTrackDataAndKeepsTheChoice() throws Exception {
        StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, StandInCamera.home).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.tv_jac_device_connect).performClick();
        ActivityController<LivePlayerActivity> live = Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        String ask = main.getString(R.string.track_data_allow_collect_tip);
        View[] prompt = new View[1];
        StandInCamera.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> (prompt[0] = d.findViewById(R.id.info_text)) != null
                && ask.contentEquals(((TextView) prompt[0]).getText())));
        prompt[0].getRootView().findViewById(R.id.confirm_btn).performClick();
        // the user leaves the live picture and the home screen; the module started again keeps the choice
        StandInCamera.leave(live);
        StandInCamera.leaveHome(home);
        StandInCamera.startModule();
        assertTrue(SdkManager.getInstance().trackService.isAllowCollect());
    }

    @Test
    public void theLivePicturesStopShareButtonSaysTheShareStopped() throws Exception {
        StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, StandInCamera.home).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.tv_jac_device_connect).performClick();
        ActivityController<LivePlayerActivity> screen = Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LivePlayerActivity live = screen.get();
        live.findViewById(R.id.control_surface_view).findViewById(R.id.stop_share_btn).performClick();
        String stopped = live.getString(R.string.device_share_camera_stop_success);
        StandInCamera.waitFor(() -> stopped.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stopped, ShadowToast.getTextOfLatestToast());
        // the user leaves the live picture and the home screen
        StandInCamera.leave(screen);
        StandInCamera.leaveHome(home);
    }

    @Test
    public void theLivePictureOffersItsStopShareButtonWhileTheCameraShares() throws Exception {
        StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, StandInCamera.home).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.tv_jac_device_connect).performClick();
        ActivityController<LivePlayerActivity> screen = Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LivePlayerActivity live = screen.get();
        View stop = live.findViewById(R.id.control_surface_view).findViewById(R.id.stop_share_btn);
        LiveMediaController control = (LiveMediaController) live.getMediaCtrl();
        // on each share state change of the camera the live picture reloads its device tag: first not sharing
        control.device.vodDevice.status = 0;
        control.loadDeviceTag();
        assertEquals(View.GONE, stop.getVisibility());
        // then sharing its live picture
        control.device.vodDevice.status = 1;
        control.loadDeviceTag();
        assertEquals(View.VISIBLE, stop.getVisibility());
        // the user leaves the live picture and the home screen
        StandInCamera.leave(screen);
        StandInCamera.leaveHome(home);
    }

    @Test
    public void theLivePictureFollowsTheCamerasSwitchToPlaybackAndBack() throws Exception {
        StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, StandInCamera.home).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.tv_jac_device_connect).performClick();
        ActivityController<LivePlayerActivity> screen = Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LiveMediaController control = (LiveMediaController) screen.get().getMediaCtrl();
        // the camera's mail says it switched to playback, then back to live
        LiveMsgHandler mail = new LiveMsgHandler();
        mail.handleMessage(control.device, MailMsg.MSG_PlaybackLiveSwitch, new JSONObject().put("switch", "playback").put("playtime", "90"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, control.playMode2);
        mail.handleMessage(control.device, MailMsg.MSG_PlaybackLiveSwitch, new JSONObject().put("switch", "live"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, control.playMode2);
        // the user leaves the live picture and the home screen
        StandInCamera.leave(screen);
        StandInCamera.leaveHome(home);
    }

    @Test
    public void theAlarmListShowsTheCamerasCollisionsAndOpensOne() throws Exception {
        long time = 1704450600000L;
        JSONObject page = new JSONObject().put("total", 1).put("totalPage", 1)
                .put("data", new JSONArray().put(new JSONObject(alarm(time, ""))).toString());
        File answer = new File(BackendStandin.dir(), "files/device/api/v2/device2c/queryDeviceEventByUuidAndType");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), new JSONObject().put("error_info", page.toString()).toString().getBytes(StandardCharsets.UTF_8));
        StandInCamera.openAndConnect();
        ActivityController<JACAlarmActivity> screen = Robolectric.buildActivity(JACAlarmActivity.class).setup();
        JACAlarmActivity list = screen.get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.jac_alarm_pull_refresh_list)).getRefreshableView();
        StandInCamera.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals(list.getString(R.string.g4_dev_collide_alarm), ((TextView) row.findViewById(R.id.tv_jac_item_alarm_title)).getText().toString());

        rows.performItemClick(row, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(JACAlarmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(time, ((EventRecord) detail.getSerializableExtra("jac_alarm_detail")).getTime());
        // the user leaves the list (it asks the backend through the SDK)
        StandInCamera.leave(screen);
    }

    @Test
    public void theAlarmListKeepsACollisionThatCameWithoutItsClipDetail() throws Exception {
        long time = 1704450600000L;
        JSONObject bare = new JSONObject(alarm(time + 60000, "")).put("id", 6);
        bare.remove("detail");
        JSONObject page = new JSONObject().put("total", 2).put("totalPage", 1)
                .put("data", new JSONArray().put(bare).put(new JSONObject(alarm(time, ""))).toString());
        File answer = new File(BackendStandin.dir(), "files/device/api/v2/device2c/queryDeviceEventByUuidAndType");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), new JSONObject().put("error_info", page.toString()).toString().getBytes(StandardCharsets.UTF_8));
        StandInCamera.openAndConnect();
        ActivityController<JACAlarmActivity> screen = Robolectric.buildActivity(JACAlarmActivity.class).setup();
        ListView rows = ((PullToRefreshListView) screen.get().findViewById(R.id.jac_alarm_pull_refresh_list)).getRefreshableView();
        // both collisions are listed (below the list's header row)
        StandInCamera.waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals(3, rows.getAdapter().getCount());
        // the user leaves the list
        StandInCamera.leave(screen);
    }

    @Test
    public void theAlarmDetailPlaysItsClipInTheNetworkPlayer() throws Exception {
        StandInCamera.startModule();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        DDPaiSDK.displayCollisionMessageDetail(RuntimeEnvironment.getApplication(), alarm(1704450600000L, server + "alarm/clip.mp4"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JACAlarmDetailActivity detail = Robolectric.buildActivity(JACAlarmDetailActivity.class, intent).setup().get();
        assertEquals("行车碰撞", ((TextView) detail.findViewById(R.id.tv_jac_alarm_detail_event_type)).getText().toString());

        detail.findViewById(R.id.rl_jac_alarm_detail_video).performClick();
        // the phone is on mobile data: the user agrees to play the clip over it
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        ActivityController<NetworkPlayerActivity> screen = Robolectric.buildActivity(NetworkPlayerActivity.class, play).setup();
        NetworkPlayerActivity player = screen.get();
        StandInCamera.waitFor(() -> player.mLib.getState() == AbsMediaPlayer.PlayerState.PLAYER_PREPARED);
        assertEquals(AbsMediaPlayer.PlayerState.PLAYER_PREPARED, player.mLib.getState());
        boolean fetched = false;
        for (Properties request : BackendStandin.requests()) {
            fetched |= "alarm/clip.mp4".equals(request.getProperty("path"));
        }
        assertTrue(fetched);
        // the player's stream comes from the module's local proxy, which serves the clip
        HttpURLConnection proxy = (HttpURLConnection) new URL(player.playUrl).openConnection();
        proxy.setReadTimeout(10000);
        try (InputStream in = proxy.getInputStream()) {
            assertEquals(4096, in.readAllBytes().length);
        }
        // the user leaves the player (its proxy stream and player events stop)
        StandInCamera.leave(screen);
    }

    @Test
    public void theRemotePictureOffersARetryWhenTheCloudGivesNoStream() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteLiveQiniuPlayerActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        ActivityController<RemoteLiveQiniuPlayerActivity> screen = Robolectric.buildActivity(RemoteLiveQiniuPlayerActivity.class, intent).setup();
        RemoteLiveQiniuPlayerActivity remote = screen.get();
        String failed = remote.getString(R.string.g4_dev_qiniu_remote_livevideo_failed);
        StandInCamera.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, remote.findViewById(R.id.retry_ly).getVisibility());
        assertFalse(remote.isFinishing());
        // the user leaves the remote picture
        StandInCamera.leave(screen);
    }

    @Test
    public void theRemotePictureShowsTheShareIconOfTheBackendsPlayInfo() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        // the backend's play info for this camera: shared with friends, not public
        File info = new File(BackendStandin.dir(), "files/api/v1/yaccount/camara/sfORsp/" + camera.devUuid);
        info.getParentFile().mkdirs();
        Files.write(info.toPath(), "{\"isShare\":1,\"isPublic\":0}".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteLiveQiniuPlayerActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        ActivityController<RemoteLiveQiniuPlayerActivity> screen = Robolectric.buildActivity(RemoteLiveQiniuPlayerActivity.class, intent).setup();
        ImageView share = screen.get().findViewById(R.id.control_surface_view).findViewById(R.id.menu_share);
        StandInCamera.waitFor(() -> share.getDrawable() != null);
        assertNotNull(share.getDrawable());
        assertEquals(R.drawable.player_sel_share_friends, shadowOf(share.getDrawable()).getCreatedFromResId());
        // the user leaves the remote picture
        StandInCamera.leave(screen);
        info.delete();
    }

    @Test
    public void theRemotePicturePreparedAgainAsksToKeepWatchingOnce() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteLiveQiniuPlayerActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        ActivityController<RemoteLiveQiniuPlayerActivity> screen = Robolectric.buildActivity(RemoteLiveQiniuPlayerActivity.class, intent).setup();
        RemoteLiveQiniuPlayerActivity remote = screen.get();
        String failed = remote.getString(R.string.g4_dev_qiniu_remote_livevideo_failed);
        StandInCamera.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // the cloud's play address arrives and the stream is prepared
        new RemoteLiveQiniuPlayerActivity.PlayUrlQueryTask(remote).onResult(server + "alarm/clip.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        // the user leaves the app for a moment and comes back: the stream is prepared again
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // once the prompt interval has passed, one keep-or-leave prompt is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VodService.syncIntervalMs + 500));
        String ask = "长时间预览易导致整车亏电，是否继续观看？";
        long prompts = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.info_text) instanceof TextView
                && ask.contentEquals(((TextView) d.findViewById(R.id.info_text)).getText())).count();
        assertEquals(1, prompts);
        // the user leaves the remote picture
        StandInCamera.leave(screen);
    }

    @Test
    public void theRemotePictureOfACameraNotOnThePhoneClosesAtOnce() throws Exception {
        StandInCamera.openAndConnect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteLiveQiniuPlayerActivity.class);
        intent.putExtra("extra_uuid", "no-such-camera");
        intent.putExtra("extra_bssid", "00:00:00:00:00:00");
        // the screen finishes in onCreate, so the system destroys it next without starting it
        ActivityController<RemoteLiveQiniuPlayerActivity> screen = Robolectric.buildActivity(RemoteLiveQiniuPlayerActivity.class, intent).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
