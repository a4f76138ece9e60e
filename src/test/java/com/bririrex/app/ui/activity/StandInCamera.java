package com.bririrex.app.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.message.MessageServiceFactory;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.sdk.wifi.WifiHandler.WifiNetwork;
import com.bririrex.app.ui.fragment.JACMainFragment;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.UCameraUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendStandin;
import stubs.camera.CameraStandIn;

/** The stand-in camera, reached as the camera tests of this package need it: the module opened from the car app, the camera found on its Wi-Fi and added. */
final class StandInCamera {

    /** The camera's Wi-Fi network. */
    static final String SSID = "vYou_DDPai_M5_0001";

    /** The home screen's intent, as the splash of the last {@link #startModule()} opened it. */
    static Intent home;

    private StandInCamera() {
    }

    /** Starts the backend and camera stand-ins; returns the camera's card folder. */
    static File start() throws IOException {
        BackendStandin.start();
        System.setProperty("bririrex.server", System.getProperty(BackendStandin.SERVER));
        return CameraStandIn.start();
    }

    /** Opens the camera module as the car app does, then finds the camera on its Wi-Fi and adds it. */
    static DeviceInfo openAndConnect() throws Exception {
        DeviceInfo camera = openAndFind();
        SdkManager.getInstance().deviceConnectManager.addDevice(camera);
        return camera;
    }

    /** Opens the camera module as the car app does and finds the camera on its Wi-Fi, not yet added. */
    static DeviceInfo openAndFind() throws Exception {
        startModule();
        showInWifiScan();
        NetworkMgr net = SdkManager.getInstance().phoneAbilityManager.netChecker;
        WifiNetwork network = net.wifiController.getScanResultList().get(0);
        DeviceInfo camera = net.searchDevice(false, network).get(0);
        camera.macAddr = camera.bssid = network.bssid;
        camera.ssid = network.ssid;
        return camera;
    }

    /**
     * Opens the camera module as the car app does, in a fresh process: the module's process-wide state left by an
     * earlier test of this JVM (its singletons, which hold that test's application, and the car box bind) is dropped
     * first. The splash initialises the SDK and, once it has moved on to the home screen, is destroyed as the system
     * does.
     * Returns the intent of the home screen it opened.
     */
    static Intent startModule() throws Exception {
        for (Class<?> c : new Class<?>[]{VApplication.class, SdkManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field albums = VAlbum.class.getDeclaredField("albums");
        albums.setAccessible(true);
        ((Set<?>) albums.get(null)).clear();
        Field defaultAlbum = VAlbum.class.getDeclaredField("defaultAlbum");
        defaultAlbum.setAccessible(true);
        defaultAlbum.set(null, null);
        MessageServiceFactory.getInstance().serviceCache.clear();
        SdkConfig.iovConnected = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the phone's storage is mounted (the module keeps its files there, not in the host's /data) and has room
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
        CommSharePreferenceUtil.getInstance().setIsLogin(true);
        UCameraUtils.startUCameraModel(app);
        Intent splash = shadowOf(app).getNextStartedActivity();
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class, splash).setup();
        waitFor(() -> SdkManager.getInstance().isReady() && screen.get().isFinishing());
        screen.pause().stop().destroy();
        home = shadowOf(app).getNextStartedActivity();
        return home;
    }

    /** The camera's network shows in the phone's Wi-Fi scan. */
    static void showInWifiScan() {
        ScanResult scan = new ScanResult();
        scan.SSID = SSID;
        scan.BSSID = CameraStandIn.MAC;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(scan));
    }

    /** The phone is on the camera's Wi-Fi. */
    static void joinWifi() {
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(SSID);
        shadowOf(joined).setBSSID(CameraStandIn.MAC);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(joined);
    }

    /**
     * The user leaves the screen with the back key; once it closes (or the wait runs out) the system pauses, stops and
     * destroys it, so that nothing of it acts in the next test.
     */
    static void leave(ActivityController<? extends Activity> screen) throws InterruptedException {
        Activity activity = screen.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(activity::isFinishing);
        screen.pause().stop().destroy();
    }

    /**
     * The user leaves the home screen once its device tab shows the Wi-Fi status: its refresh scans on an SDK thread for
     * up to 15 s when no camera is in range, and would come back to the tab after it is gone.
     */
    static void leaveHome(ActivityController<MainActivity> home) throws InterruptedException {
        for (int i = 0; i < 2 && homeTabBusy(); i++) {
            waitFor(() -> !homeTabBusy());
        }
        leave(home);
    }

    /** Whether the home's device tab still has work under way: a task queued on the main looper, or its Wi-Fi status refresh on an SDK thread. */
    private static boolean homeTabBusy() {
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            return true;
        }
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(JACMainFragment.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper and waits (the SDK works on its own threads) until the condition holds, at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
