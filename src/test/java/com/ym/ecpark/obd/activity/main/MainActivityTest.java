package com.ym.ecpark.obd.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ym.ecpark.commons.storage.prefs.NativeLibrary;
import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.activity.main.fragment.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.backend.BackendStandin;

/** A logged-in user's start: the welcome screen opens MainActivity, which shows its home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void loggedInStartOpensMainOnTheHomeTab() throws Exception {
        RuntimeEnvironment.getApplication();
        // the backend's answers for the home lists (mall goods, car-life modules), empty
        BackendStandin.answer("ads/getAds", "{\"ads\":[]}");
        BackendStandin.answer("czhAPP/module-area", "{\"moduleList\":[]}");
        NativeLibrary.getInstance().setLaunched();
        // stored as a successful sign-up stores the user
        UserSessionManager.getInstance().setLoggedIn(true);
        UserSessionManager.getInstance().saveUser("13800000000", "10001");
        UserSessionManager.getInstance().setToken("token-1");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the tab pages are set up 100 ms after start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        ViewPager pager = main.findViewById(R.id.activity_main_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rbActMainHome)).isChecked());
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isResumed());
        assertNotNull(home.getView());
    }
}
