package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.cam.ami_app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;

import stubs.camera.CameraStandIn;

/** The connected camera's settings screen shows what the camera reports and saves a change on the camera. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandInCamera.start();
    }

    @Test
    public void showsTheCameraAndSavesTheEventClipSetting() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        ActivityController<DeviceSettingActivity> settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        DeviceSettingActivity screen = settings.get();
        TextView version = screen.findViewById(R.id.tv_device_version);
        StandInCamera.waitFor(() -> CameraStandIn.VERSION.contentEquals(version.getText()));
        assertEquals(CameraStandIn.VERSION, version.getText().toString());
        // the settings the camera reports are shown (it has no parking power, so that row hides) before a change
        StandInCamera.waitFor(() -> screen.findViewById(R.id.setting_parking_power_layout).getVisibility() == View.GONE);

        Switch clips = screen.findViewById(R.id.setting_img_fetch_video_switch);
        assertFalse(clips.isChecked());
        clips.performClick();
        StandInCamera.waitFor(() -> camera.params.eventBefore == 5);
        assertTrue(clips.isChecked());
        JsonResult saved = SdkManager.getInstance().deviceConnectManager.queryGeneralParams(camera,
                new String[]{"event_before_time", "event_after_time"});
        assertEquals(0, saved.faultNo);
        assertEquals(5, JsonUtils.unpackGeneralRes2Comm(saved.json).optInt("event_before_time"));
        assertEquals(5, JsonUtils.unpackGeneralRes2Comm(saved.json).optInt("event_after_time"));
        StandInCamera.leave(settings);
    }

    @Test
    public void staysOpenOnceTheCameraHasConnectedAndClosesWhenItDrops() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        DeviceConnectManager devices = SdkManager.getInstance().deviceConnectManager;
        // the screen opens once the SDK has announced the connect (the track service has started on it)
        StandInCamera.waitFor(() -> SdkManager.getInstance().trackService.connected);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        ActivityController<DeviceSettingActivity> settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        DeviceSettingActivity screen = settings.get();
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the camera stops answering: the screen says so and goes back to the home screen
        devices.disconnectDevice(camera);
        StandInCamera.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MessageFormat.format(screen.getString(R.string.device_msg_disconncet), camera.getName()),
                ShadowToast.getTextOfLatestToast());
        // the home screen it went back to (CLEAR_TOP) closes it: the system pauses, stops and destroys it
        settings.pause().stop().destroy();
    }
}
