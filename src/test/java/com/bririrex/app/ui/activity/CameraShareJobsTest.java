package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.cam.ami_app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.backend.BackendStandin;

/** Sharing the camera's files: a downloaded recording is cropped, then filtered; the picture picker returns its choice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraPlayerJobsTest.ValidSurface.class)
public class CameraShareJobsTest {

    private static final String VIDEO = "20240105103000_60.mp4";

    @BeforeClass
    public static void startStandIns() throws Exception {
        File card = StandInCamera.start();
        Files.write(new File(card, VIDEO).toPath(), new byte[4096]);
    }

    /** The grid cell of the recording (on the phone if synced), once the grid has laid it out. */
    private static View cell(AdapterView<?> grid, boolean synced) throws Exception {
        View[] found = new View[1];
        StandInCamera.waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Object holder = grid.getChildAt(i).getTag();
                try {
                    Field file = holder.getClass().getDeclaredField("file");
                    file.setAccessible(true);
                    VBaseFile shown = (VBaseFile) file.get(holder);
                    if (VIDEO.equals(shown.name) && shown.isSynced == synced) {
                        found[0] = grid.getChildAt(i);
                        return true;
                    }
                } catch (ReflectiveOperationException | NullPointerException e) {
                    // not a file cell
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void aDownloadedRecordingIsCroppedFromThePlayerThenFiltered() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        MediaCacheManager media = SdkManager.getInstance().mediaCacheManager;
        int albumId = VAlbum.getAlbumIdByFile(camera);
        StandInCamera.waitFor(() -> media.photoDao.countByAlbumFinished(albumId) == 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumThumbActivity2New.class);
        intent.putExtra("file_list_key", albumId);
        intent.putExtra("title_key", camera.ssid);
        ActivityController<AlbumThumbActivity2New> albumScreen = Robolectric.buildActivity(AlbumThumbActivity2New.class, intent).setup();
        AlbumThumbActivity2New album = albumScreen.get();
        View remote = cell(album.findViewById(R.id.gridview), false);
        album.findViewById(R.id.custom_select_cancel).performClick();
        remote.performClick();
        StandInCamera.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.file_down_btn_lay).performClick();
        StandInCamera.waitFor(() -> !media.videoDao.listCompleted().isEmpty());
        String local = media.videoDao.listCompleted().get(0).localUrl;

        // the player plays the downloaded copy; its menu opens the crop screen
        SdkManager.getInstance().liveVideoService.queryPlaybackFileList(camera);
        Intent play = new Intent(RuntimeEnvironment.getApplication(), PlaybackDownOneFileActivity.class);
        play.putExtra("extra_uuid", camera.devUuid);
        play.putExtra("extra_bssid", camera.bssid);
        play.putExtra("key_playback_name", VIDEO);
        ActivityController<PlaybackDownOneFileActivity> playerScreen = Robolectric.buildActivity(PlaybackDownOneFileActivity.class, play).setup();
        PlaybackDownOneFileActivity player = playerScreen.get();
        player.findViewById(R.id.iv_more_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.more_menu_filter_layout).performClick();
        Intent cropIntent = shadowOf(player).getNextStartedActivity();
        ActivityController<ShareVideoCropActivity> cropScreen = Robolectric.buildActivity(ShareVideoCropActivity.class, cropIntent).setup();
        ShareVideoCropActivity crop = cropScreen.get();
        // the stopped converter lets the screen prepare the video, which enables "next"
        StandInCamera.waitFor(() -> crop.nextButton.isEnabled());
        crop.nextButton.performClick();
        Intent filterIntent = shadowOf(crop).getNextStartedActivity();
        assertEquals(local, filterIntent.getStringExtra("share_filter_videopath"));
        assertEquals(60000, filterIntent.getLongExtra("extra_video_duration", 0));

        ActivityController<ShareVideoFilterActivity> filterScreen = Robolectric.buildActivity(ShareVideoFilterActivity.class, filterIntent).setup();
        ShareVideoFilterActivity filter = filterScreen.get();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.share_video_save_bt).getVisibility());
        ImageView mute = filter.findViewById(R.id.share_video_mute_iv);
        mute.performClick();
        assertEquals(R.drawable.content_icon_sel_voice, shadowOf(mute.getDrawable()).getCreatedFromResId());

        // "next" closed the crop screen: the system destroys it
        cropScreen.pause().stop().destroy();
        // the user leaves the filter with back and confirms dropping the edit, then leaves the player and the album
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        StandInCamera.waitFor(filter::isFinishing);
        filterScreen.pause().stop().destroy();
        StandInCamera.leave(playerScreen);
        StandInCamera.leave(albumScreen);
    }

    @Test
    public void thePickerReturnsTheChosenPicture() throws Exception {
        StandInCamera.startModule();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerSelectActivity.class);
        intent.putExtra("all_res_list", new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"});
        intent.putExtra("start_position", 1);
        ActivityController<ImagePagerSelectActivity> pickerScreen = Robolectric.buildActivity(ImagePagerSelectActivity.class, intent).setup();
        ImagePagerSelectActivity picker = pickerScreen.get();
        picker.findViewById(R.id.select_tag_ly).performClick();
        picker.findViewById(R.id.select_complete_text).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{"/sdcard/b.jpg"}, shadowOf(picker).getResultIntent().getStringArrayExtra("select_result_list"));
        // the choice closed the picker: the system destroys it
        pickerScreen.pause().stop().destroy();
    }

    @Test
    public void aCameraWithNoAlbumYetSharesTheDefaultPicture() throws Exception {
        DeviceInfo camera = StandInCamera.openAndFind();
        // the share dialog of the camera's live picture asks for its share picture (ShareCameraDialog.bindTexts)
        assertTrue(camera.getLoginUsername().endsWith("default_share_camear_icon.jpg"));
    }

    /**
     * The filter's overlay of a recording whose track lasts three seconds: its four pictures are fewer than the five
     * the overlay waits for, and once they are made the overlay reports itself ready.
     */
    @Test
    public void aShortTracksOverlayReportsItselfReady() throws Exception {
        StandInCamera.startModule();
        Context app = RuntimeEnvironment.getApplication();
        String video = new File(app.getFilesDir(), "20240105103000_3.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
        // the track, a fix a second around now (the SDK times a recording's track from now)
        String track = track();
        File gpx = new File(StoragePaths.sportDir, "normal_" + SportUtils.getSportBaseName(video) + ".gpx");
        gpx.getParentFile().mkdirs();
        Files.write(gpx.toPath(), track.getBytes(StandardCharsets.US_ASCII));

        SportHandlerMgr overlay = new SportHandlerMgr(new SportHandlerView(app), new SportHandlerView(app), null);
        boolean[] analysed = new boolean[1], ready = new boolean[1];
        overlay.startAnalyse(video, null, 3000, result -> analysed[0] = (Boolean) result);
        StandInCamera.waitFor(() -> analysed[0]);
        assertTrue(analysed[0]);
        overlay.startWaterBitmap(result -> ready[0] = true);
        StandInCamera.waitFor(() -> ready[0]);
        assertTrue(ready[0]);
        overlay.release();
    }

    /**
     * A clip's sport archive already on the phone, its unpacked track gone: the overlay unpacks and analyses it,
     * reports once and downloads nothing.
     */
    @Test
    public void aSportArchiveAlreadyOnThePhoneIsAnalysedOnceWithoutADownload() throws Exception {
        StandInCamera.startModule();
        Context app = RuntimeEnvironment.getApplication();
        String video = new File(app.getFilesDir(), "20240105103000_4.mp4").getPath();
        String base = SportUtils.getSportBaseName(video);
        String track = track();
        // the archive holds the track file, as the one the overlay downloads does
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("normal_" + base + ".gpx"));
            out.write(track.getBytes(StandardCharsets.US_ASCII));
            out.closeEntry();
        }
        String name = "sport_" + base + ".zip";
        File local = new File(StoragePaths.tmpDir, name);
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), zip.toByteArray());
        File served = new File(BackendStandin.dir(), "files/sport/" + name);
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), zip.toByteArray());

        SportHandlerView main = new SportHandlerView(app);
        SportHandlerMgr overlay = new SportHandlerMgr(main, null, null);
        int[] reports = new int[1];
        // the player keeps the overlay switched off: the analysed overlay turns invisible
        overlay.analyseVideo(video, System.getProperty(BackendStandin.SERVER) + "sport/" + name, 3000, result -> {
            reports[0]++;
            return false;
        });
        StandInCamera.waitFor(() -> main.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, main.getVisibility());
        assertEquals(1, reports[0]);
        for (Properties request : BackendStandin.requests()) {
            assertFalse(("sport/" + name).equals(request.getProperty("path")));
        }
        overlay.release();
    }

    /** A clip's sport archive whose server can't be reached: the overlay reports that it has no track. */
    @Test
    public void aSportArchiveThatCannotBeDownloadedIsReportedMissing() throws Exception {
        StandInCamera.startModule();
        Context app = RuntimeEnvironment.getApplication();
        String video = new File(app.getFilesDir(), "20240105103000_5.mp4").getPath();
        int closed;
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        SportHandlerMgr overlay = new SportHandlerMgr(new SportHandlerView(app), null, null);
        Object[] report = new Object[1];
        overlay.analyseVideo(video, "http://127.0.0.1:" + closed + "/sport/sport_" + SportUtils.getSportBaseName(video) + ".zip", 3000,
                result -> report[0] = result);
        StandInCamera.waitFor(() -> report[0] != null);
        assertEquals(false, report[0]);
        overlay.release();
    }

    /** The crop screen's overlay saves two crops in turn: the second crop's track is saved beside its clip as the first one's was. */
    @Test
    public void aSecondCropSavesItsTrackAsTheFirstDid() throws Exception {
        StandInCamera.startModule();
        Context app = RuntimeEnvironment.getApplication();
        GpsRmcInfo fix = new GpsRmcInfo(track().split("\n")[0]);
        SportHandlerMgr overlay = new SportHandlerMgr(new SportHandlerView(app), null, null);
        for (String clip : new String[]{"20240105103000_7.mp4", "20240105104000_7.mp4"}) {
            // a fix heard while downloading goes to the crop's track file, which the save moves beside the clip
            overlay.updateCropVideo(fix, true);
            overlay.saveCropVideo(new File(app.getFilesDir(), clip).getPath());
            File gpx = new File(StoragePaths.sportDir, "normal_" + SportUtils.getSportBaseName(clip) + ".gpx");
            StandInCamera.waitFor(gpx::isFile);
            assertTrue(gpx.isFile());
        }
        overlay.release();
    }

    /** A minute's track, a fix a second from five seconds ago, ended as the camera ends it. */
    private static String track() {
        SimpleDateFormat day = new SimpleDateFormat("ddMMyy"), time = new SimpleDateFormat("HHmmss.SSS");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder track = new StringBuilder();
        for (long t = System.currentTimeMillis() - 5000, i = 0; i < 60; i++, t += 1000) {
            Date at = new Date(t);
            track.append("$GPRMC,").append(time.format(at)).append(",A,3112.5000,N,12130.0000,E,10.0,90.0,")
                    .append(day.format(at)).append(",0.0,E,A*00\n");
        }
        return track + "$GPSENDTIME,1\n";
    }
}
