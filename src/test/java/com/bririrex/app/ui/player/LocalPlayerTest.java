package com.bririrex.app.ui.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

/**
 * A video of the local album opens in the local player: its name shows in the player's controls, and tapping the
 * picture shows the controls and tapping again hides them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPlayerTest {

    @Test
    public void aLocalVideoOpensInTheLocalPlayerAndATapTogglesItsControls() throws Exception {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TextView title = player.findViewById(R.id.player_video_title);
        assertEquals(video.getName(), title.getText().toString());
        View controls = player.findViewById(R.id.control_surface_view);
        assertEquals(View.GONE, controls.getVisibility());

        View picture = player.findViewById(R.id.surface_view_lay);
        tap(picture);
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(picture);
        assertEquals(View.GONE, controls.getVisibility());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // A single tap is confirmed once the double-tap timeout has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
