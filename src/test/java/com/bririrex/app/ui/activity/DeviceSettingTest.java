package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.vod.model.DevUserAuthorityModel;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.ui.util.weaktool.AlarmNavigator;
import com.bririrex.app.ui.widget.dialog.ProgressDialog2;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.cam.ami_app.R;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendStandin;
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

    @Test
    public void deletingTheCameraAlsoDropsWhomItWasSharedWith() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        VodService vod = SdkManager.getInstance().vodService;
        vod.insertUserAuthority(new DevUserAuthorityModel(camera.devUuid, 7, "Li"));
        ActivityController<DeviceSettingActivity> settings = openSettings(camera);
        DeviceSettingActivity screen = settings.get();
        StandInCamera.waitFor(() -> screen.findViewById(R.id.setting_parking_power_layout).getVisibility() == View.GONE);
        screen.findViewById(R.id.tv_setting_btn_device_delete).performClick();
        // the SDK's threads start their next task only once the confirm has returned, as a busy phone may run them
        Field workers = VThreadPool.class.getDeclaredField("workers");
        workers.setAccessible(true);
        synchronized (workers.get(VThreadPool.getInstance())) {
            ((TwoButtonDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_btn).performClick();
        }
        StandInCamera.waitFor(() -> vod.userAuthorityModels.isEmpty());
        assertTrue(vod.userAuthorityModels.isEmpty());
        settings.pause().stop().destroy();
    }

    @Test
    public void theObdSwitchMovesTheCameraOntoTheCarBoxWifi() throws Exception {
        bindTheCarBox();
    }

    @Test
    public void theReopenedSettingsShowTheObdSwitchOnAndUnbindTheCarBox() throws Exception {
        DeviceInfo camera = bindTheCarBox();
        // the camera home opens the settings of the device, which it now reaches through the car box
        ActivityController<DeviceSettingActivity> settings = openSettings(camera);
        DeviceSettingActivity screen = settings.get();
        Switch obd = screen.findViewById(R.id.switch_setting_iov_bind);
        assertTrue(obd.isChecked());

        obd.performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_btn).performClick();
        ProgressDialog2 progress = (ProgressDialog2) ShadowDialog.getLatestDialog();
        // the camera has taken the unbind command and is on its own network again: the phone joins it
        StandInCamera.waitFor(() -> StandInCamera.SSID.equals(camera.ssid));
        StandInCamera.joinWifi();
        ConnectivityManager net = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TextView desc = progress.findViewById(R.id.progress_desc);
        StandInCamera.waitFor(() -> screen.getString(R.string.obd_disconnected).contentEquals(desc.getText()));
        assertEquals(screen.getString(R.string.obd_disconnected), desc.getText().toString());
        assertFalse(obd.isChecked());
        assertEquals(StandInCamera.SSID, camera.ssid);
        StandInCamera.leave(settings);
    }

    /** The user binds the car box with the camera settings' OBD switch, and leaves the settings; returns the camera. */
    private static DeviceInfo bindTheCarBox() throws Exception {
        // the user has a car box with Wi-Fi (module 3) bound; the backend gives its network when the module opens
        String boxSsid = "OBD_WIFI_0001";
        String boxPassword = "box-pass-9";
        UserSharePreferenceUtil.getInstance().setIsBindObd(true);
        UserSharePreferenceUtil.getInstance().setDeviceModules(8);
        BackendStandin.answer("ushi/api/device/auth/getObdWifiPwd", "{\"wifiName\":\"" + boxSsid + "\",\"wifiPwd\":\"" + boxPassword + "\"}");
        DeviceInfo camera = StandInCamera.openAndConnect();
        StandInCamera.waitFor(() -> boxSsid.equals(AlarmNavigator.sessionKey));
        // the car box's network is in range beside the camera's
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ScanResult box = new ScanResult();
        box.SSID = boxSsid;
        box.BSSID = "02:0b:d0:00:00:01";
        List<ScanResult> scans = new ArrayList<>(wifi.getScanResults());
        scans.add(box);
        shadowOf(wifi).setScanResults(scans);
        ActivityController<DeviceSettingActivity> settings = openSettings(camera);
        DeviceSettingActivity screen = settings.get();

        Switch obd = screen.findViewById(R.id.switch_setting_iov_bind);
        assertFalse(obd.isChecked());
        obd.performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_btn).performClick();
        ProgressDialog2 progress = (ProgressDialog2) ShadowDialog.getLatestDialog();
        // the camera has taken the bind command: the app asks the phone onto the box's network, and the phone joins it
        StandInCamera.waitFor(() -> joining(wifi, boxSsid) != null);
        assertEquals("\"" + boxPassword + "\"", joining(wifi, boxSsid).preSharedKey);
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(boxSsid);
        shadowOf(joined).setBSSID(box.BSSID);
        shadowOf(wifi).setConnectionInfo(joined);
        TextView desc = progress.findViewById(R.id.progress_desc);
        StandInCamera.waitFor(() -> screen.getString(R.string.obd_connected).contentEquals(desc.getText()));
        assertEquals(screen.getString(R.string.obd_connected), desc.getText().toString());
        assertTrue(obd.isChecked());
        StandInCamera.leave(settings);
        return camera;
    }

    @Test
    public void aPhoneWithoutASystemIdKeepsItsIdWhenTheModuleOpensAgain() throws Exception {
        // the phone gives no usable system id: the module makes one up on its first run (the camera's default user
        // and bound phone are this id) and a later run must give the same one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        StandInCamera.startModule();
        String firstRun = SdkManager.getInstance().phoneAbilityManager.getDeviceId();
        StandInCamera.startModule();
        assertEquals(firstRun, SdkManager.getInstance().phoneAbilityManager.getDeviceId());
    }

    /** Opens the settings of the device as the camera home does. */
    private static ActivityController<DeviceSettingActivity> openSettings(DeviceInfo camera) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        return Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
    }

    /** The network the app has asked the phone onto, or null. */
    private static WifiConfiguration joining(WifiManager wifi, String ssid) {
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(config.SSID) || ssid.equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }
}
