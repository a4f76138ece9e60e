package com.ym.ecpark.obd.activity.coclean;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.sent;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.text;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.bean.CoCleanDeviceInfo;
import com.ym.ecpark.obd.coclean.CoCleanManager;
import com.ym.ecpark.obd.coclean.ConnectMode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import stubs.backend.BackendStandin;

/** The CoClean air cleaner over Wi-Fi: binding by QR code, Wi-Fi setup, the readings, statistics, settings and rename. */
@RunWith(RobolectricTestRunner.class)
public class CoCleanJobsTest {

    private static final String MAC = "AC:CF:23:00:00:01";

    @Before
    public void signedIn() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void noModuleAnswers() {
        System.clearProperty("stub.smartlink.mac");
    }

    private static <T extends Activity> T next(Class<T> screen) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    @Test
    public void scannedCleanerIsBoundAndGetsTheHomeWifi() throws Exception {
        BackendStandin.answer("ucleanse/getDeviceInfo", "{\"deviceId\":\"D2\",\"deviceName\":\"车洁士\",\"physicalId\":\"" + MAC
                + "\",\"source\":\"uc\"}");
        BackendStandin.answer("ucleanse/bind", "{\"status\":1,\"onlineStatus\":0}");
        CoCleanBindingActivity binding = open(CoCleanBindingActivity.class);
        click(binding, R.id.btn_ok);
        Intent scan = shadowOf(binding).getNextStartedActivityForResult().intent;
        shadowOf(binding).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", "QR123"));
        waitFor(() -> "车洁士".equals(text(binding, R.id.tv_coclean_binding_name)));
        assertEquals("QR123", new JSONObject(sent("ucleanse/getDeviceInfo")).getString("qrcode"));

        click(binding, R.id.btn_ok);
        JSONObject bound = new JSONObject(sent("ucleanse/bind"));
        assertEquals("D2", bound.getString("deviceId"));
        assertEquals(MAC, bound.getString("physicalId"));
        waitFor(() -> binding.getString(R.string.btn_coclean_connect_wifi).equals(text(binding, R.id.btn_ok)));
        waitFor(() -> CoCleanManager.getInstance().getCurrentBindDevice() != null
                && "D2".equals(CoCleanManager.getInstance().getCurrentBindDevice().getDeviceId()));
        assertEquals("D2", CoCleanManager.getInstance().getCurrentBindDevice().getDeviceId());

        // the phone is on a 2.4 GHz home Wi-Fi, and the cleaner's module answers the provisioning
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("HomeWifi");
        shadowOf(home).setFrequency(2412);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        System.setProperty("stub.smartlink.mac", MAC);

        click(binding, R.id.btn_ok);
        CoCleanWifiSettingActivity wifi = next(CoCleanWifiSettingActivity.class);
        assertEquals("HomeWifi", text(wifi, R.id.tv_ssid_name));
        type(wifi, R.id.edt_wifi_pwd, "12345678");
        click(wifi, R.id.btn_coclean_wifi_connect);
        CoCleanMainActivity home2 = next(CoCleanMainActivity.class);
        assertTrue(home2.getIntent().getBooleanExtra("need_check_status", false));
    }

    @Test
    public void qrBindAfterABluetoothConnectOpensTheHome() throws Exception {
        // a cleaner connected over Bluetooth is stored as CoCleanConnectActivity.onDeviceConnect stores it: no device id
        CoCleanDeviceInfo ble = new CoCleanDeviceInfo();
        ble.setBleMac("11:22:33:44:55:66");
        ble.setConnectMode(ConnectMode.BlueTooth);
        CoCleanManager.getInstance().insertCoCleanDevice(ble);
        waitFor(() -> CoCleanManager.getInstance().getCurrentBindDevice() != null);
        BackendStandin.answer("ucleanse/getDeviceInfo", "{\"deviceId\":\"D3\",\"bindStatus\":1,\"onlineStatus\":1}");
        CoCleanBindingActivity binding = open(CoCleanBindingActivity.class);
        click(binding, R.id.btn_ok);
        Intent scan = shadowOf(binding).getNextStartedActivityForResult().intent;
        shadowOf(binding).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", "QR3"));
        waitFor(binding::isFinishing);
        next(CoCleanMainActivity.class);
    }

    @Test
    public void homeShowsTheReadingsThenStatisticsAndRename() throws Exception {
        CoCleanDeviceInfo cleaner = new CoCleanDeviceInfo();
        cleaner.setConnectMode(ConnectMode.WIFI);
        cleaner.setDeviceId("D1");
        cleaner.setName("车洁士");
        cleaner.setWifiMac(MAC);
        CoCleanManager.getInstance().insertCoCleanDevice(cleaner);
        waitFor(() -> CoCleanManager.getInstance().getCurrentBindDevice() != null);
        BackendStandin.answer("ucleanse/index", "{\"onlineStatus\":1,\"pm25\":35,\"temperature\":25,\"humidity\":50,"
                + "\"dateTime\":1700000000000}");
        BackendStandin.answer("ucleanse/reName", "{\"status\":1}");

        CoCleanMainActivity home = open(CoCleanMainActivity.class);
        waitFor(() -> text(home, R.id.tv_pm25).contains("35"));
        assertTrue(text(home, R.id.tv_pm25).contains("35"));

        click(home, R.id.ll_statistics);
        CoCleanHistoryActivity history = next(CoCleanHistoryActivity.class);
        assertTrue(text(history, R.id.tv_pm25).endsWith("35"));
        assertEquals("D1", new JSONObject(sent("ucleanse/historyData")).getString("deviceId"));

        click(home, R.id.ll_setting);
        CoCleanSettingActivity settings = next(CoCleanSettingActivity.class);
        assertEquals("车洁士", text(settings, R.id.tv_name));
        click(settings, R.id.rl_device_name);
        CoCleanRenameActivity rename = next(CoCleanRenameActivity.class);
        type(rename, R.id.et_rename, "车里的净化器");
        click(rename, R.id.tvNavigationRightBtn);
        JSONObject renamed = new JSONObject(sent("ucleanse/reName"));
        assertEquals("车里的净化器", renamed.getString("deviceName"));
        assertEquals("D1", renamed.getString("deviceId"));
        waitFor(() -> "车里的净化器".equals(text(settings, R.id.tv_name)));
        assertEquals("车里的净化器", text(settings, R.id.tv_name));
    }
}
