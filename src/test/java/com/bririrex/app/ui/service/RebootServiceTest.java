package com.bririrex.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bririrex.app.ui.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.backend.BackendStandin;

/** Restarting the camera module: the reboot service opens the splash screen again and stops. */
@RunWith(RobolectricTestRunner.class)
public class RebootServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void relaunchesTheSplashScreenAndStops() {
        RebootService service = Robolectric.buildService(RebootService.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
