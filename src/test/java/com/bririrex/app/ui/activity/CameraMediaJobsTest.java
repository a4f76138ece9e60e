package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.bz.gps.handler.GpsMsgHandler;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.ui.widget.CropVideoView;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.ui.widget.PlaySurfaceView;
import com.cam.ami_app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import stubs.camera.CameraStandIn;

/** The camera's files on the phone: the album downloads them, shows and edits pictures; the playback and event lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraPlayerJobsTest.ValidSurface.class)
public class CameraMediaJobsTest {

    private static final String PHOTO = "20240105103045.jpg";
    private static final String VIDEO = "20240105103000_60.mp4";

    @BeforeClass
    public static void startStandIns() throws Exception {
        File card = StandInCamera.start();
        // the app takes a file under 1000 bytes for a broken download
        Files.write(new File(card, VIDEO).toPath(), new byte[4096]);
        Files.write(new File(card, PHOTO).toPath(), new byte[2048]);
    }

    /** The grid cell that shows the named file (on the phone if synced), once the grid has laid it out. */
    private static View cell(AdapterView<?> grid, String name, boolean synced) throws Exception {
        View[] found = new View[1];
        StandInCamera.waitFor(() -> (found[0] = shownCell(grid, name, synced)) != null);
        return found[0];
    }

    private static View shownCell(AdapterView<?> grid, String name, boolean synced) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object holder = grid.getChildAt(i).getTag();
            try {
                Field file = holder.getClass().getDeclaredField("file");
                file.setAccessible(true);
                VBaseFile shown = (VBaseFile) file.get(holder);
                if (name.equals(shown.name) && shown.isSynced == synced) {
                    return grid.getChildAt(i);
                }
            } catch (ReflectiveOperationException | NullPointerException e) {
                // not a file cell
            }
        }
        return null;
    }

    /** The camera is connected and its card listed; its album is opened as the album list opens it. */
    private static ActivityController<AlbumThumbActivity2New> openCameraAlbum() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        MediaCacheManager media = SdkManager.getInstance().mediaCacheManager;
        int album = VAlbum.getAlbumIdByFile(camera);
        StandInCamera.waitFor(() -> media.photoDao.countByAlbumFinished(album) + media.videoDao.countByAlbum(album) == 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumThumbActivity2New.class);
        intent.putExtra("file_list_key", album);
        intent.putExtra("title_key", camera.ssid);
        return Robolectric.buildActivity(AlbumThumbActivity2New.class, intent).setup();
    }

    /** The camera's answer to the app's query for its track files: these .gpx files, each a fix a second heading east, are on its card. */
    private static JsonResult trackFilesOnCard(DeviceInfo camera, long start, int files, int seconds) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("HHmmss.SSS,'A,3112.0000,N,'", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("ddMMyy", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONArray names = new JSONArray();
        for (int f = 0; f < files; f++) {
            long fileStart = start + f * seconds * 1000L;
            List<String> fixes = new ArrayList<>();
            for (int s = 0; s < seconds; s++) {
                Date at = new Date(fileStart + s * 1000L);
                fixes.add("$GPRMC," + utc.format(at) + String.format(Locale.US, "%.4f", 12130 + s / 10000.0) + ",E,30.0,90.0," + day.format(at) + ",,,A*00");
            }
            String name = MapUtils.formatCameraTimeStr(fileStart, false) + "_" + seconds + ".gpx";
            Files.write(new File(CameraStandIn.card(), name).toPath(), fixes);
            names.put(new JSONObject().put("name", name));
        }
        JsonResult answer = new JsonResult();
        answer.device = camera;
        answer.json = new JSONObject().put("file", names);
        return answer;
    }

    /** The fixes of the drive that started at this time, as the phone keeps them in its track file. */
    /** Taps the camera's picture in the album and downloads it: the picture's row, once it is stored on the phone. */
    private static VBaseFile downloadThePicture(AlbumThumbActivity2New album) throws Exception {
        View photo = cell(album.findViewById(R.id.gridview), PHOTO, false);
        album.findViewById(R.id.custom_select_cancel).performClick();
        photo.performClick();
        StandInCamera.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.file_down_btn_lay).performClick();
        MediaCacheManager media = SdkManager.getInstance().mediaCacheManager;
        StandInCamera.waitFor(() -> !media.photoDao.listFinishedVisible().isEmpty());
        return media.photoDao.listFinishedVisible().get(0);
    }

    /** The crop screen of the camera's recording, opened 30 s into it, with the phone on the camera's Wi-Fi. */
    private static ActivityController<VideoCropActivity> openCropScreen(DeviceInfo camera) throws Exception {
        StandInCamera.joinWifi();
        SdkManager.getInstance().liveVideoService.queryPlaybackFileList(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCropActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        long recorded = SdkManager.getInstance().liveVideoService.getDevVideoFiles(camera).get(0).startTime;
        intent.putExtra("VideoCropActivity_time_thumb_initial", recorded + 30);
        ActivityController<VideoCropActivity> cropScreen = Robolectric.buildActivity(VideoCropActivity.class, intent).setup();
        return cropScreen;
    }

    private static List<GpsRmcInfo> trackOnPhone(long start) {
        GpsTrack track = SdkManager.getInstance().trackService.findTrackByTime(start);
        return track == null ? new ArrayList<>() : MapUtils.getRoutesByFlie(null, new File(track.getTrackFilePath()), null);
    }

    @Test
    public void theAlbumDownloadsAPictureWhichOpensFiltersAndShares() throws Exception {
        ActivityController<AlbumThumbActivity2New> albumScreen = openCameraAlbum();
        AlbumThumbActivity2New album = albumScreen.get();
        String local = downloadThePicture(album).localUrl;
        assertEquals(2048, new File(local).length());

        // the phone's album opens a downloaded picture in the pager
        Intent pager = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        pager.putExtra("imgs_extr", new String[]{local});
        pager.putExtra("img_pos", 0);
        ActivityController<ImagePagerActivity> photosScreen = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup();
        ImagePagerActivity photos = photosScreen.get();
        photos.findViewById(R.id.file_filter_btn_lay).performClick();
        Intent filterIntent = shadowOf(photos).getNextStartedActivity();
        assertEquals(local, filterIntent.getStringExtra("img_url"));

        ImgFilterActivity filter = Robolectric.buildActivity(ImgFilterActivity.class, filterIntent).setup().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) filter.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("黑白", ((TextView) bar.getChildAt(1)).getText().toString());
        bar.getChildAt(1).performClick();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent doneIntent = shadowOf(filter).getNextStartedActivity();
        File saved = new File(doneIntent.getStringExtra("save_img_url"));
        assertTrue(saved.length() > 0);

        ActivityController<ImgFilterDoneActivity> doneScreen = Robolectric.buildActivity(ImgFilterDoneActivity.class, doneIntent).setup();
        ImgFilterDoneActivity done = doneScreen.get();
        done.findViewById(R.id.btn_share).performClick();
        // the phone is on the camera's Wi-Fi, which has no internet: sharing says so
        String offline = done.getString(R.string.comm_msg_net_connected_fail);
        StandInCamera.waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        done.findViewById(R.id.btn_back_album).performClick();
        assertTrue(done.isFinishing());
        StandInCamera.leave(doneScreen);
        StandInCamera.leave(photosScreen);
        StandInCamera.leave(albumScreen);
    }

    @Test
    public void aDownloadedRecordingStaysInTheAlbumOnThePhoneAndOpensInTheCrop() throws Exception {
        ActivityController<AlbumThumbActivity2New> albumScreen = openCameraAlbum();
        AlbumThumbActivity2New album = albumScreen.get();
        View recording = cell(album.findViewById(R.id.gridview), VIDEO, false);
        album.findViewById(R.id.custom_select_cancel).performClick();
        recording.performClick();
        StandInCamera.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.file_down_btn_lay).performClick();
        MediaCacheManager media = SdkManager.getInstance().mediaCacheManager;
        StandInCamera.waitFor(() -> !media.videoDao.listCompleted().isEmpty());
        String local = media.videoDao.listCompleted().get(0).localUrl;

        // reopened, the album shows the recording on the phone; its crop button opens the crop screen on it
        ActivityController<AlbumThumbActivity2New> againScreen = Robolectric.buildActivity(AlbumThumbActivity2New.class, album.getIntent()).setup();
        AlbumThumbActivity2New again = againScreen.get();
        View onPhone = cell(again.findViewById(R.id.gridview), VIDEO, true);
        again.findViewById(R.id.custom_select_cancel).performClick();
        onPhone.performClick();
        StandInCamera.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.video_filter_btn_lay).performClick();
        Intent crop = shadowOf(again).getNextStartedActivity();
        assertEquals(ShareVideoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(local, crop.getStringArrayExtra("all_res_list")[0]);
        StandInCamera.leave(againScreen);
        StandInCamera.leave(albumScreen);
    }

    @Test
    public void thePlaybackListShowsTheRecordingsAndPlaysOne() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackVideoListActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        intent.putExtra("file_list_key", VAlbum.getAlbumIdByFile(camera));
        intent.putExtra("is_special_config_cam", true);
        ActivityController<PlaybackVideoListActivity> listScreen = Robolectric.buildActivity(PlaybackVideoListActivity.class, intent).setup();
        PlaybackVideoListActivity list = listScreen.get();
        View recording = cell(list.findViewById(R.id.gridview), VIDEO, false);
        TextView length = recording.findViewById(R.id.video_durationg_txt);
        StandInCamera.waitFor(() -> "01:00".contentEquals(length.getText()));
        assertEquals("01:00", length.getText().toString());

        recording.performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VIDEO, play.getStringExtra("key_playback_name"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<PlaybackDownOneFileActivity> playerScreen = Robolectric.buildActivity(PlaybackDownOneFileActivity.class, play).setup();
        PlaybackDownOneFileActivity player = playerScreen.get();
        PlaySurfaceView picture = player.findViewById(R.id.play_surface_view);
        // the recording streams from the camera's card, at the address the stand-in serves
        assertEquals("http://127.0.0.1:" + System.getProperty(CameraStandIn.PORT) + "/" + VIDEO, picture.getPlayingUrl());
        StandInCamera.waitFor(() -> picture.getMediaPlayer().getState() == AbsMediaPlayer.PlayerState.PLAYER_PREPARED);
        assertEquals(AbsMediaPlayer.PlayerState.PLAYER_PREPARED, picture.getMediaPlayer().getState());
        StandInCamera.leave(playerScreen);
        StandInCamera.leave(listScreen);
    }

    @Test
    public void theOneFilePlaybackDownloadsTheRecording() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        SdkManager.getInstance().liveVideoService.queryPlaybackFileList(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackDownOneFileActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        intent.putExtra("key_playback_name", VIDEO);
        ActivityController<PlaybackDownOneFileActivity> playerScreen = Robolectric.buildActivity(PlaybackDownOneFileActivity.class, intent).setup();
        PlaybackDownOneFileActivity player = playerScreen.get();
        player.findViewById(R.id.down_layout).performClick();
        // the file goes over HTTP to the camera's address (the stand-in's port)
        File local = new File(new VVideo(VIDEO, camera).localUrl);
        StandInCamera.waitFor(() -> local.length() == 4096);
        assertEquals(4096, local.length());
        StandInCamera.leave(playerScreen);
    }

    @Test
    public void theOneFilePlaybackAsksForTheDevicesListWhenItsPlaybackListChanges() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        SdkManager.getInstance().liveVideoService.queryPlaybackFileList(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackDownOneFileActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        intent.putExtra("key_playback_name", VIDEO);
        ActivityController<PlaybackDownOneFileActivity> playerScreen = Robolectric.buildActivity(PlaybackDownOneFileActivity.class, intent).setup();
        Object[] refreshed = new Object[1];
        MsgArrivalListener refresh = (msgID, msgData) -> {
            refreshed[0] = msgData;
            return false;
        };
        SdkManager.getInstance().mediaCacheManager.registerListener(197892, 1000, refresh);
        // the camera reports that its playback list changed: the open page asks for this device's list again
        SdkManager.getInstance().liveVideoService.notifyPlaybackListChanged(0, null);
        SdkManager.getInstance().mediaCacheManager.unregisterListener(refresh);
        assertEquals(camera, refreshed[0]);
        StandInCamera.leave(playerScreen);
    }

    @Test
    public void theEventScreenShowsItsTwoAlbums() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceEventActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        ActivityController<DeviceEventActivity> eventsScreen = Robolectric.buildActivity(DeviceEventActivity.class, intent).setup();
        DeviceEventActivity events = eventsScreen.get();
        ViewPager pages = events.findViewById(R.id.event_view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) events.findViewById(R.id.event_tab_layout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        StandInCamera.waitFor(() -> pages.getCurrentItem() == 1);
        assertEquals(1, pages.getCurrentItem());
        StandInCamera.leave(eventsScreen);
    }

    @Test
    public void theEventListsReadTheFilesOfEachOfTheirTypes() throws Exception {
        StandInCamera.startModule();
        MediaCacheManager media = SdkManager.getInstance().mediaCacheManager;
        int album = 4242;
        for (int type : new int[]{1, 7, 0}) {
            VVideo video = new VVideo();
            video.localUrl = "/sdcard/event_" + type + ".mp4";
            video.type = type;
            video.albumsId = album;
            media.videoDao.insertVideo(video);
            VImage image = new VImage();
            image.localUrl = "/sdcard/event_" + type + ".jpg";
            image.type = type;
            image.albumsId = album;
            media.photoDao.insertImage(image);
        }
        // the snapshot list asks for types 1 and 7: both files of each kind, not the urgent one
        assertEquals(2, media.videoDao.listByAlbumAndTypes(album, 30, new int[]{1, 7}).size());
        assertEquals(2, media.photoDao.listByAlbumAndTypes(album, 30, new int[]{1, 7}).size());
    }

    @Test
    public void theEventScreenOpenedOnceConnectedClosesOnceWhenTheCameraDrops() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        StandInCamera.joinWifi();
        StandInCamera.waitFor(() -> SdkManager.getInstance().trackService.connected);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceEventActivity.class);
        intent.putExtra("extra_uuid", camera.devUuid);
        intent.putExtra("extra_bssid", camera.bssid);
        ActivityController<DeviceEventActivity> eventsScreen = Robolectric.buildActivity(DeviceEventActivity.class, intent).setup();
        DeviceEventActivity events = eventsScreen.get();
        assertFalse(events.isFinishing());
        SdkManager.getInstance().deviceConnectManager.disconnectDevice(camera);
        StandInCamera.waitFor(events::isFinishing);
        assertTrue(events.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        StandInCamera.leave(eventsScreen);
    }

    @Test
    public void aRestartAndReconnectKeepsTheFilesOnTheCard() throws Exception {
        StandInCamera.leave(openCameraAlbum());
        // the user has left the album; the app starts again and reconnects; nothing was downloaded, so nothing leaves the card
        StandInCamera.openAndConnect();
        File video = new File(CameraStandIn.card(), VIDEO);
        File photo = new File(CameraStandIn.card(), PHOTO);
        StandInCamera.waitFor(() -> !video.exists() || !photo.exists());
        assertTrue(video.exists());
        assertTrue(photo.exists());
    }

    @Test
    public void deletingAPictureThatIsOnlyOnTheCameraDeletesItFromTheCard() throws Exception {
        ActivityController<AlbumThumbActivity2New> albumScreen = openCameraAlbum();
        AlbumThumbActivity2New album = albumScreen.get();
        View photo = cell(album.findViewById(R.id.gridview), PHOTO, false);
        album.findViewById(R.id.custom_select_cancel).performClick();
        photo.performClick();
        StandInCamera.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.file_delete_btn_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        File onCard = new File(CameraStandIn.card(), PHOTO);
        StandInCamera.waitFor(() -> !onCard.exists());
        assertFalse(onCard.exists());
        // once the delete is done the album is out of select mode (its back button shows again) and is left
        StandInCamera.waitFor(() -> album.findViewById(R.id.album_back_lay).getVisibility() == View.VISIBLE);
        StandInCamera.leave(albumScreen);
        // the card gets the picture back for the other tests of this class
        Files.write(onCard.toPath(), new byte[2048]);
    }

    @Test
    public void theAlbumTabOpensThePictureMap() throws Exception {
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, StandInCamera.startModule()).setup();
        MainActivity main = mainScreen.get();
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        tabBar.getChildAt(1).performClick();
        assertEquals(1, main.getCurrentTab());
        main.findViewById(R.id.custom_map_img).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<AlbumMapModeActivity> mapScreen = Robolectric.buildActivity(AlbumMapModeActivity.class, intent).setup();
        AlbumMapModeActivity map = mapScreen.get();
        assertEquals(map.getString(R.string.album_btn_custom_map), map.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, map.findViewById(R.id.hlist_view_layout).getVisibility());
        StandInCamera.leave(mapScreen);
        StandInCamera.leaveHome(mainScreen);
    }

    @Test
    public void theCropScreenPlaysTheRecordingOfTheChosenTime() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        ActivityController<VideoCropActivity> cropScreen = openCropScreen(camera);
        VideoCropActivity crop = cropScreen.get();
        PlaySurfaceView picture = crop.findViewById(R.id.corpvideoView);
        assertEquals(camera.buildDownloadUrl(VIDEO), picture.getPlayingUrl());
        crop.findViewById(R.id.crop_back_btn).performClick();
        assertTrue(crop.isFinishing());
        StandInCamera.leave(cropScreen);
    }

    @Test
    public void aPictureTakenSouthAndWestKeepsItsHemispheresWhenDownloaded() throws Exception {
        // the camera's picture carries a position south of the equator and west of Greenwich
        File onCard = new File(CameraStandIn.card(), PHOTO);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, i * 7919);
        }
        ImageIO.write(image, "jpg", onCard);
        ExifInterface exif = new ExifInterface(onCard.getAbsolutePath());
        exif.setLatLong(-33.5, -70.25);
        exif.saveAttributes();
        ActivityController<AlbumThumbActivity2New> albumScreen = openCameraAlbum();
        AlbumThumbActivity2New album = albumScreen.get();
        VBaseFile saved = downloadThePicture(album);
        assertEquals("-3330.00000", saved.latitude);
        assertEquals("-07015.00000", saved.longitude);
        StandInCamera.leave(albumScreen);
        // the card gets the plain picture back for the other tests of this class
        Files.write(onCard.toPath(), new byte[2048]);
    }

    /** The crop screen, left for a moment while it downloads, restarts its local proxy on return: the old proxy frees its port. */
    @Test
    public void theCropScreensProxyFreesItsPortWhenTheDownloadRestarts() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        ActivityController<VideoCropActivity> cropScreen = openCropScreen(camera);
        VideoCropActivity crop = cropScreen.get();
        CropVideoView picture = crop.findViewById(R.id.corpvideoView);
        crop.findViewById(R.id.crop_video_down_btn_layout).performClick();
        StandInCamera.waitFor(() -> picture.getProxy() != null);
        int port = picture.getProxy().getPort();
        cropScreen.pause().resume();
        new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1")).close();
        StandInCamera.leave(cropScreen);
    }

    @Test
    public void aTrackFileOnTheCardIsDownloadedIntoItsDrivesTrack() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        StandInCamera.waitFor(() -> SdkManager.getInstance().trackService.connected);
        long start = MapUtils.parseCameraTimeStr("20240105103000", true);
        new GpsMsgHandler().handleResponse(CommandType.GPS_FILE_TAR_QUERY, trackFilesOnCard(camera, start, 1, 60));
        StandInCamera.waitFor(() -> trackOnPhone(start).size() >= 60);
        List<GpsRmcInfo> fixes = trackOnPhone(start);
        assertFalse(fixes.isEmpty());
        assertEquals("3112.0000////12130.0000", fixes.get(0).formatCoordinates("////"));
        assertEquals("3112.0000////12130.0059", fixes.get(fixes.size() - 1).formatCoordinates("////"));
    }

    @Test
    public void aLongDrivesTrackIsThinnedToItsPointLimitOnceMerged() throws Exception {
        DeviceInfo camera = StandInCamera.openAndConnect();
        StandInCamera.waitFor(() -> SdkManager.getInstance().trackService.connected);
        // a drive of just over three hours, a fix a second, in eleven of the camera's 999-second track files
        long start = MapUtils.parseCameraTimeStr("20240106080000", true);
        new GpsMsgHandler().handleResponse(CommandType.GPS_FILE_TAR_QUERY, trackFilesOnCard(camera, start, 11, 999));
        long lastFix = start + (11 * 999 - 1) * 1000L;
        StandInCamera.waitFor(() -> {
            List<GpsRmcInfo> fixes = trackOnPhone(start);
            return !fixes.isEmpty() && fixes.get(fixes.size() - 1).time == lastFix && fixes.size() <= 9999;
        });
        List<GpsRmcInfo> fixes = trackOnPhone(start);
        assertEquals(lastFix, fixes.get(fixes.size() - 1).time);
        assertTrue(fixes.size() + " fixes", fixes.size() <= 9999);
    }
}
