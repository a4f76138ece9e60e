package com.bririrex.app.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcel;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.GpsLiveCache;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.paiyouq.dao.MotionTrackStore;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.table.album.VideoDao;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.usermgr.model.task.TaskInfo;
import com.bririrex.app.sdk.live.playback.PlayEventListener.PlayMode;
import com.bririrex.app.sdk.model.ConnInfo;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.sdk.playback.file.DevFileInfo;
import com.bririrex.app.sdk.provider.VYProvider;
import com.bririrex.app.sdk.transport.Connector;
import com.bririrex.app.sdk.transport.ConnectorFactory;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.wifi.WifiHandler.WifiNetwork;
import com.bririrex.app.ui.activity.SplashActivity;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.UCameraUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.backend.BackendStandin;
import stubs.camera.CameraStandIn;

/**
 * The camera module, opened from the car app, finds the dash camera on its Wi-Fi, lists the files on its card and,
 * while connected (ShakeHandsService), hears of a new recording through the camera's mailbox.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSdkTest {

    private static final String SSID = "vYou_DDPai_M5_0001";
    private static final String BSSID = "00:11:22:33:44:55";

    @BeforeClass
    public static void startStandIns() throws Exception {
        BackendStandin.start();
        System.setProperty("bririrex.server", System.getProperty(BackendStandin.SERVER));
        File card = CameraStandIn.start();
        Files.write(new File(card, "20240105103000_60.mp4").toPath(), new byte[]{1, 2, 3, 4});
        Files.write(new File(card, "20240105103100_60.mp4").toPath(), new byte[]{5, 6, 7});
        Files.write(new File(card, "20240105103045.jpg").toPath(), new byte[]{8, 9});
    }

    @Test
    public void findsTheCameraListsItsFilesAndHearsOfNewOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(VYProvider.class, "com.ami_app.apps.camera.c05");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CommSharePreferenceUtil.getInstance().setIsLogin(true);
        UCameraUtils.startUCameraModel(app);
        Intent splash = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        for (int i = 0; i < 100 && !SdkManager.getInstance().isReady(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        // The camera's network shows in the Wi-Fi scan; the search gives the device behind it.
        ScanResult scan = new ScanResult();
        scan.SSID = SSID;
        scan.BSSID = BSSID;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(scan));
        NetworkMgr net = SdkManager.getInstance().phoneAbilityManager.netChecker;
        WifiNetwork network = net.wifiController.getScanResultList().get(0);
        assertEquals(SSID, network.ssid);
        DeviceInfo camera = net.searchDevice(false, network).get(0);
        camera.macAddr = camera.bssid = network.bssid;
        camera.ssid = network.ssid;
        assertTrue(net.pingHostByQueryInfo(camera.ipAddrStr));

        assertEquals(0, SdkManager.getInstance().deviceConnectManager.addDevice(camera));
        assertTrue(camera.isConnected);
        assertEquals(CameraStandIn.SERIAL, camera.serialNo);

        SdkManager.getInstance().liveVideoService.queryPlaybackFileList(camera);
        List<String> names = new ArrayList<>();
        for (DevFileInfo file : SdkManager.getInstance().liveVideoService.getDevVideoFiles(camera)) {
            names.add(file.name);
            assertEquals(60, file.endTime - file.startTime);
        }
        assertEquals(List.of("20240105103000_60.mp4", "20240105103100_60.mp4"), names);

        File local = new File(app.getCacheDir(), "first.mp4");
        camera.getConnection(DeviceInfo.TYPE_CAMERA).download(names.get(0), local, null, false);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(local.toPath()));

        // A recording made while the app stays connected reaches its album through the mailbox.
        Files.write(new File(CameraStandIn.card(), "20240105103200_60.mp4").toPath(), new byte[]{6});
        ServiceController<ShakeHandsService> shakeHands = Robolectric.buildService(ShakeHandsService.class).create();
        int rows = 0;
        for (int i = 0; i < 50 && rows == 0; i++) {
            Thread.sleep(200);
            try (Cursor c = app.getContentResolver().query(VideoDao.videoUri, null, "file_path LIKE ?",
                    new String[]{"%20240105103200_60.mp4"}, null)) {
                rows = c.getCount();
            }
        }
        shakeHands.destroy();
        assertEquals(1, rows);
    }

    @Test
    public void deletingATrackKeepsAnotherCamerasTrackPoints() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(VYProvider.class, "com.ami_app.apps.camera.c05");
        MotionTrackStore tracks = new MotionTrackStore(app);
        TrackPointDao points = new TrackPointDao(app);
        MotionTrack track = new MotionTrack();
        track.devBssid = BSSID;
        track.createTime = 1704421800000L;
        track.totalTime = 60;
        tracks.saveTrack(track);
        String other = "66:77:88:99:aa:bb";
        for (String bssid : new String[]{BSSID, other}) {
            TrackPointData point = new TrackPointData();
            point.devBssid = bssid;
            point.type = 3;
            point.time = track.createTime + 1000;
            points.insertPoint(point);
        }
        tracks.deleteTrack(tracks.findById(track.id));
        assertEquals(0, points.queryByRange(BSSID, track.createTime, track.createTime + 60000).size());
        assertEquals(1, points.queryByRange(other, track.createTime, track.createTime + 60000).size());
    }

    /** Update infos sort by their update type; a task info keeps its gold through a parcel. */
    @Test
    public void updateInfosSortByTypeAndTaskInfoKeepsItsGoldInAParcel() {
        UpdateInfo part = new UpdateInfo();
        part.updateType = 2;
        UpdateInfo full = new UpdateInfo();
        full.updateType = 1;
        List<UpdateInfo> infos = new ArrayList<>(List.of(part, full));
        Collections.sort(infos);
        assertEquals(List.of(full, part), infos);

        TaskInfo task = new TaskInfo();
        task.id = 7;
        task.gold = 120;
        task.loginDays = 3;
        Parcel parcel = Parcel.obtain();
        task.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TaskInfo read = TaskInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(120, read.gold);
        assertEquals(3, read.loginDays);
    }

    /** Checking both packages while only the full one is loaded keeps the full package and its file. */
    @Test
    public void checkingBothPackagesKeepsALoadedFullPackage() throws Exception {
        File full = new File(RuntimeEnvironment.getApplication().getCacheDir(), "full.bin");
        Files.write(full.toPath(), new byte[]{1});
        UpdateInfo info = new UpdateInfo();
        info.localFilePath = full.getPath();
        info.isDownload = true;
        info.localPartFilePath = new File(full.getParent(), "part.bin").getPath();
        assertFalse(info.isDownloadComplete(3));
        assertTrue(info.isDownload);
        assertTrue(full.exists());
    }

    /** A rear camera known by its ssid alone, with no front camera linked to it, goes by its own name. */
    @Test
    public void aRearCameraWithNoFrontCameraLinkedGoesByItsOwnName() {
        DeviceInfo rear = new DeviceInfo();
        rear.ssid = SSID + "_ddp_rear";
        rear.deviceName = "Rear";
        assertEquals("Rear", rear.getName());
    }

    /** A playback switch without a readable position does not take the position an earlier switch gave. */
    @Test
    public void aPlaybackSwitchWithoutAPositionKeepsNoEarlierOne() {
        assertEquals(90000, PlayMode.parse("playback", "90000").playbackPosition);
        assertEquals(0, PlayMode.parse("playback", "").playbackPosition);
    }

    @Test
    public void theLiveTrackStatsAddUpTheDistanceBetweenItsPoints() {
        // two fixes a minute apart, 0.01° of longitude (about 951 m at 31.2° N) east of each other
        GpsLiveCache stats = new GpsLiveCache();
        stats.addPoint(new GpsRmcInfo("$GPRMC,103000.000,A,3112.0000,N,12130.0000,E,30.0,90.0,050124,,,A*00"));
        stats.addPoint(new GpsRmcInfo("$GPRMC,103100.000,A,3112.0000,N,12130.6000,E,30.0,90.0,050124,,,A*00"));
        stats.updateSpeed();
        assertEquals(951, stats.mileage, 5);
        assertEquals(57, stats.avgSpeed, 1);
    }

    /** The live stream's UDP connector, given a camera host that can't be found, fails to open (the player then reports its failure). */
    @Test
    public void theStreamConnectorFailsToOpenForACameraHostThatCannotBeFound() {
        ConnInfo camera = new ConnInfo();
        camera.host = "camera.invalid";
        Connector stream = ConnectorFactory.create(2);
        assertThrows(TransportException.class, () -> stream.init(camera));
    }
}
