package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.bririrex.app.ui.fragment.JACMainFragment;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.UCameraUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The car app opens the camera module: splash, then the camera home with its device tab. */
@RunWith(RobolectricTestRunner.class)
public class CameraHomeTest {

    @Test
    public void openingTheCameraModuleShowsTheDeviceTab() throws Exception {
        CommSharePreferenceUtil.getInstance().setIsLogin(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        UCameraUtils.startUCameraModel(RuntimeEnvironment.getApplication());
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // the SDK starts on its own threads; the splash moves on once they are done
        Intent home = null;
        for (int i = 0; i < 100 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(0, main.getCurrentTab());
        JACMainFragment deviceTab = (JACMainFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(deviceTab.isResumed());
        assertFalse(deviceTab.isHidden());
    }

    @Test
    public void theSplashOpenedAgainWhileOneRunsClosesAtOnce() throws Exception {
        CommSharePreferenceUtil.getInstance().setIsLogin(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        UCameraUtils.startUCameraModel(RuntimeEnvironment.getApplication());
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SplashActivity> running = Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // the module is opened twice more while a splash runs: each new splash closes at once
        for (int i = 0; i < 2; i++) {
            ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class, splash).setup();
            assertTrue(again.get().isFinishing());
            again.pause().stop().destroy();
        }
        StandInCamera.waitFor(() -> running.get().isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        running.pause().stop().destroy();
    }
}
