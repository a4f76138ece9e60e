package com.ym.ecpark.obd.activity.dlife;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ym.ecpark.commons.storage.preference.UserSessionManager;
import com.ym.ecpark.obd.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.backend.BackendStandin;

/** The user's own driving-life page shows the driving coins the backend reports. */
@RunWith(RobolectricTestRunner.class)
public class DLMainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandin.start();
    }

    @Test
    public void ownPageShowsTheCoins() throws Exception {
        BackendStandin.reset();
        BackendStandin.answer("driver/life/index/coins", "{\"drivingCoins\":1234,\"drivingScore\":88,\"bubbleList\":[]}");
        UserSessionManager.getInstance().setLoggedIn(true);
        UserSessionManager.getInstance().saveUser("13800000000", "10001");

        DLMainActivity screen = Robolectric.buildActivity(DLMainActivity.class).setup().get();
        TextView coins = screen.findViewById(R.id.tvActDriveLifeCoin);
        for (int i = 0; i < 100 && !"1234".contentEquals(coins.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("1234", coins.getText().toString());
    }
}
