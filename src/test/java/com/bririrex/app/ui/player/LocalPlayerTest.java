package com.bririrex.app.ui.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.SplashActivity;
import com.cam.ami_app.R;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.UCameraUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** A video of the local album opens in the local player, which plays it through the SDK's player. */
@RunWith(RobolectricTestRunner.class)
public class LocalPlayerTest {

    @Test
    public void aLocalVideoPlaysAndPausesInTheLocalPlayer() throws Exception {
        // The camera module is started as the car app starts it; the splash initialises the SDK.
        CommSharePreferenceUtil.getInstance().setIsLogin(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        UCameraUtils.startUCameraModel(RuntimeEnvironment.getApplication());
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        for (int i = 0; i < 100 && !SdkManager.getInstance().isReady(); i++) {
            Thread.sleep(50); // the splash initialises the SDK's services on worker threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "20240101120000_0060.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        // As the album grid opens a synced video: the album's video paths and the tapped position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPlayerActivity.class);
        intent.putExtra("extra", new String[]{video.getAbsolutePath()});
        intent.putExtra("position", 0);
        LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, intent).setup().get();
        ImageView playPause = player.findViewById(R.id.pause);
        for (int i = 0; i < 50 && iconOf(playPause) != R.drawable.player_sel_pause; i++) {
            Thread.sleep(20); // the SDK player prepares on its own thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        TextView title = player.findViewById(R.id.player_video_title);
        assertEquals(video.getName(), title.getText().toString());
        assertEquals(R.drawable.player_sel_pause, iconOf(playPause));

        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.player_sel_play, iconOf(playPause));
    }

    private static int iconOf(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
