package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.event.FirmwareChecker;
import com.bririrex.app.sdk.bz.update.UpdateManager;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.config.ConfigMgr;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.sync.download.BgCheckDownMgr;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.cam.ami_app.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.backend.BackendStandin;
import stubs.camera.CameraStandIn;

/**
 * The camera's firmware update (the server offers a newer firmware, the phone loads it and puts it on the camera) and
 * the module's background download service.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraUpdateJobsTest {

    /** The firmware server's version check, as ApiUrls.versionCheckUrl names it. */
    private static final String CHECK = "version/api/v2/version/check";

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandInCamera.start();
    }

    /** The firmware offer is taken back, so the other camera tests' version checks find none. */
    @After
    public void withdrawTheOffer() {
        new File(BackendStandin.dir(), "files/" + CHECK).delete();
    }

    /** A file of the backend stand-in, sent as is (the camera's firmware server answers in plain text). */
    private static File served(String path, byte[] content) throws Exception {
        File file = new File(BackendStandin.dir(), "files/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void theUpdateScreenLoadsTheFirmwareAndUploadsItToTheCamera() throws Exception {
        byte[] firmware = "firmware v3.0.2.0".getBytes(StandardCharsets.UTF_8);
        File fw = served("firmware/fw_m5.bin", firmware);
        DeviceInfo camera = StandInCamera.openAndConnect();
        String url = System.getProperty(BackendStandin.SERVER) + "firmware/fw_m5.bin";
        served(CHECK, ("{\"data\":[{\"model\":\"" + camera.model2
                + "\",\"version\":\"v3.0.2.0\",\"bigPath\":\"" + url + "\",\"bigSize\":" + firmware.length
                + ",\"bigMd5\":\"" + MD5Utils.getFileMd5(fw) + "\",\"bigTime\":300,\"bigSmallSplit\":\"\","
                + "\"smallPath\":\"\",\"smallSize\":0,\"smallMd5\":\"\",\"smallTime\":0,\"desc\":\"fixes\",\"descEn\":\"\","
                + "\"descFr\":\"\",\"descCn\":\"\",\"descTw\":\"\",\"descIt\":\"\",\"descPt\":\"\",\"descEs\":\"\","
                + "\"descRu\":\"\",\"descDe\":\"\"}]}").getBytes(StandardCharsets.UTF_8));
        UpdateManager updates = SdkManager.getInstance().updateManager;
        updates.tryCheckVersion();
        StandInCamera.waitFor(() -> updates.isDevUpdateAvailable(camera) && !updates.checkingVersion);
        assertTrue(updates.isDevUpdateAvailable(camera));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        intent.putExtra("extra_update_mode", 1);
        ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class, intent).setup();
        UpdateActivity update = controller.get();
        // the phone is not on a Wi-Fi with internet: the user agrees to load the firmware over mobile data
        StandInCamera.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // the firmware loaded, the app asks for the camera's Wi-Fi and the phone joins it
        StandInCamera.waitFor(() -> update.runFlag == UpdateActivity.RUN_FLAG_BEGIN_CONNECT);
        StandInCamera.joinWifi();
        StandInCamera.waitFor(() -> update.runFlag == UpdateActivity.RUN_FLAG_REBOOTING);
        assertEquals(UpdateActivity.RUN_FLAG_REBOOTING, update.runFlag);
        assertArrayEquals(firmware, CameraStandIn.firmware());
        assertEquals(update.getString(R.string.update_lable_status_wait_camera_reboot),
                ((TextView) update.findViewById(R.id.update_run_flag_text)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** A camera on its model's listed firmware, or a later one, counts as supported; one on an earlier firmware not. */
    @Test
    public void aCameraOnItsModelsListedFirmwareOrLaterIsSupported() {
        DeviceInfo m6 = new DeviceInfo();
        m6.model2 = "DDPai M6";
        m6.version = "v3.1.6.0";
        assertTrue(FirmwareChecker.isVersionSupported(m6));
        m6.version = "v3.2.0.0";
        assertTrue(FirmwareChecker.isVersionSupported(m6));
        m6.version = "v3.0.9.9";
        assertFalse(FirmwareChecker.isVersionSupported(m6));
    }

    @Test
    public void theBackgroundServiceSchedulesTheCamerasDownloadsWhenOn() throws Exception {
        SyncConfig.needReboot = true; // the module built with its background process
        try {
            DeviceInfo camera = StandInCamera.openAndConnect();
            Application app = RuntimeEnvironment.getApplication();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(BgProcessService.class.getName(), started.getComponent().getClassName());
            ConfigMgr settings = SdkManager.getInstance().configMgr;
            settings.config.autoDownFileOnWifi = true;
            settings.config.autoDownFileOnBgRun = true;
            settings.configDb.update(settings.config);
            BgProcessService service = Robolectric.buildService(BgProcessService.class, started).create().startCommand(0, 1).get();
            // the phone's battery changes: the service checks the conditions and sets its repeating check
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));
            StandInCamera.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
            Intent check = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
            assertEquals(BgCheckDownMgr.class.getName(), check.getComponent().getClassName());
            // the check logs on to the camera: its next command carries the new session
            assertEquals(0, service.connectDevice(camera, 0));
            assertEquals(CameraStandIn.MODEL, camera.model);
            assertEquals(0, RemoteOperator.sendCommand(camera, CommandType.DEV_GET_BASE_INFO, null).faultNo);
        } finally {
            SyncConfig.needReboot = false;
        }
    }
}
