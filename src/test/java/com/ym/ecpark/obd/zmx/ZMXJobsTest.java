package com.ym.ecpark.obd.zmx;

import static com.ym.ecpark.obd.activity.UserSteps.click;
import static com.ym.ecpark.obd.activity.UserSteps.open;
import static com.ym.ecpark.obd.activity.UserSteps.request;
import static com.ym.ecpark.obd.activity.UserSteps.signIn;
import static com.ym.ecpark.obd.activity.UserSteps.started;
import static com.ym.ecpark.obd.activity.UserSteps.type;
import static com.ym.ecpark.obd.activity.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiAlbumResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.DeepEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubs.backend.BackendStandin;

/** The smart rear-view mirror / recorder ("智慧行车"): agreement, mirror home, events, recorder Wi-Fi and album, helper. */
@RunWith(RobolectricTestRunner.class)
public class ZMXJobsTest {

    @Before
    public void signedIn() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static <T extends Activity> T next(Class<T> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private static void play(Duration time) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(time);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void linkAsksToAgreeThenOpensTheMirrorAndItsEvents() throws Exception {
        BackendStandin.answer("zmx/check/user", "{\"isShow\":1,\"hasbind\":0}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepEngine.getInstance().navigate(host, "czh://wisdom_drive");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ZMXUserAgreementActivity agreement = next(ZMXUserAgreementActivity.class);
        // the agree button counts down 10 s before it answers
        click(agreement, R.id.cbActZMXUserAgree);
        click(agreement, R.id.btnActZMXUserAgree);
        assertEquals(null, request("zmx/user/read"));
        play(Duration.ofSeconds(11));
        click(agreement, R.id.btnActZMXUserAgree);
        waitFor(() -> request("zmx/user/read") != null);
        assertNotNull(request("zmx/user/read"));

        ZMXMirrorActivity mirror = next(ZMXMirrorActivity.class);
        waitFor(() -> mirror.findViewById(R.id.ivActMirrorAdv).getVisibility() == View.VISIBLE && request("zmx/check/user") != null);
        assertEquals(View.VISIBLE, mirror.findViewById(R.id.ivActMirrorAdv).getVisibility());
        click(mirror, R.id.rtlActZMXEventContainer);
        assertEquals(ZMXEventNotificationActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void eventPictureAndVideoOpen() throws Exception {
        String detail = "{\"actionType\":4,\"serverTime\":1700000000,\"dreamMessageDetail\":{\"address\":\"天河路\","
                + "\"hdUrl\":\"http://127.0.0.1:9/e1.jpg\",\"frontViewPath\":\"http://127.0.0.1:9/e1.mp4\",\"actionTime\":1700000000}}";
        BackendStandin.answer("msg/center/action", new org.json.JSONObject().put("msgData", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("msgId", 1).put("msgContent", detail))).toString());
        ZMXEventNotificationActivity events = open(ZMXEventNotificationActivity.class);
        RecyclerView list = events.findViewById(R.id.rvActRvmEN);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        View event = row(list, 0);
        event.findViewById(R.id.ivItemRvmENPic).performClick();
        ZMXEventMediaPreviewActivity preview = next(ZMXEventMediaPreviewActivity.class);
        assertEquals("http://127.0.0.1:9/e1.jpg", preview.getIntent().getStringExtra("imgUrl"));
        assertTrue(((ViewPager) preview.findViewById(R.id.vpfActRvmMediaPreview)).getAdapter().getCount() > 0);

        event.findViewById(R.id.ivItemRvmENVideo).performClick();
        MainActivity player = next(MainActivity.class);
        assertEquals("http://127.0.0.1:9/e1.mp4", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void previewOpensTheGuideWhenTheRecorderIsNotReachedThenListsItsWifi() throws Exception {
        // the recorder's Wi-Fi is not joined: its info call gets no data
        BackendStandin.answer("deviceInfo", "{\"code\":\"1\",\"msg\":\"\",\"data\":\"\"}");
        ZMXPreviewActivity preview = open(ZMXPreviewActivity.class);
        click(preview, R.id.rtlActZMXPhotoAlbumContainer);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ZMXWifiGuideActivity guide = next(ZMXWifiGuideActivity.class);
        click(guide, R.id.btnActZmxWifiConnect);

        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ScanResult recorder = ShadowScanResult.newInstance("CZH-ZMX-0001", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -40, 2412);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>(Collections.singletonList(recorder)));
        ZMXWifiActivity wifiList = next(ZMXWifiActivity.class);
        // the search shows what it found after 15 s
        play(Duration.ofSeconds(16));
        RecyclerView networks = wifiList.findViewById(R.id.rvActZmxWifiList);
        assertEquals(1, networks.getAdapter().getItemCount());
        row(networks, 0).performClick();
        type(wifiList, R.id.etDialogPwd, "12345678");
        click(wifiList, R.id.tvDialogConfirm);
        assertEquals(wifiList.getString(R.string.zmx_wifi_connect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(ZMXWifiAlbumActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void recorderPictureIsDownloaded() throws Exception {
        File picture = new File(BackendStandin.dir(), "files/IMG_1.jpg");
        picture.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        String base = System.getProperty(BackendStandin.DEVICE_SERVER);
        ArrayList<ZMXWifiAlbumResponse.ZMXWifiAlbumBean> album = new ArrayList<>();
        for (String name : new String[]{"IMG_0.jpg", "IMG_1.jpg"}) {
            ZMXWifiAlbumResponse.ZMXWifiAlbumBean bean = new ZMXWifiAlbumResponse.ZMXWifiAlbumBean();
            bean.url = base + name;
            bean.name = name;
            album.add(bean);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZMXWifiPicActivity.start(host, album.get(1), album);
        ZMXWifiPicActivity pictures = next(ZMXWifiPicActivity.class);
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.vpActZmxWifiPic)).getCurrentItem());
        assertEquals("IMG_1.jpg", ((android.widget.TextView) pictures.findViewById(R.id.tvNavigationTitle)).getText().toString());
        // flipping to the first picture names it and says it is the first
        ((ViewPager) pictures.findViewById(R.id.vpActZmxWifiPic)).setCurrentItem(0);
        assertEquals("IMG_0.jpg", ((android.widget.TextView) pictures.findViewById(R.id.tvNavigationTitle)).getText().toString());
        assertEquals(pictures.getString(R.string.zmx_wifi_first_pic_tip), ShadowToast.getTextOfLatestToast());

        // the download fetches the picture from the recorder (storing it in the media store needs Android's image
        // decoder, which Robolectric lacks, so the screen then reports a failure)
        ((ViewPager) pictures.findViewById(R.id.vpActZmxWifiPic)).setCurrentItem(1);
        long before = fetches("IMG_1.jpg");
        click(pictures, R.id.ibtActZmxWifiPicDownload);
        waitFor(() -> fetches("IMG_1.jpg") > before);
        assertTrue(fetches("IMG_1.jpg") > before);
    }

    private static long fetches(String path) {
        try {
            return BackendStandin.requests().stream().filter(r -> path.equals(r.getProperty("path"))).count();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void deviceCheckWithoutAnAnsweringDeviceShowsTheError() {
        // without a registered device id there is no one to ask
        ZMXDeviceCheckActivity check = open(ZMXDeviceCheckActivity.class);
        assertEquals(View.VISIBLE, check.findViewById(R.id.rtlActZMXDeviceCheckError).getVisibility());
    }

    @Test
    public void helperKeepsTheReminderStateOfTheUsersCity() throws Exception {
        BackendStandin.answer("assistant/index", "{\"userCityName\":\"广州市\",\"userPlateNumber\":\"粤A12345\","
                + "\"broadcastTrafficControlStatus\":1}");
        ZMXXhHelperActivity helper = open(ZMXXhHelperActivity.class);
        waitFor(() -> UserSharePreferenceUtil.getInstance().getBoolean("drive_limit_status"));
        assertTrue(UserSharePreferenceUtil.getInstance().getBoolean("remind_status_limit_gz_city"));
        assertTrue(UserSharePreferenceUtil.getInstance().getBoolean("drive_limit_status"));
    }
}
