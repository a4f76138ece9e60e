package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.LogonInfo;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest2;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.cam.ami_app.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.camera.CameraStandIn;

/** The camera's device screens: the guide for a new user, the search that adds the camera, its details. */
@RunWith(RobolectricTestRunner.class)
public class CameraDeviceJobsTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandInCamera.start();
    }

    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutACameraTheDeviceTabOpensTheGuideAndTheGuideTheSearch() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, StandInCamera.startModule()).setup();
        MainActivity main = home.get();
        TextView connect = main.findViewById(R.id.tv_jac_device_connect);
        assertEquals(main.getString(R.string.update_lable_status_connect_camera), connect.getText().toString());
        connect.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraGuideActivityOneImg.class.getName(), intent.getComponent().getClassName());

        CameraGuideActivityOneImg guide = Robolectric.buildActivity(CameraGuideActivityOneImg.class, intent).setup().get();
        assertTrue(((TextView) guide.findViewById(R.id.tv_tip_small3)).getText().toString().contains("1234567890"));
        guide.findViewById(R.id.start_button).performClick();
        assertEquals(DeviceSearchActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());
        StandInCamera.leaveHome(home);
    }

    @Test
    public void thePagedGuideOpensTheSearch() throws Exception {
        StandInCamera.startModule();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraGuideActivity.class);
        intent.putExtra("guide_isunbind", true);
        CameraGuideActivity guide = Robolectric.buildActivity(CameraGuideActivity.class, intent).setup().get();
        guide.findViewById(R.id.start_button).performClick();
        assertEquals(DeviceSearchActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theGuideRecreatedAfterARotationStillShowsItsImage() throws Exception {
        StandInCamera.startModule();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraGuideActivity.class);
        ActivityController<CameraGuideActivity> guide = Robolectric.buildActivity(CameraGuideActivity.class, intent).setup();
        assertNotNull(((ImageView) guide.get().findViewById(R.id.welcome_img)).getDrawable());
        guide.recreate();
        assertNotNull(((ImageView) guide.get().findViewById(R.id.welcome_img)).getDrawable());
    }

    @Test
    public void theSearchListsTheCameraAndAddsItWithThePassword() throws Exception {
        StandInCamera.startModule();
        StandInCamera.showInWifiScan();
        ActivityController<DeviceSearchActivity> searching = Robolectric.buildActivity(DeviceSearchActivity.class).setup();
        DeviceSearchActivity search = searching.get();
        TextView current = search.findViewById(R.id.curr_dev_text);
        StandInCamera.waitFor(() -> StandInCamera.SSID.contentEquals(current.getText()));
        assertEquals(StandInCamera.SSID, current.getText().toString());

        EditText password = search.findViewById(R.id.pwd_input);
        password.setText("1234");
        search.findViewById(R.id.confirm_button).performClick();
        assertTrue(password.getError().toString().contains("8"));

        StandInCamera.joinWifi();
        password.setText("1234567890");
        search.findViewById(R.id.confirm_button).performClick();
        String[] live = new String[1];
        StandInCamera.waitFor(() -> (live[0] = started(search)) != null);
        assertEquals(LivePlayerActivity.class.getName(), live[0]);
        DeviceInfo camera = SdkManager.getInstance().deviceConnectManager.getDeviceList().get(0);
        assertEquals(CameraStandIn.SERIAL, camera.serialNo);
        assertEquals("1234567890", camera.wifiPwd);
        StandInCamera.leave(searching);
    }

    @Test
    public void afterADropTheDeviceTabConnectsTheCameraBeforeOpeningItsLiveScreen() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        DeviceConnectManager devices = SdkManager.getInstance().deviceConnectManager;
        devices.disconnectDevice(camera);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, StandInCamera.home).setup();
        MainActivity main = home.get();
        TextView connect = main.findViewById(R.id.tv_jac_device_connect);
        assertEquals(main.getString(R.string.jac_into_device), connect.getText().toString());
        connect.performClick();
        String[] live = new String[1];
        StandInCamera.waitFor(() -> (live[0] = started(main)) != null);
        assertEquals(LivePlayerActivity.class.getName(), live[0]);
        assertTrue(camera.isConnected);
        assertSame(camera, devices.getCurConnectDev());
        StandInCamera.leaveHome(home);
    }

    @Test
    public void afterARestartAFailedConnectOfTheDeviceTabOpensNoLiveScreen() throws Exception {
        StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        // the app starts again: the stored camera loads with no address, so its connect fails
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, StandInCamera.startModule()).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.tv_jac_device_connect).performClick();
        String failed = main.getString(R.string.camera_connect_fail);
        StandInCamera.waitFor(() -> ShadowToast.showedToast(failed));
        assertTrue(ShadowToast.showedToast(failed));
        assertNull(started(main));
        StandInCamera.leaveHome(home);
    }

    @Test
    public void theSettingsOpenTheCamerasDetails() throws Exception {
        logOnFromAnotherPhone("Other Phone", "other-phone");
        DeviceInfo camera = StandInCamera.openAndConnect();
        // the connect's follow-up queries (this phone's logon, then the recording state) are through
        StandInCamera.waitFor(() -> camera.recordState.recordOn);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        ActivityController<DeviceSettingActivity> setting = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        DeviceSettingActivity settings = setting.get();
        settings.findViewById(R.id.setting_info_layout).performClick();
        Intent info = shadowOf(settings).getNextStartedActivity();
        DeviceInfoActivity details = Robolectric.buildActivity(DeviceInfoActivity.class, info).setup().get();
        assertEquals(CameraStandIn.VERSION, ((TextView) details.findViewById(R.id.device_software_version_text)).getText().toString());
        // the logon list and run time load on a worker; the run time shows what the camera answered
        TextView runningTime = details.findViewById(R.id.system_runing_time);
        StandInCamera.waitFor(() -> runningTime.length() > 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.logon_area).getVisibility());
        assertEquals(TimeUtils.formatDurationTime(camera.params.devRunTime * 1000), runningTime.getText().toString());
        assertTrue(camera.params.devRunTime > 0);
        // the list leaves out this phone's own logon: the other phone's comes first, with the login-conflict warning
        ListView logons = details.findViewById(R.id.logon_list);
        assertEquals("Other Phone", ((LogonInfo) logons.getItemAtPosition(logons.getHeaderViewsCount())).deviceName);
        assertEquals(View.VISIBLE, details.findViewById(R.id.warn_area).getVisibility());
        StandInCamera.leave(setting);
    }

    /** Another phone logs on to the camera as the app does on connect: a session, then its logon. */
    private static void logOnFromAnotherPhone(String name, String imei) throws Exception {
        String cmd = "http://127.0.0.1:" + System.getProperty(CameraStandIn.PORT) + "/vcam/cmd.cgi?cmd=";
        String session = new JSONObject(new JSONObject(HttpRequest2.post(cmd + "API_RequestSessionID").header("sessionid", "")
                .send("").body()).getString("data")).getString("acSessionId");
        HttpRequest2.post(cmd + "API_SetLogonInfo").header("sessionid", session).send(new JSONObject().put("device_name", name)
                .put("imei", imei).put("logon_time", TimeUtils.formatFull(System.currentTimeMillis(), true)).put("postion", "")
                .toString()).code();
    }

    @Test
    @Config(shadows = CameraPlayerJobsTest.ValidSurface.class)
    public void theH265PreviewPlaysTheSampleAndReturnsTheChoice() throws Exception {
        StandInCamera.startModule();
        ActivityController<H265PreviewActivity> previewing = Robolectric.buildActivity(H265PreviewActivity.class).setup();
        H265PreviewActivity preview = previewing.get();
        PlaySurfaceView player = preview.findViewById(R.id.play_surface_view);
        assertTrue(player.getPlayingUrl().endsWith("h265.mp4"));
        // the module's start copied the sample out of the assets
        assertTrue(new java.io.File(player.getPlayingUrl()).length() > 0);
        preview.findViewById(R.id.btn_open_h265).performClick();
        assertTrue(preview.isFinishing());
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("key_open_h265", false));
        StandInCamera.leave(previewing);
    }

    @Test
    public void theSearchsHelpOpensTheConnectionGuidePage() throws Exception {
        StandInCamera.startModule();
        ActivityController<DeviceSearchActivity> searching = Robolectric.buildActivity(DeviceSearchActivity.class).setup();
        DeviceSearchActivity search = searching.get();
        search.findViewById(R.id.device_connect_help_layout).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getString(R.string.device_connect_url), shadowOf(web).getLastLoadedUrl());
        StandInCamera.leave(searching);
    }
}
